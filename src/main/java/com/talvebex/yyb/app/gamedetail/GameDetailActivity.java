/*
 * Reads the game id from the intent and requests that game's detail. Once the reply parses into
 * GameDetailResponseData, it adds GameDetailMainFragment built from it.
 */
package com.talvebex.yyb.app.gamedetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.BaseActivity;
import com.talvebex.yyb.entity.response.GameDetailResponseData;
import com.talvebex.yyb.utils.PropUtils;
import com.talvebex.yyb.utils.ToastUtils;

/**
 * Loads the game of the "_game_id" extra and shows it in GameDetailMainFragment, which brings its
 * own toolbar.
 */
public class GameDetailActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_game_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity has its fragment already.
        if (getSupportFragmentManager().findFragmentById(getFragmentContentId()) == null) {
            // start() is the only place shown that puts this extra.
            String gameId = getIntent().getStringExtra("_game_id");
            ApiService.getInstance().getGameDetail(gameId, PropUtils.getConfigFromApk().getPromote_id(), new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    GameDetailResponseData data = JSON.parseObject(response, GameDetailResponseData.class);
                    // The fragment appears only after the network reply; until then the screen
                    // shows just the activity layout.
                    addFragment(GameDetailMainFragment.newInstance(data));
                }

                @Override
                protected void onFailure(String msg) {
                    // On failure no fragment is added and the screen stays as it is, apart from
                    // the toast.
                    ToastUtils.show(GameDetailActivity.this, msg);
                }
            });
        }
    }

    /**
     * The id goes under the _game_id key that onCreate reads.
     */
    public static void start(Activity activity, String gameId) {
        Intent intent = new Intent(activity, GameDetailActivity.class);
        intent.putExtra("_game_id", gameId);
        activity.startActivity(intent);
    }
}
