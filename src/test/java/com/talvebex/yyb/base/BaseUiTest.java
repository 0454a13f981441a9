/*
 * Checks two base-class services, with ChangePasswordActivity serving only as a host. The
 * activity's updateUserSetting and logout must reach an attached BaseFragment through
 * onUserStatusChanged, and PayFragment must pass the pad's digits to its callback once six are
 * typed.
 */
package com.talvebex.yyb.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.talvebex.yyb.BackendTest;
import com.talvebex.yyb.R;
import com.talvebex.yyb.app.dailian.publish.dialog.PayFragment;
import com.talvebex.yyb.app.my.changepassword.ChangePasswordActivity;
import com.talvebex.yyb.entity.events.LoginEvent;
import com.talvebex.yyb.entity.response.LoginResponseData;
import com.talvebex.yyb.view.PayPwdView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseUiTest extends BackendTest {

    /**
     * A minimal BaseFragment that records isLogin each time the login status changes; it borrows
     * fragment_pay as its layout and builds nothing in initView.
     */
    public static class Listening extends BaseFragment {
        final List<Boolean> seen = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_pay;
        }

        @Override
        protected void initView(View view, Bundle savedInstanceState) {
        }

        @Override
        public void onUserStatusChanged(LoginEvent event) {
            seen.add(isLogin());
        }
    }

    @Test
    public void loginAndLogoutReachRegisteredFragments() {
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        Listening fragment = new Listening();
        // commitNow attaches the fragment before updateUserSetting runs, so it is there when the
        // status event is sent.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "listening").commitNow();

        LoginResponseData data = new LoginResponseData();
        data.setUser_id("77");
        data.setAccount("someone");
        activity.updateUserSetting(data);
        assertTrue(fragment.isLogin());
        assertEquals("77", fragment.getUserID());
        activity.logout();
        assertFalse(fragment.isLogin());
        // There is one entry per change, in order: logged in after updateUserSetting, then logged
        // out after logout.
        assertEquals("[true, false]", fragment.seen.toString());
    }

    @Test
    public void payPadHandsOnTheSixDigits() {
        FragmentActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        final List<String> typed = new ArrayList<>();
        PayFragment pay = new PayFragment();
        pay.setTitle("请输入支付密码");
        pay.setPaySuccessCallBack(new PayPwdView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                typed.add(result);
            }
        });
        pay.show(activity.getSupportFragmentManager(), "pay");
        // Committing the dialog and idling the main looper create its view, which getView needs
        // below.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PayPwdView pad = pay.getView().findViewById(R.id.pay_pwd_view);
        pad.setText("12345");
        // Five digits are not enough to trigger the callback.
        assertTrue(typed.isEmpty());
        pad.append("6");
        pad.append("7");
        // The sixth digit completes 123456 and calls back once; the seventh adds no second call.
        assertEquals("[123456]", typed.toString());
    }
}
