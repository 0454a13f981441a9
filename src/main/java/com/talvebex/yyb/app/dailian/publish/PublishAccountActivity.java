/*
 * Hosts a PublishAccountFragment under a fixed title and passes it the "id" extra given to start.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.talvebex.yyb.base.ToolbarActivity;

    public class PublishAccountActivity extends ToolbarActivity{

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setTitle("代练发布");
            String id = getIntent().getStringExtra("id");
            // Reuses a fragment already in the container, for example after recreation, so it is
            // not added twice; newInstance runs only when none is found.
            PublishAccountFragment fragment = (PublishAccountFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
            if (null == fragment) {
                fragment = PublishAccountFragment.newInstance(id);
                addFragment(fragment);
            }
            // Keeps the soft keyboard hidden when the screen opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        /**
         * The id is read back in onCreate under the same "id" key.
         */
        public static void start(Activity context, String id) {
            Intent starter = new Intent(context, PublishAccountActivity.class);
            starter.putExtra("id", id);
            context.startActivity(starter);
        }
    }
