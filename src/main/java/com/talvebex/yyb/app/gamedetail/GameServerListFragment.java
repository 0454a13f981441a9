/*
 * Shows a paged server list for the game whose id comes through newInstance. initView sets up the
 * list and requests page 1. Each successful response advances mPageIndex and either creates the
 * adapter from the first non-empty page or appends to it. The load-more listener asks for the next
 * page only while the last page held a full mPageSize of 10 items. Each row shows the start time,
 * server name and description, styled by the status field.
 */
package com.talvebex.yyb.app.gamedetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.GameServerListResponseData;
import com.talvebex.yyb.utils.DensityUtils;
import com.talvebex.yyb.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GameServerListFragment extends BaseFragment {

    private String gameId;

    private List<GameServerListResponseData> mData = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private Adapter mAdapter;
    /**
     * Expected page length. A shorter response is taken to be the last page.
     */
    private int mPageSize = 10;
    /**
     * Next page to request. It starts at 1 and grows by one on every successful response.
     */
    private int mPageIndex = 1;
    /**
     * Item count of the latest response, which load-more compares with mPageSize.
     */
    private int mCurPageSize;

    public static GameServerListFragment newInstance(String gameId) {
        Bundle args = new Bundle();
        args.putString("_game_id", gameId);
        GameServerListFragment fragment = new GameServerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gameId = getArguments().getString("_game_id");
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 1)));
        requestGameServerList(1);
    }

    private void requestGameServerList(int page) {
        ApiService.getInstance().gameServerList(gameId, page, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Grows on every success, even for an empty page. After the first response it
                // equals 2, which the check below uses to tell that the first page was empty.
                mPageIndex = mPageIndex + 1;
                List<GameServerListResponseData> responseData = JSON.parseArray(response, GameServerListResponseData.class);
                mCurPageSize = responseData.size();

                // An empty first page shows the empty view. An empty later page only ends
                // load-more on the existing adapter.
                if (mCurPageSize == 0) {
                    if (mPageIndex == 2) {
                        findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                    }
                    if (mAdapter != null) {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    // The first non-empty page creates the adapter. Later pages are appended and
                    // the load-more footer is reset.
                    if (mAdapter == null) {
                        initAdapter(responseData);
                    } else {
                        mAdapter.addData(responseData);
                        mAdapter.loadMoreComplete();
                    }
                }

            }

            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
                // Only a load-more failure has an adapter to mark. If page 1 fails, mAdapter is
                // still null and nothing changes.
                if (page > 1) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    private void initAdapter(List<GameServerListResponseData> responseData) {
        mData.clear();
        mData.addAll(responseData);
        // The adapter is handed the response list itself. mData keeps its own copy.
        mAdapter = new Adapter(responseData);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: after a full first page of 10 this requests page 2. After a page of 4
                // it ends loading.
                if (mCurPageSize < mPageSize) {
                    mAdapter.loadMoreEnd();
                } else {
                    requestGameServerList(mPageIndex);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // A first page shorter than 10 ends load-more at once, so no second request is made.
        if (mCurPageSize < mPageSize) {
            mAdapter.loadMoreEnd();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_server_list;
    }

    private class Adapter extends BaseQuickAdapter<GameServerListResponseData, BaseViewHolder> {

        public Adapter(List<GameServerListResponseData> data) {
            super(R.layout.recycler_item_detail_kaifu, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GameServerListResponseData item) {
            ImageView ivKaifu = helper.getView(R.id.iv_detail_kaifu);
            helper.setText(R.id.tv_kaifu_time, item.getStart_time());
            helper.setText(R.id.tv_kaifu_name, item.getServer_name());
            helper.setText(R.id.tv_kaifu_desc, item.getDesc());
            // Status "0" gets the first icon and accent-colored description. Any other value,
            // including null, gets the second icon and black text. Both branches set both, so
            // reused rows never keep old styling.
            if (TextUtils.equals(item.getStatus(), "0")) {
                ivKaifu.setImageResource(R.drawable.ic_detail_kaifu1);
                helper.setTextColor(R.id.tv_kaifu_desc, getResources().getColor(R.color.colorAccent));
            } else {
                ivKaifu.setImageResource(R.drawable.ic_detail_kaifu2);
                helper.setTextColor(R.id.tv_kaifu_desc, getResources().getColor(R.color.black));
            }
        }
    }
}
