/*
 * Lists the user's transaction records page by page in a RecyclerView with pull-to-refresh and
 * load-more. initView builds the list and asks for page 1, the swipe listener in initData restarts
 * from page 1, and the adapter's load-more listener asks for mPageIndex. All three go through
 * requestRechargeList, whose callback either replaces or appends rows and advances mPageIndex.
 * Each row shows the time, a signed and colour-coded amount, and a description.
 */
package com.talvebex.yyb.app.dailian.wallet;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.talvebex.yyb.entity.response.MyRechargeBean;
import com.talvebex.yyb.utils.DensityUtils;
import com.talvebex.yyb.utils.MathUtils;
import com.talvebex.yyb.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyRechargeListFragment extends BaseFragment {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    /**
     * Holds the ButterKnife binding made in onCreateView so that onDestroyView can release it.
     */
    Unbinder unbinder;
    private RecyclerView mRecyclerView;
    private Adapter mAdapter;
    private List<MyRechargeBean> mData = new ArrayList<>();
    /**
     * Next page to fetch, where 1 means start over; it advances only on a successful response.
     */
    private int mPageIndex;

    public static MyRechargeListFragment newInstance() {
        Bundle args = new Bundle();
        MyRechargeListFragment fragment = new MyRechargeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a 1 dp gap between rows, converted to pixels for the device.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 1)));
        mAdapter = new Adapter();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestRechargeList(mPageIndex);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mPageIndex = 1;
        requestRechargeList(mPageIndex);
    }

    @Override
    protected void initData() {
        super.initData();
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                requestRechargeList(mPageIndex);
            }
        });
    }

    private void requestRechargeList(int page) {
        ApiService.getInstance().myRechargeList(getUserID(), page, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                List<MyRechargeBean> datas = JSON.parseArray(response, MyRechargeBean.class);
                // Page 1 replaces the whole list, which is how a refresh drops old rows; later
                // pages are appended and the load-more footer is finished.
                if (page == 1) {
                    mAdapter.setNewData(datas);
                } else {
                    mAdapter.addData(datas);
                    mAdapter.loadMoreComplete();
                }
                // An empty page is taken as the end of the data, so the adapter stops asking for
                // more.
                if (datas.isEmpty()) {
                    mAdapter.loadMoreEnd();
                }
                // Example: page 1 succeeds and mPageIndex becomes 2, so the next load-more asks
                // for 2 and a success makes it 3. A failed request leaves mPageIndex unchanged, so
                // a retry asks for the same page.
                mPageIndex = page + 1;
            }

            @Override
            protected void onFailure(String msg) {
                if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                // Only a load-more request has a footer to mark as failed; a failed page 1 just
                // stops the refresh indicator.
                if (page > 1) {
                    mAdapter.loadMoreFail();
                }
                super.onFailure(msg);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recharge_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so the fragment does not keep the destroyed view hierarchy.
        unbinder.unbind();
    }


    private class Adapter extends BaseQuickAdapter<MyRechargeBean, BaseViewHolder> {

        public Adapter() {
            super(R.layout.item_my_recharge_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyRechargeBean item) {
            helper.setText(R.id.tv_create_time, MathUtils.timestamp2String(item.create_time));
            String amount = item.money;
            float amountF;
            // A reused row starts again from the layout's size 18.
            ((TextView) helper.getView(R.id.tv_amount)).setTextSize(18);
            // A money value of 12000 gets size 16 and a leading plus in colorPrimary; 150000
            // passes both thresholds and ends at 14; -50 stays unsigned and black. Text that does
            // not parse as a float is shown as it is, at size 18.
            try {
                amountF = Float.parseFloat(amount);
                if (amountF >= 10000) {
                    ((TextView) helper.getView(R.id.tv_amount)).setTextSize(16);
                }
                if (amountF >= 100000) {
                    ((TextView) helper.getView(R.id.tv_amount)).setTextSize(14);
                }
                if (amountF < 0) {
                    ((TextView) helper.getView(R.id.tv_amount)).setTextColor(getResources().getColor(R.color.black));
                } else {
                    amount = "+" + amount;
                    ((TextView) helper.getView(R.id.tv_amount)).setTextColor(getResources().getColor(R
                            .color.colorPrimary));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            helper.setText(R.id.tv_amount, amount);
            helper.setText(R.id.tv_real_amount, item.description);
        }
    }
}
