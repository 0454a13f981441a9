/*
 * Shows SearchDlFragment under a toolbar titled for choosing a game. The fragment is looked up in
 * the content container first, so one already restored there is reused and a new one is added only
 * when none exists.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class SearchDlActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("请选择游戏");
        SearchDlFragment fragment = (SearchDlFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (fragment == null) {
            fragment = SearchDlFragment.newInstance();
            addFragment(fragment);
        }
    }

    public static final void start(Activity activity) {
        Intent intent = new Intent(activity, SearchDlActivity.class);
        activity.startActivity(intent);
    }
}
