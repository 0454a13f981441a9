package com.talvebex.yyb.app.dailian.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

/**
 * 我的充值列表页面
 */

public class MyRechargeListActivity extends ToolbarActivity {

    public static final void start(Activity activity) {
        Intent intent = new Intent(activity, MyRechargeListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("交易明细");
        MyRechargeListFragment rechargeListFragment = (MyRechargeListFragment) getSupportFragmentManager()
                .findFragmentById(getFragmentContentId());
        // Reuse a restored fragment instead of stacking a second one after recreation.
        if (rechargeListFragment == null) {
            rechargeListFragment = MyRechargeListFragment.newInstance();
            addFragment(rechargeListFragment);
        }
    }

}
