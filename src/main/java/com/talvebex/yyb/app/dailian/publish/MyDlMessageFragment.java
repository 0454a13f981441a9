/*
 * Lists the messages for one levelingId page by page. initData wires the adapter, pull-to-refresh
 * and load-more to requestData, loads page 1, and marks the messages read. All three request paths
 * share pageIndex, which names the next page to ask for; each successful response advances it.
 */
package com.talvebex.yyb.app.dailian.publish;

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
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.DlMessageBean;
import com.talvebex.yyb.utils.DensityUtils;
import com.talvebex.yyb.widget.SpaceItemDecoration;

import java.util.List;

public class MyDlMessageFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    /**
     * Taken from the fragment arguments and sent with every list request and with the read call.
     */
    private String levelingId;
    private DlMessageAdapter mAdapter;
    /**
     * Next page to request: 1 at start, 2 after page 1 loads, 3 after a load-more of page 2;
     * pull-to-refresh sets it back to 1.
     */
    private int pageIndex;

    public static MyDlMessageFragment newInstance(String levelingId) {
        Bundle args = new Bundle();
        args.putString("levelingId", levelingId);
        MyDlMessageFragment fragment = new MyDlMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // Read before any request is sent, so every request carries it.
        levelingId = getArguments().getString("levelingId");
        super.initData();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 10)));
        mAdapter = new DlMessageAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageIndex already points past the last page loaded, so this asks for the
                // following page.
                requestData(pageIndex);
            }
        });
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                requestData(pageIndex);
            }
        });
        pageIndex = 1;
        requestData(pageIndex);
        // Sent alongside the first list request without waiting for it; the "消息已读" toast appears
        // only when this call succeeds.
        setRead();
    }

    private void setRead() {
        ApiService.getInstance().workServiceRead(levelingId, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                showToast("消息已读");
            }
        });
    }

    private void requestData(final int page) {
        ApiService.getInstance().workServiceList(getUserID(), levelingId, page, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The spinner is stopped on both success and failure. The null check covers a
                // response that arrives after onDestroyView, once unbinding has cleared the bound
                // views.
                if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                List<DlMessageBean> list = JSON.parseArray(response, DlMessageBean.class);
                // Page 1 replaces the list, as happens after a pull-to-refresh; later pages are
                // appended and end the adapter's current load-more state.
                if (page == 1) {
                    mAdapter.setNewData(list);
                } else {
                    mAdapter.addData(list);
                    mAdapter.loadMoreComplete();
                }
                // An empty page tells the adapter there is nothing more to load, so load-more
                // stops firing.
                if (list.isEmpty()) {
                    mAdapter.loadMoreEnd();
                }
                // Advanced after every successful response, including one that returns an empty
                // page.
                pageIndex++;
            }

            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
                showToast(msg);
                if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_dl_message;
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
        unbinder.unbind();
    }
}
