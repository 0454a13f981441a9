/*
 * Hosts DlPasswordFragment under a toolbar titled for the payment password, and start() opens it
 * from another activity.
 */
package com.talvebex.yyb.app.dailian.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class DlPasswordActivity extends ToolbarActivity {

    public static final void start(Activity activity) {
        Intent i = new Intent(activity, DlPasswordActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("支付密码");
        DlPasswordFragment fragment = (DlPasswordFragment) getSupportFragmentManager().findFragmentById
                (getFragmentContentId());
        // A recreated activity gets its fragment back from the fragment manager, so a new one is
        // added only when none is found.
        if (fragment == null) {
            fragment = DlPasswordFragment.newInstance();
            addFragment(fragment);
        }
    }

}
