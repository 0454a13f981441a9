/*
 * Shows one order's details. start puts the order id in the "id" extra, and onCreate passes it to
 * DlDetailFragment.newInstance, reusing any fragment already restored into the container.
 */
package com.talvebex.yyb.app.dailian.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class DlDetailActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("代练详情");

        // The value is null if the activity was launched without that extra, and it is passed on
        // to the fragment unchanged.
        String id = getIntent().getStringExtra("id");

        DlDetailFragment fragment = (DlDetailFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (fragment == null) {
            fragment = DlDetailFragment.newInstance(id);
            addFragment(fragment);
        }
    }

    public static final void start(Activity activity, String id) {
        Intent i = new Intent(activity, DlDetailActivity.class);
        i.putExtra("id", id);
        activity.startActivity(i);
    }
}
