/*
 * Hosts MyServiceTipsFragment under a fixed title. start writes the id, status and order extras,
 * and onCreate reads them back under the same keys and passes them to
 * MyServiceTipsFragment.newInstance, which keeps them as fragment arguments.
 */
package com.talvebex.yyb.app.dailian.myabout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

/**
 * 温馨提示界面
 */

public class MyServiceTipsActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("温馨提示");

        String id = getIntent().getStringExtra("id");
        String status = getIntent().getStringExtra("status");
        String order = getIntent().getStringExtra("order");

        MyServiceTipsFragment fragment = (MyServiceTipsFragment) getSupportFragmentManager()
                .findFragmentById(getFragmentContentId());
        // A new fragment is built only when the container holds none, so a recreated activity
        // keeps its restored fragment and arguments instead of adding a second one.
        if (fragment == null) {
            fragment = MyServiceTipsFragment.newInstance(id,status,order);

            addFragment(fragment);
        }
    }

    public static void start(Activity activity,String id,String status,String order ) {
        Intent i = new Intent(activity, MyServiceTipsActivity.class);

        i.putExtra("id",id);
        i.putExtra("status",status);
        i.putExtra("order",order);

        activity.startActivity(i);
    }


}
