/*
 * Robolectric tests for publishing an order: the bottom bar's centre button opens the form, the
 * account page sets the deposit, gold or private options, and the pay page charges the commission.
 * Tests drive the screens through dialogs and started activities. They check toasts, the stored
 * `levelings` record and the seller's wallet, and they hold or fail backend routes to test replies
 * that come after the screen is left. The static pickTime, nextWhenStarted and deposit helpers are
 * also used by MyPublishTest.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.talvebex.yyb.BackendTest;
import com.talvebex.yyb.R;
import com.talvebex.yyb.app.dailian.wallet.DlPasswordActivity;
import com.talvebex.yyb.app.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import static com.talvebex.yyb.app.dailian.MarketTest.answer;
import static com.talvebex.yyb.app.dailian.MarketTest.fields;
import static com.talvebex.yyb.app.dailian.MarketTest.market;
import static com.talvebex.yyb.app.dailian.MarketTest.seller;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing an order from the centre button, and paying its commission. */
@Config(qualifiers = "h1200dp")
public class PublishTest extends BackendTest {

    /** The date, then the time, in the pickers the tapped field opened. */
    static void pickTime(int year, int month, int day, int hour, int minute) {
        // The tapped field opens a date dialog. Confirming it opens a time dialog, which is then
        // the latest dialog. The month is zero-based, so pickTime(2031, 4, 20, 9, 30) is stored as
        // 2031-05-20 09:30.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static <T extends Activity> T nextWhenStarted(final Activity from) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity only looks and does not consume, so next() below still
                // finds the activity. The start often follows a backend reply, which is why this
                // polls.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return next(from);
    }

    static void deposit(Activity account, String amount) {
        // Tapping the deposit field opens a dialog with its own input and confirm button; the
        // amount is typed there.
        click(account, R.id.et_yajin);
        Dialog deposit = ShadowDialog.getLatestDialog();
        ((TextView) deposit.findViewById(R.id.et_content)).setText(amount);
        click(deposit.findViewById(R.id.btn_confirm));
    }

    /** The centre button → 发布代练. */
    private static PublishDlActivity openForm(MainActivity main) {
        // Child 2 of the bottom bar is the centre button. It opens a dialog, and iv_publish1 in
        // that dialog starts the form.
        click(((ViewGroup) main.findViewById(R.id.bottom_nav)).getChildAt(2));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_publish1));
        return next(main);
    }

    /** Times, price and brief → 下一步, then (past the 押金代练 help) the account fields. */
    private static PublishAccountActivity publishForm(PublishDlActivity form, String brief, String price) {
        // The times are fixed at 2031-05-20 09:30 to 2031-05-21 18:00, more than the hour the form
        // requires between them.
        click(form, R.id.tv_dl_starttime);
        pickTime(2031, 4, 20, 9, 30);
        click(form, R.id.tv_dl_endtime);
        pickTime(2031, 4, 21, 18, 0);
        type(form, R.id.et_dl_price, price);
        type(form, R.id.et_dl_brief, brief);
        click(form, R.id.btn_next);
        PublishAccountActivity account = next(form);
        // Closes the help dialog the account page shows on opening, using its own button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm)); // 我知道了
        type(account, R.id.et_dl_account, "qq55555");
        type(account, R.id.et_dl_pwd, "secret1");
        type(account, R.id.et_dl_area, "微信区");
        type(account, R.id.et_dl_server, "峡谷3区");
        type(account, R.id.et_dl_name, "小李");
        type(account, R.id.et_dl_phone, "13900000009");
        return account;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void publishOrderWithGamePicturesAndDeposit() throws Exception {
        // The seller has no money and an empty second argument.
        String seller = seller("0", "");
        PublishDlActivity form = openForm(startApp(1));
        click(form, R.id.ll_dl_publish_head);
        Activity games = next(form);
        waitText(games.getWindow().getDecorView(), "百战天骄");
        // The sixth row of the game list; answer() hands the picked game back to the form as a
        // result.
        click(((ViewGroup) games.findViewById(R.id.recycler_view)).getChildAt(5)); // 百战天骄 IOS-微信
        answer(form, games);
        type(form, R.id.et_dl_description, "晚上上号");
        // Two 8×8 PNGs are written to the public Pictures folder so the image picker has two
        // images to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            FileOutputStream out = new FileOutputStream(new File(pictures, name));
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        click(form, R.id.iv_upload_image);
        Activity picker = next(form);
        // The picker's ListView is reached by position: the first child of the first child of the
        // content view.
        ListView images = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        images.performItemClick(images.getChildAt(0), 0, 0);
        images.performItemClick(images.getChildAt(1), 1, 1);
        // The ListView's sibling at index 1.
        click(((ViewGroup) images.getParent()).getChildAt(1)); // 完成
        answer(form, picker);
        PublishAccountActivity account = publishForm(form, "星耀到王者", "80");
        deposit(account, "30");
        click(account, R.id.tv_confirm);

        PublishOrderActivity order = nextWhenStarted(account);
        // The commission equals the price of 80.
        waitText(order.getWindow().getDecorView(), "需支付佣金： ￥80");
        assertTrue(ShadowToast.showedToast("图片1上传成功"));
        JSONObject stored = backend.record("levelings", "title", "星耀到王者");
        // Status 0 means unpaid. Type 1 goes with the deposit of 30, and the times match the ones
        // publishForm picked.
        assertEquals(backend.user(seller, "id") + " 0 210 IOS-微信 2031-05-20 09:30 2031-05-21 18:00 晚上上号 1 30 qq55555 secret1 峡谷3区",
                fields(stored, "user_id", "status", "game_id", "os_type_name", "start_time", "end_time", "description", "type",
                        "deposit", "user_account", "user_password", "user_game_server"));
        assertEquals(2, stored.getJSONArray("pic_url").size());
    }

    @Test
    public void payGoldOrderWithWalletOpensItInTheMarketAlipayLeavesItUnpaid() {
        String seller = seller("200", "");
        MainActivity main = startApp(1);
        PublishAccountActivity account = publishForm(openForm(main), "金牌钱包单", "50");
        // Gold is switched on, which raises the commission from the price of 50 to 61.
        click(account, R.id.cb_youzhi);
        ShadowDialog.getLatestDialog().dismiss(); // 什么是金牌代练
        click(account, R.id.tv_confirm);
        PublishOrderActivity order = nextWhenStarted(account);
        waitText(order.getWindow().getDecorView(), "需支付佣金： ￥61");

        click(order, R.id.ll_recharge_alipay);
        click(order, R.id.tv_order_confirm);
        // Alipay does not succeed here, which leaves the order unpaid.
        waitToast("支付失败");
        click(order, R.id.ll_recharge_wallet);
        click(order, R.id.tv_order_confirm);
        waitToast("请先设置支付密码才能使用钱包支付");
        // With no pay password set, the wallet sends the seller to the page for setting one.
        assertEquals(DlPasswordActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        // The pay password is set straight in the stored user.
        backend.record("users", "account", seller).put("safe_password", "123456");
        click(order, R.id.tv_order_confirm);
        payPad(order, "654321");
        waitToast("支付密码错误");
        // A wrong password changes nothing: the status is still 0 and the wallet still holds
        // 200.00.
        assertEquals("0 200.00", backend.record("levelings", "title", "金牌钱包单").getString("status") + " " + backend.user(seller, "money"));

        click(order, R.id.tv_order_confirm);
        payPad(order, "123456");
        waitToast("支付成功");
        DlPaySuccessActivity success = nextWhenStarted(order);
        // Paying marks the order 1 and takes the commission: 200 − 61 = 139.00.
        assertEquals("1 139.00", backend.record("levelings", "title", "金牌钱包单").getString("status") + " " + backend.user(seller, "money"));
        click(success, R.id.btn_confirm);
        assertTrue(success.isFinishing());
        // After the success page closes, the order is listed on the market.
        waitText(market(main), "金牌钱包单");
    }

    @Test
    public void leavingBeforeThePayCheckOrAFailedPublishAnswers() {
        seller("200", "");
        PublishAccountActivity account = publishForm(openForm(startApp(1)), "离开单", "30");
        deposit(account, "20");
        click(account, R.id.tv_confirm);
        PublishOrderActivity order = nextWhenStarted(account);
        waitText(order.getWindow().getDecorView(), "需支付佣金： ￥30");
        click(order, R.id.ll_recharge_wallet);
        // The password check is held, the pay page is left, and then the check is released, so its
        // reply arrives after the page is gone.
        backend.hold("User/is_set_safe_password");
        click(order, R.id.tv_order_confirm);
        leave(order);
        release("User/is_set_safe_password");
        // The same for publishing: the add request is held, set to fail, and answered after the
        // account page is left. The test passes if neither late reply raises.
        backend.hold("Leveling/add");
        backend.failNext("Leveling/add");
        click(account, R.id.tv_confirm);
        leave(account);
        release("Leveling/add");
    }

    @Test
    public void gameIndexTakesATapAfterAFailedListAndOneTapAtATime() {
        // The first game list load is held and fails once, so the search page opens on a failed
        // list.
        backend.hold("game/game_list_search_recommend");
        backend.failNext("game/game_list_search_recommend");
        SearchDlActivity search = Robolectric.buildActivity(SearchDlActivity.class).setup().get();
        release("game/game_list_search_recommend");
        ViewGroup index = (ViewGroup) search.findViewById(R.id.rv_abc);
        click(index.getChildAt(1)); // 最新
        // The second tap comes too soon after the first and is refused with a toast, while the
        // first tap's load still fills the list.
        click(index.getChildAt(2)); // 公益, within the 300 ms
        waitToast("您的操作太快啦");
        waitText(search.findViewById(R.id.recycler_view), "梦幻牧场");
    }

    @Test
    public void formChecksEachFieldTheTimeWindowAndThePriceCalculator() {
        seller("0", "");
        PublishDlActivity form = openForm(startApp(1));
        click(form, R.id.iv_upload_image);
        // Six empty picker items are handed to the form as if the image picker had returned them.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Collections.nCopies(6, new ImageItem()))));
        for (int i = 0; i < 6; i++) {
            // Each pass removes the first picture; the add button must be visible after every
            // removal, from five left down to none.
            click(form, R.id.iv_clear1); // six pictures, one fewer: another can be added
            assertTrue(form.findViewById(R.id.iv_upload_image).isShown());
        }
        click(form, R.id.btn_next);
        waitToast("请选择代练开始时间段");
        click(form, R.id.tv_dl_endtime);
        // The end field refuses to open until a start is chosen.
        waitToast("请先选择代练开始时间段");
        click(form, R.id.tv_dl_starttime);
        pickTime(2031, 4, 20, 9, 30);
        click(form, R.id.btn_next);
        waitToast("请选择代练完成时间段");
        // an end before the start moves up to the start's day and to one hour after the start's hour
        click(form, R.id.tv_dl_endtime);
        // 2031-04-02 08:15 is before the start of 2031-05-20 09:30. It becomes the start's day at
        // the start's hour plus one, with the picked minute kept: 10:15.
        pickTime(2031, 3, 2, 8, 15);
        waitToast("结束时间必须至少大于开始时间一个小时！");
        assertEquals("2031-05-20 10:15", text(form, R.id.tv_dl_endtime));
        click(form, R.id.tv_dl_starttime);
        // A start of 10:00 leaves the end of 10:15 less than an hour later, so the end is cleared
        // and the form asks for it again.
        pickTime(2031, 4, 20, 10, 0); // the end's hour: the end is to be picked again
        click(form, R.id.btn_next);
        waitToast("请选择代练完成时间段");
        click(form, R.id.tv_dl_endtime);
        // 11:15 is an hour and a quarter after the start and is accepted; next the form asks for
        // the price.
        pickTime(2031, 4, 20, 11, 15);
        click(form, R.id.btn_next);
        waitToast("请输入代练金额");

        click(form, R.id.iv_price_ca);
        PriceDlActivity calculator = next(form);
        // The current rank, then the target rank.
        for (int id : new int[]{R.id.tv_s1_huangjin, R.id.tv_s2_er, R.id.tv_s3_star3, R.id.tv_s1_bojin, R.id.tv_s2_si, R.id.tv_s3_star10}) {
            click(calculator, id);
        }
        assertEquals("黄金II3星 铂金IV0星", text(calculator, R.id.et_current_s) + " " + text(calculator, R.id.et_to_s));
        click(calculator, R.id.tv_s4_confirm);
        waitText(calculator.getWindow().getDecorView(), "预计耗时：3小时");
        assertEquals("￥28.00", text(calculator, R.id.tv_s4_result));
        calculator.finish(); // back: the form comes to the front again
        // Pausing and resuming the form after the calculator closes makes it fill in the price and
        // brief from the calculator.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(form);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(form);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("28.00 黄金II3星到铂金IV0星", text(form, R.id.et_dl_price) + " " + text(form, R.id.et_dl_brief));
        type(form, R.id.et_dl_brief, "");
        click(form, R.id.btn_next);
        waitToast("请输入代练简介");

        type(form, R.id.et_dl_brief, "计算器单");
        // A second pause and resume must not replace the typed brief with the calculator's text.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(form);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(form); // the typed brief stays
        shadowOf(Looper.getMainLooper()).idle();
        click(form, R.id.btn_next);
        PublishAccountActivity account = next(form);
        // Each step fills one field with 1234, then confirms and expects the toast for the next
        // missing field. The first step types nothing. The password stays missing after the
        // account is typed. A phone of 1234 is rejected as malformed.
        String[][] steps = {{"", "请输入账号密码"}, {"et_dl_account", "请输入账号密码"}, {"et_dl_pwd", "请输入账号所在区"},
                {"et_dl_area", "请输入您的角色名称"}, {"et_dl_name", "请输入您的手机号码"}, {"et_dl_phone", "请输入正确的手机号码"}};
        for (String[] step : steps) {
            if (!step[0].isEmpty()) {
                // Resolves the field's id from its resource name.
                type(account, account.getResources().getIdentifier(step[0], "id", account.getPackageName()), "1234");
            }
            click(account, R.id.tv_confirm);
            waitToast(step[1]);
        }
        type(account, R.id.et_dl_phone, "13900000009");
        click(account, R.id.tv_confirm);
        waitToast("请设置押金");
        // Private mode needs a passphrase in place of a deposit; the pad's six digits are stored
        // as `command`.
        click(account, R.id.cb_siren);
        ShadowDialog.getLatestDialog().dismiss(); // 什么是私人代练
        click(account, R.id.tv_confirm);
        waitToast("请设置口令");
        click(account, R.id.et_siren);
        payPad(account, "778899");
        click(account, R.id.tv_confirm);
        PublishOrderActivity order = nextWhenStarted(account);
        waitText(order.getWindow().getDecorView(), "需支付佣金： ￥28");
        JSONObject stored = backend.record("levelings", "title", "计算器单");
        // Type 3 goes with the private passphrase, the end of 11:15 is the last one picked, and no
        // pictures are stored because all six were removed.
        assertEquals("2031-05-20 10:00 2031-05-20 11:15 3 778899", fields(stored, "start_time", "end_time", "type", "command"));
        assertEquals(0, stored.getJSONArray("pic_url").size());
    }
}
