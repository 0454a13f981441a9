/*
 * Lets the user browse games by choosing an entry in a side index: "推荐", "最新", "公益", a letter A to
 * Z, or "#". requestGameList sends each entry to its own search endpoint. getData builds a fresh
 * adapter for the first page and appends later pages. Tapping an entry resets the page to 1 and
 * moves the highlight; after a 300 ms debounce it drops the current adapter, so the next response
 * starts a new list. A single isLoading flag covers all requests and blocks index taps while one
 * is pending.
 */
package com.talvebex.yyb.app.game;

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

public class SearchGFragment extends BaseFragment {


    private RecyclerView mRecyclerView;
    private Adapter mAdapter;
    private List<GameResponseData> mData = new ArrayList<>();
    /**
     * Item count of the last page. When it is 0, the next load-more calls loadMoreEnd instead of
     * making a request.
     */
    private int mCurPageSize;
    /**
     * Created in initView and used to post the debounced index switch.
     */
    private Handler mHandler;
    /**
     * The pending index switch, kept so a later tap can remove it before it runs.
     */
    private Runnable mRunnable;
    private boolean isLoading;

    public static SearchGFragment newInstance() {

        Bundle args = new Bundle();

        SearchGFragment fragment = new SearchGFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_g;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mHandler = new Handler();
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 1)));

        mRvAbc = findViewById(R.id.rv_abc);
        mRvAbc.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvAbc.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 1)));
        mAbc = Arrays.asList(mIndexEntries);
        mAbcAdapter = new AbcAdapter(mAbc);
        mRvAbc.setAdapter(mAbcAdapter);
        requestGameList("推荐");
    }


    private AbcAdapter mAbcAdapter;
    private RecyclerView mRvAbc;
    private List<String> mAbc = new ArrayList<>();
    /**
     * Order of the entries in the index column. The first three select dedicated endpoints. Every
     * other entry, the letters and "#", is sent as the marking to getSearchMarkingGame.
     */
    private String[] mIndexEntries = new String[]{"推荐", "最新", "公益", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Must equal an entry in mIndexEntries to be highlighted. It starts on the same entry as the first
     * request.
     */
    private String mCheckedEntry = "推荐";
    /**
     * Next page for the current entry. It is incremented on each successful response and reset to
     * 1 when an entry is tapped.
     */
    private int mPageIndex = 1;

    private void requestGameList(final String marking) {

        // Set before the request and cleared in getData or getDataFailed.
        isLoading = true;
        // marking comes from mIndexEntries. An exact text match selects one of the first three
        // cases, and anything else falls to default.
        switch (marking) {
            case "推荐":
                ApiService.getInstance().getSearchRecommendGame(mPageIndex, PropUtils.getConfigFromApk().getPromote_id(), new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        getData(marking, response);
                    }

                    @Override
                    protected void onFailure(String msg) {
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
                        getDataFailed();
                    }
                });

                break;
            default:

                // Letter and "#" entries send the entry text itself as the search marking.
                ApiService.getInstance().getSearchMarkingGame(marking, mPageIndex, PropUtils.getConfigFromApk().getPromote_id(), new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        getData(marking, response);

                    }

                    @Override
                    protected void onFailure(String msg) {
                        getDataFailed();
                    }
                });
                break;
        }

    }

    /**
     * All four endpoints end up here. A null adapter means either the first load or a just-tapped
     * index entry, so this page builds a new adapter bound to marking. Otherwise the page is
     * appended.
     */
    private void getData(String marking, String response) {
        mPageIndex++;
        List<GameResponseData> data = JSON.parseArray(response,
                GameResponseData.class);
        mCurPageSize = data.size();
        if (mAdapter == null) {
            mData = new ArrayList<>();
            mData.addAll(data);
            // The adapter is built over the parsed list itself, not over mData.
            initAdapter(marking, data);
        } else {
            mAdapter.addData(data);
            mAdapter.loadMoreComplete();
        }
        isLoading = false;
    }

    private void getDataFailed() {
        // A failed page lets the next index tap or load-more ask again.
        isLoading = false;
        if (mAdapter != null) {
            mAdapter.loadMoreFail();
        }
    }

    /**
     * The load-more listener captures marking, so later pages follow the entry that produced the
     * first page until a tap replaces the adapter.
     */
    private void initAdapter(final String marking, List<GameResponseData> data) {
        mAdapter = new Adapter(data);
        mAdapter.openLoadAnimation();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits 100 ms before deciding. An empty last page ends paging; otherwise the next
                // page of the same entry is requested.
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

        mRecyclerView.setAdapter(mAdapter);
    }

    private class Adapter extends BaseQuickAdapter<GameResponseData, BaseViewHolder> {

        public Adapter(List<GameResponseData> data) {
            super(R.layout.recycler_item_game_g, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, final GameResponseData item) {
            ImageView imageView = helper.getView(R.id.image_game_icon);
            TextView textView = helper.getView(R.id.game_name_text);
            // This is the default second line, used when first_discount is the string "0.0".
            // Otherwise both discounts are shown: for example, type name RPG with 8.5 and 9.0
            // gives "RPG|首充8.5折|续充9.0折".
            String type = item.getType_name() + "|暂无优惠";


            if (!TextUtils.equals(item.getFirst_discount(), "0.0")) {
                type = item.getType_name() + "|首充" + item.getFirst_discount() + "折|续充" + item.getOther_discount() + "折";
            }
            helper.setText(R.id.game_type_text, type);
            // Size and download count share one line, separated by two spaces.
            helper.setText(R.id.game_size_and_download_num_text, item.getSize() + "  下载" + item.getDown_num());
            Glide.with(mContext)
                    .load(item.getIcon())
                    .into(imageView);
            textView.setText(item.getName());
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen for the tapped game's id, with the adapter's context
                    // cast to Activity for the start call.
                    GameDetailActivity.start((Activity) mContext, item.getId());
                }
            });

        }
    }


    private class AbcAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public AbcAdapter(List<String> data) {
            super(R.layout.recycler_item_abc, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final String item) {


            // The entry equal to mCheckedEntry gets a white background and every other entry the
            // normal one. This is why notifyDataSetChanged after a tap repaints the highlight.
            if (TextUtils.equals(item, mCheckedEntry)) {
                helper.getView(R.id.tv_abc).setBackgroundResource(R.color.white);
            } else {
                helper.getView(R.id.tv_abc).setBackgroundResource(R.color.color_background);
            }

            helper.setText(R.id.tv_abc, item);
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while any request is pending only shows a toast and changes nothing.
                    if (isLoading) {
                        showToast("您的操作太快啦");
                    } else {

                        // The page is reset and the highlight moved at once. The list is replaced
                        // 300 ms later, when clearing the adapter makes getData build a new one
                        // for the chosen entry; a later tap within those 300 ms takes its place.
                        mPageIndex = 1;
                        mCheckedEntry = item;
                        mAbcAdapter.notifyDataSetChanged();
                        mHandler.removeCallbacks(mRunnable);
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
