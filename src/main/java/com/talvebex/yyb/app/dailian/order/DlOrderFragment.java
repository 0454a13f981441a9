/*
 * Shows an order's details from a bean passed in the arguments and lets the user pay its deposit
 * either from the wallet or through Alipay. initData reads the arguments, shows the balance held
 * in MyApp.sUserBean, and fills the views through showOrder. The confirm click then runs one of
 * two chains of ApiService calls, chosen by payType, which the wallet and Alipay rows set. The
 * Alipay chain runs PayTask on a worker thread and hands its result back through mHandler, while
 * the wallet chain checks that a payment password exists, asks for it in a PayFragment and
 * verifies it before paying. Both chains open DlOrderSuccessActivity on success, and a
 * wallet-recharge event refreshes the shown balance.
 */
package com.talvebex.yyb.app.dailian.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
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
import com.alipay.sdk.app.PayTask;
import com.talvebex.yyb.MyApp;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.dailian.publish.dialog.PayFragment;
import com.talvebex.yyb.app.dailian.wallet.DlPasswordActivity;
import com.talvebex.yyb.app.dailian.wallet.WalletRechargeActivity;
import com.talvebex.yyb.app.main.MainActivity;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.config.MessageEvent;
import com.talvebex.yyb.entity.response.DlDetailBean;
import com.talvebex.yyb.entity.response.DlPayResponseData;
import com.talvebex.yyb.entity.response.UserInfoResponseData;
import com.talvebex.yyb.utils.MathUtils;
import com.talvebex.yyb.view.PayPwdView;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DlOrderFragment extends BaseFragment {


    /**
     * Replaced in initData by the bean from the arguments; the empty instance only covers use
     * before that.
     */
    private DlDetailBean bean = new DlDetailBean();
    /**
     * Order id from the arguments, sent to dlPayTake and walletPay.
     */
    private String id;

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
    @BindView(R.id.ll_recharge_wx)
    LinearLayout mLlRechargeWx;
    @BindView(R.id.tv_order_amount)
    TextView mTvOrderAmount;
    @BindView(R.id.tv_order_confirm)
    TextView mTvOrderConfirm;


    @BindView(R.id.tv_wallet_money)
    TextView mTvWalletMoney;
    @BindView(R.id.iv_wallet)
    ImageView mIvWallet;
    @BindView(R.id.ll_recharge_wallet)
    LinearLayout mLlRechargeWallet;
    @BindView(R.id.iv_alipay)
    ImageView mIvAlipay;
    @BindView(R.id.ll_recharge_alipay)
    LinearLayout mLlRechargeAlipay;
    /**
     * Set in onCreateView and used in onDestroyView to clear the bound views and their click
     * listeners.
     */
    Unbinder unbinder;

    //1钱包 2支付宝 订单支付方式
    private int payType = 1;

    /**
     * Packs the bean as Serializable under "detail" and the id under "id"; initData reads them
     * back with the same keys, so both must change together.
     */
    public static DlOrderFragment newInstance(DlDetailBean bean, String id) {

        Bundle args = new Bundle();
        args.putSerializable("detail", bean);
        args.putString("id", id);
        DlOrderFragment fragment = new DlOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        super.initData();
        // Arguments are only set by newInstance, so the fragment must be created through it for
        // these reads to find a bundle.
        bean = (DlDetailBean) getArguments().getSerializable("detail");
        id = getArguments().getString("id");

        // The balance comes from the shared MyApp.sUserBean, not from a request; onMessageEvent
        // updates it later.
        mTvWalletMoney.setText("（余额￥" + MyApp.sUserBean.getMoney() + "）");
        showOrder();
    }

    /**
     * Fills the views from the bean alone; no request is sent.
     */
    private void showOrder() {
        mTvOrderOs.setText(bean.os_type_name);
        mTvOrderType.setText(bean.type_text);
        mTvOrderTimePublish.setText(MathUtils.timestamp2String(bean.create_time));
        mTvOrderTimeStart.setText(bean.start_time);
        mTvOrderTimeEnd.setText(bean.end_time);
        // A login_time of "0" shows as "---"; any other value is formatted as a timestamp, the
        // same way as create_time.
        if (bean.login_time.equals("0")) {
            mTvOrderTimeGo.setText("---");
        } else {
            mTvOrderTimeGo.setText(MathUtils.timestamp2String(bean.login_time));
        }
        mTvOrderBeizhu.setText(Html.fromHtml(getString(R.string.dl_detail_order_tip)));

        // Type "1" shows the real deposit; types "2" and "3" show a deposit of 0.
        if (bean.type.equals("1")) {//普通代练
            mTvOrderYongjin.setText(Html.fromHtml(getString(R.string.dl_detail_price, bean.price, bean.deposit)));
            mTvOrderAmount.setText("需支付押金： ￥" + bean.deposit);
        } else  if (bean.type.equals("2")) {//优质代练
            mTvOrderYongjin.setText(Html.fromHtml(getString(R.string.dl_detail_youzhi, bean.price, "0")));
            mTvOrderAmount.setText("需支付押金： ￥0");
        }else if (bean.type.equals("3")) {//私人代练
            // Only price is passed to this string, unlike the other two types.
            mTvOrderYongjin.setText(Html.fromHtml(getString(R.string.dl_detail_siren, bean.price)));
            mTvOrderAmount.setText("需支付押金： ￥0");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dl_order;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to the inflated root, and keeps the
        // unbinder for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and their click listeners; a second unbind throws
        // IllegalStateException.
        unbinder.unbind();
    }

    /**
     * Message.what that the pay thread sets so mHandler can recognise its Alipay result; other
     * values fall to the default case and are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created with no Looper argument, so it uses the looper of the thread that builds the
     * fragment. This is how the worker thread's result gets back to that thread to show a Toast
     * and start an activity.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    try {
                        @SuppressWarnings("unchecked")
                        Map<String, String> result = (Map<String, String>) msg.obj;
                        String resultInfo = result.get("result");
                        String resultStatus = result.get("resultStatus");
                        // Only a resultStatus of "9000" counts as success; any other value,
                        // including null when the key is missing, shows the failure toast. An
                        // exception while casting or reading the map is only logged.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                            DlOrderSuccessActivity.start(getActivity());
                        } else {
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Handles all four clickable rows. The wallet and Alipay rows only set payType and swap which
     * check image is visible, while confirm starts payment with the current payType.
     */
    @OnClick({R.id.ll_recharge_wx, R.id.tv_order_confirm, R.id.ll_recharge_wallet, R.id.ll_recharge_alipay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_order_confirm:
                // A user who is not logged in is sent to MainActivity with 3, and no request is
                // sent.
                if (!isLogin()) {
                    MainActivity.start(getActivity(), 3);
                    return;
                }
                //跳转到支付宝支付 调用接取接口并支付
                if (payType == 2) {
                    // dlPayTake runs first, and its response must carry the order_info that payV2
                    // passes to the SDK.
                    ApiService.getInstance().dlPayTake(id, new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            //接取成功 调用支付宝支付
                            final DlPayResponseData payData = JSON.parseObject(response, DlPayResponseData.class);

                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(getActivity());
                                    // payV2 blocks until the user finishes or leaves the payment,
                                    // so it runs on its own thread; true asks the SDK to show its
                                    // loading view.
                                    Map<String, String> result = alipay.payV2(payData.getOrder_info(), true);

                                    // The result map is posted under SDK_PAY_FLAG, so
                                    // handleMessage can read it back as Map<String, String>.
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }

                        @Override
                        protected void onFailure(String msg) {
                            super.onFailure(msg);
                            showToast(msg);
                        }
                    });

                } else if (payType == 1) {//钱包支付，如果金额不足就跳转去充值。金额够用就请求接口。
                    // Balance and deposit are parsed from strings and compared as floats, so a
                    // non-numeric value throws NumberFormatException here. This check uses
                    // bean.deposit whatever the order type.
                    if (Float.parseFloat(MyApp.sUserBean.getMoney()) < Float.parseFloat(bean.deposit)) {
                        // Requests at least the shortfall. A balance of 12.5 and a deposit of 30
                        // give (int)17.5 + 1 = 18; a balance of 10 and a deposit of 30 give 20 + 1
                        // = 21.
                        int amount = (int) (Float.parseFloat(bean.deposit) - Float.parseFloat(MyApp.sUserBean.getMoney())) + 1;
                        WalletRechargeActivity.start(getActivity(), amount);
                    } else {
                        //请求支付
                        //先验证是否设置了支付密码
                        ApiService.getInstance().isSetSafePwd(getUserID(), new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                // The view is null if the user left while the request was pending,
                                // and then no dialog is shown.
                                if (getView() == null) {
                                    return;
                                }
                                //已设置支付密码，显示支付密码框。
                                final PayFragment fragment = new PayFragment();
                                fragment.setTitle("请输入支付密码");
                                fragment.setPaySuccessCallBack(new PayPwdView.InputCallBack() {
                                    @Override
                                    public void onInputFinish(String result) {
                                        // The dialog closes before verification, so a wrong
                                        // password ends the flow with a toast and the user must
                                        // tap confirm again.
                                        fragment.dismiss();
                                        //验证支付密码
                                        ApiService.getInstance().checkSafePwd(getUserID(), result, new ResponseCallback() {
                                            @Override
                                            public void onSuccess(String response) {
                                                //验证通过，支付
                                                ApiService.getInstance().walletPay(id, new ResponseCallback() {
                                                    @Override
                                                    public void onSuccess(String response) {
                                                        //支付成功就跳转订单支付成功。
                                                        DlOrderSuccessActivity.start(getActivity());
                                                    }

                                                    @Override
                                                    protected void onFailure(String msg) {
                                                        super.onFailure(msg);
                                                        showToast(msg);
                                                    }
                                                });
                                            }

                                            @Override
                                            protected void onFailure(String msg) {
                                                super.onFailure(msg);
                                                showToast(msg);
                                            }
                                        });

                                    }
                                });
                                // The dialog is shown through getFragmentManager(), not the child
                                // manager.
                                fragment.show(getFragmentManager(), "Pay");
                            }

                            @Override
                            protected void onFailure(String msg) {
                                super.onFailure(msg);
                                if (getView() == null) {
                                    return;
                                }
                                // Any failure of isSetSafePwd, not only a missing password, leads
                                // to this toast and to DlPasswordActivity.
                                showToast("请先设置支付密码才能使用钱包支付");
                                DlPasswordActivity.start(getActivity());
                            }
                        });
                    }
                }
                break;
            case R.id.ll_recharge_wx:
                // This row never changes payType; it only shows a toast saying the option is not
                // yet available.
                showToast("微信支付正在开通中...");
                break;
            case R.id.ll_recharge_wallet:
                payType = 1;
                mIvWallet.setVisibility(View.VISIBLE);
                mIvAlipay.setVisibility(View.GONE);
                break;
            case R.id.ll_recharge_alipay:
                payType = 2;
                mIvWallet.setVisibility(View.GONE);
                mIvAlipay.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Runs on the main thread for Intent events from EventBus; only ACTION_WALLET_RECHARGE_SUCCESS
     * triggers work, and other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Intent intent) {
        if (intent.getAction().equals(MessageEvent.ACTION_WALLET_RECHARGE_SUCCESS)) {
            ApiService.getInstance().getUserInfo(getUserID(), new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    // The fresh user info replaces the shared MyApp.sUserBean, so the next wallet
                    // check at confirm compares against the new balance.
                    UserInfoResponseData data = JSON.parseObject(response, UserInfoResponseData.class);
                    MyApp.sUserBean = data;
                    mTvWalletMoney.setText("（余额￥" + data.getMoney() + "）");
                }
            });
        }

    }


}
