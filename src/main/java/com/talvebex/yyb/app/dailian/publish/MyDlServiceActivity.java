/*
 * Hosts MyDlServiceFragment under the "联系客服" title and forwards the levelingId extra that start
 * sets.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

/**
 * 我的代练 联系客服
 */

public class MyDlServiceActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("联系客服");
        String levelingId = getIntent().getStringExtra("levelingId");
        // A fragment is created only when the content container is empty, so a recreated activity
        // keeps the restored fragment with its original levelingId argument.
        MyDlServiceFragment fragment = (MyDlServiceFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (fragment == null) {
            fragment = MyDlServiceFragment.newInstance(levelingId);
            addFragment(fragment);
        }
    }

    public static final void start(Activity activity, String levelingId) {
        Intent i = new Intent(activity, MyDlServiceActivity.class);
        i.putExtra("levelingId", levelingId);
        activity.startActivity(i);
    }
}
