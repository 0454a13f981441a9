/*
 * Hosts MyOrderLogFragment for one order, passing the id and status strings from the launching
 * Intent into it.
 */
package com.talvebex.yyb.app.dailian.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class MyOrderLogActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("获取账号");

        String id = getIntent().getStringExtra("id");
        String status = getIntent().getStringExtra("status");

        // A fragment already in the container, as after recreation, is kept rather than added
        // again and keeps its original arguments.
        MyOrderLogFragment fragment = (MyOrderLogFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());

        if (fragment == null) {
            fragment = MyOrderLogFragment.newInstance(id, status);
            addFragment(fragment);
        }

    }

    /**
     * The extra keys "id" and "status" must match what onCreate reads.
     */
    public static void start(Activity activity, String id, String status) {
        Intent i = new Intent(activity, MyOrderLogActivity.class);
        i.putExtra("id", id);
        i.putExtra("status", status);
        activity.startActivity(i);
    }

}
