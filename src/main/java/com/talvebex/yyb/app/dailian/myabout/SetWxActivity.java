/*
 * Hosts SetWxFragment under a fixed title; start launches it with no extras.
 */
package com.talvebex.yyb.app.dailian.myabout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

/**
 * 绑定微信界面
 */

public class SetWxActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("绑定微信");
        SetWxFragment fragment = (SetWxFragment) getSupportFragmentManager()
                .findFragmentById(getFragmentContentId());
        // A recreated activity already has the restored fragment in its container, so a second one
        // is not added.
        if (fragment == null) {
            fragment = SetWxFragment.newInstance();

            addFragment(fragment);
        }
    }

    public static void start(Activity activity) {
        Intent i = new Intent(activity, SetWxActivity.class);

        activity.startActivity(i);
    }
}
