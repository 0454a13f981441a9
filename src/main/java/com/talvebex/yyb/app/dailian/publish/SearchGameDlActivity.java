/*
 * Shows SearchGameDlFragment under a toolbar titled for choosing a game, reusing a fragment
 * already in the content container. start opens it for a result, which the fragment sets to
 * RESULT_OK with the picked item under "_seri".
 */
package com.talvebex.yyb.app.dailian.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class SearchGameDlActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("选择游戏");
        SearchGameDlFragment fragment = (SearchGameDlFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (fragment == null) {
            fragment = SearchGameDlFragment.newInstance();
            addFragment(fragment);
        }
    }

    public static final void start(Activity activity, int requestCode) {
        Intent i = new Intent(activity, SearchGameDlActivity.class);
        activity.startActivityForResult(i, requestCode);
    }
}
