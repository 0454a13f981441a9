/*
 * Shows a MyTixianListFragment under a titled toolbar, and `start` launches it from any Activity.
 * onCreate first looks for the fragment in the content container, so a recreated activity keeps
 * its restored fragment instead of adding a second one.
 */
package com.talvebex.yyb.app.dailian.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class MyTixianListActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提现明细");
        MyTixianListFragment tixianListFragment = (MyTixianListFragment) getSupportFragmentManager()
                .findFragmentById(getFragmentContentId());
        if (tixianListFragment == null) {
            tixianListFragment = MyTixianListFragment.newInstance();
            addFragment(tixianListFragment);
        }
    }

    public static final void start(Activity activity) {
        Intent intent = new Intent(activity, MyTixianListActivity.class);
        activity.startActivity(intent);
    }
}
