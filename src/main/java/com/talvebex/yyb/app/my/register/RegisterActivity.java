/*
 * Hosts RegisterFragment under a toolbar titled for user registration. onCreate reuses a fragment
 * already in the content container and adds a new one only when none is found. start launches the
 * activity plainly, while startForResult launches it with request code 0 so the caller receives
 * the account and password that NormalRegisterFragment sets as the result.
 */
package com.talvebex.yyb.app.my.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class RegisterActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("用户注册");
        RegisterFragment registerFragment = (RegisterFragment) getSupportFragmentManager()
                .findFragmentById(getFragmentContentId());
        // Skipping the add when a fragment already exists avoids stacking a second copy after the
        // system restores state.
        if (registerFragment == null) {
            registerFragment = RegisterFragment.newInstance();
            addFragment(registerFragment);
        }
    }


    public static final void start(Activity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }

    public static final void startForResult(Activity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(intent,0);
    }
}
