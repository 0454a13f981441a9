/*
 * Handles the final recovery step: it shows the account and a masked bound phone, sends a
 * verification code to that phone, and submits a new password together with the code. Sending a
 * code starts a one-second Timer whose VerCodeTask counts mTime down and disables the code button,
 * then re-enables it at the end. The timer thread and the UI share mTime and mTimer, and every
 * button change is posted with runOnUiThread. onDestroyView cancels the timer to stop further
 * ticks.
 */
package com.talvebex.yyb.app.my.retrievepassword;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.tools.MyTextWatcher;
import com.talvebex.yyb.widget.ProgressButton;

import java.util.Timer;
import java.util.TimerTask;

public class RetrievePasswordFragment extends BaseFragment {

    private Button mBtnCode;

    private EditText mPasswordEditText;
    private EditText mRePasswordEditText;
    private EditText mMobileEditText;
    private EditText mVailEditText;
    private ProgressButton mNextBtn;
    private EditText mAccountEditText;

    /**
     * Replaced each time a code is sent; the old timer is cancelled first, so only one countdown
     * runs at a time.
     */
    private Timer mTimer;
    private VerCodeTask mVerCodeTask;
    /**
     * Seconds left in the countdown; decremented on the timer thread and reset to 60 on the UI
     * thread.
     */
    private int mTime = 60;
    private String mUserId;
    private String mAccount;
    /**
     * The unmasked phone, used both for sending the code and for the reset request; only the
     * masked form is displayed.
     */
    private String mPhone;


    public static RetrievePasswordFragment newInstance(String user_id, String account, String phone) {

        Bundle args = new Bundle();
        args.putString("_user_id", user_id);
        args.putString("_user_account", account);
        args.putString("_user_phone", phone);
        RetrievePasswordFragment fragment = new RetrievePasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        mAccountEditText = findViewById(R.id.account_edit);
        mMobileEditText = findViewById(R.id.mobile_edit);
        mPasswordEditText = findViewById(R.id.password_edit);
        mRePasswordEditText = findViewById(R.id.re_password_edit);
        mVailEditText = findViewById(R.id.vail_edit);
        mNextBtn = findViewById(R.id.next_button);
        mBtnCode = findViewById(R.id.btn_ver_code);

        mUserId = getArguments().getString("_user_id");
        mAccount = getArguments().getString("_user_account");
        mPhone = getArguments().getString("_user_phone");

        mAccountEditText.setText(mAccount);
        String maskedPhone = "";
        // Keeps the first three characters and those at index 7 to 10, so "12345678901" becomes
        // "123****8901". A phone of 10 characters or fewer leaves the field empty, and any
        // characters past index 10 are dropped.
        if (mPhone.length() > 10) {
            maskedPhone = mPhone.substring(0, 3) + "****" + mPhone.substring(7, 11);
        }
        mMobileEditText.setText(maskedPhone);

        mBtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVailCode();
            }
        });

        mMobileEditText.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Flags only an 11-or-more character value that does not start with "1"; the field
                // is prefilled with the masked phone and its content is never sent.
                if (s.length() >= 11 && !s.toString().startsWith("1")) {
                    mMobileEditText.setError("请输入正确的手机号码！");
                }
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retrievePassword();
            }
        });
    }

    /**
     * Checks the code, password, confirmation and their equality in that order, focusing and
     * marking the first failing field and returning before any request is made.
     */
    private void retrievePassword() {
        String vail = mVailEditText.getText().toString();
        if (TextUtils.isEmpty(vail)) {
            mVailEditText.requestFocus();
            mVailEditText.setError("请先获取手机验证码");
            return;
        }
        String password = mPasswordEditText.getText().toString();
        if (TextUtils.isEmpty(password)) {
            mPasswordEditText.requestFocus();
            mPasswordEditText.setError("请输入密码");
            return;
        }
        String rePassword = mRePasswordEditText.getText().toString();
        if (TextUtils.isEmpty(rePassword)) {
            mRePasswordEditText.requestFocus();
            mRePasswordEditText.setError("请确认密码");
            return;
        }
        if (!TextUtils.equals(rePassword, password)) {
            mRePasswordEditText.requestFocus();
            mRePasswordEditText.setError("密码不一致");
            return;
        }
        // Sends the user id and unmasked phone from the arguments, not the field contents,
        // together with the code and the new password.
        ApiService.getInstance().forgetPassword(mUserId, mPhone, vail, password, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The response may arrive after the view is destroyed; in that case nothing is
                // shown and the activity is not finished.
                if (getView() == null) {
                    return;
                }
                showToast("找回密码成功");
                getActivity().finish();
            }

            @Override
            protected void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    private void sendVailCode() {
        ApiService.getInstance().getVailCode(mPhone, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // A cancelled Timer cannot be scheduled again, so any previous one is cancelled
                // and a fresh Timer is created for each successful send.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                mVerCodeTask = new VerCodeTask();
                // With a delay of 0 the first tick runs at once, taking mTime from 60 to 59 and
                // showing 59 seconds.
                mTimer.schedule(mVerCodeTask, 0, 1000);
                showToast("验证码已发到您手机");
            }

            @Override
            protected void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Only calls the base implementation; this screen's countdown runs through VerCodeTask
     * instead.
     */
    @Override
    protected void onTimerTick(int s) {
        super.onTimerTick(s);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_retrieve_password;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Called from the timer thread, so the button changes are posted to the UI thread; it does
     * nothing when the fragment has no activity.
     */
    public void onVerTimer(final int timer) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBtnCode.setBackgroundResource(R.color.white_tra);
                    mBtnCode.setTextColor(getResources().getColor(R.color.color_content));
                    mBtnCode.setText("倒计时" + String.valueOf(timer) + "秒");
                    mBtnCode.setClickable(false);
                }
            });
        }
    }

    /**
     * On the UI thread, makes the code button clickable again and resets mTime to 60, ready for
     * the next send.
     */
    public void resetVerTimer() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBtnCode.setBackgroundResource(R.color.colorPrimary);
                    mBtnCode.setTextColor(getResources().getColor(R.color.white));
                    mBtnCode.setText("验证码");
                    mBtnCode.setClickable(true);
                    mTime = 60;
                }
            });
        }
    }


    /**
     * Runs once a second on the Timer's thread. Starting from 60, it shows 59 down to 0; the tick
     * after 0 drops mTime to -1, cancels the timer and resets the button, for 61 ticks in all.
     */
    private class VerCodeTask extends TimerTask {
        @Override
        public void run() {
            mTime--;
            if (mTime < 0) {
                mTimer.cancel();
                resetVerTimer();
            } else {
                onVerTimer(mTime);
            }
        }
    }
}
