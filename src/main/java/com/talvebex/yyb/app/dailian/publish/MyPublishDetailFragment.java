/*
 * Shows the detail of one published order. initData reads the order id and status label from the
 * arguments that newInstance sets, and requestData then fetches the detail, parses it with
 * fastjson and fills the bound views. Views are bound in onCreateView and released in
 * onDestroyView, so the response handler returns early when the view is gone. The click handler
 * goes by the status label from the arguments, not the fetched status, to decide whether to ask
 * for the payment password before opening the account screen. It also copies the shown order
 * number.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.dailian.order.MyOrderAccountActivity;
import com.talvebex.yyb.app.dailian.publish.dialog.PayFragment;
import com.talvebex.yyb.app.gamedetail.GameScreenShotAdapter;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.DlDetailBean;
import com.talvebex.yyb.utils.ImageUtils;
import com.talvebex.yyb.utils.MathUtils;
import com.talvebex.yyb.view.PayPwdView;

/**
 * <p>
 * 我的发布详情
 */

public class MyPublishDetailFragment extends BaseFragment {
    @BindView(R.id.iv_dl_icon)
    ImageView mIvDlIcon;
    @BindView(R.id.tv_dl_title)
    TextView mTvDlTitle;
    @BindView(R.id.tv_dl_subtitle)
    TextView mTvDlSubtitle;
    @BindView(R.id.iv_dl_status)
    ImageView mIvDlStatus;
    @BindView(R.id.tv_order_os)
    TextView mTvOrderOs;
    @BindView(R.id.tv_order_type)
    TextView mTvOrderType;
    @BindView(R.id.tv_order_num)
    TextView mTvOrderNum;
    @BindView(R.id.tv_order_time_publish)
    TextView mTvOrderTimePublish;
    @BindView(R.id.tv_order_time_start)
    TextView mTvOrderTimeStart;
    @BindView(R.id.tv_order_time_end)
    TextView mTvOrderTimeEnd;
    @BindView(R.id.tv_order_time_go)
    TextView mTvOrderTimeGo;
    @BindView(R.id.tv_order_yongjin)
    TextView mTvOrderYongjin;
    @BindView(R.id.tv_order_beizhu)
    TextView mTvOrderBeizhu;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_order_get_account)
    TextView mTvOrderGetAccount;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_order_number)
    TextView mTvOrderNumber;
    @BindView(R.id.btn_copy_account)
    Button mBtnCopyAccount;

    /**
     * Order id from the arguments. It is sent to dlDetail and later passed to
     * MyOrderAccountActivity.
     */
    private String id;
    /**
     * Status label from the arguments. It is shown in mTvStatus and compared with fixed labels in
     * onViewClicked.
     */
    private String mStatusStr;

    private GameScreenShotAdapter mShotAdapter;

    /**
     * Replaced by the parsed response on each successful detail request.
     */
    private DlDetailBean mDetailBean=new DlDetailBean();

    /**
     * Stores id and status under the keys "id" and "status", which are the same keys initData
     * reads. An instance made any other way has no arguments for initData to find.
     */
    public static MyPublishDetailFragment newInstance(String id, String status) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("status", status);
        MyPublishDetailFragment myPublishDetailFragment = new MyPublishDetailFragment();
        myPublishDetailFragment.setArguments(args);
        return myPublishDetailFragment;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        super.initData();
        // A horizontal layout makes the screenshots scroll sideways.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        id = getArguments().getString("id");
        mStatusStr = getArguments().getString("status");
        // Runs after id and mStatusStr are set, because the request sends id and the response
        // handler shows mStatusStr.
        requestData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_publish_detail;
    }

    private void requestData() {
        ApiService.getInstance().dlDetail(id, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The response can arrive after onDestroyView has unbound and nulled the views.
                // Returning here keeps the handler from touching them.
                if (getView() == null) {
                    return;
                }
                DlDetailBean detailBean = JSON.parseObject(response, DlDetailBean.class);
                MyPublishDetailFragment.this.mDetailBean = detailBean;
                // Derived amount for type "2": one fifth of the price, truncated toward zero, plus
                // one. A price of "50" gives 10.0, then 10 + 1 = 11; "12.5" gives 2.5, then 2 + 1
                // = 3.
                int youzhi = 0;
                try {
                    youzhi = (int) (Float.parseFloat(detailBean.price) * 0.2) + 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ImageUtils.bind(getContext(), mIvDlIcon, detailBean.icon);
                mTvDlTitle.setText(detailBean.game_name);
                mTvDlSubtitle.setText(detailBean.title);
                mTvOrderOs.setText(detailBean.os_type_name);
                mTvOrderType.setText(detailBean.type_text);
                mTvOrderTimePublish.setText(MathUtils.timestamp2String(detailBean.create_time));
                mTvOrderTimeStart.setText(detailBean.start_time);
                mTvOrderTimeEnd.setText(detailBean.end_time);
                mTvOrderNumber.setText(detailBean.pay_order_number);
                mTvOrderNum.setText(detailBean.order_number);
                // The value "0" is shown as "---" instead of being formatted as a timestamp.
                if (detailBean.login_time.equals("0")) {
                    mTvOrderTimeGo.setText("---");
                } else {
                    mTvOrderTimeGo.setText(MathUtils.timestamp2String(detailBean.login_time));
                }
                mTvOrderBeizhu.setText("备注：" + detailBean.description);
                //初始化游戏截图RecyclerView
                mShotAdapter = new GameScreenShotAdapter(getContext(), detailBean.pic_url);
                mRecyclerView.setAdapter(mShotAdapter);
                //代练价格
                if (detailBean.type.equals("1")) {
                    // Type "1" shows the price with the deposit, "2" the price with the derived
                    // youzhi, and "3" the price alone. Any other type leaves the text view
                    // unchanged.
                    mTvOrderYongjin.setText(Html.fromHtml(getString(R.string.dl_detail_price, detailBean.price, detailBean.deposit)));
                } else if (detailBean.type.equals("2")) {
                    mTvOrderYongjin.setText(Html.fromHtml(getString(R.string.dl_detail_youzhi, detailBean.price, String.valueOf(youzhi))));
                } else if (detailBean.type.equals("3")) {
                    mTvOrderYongjin.setText(Html.fromHtml(getString(R.string.dl_detail_siren, detailBean.price)));
                }
                //状态
                mTvStatus.setText(mStatusStr);

                // Status codes 2, 3, 4, 11 and 41 get the take icon, and every other code gets the
                // un icon. This uses the fetched status, while mTvStatus shows the label from the
                // arguments.
                if (detailBean.status.equals("2") ||
                        detailBean.status.equals("3") ||
                        detailBean.status.equals("4") ||
                        detailBean.status.equals("11") ||
                        detailBean.status.equals("41")
                ) {
                    mIvDlStatus.setImageResource(R.drawable.ic_dl_status_take);
                } else {
                    mIvDlStatus.setImageResource(R.drawable.ic_dl_status_un);
                }
            }
        });
    }

    /**
     * Holds the binding made in onCreateView so that onDestroyView can release it.
     */
    Unbinder unbinder;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the fields and click handlers to the view returned by the base class.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views and removes the click listeners. Calling it twice throws, because
        // the binding is already cleared.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_order_get_account, R.id.btn_copy_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_order_get_account:
                // Decides on mStatusStr, the label passed in, so the screen acts on the status
                // known when it was opened even if the fetched status differs.
                if (mStatusStr.equals("待支付")) {
                    showToast("请先完成支付");
                    return;
                } else if (mStatusStr.equals("已关闭")) {
                    showToast("订单已关闭");
                    return;
                } else if (mStatusStr.equals("待上号") || mStatusStr.equals("代练中")) {
                    final PayFragment fragment = new PayFragment();
                    fragment.setTitle("请输入支付密码");
                    fragment.setPaySuccessCallBack(new PayPwdView.InputCallBack() {
                        @Override
                        public void onInputFinish(String result) {
                            // The dialog closes before the password check is sent, so after a
                            // failure only the toast appears and the user must tap again to retry.
                            fragment.dismiss();
                            ApiService.getInstance().checkSafePwd(getUserID(), result, new ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    // Uses the id argument, known before the detail request
                                    // succeeds.
                                    MyOrderAccountActivity.start(getActivity(), id);
                                }

                                @Override
                                protected void onFailure(String msg) {
                                    super.onFailure(msg);
                                    // Shows the server's failure message, for example for a wrong
                                    // password.
                                    showToast(msg);
                                }
                            });
                        }
                    });
                    fragment.show(getFragmentManager(), "Pay");
                }
                break;
            case R.id.btn_copy_account:
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever mTvOrderNum currently shows, so before the detail arrives it
                // copies the layout's initial text.
                cm.setText(mTvOrderNum.getText().toString().trim());
                showToast("已经将订单编号复制到剪贴板");
                break;
        }
    }
}
