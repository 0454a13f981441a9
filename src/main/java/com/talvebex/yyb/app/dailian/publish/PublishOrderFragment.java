/*
 * Shows the confirmation screen for publishing a levelling order described by a DlAccountBean, and
 * takes payment for it either from the wallet or through the Alipay SDK. initData reads the
 * arguments and derives price, youzhi and yajin, then showOrder fills the labels according to the
 * order type. A tap on confirm picks a route from payType. The Alipay route asks the server for
 * order info, runs payV2 on a worker thread and returns the result through mHandler. The wallet
 * route checks the balance, then the payment password, then pays, and a wallet-recharge event
 * refreshes the shown balance.
 */
package com.talvebex.yyb.app.dailian.publish;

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
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.config.MessageEvent;
import com.talvebex.yyb.entity.response.DlAccountBean;
import com.talvebex.yyb.entity.response.DlPayResponseData;
import com.talvebex.yyb.entity.response.UserInfoResponseData;
import com.talvebex.yyb.view.PayPwdView;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishOrderFragment extends BaseFragment {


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

    Unbinder unbinder;

    /**
     * Order id from the arguments; it is sent to dlPay and walletPayYongjin.
     */
    private String id;

    /**
     * Order details passed in by newInstance; showOrder and onViewClicked both branch on its type,
     * which is compared with "1", "2" and "3".
     */
    private DlAccountBean mAccountBean;


    /**
     * Whole-number amounts derived in initData; they stay 0 if parsing fails. amount is what the
     * wallet route compares with the balance, and it starts equal to price.
     */
    private int price = 0;
    private int youzhi = 0;
    private int amount = 0;
    private int yajin = 0;

    private int payType = 1;// 1钱包， 2支付宝


    /**
     * Puts id and the bean in the arguments bundle so they survive fragment re-creation; initData
     * reads them back under the same keys.
     */
    public static PublishOrderFragment newInstance(String id, DlAccountBean dlAccountBean) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putSerializable("bean", dlAccountBean);

        PublishOrderFragment fragment = new PublishOrderFragment();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Left empty because views are bound in onCreateView and filled in initData.
     */
    @Override
    protected void initView(View parentView, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        super.initData();
        id = getArguments().getString("id");
        mAccountBean = (DlAccountBean) getArguments().getSerializable("bean");
        // The balance label comes from the global user bean, which onMessageEvent replaces after a
        // recharge.
        mTvWalletMoney.setText("（余额￥" + MyApp.sUserBean.getMoney() + "）");
        try {
            // The int cast drops fractions. For a price of "99.9", price is 99 and youzhi is
            // (int)(99 * 0.2) + 1 = 19 + 1 = 20, so a type 2 order totals 119. A parse failure
            // leaves the later fields at 0; if only the deposit fails to parse, price and youzhi
            // are kept.
            price = (int) Float.parseFloat(mAccountBean.price);
            youzhi = (int) (price * 0.2) + 1;
            yajin = (int) Float.parseFloat(mAccountBean.deposit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set outside the try, so it mirrors price even after a parse failure; the wallet route
        // raises it to price + youzhi for type 2.
        amount = price;
        showOrder();
    }

    private void showOrder() {

        mTvOrderOs.setText(mAccountBean.os_type_name);
        mTvOrderTimeStart.setText(mAccountBean.start_time);
        mTvOrderTimeEnd.setText(mAccountBean.end_time);

        mTvOrderBeizhu.setText(Html.fromHtml(getString(R.string.dl_detail_order_tip)));

        // Type "1" shows price and deposit and charges price; type "2" adds youzhi to the charge;
        // type "3" charges price alone. Any other type leaves the type, commission and amount
        // labels at their layout text.
        if (mAccountBean.type.equals("1")) {
            mTvOrderYongjin.setText(Html.fromHtml(getString(R.string.dl_detail_price, String.valueOf(price), String.valueOf(yajin))));
            mTvOrderAmount.setText("需支付佣金： ￥" + price);
            mTvOrderType.setText("押金代练");
        } else if (mAccountBean.type.equals("2")) {
            mTvOrderYongjin.setText(Html.fromHtml(getString(R.string.dl_detail_youzhi, String.valueOf(price), String.valueOf(youzhi))));
            mTvOrderAmount.setText("需支付佣金： ￥" + String.valueOf(price + youzhi));
            mTvOrderType.setText("金牌代练");
        } else if (mAccountBean.type.equals("3")) {
            mTvOrderYongjin.setText(Html.fromHtml(getString(R.string.dl_detail_siren, String.valueOf(price))));
            mTvOrderAmount.setText("需支付佣金： ￥" + price);
            mTvOrderType.setText("私人代练");

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_order;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.ll_recharge_wx, R.id.tv_order_confirm, R.id.ll_recharge_wallet, R.id.ll_recharge_alipay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_order_confirm:

                // Alipay route: the server returns the order info string that PayTask needs. The
                // return below means the wallet checks never run for this route.
                if (payType == 2) {
                    // 支付宝
                    ApiService.getInstance().dlPay(id, "1", new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            final DlPayResponseData payData = JSON.parseObject(response, DlPayResponseData.class);
                            // payV2 blocks until the payment screen finishes, so it runs on a new
                            // thread and posts its result map to mHandler instead of touching
                            // views from here.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(getActivity());
                                    Map<String, String> result = alipay.payV2(payData.getOrder_info(), true);

                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();

                        }
                    });
                    return;
                }

                if (payType == 1) {
                    // 钱包
                    if (mAccountBean.type.equals("2")) {
                        // Recomputed on each confirm tap, so a type 2 order needs price + youzhi
                        // in the wallet.
                        amount = price + youzhi;
                    }
                    // The balance string is parsed on every tap. Example: a balance of "50.5" and
                    // an amount of 119 give (int)68.5 + 1 = 69, the sum passed to
                    // WalletRechargeActivity.
                    if (Float.parseFloat(MyApp.sUserBean.getMoney()) < amount) {
                        // 余额不足
                        int count = (int) (amount - Float.parseFloat(MyApp.sUserBean.getMoney())) + 1;
                        WalletRechargeActivity.start(getActivity(), count);
                    } else {
                        // The wallet payment is a chain: check that a password is set, then enter
                        // and check it, then pay. Each step starts only in the success callback of
                        // the step before, and a failed check or payment shows the server message.
                        ApiService.getInstance().isSetSafePwd(getUserID(), new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                PayFragment fragment = new PayFragment();
                                fragment.setTitle("请输入支付密码");
                                fragment.setPaySuccessCallBack(new PayPwdView.InputCallBack() {
                                    @Override
                                    public void onInputFinish(String result) {
                                        // The dialog closes before the check, so a wrong password
                                        // ends the flow with a toast and needs another confirm
                                        // tap.
                                        fragment.dismiss();
                                        ApiService.getInstance().checkSafePwd(getUserID(), result, new ResponseCallback() {
                                            @Override
                                            public void onSuccess(String response) {
                                                // 支付佣金
                                                ApiService.getInstance().walletPayYongjin(id, new ResponseCallback() {
                                                    @Override
                                                    public void onSuccess(String response) {
                                                        showToast("支付成功");
                                                        DlPaySuccessActivity.start(getActivity());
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
                                fragment.show(getFragmentManager(), "Pay");
                            }

                            @Override
                            protected void onFailure(String msg) {
                                super.onFailure(msg);
                                // Skips the toast and navigation when the fragment's view is
                                // already gone by the time the reply arrives.
                                if (getView() == null) {
                                    return;
                                }
                                showToast("请先设置支付密码才能使用钱包支付");
                                DlPasswordActivity.start(getActivity());
                            }
                        });

                    }
                }

                break;

            case R.id.ll_recharge_wallet:
                // Switching route only flips payType and which check mark shows; nothing is
                // charged until confirm.
                payType = 1;
                mIvWallet.setVisibility(View.VISIBLE);
                mIvAlipay.setVisibility(View.GONE);
                break;
            case R.id.ll_recharge_alipay:
                payType = 2;
                mIvWallet.setVisibility(View.GONE);
                mIvAlipay.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_recharge_wx:
                showToast("微信支付正在开通中...");
                break;
        }
    }

    /**
     * Tag that lets handleMessage recognise the Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that created the fragment. The Alipay worker thread hands its result here.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    try {
                        Map<String, String> result = (Map<String, String>) msg.obj;
                        String resultInfo = result.get("result");
                        String resultStatus = result.get("resultStatus");
                        // Only a resultStatus of "9000" counts as success; every other status,
                        // including a missing one, shows the failure toast.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                            DlPaySuccessActivity.start(getActivity());
                        } else {
                            Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Runs on the main thread, as the annotation requests, because it writes to mTvWalletMoney;
     * other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Intent intent) {
        if (intent.getAction().equals(MessageEvent.ACTION_WALLET_RECHARGE_SUCCESS)) {
            // 更新余额
            ApiService.getInstance().getUserInfo(getUserID(), new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    UserInfoResponseData bean = JSON.parseObject(response, UserInfoResponseData.class);
                    // Replaces the global user bean so that later balance checks in the wallet
                    // route use the new money.
                    MyApp.sUserBean = bean;
                    mTvWalletMoney.setText("（余额￥" + bean.getMoney() + "）");
                }
            });
        }
    }
}
