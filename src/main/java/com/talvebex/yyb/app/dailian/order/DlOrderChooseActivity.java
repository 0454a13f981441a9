/*
 * Hosts DlOrderChooseFragment as a filter screen under a toolbar; the fragment sets the activity's
 * result and finishes it.
 */
package com.talvebex.yyb.app.dailian.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class DlOrderChooseActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("筛选");

        // Reuses a fragment already in the container after recreation instead of adding a second
        // one.
        DlOrderChooseFragment fragment = (DlOrderChooseFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (fragment == null) {
            fragment = DlOrderChooseFragment.newInstance();
            addFragment(fragment);
        }
    }

    public static void start(Activity activity) {
        Intent i = new Intent(activity, DlOrderChooseActivity.class);
        activity.startActivity(i);
    }
}
