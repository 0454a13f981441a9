/*
 * Shown after a payment. While its view is set up it fetches the user's info and stores the parsed
 * result in the static MyApp.sUserBean. Its confirm button then opens MainActivity, posts a
 * refresh event and closes the host activity.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.talvebex.yyb.MyApp;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.main.MainActivity;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.config.MessageEvent;
import com.talvebex.yyb.entity.response.UserInfoResponseData;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付成功
 */

public class DlPaySuccessFragment extends BaseFragment {
    /**
     * Set in onCreateView and released in onDestroyView, where unbinding clears the bound views.
     */
    Unbinder unbinder;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    public static DlPaySuccessFragment newInstance() {
        Bundle args = new Bundle();
        DlPaySuccessFragment fragment = new DlPaySuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Nothing waits for this request; whenever it succeeds, the parsed UserInfoResponseData
        // replaces MyApp.sUserBean for every reader of that static field.
        ApiService.getInstance().getUserInfo(getUserID(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                UserInfoResponseData data = JSON.parseObject(response, UserInfoResponseData.class);
                MyApp.sUserBean = data;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dl_pay_success;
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
        unbinder.unbind();
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        // One click runs all three steps in order: MainActivity opens with 1, EventBus delivers an
        // Intent carrying ACTION_DL_REFRESH to its subscribers, and finish closes this screen.
        MainActivity.start(getActivity(), 1);
        EventBus.getDefault().post(new Intent(MessageEvent.ACTION_DL_REFRESH));
        getActivity().finish();
    }
}
