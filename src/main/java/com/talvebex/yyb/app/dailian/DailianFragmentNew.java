/*
 * Shows a paged, pull-to-refresh list of items of one type, fetched with ApiService.dlItemList and
 * parsed from JSON into DlItemResponseData. initData wires up the swipe refresh, the adapter's
 * load-more callback and the first request. All three paths go through requestData and share the
 * page counter mPageIndex. A refresh resets the counter to 1 and replaces the list, each later
 * page is appended, and each success moves the counter forward. An Intent event with
 * ACTION_DL_REFRESH starts the same reset after a delay.
 */
package com.talvebex.yyb.app.dailian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.dailian.order.DlItemAdapter;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.config.MessageEvent;
import com.talvebex.yyb.entity.response.DlItemResponseData;
import com.talvebex.yyb.utils.DensityUtils;
import com.talvebex.yyb.widget.SpaceItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailianFragmentNew extends BaseFragment {

    /**
     * type : 1
     */

    private int type = 1;


    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    private DlItemAdapter mAdapter;
    /**
     * Page to request next. It starts at 1 and goes up by one only in onSuccess, so after a failed
     * page the next load-more asks for that same page again.
     */
    private int mPageIndex;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * The type is kept in the arguments Bundle so it survives recreation, and initData reads it
     * back under the same "type" key.
     */
    public static DailianFragmentNew newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        DailianFragmentNew fragment = new DailianFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        type = getArguments().getInt("type");

        // Pull-to-refresh restarts from page 1, which makes requestData replace the adapter data
        // instead of appending to it.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                requestData(mPageIndex);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(),10)));
        mAdapter = new DlItemAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // The adapter shows this layout while the list holds no items.
        mAdapter.setEmptyView(R.layout.view_empty_center, mRecyclerView);
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for whatever page the counter holds; after a successful first load that is
                // page 2.
                requestData(mPageIndex);
            }
        });
        mPageIndex = 1;
        requestData(mPageIndex);
    }

    private void requestData(final int pageIndex) {
        ApiService.getInstance().dlItemList(this.type, pageIndex,"","","","", new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Without a view nothing else in this callback runs, and that includes the counter
                // increment at the end.
                if (getView() == null) {
                    return;
                }
                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                List<DlItemResponseData> datas = JSON.parseArray(response, DlItemResponseData.class);

                // Example: page 1 returns, setNewData replaces the list and the counter becomes 2;
                // load-more then asks for page 2, addData appends it, loadMoreComplete ends the
                // footer's loading state, and the counter becomes 3.
                if (pageIndex == 1) {
                    mAdapter.setNewData(datas);
                } else {
                    mAdapter.addData(datas);
                    //不管成功不成功只要分页查询返回数据了,loadMore就要调用一下mAdapter.loadMoreComplete完成刷新
                    mAdapter.loadMoreComplete();
                }
                // An empty page tells the adapter there are no more pages, which stops load-more;
                // the counter is still raised after it.
                if (datas.isEmpty()) {
                    mAdapter.loadMoreEnd();
                }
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
                // A failed page 1 only stops the spinner; a failed later page puts the adapter
                // into its load-more failure state, and because the counter is unchanged, a retry
                // asks for the same page.
                if (pageIndex > 1) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dailian_new;
    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears bound views after the view is gone, so a late network callback checks getView()
        // first.
        unbinder.unbind();
    }


    /**
     * Receives Intent objects posted through EventBus on the main thread and ignores every action
     * except ACTION_DL_REFRESH.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Intent intent) {
        if (intent.getAction().equals(MessageEvent.ACTION_DL_REFRESH)) {
            // The spinner shows at once, and onSuccess or onFailure turns it off once the reload
            // started 1000 ms later has finished.
            mSwipeRefresh.setRefreshing(true);
            mSwipeRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPageIndex = 1;
                    requestData(mPageIndex);
                }
            }, 1000);
        }
    }
}
