/*
 * Opens a titled screen that shows a web page in WebviewFragment, with the URL and title passed as
 * intent extras.
 */
package com.talvebex.yyb.app.my.about;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class WebviewActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("_url");
        String title = getIntent().getStringExtra("_title");
        setTitle(title);
        //Fragment管理
        WebviewFragment webviewFragment =
                (WebviewFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        // Reuses a fragment restored after recreation instead of adding another.
        if (webviewFragment == null) {
            webviewFragment = WebviewFragment.newInstance(url);
            addFragment(webviewFragment);
        }
    }
    /**
     * The extra keys written here must match the ones read in onCreate.
     */
    public static final void start(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("_url", url);
        intent.putExtra("_title", title);
        activity.startActivity(intent);
    }
}
