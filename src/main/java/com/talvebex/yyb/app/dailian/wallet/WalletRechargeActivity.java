/*
 * Hosts WalletRechargeFragment in the toolbar container and passes the "amount" extra set by start
 * into the fragment's arguments; a missing extra becomes 0.
 */
package com.talvebex.yyb.app.dailian.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class WalletRechargeActivity extends ToolbarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("充值");
        int amount = getIntent().getIntExtra("amount", 0);

        // After recreation the fragment manager restores the old fragment, so a new one is added
        // only when the container is empty, never a second time.
        WalletRechargeFragment fragment = (WalletRechargeFragment) getSupportFragmentManager().
                findFragmentById(getFragmentContentId());
        if (fragment == null) {
            fragment = WalletRechargeFragment.newInstance(amount);
            addFragment(fragment);
        }
    }

    public static void start(Activity activity, int amount) {
        Intent i = new Intent(activity, WalletRechargeActivity.class);
        i.putExtra("amount", amount);
        activity.startActivity(i);
    }
}
