/*
 * Hosts the question-bank game list under a 答题 toolbar. onCreate adds a new DatiGameFragment only
 * when the container is empty, so after recreation the restored fragment is kept rather than a
 * second one being stacked on it.
 */
package com.talvebex.yyb.app.my.about;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

/**
 * 答题: the games that have a question bank.
 */
public class DatiGameActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("答题");
        DatiGameFragment fragment = (DatiGameFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (fragment == null) {
            fragment = DatiGameFragment.newInstance();
            addFragment(fragment);
        }
    }

    public static final void start(Activity activity) {
        Intent intent = new Intent(activity, DatiGameActivity.class);
        activity.startActivity(intent);
    }
}
