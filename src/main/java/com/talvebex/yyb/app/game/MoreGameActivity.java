/*
 * Hosts a paged game list for one category, chosen by the integer extra "_game_recommend". Values
 * 1 to 4 each pick a toolbar title, and any other value keeps the generic list title. The same
 * value goes to MoreGameFragment. That fragment is created only when the container is still empty,
 * so a recreated activity keeps its restored fragment instead of stacking a second one.
 */
package com.talvebex.yyb.app.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class MoreGameActivity extends ToolbarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int recommend = getIntent().getIntExtra("_game_recommend", 0);
        String title = "游戏列表";
        switch (recommend) {
            case 1:
                title = "推荐游戏";

                break;
            case 2:
                title = "热门游戏";
                break;
            case 3:
                title = "最新游戏";
                break;
            case 4:
                title = "公益游戏";
                break;
        }
        setTitle(title);

        MoreGameFragment moreGameFragment = (MoreGameFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (moreGameFragment == null) {
            moreGameFragment = MoreGameFragment.newInstance(recommend);
            addFragment(moreGameFragment);
        }

    }

    /**
     * The caller supplies the category, which is stored under the same extra key that onCreate
     * reads.
     */
    public static final void start(Activity activity, int recommend) {
        Intent intent = new Intent(activity, MoreGameActivity.class);
        intent.putExtra("_game_recommend", recommend);

        activity.startActivity(intent);
    }


}
