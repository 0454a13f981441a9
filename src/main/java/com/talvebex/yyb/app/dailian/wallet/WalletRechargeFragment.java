/*
 * Shows a recharge amount, lets the user edit it, and pays it through Alipay. initData fills the
 * field and the label from the "amount" argument and keeps the label in step with typing. The
 * confirm click sends the text to walletRecharge, and the response's order_info goes to
 * PayTask.payV2 on a worker thread. mHandler brings the result map back to the main thread, where
 * success posts an event and closes the activity.
 */
package com.talvebex.yyb.app.dailian.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.config.MessageEvent;
import com.talvebex.yyb.entity.response.DlPayResponseData;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WalletRechargeFragment extends BaseFragment {


    @BindView(R.id.tv_tx_price)
    EditText mTvTxPrice;
    @BindView(R.id.tv_tixian_amount)
    TextView mTvTixianAmount;
    @BindView(R.id.ll_recharge_wx)
    LinearLayout mLlRechargeWx;
    @BindView(R.id.tv_tixian_confirm)
    TextView mTvTixianConfirm;
    Unbinder unbinder;
    private int amount;


    private static final int SDK_PAY_FLAG = 1;
    /**
     * Built with the no-arg Handler constructor, so it is bound to the looper of the thread that
     * creates the fragment; the pay thread's message is handled there, where toasts and finish may
     * run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    try {
                        @SuppressWarnings("unchecked")
                        Map<String, String> result = (Map<String, String>) msg.obj;
                        String resultInfo = result.get("result");

                        String resultStatus = result.get("resultStatus");
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {

                            Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                            // Subscribers receive an Intent, not a MessageEvent, and must match on
                            // its action ACTION_WALLET_RECHARGE_SUCCESS.
                            EventBus.getDefault().post(new Intent(MessageEvent.ACTION_WALLET_RECHARGE_SUCCESS));
                            getActivity().finish();
                        } else {
                            Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    public static WalletRechargeFragment newInstance(int amount) {
        Bundle args = new Bundle();
        args.putInt("amount", amount);
        WalletRechargeFragment fragment = new WalletRechargeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // getInt returns 0 when the key is absent, so a fragment given arguments without "amount"
        // starts at 0.
        amount = getArguments().getInt("amount");
        mTvTixianAmount.setText("金额 ￥" + amount);
        mTvTxPrice.setText(String.valueOf(amount));
        super.initData();
        // The watcher is attached after setText, so the initial amount does not fire it; that is
        // why the label is set by hand above.
        mTvTxPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the field shows 0 in the label; a non-integer or an out-of-int-range
                // value such as "12.5" leaves the label unchanged and shows a toast on each change
                // until corrected.
                if (TextUtils.isEmpty(s)) {
                    mTvTixianAmount.setText("金额 ￥" + 0);
                } else {
                    try {
                        //金额
                        int price = Integer.parseInt(s.toString());
                        mTvTixianAmount.setText("金额 ￥" + price);
                    } catch (NumberFormatException e) {
                        showToast("请输入正确的金额");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallet_recharge;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fields are bound to the root view returned by the base class; the Unbinder is kept so
        // onDestroyView can release them.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The WeChat row only shows a toast; the confirm button is the only path that starts a
     * payment.
     */
    @OnClick({R.id.ll_recharge_wx, R.id.tv_tixian_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_recharge_wx:
                showToast("微信支付正在开通中...");
                break;
            case R.id.tv_tixian_confirm:
                // Only emptiness is checked here; walletRecharge receives the raw text, not a
                // parsed amount, so "12.5" or "0" reach the server as typed.
                if (TextUtils.isEmpty(mTvTxPrice.getText().toString())) {
                    showToast("请输入充值金额");
                    return;
                }
                ApiService.getInstance().walletRecharge(mTvTxPrice.getText().toString(), getUserID(), new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // order_info from this response is passed unchanged to payV2 as its order
                        // string.
                        DlPayResponseData payData = JSON.parseObject(response, DlPayResponseData.class);
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // payV2 blocks until the Alipay flow returns, so it runs on its
                                // own Thread; its result map goes back to mHandler tagged
                                // SDK_PAY_FLAG.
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

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        showToast(msg);
                    }
                });
                break;
        }
    }
}
