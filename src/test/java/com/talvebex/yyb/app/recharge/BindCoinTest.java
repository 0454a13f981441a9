/*
 * Drives bind-coin recharge through the UI against the test backend and checks both the screens
 * and the rows the backend stored. login makes a funded account; openFromProfile or the bottom-nav
 * dialog reaches the game list; pick opens a game's recharge screen; and pay confirms an amount
 * and returns the dialog's texts. recharged seeds earlier recharges by calling ApiService
 * directly, so the list and the records start with history. account and userId are set by login,
 * which each test calls first.
 */
package com.talvebex.yyb.app.recharge;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvebex.yyb.BackendTest;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.dailian.wallet.WalletRechargeActivity;
import com.talvebex.yyb.app.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bind-coin recharge: the game picker (BindCoinActivity), RechargeFragment's wallet and Alipay pays, the records. */
@Config(qualifiers = "w360dp-h1600dp") // tall: the whole A–Z column and a page of records are shown
public class BindCoinTest extends BackendTest {

    private String account;
    private String userId;

    /**
     * Money is set before loginAs, so the balance the app shows after login is the one the test
     * chose.
     */
    private void login(String money) {
        account = newAccount("pass1234");
        userId = backend.user(account, "id");
        backend.setMoney(account, money);
        loginAs(account);
    }

    /** 我的 → 绑币充值. */
    private BindCoinActivity openFromProfile() {
        MainActivity main = startApp(3);
        // Waits until the profile's balance shows the backend's money before clicking, so the
        // panel is loaded.
        waitText(main.findViewById(R.id.tv_user_balance), backend.user(account, "money"));
        click(main, R.id.panel_recharger_bind_coin);
        return next(main);
    }

    /** Tab, then game: the recharge screen for the game once the backend gave its discount type. */
    private static BindCoinActivity pick(final BindCoinActivity list, String tab, String game) {
        tap(list, tab);
        tap(list, game);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued for next, which then reads the
                // screen the game tap started.
                return shadowOf(list).peekNextStartedActivity() != null;
            }
        });
        return next(list);
    }

    /** Amount, 立即充值, 确定 in 确认支付信息; gives the dialog's texts. */
    private static String pay(Activity screen, String amount) {
        type(screen, R.id.et_amount, amount);
        click(screen, R.id.pay_text);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Texts are read before the positive button is clicked, since that click normally
        // dismisses the dialog.
        String texts = textsOf(dialog.getWindow().getDecorView());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return texts;
    }

    private static String texts(Activity activity) {
        return textsOf(activity.getWindow().getDecorView());
    }

    private static void tap(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        waitText(root, text);
        View v = find(root, text);
        // The text often sits inside a clickable row rather than being clickable itself, so the
        // walk climbs to the nearest ancestor that has a click listener.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    private static View find(View view, String text) {
        // Depth-first, this returns the first shown TextView whose whole text equals text, or null
        // when none does; for a view that is not a ViewGroup, the loop runs zero times.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Earlier recharges of 10 coins made with the app's own requests, by wallet or (unpaid) Alipay. */
    private void recharged(String gameId, final int times, boolean wallet) {
        // A one-element array is used because the anonymous callback can only change effectively
        // final locals. Only onSuccess counts, so the wait ends once every request has succeeded.
        final int[] done = new int[1];
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                done[0]++;
            }
        };
        for (int i = 0; i < times; i++) {
            if (wallet) {
                ApiService.getInstance().walletPayBind(userId, gameId, 10, callback);
            } else {
                ApiService.getInstance().alipay("1", 10, gameId, "", "", userId, callback);
            }
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0] == times;
            }
        });
    }

    @Test
    public void picksTheGameFromMineFirstRechargesAndLetters() {
        login("100.00");
        recharged("204", 2, true);
        MainActivity main = startApp(0);
        ((ViewGroup) main.findViewById(R.id.bottom_nav)).getChildAt(2).performClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_publish3));
        BindCoinActivity list = next(main);
        View screen = list.getWindow().getDecorView();
        // Two earlier wallet recharges of 10 coins in game 204 make the 绑币余额 of 20 shown under 我的.
        waitText(screen, "铁甲先锋\n首充6.0折  续充8.5折\n绑币余额：20");
        tap(list, "首充");
        waitText(screen, "星海征途\n首充5.0折  续充8.0折");
        // Once recharged, 铁甲先锋 no longer appears under 首充.
        assertFalse(textsOf(screen).contains("铁甲先锋"));
        tap(list, "M");
        waitText(screen, "梦幻牧场\n首充暂无优惠  续充9.0折\n喵喵消消乐");

        BindCoinActivity recharge = pick(list, "我的", "铁甲先锋");
        // Having been recharged before, the game opens at its 续充 rate, 8.5折, not at its 6.0折 first
        // rate.
        assertTrue(texts(recharge).contains("铁甲先锋\n8.5折\n"));
    }

    @Test
    public void walletPaysAndTheBindBalanceGrows() {
        login("100.00");
        BindCoinActivity recharge = pick(openFromProfile(), "首充", "星海征途");
        assertTrue(texts(recharge).contains("星海征途\n5.0折\n"));
        assertTrue(texts(recharge).contains("（余额￥100.00）"));
        // 10 coins at 5.0折 cost ￥5.00, which takes the wallet from 100.00 to 95.00 below.
        assertTrue(pay(recharge, "10").contains("游戏账号：" + account + "\n绑币个数：10\n实付金额：￥5.00"));
        waitToast("支付成功");
        assertTrue(recharge.isFinishing());
        assertEquals("95.00", backend.user(account, "money"));
        assertEquals("10.00", backend.record("binds", "user_id", userId).getString("bind_balance"));
        assertEquals("3", backend.record("recharges", "user_id", userId).getString("pay_way"));
    }

    @Test
    public void alipayMakesAnUnpaidOrderAndCreditsNothing() {
        login("100.00");
        BindCoinActivity recharge = pick(openFromProfile(), "首充", "青云剑歌");
        click(recharge, R.id.ll_recharge_alipay);
        // PayTask.payV2 answers resultStatus 6001 here unless setResultStatus was called. So the
        // order is stored with paid 0, and neither the wallet nor the bind balance changes.
        assertTrue(pay(recharge, "20").contains("实付金额：￥9.00"));
        waitToast("支付失败");
        assertTrue(recharge.isFinishing());
        assertEquals("0", backend.record("orders", "user_id", userId).getString("paid"));
        assertEquals("9.00", backend.record("orders", "user_id", userId).getString("amount"));
        assertEquals("100.00", backend.user(account, "money"));
        assertNull(backend.record("binds", "user_id", userId));
    }

    @Test
    public void recordsListTheRechargesPageByPage() {
        login("100.00");
        recharged("201", 2, true);
        recharged("202", 10, false);
        backend.record("recharges", "user_id", userId).remove("pay_way");
        BindCoinActivity list = openFromProfile();
        click(list, R.id.tv_toolbar_sub);
        RechargeListActivity records = next(list);
        View screen = records.getWindow().getDecorView();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        waitText(screen, "青云剑歌\n首充\n充值时间：" + today + "\n未支付\n10\n");
        RecyclerView rows = (RecyclerView) records.findViewById(R.id.recycler_view);
        // Scrolling brings later rows into view before their texts are awaited on the screen.
        rows.scrollToPosition(9);
        // 2 wallet recharges plus 10 Alipay orders give 12 rows. At 星海征途's rates, the first wallet
        // recharge cost ￥5.00 and the second, a 续充, cost ￥8.00.
        waitText(screen, "星海征途\n充值时间：" + today + "\n实付：￥8.00\n10\n");
        rows.scrollToPosition(11);
        waitText(screen, "星海征途\n首充\n充值时间：" + today + "\n实付：￥5.00\n10\n");
        assertEquals(12, rows.getAdapter().getItemCount());
    }

    @Test
    public void amountRulesAndPayWays() {
        login("100.00");
        BindCoinActivity recharge = pick(openFromProfile(), "M", "喵喵消消乐");
        assertTrue(texts(recharge).contains("喵喵消消乐\n暂无优惠\n"));
        type(recharge, R.id.et_amount, "12");
        // With no discount, 12 coins cost ￥12.00.
        assertTrue(texts(recharge).contains("实付￥12.00"));
        type(recharge, R.id.et_amount, "1.5");
        waitToast("请输入整数");
        // A non-integer amount is refused, and the shown price keeps the last valid amount.
        assertTrue(texts(recharge).contains("实付￥12.00"));
        click(recharge, R.id.ll_recharge_wx);
        waitToast("微信支付暂未开通");
    }

    @Test
    public void aShortBalanceTopsUpFirstOrIsRefusedByTheBackend() {
        login("3.00");
        BindCoinActivity recharge = pick(openFromProfile(), "首充", "星海征途");
        pay(recharge, "10");
        // Paying for 10 coins at 5.0折 costs ￥5.00, more than the 3.00 balance, so the app starts
        // WalletRechargeActivity instead of paying.
        Intent topUp = shadowOf(recharge).getNextStartedActivity();
        assertEquals(WalletRechargeActivity.class.getName(), topUp.getComponent().getClassName());
        assertEquals(3, topUp.getIntExtra("amount", 0));

        backend.setMoney(account, "1.00");
        // The backend balance is cut to 1.00 without the app knowing. 4 coins cost ￥2.00, which is
        // within the 3.00 the screen last read but over the backend's 1.00, so 余额不足 comes from the
        // backend.
        pay(recharge, "4");
        waitToast("余额不足");
        pay(recharge, "0");
        waitToast("请输入充值数量");
        // Neither failure closes the screen or writes a recharge or bind row.
        assertFalse(recharge.isFinishing());
        assertEquals("1.00", backend.user(account, "money"));
        assertNull(backend.record("recharges", "user_id", userId));
        assertNull(backend.record("binds", "user_id", userId));
    }
}
