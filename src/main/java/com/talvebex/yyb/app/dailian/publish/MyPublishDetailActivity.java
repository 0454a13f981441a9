/*
 * Shows MyPublishDetailFragment for one order under a titled toolbar, reading the order id and
 * status from the intent that start builds.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class MyPublishDetailActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("代练详情");

        // Both extras are null if the activity is launched without start; they are passed to the
        // fragment unchecked.
        String id = getIntent().getStringExtra("id");
        String status = getIntent().getStringExtra("status");

        MyPublishDetailFragment fragment  = (MyPublishDetailFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (fragment == null) {
            fragment = MyPublishDetailFragment.newInstance(id,status);
            addFragment(fragment);
        }
    }

    /**
     * The status extra carries whatever string the caller passes; the adapter sends status_text.
     */
    public static final void start(Activity activity, String id, String status){
        Intent i = new Intent(activity,MyPublishDetailActivity.class);
        i.putExtra("id",id);
        i.putExtra("status",status);
        activity.startActivity(i);
    }
}
