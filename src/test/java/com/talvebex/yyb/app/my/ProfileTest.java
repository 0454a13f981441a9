/*
 * Covers the profile centre on the main screen and the account screens it opens. This includes the
 * data it shows and refreshes, sex, nickname and avatar edits, phone binding by SMS, the pay
 * password, contact bindings, real-name submission with two photos, refused steps, and screens
 * left before their answer. open() seeds the backend user record, logs in and waits for the
 * profile, filling the main and screen fields that the tests and pull() then use. pull() fires the
 * refresh listener directly, pick() runs a picture-picker round trip, and bind() chains a contact
 * entry with its pay password.
 */
package com.talvebex.yyb.app.my;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvebex.yyb.BackendTest;
import com.talvebex.yyb.MyApp;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.main.MainActivity;
import com.talvebex.yyb.config.UserSetting;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile centre of the 我的 tab and the account screens it opens. */
public class ProfileTest extends BackendTest {

    /**
     * Set by open(), and null until a test calls it, so pull() and bind() need open() first.
     */
    private MainActivity main;
    private View screen;

    /** Logged in as a new account, on the 我的 tab once the backend's user info has arrived. */
    private String open(String account, String... fields) {
        JSONObject user = backend.record("users", "account", account);
        // fields holds key-value pairs: open(a, "phone", p, "qq", "10001") puts phone and qq on
        // the record, and an odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < fields.length; i += 2) {
            user.put(fields[i], fields[i + 1]);
        }
        // The record is filled before login so the first profile load already sees it.
        loginAs(account);
        main = startApp(3);
        screen = main.getWindow().getDecorView();
        waitText(screen, "申请实名");
        return account;
    }


    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Pull to refresh: calls what the pull gesture ends in (Robolectric draws no frames for its animation). */
    private void pull() throws Exception {
        // getDeclaredField throws NoSuchFieldException if SwipeRefreshLayout has no private
        // mListener, which fails the calling test.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.fragment_container).findViewById(R.id.swipe_refresh))).onRefresh();
    }

    /** Taps the slot, ticks the first picture in the picker and hands its result back. */
    private static void pick(Activity host, int slot) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A 40x30 PNG named card.png is written into the public pictures folder first so the
        // picker has a file to list; each call overwrites it.
        FileOutputStream out = new FileOutputStream(new File(pictures, "card.png"));
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        click(host, slot);
        Activity picker = next(host);
        // The picker's content root is expected to hold the list at child 0 and the confirm
        // control at child 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(0)).performItemClick(null, 0, 0);
        click(root.getChildAt(1));
        // receiveResult feeds the picker's result code and intent to the host's onActivityResult,
        // since Robolectric does not pass results between activities by itself.
        shadowOf(host).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Asks for the SMS code, types it (or a wrong one) and confirms. */
    private static void confirmBySms(Activity screen, String phone, boolean right) {
        click(screen, R.id.ver_code_button);
        waitToast("验证码已发送到您手机");
        String code = backend.smsCode(phone);
        // When right is false, the typed code always differs from the sent one: 000000 becomes
        // 111111 and anything else becomes 000000.
        type(screen, R.id.ver_code_edit, right ? code : code.equals("000000") ? "111111" : "000000");
        click(screen, R.id.progress_button);
    }

    @Test
    public void profileCentreShowsTheBackendsDataAndRefreshes() throws Exception {
        final String account = newAccount("secret1");
        backend.setMoney(account, "100.00");
        // A one-element array lets the anonymous callback set a flag that the waitFor callable
        // reads, since captured locals must be effectively final.
        final boolean[] paid = new boolean[1];
        // Binds 30 out of a balance of 100.00 before the app starts, so the profile is expected to
        // show 70.00 left and 30 in tv_bind_balance.
        ApiService.getInstance().walletPayBind(backend.user(account, "id"), "208", 30, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                paid[0] = true;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return paid[0];
            }
        });
        String phone = phone();
        open(account, "phone", phone, "qq", "10001");
        for (String s : new String[]{"70.00", phone.substring(0, 3) + "****" + phone.substring(7), "解绑手机", "申请成为代练", "我的QQ", "10001", "绑定微信"}) {
            // Each string is waited for in turn, so a slow profile load does not fail the first
            // check.
            waitText(screen, s);
        }
        waitText(main.findViewById(R.id.tv_bind_balance), "30");

        // These changes are made on the backend only, so the values below can only appear through
        // the refresh that pull() triggers.
        backend.setMoney(account, "88.50");
        backend.setLevelingGrade(account, "2");
        backend.setAuthStatus(account, "1");
        backend.record("users", "account", account).put("wx", "wx_ming");
        pull();
        waitText(screen, "88.50");
        String shown = textsOf(screen);
        // The test expects leveling grade 2 to read 金牌代练 and auth status 1 to read 已实名.
        for (String s : new String[]{"金牌代练", "已实名", "我的微信", "wx_ming"}) {
            assertTrue(s, shown.contains(s));
        }
    }

    @Test
    public void accountManagementChangesSexNicknameAndAvatar() throws Exception {
        String account = open(newAccount("secret1"));
        click(main, R.id.person_info);
        FragmentActivity info = next(main);
        waitText(info.getWindow().getDecorView(), account);
        assertNotNull(((ImageView) info.findViewById(R.id.image_avatar)).getDrawable());

        click(info, R.id.ll_sex);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        waitText(info.getWindow().getDecorView(), "女");
        assertEquals("1", backend.user(account, "sex"));

        click(info, R.id.ll_nickname);
        Activity nickname = next(info);
        type(nickname, R.id.et_nickname, "");
        click(nickname, R.id.tv_confirm);
        waitToast("请输入昵称");
        type(nickname, R.id.et_nickname, "新昵称");
        click(nickname, R.id.tv_confirm);
        waitToast("修改昵称成功");
        assertEquals("新昵称", backend.user(account, "nickname"));
        // Sex is checked again to show that the nickname change did not overwrite it.
        assertEquals("1", backend.user(account, "sex"));

        pick(info, R.id.ll_image_avatar);
        assertTrue(UserSetting.getInstance(info).getPhoto().endsWith("card.png"));
        click(main, R.id.person_info);
        // A fresh person-info screen is opened, and the avatar counts as loaded once its drawable
        // is a RoundedBitmapDrawable.
        final ImageView picked = next(main).findViewById(R.id.image_avatar);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picked.getDrawable() instanceof RoundedBitmapDrawable;
            }
        });
    }

    @Test
    public void bindsAndUnbindsAPhoneBySms() throws Exception {
        String account = open(newAccount("secret1")), phone = phone();
        click(main, R.id.panel_bind_phone);
        Activity bind = next(main);
        type(bind, R.id.mobile_edit, phone);
        confirmBySms(bind, phone, true);
        waitToast("绑定手机成功");
        assertEquals(phone, backend.user(account, "phone"));

        // The refresh turns the panel into its unbind form, so the next tap opens the unbind
        // screen with the masked number prefilled.
        pull();
        waitText(screen, "解绑手机");
        click(main, R.id.panel_bind_phone);
        Activity unbind = next(main);
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(unbind, R.id.mobile_edit));
        confirmBySms(unbind, phone, true);
        waitToast("解绑手机成功");
        // Unbinding leaves an empty string in the backend phone field.
        assertEquals("", backend.user(account, "phone"));
    }

    @Test
    public void setsThePayPasswordBySms() {
        String phone = phone(), account = open(newAccount("secret1"), "phone", phone);
        click(main, R.id.panel_dl_password);
        FragmentActivity password = next(main);
        // Tapping the field comes before payPad; six digits must show as six stars.
        click(password, R.id.mobile_edit);
        payPad(password, "246810");
        assertEquals("******", text(password, R.id.mobile_edit));
        confirmBySms(password, phone, true);
        waitToast("支付密码更新成功");
        assertEquals("246810", backend.user(account, "safe_password"));
    }

    /**
     * Opens the panel, types the value, confirms, then enters payPassword through payPad.
     */
    private void bind(int panel, String value, String payPassword) {
        click(main, panel);
        FragmentActivity screen = next(main);
        type(screen, R.id.mobile_edit, value);
        click(screen, R.id.btn_confirm);
        payPad(screen, payPassword);
    }

    @Test
    public void bindsQqAndWechatAfterThePayPassword() {
        String account = open(newAccount("secret1"), "safe_password", "654321");
        // Both bindings use the 654321 pay password seeded through open().
        bind(R.id.panel_bind_qq, "12345678", "654321");
        waitToast("绑定QQ成功");
        bind(R.id.panel_bind_wx, "wx_ming", "654321");
        waitToast("绑定微信成功");
        assertEquals("12345678", backend.user(account, "qq"));
        assertEquals("wx_ming", backend.user(account, "wx"));
    }

    @Test
    public void realNameIsSentWithTwoPhotosAndShowsUnderReview() throws Exception {
        String account = open(newAccount("secret1"));
        click(main, R.id.ll_shiming);
        FragmentActivity card = next(main);
        type(card, R.id.et_card_name, "张小明");
        type(card, R.id.et_card_num, "11010519491231002X");
        pick(card, R.id.iv_upload_card1);
        waitToast("图片上传成功");
        pick(card, R.id.iv_upload_card2);
        waitToast("图片上传成功");
        click(card, R.id.btn_card_confirm);
        waitToast("提交成功");
        // Submission leaves auth_status at 0, which the refreshed profile is expected to show as
        // 审核中.
        assertEquals("0", backend.user(account, "auth_status"));
        // The picture ids are stored comma-separated, so two uploads give two parts, e.g. 7,8.
        assertEquals(2, backend.user(account, "id_number_pic_ids").split(",").length);
        pull();
        waitText(screen, "审核中");
    }

    @Test
    public void stepsOutOfOrderAndWrongInputAreRefused() throws Exception {
        String account = open(newAccount("secret1")), phone = phone();
        click(main, R.id.panel_dl_password);
        // The pay password requires a bound phone, and contact binding requires a pay password;
        // both taps must be refused with a toast.
        waitToast("请先绑定手机号");
        click(main, R.id.panel_bind_qq);
        waitToast("请先设置支付密码");

        click(main, R.id.panel_bind_phone);
        Activity bind = next(main);
        type(bind, R.id.mobile_edit, phone);
        confirmBySms(bind, phone, false);
        waitToast("绑定手机失败");
        // A failed SMS check must leave the phone empty.
        assertEquals("", backend.user(account, "phone"));

        backend.record("users", "account", account).put("safe_password", "654321");
        pull();
        // Waits until MyApp.sUserBean reports the pay password as set, so the next tap on the
        // panel is not refused because of stale data.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(MyApp.sUserBean.getIs_set_safe_password());
            }
        });
        click(main, R.id.panel_bind_qq);
        FragmentActivity qq = next(main);
        click(qq, R.id.btn_confirm);
        waitToast("请输入QQ号码");
        bind(R.id.panel_bind_qq, "12345678", "111111");
        // 111111 differs from the stored 654321, so the binding is refused and qq stays 0.
        waitToast("支付密码错误");
        assertEquals("0", backend.user(account, "qq"));

        click(main, R.id.ll_shiming);
        Activity card = next(main);
        // Checks run in order: the name (Tom is refused), then the ID number (a 10-character one
        // is refused, the 18-character one passes), then the photos.
        type(card, R.id.et_card_name, "Tom");
        click(card, R.id.btn_card_confirm);
        waitToast("请输入您的真实姓名");
        type(card, R.id.et_card_name, "张小明");
        type(card, R.id.et_card_num, "1101051949");
        click(card, R.id.btn_card_confirm);
        waitToast("请输入您的真实身份证号");
        type(card, R.id.et_card_num, "11010519491231002X");
        click(card, R.id.btn_card_confirm);
        waitToast("请上传您的身份证照片");
    }

    @Test
    public void leavingTheQqOrWechatScreenBeforeItsAnswerIsQuiet() {
        open(newAccount("secret1"), "safe_password", "654321");
        for (int panel : new int[]{R.id.panel_bind_qq, R.id.panel_bind_wx}) {
            // Each round holds the pay-password check, confirms, leaves the screen and then
            // releases it; with no assertions, the test passes when the late answer raises
            // nothing.
            backend.hold("User/is_set_safe_password");
            click(main, panel);
            FragmentActivity screen = next(main);
            type(screen, R.id.mobile_edit, "12345678");
            click(screen, R.id.btn_confirm);
            leave(screen);
            release("User/is_set_safe_password");
        }
    }
}
