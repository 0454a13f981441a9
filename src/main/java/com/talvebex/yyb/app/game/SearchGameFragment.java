/*
 * Game search: at creation the list shows the hot-search games. A search tap sends one game-list
 * request, keeps only the games whose name contains the trimmed text, replaces the list and
 * switches the title. Both results feed the same GameAdapter, whose empty view covers a search
 * with no match.
 */
package com.talvebex.yyb.app.game;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.GameResponseData;
import com.talvebex.yyb.utils.DensityUtils;
import com.talvebex.yyb.utils.PropUtils;
import com.talvebex.yyb.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Game search: shows the hot games first, then the games whose name holds the typed text.
 */
public class SearchGameFragment extends BaseFragment {

    private EditText mEtSearch;
    private TextView mTvTitle;
    private GameAdapter mAdapter;

    public static SearchGameFragment newInstance() {
        Bundle args = new Bundle();
        SearchGameFragment fragment = new SearchGameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_game;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mEtSearch = findViewById(R.id.et_search);
        mTvTitle = findViewById(R.id.tv_search_title);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 1)));
        // Starts empty; setNewData later swaps in the hot games or the search results.
        mAdapter = new GameAdapter(getActivity(), new ArrayList<GameResponseData>());
        mAdapter.setEmptyView(R.layout.view_empty, recyclerView);
        recyclerView.setAdapter(mAdapter);

        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so surrounding spaces neither count as input nor block a match.
                search(mEtSearch.getText().toString().trim());
            }
        });
        // No onFailure override, so a failed hot list is only logged and the empty view stays.
        ApiService.getInstance().getSearchHotGame(1, PropUtils.getConfigFromApk().getPromote_id(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                mAdapter.setNewData(JSON.parseArray(response, GameResponseData.class));
            }
        });
    }

    /**
     * The backend has no search by name, so the whole game list is fetched and filtered here.
     */
    private void search(final String name) {
        // Blank input, including input that is only spaces, is refused with a toast and sends no
        // request.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入游戏名称");
            return;
        }
        // A single request with an empty first argument, page 1 and 100; only games in this one
        // reply can match.
        ApiService.getInstance().getGameList("", 1, 100, PropUtils.getConfigFromApk().getPromote_id(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                List<GameResponseData> found = new ArrayList<>();
                for (GameResponseData game : JSON.parseArray(response, GameResponseData.class)) {
                    // A case-sensitive substring test: typing Hero matches Heroes but not hero.
                    if (game.getName().contains(name)) {
                        found.add(game);
                    }
                }
                // The title switches even when nothing matched; the hot list is then replaced by
                // the empty view.
                mTvTitle.setText("搜索结果");
                mAdapter.setNewData(found);
            }

            @Override
            protected void onFailure(String msg) {
                showToast(msg);
            }
        });
    }
}
