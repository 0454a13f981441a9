/*
 * Handles the first step of password recovery: the user confirms an account, whose initial value
 * comes from the "_user_account" argument. The next button is enabled only while the field is
 * non-empty. On click, the code asks the server whether the account has a bound phone. With a
 * phone, the flow moves to RetrievePasswordFragment carrying the user id, account and phone;
 * otherwise it moves to RetrieveFailureFragment, and server errors are shown as toasts.
 */
package com.talvebex.yyb.app.my.retrievepassword;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.BindInfoResponseData;
import com.talvebex.yyb.tools.MyTextWatcher;
import com.talvebex.yyb.widget.ProgressButton;

public class InputAccountFragment extends BaseFragment {

    private EditText mAccountEdit;
    private ProgressButton mNextButton;
    /**
     * Read from the arguments in initView and used only for the initial text and button state.
     */
    private String mAccount;


    public static InputAccountFragment newInstance(String account) {

        Bundle args = new Bundle();
        args.putString("_user_account", account);
        InputAccountFragment fragment = new InputAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        mAccount = getArguments().getString("_user_account");
        mAccountEdit = findViewById(R.id.account_edit);
        mAccountEdit.setText(mAccount);
        mNextButton = findViewById(R.id.next_button);

        // Applies the same rule as the text watcher below, once, for the prefilled value; it
        // requires a non-null account argument because length() is called directly.
        if (mAccount.length() >= 1) {
            mNextButton.enabled(true);
        } else {
            mNextButton.enabled(false);
        }
        mAccountEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 1) {
                    mNextButton.enabled(true);
                } else {
                    mNextButton.enabled(false);
                }
            }
        });
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the callback can pass the same account on to
                // RetrievePasswordFragment.
                final String account = mAccountEdit.getText().toString();
                ApiService.getInstance().isBindPhone(account, new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        BindInfoResponseData data = JSON.parseObject(response, BindInfoResponseData.class);
                        // An empty or missing phone means no phone is bound to the account, so the
                        // code-based reset cannot go ahead.
                        if (TextUtils.isEmpty(data.getPhone())) {
                            replaceFragment(new RetrieveFailureFragment());
                        } else {
                            replaceFragment(RetrievePasswordFragment.newInstance(data.getUser_id(), account, data.getPhone()));
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // Runs the base failure handling first, then also shows the message as a
                        // toast.
                        super.onFailure(msg);
                        showToast(msg);
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_account;
    }

}
