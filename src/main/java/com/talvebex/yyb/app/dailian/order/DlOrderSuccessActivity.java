/*
 * Hosts DlOrderSuccessFragment under a fixed title; start launches it from any Activity with no
 * extras.
 */
package com.talvebex.yyb.app.dailian.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class DlOrderSuccessActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("接单成功");
        // After recreation, the fragment manager already holds the fragment, so a new one is added
        // only when the content container is empty.
        DlOrderSuccessFragment fragment = (DlOrderSuccessFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (fragment == null) {
            fragment = DlOrderSuccessFragment.newInstance();
            addFragment(fragment);
        }
    }

    public static final void start(Activity activity) {
        Intent i = new Intent(activity, DlOrderSuccessActivity.class);
        activity.startActivity(i);
    }

}
