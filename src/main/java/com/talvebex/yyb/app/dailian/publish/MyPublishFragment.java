/*
 * Lists the user's published orders in pages, filtered by an order status, with a header row of
 * four status tabs and a score line, and item actions that depend on each item's status. initData
 * wires pull-to-refresh, the tabs, the adapter's action listener and load-more, then loads page
 * one. Every path that changes the list goes through requestData, which replaces the list for page
 * one, appends for later pages and advances mPageIndex. mStatus is shared state: the tabs set it,
 * and refresh, load-more and every reload after an action or EventBus message reuse it.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvebex.yyb.MyApp;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.dailian.publish.dialog.DlStarDialog;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.config.MessageEvent;
import com.talvebex.yyb.entity.response.DlAccountBean;
import com.talvebex.yyb.entity.response.DlItemResponseData;
import com.talvebex.yyb.utils.DensityUtils;
import com.talvebex.yyb.widget.SpaceItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPublishFragment extends BaseFragment {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Set in onCreateView and released in onDestroyView; the bound fields are only valid between
     * those two calls.
     */
    Unbinder unbinder;

    private MyPublishAdapter mAdapter;//适配器
    private View mHeaderView;//header view
    /**
     * Holds the next page to request, not the last one loaded: requestData sets it to the page
     * after the one each successful response answers, so load-more asks for the following page.
     */
    private int mPageIndex;
    /**
     * The header tabs set this to 0, 1, 2 or 3; refresh and load-more keep it, so they stay on the
     * chosen filter.
     */
    private int mStatus = 0;//订单状态 0全部订单

    //Header
    private TextView mTvAll, mTvToPay, mTvUndone, mTvDone, mTvScore;

    //PopupWindow
    private TextView mTv1, mTv2, mTv3;
    /**
     * mTv1, mTv2, mTv3 and mView3 are reassigned on every initPopWindow call, so they always point
     * at the most recently built popup; listeners must be set right after initPopWindow returns.
     */
    private View mView3;

    /**
     * The arguments bundle is empty; nothing is read back from it.
     */
    public static MyPublishFragment newInstance() {
        Bundle args = new Bundle();
        MyPublishFragment fragment = new MyPublishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_publish;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the root view that super returns; mSwipeRefresh and
        // mRecyclerView stay null until this runs.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound fields, which is why the callbacks in requestData check
        // mSwipeRefresh for null and check getView before using the views.
        unbinder.unbind();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        super.initData();
        // A pull restarts at page one but keeps the current mStatus filter.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                requestData(mPageIndex, mStatus);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 10.0F)));
        // Inflated with the RecyclerView as parent only for layout params; attachToRoot is false
        // because the adapter adds it as a header below.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.view_my_publish_header, mRecyclerView, false);
        mTvAll = mHeaderView.findViewById(R.id.tv_order_all);
        mTvToPay = mHeaderView.findViewById(R.id.tv_order_to_pay);
        mTvUndone = mHeaderView.findViewById(R.id.tv_order_undone);
        mTvDone = mHeaderView.findViewById(R.id.tv_order_done);
        mTvScore = mHeaderView.findViewById(R.id.tv_score);
        // The score is filled only if a user bean exists when the view is set up; otherwise the
        // header keeps its layout default.
        if (MyApp.sUserBean != null) {
            mTvScore.setText(MyApp.sUserBean.getPlayer_score());
        }
        // Each tab shows the spinner at once but changes mStatus only when the 1000 ms delayed run
        // fires, so a refresh or load-more in that second still uses the old filter.
        mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeRefresh.setRefreshing(true);
                mSwipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPageIndex = 1;
                        mStatus = 0;
                        requestData(mPageIndex, mStatus);
                    }
                }, 1000l);
            }
        });
        // Same delayed pattern as the "all" tab, selecting status 1.
        mTvToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeRefresh.setRefreshing(true);
                mSwipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPageIndex = 1;
                        mStatus = 1;
                        requestData(mPageIndex, mStatus);
                    }
                }, 1000l);
            }
        });
        // Same delayed pattern, selecting status 2.
        mTvUndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeRefresh.setRefreshing(true);
                mSwipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPageIndex = 1;
                        mStatus = 2;
                        requestData(mPageIndex, mStatus);
                    }
                }, 1000l);
            }
        });
        // Same delayed pattern, selecting status 3.
        mTvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeRefresh.setRefreshing(true);
                mSwipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPageIndex = 1;
                        mStatus = 3;
                        requestData(mPageIndex, mStatus);
                    }
                }, 1000l);
            }
        });

        mAdapter = new MyPublishAdapter(getActivity());
        //添加头部
        mAdapter.addHeaderView(mHeaderView);
        // Actions are chosen by item.status parsed as an int, so a non-numeric status throws
        // NumberFormatException; statuses without a case do nothing. Each action that succeeds
        // reloads page one with the current filter.
        mAdapter.setOnMyPublishListener(new OnMyPublishListener() {
            @Override
            public void onClick(TextView tv, final DlItemResponseData item) {
                switch (Integer.parseInt(item.status)) {
                    case 0:
                        // initPopWindow shows the popup immediately and rebinds mTv1 to mTv3, so
                        // the setup below targets this popup's rows.
                        final PopupWindow popupWindow = initPopWindow(tv);
                        mTv1.setVisibility(View.VISIBLE);
                        mTv1.setText("去支付");
                        mTv1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goPay(item);
                                popupWindow.dismiss();
                            }
                        });
                        mTv2.setVisibility(View.VISIBLE);
                        mTv2.setText("删除");
                        mTv2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The popup is dismissed right after the request is sent, without
                                // waiting for the result; failures only show a toast.
                                ApiService.getInstance().deletePublish(getUserID(), item.id, new ResponseCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                        showToast("删除成功");
                                        mPageIndex = 1;
                                        requestData(mPageIndex, mStatus);
                                    }

                                    @Override
                                    protected void onFailure(String msg) {
                                        super.onFailure(msg);
                                        showToast(msg);
                                    }
                                });
                                popupWindow.dismiss();
                            }
                        });
                        // Only status 0 turns on the third row and its divider; the other cases
                        // leave them at the layout's default visibility.
                        mView3.setVisibility(View.VISIBLE);
                        mTv3.setVisibility(View.VISIBLE);
                        mTv3.setText("编辑");
                        mTv3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PublishDlActivity.start(getActivity(), item.id);
                                popupWindow.dismiss();
                            }
                        });
                        break;
                    // Status 1 offers taking the order down, with its commission returned per the
                    // success toast, or an edit that is refused.
                    case 1:
                        final PopupWindow popupWindow2 = initPopWindow(tv);
                        mTv1.setVisibility(View.VISIBLE);
                        mTv1.setText("下架");
                        mTv1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ApiService.getInstance().dlOff(getUserID(), item.id, new ResponseCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                        showToast("下架成功,佣金已退还到钱包");
                                        mPageIndex = 1;
                                        requestData(mPageIndex, mStatus);
                                    }

                                    @Override
                                    protected void onFailure(String msg) {
                                        super.onFailure(msg);
                                        showToast(msg);
                                    }
                                });
                                popupWindow2.dismiss();
                            }
                        });
                        mTv2.setVisibility(View.VISIBLE);
                        mTv2.setText("编辑");
                        mTv2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Editing is refused here: the toast says the order must be taken
                                // down first.
                                showToast("请先下架该订单才可编辑");
                                popupWindow2.dismiss();
                            }
                        });
                        break;
                    // Status 4 opens no popup; the star dialog's chosen count is sent with
                    // dlConfirmDone to confirm completion and rate.
                    case 4:
                        new DlStarDialog(getActivity(), new DlStarDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(int starCount) {
                                ApiService.getInstance().dlConfirmDone(getUserID(), item.id, starCount, new ResponseCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                        showToast("评价成功，代练确认完成");
                                        mPageIndex = 1;
                                        requestData(mPageIndex, mStatus);
                                    }

                                    @Override
                                    protected void onFailure(String msg) {
                                        super.onFailure(msg);
                                        showToast(msg);
                                    }
                                });
                            }
                        }).show();
                        break;
                    // Status 5 goes straight to RePublishActivity with the item id.
                    case 5:
                        RePublishActivity.start(getActivity(), item.id);
                        break;
                    // Statuses 6 and 41 share one popup offering edit and delete.
                    case 6:
                    case 41:
                        final PopupWindow popupWindow3 = initPopWindow(tv);
                        mTv1.setVisibility(View.VISIBLE);
                        mTv1.setText("编辑");
                        mTv1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PublishDlActivity.start(getActivity(), item.id);
                                popupWindow3.dismiss();
                            }
                        });
                        mTv2.setVisibility(View.VISIBLE);
                        mTv2.setText("删除");
                        mTv2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ApiService.getInstance().deletePublish(getUserID(), item.id, new ResponseCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                        showToast("删除成功");
                                        mPageIndex = 1;
                                        requestData(mPageIndex, mStatus);
                                    }

                                    @Override
                                    protected void onFailure(String msg) {
                                        super.onFailure(msg);
                                        showToast(msg);
                                    }
                                });
                                popupWindow3.dismiss();
                            }
                        });
                        break;
                }

            }
        });
        // setHeaderAndEmpty(true) keeps the header tabs visible above the empty view, so the
        // filter can still be changed when a status has no orders.
        mAdapter.setEmptyView(R.layout.view_empty, mRecyclerView);
        mAdapter.setHeaderAndEmpty(true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mPageIndex already holds the next page, because requestData advanced it after
                // the last success.
                requestData(mPageIndex, mStatus);
            }
        });

        // The first load is page one with status 0, all orders.
        mPageIndex = 1;
        requestData(mPageIndex, mStatus);
    }

    /**
     * Builds a new popup from view_item_popup on each call and shows it below the anchor with no
     * offset before returning it. The fourth constructor argument makes it focusable; the touch
     * interceptor returns false, so touches are handled normally.
     */
    private PopupWindow initPopWindow(View view) {
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.view_item_popup, mRecyclerView, false);
        mTv1 = popView.findViewById(R.id.tv1);
        mTv2 = popView.findViewById(R.id.tv2);
        mTv3 = popView.findViewById(R.id.tv3);
        mView3 = popView.findViewById(R.id.view3);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(view, 0, 0);
        return popupWindow;
    }

    /**
     * 点击支付
     */
    private void goPay(final DlItemResponseData item) {
        // The pay screen gets the item id plus a DlAccountBean copied from six of the item's
        // fields.
        DlAccountBean accountBean = new DlAccountBean();
        accountBean.price = item.price;
        accountBean.os_type_name = item.os_type_name;
        accountBean.start_time = item.start_time;
        accountBean.end_time = item.end_time;
        accountBean.type = item.type;
        accountBean.deposit = item.deposit;
        PublishOrderActivity.start(getActivity(), item.id, accountBean);
    }

    /**
     * 请求我的发单数据
     */
    private void requestData(final int pageIndex, int status) {
        // Example: page 1 returns 10 items, so the list is replaced and mPageIndex becomes 2;
        // load-more then asks for page 2, which returns none, so nothing is appended, load-more is
        // ended and mPageIndex becomes 3.
        ApiService.getInstance().myPublish(String.valueOf(status), getUserID(), pageIndex, new ResponseCallback() {
            @Override
            public void onSuccess(String s) {
                // The null check covers a response that arrives after onDestroyView has cleared
                // the bound fields.
                if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                List<DlItemResponseData> datas = JSON.parseArray(s, DlItemResponseData.class);
                // Page one replaces the whole list; later pages append and close the load-more
                // footer.
                if (pageIndex == 1) {
                    mAdapter.setNewData(datas);
                } else {
                    mAdapter.addData(datas);
                    mAdapter.loadMoreComplete();
                }
                // Load-more is ended only by an empty page; a short but nonempty page still leaves
                // it open for one more request.
                if (datas.isEmpty()) {
                    mAdapter.loadMoreEnd();
                }
                // Also runs after an empty page, though load-more is already ended by then. Set from
                // the page answered, so two overlapping page-one loads still leave page two next.
                mPageIndex = pageIndex + 1;
            }

            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
                // No view means the fragment's views were torn down, so no UI is touched.
                if (getView() == null) {
                    return;
                }
                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                // A failed page-one load keeps the list as it was; only a failed later page shows
                // the adapter's load-more failure state.
                if (pageIndex > 1) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Delivered on the main thread, so the views and adapter can be used directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//订阅事件 主线程
    public void onMessageEvent(Intent intent) {
        if (intent.getAction().equals(MessageEvent.ACTION_UPDATE_DLTIME_SUCCESS)) {
            // After a time update succeeds, the spinner is shown and page one reloads after 1000
            // ms with the current filter.
            if (!mSwipeRefresh.isRefreshing()) {
                mSwipeRefresh.setRefreshing(true);
            }
            mSwipeRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPageIndex = 1;
                    requestData(mPageIndex, mStatus);
                }
            }, 1000l);
        } else if (intent.getAction().equals(MessageEvent.ACTION_EDIT_DL_SUCCESS)) {//编辑成功 删除原订单并刷新页面
            // After an edit, the order whose id arrives in the "id" extra is deleted and the list
            // reloads only if the delete succeeds; on failure only a toast is shown.
            String id = intent.getStringExtra("id");
            ApiService.getInstance().deletePublish(getUserID(), id, new ResponseCallback() {
                @Override
                public void onSuccess(String s) {
                    mPageIndex = 1;
                    requestData(mPageIndex, mStatus);
                }

                @Override
                protected void onFailure(String msg) {
                    super.onFailure(msg);
                    showToast(msg);
                }
            });
        }

    }

    /**
     * Implemented in initData and handed to the adapter; tv is the anchor under which the item's
     * popup is shown.
     */
    public interface OnMyPublishListener {
        void onClick(TextView tv, DlItemResponseData item);
    }
}
