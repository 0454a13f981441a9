/*
 * Shows a paged news list for the game whose id comes through newInstance. initView sets up the
 * list and requests page 1. Each successful response advances mPageIndex and either creates the
 * adapter or appends to it. The load-more listener asks for the next page only while the last page
 * was full at mPageSize items. Tapping a row with a URL opens it in WebviewActivity.
 */
package com.talvebex.yyb.app.gamedetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.my.about.WebviewActivity;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.NewsResponseData;
import com.talvebex.yyb.utils.DensityUtils;
import com.talvebex.yyb.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GameNewsListFragment extends BaseFragment {

    private String gameId;

    private List<NewsResponseData> mData = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private Adapter mAdapter;
    /**
     * Expected page length. A shorter page is taken to be the last one.
     */
    private int mPageSize = 10;
    /**
     * Next page to request. It starts at 1 and grows by one on every successful response.
     */
    private int mPageIndex = 1;
    /**
     * Item count of the most recent response. The load-more checks compare it with mPageSize.
     */
    private int mCurPageSize;

    public static GameNewsListFragment newInstance(String gameId) {
        Bundle args = new Bundle();
        args.putString("_game_id", gameId);
        GameNewsListFragment fragment = new GameNewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gameId = getArguments().getString("_game_id");
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 1)));
        requestGameNewsList(1);
    }

    private void requestGameNewsList(int page) {
        ApiService.getInstance().newsList(gameId, page, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Grows on every success, even for an empty page. After page 1 it equals 2, so the
                // check below means the very first page came back empty.
                mPageIndex = mPageIndex + 1;
                List<NewsResponseData> responseData = JSON.parseArray(response, NewsResponseData.class);
                mCurPageSize = responseData.size();

                // An empty first page shows the empty view. An empty later page ends load-more.
                if (mCurPageSize == 0) {
                    if (mPageIndex == 2) {
                        findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                    }
                    if (mAdapter != null) {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    // The adapter is created from the first non-empty page. Later pages are
                    // appended to it.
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
                // Only a load-more failure has an adapter to mark. A failed first page leaves the
                // screen as it is.
                if (page > 1) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    private void initAdapter(List<NewsResponseData> responseData) {
        mData.clear();
        mData.addAll(responseData);
        // The adapter holds the response list itself. mData keeps its own copy.
        mAdapter = new Adapter(responseData);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: a full page of 10 requests page mPageIndex, such as 2 after the first
                // load. A page of 7 ends loading instead.
                if (mCurPageSize < mPageSize) {
                    mAdapter.loadMoreEnd();
                } else {
                    requestGameNewsList(mPageIndex);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // A first page shorter than 10 ends load-more at once, so the list never requests a second
        // page.
        if (mCurPageSize < mPageSize) {
            mAdapter.loadMoreEnd();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_news_list;
    }

    private class Adapter extends BaseQuickAdapter<NewsResponseData, BaseViewHolder> {

        public Adapter(List<NewsResponseData> data) {
            super(R.layout.recycler_item_detail_news, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final NewsResponseData item) {
            helper.setText(R.id.tv_news_title, item.getTitle());
            // Rows without a URL get their listener cleared, because a reused row would otherwise
            // keep the previous item's click action.
            if (item.getUrl() != null) {
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebviewActivity.start(getActivity(), item.getUrl(), item.getTitle());
                    }
                });
            } else {
                helper.getConvertView().setOnClickListener(null);
            }
        }
    }
}
