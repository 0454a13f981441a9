/*
 * Exercises the account flows reached from the main screen: logging in and out, refusing bad
 * input, quick and phone registration, SMS password recovery, the storage permission prompt, the
 * verification-code countdown, and backend answers that arrive after a screen has gone. Each test
 * creates its own account or phone number, starts the app and drives views by id. It then checks
 * toasts or screen text together with the backend records. Small static helpers type into fields,
 * press the login button and pick a page of the register screen's pager.
 */
package com.talvebex.yyb.app.my;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvebex.yyb.BackendTest;
import com.talvebex.yyb.R;
import com.talvebex.yyb.app.main.MainActivity;
import com.talvebex.yyb.app.my.register.RegisterActivity;
import com.talvebex.yyb.config.UserSetting;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, log out, register and retrieve a password, from the 我的 tab. */
public class AccountTest extends BackendTest {

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Fills both fields before pressing the button, so a test can pass an empty string for either
     * one to reach its validation.
     */
    private static void login(MainActivity main, String account, String password) {
        type(main, R.id.account_edit, account);
        type(main, R.id.password_edit, password);
        click(main, R.id.progress_button);
    }

    /** The page of the register screen's pager: 0 手机注册, 1 快速注册. */
    private static View page(RegisterActivity register, int tab) {
        ((TabLayout) register.findViewById(R.id.register_tab_layout)).getTabAt(tab).select();
        // Finds the selected tab's fragment by simple class name among those the manager holds,
        // skipping null slots; if none matches, the AssertionError names the tab.
        for (Fragment f : register.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getClass().getSimpleName().equals(tab == 0 ? "MobileRegisterFragment" : "NormalRegisterFragment")) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + tab);
    }

    /**
     * This overload works on a page view, which is what page() returns; the Activity form comes
     * from BackendTest.
     */
    private static void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }


    @Test
    public void logsInToTheProfileCentreAndOutFromBothScreens() {
        String account = newAccount("secret1");
        // The nickname goes on the backend record before the app starts, so the profile centre can
        // show it after login.
        backend.record("users", "account", account).put("nickname", "小明");
        MainActivity main = startApp(3);
        login(main, account, "secret1");
        waitToast("登陆成功~");
        waitText(screen(main), "账号: " + account);
        assertTrue(textsOf(screen(main)).contains("小明"));
        // The stored user ID must equal the backend's id for the account, and the clipboard is
        // expected to hold the account after login.
        assertEquals(backend.user(account, "id"), UserSetting.getInstance(main).getUserID());
        assertEquals(account, ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        click(main, R.id.logout_button);
        waitText(screen(main), "忘记密码");
        assertFalse(UserSetting.getInstance(main).isLogin());

        login(main, account, "secret1");
        waitText(screen(main), "账号: " + account);
        click(main, R.id.person_info);
        // The second logout goes through the person-info screen, which must finish and leave the
        // main screen on the login form again.
        Activity info = next(main);
        click(info, R.id.btn_logout);
        assertTrue(info.isFinishing());
        waitText(screen(main), "忘记密码");
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        String account = newAccount("secret1");
        MainActivity main = startApp(3);
        // Checks run in this order: empty account, then empty password, then a wrong password; the
        // last one must leave the login form on screen.
        login(main, "", "secret1");
        waitToast("请输入账号信息");
        login(main, account, "");
        waitToast("请输入密码");
        login(main, account, "wrong-pass");
        waitToast("账号或密码错误");
        assertTrue(textsOf(screen(main)).contains("忘记密码"));
    }

    @Test
    public void quickRegisteredAccountLogsIn() {
        MainActivity main = startApp(3);
        click(main, R.id.register_text);
        RegisterActivity register = next(main);
        View quick = page(register, 1);
        // The quick page prefills an account, and the regex requires exactly eight digits, e.g.
        // 12345678.
        String account = ((EditText) quick.findViewById(R.id.account_edit)).getText().toString();
        assertTrue(account.matches("\\d{8}"));
        type(quick, R.id.password_edit, "secret1");
        click(quick.findViewById(R.id.register_button));
        waitToast("注册成功");
        assertTrue(register.isFinishing());
        assertEquals("secret1", backend.user(account, "password"));

        login(main, account, "secret1");
        waitToast("登陆成功~");
    }

    @Test
    public void takenAccountOrShortPasswordIsRefused() {
        String taken = newAccount("secret1");
        MainActivity main = startApp(3);
        click(main, R.id.register_text);
        View quick = page(next(main), 1);
        type(quick, R.id.account_edit, taken);
        // 12345 has five characters, under the six that the 6-15 range allows; secret2 has seven,
        // so the second attempt gets past the length check to the taken-account check.
        type(quick, R.id.password_edit, "12345");
        click(quick.findViewById(R.id.register_button));
        waitToast("密码的有效长度为6-15位");
        type(quick, R.id.password_edit, "secret2");
        click(quick.findViewById(R.id.register_button));
        waitToast("该账号已被注册");
        // The taken account's password must still be secret1, so the refused attempt wrote
        // nothing.
        assertEquals("secret1", backend.user(taken, "password"));
    }

    @Test
    public void phoneRegistersWithTheSentCodeOnly() {
        String phone = phone();
        MainActivity main = startApp(3);
        click(main, R.id.register_text);
        RegisterActivity register = next(main);
        View mobile = page(register, 0);
        type(mobile, R.id.mobile_edit, phone);
        type(mobile, R.id.password_edit, "secret1");
        // Submitting before any code was requested must be refused with 请输入验证码.
        click(mobile.findViewById(R.id.progress_button));
        waitToast("请输入验证码");
        click(mobile.findViewById(R.id.ver_code_button));
        waitToast("验证码已发送到您手机");
        String code = backend.smsCode(phone);
        // Picks a code that always differs from the sent one: if the sent code is 000000 it types
        // 111111, otherwise 000000.
        type(mobile, R.id.ver_code_edit, code.equals("000000") ? "111111" : "000000");
        click(mobile.findViewById(R.id.progress_button));
        waitToast("验证码错误");
        type(mobile, R.id.ver_code_edit, code);
        click(mobile.findViewById(R.id.progress_button));
        waitToast("注册成功");
        assertTrue(register.isFinishing());
        assertEquals(phone, backend.user(phone, "phone"));

        login(main, phone, "secret1");
        waitToast("登陆成功~");
    }

    @Test
    public void forgottenPasswordIsResetBySms() {
        String account = newAccount("secret1"), phone = phone();
        // Linking a phone to the account sends the recovery down the SMS path, in contrast to the
        // service page of accountWithoutPhoneGetsTheServicePage.
        backend.record("users", "account", account).put("phone", phone);
        MainActivity main = startApp(3);
        type(main, R.id.account_edit, account);
        click(main, R.id.retrieve_password_text);
        Activity retrieve = next(main);
        click(retrieve, R.id.next_button);
        // The screen masks the middle of the number: characters 0-2, four stars, then everything
        // from index 7, so 12345678901 shows as 123****8901.
        waitText(screen(retrieve), phone.substring(0, 3) + "****" + phone.substring(7));
        click(retrieve, R.id.btn_ver_code);
        waitToast("验证码已发到您手机");
        type(retrieve, R.id.vail_edit, backend.smsCode(phone));
        type(retrieve, R.id.password_edit, "newpass1");
        type(retrieve, R.id.re_password_edit, "newpass2");
        // Mismatched passwords are reported as an error on the repeat field, not as a toast.
        click(retrieve, R.id.next_button);
        assertEquals("密码不一致", ((EditText) retrieve.findViewById(R.id.re_password_edit)).getError().toString());
        type(retrieve, R.id.re_password_edit, "newpass1");
        click(retrieve, R.id.next_button);
        waitToast("找回密码成功");
        assertTrue(retrieve.isFinishing());

        login(main, account, "newpass1");
        waitToast("登陆成功~");
    }

    @Test
    public void accountWithoutPhoneGetsTheServicePage() {
        String account = newAccount("secret1");
        MainActivity main = startApp(3);
        type(main, R.id.account_edit, account);
        click(main, R.id.retrieve_password_text);
        Activity retrieve = next(main);
        click(retrieve, R.id.next_button);
        waitText(screen(retrieve), "加客服QQ : 800012345");
        assertTrue(textsOf(screen(retrieve)).contains("上班时间段：09:00-22:00"));
    }

    @Test
    public void storageIsAskedForAgainAfterADenial() {
        MainActivity main = startApp(3);
        // A rationale reported as true marks an earlier denial, and opening the register screen
        // must still request WRITE_EXTERNAL_STORAGE.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        click(main, R.id.register_text);
        RegisterActivity register = next(main);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(register).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aSecondTapOnTheCodeButtonRestartsTheCountdown() {
        MainActivity main = startApp(3);
        click(main, R.id.register_text);
        View mobile = page(next(main), 0);
        type(mobile, R.id.mobile_edit, phone());
        click(mobile.findViewById(R.id.ver_code_button));
        click(mobile.findViewById(R.id.ver_code_button));
        waitToast("验证码已发送到您手机");
        waitToast("验证码已发送到您手机");
        final long start = System.nanoTime();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 1500000000 ns is 1.5 seconds.
                return System.nanoTime() - start > 1500000000L;
            }
        });
        String left = ((TextView) mobile.findViewById(R.id.ver_code_button)).getText().toString();
        // The label is compared as a string, so 59 or 58 seconds passes and 57 fails: the second
        // tap must have set the count back.
        assertTrue(left, left.compareTo("倒计时58秒") >= 0); // one second, one tick
    }

    @Test
    public void answersAfterTheUserLeftAreDropped() {
        // There are no assertions, so the test passes when releasing the held answers after leave
        // raises nothing.
        String account = newAccount("secret1");
        MainActivity main = startApp(3);
        click(main, R.id.register_text);
        RegisterActivity register = next(main);
        View quick = page(register, 1);
        type(quick, R.id.password_edit, "secret1");
        // The register request is held before the click and released only after the screen was
        // left; the login request gets the same order on the main screen.
        backend.hold("user/register");
        click(quick.findViewById(R.id.register_button));
        leave(register);
        release("user/register");

        backend.hold("user/login");
        login(main, account, "secret1");
        leave(main);
        release("user/login");
    }
}
