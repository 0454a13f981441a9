/*
 * Lists orders page by page in a pull-to-refresh, load-more RecyclerView. The list is filtered by
 * five fields (type, order, gameId, os, title) that go into every dlItemList request. The filter
 * bar highlights one of four tabs: "all" clears the filters, price toggles the sort, and game and
 * choose open picker screens whose results come back through onActivityResult and set the filters.
 * Each filter change, pull-to-refresh or refresh event resets mPageIndex to 1 and calls
 * requestData, and each accepted answer advances mPageIndex, so load-more fetches the next page.
 * mRequestCount lets only the latest request's success change the list.
 */
package com.talvebex.yyb.app.dailian;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.dailian.order.DlItemAdapter;
import com.talvebex.yyb.app.dailian.order.DlOrderChooseActivity;
import com.talvebex.yyb.app.dailian.publish.SearchGameDlActivity;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.config.MessageEvent;
import com.talvebex.yyb.entity.response.DlGameSearchResponseData;
import com.talvebex.yyb.entity.response.DlItemResponseData;
import com.talvebex.yyb.utils.DensityUtils;
import com.talvebex.yyb.widget.SpaceItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailianFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    private DlItemAdapter mAdapter;
    /**
     * The next page to request. Page 1 means the answer replaces the list, and each accepted
     * answer adds one, so after page 1 loads the next load-more asks for page 2.
     */
    private int mPageIndex;
    /**
     * Counts list requests, so that the answer to one that a later request has replaced (a page
     * of the old filters, say) is dropped.
     */
    private int mRequestCount;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult: 102 for the game
     * picker and 103 for the type picker.
     */
    private final int CHANGE_GAME = 102;
    private final int CHOOSE_TYPE = 103;


    @BindView(R.id.tv_all)
    TextView mTvAll;

    @BindView(R.id.ll_all)
    LinearLayout mLlAll;

    @BindView(R.id.tv_game)
    TextView mTvGame;

    @BindView(R.id.ll_game)
    LinearLayout mLlGame;

    @BindView(R.id.tv_price)
    TextView mTvPrice;

    @BindView(R.id.ll_price)
    LinearLayout mLlPrice;

    @BindView(R.id.tv_choose)
    TextView mTvChoose;

    @BindView(R.id.ll_choose)
    LinearLayout mLlChoose;

    @BindView(R.id.tv_publish)
    TextView mTvPublish;

    @BindView(R.id.iv_order_choose)
    ImageView mIvOrderChoose;

    @BindView(R.id.iv_order_game)
    ImageView mIvOrderGame;

    @BindView(R.id.iv_order_price)
    ImageView mIvOrderPrice;

    @BindView(R.id.iv_subtitle)
    ImageView mIvSubtitle;

    private List<BaseFragment> mFragments;
    Unbinder unbinder;

    public static DailianFragment newInstance() {
        Bundle args = new Bundle();
        DailianFragment fragment = new DailianFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        super.initData();

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // newInstance puts no "type" into its bundle, so Bundle.getInt returns its default of 0
        // there. A caller that sets one chooses the starting type.
        type = getArguments().getInt("type");

        // Highlights the "all" tab to match the empty filters at start.
        updateTvBackground(mTvAll, mLlAll);

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again from page 1 with the current filters.
                mPageIndex = 1;
                requestData(mPageIndex);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 4)));
        mAdapter = new DlItemAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // The empty layout shows when the list has no items, and setHeaderAndEmpty(true) lets it
        // show together with any header.
        mAdapter.setEmptyView(R.layout.view_empty_center, mRecyclerView);
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the index advanced by the last accepted answer, so it asks for the page
                // after the last one loaded.
                requestData(mPageIndex);
            }
        });
        mPageIndex = 1;
        requestData(mPageIndex);
    }

    private void requestData(final int pageIndex) {
        // Captured per call. For example, page 2 is pending as request 2 when a filter tap starts
        // request 3. The page 2 answer then sees 3 != 2 and is dropped, so it is not appended to
        // the new list.
        final int request = ++mRequestCount;
        ApiService.getInstance().dlItemList(type, pageIndex, gameId, os, title, order, 
                new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // getView() is null once the view is destroyed, so a late answer touches
                        // no unbound views.
                        if (getView() == null || request != mRequestCount) {
                            return;
                        }
                        if (mSwipeRefresh.isRefreshing()) {
                            mSwipeRefresh.setRefreshing(false);
                        }
                        List<DlItemResponseData> datas = JSON.parseArray(response, DlItemResponseData.class);
                        // Page 1 replaces the list (after a refresh or new filters). Later pages
                        // append and close the load-more footer.
                        if (pageIndex == 1) {
                            mAdapter.setNewData(datas);
                        } else {
                            mAdapter.addData(datas);
                            mAdapter.loadMoreComplete();
                        }
                        // An empty page marks the end, so the adapter stops asking for more.
                        if (datas.isEmpty()) {
                            mAdapter.loadMoreEnd();
                        }
                        // Advanced after every accepted answer, including an empty one.
                        mPageIndex++;
                    }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        if (getView() == null) {
                            return;
                        }
                        if (mSwipeRefresh.isRefreshing()) {
                            mSwipeRefresh.setRefreshing(false);
                        }
                        // A failed page 1 leaves the list as it was. A failed later page marks
                        // load-more as failed, and mPageIndex is not advanced, so the next
                        // load-more asks for the same page.
                        if (pageIndex > 1) {
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data is ignored, as is any result other than RESULT_OK, and the current filters
        // then stay.
        if (data != null && requestCode == CHANGE_GAME) {
            if (resultCode == Activity.RESULT_OK) {
                // The game picker returns its chosen item as a Serializable under "_seri". Its id
                // and os type name become the game filters.
                DlGameSearchResponseData gameData = (DlGameSearchResponseData) data.getSerializableExtra("_seri");

                gameId = gameData.getGame_id();
                os = gameData.getOs_type_name();
                mPageIndex = 1;
                requestData(mPageIndex);
            }
        } else if (data != null && requestCode == CHOOSE_TYPE) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing "type" extra gives 0.
                type = data.getIntExtra("type", 0);
                title = data.getStringExtra("title");

                mPageIndex = 1;
                requestData(mPageIndex);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dailian;
    }

    /**
     * type, order, gameId, os and title are the filter values passed to every dlItemList call.
     * Type 0 and empty strings are what the "all" tab and the refresh event set.
     */
    private int type = 0; // 商品类型

    private String order = "";  // 筛选价格的关键字 例如 a.price desc 降序，a.price asc 正序
    private String gameId = ""; // 游戏id
    private String os = ""; // 操作系统类型
    private String title = "";  // 搜索以及筛选需要的游戏名称

    /**
     * EventBus calls this on the main thread for posted Intents, and only ACTION_DL_REFRESH is
     * handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Intent intent) {
        if (intent.getAction().equals(MessageEvent.ACTION_DL_REFRESH)) {
            // Shows the spinner at once, while the reload waits 1000 ms.
            if (!mSwipeRefresh.isRefreshing()) {
                mSwipeRefresh.setRefreshing(true);
            }
            mSwipeRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delay can outlast the view, so the reset is skipped once the view is
                    // gone.
                    if (getView() == null) {
                        return;
                    }
                    // Clears every filter and restores the price icon as the "all" tab does, then
                    // reloads page 1.
                    type = 0;

                    order = "";
                    mIvOrderPrice.setImageResource(R.drawable.ic_order_price1);
                    gameId = "";
                    os = "";
                    title = "";

                    mPageIndex = 1;
                    requestData(mPageIndex);
                }
            }, 1000);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the root view built by the base class, and onDestroyView
        // unbinds them.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_subtitle, R.id.ll_all, R.id.ll_game, R.id.ll_price, R.id.ll_choose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_subtitle:
                // Opens a chat link with ACTION_VIEW. When no app handles it, startActivity throws
                // ActivityNotFoundException, which is caught to show a toast asking to install the
                // app.
                String qq = "123456789";
                String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "请安装手机QQ", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            case R.id.ll_all:
                updateTvBackground(mTvAll, mLlAll);

                // Resets every filter and the price toggle, so the next price tap gives descending
                // order again.
                type = 0;

                order = "";
                isPriceDesc = false;
                mIvOrderPrice.setImageResource(R.drawable.ic_order_price1);
                gameId = "";
                os = "";
                title = "";

                mPageIndex = 1;
                requestData(mPageIndex);
                break;
            case R.id.ll_game:
                // The game tab is highlighted before the picker returns, and the filters change
                // only in onActivityResult. A cancelled pick leaves them as they were.
                updateTvBackground(mTvGame, mLlGame);

                Intent intentGame = new Intent(getContext(), SearchGameDlActivity.class);
                startActivityForResult(intentGame, CHANGE_GAME);
                break;
            case R.id.ll_price:
                updateTvBackground(mTvPrice, mLlPrice);
                // The first tap gives descending order because the flag starts false; each later
                // tap flips it. Tapping "all" resets the flag too.
                isPriceDesc = !isPriceDesc;
                if (isPriceDesc) {
                    order = "a.price desc";  // 降序
                    mIvOrderPrice.setImageResource(R.drawable.ic_order_price2);
                } else {
                    order = "a.price asc";  // 正序
                    mIvOrderPrice.setImageResource(R.drawable.ic_order_price3);
                }
                mPageIndex = 1;
                requestData(mPageIndex);
                break;
            case R.id.ll_choose:
                updateTvBackground(mTvChoose, mLlChoose);
                Intent intentChoose = new Intent(getContext(), DlOrderChooseActivity.class);
                startActivityForResult(intentChoose, CHOOSE_TYPE);
                break;
            default:
                break;
        }
    }

    /**
     * The price sort direction last chosen. It is false at start and after "all".
     */
    private boolean isPriceDesc = false;

    /**
     * Resets all four tabs to the boxed, white-text look, then gives the passed tab a white
     * background and primary text colour. The reset must come first, or the chosen tab's highlight
     * would be overwritten.
     */
    private void updateTvBackground(TextView textView, LinearLayout linearLayout) {
        mLlAll.setBackgroundResource(R.drawable.bg_shape_white_box);
        mTvAll.setTextColor(getResources().getColor(R.color.white));

        mLlGame.setBackgroundResource(R.drawable.bg_shape_white_box);
        mTvGame.setTextColor(getResources().getColor(R.color.white));

        mLlPrice.setBackgroundResource(R.drawable.bg_shape_white_box);
        mTvPrice.setTextColor(getResources().getColor(R.color.white));

        mLlChoose.setBackgroundResource(R.drawable.bg_shape_white_box);
        mTvChoose.setTextColor(getResources().getColor(R.color.white));

        linearLayout.setBackgroundResource(R.color.white);
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

}
