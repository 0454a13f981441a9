/*
 * Shows a paged, vertical list of games fetched from the server, and opens DatiActivity with a
 * game's id when its row is tapped. The first page is requested when the view is built. The first
 * non-empty response creates the adapter, and later pages come from the adapter's load-more
 * callback and are appended to it. mPageIndex, mCurPageSize and mAdapter are shared between the
 * network callback and the load-more listener, so each success advances the page before the next
 * request reads it.
 */
package com.talvebex.yyb.app.my.about;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.DatiGameResponseData;
import com.talvebex.yyb.utils.DensityUtils;
import com.talvebex.yyb.utils.ImageUtils;
import com.talvebex.yyb.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：游戏列表
 */

public class DatiGameFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private Adapter mAdapter;
    private List<DatiGameResponseData> mData = new ArrayList<>();
    /**
     * Item count of the most recent successful response, compared against mPageSize to decide
     * whether another page can exist.
     */
    private int mCurPageSize;
    /**
     * Local page-size threshold only; it is not sent with the request. A response shorter than
     * this is treated as the last page.
     */
    private int mPageSize = 10;
    /**
     * Next page to request. It starts at 1 and is incremented on every successful response,
     * including an empty one.
     */
    private int mPageIndex = 1;//当前页

    public static DatiGameFragment newInstance() {
        Bundle args = new Bundle();
        DatiGameFragment fragment = new DatiGameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dati_game;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 1)));
        requestGameList(1);
    }

    private void requestGameList(final int page) {
        ApiService.getInstance().datiGameList(page, new ResponseCallback() {
            @Override
            public void onSuccess(String jsData) {
                // Incremented before parsing, so after page 1 succeeds the next load-more asks for
                // page 2.
                mPageIndex++;
                List<DatiGameResponseData> dataList = JSON.parseArray(jsData, DatiGameResponseData.class);
                mCurPageSize = dataList.size();
                // An empty page ends paging. If the first page itself is empty, no adapter is ever
                // created and the list stays blank.
                if (mCurPageSize == 0) {
                    if (mAdapter != null)
                        mAdapter.loadMoreEnd();
                } else {
                    // The adapter is built lazily from the first non-empty page; later pages are
                    // appended to it.
                    if (mAdapter == null) {
                        initAdapter(dataList);
                    } else {
                        mAdapter.addData(dataList);
                        mAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
                // Only load-more requests (page above 1) report failure to the adapter, which
                // exists by then because such requests come only from its listener. A failed first
                // page leaves the list empty.
                if (page > 1) {
                    mAdapter.loadMoreFail();
                }
            }

        });
    }

    private void initAdapter(List<DatiGameResponseData> dataList) {
        mData.clear();
        mData.addAll(mData);
        mAdapter = new Adapter(dataList);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: a page of 7 items leaves mCurPageSize at 7, below 10, so paging ends
                // without another request; a full page of 10 requests page mPageIndex.
                if (mCurPageSize < mPageSize) {
                    mAdapter.loadMoreEnd();
                } else {
                    requestGameList(mPageIndex);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Covers a first page shorter than a full page, so the footer shows the end at once
        // instead of waiting for a scroll.
        if (mCurPageSize < mPageSize) {
            mAdapter.loadMoreEnd();
        }
    }

    private class Adapter extends BaseQuickAdapter<DatiGameResponseData, BaseViewHolder> {
        public Adapter(List<DatiGameResponseData> data) {
            super(R.layout.recycler_item_dati_game_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final DatiGameResponseData item) {
            helper.setText(R.id.game_name, item.getGame_name());
            ImageView ivIcon = helper.getView(R.id.game_icon);
            ImageUtils.bind(getContext(),ivIcon,item.getIcon());
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatiActivity.start(getActivity(),item.getGame_id());
                }
            });
        }
    }
}
