/*
 * Shows the user's MyTixianBean records in a paged RecyclerView with pull-to-refresh and
 * load-more. initView builds the list and requests page 1, the swipe listener set in initData asks
 * for page 1 again, and the adapter's load-more listener asks for mPageIndex. Every request goes
 * through requestTixianList. Its callback replaces the data for page 1, appends any other page,
 * ends load-more on an empty page and advances mPageIndex. Each row shows a formatted creation
 * time, the amount with a text size chosen by its size, and a status text.
 */
package com.talvebex.yyb.app.dailian.wallet;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.MyTixianBean;
import com.talvebex.yyb.utils.DensityUtils;
import com.talvebex.yyb.utils.MathUtils;
import com.talvebex.yyb.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyTixianListFragment extends BaseFragment {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    /**
     * Set in onCreateView and released in onDestroyView. After the unbind, mSwipeRefresh is null,
     * which is why the request callbacks check it before use.
     */
    Unbinder unbinder;
    private RecyclerView mRecyclerView;
    private Adapter mAdapter;
    /**
     * Next page to request. It is reset to 1 on first load and on refresh, and set past the
     * answered page after each successful response.
     */
    private int mPageIndex;

    private List<MyTixianBean> mData = new ArrayList<>();

    public static MyTixianListFragment newInstance() {
        Bundle args = new Bundle();
        MyTixianListFragment fragment = new MyTixianListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tixian_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds mSwipeRefresh to the root view that the base class inflated from getLayoutId.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 1)));
        mAdapter = new Adapter();

        // The adapter calls this when the list reaches its end. It requests mPageIndex, which the
        // last successful response set to the page after the one it answered.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestTixianList(mPageIndex);
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        // Starting at 1 makes the first response replace the adapter data instead of appending to
        // it.
        mPageIndex = 1;
        requestTixianList(mPageIndex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void initData() {
        super.initData();
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1, so its response replaces the whole list through
                // setNewData.
                mPageIndex = 1;
                requestTixianList(mPageIndex);
            }
        });
    }

    /**
     * The first load and refresh pass 1, and load-more passes the stored next page. The server is
     * queried with getUserID() and that page.
     */
    private void requestTixianList(final int page) {
        ApiService.getInstance().myTixianList(getUserID(), page, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Stops the refresh spinner whichever request answered. The null check covers a
                // response that arrives after the view was unbound.
                if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                List<MyTixianBean> datas = JSON.parseArray(response, MyTixianBean.class);
                // This branch reads the page argument, so a later page that answers after a refresh
                // reset mPageIndex is still appended, not taken as page 1.
                if (page == 1) {
                    mAdapter.setNewData(datas);
                } else {
                    mAdapter.addData(datas);
                    mAdapter.loadMoreComplete();
                }
                // An empty answer tells the adapter there are no more pages, so load-more stops
                // firing. On page 1 this also covers a user with no records.
                if (datas.isEmpty()) {
                    mAdapter.loadMoreEnd();
                }
                // Set past the answered page even for an empty page. For example, after pages 1
                // and 2 load, the value is 3.
                mPageIndex = page + 1;
            }

            @Override
            protected void onFailure(String msg) {
                if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                // A failure on page 1 only clears the spinner. A later page puts the adapter into
                // its load-more failure state. mPageIndex is left unchanged, so the next load-more
                // asks for the same page again.
                if (page > 1) {
                    mAdapter.loadMoreFail();
                }
                super.onFailure(msg);
            }
        });
    }

    /**
     * Binds one MyTixianBean per row into the item_my_tixian_list layout.
     */
    private class Adapter extends BaseQuickAdapter<MyTixianBean, BaseViewHolder> {

        public Adapter() {
            super(R.layout.item_my_tixian_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyTixianBean item) {
            helper.setText(R.id.tv_create_time, MathUtils.timestamp2String(item.create_time));
            String amount =item.amount;
            ((TextView)helper.getView(R.id.tv_amount)).setTextSize(18);
            try {
                // Text size shrinks as the amount grows from the layout's 18: 16 at 10000 or more,
                // 14 at 100000 or more. A later check overrides an earlier one. An unparseable
                // amount keeps the layout size and is still displayed as text.
                float amountF = Float.parseFloat(amount);
                if (amountF>=10000f) {
                    ((TextView)helper.getView(R.id.tv_amount)).setTextSize(16);
                }
                if (amountF>=100000f) {
                    ((TextView)helper.getView(R.id.tv_amount)).setTextSize(14);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            helper.setText(R.id.tv_amount, item.amount);
            // Starts from the default text, so any status other than "1" or "2", including null,
            // shows that default. TextUtils.equals accepts null without throwing.
            String statusText = "处理中";
            if (TextUtils.equals(item.status, "1")) {
                statusText = "提现成功";
            } else if (TextUtils.equals(item.status, "2")) {
                statusText = "提现失败";
            }
            // The status text goes into the tv_real_amount view, not a separate status view.
            helper.setText(R.id.tv_real_amount, statusText);
        }
    }
}
