/*
 * Shows the confirmation that DlOrderFragment opens after a payment. On view setup it reloads user
 * info into the shared MyApp.sUserBean, and its confirm button opens MyOrderActivity.
 */
package com.talvebex.yyb.app.dailian.order;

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
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.UserInfoResponseData;

public class DlOrderSuccessFragment extends BaseFragment {

  @BindView(R.id.btn_confirm)
  Button mBtnConfirm;
  Unbinder unbinder;

  /**
   * The bundle is empty, but it is set so that getArguments() is not null.
   */
  public static DlOrderSuccessFragment newInstance() {

    Bundle args = new Bundle();

    DlOrderSuccessFragment fragment = new DlOrderSuccessFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void initView(View view, Bundle savedInstanceState) {
    // The reply only replaces MyApp.sUserBean and updates no view here. No failure handler is
    // given, so on failure the old user info stays.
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
    return R.layout.fragment_dl_order_success;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    // Binds mBtnConfirm and the click handler, and keeps the unbinder for onDestroyView.
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears mBtnConfirm and its listener; a second unbind throws IllegalStateException.
    unbinder.unbind();
  }

  @OnClick(R.id.btn_confirm)
  public void onViewClicked() {
    // Opens MyOrderActivity without finishing this screen.
    MyOrderActivity.start(getActivity());
  }
}
