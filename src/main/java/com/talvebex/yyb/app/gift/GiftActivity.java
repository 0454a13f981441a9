/*
 * Screen that hosts a GiftFragment for one game, taking the game's id and name from its launch
 * intent. start writes both as extras, and onCreate reads them back only when its content
 * container holds no fragment yet.
 */
package com.talvebex.yyb.app.gift;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class GiftActivity extends ToolbarActivity {

    /**
     * 启动activity
     */
    public static final void start(Activity activity, String gameID, String gameName) {
        // The extra keys here must match the ones onCreate reads.
        Intent intent = new Intent(activity, GiftActivity.class);
        intent.putExtra("_game_name", gameName);
        intent.putExtra("_game_id", gameID);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("领取礼包");
        // After a configuration change the fragment manager has already restored the fragment, so
        // it is looked up first, and a new one is added only when none is found.
        GiftFragment giftFragment = (GiftFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (giftFragment == null) {
            String gameID = getIntent().getStringExtra("_game_id");
            String gameName = getIntent().getStringExtra("_game_name");
            giftFragment = GiftFragment.newInstance(gameID, gameName);
            addFragment(giftFragment);
        }
    }


}
