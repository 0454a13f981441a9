/*
 * Drives the wallet screens end to end against the test backend: the balance, Alipay top-up,
 * binding an Alipay account, withdrawal with its guards and pay password, and the paged balance
 * and withdrawal records. Each test makes its own account through account(), which writes every
 * profile field a withdrawal needs straight into the backend's users record and then logs in;
 * single tests blank one field to reach one guard. wallet() and withdraw() walk there from the
 * app's start screen and wait for the balance text, so later taps act on a loaded screen. cash()
 * makes a withdrawal through the request the withdraw screen uses and then sets its status
 * directly, so record lists can be filled without the UI. Paging tests hold and fail single
 * backend paths to put a request in flight at a chosen moment.
 */
package com.talvebex.yyb.app.dailian.wallet;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.OkGo;
import com.talvebex.yyb.BackendTest;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.main.MainActivity;
import com.talvebex.yyb.app.my.bindphone.BindPhoneActivity;
import com.talvebex.yyb.entity.response.MyTixianBean;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends BackendTest {

    /** A logged-in account ready to withdraw: phone, real name, pay password 123456, Alipay account, the balance. */
    private String account(String money) {
        String account = newAccount("pass123");
        // The balance goes in as given; the wallet later shows it with two decimals, so
        // account("88.5") appears as ￥88.50.
        backend.setMoney(account, money);
        // Auth status "1" passes the real-name check at the withdraw screen; the guard test sets
        // "0" to hit that check.
        backend.setAuthStatus(account, "1");
        // The phone is "1" plus the nanosecond clock modulo ten billion, zero-padded to ten
        // digits, so eleven characters in all; a remainder of 42 gives 10000000042. The real name,
        // ID number and Alipay account are the values the withdrawal test later expects in the
        // cash record.
        backend.record("users", "account", account).putAll(new JSONObject()
                .fluentPut("phone", String.format("1%010d", System.nanoTime() % 10000000000L))
                .fluentPut("real_name", "张三").fluentPut("id_number", "110101199001011234")
                .fluentPut("safe_password", "123456").fluentPut("alipay_account", "pay@example.com"));
        loginAs(account);
        return account;
    }

    /** 我的 → 钱包, once the balance has come. */
    private MyWalletActivity wallet(String account) {
        MainActivity main = startApp(3);
        click(main, R.id.pane_1);
        MyWalletActivity wallet = next(main);
        // The expected text is built from the backend's own formatted money, so the wait only ends
        // once the wallet has fetched and shown the current balance.
        waitText(screen(wallet), "￥" + backend.user(account, "money"));
        return wallet;
    }

    /** 钱包 → 提现. */
    private WalletTixianActivity withdraw(String account) {
        MyWalletActivity wallet = wallet(account);
        click(wallet, R.id.tv_tixian);
        return next(wallet);
    }

    /** A withdrawal made with the withdraw screen's request, then given a status by the back office. */
    private void cash(String account, String amount, String status) {
        // A fresh Alipay account per withdrawal lets the lookup at the end find exactly this cash
        // record even when a test makes many.
        final String alipay = unique("pay");
        // A one-element array lets the anonymous callback set a flag that the polling callable
        // reads; only onSuccess sets it.
        final boolean[] done = new boolean[1];
        ApiService.getInstance().walletTixian(amount, alipay, "张三", "110101199001011234", backend.user(account, "id"),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        done[0] = true;
                    }
                });
        // The status can only be written once the request has been answered, since before that
        // there is no cash record to find.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        // The status goes straight into the record, as the back office would set it, without
        // passing through the app.
        backend.record("cash", "alipay_account", alipay).put("status", status);
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }


    @Test
    public void walletShowsTheBalance() {
        String account = account("88.5");
        String texts = textsOf(screen(wallet(account)));
        for (String shown : new String[]{"钱包", "明细", "￥88.50", "充值", "提现", "提现记录"}) {
            assertTrue(shown, texts.contains(shown));
        }
    }

    @Test
    public void topUpMakesAnOrderButAlipayLeavesItUnpaid() {
        String account = account("10");
        MyWalletActivity wallet = wallet(account);
        click(wallet, R.id.tv_recharge);
        WalletRechargeActivity recharge = next(wallet);
        // An oversized amount is typed first and then replaced; the label must show only the
        // second value, 50.
        type(recharge, R.id.tv_tx_price, "99999999999");
        type(recharge, R.id.tv_tx_price, "50");
        assertEquals("金额 ￥50", text(recharge, R.id.tv_tixian_amount));
        click(recharge, R.id.tv_tixian_confirm);
        // The Alipay stub's default result, which the top-up success test puts back in its finally
        // block, makes the payment fail: the order exists unpaid, the balance is untouched and the
        // screen stays open.
        waitToast("支付失败");
        JSONObject order = backend.record("orders", "user_id", backend.user(account, "id"));
        assertEquals("50.00", order.getString("amount"));
        assertEquals("0", order.getString("paid"));
        assertEquals("10.00", backend.user(account, "money"));
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void bindAlipayAccountWithSmsCode() {
        String account = account("10");
        WalletTixianActivity tixian = withdraw(account);
        click(tixian, R.id.ll_alipay);
        UpdateAlipayActivity update = next(tixian);
        type(update, R.id.mobile_edit, "new@example.com");
        click(update, R.id.ver_code_button);
        waitToast("验证码已发送到您手机");
        // A wrong code is tried first and must be refused before the code the backend sent to the
        // user's phone is accepted.
        type(update, R.id.ver_code_edit, "000000");
        click(update, R.id.progress_button);
        waitToast("绑定支付宝失败");
        type(update, R.id.ver_code_edit, backend.smsCode(backend.user(account, "phone")));
        click(update, R.id.progress_button);
        waitToast("绑定支付宝成功");
        assertTrue(update.isFinishing());
        assertEquals("new@example.com", backend.user(account, "alipay_account"));
    }

    @Test
    public void withdrawTakesTheAmountAfterThePayPassword() {
        String account = account("100");
        WalletTixianActivity tixian = withdraw(account);
        waitText(screen(tixian), "pay@example.com");
        type(tixian, R.id.tv_tx_price, "50");
        // The label follows the typed amount: 50 entered shows 48.00 to arrive, 2 less than the
        // amount.
        assertEquals("金额 ￥50 到账金额 ￥48.00", text(tixian, R.id.tv_tixian_amount));
        click(tixian, R.id.tv_tixian_confirm);
        payPad(tixian, "123456");
        waitToast("提现申请成功");
        // The balance drops by the full 50 as soon as the request is accepted, before any back
        // office status is set.
        assertEquals("50.00", backend.user(account, "money"));
        JSONObject cash = backend.record("cash", "user_id", backend.user(account, "id"));
        assertEquals("50.00", cash.getString("amount"));
        assertEquals("pay@example.com", cash.getString("alipay_account"));
        assertEquals("张三", cash.getString("real_name"));
        // A successful withdrawal opens the records list, where the new entry shows as pending.
        MyTixianListActivity list = next(tixian);
        waitText(screen(list), "处理中");
        assertTrue(textsOf(screen(list)).contains("50.00"));
    }

    @Test
    public void recordsListTheBalanceChangesPageByPage() {
        // The account starts at 1 and the loop sets 2 to 11, giving eleven balance changes of one
        // each; the first page holds 10, so the eleventh row, +1.00, comes only with page two.
        String account = account("1");
        for (int i = 2; i <= 11; i++) {
            backend.setMoney(account, String.valueOf(i));
        }
        MyWalletActivity wallet = wallet(account);
        click(wallet, R.id.tv_toolbar_sub);
        MyRechargeListActivity list = next(wallet);
        waitText(screen(list), "后台充值");
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler_view);
        assertEquals(10, rv.getAdapter().getItemCount());
        // The next page-two request is held and set to fail; scrolling to the last row of page one
        // sends it, and releasing it delivers the failure.
        backend.failNext("Wallet/inpour_list");
        backend.hold("Wallet/inpour_list");
        rv.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        release("Wallet/inpour_list");
        rv.getAdapter().notifyItemChanged(9); // the last row shown again asks again
        // Only the retried request can bring the count to 11, so this wait shows the failed page
        // was asked for again.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() == 11;
            }
        });
        assertTrue(textsOf(screen(list)).contains("+1.00"));

        // Two withdrawals with back office statuses "1" and "2"; the records list must show one as
        // succeeded and one as failed.
        cash(account, "3", "1");
        cash(account, "4", "2");
        click(wallet, R.id.tv_tixian_list);
        MyTixianListActivity cashList = next(wallet);
        waitText(screen(cashList), "提现失败");
        assertTrue(textsOf(screen(cashList)).contains("提现成功"));
    }

    @Test
    public void withdrawGuardsLeadToRealNamePhoneAndAlipayScreens() {
        String account = account("100");
        // Status "0" marks the account as unverified, so opening the withdraw screen must lead to
        // verification.
        backend.setAuthStatus(account, "0");
        MyWalletActivity wallet = wallet(account);
        // The user info request is held while the withdraw screen opens, and that screen is left
        // before the answer; releasing it then delivers the answer to a screen already left, and
        // the test goes on with a new one.
        backend.hold("user/user_info");
        click(wallet, R.id.tv_tixian);
        leave(next(wallet)); // before its answer
        release("user/user_info");
        WalletTixianActivity tixian = withdraw(account);
        // The real-name guard runs when the screen opens: it shows a toast, finishes the screen
        // and opens the card form.
        waitToast("请先进行实名认证才能提现");
        assertTrue(tixian.isFinishing());
        WalletCardActivity card = next(tixian);
        type(card, R.id.et_card_name, "张小明");
        type(card, R.id.et_card_num, "11010519491231002X");
        // Both picture id fields of the form's first fragment are filled by reflection so the form
        // can be confirmed without uploading.
        for (String pic : new String[]{"picId1", "picId2"}) { // as after both uploads
            ReflectionHelpers.setField(card.getSupportFragmentManager().getFragments().get(0), pic, "1");
        }
        // The verification request is held and will fail; the form is left before it answers and
        // then released, so the failure reaches a screen already left.
        backend.hold("UserAuth/add");
        backend.failNext("UserAuth/add");
        click(card, R.id.btn_card_confirm);
        leave(card); // before the answer
        release("UserAuth/add");

        // Each further guard uses a new account with one field blanked: an empty phone is caught
        // on opening, while an empty Alipay account or real name is caught only on confirm after
        // an amount is typed.
        account = account("100");
        backend.record("users", "account", account).put("phone", "");
        tixian = withdraw(account);
        waitToast("请先绑定手机才能提现");
        assertTrue(tixian.isFinishing());
        assertTrue(next(tixian) instanceof BindPhoneActivity);

        account = account("100");
        backend.record("users", "account", account).put("alipay_account", "");
        tixian = withdraw(account);
        type(tixian, R.id.tv_tx_price, "10");
        click(tixian, R.id.tv_tixian_confirm);
        waitToast("请先绑定支付宝账号");
        assertTrue(next(tixian) instanceof UpdateAlipayActivity);

        account = account("100");
        backend.record("users", "account", account).put("real_name", "");
        tixian = withdraw(account);
        waitText(screen(tixian), "pay@example.com");
        type(tixian, R.id.tv_tx_price, "10");
        click(tixian, R.id.tv_tixian_confirm);
        waitToast("请先进行实名认证才能提现");
        assertTrue(next(tixian) instanceof WalletCardActivity);
        // The blanked real name stops the withdrawal before any cash record is made.
        assertNull(backend.record("cash", "user_id", backend.user(account, "id")));
    }

    @Test
    public void withdrawNeedsTwoYuanTheRightPayPasswordAndTheBalance() {
        String account = account("100");
        WalletTixianActivity tixian = withdraw(account);
        waitText(screen(tixian), "pay@example.com");
        // Confirm with an empty amount must ask for one; later, 1 is below the 2 yuan minimum.
        click(tixian, R.id.tv_tixian_confirm);
        waitToast("请输入提现金额");
        type(tixian, R.id.tv_tx_price, "99999999999");
        click(tixian, R.id.tv_tixian_confirm);
        type(tixian, R.id.tv_tx_price, "1");
        click(tixian, R.id.tv_tixian_confirm);
        waitToast("每次提现金额最少2元");
        type(tixian, R.id.tv_tx_price, "50");
        click(tixian, R.id.tv_tixian_confirm);
        // A wrong pay password is refused at 50, an amount the balance covers.
        payPad(tixian, "654321");
        waitToast("支付密码错误");
        // 10000 shows 9900.00 to arrive, 100 less; it passes the password but exceeds the balance
        // of 100.
        type(tixian, R.id.tv_tx_price, "10000");
        assertEquals("金额 ￥10000 到账金额 ￥9900.00", text(tixian, R.id.tv_tixian_amount));
        click(tixian, R.id.tv_tixian_confirm);
        payPad(tixian, "123456");
        waitToast("余额不足");
        // None of the refused attempts touches the balance or leaves a cash record.
        assertEquals("100.00", backend.user(account, "money"));
        assertNull(backend.record("cash", "user_id", backend.user(account, "id")));
    }

    @Test
    public void topUpNeedsAnAmountAndEndsWhenAlipayPays() {
        MyWalletActivity wallet = wallet(account("10"));
        click(wallet, R.id.tv_recharge);
        WalletRechargeActivity recharge = next(wallet);
        // The WeChat option only shows a toast.
        click(recharge, R.id.ll_recharge_wx);
        waitToast("微信支付正在开通中...");
        // Clearing the amount makes confirm ask for one.
        type(recharge, R.id.tv_tx_price, "");
        click(recharge, R.id.tv_tixian_confirm);
        waitToast("请输入充值金额");
        // 9000 makes the Alipay stub report success; the finally block puts back 6001, the failing
        // result the other top-up test relies on without setting it.
        PayTask.setResultStatus("9000");
        try {
            type(recharge, R.id.tv_tx_price, "20");
            click(recharge, R.id.tv_tixian_confirm);
            waitToast("支付成功");
            assertTrue(recharge.isFinishing());
        } finally {
            PayTask.setResultStatus("6001");
        }
    }

    @Test
    public void cashRecordsAskAgainAfterAFailedPageAndKeepOrderOnRefresh() throws Exception {
        String account = account("100");
        // Eleven pending withdrawals of 2 to 12; the list shows 12.00 first, page one ends at row
        // 9 and page two holds the one row left.
        for (int i = 2; i <= 12; i++) {
            cash(account, String.valueOf(i), "0");
        }
        MyWalletActivity wallet = wallet(account);
        click(wallet, R.id.tv_tixian_list);
        MyTixianListActivity list = next(wallet);
        waitText(screen(list), "12.00");
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler_view);
        // The first page-two request fails; the retry after rebinding row 9 is held, and exactly
        // one call must then be in flight.
        backend.failNext("Wallet/cash_list");
        backend.hold("Wallet/cash_list");
        rv.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        release("Wallet/cash_list");
        backend.hold("Wallet/cash_list");
        rv.getAdapter().notifyItemChanged(9); // the last row shown again asks again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, OkGo.getOkHttpClient().dispatcher().runningCallsCount());
        // After the retry is released, the loop waits until the HTTP client has no running calls,
        // without idling the main looper.
        backend.release("Wallet/cash_list");
        while (OkGo.getOkHttpClient().dispatcher().runningCallsCount() > 0) {
            Thread.sleep(10);
        }
        // page 2 has answered; the user pulls to refresh before the app has it
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(list.findViewById(R.id.swipe_refresh), "mListener").onRefresh();
        // The late page two and the refresh together must leave exactly 11 rows with 12.00 still
        // at the top.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() == 11;
            }
        });
        assertEquals("12.00", ReflectionHelpers.<List<MyTixianBean>>getField(rv.getAdapter(), "mData").get(0).amount);
    }
}
