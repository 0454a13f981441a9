/*
 * Hosts SearchGameFragment in a screen built from activity_search_game, with content_fragment as
 * the fragment container. onCreate looks in that container first and adds a new fragment only when
 * it is empty, so a restored instance is reused rather than duplicated.
 */
package com.talvebex.yyb.app.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.R;
import com.talvebex.yyb.base.BaseActivity;

public class SearchGameActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_game;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.content_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchGameFragment searchGameFragment = (SearchGameFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (searchGameFragment == null) {
            searchGameFragment = SearchGameFragment.newInstance();
            addFragment(searchGameFragment);
        }
    }

    /**
     * Starts the screen with no extras.
     */
    public static final void start(Activity activity) {
        Intent intent = new Intent(activity, SearchGameActivity.class);
        activity.startActivity(intent);

    }

}
