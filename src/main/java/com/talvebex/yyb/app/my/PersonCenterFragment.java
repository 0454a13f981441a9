/*
 * Builds the logged-in user's personal center, a list of panels that open account, wallet, order
 * and binding screens. On every resume it shows the nickname, account and photo from UserSetting,
 * then makes three server calls: bound-phone info, full user info and bound balance. The responses
 * update the labels and fill the fields that the click handlers later read: phone, isBind and
 * userData, plus the shared MyApp.sUserBean. Pull-to-refresh repeats only the user-information
 * part. Five views are bound by ButterKnife in onCreateView and cleared in onDestroyView; the rest
 * are found by id in initView.
 */
package com.talvebex.yyb.app.my;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.talvebex.yyb.MyApp;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.dailian.myabout.SetQqActivity;
import com.talvebex.yyb.app.dailian.myabout.SetWxActivity;
import com.talvebex.yyb.app.dailian.order.BeDlActivity;
import com.talvebex.yyb.app.dailian.order.MyOrderActivity;
import com.talvebex.yyb.app.dailian.publish.MyPublishActivity;
import com.talvebex.yyb.app.dailian.wallet.DlPasswordActivity;
import com.talvebex.yyb.app.dailian.wallet.MyWalletActivity;
import com.talvebex.yyb.app.dailian.wallet.WalletCardActivity;
import com.talvebex.yyb.app.main.MainActivity;
import com.talvebex.yyb.app.my.about.AboutActivity;
import com.talvebex.yyb.app.my.about.DatiGameActivity;
import com.talvebex.yyb.app.my.bindphone.BindPhoneActivity;
import com.talvebex.yyb.app.my.bindphone.UnbindPhoneActivity;
import com.talvebex.yyb.app.my.changepassword.ChangePasswordActivity;
import com.talvebex.yyb.app.my.personinfo.PersonInfoActivity;
import com.talvebex.yyb.app.recharge.BindCoinActivity;
import com.talvebex.yyb.base.BaseActivity;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.config.UserSetting;
import com.talvebex.yyb.entity.response.BindBalanceResponseData;
import com.talvebex.yyb.entity.response.BindInfoResponseData;
import com.talvebex.yyb.entity.response.UserInfoResponseData;
import com.talvebex.yyb.utils.ImageUtils;

public class PersonCenterFragment extends BaseFragment {


    private TextView mNicknameText;
    private TextView mAccountText;
    private ImageView mPhotoImage;
    private TextView mTvUserBalance;
    private TextView mTvBindBalance;
    private TextView mTvBindPhone;
    private TextView mTvPhone;
    private TextView mTvBeDl;
    private TextView mTvBeAuth;

    /**
     * The phone number and bound flag from the last isBindPhone response. The phone panel uses
     * them to choose between unbinding and binding.
     */
    private String phone;
    private boolean isBind = false;
    private boolean isDl = false;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.tv_bind_qq)
    TextView mTvBindQq;
    @BindView(R.id.tv_qq)
    TextView mTvQq;
    @BindView(R.id.tv_bind_wx)
    TextView mTvBindWx;
    @BindView(R.id.tv_wx)
    TextView mTvWx;

    /**
     * This starts as an empty object and is replaced by each successful getUserInfo response; the
     * real-name and order handlers read whichever object is current.
     */
    private UserInfoResponseData userData = new UserInfoResponseData();
    Unbinder unbinder;

    public static PersonCenterFragment newInstance() {
        Bundle args = new Bundle();
        PersonCenterFragment fragment = new PersonCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_center;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow super.onCreateView because the fields are looked up in the root view
        // that the call inflates.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the five annotated fields are null, which is why setRefreshDone checks
        // mSwipeRefresh before using it.
        unbinder.unbind();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mNicknameText = findViewById(R.id.nickname_text);
        mAccountText = findViewById(R.id.account_text);
        mPhotoImage = findViewById(R.id.photo_imgae);
        mTvUserBalance = findViewById(R.id.tv_user_balance);
        mTvBindBalance = findViewById(R.id.tv_bind_balance);
        mTvBindPhone = findViewById(R.id.tv_bind_phone);
        mTvPhone = findViewById(R.id.tv_phone_number);
        mTvBeDl = findViewById(R.id.tv_be_dl);
        mTvBeAuth = findViewById(R.id.tv_be_auth);
        findViewById(R.id.logout_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).logout();
            }
        });

        findViewById(R.id.person_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonInfoActivity.start(getActivity());
            }
        });
        findViewById(R.id.ll_change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePasswordActivity.start(getActivity());
            }
        });
        findViewById(R.id.panel_bind_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isBind is false until the first bound-phone response arrives, so a click before
                // then always opens the bind screen.
                if (isBind) {
                    UnbindPhoneActivity.start(getActivity(), phone);
                } else {
                    BindPhoneActivity.start(getActivity());
                }
            }
        });
        findViewById(R.id.panel_recharger_bind_coin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindCoinActivity.start(getActivity());
            }
        });
        findViewById(R.id.ll_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.start(getActivity());
            }
        });
        findViewById(R.id.ll_shiming).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An auth status of "0" (under review) or "1" (already verified) only shows a
                // message. Any other value, such as "2" or an unexpected code, opens
                // WalletCardActivity to submit verification.
                if (userData.getAuth_status().equals("0")) {
                    showToast("实名认证申请正在审核中");
                } else if (userData.getAuth_status().equals("1")) {
                    showToast("您已经通过实名认证啦");
                } else {
                    WalletCardActivity.start(getActivity());
                }


            }
        });
        findViewById(R.id.ll_dati).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatiGameActivity.start(getActivity());
            }
        });
        //钱包
        findViewById(R.id.pane_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWalletActivity.start(getActivity());
            }
        });
        findViewById(R.id.pane_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //支付密码
        findViewById(R.id.panel_dl_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not logged in is sent to MainActivity with the argument 3, and no
                // further checks run.
                if (!isLogin()) {
                    MainActivity.start(getActivity(), 3);
                    return;
                }
                // The phone-binding flag is read from the shared MyApp.sUserBean that getUserInfo
                // stores, not from this fragment's isBind. The two can differ until both responses
                // have arrived.
                if (!MyApp.sUserBean.getIs_bind_phone().equals("1")) {
                    showToast("请先绑定手机号");
                    return;
                }
                DlPasswordActivity.start(getActivity());
            }
        });

        findViewById(R.id.panel_my_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isLogin()) {
                    MainActivity.start(getActivity(), 3);
                } else {
                    MyPublishActivity.start(getActivity());
                }
            }
        });

//        我的订单
        findViewById(R.id.panel_my_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isLogin()) {
                    MainActivity.start(getActivity(), 3);
                } else {
                    // A leveling grade of "0" opens the apply screen, and "11" only asks the user
                    // to wait for review. Every other grade, including "1" and "2", opens the
                    // order list.
                    if (userData.getLeveling_grade().equals("0")) {
                        BeDlActivity.start(getActivity());
                    } else if (userData.getLeveling_grade().equals("11")) {
                        showToast("请等待客服审核");
                    } else {
                        MyOrderActivity.start(getActivity());
                    }
                }

            }
        });
        //QQ绑定
        findViewById(R.id.panel_bind_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Binding QQ or WeChat requires the flag for a set payment password to equal "1";
                // otherwise only a prompt is shown.
                if (!MyApp.sUserBean.getIs_set_safe_password().equals("1")) {
                    showToast("请先设置支付密码");
                    return;
                }
                SetQqActivity.start(getActivity());
            }
        });
        //微信绑定
        findViewById(R.id.panel_bind_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!MyApp.sUserBean.getIs_set_safe_password().equals("1")) {
                    showToast("请先设置支付密码");
                    return;
                }
                SetWxActivity.start(getActivity());
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // A pull refreshes only the user information, not the bound balance. The spinner is
        // cleared by setRefreshDone in either request's callback, whichever finishes first.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateUserInformation();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // 更新用户信息
        updateUserInformation();
        // Both calls run again each time the fragment becomes visible, so changes made in the
        // screens opened from here appear on return.
        updateBalance();
    }

    /**
     * The local UserSetting values are shown immediately, and then two requests run independently;
     * their callbacks can arrive in either order.
     */
    private void updateUserInformation() {
        mNicknameText.setText(UserSetting.getInstance(getContext()).getNickname());
        mAccountText.setText("账号: " + UserSetting.getInstance(getContext()).getAccount());
        ImageUtils.bindCircle(getContext(), mPhotoImage, UserSetting.getInstance(getContext()).getPhoto());
        ApiService.getInstance().isBindPhone(UserSetting.getInstance(getContext()).getAccount(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                setRefreshDone();
                BindInfoResponseData data = JSON.parseObject(response, BindInfoResponseData.class);
                phone = data.getPhone();

                // 隐藏手机号中间四位
                String maskedPhone;
                // Only numbers longer than 10 characters are masked, keeping characters 0–2 and
                // 7–10. "12345678901" becomes "123****8901", and a 12-character value loses its
                // last character. A null or shorter value is shown unmasked.
                if (phone != null && phone.length() > 10) {
                    maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                } else {
                    maskedPhone = phone;
                }
                mTvPhone.setText(maskedPhone);
                // An empty or null phone means no phone is bound; this flag drives the phone
                // panel's click.
                if (TextUtils.isEmpty(phone)) {
                    mTvBindPhone.setText("绑定手机");
                    isBind = false;
                } else {
                    mTvBindPhone.setText("解绑手机");
                    isBind = true;
                }
            }

            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
                setRefreshDone();
            }
        });
        ApiService.getInstance().getUserInfo(getUserID(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                setRefreshDone();
                UserInfoResponseData data = JSON.parseObject(response, UserInfoResponseData.class);
                // The shared bean and the local copy are both updated before the view check, so
                // they hold fresh data even if the layout is already gone.
                MyApp.sUserBean = data;
                userData = data;
                if (getView() == null) {
                    return;
                }
                mTvUserBalance.setText(data.getMoney());
                // Grades other than "0", "11", "1" and "2" leave the label with its previous text.
                if (data.getLeveling_grade().equals("0")) {
                    mTvBeDl.setText("申请成为代练");
                } else if (data.getLeveling_grade().equals("11")) {
                    mTvBeDl.setText("审核中");
                } else if (data.getLeveling_grade().equals("1")) {
                    mTvBeDl.setText("普通代练");
                } else if (data.getLeveling_grade().equals("2")) {
                    mTvBeDl.setText("金牌代练");
                }

                if (data.getAuth_status().equals("0")) {
                    mTvBeAuth.setText("审核中");
                } else if (data.getAuth_status().equals("1")) {
                    mTvBeAuth.setText("已实名");
                } else if (data.getAuth_status().equals("2")) {
                    mTvBeAuth.setText("认证失败，请重新申请");
                } else {
                    mTvBeAuth.setText("申请实名");
                }
                // A QQ or WeChat value of "0" means nothing is bound: the label offers binding and
                // the value text is cleared. Any other value is shown as the bound account.
                if (!data.getQq().equals("0")) {
                    mTvBindQq.setText("我的QQ");
                    mTvQq.setText(data.getQq());
                } else {
                    mTvBindQq.setText("绑定QQ");
                    mTvQq.setText("");
                }

                if (!data.getWx().equals("0")) {
                    mTvBindWx.setText("我的微信");
                    mTvWx.setText(data.getWx());
                } else {
                    mTvBindWx.setText("绑定微信");
                    mTvWx.setText("");
                }
            }

            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
                setRefreshDone();
            }
        });
    }

    private void updateBalance() {
        // The user id is read from UserSetting here, while updateUserInformation gets its id
        // through getUserID().
        String userID = UserSetting.getInstance(getContext()).getUserID();
        ApiService.getInstance().getBindBalance(userID,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        BindBalanceResponseData data = JSON.parseObject(response, BindBalanceResponseData.class);
                        mTvBindBalance.setText(data.getBind_balance());
                    }
                });
    }

    /**
     * The spinner is stopped only if it is running, and nothing is done once the binding has
     * cleared mSwipeRefresh.
     */
    private void setRefreshDone() {
        if (mSwipeRefresh != null) {
            if (mSwipeRefresh.isRefreshing()) {
                mSwipeRefresh.setRefreshing(false);
            }
        }
    }
}
