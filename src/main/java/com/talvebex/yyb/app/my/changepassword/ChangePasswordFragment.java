/*
 * Collects the current password, the new password and its repeat, checks the new pair locally, and
 * only when that check passes sends the change request through ApiService for the current user ID.
 * Validation reports its outcome as a message string: checkInput returns a fixed success text, the
 * click handler compares against it, and any other text is shown as a toast. A successful response
 * closes the hosting activity, while a failure only shows a toast.
 */
package com.talvebex.yyb.app.my.changepassword;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.BaseFragment;

public class ChangePasswordFragment extends BaseFragment{
    private EditText mEtPassword,mEtNewPassword,mEtRePassword;
    /**
     * The arguments bundle stays empty, since the fragment takes no parameters.
     */
    public static ChangePasswordFragment newInstance(){
        Bundle args = new Bundle();
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mEtPassword = findViewById(R.id.et_password);
        mEtNewPassword = findViewById(R.id.et_new_password);
        mEtRePassword = findViewById(R.id.et_renew_password);
        findViewById(R.id.progress_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = mEtPassword.getText().toString();
                String newPassword = mEtNewPassword.getText().toString();
                String rePassword = mEtRePassword.getText().toString();
                // Only the new password and its repeat are checked here, and the current password
                // goes to the server as typed.
                String checkResult = checkInput(newPassword,rePassword);
                // checkInput signals success by returning exactly this string, so the two literals
                // must stay identical, or every submission would end in a toast instead of a
                // request.
                if(TextUtils.equals(checkResult,"输入正确")) {
                    changePassword(password, newPassword);
                }else {
                    showToast(checkResult);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_password;
    }

    /**
     * Rules run in order and the first failure wins. For example, "abc12" has length 5 and fails
     * before the match test. Otherwise two differing strings fail, and otherwise the success text
     * is returned, so exactly 6 characters passes.
     */
    private String checkInput(String newPassword, String rePassword) {
        if (newPassword.length() < 6) {
            return "密码需大于6位";
        }else if (!TextUtils.equals(newPassword,rePassword)){
            return "两次输入的密码不一致";
        }
        return "输入正确";
    }

    private void changePassword(String password, String newPassword) {
        ApiService.getInstance().changePassword(getUserID(), password, newPassword, new ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                getActivity().finish();
                showToast("修改密码成功");
            }

            @Override
            protected void onFailure(String errMsg) {
                showToast("修改密码失败");
            }
        });
    }
}
