/*
 * Shows one game's recharge form, turns the typed whole-number coin amount into a price using the
 * game's discount, and pays either from the user's wallet or through Alipay. The text watcher
 * keeps mAmount, realPay and realPayStr current. The pay button reads these into a confirmation
 * dialog, and the dialog's OK button branches on payType, which the wallet and Alipay rows set.
 * The wallet path either sends the user to top up the shortfall or charges the wallet through the
 * API. The Alipay path fetches an order from the server, runs the Alipay SDK on a worker thread
 * and hands the result to mHandler, which shows a toast and closes the activity.
 */
package com.talvebex.yyb.app.recharge;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.talvebex.yyb.app.dailian.wallet.WalletRechargeActivity;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.config.UserSetting;
import com.talvebex.yyb.entity.response.AlipayResponseData;
import com.talvebex.yyb.utils.DialogUtils;
import com.talvebex.yyb.utils.ImageUtils;

import java.text.DecimalFormat;
import java.util.Map;

public class RechargeFragment extends BaseFragment {
    /**
     * Message code that tags the Alipay result posted from the worker thread, so mHandler can tell
     * it apart from other messages.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Coin count last parsed from the input; it is 0 before any valid input, and a failed parse
     * leaves the previous value in place.
     */
    private int mAmount;
    private String mGameAppId;
    /**
     * Discount as text in tenths, so "8.5" pays 85 percent; the exact text "0.0" means no
     * discount.
     */
    private String mDiscount;
    private String mGameName;
    private String mDiscountType;
    private String mGameId;
    private String mGameIconPath;
    private ImageView mGameIconImage;
    private TextView mGameNameText, mDiscountText;

    private TextView mTvRealPay;
    private EditText mEtAmount;
    private TextView mTvWalletMoney;

    @BindView(R.id.iv_wallet)
    ImageView mIvWallet;
    @BindView(R.id.iv_alipay)
    ImageView mIvAlipay;
    @BindView(R.id.ll_recharge_wallet)
    LinearLayout mLlRechargeWallet;
    @BindView(R.id.ll_recharge_alipay)
    LinearLayout mLlRechargeAlipay;

    /**
     * Pay method read when the dialog is confirmed: 1 pays from the wallet, 2 through Alipay;
     * onViewClicked sets it, and it stays 1 until the user picks another row.
     */
    private int payType = 1;
    Unbinder unbinder;
    /**
     * Price for mAmount after the discount, set by the text watcher and compared with the wallet
     * balance on confirm.
     */
    private float realPay = 0f;

    /**
     * realPay formatted to two decimals for the label and the dialog; it is null until the first
     * valid input.
     */
    private String realPayStr;

    /**
     * Packs the game details into the fragment arguments; the keys must match the ones initView
     * reads back.
     */
    public static RechargeFragment newInstance(String gameAppId, String gameId, String gameName, String gameIconPath, String discountType, String discount) {
        Bundle args = new Bundle();
        args.putString("_game_name", gameName);
        args.putString("_game_app_id", gameAppId);
        args.putString("_game_id", gameId);
        args.putString("_discount_type", discountType);
        args.putString("_discount", discount);
        args.putString("_game_icon", gameIconPath);

        RechargeFragment fragment = new RechargeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mGameAppId = "9E28D7C8236C32660";
        mGameId = getArguments().getString("_game_id");
        mGameName = getArguments().getString("_game_name");
        mGameIconPath = getArguments().getString("_game_icon");
        mDiscountType = getArguments().getString("_discount_type");
        mDiscount = getArguments().getString("_discount");
        mGameIconImage = findViewById(R.id.game_icon_image);
        mGameNameText = findViewById(R.id.game_name_text);
        mDiscountText = findViewById(R.id.game_discount_text);
        mTvRealPay = findViewById(R.id.tv_real_pay);
        mTvWalletMoney = findViewById(R.id.tv_wallet_money);
        mEtAmount = findViewById(R.id.et_amount);
        // The balance label is filled once here and is not refreshed after a payment or a top-up
        // while this view lives.
        mTvWalletMoney.setText("（余额￥" + MyApp.sUserBean.getMoney() + "）");
        mEtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any parse error lands in the outer catch and shows a toast: an empty field,
                // non-digits, a value beyond int range, or a discount that is not a number. If the
                // amount parses but the discount does not, mAmount is updated while realPay keeps
                // its old value.
                try {
                    mAmount = Integer.parseInt(s.toString());

                    float discount = Float.parseFloat(mDiscount);
                    // Worked example: 100 coins at discount "8.5" give 100 * 8.5 * 0.1 = 85.0, and
                    // with "0.0" the price equals the coin count. The check compares text, so only
                    // the exact "0.0" skips the multiplication.
                    if (TextUtils.equals(mDiscount, "0.0")) {
                        realPay = mAmount;
                    } else realPay = mAmount * discount * 0.1f;

                    realPayStr = realPay + "";
                    // If formatting throws, realPayStr keeps the plain float text set just above.
                    try {
                        // Rounds to two decimals and hides float error: 3 coins at "8.5" come to
                        // about 2.55 and show as "2.55".
                        DecimalFormat df = new DecimalFormat("0.00");
                        realPayStr = df.format(realPay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mTvRealPay.setText("实付￥" + realPayStr);
                } catch (Exception e) {
                    showToast("请输入整数");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        ImageUtils.bind(getContext(), mGameIconImage, mGameIconPath);

        mGameNameText.setText(mGameName);
        // The label shows the discount followed by its unit, or a no-discount text when the
        // discount is "0.0".
        String discount = "暂无优惠";
        if (!TextUtils.equals(mDiscount, "0.0"))
            discount = mDiscount + "折";
        mDiscountText.setText(discount);

        findViewById(R.id.pay_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation lists the game account, the coin count and realPayStr as they
                // stand when the button is pressed.
                String account = UserSetting.getInstance(getContext()).getAccount();

                StringBuilder payContent = new StringBuilder();
                payContent.append("游戏账号：").append(account).append("\n")
                        .append("绑币个数：").append(mAmount).append("\n")
                        .append("实付金额：").append("￥").append(realPayStr);

                AlertDialog dialog = DialogUtils.newSimple(getContext(), "确认支付信息", payContent.toString(), "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Branches on the pay method selected at confirm time; any other value
                        // does nothing.
                        switch (payType) {
                            case 1:
                                // The balance is parsed from the cached user bean on each confirm.
                                // When it falls short, the top-up is the truncated shortfall plus
                                // one: a balance of 50.00 and realPay 85.5 give (int) 35.5 + 1 =
                                // 36, so the top-up always covers the gap.
                                if (Float.parseFloat(MyApp.sUserBean.getMoney()) < realPay) {
                                    int rechargeMoney = (int) (realPay - Float.parseFloat(MyApp.sUserBean.getMoney())) + 1;
                                    WalletRechargeActivity.start(getActivity(), rechargeMoney);
                                } else {
                                    // The wallet request sends the coin count, not realPay. The
                                    // activity closes only on success, and a failure shows the
                                    // error text as a toast.
                                    ApiService.getInstance().walletPayBind(getUserID(), mGameId, mAmount, new ResponseCallback() {
                                        @Override
                                        public void onSuccess(String response) {
                                            Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                                            getActivity().finish();
                                        }

                                        @Override
                                        protected void onFailure(String error) {
                                            super.onFailure(error);
                                            showToast(error);
                                        }
                                    });
                                }
                                break;
                            case 2:
                                // The Alipay path passes an empty device id; the order request and
                                // the payment follow in pay().
                                pay(mDiscountType, mAmount, mGameId, "", mGameName, getUserID());
                                break;
                        }

                    }
                });
                dialog.show();

            }
        });
    }

    /**
     * Asks the server for an Alipay order for these coins, then runs the blocking PayTask.payV2
     * call on a new thread and posts its result map to mHandler under SDK_PAY_FLAG. A failed order
     * request falls to ResponseCallback's default onFailure.
     */
    private void pay(String discountType, int amount, final String gameId, String deviceId, String appName, String userId) {
        ApiService.getInstance().alipay(discountType, amount, gameId, deviceId, appName, userId, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Stops if the fragment's view is gone, so no payment starts for a closed screen.
                if (getView() == null) {
                    return;
                }
                // The order_info field of the parsed response goes unchanged to payV2.
                final AlipayResponseData data = JSON.parseObject(response, AlipayResponseData.class);
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(getActivity());
                        // 调用支付接口，获取支付结果
                        Map<String, String> result = alipay.payV2(data.getOrder_info(), true);

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        // sendMessage moves the result to the handler's thread, where the toasts
                        // and finish() run.
                        mHandler.sendMessage(msg);
                    }
                };
                // 在子线程中调用支付接口
                Thread payThread = new Thread(payRunnable);
                payThread.start();

            }
        });
    }

    /**
     * Built with the no-argument Handler constructor while the fragment is constructed, so
     * messages run on the looper of the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    try {
                        // Missing keys give null, and TextUtils.equals then reports failure
                        // instead of throwing; any other error is caught below.
                        Map<String, String> result = (Map<String, String>) msg.obj;
                        String resultInfo = result.get("result");
                        String resultStatus = result.get("resultStatus");
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The activity closes after every Alipay result, whether it succeeded or not,
                    // and even when reading the result threw.
                    getActivity().finish();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recharge;
    }

    /**
     * ButterKnife binds to the root view built by the base class; the unbinder is released in
     * onDestroyView.
     */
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

    /**
     * Moves the check mark to the chosen row and records payType; the WeChat row only shows a
     * not-yet-available toast and leaves payType as it was.
     */
    @OnClick({R.id.ll_recharge_wallet, R.id.ll_recharge_alipay, R.id.ll_recharge_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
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
            case R.id.ll_recharge_wx:
                showToast("微信支付暂未开通");

                break;
        }
    }



}
