/*
 * Shows WalletCardFragment under a titled toolbar, and `start` launches it from any Activity. A
 * fragment is added only when the content container holds none, so a recreated activity keeps its
 * restored one.
 */
package com.talvebex.yyb.app.dailian.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class WalletCardActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("实名认证");
        WalletCardFragment fragment = (WalletCardFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (fragment == null) {
            fragment = WalletCardFragment.newInstance();
            addFragment(fragment);
        }
    }

    public static final void start(Activity activity){
        Intent i = new Intent(activity,WalletCardActivity.class);
        activity.startActivity(i);
    }
}
