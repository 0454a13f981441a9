/*
 * Shows the price calculator screen under a toolbar by hosting a PriceDlFragment in the content
 * container.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class PriceDlActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("价格计算器");
        // A fragment restored by the fragment manager after recreation is reused; a new one is
        // added only when none exists, so none is duplicated.
        PriceDlFragment myFragment = (PriceDlFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (myFragment == null) {
            myFragment = PriceDlFragment.newInstance();
            addFragment(myFragment);
        }
    }

    public final static void start(Activity activity) {
        Intent i = new Intent(activity, PriceDlActivity.class);
        activity.startActivity(i);
    }
}
