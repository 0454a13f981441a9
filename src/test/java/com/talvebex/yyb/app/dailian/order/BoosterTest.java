/*
 * Plays the booster side of the 代练 flow against the backend. Each test first builds its scene by
 * calling ApiService directly and writing backend records: a paying seller's published order, and
 * a logged-in second account with a set grade, wallet and pay password. It then taps through the
 * main screen, an order's detail, the taken-order and published-order lists, dialogs and popups.
 * settle() runs after set-up requests so that their answers are handled before the UI is read.
 * backend.hold/release and failNext let tests deliver answers late, after a screen is left, or as
 * failures.
 */
package com.talvebex.yyb.app.dailian.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.talvebex.yyb.BackendTest;
import com.talvebex.yyb.MyApp;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.dailian.publish.MyDlMessageActivity;
import com.talvebex.yyb.app.dailian.publish.MyDlServiceActivity;
import com.talvebex.yyb.app.dailian.publish.MyPublishActivity;
import com.talvebex.yyb.app.dailian.wallet.WalletCardActivity;
import com.talvebex.yyb.app.main.MainActivity;
import com.talvebex.yyb.entity.response.DlAccountBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The booster's side of the boosting market: apply, take, my taken orders, order messages and service. */
public class BoosterTest extends BackendTest {

    /** A request made as set-up: its data once answered; a refusal fails the test. */
    private static class Answer extends ResponseCallback {
        /**
         * Set on success; a failure throws AssertionError from the callback instead, so data stays
         * null only while the request is under way.
         */
        String data;

        @Override
        public void onSuccess(String response) {
            data = response;
        }

        @Override
        protected void onFailure(String msg) {
            throw new AssertionError(msg);
        }

        /**
         * Waits for the answer, then reads the id field of its JSON: the new order's id for
         * dlPublish, the take's id for dlTake.
         */
        String id() {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return data != null;
                }
            });
            return JSON.parseObject(data).getString("id");
        }
    }

    /** Waits until no request is on its way and the answers have been handled. */
    private static void settle() {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts only requests still in flight on OkGo's client; answers handled on the
                // main looper then run in the idle() below.
                return OkGo.getOkHttpClient().dispatcher().runningCallsCount() == 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A first account publishes an order through the app's requests and pays its commission (40) from the wallet. */
    private static String publish(String type, String os, String deposit, String command) {
        // Each call makes a new seller with 500 in the wallet, enough for the 40 commission.
        String seller = newAccount("123456");
        backend.setMoney(seller, "500");
        DlAccountBean bean = new DlAccountBean();
        bean.game_id = "208";
        bean.os_type_name = os;
        // The title is the handle the tests use to find this order's row and detail.
        bean.title = unique("代练");
        bean.price = "40";
        bean.start_time = "2031-01-01 10:00";
        bean.end_time = "2031-01-02 10:00";
        bean.type = type;
        bean.deposit = deposit;
        bean.command = command;
        bean.user_account = "qq777";
        bean.user_password = "pw777";
        bean.user_game_area = "QQ区";
        bean.user_game_role = "小李";
        bean.user_phone = "13800000007";
        bean.user_id = backend.user(seller, "id");
        Answer published = new Answer();
        ApiService.getInstance().dlPublish(bean, published);
        String id = published.id();
        // This Answer is never waited on; settle() covers the payment, and a refusal still fails
        // through onFailure.
        ApiService.getInstance().walletPayYongjin(id, new Answer());
        settle();
        return id;
    }

    /** A second account, logged in: a booster of the grade with pay password 123456 and 100 in the wallet. */
    private static String booster(String grade) {
        String account = newAccount("123456");
        // The grade is written straight into the backend: grade 1 is refused gold orders, grade 2
        // may take them, and grade 11 gets the awaiting-approval messages.
        backend.setLevelingGrade(account, grade);
        backend.setMoney(account, "100");
        backend.record("users", "account", account).put("safe_password", "123456");
        loginAs(account);
        return account;
    }

    private static String orderStatus(String id) {
        return backend.record("levelings", "id", id).getString("status");
    }

    private static String title(String id) {
        return backend.record("levelings", "id", id).getString("title");
    }

    /** The app on a page, once the profile centre has loaded the user. */
    private static MainActivity start(int page) {
        // Cleared first so the wait below ends on the user loaded by this start, not one left from
        // an earlier screen or account.
        MyApp.sUserBean = null;
        MainActivity main = startApp(page);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MyApp.sUserBean != null;
            }
        });
        return main;
    }

    /** 代练 tab → the order's row → its detail, loaded. */
    private static DlDetailActivity detail(String id) {
        MainActivity main = start(1);
        // The row is found by the order's title on the market page, tab 1.
        click(row(main, title(id)));
        DlDetailActivity detail = next(main);
        waitText(detail.getWindow().getDecorView(), title(id));
        return detail;
    }

    /** 我的 → 我的接单. */
    private static MyOrderActivity myOrders() {
        MainActivity main = start(3);
        click(main, R.id.panel_my_order);
        return next(main);
    }

    /** The list row (the clickable view holding it) that shows the text. */
    private static View row(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        waitText(root, text);
        View view = find(root, text);
        // Climbs from the matching text to the nearest ancestor with a click listener, which is
        // the row's clickable view.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        // Only shown TextViews whose whole text equals text match, so hidden rows and longer texts
        // containing it are passed over; the search is depth first and returns the first hit, or
        // null.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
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

    /** The screen that this one starts once an answer has come. */
    private static <T extends Activity> T started(final Activity from) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent in place so next(from) can take it afterwards.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return next(from);
    }

    private static void dialogClick(int id) {
        // Looks the id up in the most recent dialog Robolectric has recorded.
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    private static void popupClick(int id) {
        // Popups are tracked on the application's shadow; the latest one's content view holds the
        // menu entries tv1 and tv2.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
    }

    private static void confirmAlert() {
        // Takes the positive button of the latest dialog, which must be an AlertDialog.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps a header tab of my lists; the list reloads a second later. */
    private static void tab(Activity activity, int id) {
        click(activity, id);
        // The wait ends when the swipe layout's refreshing flag is off, which the tests take as
        // the reloaded list being in place.
        final SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !swipe.isRefreshing();
            }
        });
    }

    @Test
    public void becomeABooster() {
        String account = newAccount("123456");
        // Auth status 1 passes the real-name check, so the apply screen shows 认证通过; the next test
        // leaves it unset.
        backend.setAuthStatus(account, "1");
        loginAs(account);
        MainActivity main = start(3);
        click(main, R.id.panel_my_order);
        BeDlActivity apply = next(main);
        waitText(apply.getWindow().getDecorView(), "认证通过");
        click(apply, R.id.btn_go);
        waitToast("申请代练成功，请等待客服审核通过");
        assertTrue(apply.isFinishing());
        // After the apply the backend stores grade 11, the value the next test sets by hand to
        // reach the awaiting-approval messages.
        assertEquals("11", backend.user(account, "leveling_grade"));
    }

    @Test
    public void applyNeedsRealNameAndTakingNeedsApproval() {
        String account = newAccount("123456");
        loginAs(account);
        MainActivity main = start(3);
        click(main, R.id.panel_my_order);
        BeDlActivity apply = next(main);
        click(apply, R.id.btn_go);
        waitToast("请先完成实名认证");
        // Without real-name auth the apply screen moves on to WalletCardActivity.
        assertEquals(WalletCardActivity.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());

        String id = publish("1", "安卓-QQ", "30", "");
        DlDetailActivity detail = detail(id);
        click(detail, R.id.tv_order_confirm);
        waitToast("请先申请成为代练");
        // A user who is not yet a booster is sent from the detail to the apply screen.
        assertEquals(BeDlActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Grade 11 has applied but is not approved: taking is refused, and 我的接单 only shows a wait
        // message.
        backend.setLevelingGrade(account, "11");
        detail = detail(id);
        click(detail, R.id.tv_order_confirm);
        waitToast("审核通过之后才能接单");
        main = start(3);
        click(main, R.id.panel_my_order);
        waitToast("请等待客服审核");
    }

    @Test
    public void takeADepositOrderAndPayTheDepositFromTheWallet() {
        String id = publish("1", "安卓-QQ", "30", "");
        String account = booster("1");
        DlDetailActivity detail = detail(id);
        // The detail shows the 30 deposit set in publish().
        waitText(detail.getWindow().getDecorView(), "需支付押金： ￥30");
        click(detail, R.id.tv_order_confirm);
        dialogClick(R.id.btn_confirm);
        DlOrderActivity pay = started(detail);
        click(pay, R.id.tv_order_confirm);
        // payPad enters the pay password that booster() stored.
        payPad(pay, "123456");
        DlOrderSuccessActivity done = started(pay);
        // 100 from booster() less the 30 deposit.
        assertEquals("70.00", backend.user(account, "money"));
        // Status 2 is the taken state that 我的接单 shows as 待上号.
        assertEquals("2", orderStatus(id));
        click(done, R.id.btn_confirm);
        MyOrderActivity mine = next(done);
        assertTrue(textsOf(row(mine, title(id))).contains("待上号"));
    }

    @Test
    public void goldNeedsAGoldBoosterAndPrivateNeedsThePassphrase() {
        String gold = publish("2", "IOS-微信", "0", "");
        String account = booster("1");
        DlDetailActivity detail = detail(gold);
        click(detail, R.id.tv_order_confirm);
        // Gold orders put an alert before the take confirmation dialog.
        confirmAlert();
        dialogClick(R.id.btn_confirm);
        waitToast("金牌代练订单只有金牌代练才能接");
        // The refused take leaves the order at status 1, the state that deleting an unpaid take
        // also returns it to.
        assertEquals("1", orderStatus(gold));
        backend.setLevelingGrade(account, "2");
        click(detail, R.id.tv_order_confirm);
        confirmAlert();
        dialogClick(R.id.btn_confirm);
        assertEquals(DlOrderSuccessActivity.class, started(detail).getClass());
        assertEquals("2", orderStatus(gold));

        String secret = publish("3", "安卓-QQ", "0", "246810");
        detail = detail(secret);
        click(detail, R.id.tv_order_confirm);
        dialogClick(R.id.btn_confirm);
        // For a type 3 order the pad asks for the passphrase given at publish, 246810, not the pay
        // password.
        payPad(detail, "111111");
        waitToast("口令错误");
        click(detail, R.id.tv_order_confirm);
        dialogClick(R.id.btn_confirm);
        payPad(detail, "246810");
        // Deposit 0, so success opens straight from the detail without a payment screen.
        assertEquals(DlOrderSuccessActivity.class, started(detail).getClass());
        assertEquals("2", orderStatus(secret));
    }

    @Test
    public void anUnpaidDepositStaysUnpaidAndItsTakeCanBeDeleted() {
        String id = publish("1", "安卓-QQ", "30", "");
        String account = booster("1");
        DlDetailActivity detail = detail(id);
        click(detail, R.id.tv_order_confirm);
        dialogClick(R.id.btn_confirm);
        DlOrderActivity pay = started(detail);
        click(pay, R.id.tv_order_confirm);
        // 654321 differs from the 123456 stored by booster().
        payPad(pay, "654321");
        waitToast("支付密码错误");
        // The other payment choice, ll_recharge_alipay, also ends in 支付失败.
        click(pay, R.id.ll_recharge_alipay);
        click(pay, R.id.tv_order_confirm);
        waitToast("支付失败");
        // Neither attempt paid: the take stays at status 0 and the wallet at 100.00.
        assertEquals("0", backend.record("takes", "leveling_id", id).getString("status"));
        assertEquals("100.00", backend.user(account, "money"));
        // an expired take above it in 全部: its row, reused for the unpaid take, keeps 更多
        String expired = publish("1", "安卓-QQ", "30", "");
        // The take goes straight through ApiService, and status 5 is then written into its record.
        ApiService.getInstance().dlTake(backend.user(account, "id"), expired, "", new Answer());
        settle();
        backend.record("takes", "leveling_id", expired).put("status", "5");

        MyOrderActivity mine = myOrders();
        // tv_order_to_pay lists the unpaid take; tv_dl_more opens the popup whose tv2 deletes it.
        tab(mine, R.id.tv_order_to_pay);
        click(row(mine, title(id)).findViewById(R.id.tv_dl_more));
        popupClick(R.id.tv2);
        waitToast("删除成功");
        // Deleting the take puts the order back to status 1 and removes the takes record.
        assertEquals("1", orderStatus(id));
        assertNull(backend.record("takes", "leveling_id", id));
    }

    @Test
    public void myTakenOrdersPayLogInFinishAndDelete() {
        String id = publish("1", "安卓-QQ", "30", "");
        String account = booster("1");
        // The take is left unpaid here so that its more popup offers payment through tv1.
        ApiService.getInstance().dlTake(backend.user(account, "id"), id, "", new Answer());
        settle();
        MyOrderActivity mine = myOrders();
        click(row(mine, title(id)).findViewById(R.id.tv_dl_more));
        popupClick(R.id.tv1);
        DlOrderActivity pay = next(mine);
        click(pay, R.id.tv_order_confirm);
        payPad(pay, "123456");
        DlOrderSuccessActivity done = started(pay);
        click(done, R.id.btn_confirm);
        mine = next(done);

        View row = row(mine, title(id));
        assertTrue(textsOf(row).contains("待上号"));
        click(row.findViewById(R.id.tv_dl_more));
        // On a 待上号 row, more asks for the pay password before opening the log screen with the game
        // account's data.
        payPad(mine, "123456");
        MyOrderLogActivity log = started(mine);
        // pw777 is the account password that publish() stores on every order.
        waitText(log.getWindow().getDecorView(), "pw777");
        click(log, R.id.btn_copy_pwd);
        waitToast("已经将密码复制到剪贴板");
        assertEquals("pw777", ((ClipboardManager) log.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        click(log, R.id.btn_confirm);
        waitToast("设置上号时间成功，请尽快上号");
        // Confirming the log time moves the order to status 3, shown as 代练中.
        assertEquals("3", orderStatus(id));
        waitText(mine.getWindow().getDecorView(), "代练中");

        click(row(mine, title(id)).findViewById(R.id.tv_dl_more));
        popupClick(R.id.tv2);
        // The fourth star gives the seller a player_score of 4.0 and moves the order to status 4.
        dialogClick(R.id.iv_star4);
        dialogClick(R.id.btn_star_ok);
        waitToast("评价成功，标记代练完成");
        assertEquals("4", orderStatus(id));
        String seller = backend.record("levelings", "id", id).getString("user_id");
        assertEquals("4.0", backend.record("users", "id", seller).getString("player_score"));

        // The seller's confirmation goes straight through ApiService with score 5.
        ApiService.getInstance().dlConfirmDone(seller, id, 5, new Answer());
        settle();
        tab(mine, R.id.tv_order_done);
        assertTrue(textsOf(row(mine, title(id))).contains("已完成"));
        // On a finished row, more opens a delete confirmation rather than a popup.
        click(row(mine, title(id)).findViewById(R.id.tv_dl_more));
        confirmAlert();
        waitToast("删除成功");
        assertNull(backend.record("takes", "leveling_id", id));
    }

    @Test
    public void thePublisherSeesTheOrderMoveAndConfirmingPaysTheBooster() {
        String id = publish("1", "安卓-QQ", "30", "");
        String booster = booster("1"), boosterId = backend.user(booster, "id");
        Answer taken = new Answer();
        ApiService.getInstance().dlTake(boosterId, id, "", taken);
        // taken.id() blocks until the take is answered, so walletPay is sent with the take's id.
        ApiService.getInstance().walletPay(taken.id(), new Answer());
        settle();
        // The publisher's account is found from the order's user_id in the users table, then
        // logged in.
        String seller = backend.record("users", "id", backend.record("levelings", "id", id).getString("user_id")).getString("account");
        loginAs(seller);
        MainActivity main = start(3);
        click(main, R.id.panel_my_publish);
        MyPublishActivity published = next(main);
        assertTrue(textsOf(row(published, title(id))).contains("待上号"));

        // Each booster step is sent through ApiService; tab() then reloads the publisher's list so
        // that it shows the new state.
        ApiService.getInstance().setLogTime(boosterId, id, new Answer());
        settle();
        tab(published, R.id.tv_order_all);
        assertTrue(textsOf(row(published, title(id))).contains("代练中"));
        ApiService.getInstance().dlComplete(boosterId, id, 5, new Answer());
        settle();
        tab(published, R.id.tv_order_undone);
        assertTrue(textsOf(row(published, title(id))).contains("待确认"));
        click(row(published, title(id)).findViewById(R.id.tv_dl_more));
        dialogClick(R.id.btn_star_ok);
        waitToast("评价成功，代练确认完成");
        // Confirming with btn_star_ok moves the order to status 41.
        assertEquals("41", orderStatus(id));
        // 140.00 matches 100 − 30 deposit + 40 commission + 30 deposit back.
        assertEquals("140.00", backend.user(booster, "money"));
    }

    @Test
    public void orderMessagesAreListedAndMarkedRead() {
        String id = publish("1", "安卓-QQ", "30", "");
        String account = booster("1"), user = backend.user(account, "id");
        ApiService.getInstance().dlTake(user, id, "", new Answer());
        // A type 1 service request with a question; backend.reply then adds an answer, and the
        // row's red point is expected to show.
        ApiService.getInstance().workService(user, "1", id, "什么时候上号？", "", new Answer());
        settle();
        backend.reply(id, "已联系发布者");
        MyOrderActivity mine = myOrders();
        View row = row(mine, title(id));
        assertTrue(row.findViewById(R.id.iv_red_point).isShown());
        click(row.findViewById(R.id.btn_dl_message));
        MyDlMessageActivity messages = next(mine);
        waitText(messages.getWindow().getDecorView(), "已联系发布者");
        assertTrue(textsOf(messages.getWindow().getDecorView()).contains("什么时候上号？"));
        // Opening the messages marks them read: the works record gets read_status 1.
        waitToast("消息已读");
        assertEquals("1", backend.record("works", "leveling_id", id).getString("read_status"));
    }

    @Test
    public void contactServiceAboutAnOrder() throws Exception {
        String id = publish("1", "安卓-QQ", "30", "");
        String account = booster("1");
        Answer taken = new Answer();
        ApiService.getInstance().dlTake(backend.user(account, "id"), id, "", taken);
        ApiService.getInstance().walletPay(taken.id(), new Answer());
        settle();
        MyOrderActivity mine = myOrders();
        click(row(mine, title(id)).findViewById(R.id.tv_dl_service));
        Activity tips = next(mine);
        String number = backend.record("levelings", "id", id).getString("pay_order_number");
        // The tips screen shows the order's pay_order_number, read here from the backend.
        waitText(tips.getWindow().getDecorView(), "订单号： " + number);
        click(tips, R.id.btn_confirm);
        MyDlServiceActivity service = next(tips);
        click(service, R.id.btn_confirm);
        // An empty message is refused.
        waitToast("请输入内容");

        type(service, R.id.et_content, "账号密码不对");
        click(service, R.id.iv_upload_image);
        // An 8×8 PNG written to the public pictures folder gives the picker result a real file to
        // upload.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "proof.png");
        picture.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The picker intent that iv_upload_image started is taken as the request intent to answer.
        Intent picker = shadowOf(service).getNextStartedActivity();
        // Holding the upload keeps the picture in flight, so the first confirm is answered with
        // 图片上传中，请稍候.
        backend.hold("Images/upload");
        // ImagePicker's result code and items extra carry the one picked picture, which shows in
        // iv_upload1 at once.
        shadowOf(service).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        assertTrue(service.findViewById(R.id.iv_upload1).isShown());
        click(service, R.id.btn_confirm);
        release("Images/upload");
        waitToast("图片上传中，请稍候");
        click(service, R.id.btn_confirm);
        waitToast("提交成功");
        assertTrue(service.isFinishing());
        JSONObject work = backend.record("works", "leveling_id", id);
        assertEquals("1", work.getString("type"));
        // pic_ids of the new works record names the uploads record of the picture.
        assertTrue(backend.record("uploads", "id", work.getString("pic_ids")) != null);

        click(row(mine, title(id)).findViewById(R.id.btn_dl_message));
        View messages = next(mine).getWindow().getDecorView();
        // The submitted text shows in the order's messages with the status text 已提交给客服，等待处理.
        waitText(messages, "账号密码不对");
        assertTrue(textsOf(messages).contains("已提交给客服，等待处理"));
    }

    @Test
    public void earlyTapsAndAnswersAfterLeavingAreQuiet() {
        String account = newAccount("123456");
        backend.setAuthStatus(account, "1");
        loginAs(account);
        MainActivity main = start(3);
        // Each hold lets a tap's request go out and the screen be left before the answer comes;
        // the test has no asserts and passes unless a step throws.
        backend.hold("User/leveling_apply");
        click(main, R.id.panel_my_order);
        BeDlActivity apply = next(main);
        click(apply, R.id.btn_go);
        leave(apply);
        release("User/leveling_apply");

        String id = publish("1", "安卓-QQ", "30", "");
        booster("1");
        backend.hold("Leveling/leveling_take_list");
        leave(myOrders());
        release("Leveling/leveling_take_list");

        // Only the first detail request fails; detail(id) below loads the same order again.
        backend.failNext("Leveling/leveling_detail");
        main = start(1);
        click(row(main, title(id)));
        DlDetailActivity detail = next(main);
        settle();
        click(detail, R.id.tv_order_confirm); // no detail, nothing to take
        detail = detail(id);
        click(detail, R.id.tv_order_confirm);
        dialogClick(R.id.btn_confirm);
        DlOrderActivity pay = started(detail);
        // Held while the pay screen is left, so the pay-password check answers a finished screen.
        backend.hold("User/is_set_safe_password");
        click(pay, R.id.tv_order_confirm);
        leave(pay);
        release("User/is_set_safe_password");
    }
}
