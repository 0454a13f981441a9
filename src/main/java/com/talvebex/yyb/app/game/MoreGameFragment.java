/*
 * Shows one category of games as a vertical list, ten items per page, and asks for the next page
 * when load-more fires. initView reads the category from the arguments, turns it into a server
 * sort order and requests page 1; category 4 uses its own endpoint and sends no sort order. Each
 * successful response advances mPageIndex and records the page size. The first page builds the
 * adapter and later pages are appended to it. The load-more listener then either requests
 * mPageIndex or ends paging once the previous response was empty.
 */
package com.talvebex.yyb.app.game;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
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

public class MoreGameFragment extends BaseFragment {


    private RecyclerView mRecyclerView;
    private int recommend;
    private String order;
    /**
     * Sort expressions sent as the order parameter of getAllGameList; getOrder chooses among them.
     */
    public final String SORT_D = "sort desc";//推荐
    public final String ID_D = "id desc";//最新
    public final String DOWN_D = "dow_num desc";//热门


    public static MoreGameFragment newInstance(int recommend) {

        Bundle args = new Bundle();
        args.putInt("_game_recommend", recommend);

        MoreGameFragment fragment = new MoreGameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {


        //获取要查询的类型
        recommend = getArguments().getInt("_game_recommend", 0);//1 是推荐 2 是热门 3是最新 4是公益
        // Computed for every category, although category 4 never sends it.
        order = getOrder(recommend);


        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 1)));
        requestGameList(1, recommend);
    }


    private GameAdapter mGameAdapter;
    private List<GameResponseData> mData = new ArrayList<>();
    /**
     * Number of items requested per page from either endpoint.
     */
    private int mPageSize = 10;
    /**
     * Next page to request. It moves only on success, so a failed page is requested again with the
     * same index.
     */
    private int mPageIndex = 1;
    /**
     * Size of the most recent page. Paging ends only when a page comes back empty. With pages of
     * 10, 10 and 3, page 4 is still requested; if it returns 0 items, the next load-more calls
     * loadMoreEnd.
     */
    private int mCurrentPageSize;

    /**
     * 获取游戏列表
     *
     * @param page
     * @param recommend
     */
    private void requestGameList(int page, int recommend) {
        if (recommend == 4) {
            ApiService.getInstance().getBtGame(page, mPageSize, PropUtils.getConfigFromApk().getPromote_id(),
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            mPageIndex++;
                            List<GameResponseData> data = JSON.parseArray(response,
                                    GameResponseData.class);
                            mCurrentPageSize = data.size();
                            // The first successful page replaces mData and builds the adapter over
                            // it. Later pages are appended through addData, followed by
                            // loadMoreComplete.
                            if (mGameAdapter == null) {
                                mData = new ArrayList<>();
                                mData.addAll(data);
                                initAdapter();
                            } else {
                                mGameAdapter.addData(data);
                                mGameAdapter.loadMoreComplete();
                            }
                        }

                        @Override
                        protected void onFailure(String msg) {
                            super.onFailure(msg);

                            // A failed page is asked for again by the next load-more. A failure
                            // before the first page leaves no adapter and an empty list.
                            if (mGameAdapter != null) {
                                mGameAdapter.loadMoreFail();
                            }
                        }
                    });
        } else {

            // Categories 1 to 3, and any value other than 4, share this endpoint, sending the
            // category number and the sort order from getOrder.
            ApiService.getInstance().getAllGameList(recommend, page, mPageSize, PropUtils.getConfigFromApk().getPromote_id(), order,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            mPageIndex++;
                            List<GameResponseData> data = JSON.parseArray(response,
                                    GameResponseData.class);
                            mCurrentPageSize = data.size();
                            if (mGameAdapter == null) {
                                mData = new ArrayList<>();
                                mData.addAll(data);
                                initAdapter();
                            } else {
                                mGameAdapter.addData(data);
                                mGameAdapter.loadMoreComplete();
                            }
                        }

                        @Override
                        protected void onFailure(String msg) {
                            super.onFailure(msg);

                            if (mGameAdapter != null) {
                                mGameAdapter.loadMoreFail();
                            }
                        }
                    });

        }
    }


    private void initAdapter() {
        mGameAdapter = new GameAdapter(getContext(), mData);
        mGameAdapter.openLoadAnimation();
        // The decision is posted to the list 100 ms later and runs on the main thread. It compares
        // the last page size against 0 to choose between ending and requesting.
        mGameAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentPageSize == 0) {
                            mGameAdapter.loadMoreEnd();
                        } else {
                            requestGameList(mPageIndex, recommend);
                        }
                    }
                }, 100);
            }
        });
        mRecyclerView.setAdapter(mGameAdapter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more_game;
    }

    /**
     * Category 2 maps to download count and 3 to id, both descending. Category 1 and every other
     * value, including 4, fall back to the sort field.
     */
    private String getOrder(int recommend) {

        String order;
        switch (recommend) {
            case 1:
                order = SORT_D;

                break;
            case 2:
                order = DOWN_D;
                break;
            case 3:
                order = ID_D;
                break;

            default:

                order = SORT_D;
                break;

        }
        return order;
    }
}
