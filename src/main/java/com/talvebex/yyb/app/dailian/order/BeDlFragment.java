/*
 * Lets the user send a request gated on their real-name verification status. initData reads that
 * status from the shared MyApp.sUserBean into auth and labels the verification button from it.
 * onViewClicked branches on the same field: status 1 or 2 sends the request through ApiService,
 * and any other value opens WalletCardActivity instead. A successful request closes the host
 * activity, and a failure shows the server message and re-enables the button.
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

import com.talvebex.yyb.MyApp;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.dailian.wallet.WalletCardActivity;
import com.talvebex.yyb.base.BaseFragment;

public class BeDlFragment extends BaseFragment {

    @BindView(R.id.btn_auth)
    Button mBtnAuth;
    @BindView(R.id.btn_go)
    Button mBtnGo;
    Unbinder unbinder;

    /**
     * Holds -1 until initData parses auth_status. Both switches treat every value other than 1 or
     * 2, including this initial one, as unverified.
     */
    private int auth = -1;

    public BeDlFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is left empty because the fragment takes no parameters.
     */
    public static BeDlFragment newInstance() {
        Bundle args = new Bundle();
        BeDlFragment fragment = new BeDlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        super.initData();

        // The status is copied here once. The button label and both click branches use this copy
        // rather than reading sUserBean again.
        auth = Integer.parseInt(MyApp.sUserBean.getAuth_status());
        switch (auth) {
            case 1:
                //认证通过
                mBtnAuth.setText("认证通过");
                break;
            case 2:
                //认证中
                mBtnAuth.setText("审核中");
                break;
            default:
                //未认证
                mBtnAuth.setText("实名认证");
                mBtnAuth.setEnabled(true);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_be_dl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls mBtnAuth and mBtnGo. The response callbacks in onViewClicked check
        // getView() first, so a reply that arrives after the view is gone touches neither.
        unbinder.unbind();
    }

    @OnClick({R.id.btn_auth, R.id.btn_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // For the verification button, a passed or pending status only shows a toast, and any
            // other status opens WalletCardActivity.
            case R.id.btn_auth:
                switch (auth) {
                    case 1:
                        showToast("实名认证已经通过，可以申请成为代练了哦");
                        break;
                    case 2:
                        showToast("实名认证审核中，审核通过即可申请成为代练");
                        break;
                    default:
                        WalletCardActivity.start(getActivity());
                        break;
                }
                break;
            case R.id.btn_go:
                // Disabled first so repeated taps cannot send the request twice; it is enabled
                // again on failure, or at once when verification has to come first.
                mBtnGo.setEnabled(false);
                // Statuses 1 and 2 may both apply, so a user whose verification is still pending
                // can already submit.
                if (auth == 1 || auth == 2) {
                    ApiService.getInstance().beDl(getUserID(), "1", new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            if (getView() == null) {
                                return;
                            }
                            showToast("申请代练成功，请等待客服审核通过");
                            // Once the request is accepted, the host activity closes and the user
                            // returns to the previous screen.
                            getActivity().finish();
                        }

                        @Override
                        protected void onFailure(String msg) {
                            super.onFailure(msg);
                            if (getView() == null) {
                                return;
                            }
                            showToast(msg);
                            mBtnGo.setEnabled(true);
                        }
                    });
                } else {
                    // Unverified users get no server call; they are sent to WalletCardActivity
                    // instead.
                    showToast("请先完成实名认证");
                    mBtnGo.setEnabled(true);
                    WalletCardActivity.start(getActivity());
                }
                break;
        }
    }
}
