/*
 * Hosts the recharge history list under a titled toolbar; start opens it from any activity.
 */
package com.talvebex.yyb.app.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class RechargeListActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("充值明细");

        // After recreation the fragment manager already holds the list fragment, so a new one is
        // added only when none is found.
        RechargeListFragment rechargeListFragment =
                (RechargeListFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (rechargeListFragment == null ){
            rechargeListFragment = RechargeListFragment.newInstance();
            addFragment(rechargeListFragment);
        }
    }

    public static final void start(Activity activity){
        Intent intent = new Intent(activity,RechargeListActivity.class);
        activity.startActivity(intent);
    }
}
