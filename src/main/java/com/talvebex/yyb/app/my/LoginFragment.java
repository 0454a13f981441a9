/*
 * Shows the login form and sends the typed account and password to the server. Each time the
 * fragment resumes, both edit fields are refilled from the stored UserSetting values. When the
 * login button is clicked, login() checks that neither field is empty and then calls
 * ApiService.login. During the request, the button shows its loading state. A successful response
 * is parsed and handed to the host BaseActivity's updateUserSetting, and a failure shows the
 * server message and restores the button. Two text links open the register and retrieve-password
 * screens.
 */
package com.talvebex.yyb.app.my;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.my.register.RegisterActivity;
import com.talvebex.yyb.app.my.retrievepassword.RetrievePasswordActivity;
import com.talvebex.yyb.base.BaseActivity;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.config.UserSetting;
import com.talvebex.yyb.entity.response.LoginResponseData;
import com.talvebex.yyb.utils.ToastUtils;
import com.talvebex.yyb.widget.ProgressButton;

public class LoginFragment extends BaseFragment {
    /**
     * These views are assigned only in initView, so they stay null until the layout has been
     * bound; onResume checks them for that reason.
     */
    private EditText mPasswordEdit;
    private EditText mAccountEdit;
    private ProgressButton mLoginButton;

    /**
     * These hold the account and password last read from UserSetting in onResume. initView copies
     * whatever they hold at that moment, which is null if onResume has not run yet, and the next
     * onResume overwrites the fields with fresh values.
     */
    private String mAccount;
    private String mPassword;

    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static LoginFragment newInstance(String account, String password) {
        Bundle args = new Bundle();
        args.putString("_user_account", account);
        args.putString("_user_password", password);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because this reload runs on every resume, values saved to UserSetting while this screen
        // was hidden appear when the user comes back, and any text typed but not saved is
        // replaced.
        mAccount = UserSetting.getInstance(getContext()).getAccount();
        mPassword = UserSetting.getInstance(getContext()).getPassword();

        // onResume can run while the views are still unassigned, so each field is written only if
        // it exists; initView fills them from the same two strings later.
        if (null != mAccountEdit) mAccountEdit.setText(mAccount);
        if (null != mPasswordEdit) mPasswordEdit.setText(mPassword);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mPasswordEdit = findViewById(R.id.password_edit);
        mAccountEdit = findViewById(R.id.account_edit);
        mAccountEdit.setText(mAccount);
        mPasswordEdit.setText(mPassword);

        mLoginButton = findViewById(R.id.progress_button);
        // Every click starts a new request; only the empty-field checks inside login() keep a
        // request from being sent.
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        findViewById(R.id.register_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.start(getActivity());
            }
        });

        findViewById(R.id.retrieve_password_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retrieve-password screen receives whatever is currently typed in the account
                // field, which may be empty.
                RetrievePasswordActivity.start(getActivity(), mAccountEdit.getText().toString());
            }
        });
    }

    /**
     * Reads both fields at click time rather than using mAccount/mPassword, so edits the user made
     * after the last resume are what gets sent.
     */
    private void login() {
        String password = mPasswordEdit.getText().toString();
        final String account = mAccountEdit.getText().toString();
        // The account is checked first, so when both fields are empty only the account prompt is
        // shown and no request is made.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(getContext(), "请输入账号信息");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show(getContext(), "请输入密码");
        } else {
            // The callback below runs when the request completes, which can be after the user has
            // left this screen.
            ApiService.getInstance().login(account, password,
                    new ResponseCallback() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // The button stays in its loading state until onFailure restores it;
                            // the success path does not restore it.
                            mLoginButton.showLoading();
                        }

                        @Override
                        public void onSuccess(String response) {
                            // A null view means the fragment's layout was destroyed while the
                            // request was running, so the response is dropped without touching the
                            // UI or the activity.
                            if (getView() == null) {
                                return;
                            }
                            // The raw JSON is parsed into LoginResponseData, and the host activity
                            // is cast to BaseActivity to store the result; any other host type
                            // would fail this cast.
                            LoginResponseData data = JSON.parseObject(response, LoginResponseData.class);
                            ((BaseActivity) getActivity()).updateUserSetting(data);

                            // The account that was sent, captured in the final local variable, is
                            // placed on the system clipboard.
                            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(account);

                            ToastUtils.show(getContext(), "登陆成功~");
                        }

                        @Override
                        protected void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        protected void onFailure(String msg) {
                            super.onFailure(msg);
                            if (getView() == null) {
                                return;
                            }
                            ToastUtils.show(getContext(), msg);
                            // Restoring the button here re-enables it, so the user can correct the
                            // input and try again.
                            mLoginButton.restore();
                        }
                    });
        }
    }
}
