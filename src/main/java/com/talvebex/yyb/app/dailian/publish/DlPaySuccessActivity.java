/*
 * Hosts DlPaySuccessFragment in the content container under the "支付成功" title; start opens it from
 * any activity.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class DlPaySuccessActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("支付成功");
        // After recreation the fragment manager has already restored the fragment into the content
        // container, so a new one is added only when none is found.
        DlPaySuccessFragment fragment = (DlPaySuccessFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (fragment == null) {
            fragment = DlPaySuccessFragment.newInstance();
            addFragment(fragment);
        }
    }

    public static final void start(Activity activity) {
        Intent i = new Intent(activity, DlPaySuccessActivity.class);
        activity.startActivity(i);
    }
}
