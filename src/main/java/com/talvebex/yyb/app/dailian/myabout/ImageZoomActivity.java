/*
 * Hosts ImageZoomFragment for the address passed in the "url" extra, under a fixed title; start
 * writes that extra and onCreate reads it back under the same key.
 */
package com.talvebex.yyb.app.dailian.myabout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class ImageZoomActivity extends ToolbarActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("图片详情");

        String url = getIntent().getStringExtra("url");
        ImageZoomFragment fragment = (ImageZoomFragment) getSupportFragmentManager().
                findFragmentById(getFragmentContentId());
        // After recreation the fragment manager already holds the restored fragment, so a new one
        // is added only when the container is empty.
        if (fragment == null) {
            fragment = ImageZoomFragment.newInstance(url);
            addFragment(fragment);
        }

    }

    public static void start(Activity activity,String url) {
        Intent i = new Intent(activity, ImageZoomActivity.class);
        i.putExtra("url",url);

        activity.startActivity(i);
    }
}
