/*
 * Lists the user's orders in a RecyclerView whose header holds four filter tabs, fetching them
 * with ApiService.myOrder for the filter code in mStatus. Swipe-to-refresh, tab taps, the EventBus
 * refresh message and each successful delete or completion all go through requestData, which stops
 * the spinner and replaces the adapter's data. Tapping an order's action view branches on its
 * parsed status to a pay/delete popup, a payment-password check that opens MyOrderLogActivity, an
 * account/finish popup, or a delete confirmation. The popup TextViews are fields that
 * initPopWindow reassigns on every call, so each branch fills them right after creating its popup.
 */
package com.talvebex.yyb.app.dailian.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.talvebex.yyb.MyApp;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.dailian.DlStatus;
import com.talvebex.yyb.app.dailian.publish.dialog.DlStarDialog;
import com.talvebex.yyb.app.dailian.publish.dialog.PayFragment;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.config.MessageEvent;
import com.talvebex.yyb.entity.response.DlDetailBean;
import com.talvebex.yyb.entity.response.DlOrderItemResponseData;
import com.talvebex.yyb.utils.DensityUtils;
import com.talvebex.yyb.view.PayPwdView;
import com.talvebex.yyb.widget.SpaceItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderFragment extends BaseFragment {

    /**
     * Holds the ButterKnife binding made in onCreateView until onDestroyView releases it.
     */
    Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    /**
     * Filter code sent to myOrder: the header tabs set 0, 1, 2 and 3, and the first load uses 0.
     * Refreshes, the event handler and reloads after a delete or completion all reuse whatever
     * value is current.
     */
    private int mStatus = 0;
    private MyOrderAdapter mAdapter;


    private View mHeaderView;

    /**
     * These point at views inside the most recent popup; initPopWindow overwrites them on each
     * call, so listeners set on them only affect the popup just created.
     */
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private View mView3;
    private TextView mTvAll;
    private TextView mTvToPay;
    private TextView mTvUndone;
    private TextView mTvDone;
    private TextView mTvScore;

    private String orderId;

    /**
     * The arguments bundle is empty; this fragment never reads its arguments.
     */
    public static MyOrderFragment newInstance() {

        Bundle args = new Bundle();

        MyOrderFragment fragment = new MyOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    /**
     * Uses mSwipeRefresh and mRecyclerView, which ButterKnife binds in onCreateView, so this must
     * run after that binding.
     */
    @Override
    protected void initData() {
        super.initData();

        // A pull reloads with the current filter; the spinner the gesture starts is stopped in
        // requestData's callbacks on success or failure.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(mStatus);

            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 10)));
        // The header is inflated against the RecyclerView only for its layout parameters (attach
        // is false); it becomes part of the list through addHeaderView on the adapter.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.view_my_order_header, mRecyclerView, false);
        mTvAll = mHeaderView.findViewById(R.id.tv_order_all);
        mTvToPay = mHeaderView.findViewById(R.id.tv_order_to_pay);
        mTvUndone = mHeaderView.findViewById(R.id.tv_order_undone);
        mTvDone = mHeaderView.findViewById(R.id.tv_order_done);
        mTvScore = mHeaderView.findViewById(R.id.tv_score);
        // The score is filled once here; if the user bean is still null the header keeps whatever
        // the layout shows.
        if (MyApp.sUserBean != null) {
            mTvScore.setText(MyApp.sUserBean.getLeveling_score());
        }
        mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab turns the spinner on at once and sends the request 1000 ms later;
                // mStatus changes only when the delayed runnable runs, so a pull-to-refresh inside
                // that second still uses the previous filter.
                mSwipeRefresh.setRefreshing(true);
                mSwipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mStatus = 0;
                        requestData(mStatus);
                    }
                }, 1000);

            }
        });
        // Same pattern as the first tab with filter code 1; the next two tabs use 2 and 3.
        mTvToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeRefresh.setRefreshing(true);
                mSwipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mStatus = 1;
                        requestData(mStatus);
                    }
                }, 1000);
            }
        });
        mTvUndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeRefresh.setRefreshing(true);
                mSwipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mStatus = 2;
                        requestData(mStatus);
                    }
                }, 1000);

            }
        });
        mTvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeRefresh.setRefreshing(true);
                mSwipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mStatus = 3;
                        requestData(mStatus);
                    }
                }, 1000);

            }
        });

        mAdapter = new MyOrderAdapter(getActivity());
        mAdapter.addHeaderView(mHeaderView);
        // The adapter reports the tapped TextView together with its order; the TextView becomes
        // the popup anchor.
        mAdapter.setOnMyOrderListener(new OnMyOrderListener() {
            @Override
            public void onClick(TextView textView, final DlOrderItemResponseData item) {
                // item.status is a numeric string: a value that is not a whole number makes
                // parseInt throw NumberFormatException, and a status matching no case does
                // nothing.
                switch (Integer.parseInt(item.status)) {
                    case DlStatus.OR_UN_PAY://待支付
                        // initPopWindow shows the popup at once and rebinds mTv1 and mTv2 to its
                        // views, so they can be configured only after this call.
                        final PopupWindow popupWindow = initPopWindow(textView);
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
                                // Delete uses the order's id, while the password and completion
                                // paths below use leveling_id.
                                ApiService.getInstance().deleteOrder(getUserID(), item.id, new ResponseCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        showToast("删除成功");
                                        // After the server confirms the delete, the list is
                                        // fetched again with the current filter.
                                        requestData(mStatus);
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
                        break;
                    case DlStatus.OR_UN_LOG://待上号
                        // This status opens no popup: the payment-password dialog appears
                        // directly, and only a password accepted by checkSafePwd opens the account
                        // screen.
                        final PayFragment fragment = new PayFragment();
                        fragment.setTitle("请输入支付密码");
                        fragment.setPaySuccessCallBack(new PayPwdView.InputCallBack() {
                            @Override
                            public void onInputFinish(String result) {
                                // The dialog closes before the check, so a rejected password
                                // leaves only the toast and the user must tap the order again.
                                fragment.dismiss();
                                ApiService.getInstance().checkSafePwd(getUserID(), result, new ResponseCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        // MyOrderLogActivity receives leveling_id and the status
                                        // string; its fragment uses that status to choose between
                                        // ending the order and setting the login time.
                                        MyOrderLogActivity.start(getActivity(), item.leveling_id, item.status);

                                    }

                                    @Override
                                    protected void onFailure(String msg) {
                                        super.onFailure(msg);
                                        showToast(msg);

                                    }
                                });
                            }
                        });
                        fragment.show(getFragmentManager(), "Pay");

                        break;
                    case DlStatus.OR_DLING://代练中
                        // In-progress orders get a two-action popup: account access behind the
                        // same password check as above, and ending the order with a rating.
                        final PopupWindow popupWindow1 = initPopWindow(textView);
                        mTv1.setVisibility(View.VISIBLE);
                        mTv1.setText("获取账号");
                        mTv1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final PayFragment fragment = new PayFragment();
                                fragment.setTitle("请输入支付密码");
                                fragment.setPaySuccessCallBack(new PayPwdView.InputCallBack() {
                                    @Override
                                    public void onInputFinish(String result) {
                                        fragment.dismiss();
                                        ApiService.getInstance().checkSafePwd(getUserID(), result, new ResponseCallback() {
                                            @Override
                                            public void onSuccess(String response) {
                                                MyOrderLogActivity.start(getActivity(), item.leveling_id, item.status);
                                            }

                                            @Override
                                            protected void onFailure(String msg) {
                                                super.onFailure(msg);
                                                showToast(msg);
                                            }
                                        });
                                    }
                                });
                                fragment.show(getFragmentManager(), "Pay");
                                // The popup closes right after the password dialog is shown; the
                                // dialog is a separate fragment and stays up.
                                popupWindow1.dismiss();
                            }
                        });
                        mTv2.setVisibility(View.VISIBLE);
                        mTv2.setText("结束");
                        mTv2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The rating chosen in DlStarDialog is sent with leveling_id to
                                // dlComplete; on success the list reloads with the current filter.
                                DlStarDialog dialog = new DlStarDialog(getActivity(), new DlStarDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(int star) {
                                        ApiService.getInstance().dlComplete(getUserID(), item.leveling_id, star, new ResponseCallback() {
                                            @Override
                                            public void onSuccess(String response) {
                                                showToast("评价成功，标记代练完成");
                                                requestData(mStatus);
                                            }

                                            @Override
                                            protected void onFailure(String msg) {
                                                super.onFailure(msg);
                                                showToast(msg);
                                            }
                                        });
                                    }
                                });
                                dialog.show();
                                popupWindow1.dismiss();
                            }
                        });
                        break;
                    // These three statuses share one path: a confirmation dialog whose positive
                    // button deletes by item.id and reloads, while the negative button only closes
                    // it.
                    case DlStatus.OR_DONE:
                    case DlStatus.OR_CONFIRMED:
                    case DlStatus.OR_CLOSED:
                        new AlertDialog.Builder(getContext()).setTitle("确定删除此订单吗")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ApiService.getInstance().deleteOrder(getUserID(), item.id, new ResponseCallback() {
                                            @Override
                                            public void onSuccess(String response) {
                                                showToast("删除成功");
                                                requestData(mStatus);
                                            }

                                            @Override
                                            protected void onFailure(String msg) {
                                                super.onFailure(msg);
                                                showToast(msg);
                                            }
                                        });
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                        break;
                }
            }
        });
        mAdapter.setEmptyView(R.layout.view_empty, mRecyclerView);
        mAdapter.setHeaderAndEmpty(true);
        mRecyclerView.setAdapter(mAdapter);

        // The first load uses filter 0, the same value the first tab sets, and shows no spinner.
        requestData(mStatus);

    }

    /**
     * Sends the filter as a decimal string with the user id. Both callbacks return early when
     * getView() is null, because the response can arrive after onDestroyView has unbound the
     * views. On success the parsed list replaces the adapter data wholesale; on failure the
     * spinner stops and the previous list stays.
     */
    private void requestData(int status) {
        ApiService.getInstance().myOrder(String.valueOf(status), getUserID(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (getView() == null) {
                    return;
                }

                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                // parseArray maps each JSON object to DlOrderItemResponseData; a response of "[]"
                // gives an empty list, leaving the adapter with no rows.
                List<DlOrderItemResponseData> datas = JSON.parseArray(response, DlOrderItemResponseData.class);

                mAdapter.setNewData(datas);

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
            }
        });
    }

    /**
     * Builds the detail bean DlOrderActivity takes from the list item, copying display and money
     * fields one by one; the order id travels as a separate argument.
     */
    private void goPay(DlOrderItemResponseData item) {
        DlDetailBean bean = new DlDetailBean();
        bean.os_type_name = item.os_type_name;
        bean.type_text = item.type_text;
        bean.create_time = item.create_time;
        bean.start_time = item.start_time;
        bean.end_time = item.end_time;
        // login_time gets the literal "--" rather than a value from the item.
        bean.login_time = "--";
        bean.type = item.type;
        bean.deposit = item.deposit;
        bean.price = item.price;
        DlOrderActivity.start(getActivity(), bean, item.id);
    }

    /**
     * Inflates a fresh popup layout on every call and stores its views in the shared mTv1, mTv2,
     * mTv3 and mView3 fields. The window wraps its content, is focusable through the last
     * constructor argument, and is already showing below the anchor when returned, so callers only
     * adjust texts, visibility and listeners.
     */
    private PopupWindow initPopWindow(View v) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_item_popup, mRecyclerView, false);
        mTv1 = view.findViewById(R.id.tv1);
        mTv2 = view.findViewById(R.id.tv2);
        mTv3 = view.findViewById(R.id.tv3);
        mView3 = view.findViewById(R.id.view3);

        PopupWindow popWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // A non-null background lets a focusable PopupWindow dismiss on outside touches on older
        // Android versions; transparency keeps the layout's own look.
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.showAsDropDown(v, 0, 0);
        return popWindow;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_publish;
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
        // Unbinding clears the bound views, so a late network callback must check getView() before
        // touching them.
        unbinder.unbind();
    }

    /**
     * Runs on the main thread for Intent events, and only ACTION_SHOULD_REFRESH acts.
     * MyOrderLogFragment posts that action after ending an order or setting its login time; the
     * list then reloads with the current filter after 1000 ms, with the spinner turned on only if
     * it is not already.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Intent intent) {
        if (intent.getAction().equals(MessageEvent.ACTION_SHOULD_REFRESH)) {
            if (!mSwipeRefresh.isRefreshing()) {
                mSwipeRefresh.setRefreshing(true);

            }
            mSwipeRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestData(mStatus);
                }
            }, 1000);
        }
    }

    /**
     * Callback from the adapter when an order's action view is tapped; the TextView anchors the
     * popup and item supplies the status and ids.
     */
    public interface OnMyOrderListener {
        void onClick(TextView textView, DlOrderItemResponseData item);
    }
}
