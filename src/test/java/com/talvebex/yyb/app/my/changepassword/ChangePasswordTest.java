/*
 * Drives the change-password screen against the test backend: fill types the old password and the
 * new one twice into a newly built activity and presses the progress button. Each test then waits
 * for a toast and reads the stored password back from the backend.
 */
package com.talvebex.yyb.app.my.changepassword;

import android.widget.EditText;

import com.talvebex.yyb.BackendTest;
import com.talvebex.yyb.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChangePasswordTest extends BackendTest {

    /**
     * Each call builds its own activity, so the second fill in a test starts from empty fields.
     */
    private ChangePasswordActivity fill(String old, String password, String again) {
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_password)).setText(old);
        ((EditText) activity.findViewById(R.id.et_new_password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_renew_password)).setText(again);
        activity.findViewById(R.id.progress_button).performClick();
        return activity;
    }

    @Test
    public void loggedInUserChangesPassword() {
        String account = newAccount("oldpass1");
        loginAs(account);
        ChangePasswordActivity activity = fill("oldpass1", "newpass1", "newpass1");
        waitToast("修改密码成功");
        assertTrue(activity.isFinishing());
        assertEquals("newpass1", backend.user(account, "password"));
    }

    @Test
    public void wrongOldPasswordOrMismatchChangesNothing() {
        String account = newAccount("oldpass1");
        loginAs(account);
        fill("oldpass1", "newpass1", "newpass2");
        waitToast("两次输入的密码不一致");
        fill("wrongold", "newpass1", "newpass1");
        waitToast("修改密码失败");
        // Neither attempt may change anything: the stored password is still oldpass1 after both.
        assertEquals("oldpass1", backend.user(account, "password"));
    }
}
