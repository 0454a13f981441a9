/*
 * Hosts SetQqFragment under a fixed title; start launches it with no extras.
 */
package com.talvebex.yyb.app.dailian.myabout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

/**
 * 绑定QQ界面
 */

public class SetQqActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("绑定QQ");
        SetQqFragment fragment = (SetQqFragment) getSupportFragmentManager()
                .findFragmentById(getFragmentContentId());
        // A recreated activity already has the restored fragment in its container, so a second one
        // is not added.
        if (fragment == null) {
            fragment = SetQqFragment.newInstance();

            addFragment(fragment);
        }
    }

    public static void start(Activity activity) {
        Intent i = new Intent(activity, SetQqActivity.class);

        activity.startActivity(i);
    }
}
