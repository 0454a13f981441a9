/*
 * Lists games from dlGameList a page at a time for the caller of SearchGameDlActivity to pick
 * from. The first successful page builds the adapter. Its load-more then requests mPageIndex,
 * which each success moves forward, until a page comes back empty. Tapping a row hands the chosen
 * item back to the host activity as a RESULT_OK extra under "_seri" and finishes it.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.DlGameSearchResponseData;
import com.talvebex.yyb.utils.DensityUtils;
import com.talvebex.yyb.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchGameDlFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private List<DlGameSearchResponseData> mData = new ArrayList<>();
    private Adapter mAdapter;
    /**
     * Page to ask for on the next load-more. The first request passes 1 itself and each success
     * adds one, so after page 1 it holds 2.
     */
    private int mPageIndex = 1;
    /**
     * Item count of the last page; zero ends load-more.
     */
    private int mCurPageSize;

    public static SearchGameDlFragment newInstance() {
        Bundle args = new Bundle();
        SearchGameDlFragment fragment = new SearchGameDlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 1.0f)));

        requestGameList(1);


    }

    /**
     * On success it advances the page and parses the answer as a JSON array. It then either builds
     * the adapter for the first page, or appends to it and completes the load-more.
     */
    private void requestGameList(int page) {
        ApiService.getInstance().dlGameList(page, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                mPageIndex++;
                List<DlGameSearchResponseData> data = JSON.parseArray(response, DlGameSearchResponseData.class);
                mCurPageSize = data.size();
                // mAdapter is null only before the first page arrives.
                if (mAdapter == null) {
                    mData = new ArrayList<>();
                    mData.addAll(data);
                    initAdapter(data);
                } else {
                    mAdapter.addData(data);
                    mAdapter.loadMoreComplete();
                }
            }

        });
    }


    private void initAdapter(List<DlGameSearchResponseData> data) {
        mAdapter = new Adapter(data);
        mAdapter.openLoadAnimation();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After a page of 15 items the next trigger requests mPageIndex; after an empty
                // page it calls loadMoreEnd instead.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurPageSize == 0) {
                            mAdapter.loadMoreEnd();
                        } else {
                            requestGameList(mPageIndex);
                        }
                    }
                }, 100);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_game_dl;
    }

    private class Adapter extends BaseQuickAdapter<DlGameSearchResponseData, BaseViewHolder> {
        public Adapter(List<DlGameSearchResponseData> data) {
            super(R.layout.recycler_item_dl_game, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final DlGameSearchResponseData item) {
            ImageView icon = helper.getView(R.id.image_game_icon);
            TextView name = helper.getView(R.id.game_name_text);

            helper.setText(R.id.game_type_text, item.getOs_type_name());

            Glide.with(mContext).load(item.getIcon()).into(icon);
            name.setText(item.getGame_name());

            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    // The item travels in the result Intent, so DlGameSearchResponseData must be
                    // Serializable or Parcelable for this putExtra to compile.
                    i.putExtra("_seri", item);
                    // The result is set before finish so the caller's onActivityResult, for the
                    // request code passed to SearchGameDlActivity.start, receives it.
                    getActivity().setResult(Activity.RESULT_OK, i);
                    getActivity().finish();
                }
            });
        }
    }
}
