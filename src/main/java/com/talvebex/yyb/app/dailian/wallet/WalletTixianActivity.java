/*
 * Hosts WalletTixianFragment under the toolbar, adding it only when the container has none, and
 * turns the toolbar's subtitle into a link to MyTixianListActivity. start passes no extras; the
 * fragment gets its data from MyApp.sUserBean and getUserInfo.
 */
package com.talvebex.yyb.app.dailian.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvebex.yyb.base.ToolbarActivity;

public class WalletTixianActivity extends ToolbarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("钱包提现");
        setSub("提现明细");
        WalletTixianFragment fragment = (WalletTixianFragment) getSupportFragmentManager().
                findFragmentById(getFragmentContentId());
        if (fragment == null) {
            fragment = WalletTixianFragment.newInstance();
            addFragment(fragment);
        }
        // The listener is set on every creation, including recreation, unlike the fragment, which
        // is reused.
        setSubOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTixianListActivity.start(getActivity());
            }
        });
    }

    public static final void start(Activity activity) {
        Intent i = new Intent(activity, WalletTixianActivity.class);
        activity.startActivity(i);
    }
}
