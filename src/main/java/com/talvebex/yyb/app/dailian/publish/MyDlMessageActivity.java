/*
 * Hosts MyDlMessageFragment under the "消息" title and passes on the levelingId extra that start
 * puts into the launching intent.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class MyDlMessageActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("消息");
        // On recreation the restored fragment keeps its own saved arguments, so the extra read
        // here matters only when a fragment is first created.
        String levelingId = getIntent().getStringExtra("levelingId");
        MyDlMessageFragment fragment = (MyDlMessageFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (fragment == null) {
            fragment = MyDlMessageFragment.newInstance(levelingId);
            addFragment(fragment);
        }
    }

    public static void start(Activity activity, String levelingId) {
        Intent i = new Intent(activity, MyDlMessageActivity.class);
        i.putExtra("levelingId", levelingId);
        activity.startActivity(i);
    }
}
