/*
 * Collects an amount, shows it with the fee-adjusted net, then submits walletTixian with the
 * Alipay account, real name and ID number. initData fills the locked name and ID fields from
 * MyApp.sUserBean. Each onResume refreshes that cache via getUserInfo, fills the Alipay field, and
 * sends the user away if real-name auth or phone binding is not "1". The confirm click validates
 * the fields in order, asks for a password in PayFragment, and only after checkSafePwd succeeds
 * calls walletTixian.
 */
package com.talvebex.yyb.app.dailian.wallet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.talvebex.yyb.MyApp;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.dailian.publish.dialog.PayFragment;
import com.talvebex.yyb.app.my.bindphone.BindPhoneActivity;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.UserInfoResponseData;
import com.talvebex.yyb.utils.MathUtils;
import com.talvebex.yyb.view.PayPwdView;

public class WalletTixianFragment extends BaseFragment {

    @BindView(R.id.tv_tx_price)
    EditText mTvTxPrice;
    @BindView(R.id.tv_tx_alipay)
    EditText mTvTxAlipay;
    @BindView(R.id.tv_tx_name)
    EditText mTvTxName;
    @BindView(R.id.tv_tx_id)
    EditText mTvTxId;
    @BindView(R.id.tv_tixian_amount)
    TextView mTvTixianAmount;
    @BindView(R.id.tv_tixian_confirm)
    TextView mTvTixianConfirm;
    @BindView(R.id.ll_alipay)
    LinearLayout mLlAlipay;
    Unbinder unbinder;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }


    public static WalletTixianFragment newInstance() {
        Bundle args = new Bundle();
        WalletTixianFragment fragment = new WalletTixianFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // The three identity fields are read-only here; name and ID come from the cached user, and
        // Alipay is set from the server or changed through UpdateAlipayActivity.
        mTvTxName.setEnabled(false);
        mTvTxId.setEnabled(false);
        mTvTxAlipay.setEnabled(false);
        mTvTxName.setText(MyApp.sUserBean.getReal_name());
        mTvTxId.setText(MyApp.sUserBean.getId_number());
        mTvTixianAmount.setText("金额 ￥0 到账金额 ￥0");
        mTvTxPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (TextUtils.isEmpty(s)) {
                    mTvTixianAmount.setText("金额 ￥0 到账金额 ￥0");
                } else {
                    try {
                        //金额
                        long price = Integer.parseInt(s.toString());
                        // The fee is 2% of the amount, passed through MathUtils.setMoneyFormat and
                        // parsed back, then clamped to 2..100. Example: 50 gives 1.0, raised to 2,
                        // net 48; 10000 gives 200, cut to 100, net 9900.
                        float serviceFee = Float.parseFloat(MathUtils.setMoneyFormat(price * 0.02f));
                        if (serviceFee < 2.0f) {
                            serviceFee = 2.0f;
                        } else if (serviceFee > 100.0f) {
                            serviceFee = 100.0f;
                        }
                        // Math.max keeps the net at 0 when the fee exceeds the amount, e.g. 1
                        // minus the minimum fee of 2 gives 0, not -1.
                        String realPrice = MathUtils.setMoneyFormat(Math.max(price - serviceFee, 0));
                        mTvTixianAmount.setText("金额 ￥" + price + " 到账金额 ￥" + realPrice);
                    } catch (Exception e) {
                        e.printStackTrace();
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
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from WalletCardActivity, BindPhoneActivity or
        // UpdateAlipayActivity reloads the user and the Alipay field.
        ApiService.getInstance().getUserInfo(getUserID(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                UserInfoResponseData data = JSON.parseObject(response, UserInfoResponseData.class);
                // The cache is replaced before the view check, so MyApp.sUserBean is refreshed
                // even when the view is already gone and no UI is touched.
                MyApp.sUserBean = data;
                if (getView() == null) {
                    return;
                }
                mTvTxAlipay.setText(data.getAlipay_account());
                // Real-name auth is checked before phone binding; either failure opens the
                // matching screen and finishes this activity, and the else-if allows one redirect
                // per response.
                if (!data.getAuth_status().equals("1")) {
                    WalletCardActivity.start(getActivity());
                    showToast("请先进行实名认证才能提现");
                    getActivity().finish();
                } else if (!data.getIs_bind_phone().equals("1")) {
                    BindPhoneActivity.start(getActivity());
                    showToast("请先绑定手机才能提现");
                    getActivity().finish();
                }
            }

            @Override
            protected void onFailure(String msg) {
                // On failure the MyApp.sUserBean cached from an earlier load is checked instead,
                // and the Alipay field keeps whatever it showed.
                if (getView() == null) {
                    return;
                }
                super.onFailure(msg);
                if (!MyApp.sUserBean.getAuth_status().equals("1")) {
                    WalletCardActivity.start(getActivity());
                    showToast("请先进行实名认证才能提现");
                    getActivity().finish();
                } else if (!MyApp.sUserBean.getIs_bind_phone().equals("1")) {
                    BindPhoneActivity.start(getActivity());
                    showToast("请先绑定手机才能提现");
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallet_tixian;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Bound after super returns the root view; unbind in onDestroyView nulls these fields,
        // which is why the async callbacks check getView first.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_tixian_confirm, R.id.ll_alipay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_alipay:
                UpdateAlipayActivity.start(getActivity());
                break;
            case R.id.tv_tixian_confirm:
                if (TextUtils.isEmpty(mTvTxPrice.getText().toString())) {
                    showToast("请输入提现金额");
                    return;
                }
                // Input that is not an int is refused like the watcher does.
                try {
                    // The minimum of 2 equals the fee floor, so an amount of 2 still nets 0 by the
                    // watcher's formula.
                    if (Integer.parseInt(mTvTxPrice.getText().toString()) < 2) {
                        showToast("每次提现金额最少2元");
                        return;
                    }
                } catch (NumberFormatException e) {
                    showToast("请输入正确的金额");
                    return;
                }
                // Checks run in the order amount, Alipay, name, ID; the first failure shows its
                // toast and, for the last three, opens the screen that supplies that value.
                if (TextUtils.isEmpty(mTvTxAlipay.getText().toString())) {
                    showToast("请先绑定支付宝账号");
                    UpdateAlipayActivity.start(getActivity());
                    return;
                }
                if (TextUtils.isEmpty(mTvTxName.getText().toString())) {
                    showToast("请输入持有人姓名");
                    WalletCardActivity.start(getActivity());
                    showToast("请先进行实名认证才能提现");
                    return;
                }
                if (TextUtils.isEmpty(mTvTxId.getText().toString())) {
                    showToast("请输入持有人身份证号");
                    WalletCardActivity.start(getActivity());
                    showToast("请先进行实名认证才能提现");
                    return;
                }


                //弹出安全码
                PayFragment fragment = new PayFragment();
                fragment.setTitle("请输入支付密码");
                fragment.setPaySuccessCallBack(new PayPwdView.InputCallBack() {
                    @Override
                    public void onInputFinish(String result) {
                        // The dialog is closed before the check, so a wrong password gives only
                        // the failure toast, and the user must click confirm again.
                        fragment.dismiss();
                        //验证密码
                        ApiService.getInstance().checkSafePwd(getUserID(), result, new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                // 请求接口
                                ApiService.getInstance().walletTixian(mTvTxPrice.getText().toString(), mTvTxAlipay.getText().toString(),
                                        mTvTxName.getText().toString(), mTvTxId.getText().toString(), getUserID(), new ResponseCallback() {
                                            @Override
                                            public void onSuccess(String response) {
                                                showToast("提现申请成功");
                                                // On success the list screen opens on top, while
                                                // this activity stays open with its fields
                                                // unchanged.
                                                MyTixianListActivity.start(getActivity());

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
                break;
        }
    }
}
