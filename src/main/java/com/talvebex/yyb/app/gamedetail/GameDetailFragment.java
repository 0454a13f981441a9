/*
 * Renders one GameDetailResponseData passed as a serializable argument: text fields, the icon
 * through ImageUtils, a horizontal screenshot list through GameScreenShotAdapter, and a gift link
 * that opens GiftActivity with the game's id and name.
 */
package com.talvebex.yyb.app.gamedetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvebex.yyb.R;
import com.talvebex.yyb.app.gift.GiftActivity;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.GameDetailResponseData;
import com.talvebex.yyb.utils.ImageUtils;

/**
 * Detail tab of a game: icon, name, type and size, the screenshots (a tap zooms) and the
 * introduction, with a way to the game's gifts.
 */
public class GameDetailFragment extends BaseFragment {

    public static GameDetailFragment newInstance(GameDetailResponseData data) {
        Bundle args = new Bundle();
        // The whole detail object travels in the arguments, so the fragment is restored with it
        // and needs no new request.
        args.putSerializable("_game_detail", data);
        GameDetailFragment fragment = new GameDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_detail;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Requires the argument set by newInstance; without it getArguments() is null and this
        // line throws.
        final GameDetailResponseData data = (GameDetailResponseData) getArguments().getSerializable("_game_detail");
        ImageUtils.bind(getContext(), findViewById(R.id.iv_game_icon), data.getIcon());
        ((TextView) findViewById(R.id.tv_game_name)).setText(data.getName());
        ((TextView) findViewById(R.id.tv_game_type)).setText(data.getType_name() + " | " + data.getSize());
        ((TextView) findViewById(R.id.tv_introduction)).setText(data.getIntroduction());

        RecyclerView recyclerView = findViewById(R.id.rv_screen_shot);
        // Horizontal and not reversed, so the screenshots scroll sideways in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new GameScreenShotAdapter(getActivity(), data.getScreenshots()));

        findViewById(R.id.tv_game_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the id and name captured when the view was built.
                GiftActivity.start(getActivity(), data.getId(), data.getName());
            }
        });
    }
}
