/*
 * Hosts RePublishFragment for the order id passed in the intent, under a fixed title.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class RePublishActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("更新时间");
        String id = getIntent().getStringExtra("id");
        // Reuses a fragment already restored into the content container, so re-creation does not
        // add a second copy.
        RePublishFragment fragment = (RePublishFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (fragment == null) {
            fragment = RePublishFragment.newInstance(id);
            addFragment(fragment);
        }
    }

    /**
     * Callers pass the order id here, and onCreate reads it back under the key "id".
     */
    public static void start(Activity activity, String id) {
        Intent i = new Intent(activity, RePublishActivity.class);
        i.putExtra("id", id);
        activity.startActivity(i);
    }
}
