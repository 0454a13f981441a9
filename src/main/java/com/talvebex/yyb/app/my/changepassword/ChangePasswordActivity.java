/*
 * Hosts the password-change screen. onCreate sets the toolbar title and attaches a
 * ChangePasswordFragment to the content container, and start launches this activity from a given
 * caller activity.
 */
package com.talvebex.yyb.app.my.changepassword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class ChangePasswordActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改密码");

        // Looking for an existing fragment first keeps a single instance when the activity is
        // recreated, because the fragment manager has already restored the fragment by this point.
        ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if(changePasswordFragment == null){
            changePasswordFragment = ChangePasswordFragment.newInstance();
            addFragment(changePasswordFragment);
        }
    }

    public static final void start(Activity activity){
        Intent intent = new Intent(activity,ChangePasswordActivity.class);
        activity.startActivity(intent);
    }
}
