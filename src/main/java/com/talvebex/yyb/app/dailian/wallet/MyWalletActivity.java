/*
 * Shows MyWalletFragment under a toolbar whose sub action opens MyRechargeListActivity, and
 * `start` launches it. The fragment is added only when the content container is empty, so a
 * recreated activity keeps its restored instance.
 */
package com.talvebex.yyb.app.dailian.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvebex.yyb.base.ToolbarActivity;

public class MyWalletActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("钱包");
        setSub("明细");
        MyWalletFragment fragment = (MyWalletFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (fragment == null) {
            fragment = MyWalletFragment.newInstance();
            addFragment(fragment);
        }
        // Set on every onCreate, including after recreation, because click listeners are not
        // restored with saved state.
        setSubOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyRechargeListActivity.start(MyWalletActivity.this);
            }
        });
    }

    public static final void start(Activity activity) {
        Intent i = new Intent(activity, MyWalletActivity.class);
        activity.startActivity(i);
    }

}
