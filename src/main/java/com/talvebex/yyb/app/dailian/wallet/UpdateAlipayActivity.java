/*
 * Shows UpdateAlipayFragment under a titled toolbar, and `start` launches it from any Activity.
 * The fragment is created only when none is found in the content container, so recreation reuses
 * the restored one.
 */
package com.talvebex.yyb.app.dailian.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class UpdateAlipayActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("绑定支付宝");
        UpdateAlipayFragment fragment = (UpdateAlipayFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (fragment == null) {
            fragment = UpdateAlipayFragment.newInstance();
            addFragment(fragment);
        }
    }

    public static final void start(Activity activity) {
        Intent i = new Intent(activity, UpdateAlipayActivity.class);
        activity.startActivity(i);
    }
}
