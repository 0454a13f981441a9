/*
 * On each onResume it requests the user's info by getUserID, replaces the shared MyApp.sUserBean
 * with the parsed reply and writes the money into mTvMoney. Three text views start the recharge,
 * withdrawal and withdrawal-list activities.
 */
package com.talvebex.yyb.app.dailian.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talvebex.yyb.MyApp;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.UserInfoResponseData;

/**
 * Wallet home: the balance, re-read from the user info on every resume (so after a top-up or a
 * withdrawal too), and the ways to top up, withdraw and see the withdrawals.
 */
public class MyWalletFragment extends BaseFragment {

    /**
     * Assigned in initView and written by the user-info callback.
     */
    private TextView mTvMoney;

    /**
     * The bundle is empty; it only gives the fragment non-null arguments.
     */
    public static MyWalletFragment newInstance() {
        Bundle args = new Bundle();
        MyWalletFragment fragment = new MyWalletFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mTvMoney = findViewById(R.id.tv_money);
        findViewById(R.id.tv_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletRechargeActivity.start(getActivity(), 0);
            }
        });
        findViewById(R.id.tv_tixian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletTixianActivity.start(getActivity());
            }
        });
        findViewById(R.id.tv_tixian_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTixianListActivity.start(getActivity());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh request on every resume; on success the parsed object replaces MyApp.sUserBean
        // for the whole app, not just this screen.
        ApiService.getInstance().getUserInfo(getUserID(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                MyApp.sUserBean = JSON.parseObject(response, UserInfoResponseData.class);
                // Prefixes a yen sign to whatever getMoney returns, so 12.5 shows as ￥12.5.
                mTvMoney.setText("￥" + MyApp.sUserBean.getMoney());
            }

            @Override
            protected void onFailure(String msg) {
                // Failures, including ResponseCallback's fixed network message, appear as a toast
                // and leave the previous balance on screen.
                showToast(msg);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_wallet;
    }
}
