/*
 * Hosts the password-recovery flow under a toolbar titled for it, starting with
 * InputAccountFragment. The account passed to start travels as the "_user_account" extra into that
 * fragment's arguments. An existing fragment in the content container is reused instead of adding
 * another, and later steps swap it out through replaceFragment.
 */
package com.talvebex.yyb.app.my.retrievepassword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class RetrievePasswordActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("找回密码");

        InputAccountFragment inputAccountFragment = (InputAccountFragment) getSupportFragmentManager()
                .findFragmentById(getFragmentContentId());
        if (inputAccountFragment == null) {
            String account = getIntent().getStringExtra("_user_account");
            inputAccountFragment = InputAccountFragment.newInstance(account);
            addFragment(inputAccountFragment);
        }
    }

    public static final void start (Activity activity, String account){
        Intent intent = new Intent(activity, RetrievePasswordActivity.class);
        intent.putExtra("_user_account", account);
        activity.startActivity(intent);
    }
}
