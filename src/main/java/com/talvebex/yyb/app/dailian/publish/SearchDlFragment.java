/*
 * Shows a paged list of games next to a vertical index of three categories, the letters and "#".
 * requestGameList picks a search endpoint by index entry and feeds each answer to getData, which
 * builds a new list adapter when mAdapter is null and otherwise appends a page. Load-more on that
 * adapter asks for the next page of the same entry. An index tap resets paging, clears the adapter
 * after a short delay and starts over. isLoading is set before each request and cleared on its
 * answer, which keeps index taps from overlapping a request. Tapping a game opens its detail
 * screen.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.talvebex.yyb.app.gamedetail.GameDetailActivity;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.GameResponseData;
import com.talvebex.yyb.utils.DensityUtils;
import com.talvebex.yyb.utils.PropUtils;
import com.talvebex.yyb.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchDlFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private List<GameResponseData> mData = new ArrayList<>();
    private Adapter mAdapter;
    /**
     * This list is fixed-size once Arrays.asList wraps mIndexEntries, so it must not be added to or
     * removed from.
     */
    private List<String> mAbc = new ArrayList<>();
    /**
     * Display order of the index. The first three entries choose their own endpoints in
     * requestGameList; every other entry is sent as the marking to getSearchMarkingGame.
     */
    private String[] mIndexEntries = new String[]{"推荐", "最新", "公益", "A", "B", "C", "D",
            "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private RecyclerView mRvAbc;
    private AbcAdapter mAbcAdapter;
    // 当前按钮选中标记
    private String mCheckedEntry = "推荐";
    /**
     * Next page to ask for. It starts at 1, grows by one on each successful page and is reset to 1
     * by an index tap.
     */
    private int mPageIndex = 1;
    /**
     * Item count of the last page; zero makes the next load-more end instead of requesting.
     */
    private int mCurPageSize;
    /**
     * Created in initView on the thread that calls it; index taps post their delayed request to
     * it.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Set from an index tap or a request until its answer. Index taps are refused while it is
     * true so that pages from two categories do not mix.
     */
    private boolean isLoading;

    public static SearchDlFragment newInstance() {
        Bundle args = new Bundle();
        SearchDlFragment fragment = new SearchDlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mHandler = new Handler();
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 1.0f)));
        mRvAbc = findViewById(R.id.rv_abc);
        mRvAbc.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvAbc.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 1.0f)));
        // Arrays.asList wraps the array rather than copying it, so the index adapter shows
        // mIndexEntries in place.
        mAbc = Arrays.asList(mIndexEntries);
        mAbcAdapter = new AbcAdapter(mAbc);
        mRvAbc.setAdapter(mAbcAdapter);
        // The first load is for "推荐", the same entry mCheckedEntry starts on, so the list and the
        // highlight agree.
        requestGameList("推荐");
    }

    /**
     * Every branch sends mPageIndex and the promote id from the APK config, routes success to
     * getData with the same marking and routes failure to getDataFailed. For example, marking "K"
     * takes the default branch and calls getSearchMarkingGame("K", ...).
     */
    private void requestGameList(final String marking) {
        isLoading = true;
        switch (marking) {
            case "推荐":
                ApiService.getInstance().getSearchRecommendGame(mPageIndex, PropUtils.getConfigFromApk().getPromote_id(), new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        getData(marking, response);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        getDataFailed();
                    }
                });
                break;
            case "最新":
                ApiService.getInstance().getSearchNewGame(mPageIndex, PropUtils.getConfigFromApk().getPromote_id(), new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        getData(marking, response);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        getDataFailed();
                    }
                });
                break;
            case "公益":
                ApiService.getInstance().getSearchBtGame(mPageIndex, PropUtils.getConfigFromApk().getPromote_id(), new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        getData(marking, response);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        getDataFailed();
                    }
                });
                break;
            default:
                // ABC
                ApiService.getInstance().getSearchMarkingGame(marking, mPageIndex, PropUtils.getConfigFromApk().getPromote_id(), new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        getData(marking, response);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        getDataFailed();
                    }
                });
                break;
        }
    }

    /**
     * Parses the answer as a JSON array of games. A first page of 20 leaves mPageIndex at 2 and
     * mCurPageSize at 20 and builds the adapter. A later empty page raises mPageIndex to 3,
     * appends nothing and sets mCurPageSize to 0, so the next load-more trigger ends.
     */
    private void getData(String marking, String response) {
        mPageIndex++;
        List<GameResponseData> data = JSON.parseArray(response, GameResponseData.class);
        mCurPageSize = data.size();
        // mAdapter is null for the first page and after an index tap clears it, so that answer
        // starts a fresh list bound to its marking.
        if (mAdapter == null) {
            mData = new ArrayList<>();
            mData.addAll(data);
            initAdapter(marking, data);
        } else {
            mAdapter.addData(data);
            mAdapter.loadMoreComplete();
        }
        isLoading = false;
    }

    /**
     * Called for every failed page: index taps are taken again, and a failed load-more page is
     * asked for again.
     */
    private void getDataFailed() {
        isLoading = false;
        if (mAdapter != null) {
            mAdapter.loadMoreFail();
        }
    }

    /**
     * The listener keeps this marking, so every load-more asks for the category whose first page
     * built this adapter; an index tap replaces the adapter to switch category.
     */
    private void initAdapter(final String marking, List<GameResponseData> data) {
        mAdapter = new Adapter(data);
        mAdapter.openLoadAnimation();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits 100 ms, then decides from the last page's size whether to end or to fetch
                // the page in mPageIndex.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurPageSize == 0) {
                            mAdapter.loadMoreEnd();
                        } else {
                            requestGameList(marking);
                        }
                    }
                }, 100);
            }
        });
        // Setting the new adapter swaps out the previous category's rows.
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_g;
    }

    /**
     * Rows of the game list; tapping a row opens GameDetailActivity with the game's id.
     */
    private class Adapter extends BaseQuickAdapter<GameResponseData, BaseViewHolder> {
        public Adapter(List<GameResponseData> data) {
            super(R.layout.recycler_item_game_g, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final GameResponseData item) {
            ImageView icon = helper.getView(R.id.image_game_icon);
            TextView name = helper.getView(R.id.game_name_text);
            String firstDiscount = item.getType_name() + "|" + "暂无优惠";
            // A first discount of exactly the text "0.0" keeps the no-discount label; otherwise
            // both rates follow the type name. For example, type A with 8.5 and 9.0 gives
            // "A|首充8.5折|续充9.0折".
            if (!TextUtils.equals(item.getFirst_discount(), "0.0")) {
                firstDiscount = item.getType_name() + "|" + "首充" + item.getFirst_discount() + "折|续充" + item.getOther_discount() + "折";
            }
            helper.setText(R.id.game_type_text, firstDiscount);
            // Size, two spaces, then the download count after the download label.
            helper.setText(R.id.game_size_and_download_num_text, item.getSize() + "  下载" + item.getDown_num());
            Glide.with(mContext).load(item.getIcon()).into(icon);
            name.setText(item.getName());

            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailActivity.start((Activity) mContext, item.getId());
                }
            });
        }
    }

    /**
     * Vertical index of categories and letters. The entry equal to mCheckedEntry gets a white
     * background.
     */
    private class AbcAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public AbcAdapter(List<String> data) {
            super(R.layout.recycler_item_abc, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            // Rows are rebound on notifyDataSetChanged, which is how a tap moves the highlight to
            // the new entry.
            if (TextUtils.equals(item, mCheckedEntry)) {
                helper.getView(R.id.tv_abc).setBackgroundResource(R.color.white);
            } else {
                helper.getView(R.id.tv_abc).setBackgroundResource(R.color.color_background);
            }
            helper.setText(R.id.tv_abc, item);
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLoading) {
                        showToast("您的操作太快啦");
                    } else {
                        // Resets paging and redraws the index highlight right away. The request
                        // waits 300 ms, and clearing mAdapter inside the runnable makes getData
                        // build a new list. Loading counts from the tap, so a second tap in those
                        // 300 ms is refused.
                        isLoading = true;
                        mPageIndex = 1;
                        mCheckedEntry = item;
                        mAbcAdapter.notifyDataSetChanged();
                        mRunnable = new Runnable() {
                            @Override
                            public void run() {
                                mAdapter = null;
                                requestGameList(item);
                            }
                        };
                        mHandler.postDelayed(mRunnable, 300);
                    }
                }
            });
        }
    }
}
