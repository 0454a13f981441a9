/*
 * Lets the user set a Wx account once a payment password has been checked. The confirm click
 * chains four asynchronous steps: isSetSafePwd confirms that a password exists, a PayFragment
 * dialog collects it, checkSafePwd verifies it, and updateWx stores the account and then closes
 * the activity. If isSetSafePwd fails, the user is sent to DlPasswordActivity instead. initData
 * fills in the field from MyApp.sUserBean unless the stored value is "0".
 */
package com.talvebex.yyb.app.dailian.myabout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talvebex.yyb.MyApp;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.dailian.publish.dialog.PayFragment;
import com.talvebex.yyb.app.dailian.wallet.DlPasswordActivity;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.view.PayPwdView;
import com.talvebex.yyb.widget.ProgressButton;

/**
 * 绑定微信界面
 */
public class SetWxFragment extends BaseFragment {


    @BindView(R.id.mobile_edit)
    EditText mMobileEdit;
    @BindView(R.id.progress_button)
    ProgressButton mProgressButton;

    public static SetWxFragment newInstance() {
        Bundle args = new Bundle();

        SetWxFragment fragment = new SetWxFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        super.initData();
        // A stored "0" is left out of the field, so the user sees an empty box instead of that
        // value.
        if (!MyApp.sUserBean.getWx().equals("0")) {
            mMobileEdit.setText(MyApp.sUserBean.getWx());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_wx;
    }

    Unbinder unbinder;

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
        // The input is trimmed first, so a field holding only spaces counts as empty and sends no
        // request.
        if (TextUtils.isEmpty(mMobileEdit.getText().toString().trim())) {
            showToast("请输入微信账号");
            return;
        } else {
            // Captured as a final local at click time, so later edits to the field don't change
            // the value updateWx receives.
            final String wx = mMobileEdit.getText().toString().trim();
            ApiService.getInstance().isSetSafePwd(getUserID(), new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    // The check may finish after the view is gone, so the dialog is shown only
                    // while a view still exists.
                    if (getView() == null) {
                        return;
                    }

                    // Each click builds a new dialog, and its callback receives the password once
                    // input is complete.
                    final PayFragment fragment = new PayFragment();

                    fragment.setTitle("请输入支付密码");

                    fragment.setPaySuccessCallBack(new PayPwdView.InputCallBack() {
                        @Override
                        public void onInputFinish(final String passWord) {

                            // The dialog closes before verification, so a wrong password only
                            // produces a toast with the server message, and the user has to tap
                            // confirm again to retry.
                            fragment.dismiss();

                            ApiService.getInstance().checkSafePwd(getUserID(), passWord, new ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    // Runs only after the password is accepted; if it fails, the
                                    // server message is shown and the screen stays open.
                                    ApiService.getInstance().updateWx(getUserID(), wx, new ResponseCallback() {
                                        @Override
                                        public void onSuccess(String response) {
                                            if (getView() == null) {
                                                return;
                                            }
                                            showToast("绑定微信成功");
                                            // Finishing the host activity returns the user to the
                                            // previous screen.
                                            getActivity().finish();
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
                    if (getView() == null) {
                        return;
                    }

                    showToast("请先设置安全密码");

                    DlPasswordActivity.start(getActivity());
                }
            });
        }
    }
}
