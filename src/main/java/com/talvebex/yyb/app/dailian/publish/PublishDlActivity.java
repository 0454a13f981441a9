/*
 * Opens the publish screen by hosting a PublishDlFragment and passing it the id taken from the
 * launching intent.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.talvebex.yyb.base.ToolbarActivity;

/**
 * 代练发布
 */

public class PublishDlActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("代练发布");

        // This is null when the intent has no such extra, and it is handed to the fragment
        // unchanged.
        String id = getIntent().getStringExtra("id");

        PublishDlFragment fragment = (PublishDlFragment) getSupportFragmentManager()
                .findFragmentById(getFragmentContentId());

        // After recreation the existing fragment is restored, so a new one is added only when the
        // content container holds none.
        if (fragment == null) {
            fragment = PublishDlFragment.newInstance(id);
            addFragment(fragment);
        }

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Stores id under the same key that onCreate reads.
     */
    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, PublishDlActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

}
