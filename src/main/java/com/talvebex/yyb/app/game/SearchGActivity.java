/*
 * Opens a game picker titled "请选择游戏" that hosts SearchGFragment. A new fragment is added only when
 * the container has none, so a restored one is kept.
 */
package com.talvebex.yyb.app.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class SearchGActivity extends ToolbarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("请选择游戏");
        SearchGFragment searchGFragment = (SearchGFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (searchGFragment == null) {
            searchGFragment = SearchGFragment.newInstance();
            addFragment(searchGFragment);
        }
    }


    /**
     * Passes no extras, because the fragment takes no arguments.
     */
    public static final void start(Activity activity) {
        Intent intent = new Intent(activity, SearchGActivity.class);
        activity.startActivity(intent);

    }
}
