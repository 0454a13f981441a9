/*
 * Lets the user bind a phone number by requesting an SMS code and then submitting the number and
 * the code. The code button starts a one-second Timer whose VerCodeTask counts the shared mTime
 * field down from 60. Each value is posted to the UI thread through onVerTimer, and once mTime
 * drops below zero the task cancels the timer and calls resetVerTimer. The bind button sends the
 * typed number, the code and getUserID() to ApiService.bindPhone and closes the host activity on
 * success.
 */
package com.talvebex.yyb.app.my.bindphone;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.BaseFragment;

import java.util.Timer;
import java.util.TimerTask;

public class BindPhoneFragment extends BaseFragment {

    private EditText mEtPhone;
    private EditText mEtCode;
    private Button mBtnCode;
    private Timer mTimer;
    /**
     * Seconds left in the countdown; the click handler resets it on the UI thread and the timer
     * thread decrements it.
     */
    private int mTime = 60;
    private VerCodeTask mVerCodeTask;

    public static BindPhoneFragment newInstance() {

        Bundle args = new Bundle();

        BindPhoneFragment fragment = new BindPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mEtPhone = findViewById(R.id.mobile_edit);

        mEtCode = findViewById(R.id.ver_code_edit);
        mBtnCode = findViewById(R.id.ver_code_button);

        mBtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click starts a fresh Timer and cancels the one before it.
                mTime = 60;
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                mVerCodeTask = new VerCodeTask();
                // With no initial delay the first run happens at once: mTime goes from 60 to 59,
                // so the button shows 59 right away and 0 after 59 more seconds, and the next tick
                // (mTime -1) restores it.
                mTimer.schedule(mVerCodeTask, 0, 1000);
                String phone = mEtPhone.getText().toString();
                // The countdown starts before the request's result is known, so a failed request
                // still leaves the button locked until the countdown ends.
                getVailCode(phone);


            }
        });


        findViewById(R.id.progress_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobilePhone = mEtPhone.getText().toString();
                String vailCode = mEtCode.getText().toString();
                bindPhone(mobilePhone,vailCode);
            }
        });


    }
    private void bindPhone(String mobilePhone, String vailCode) {

        ApiService.getInstance().bindPhone(mobilePhone,vailCode,getUserID(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Skips the toast and finish when the reply arrives after the fragment's view is
                // gone, for example after the user has left the screen.
                if (getView() == null) {
                    return;
                }
                showToast("绑定手机成功");
                getActivity().finish();
            }

            @Override
            protected void onFailure(String msg) {
                // Shows a fixed message and ignores msg, unlike the code request below, which
                // shows the server's msg.
                showToast("绑定手机失败");
            }
        });
    }

    private void getVailCode(String phone) {
        ApiService.getInstance().sendSmsCheck(phone, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                showToast("验证码已发送到您手机");
            }

            @Override
            protected void onFailure(String msg) {
                showToast(msg);
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_phone;
    }

    // Counts down once per second and restores the button when time runs out
    private class VerCodeTask extends TimerTask {

        @Override
        public void run() {

            // Runs on the Timer's background thread, so all button changes go through onVerTimer
            // and resetVerTimer, which post to the UI thread.
            mTime--;
            if (mTime < 0) {
                // Cancelling stops further runs; without it every later tick would push mTime
                // further below zero and reset the button again.
                mTimer.cancel();
                resetVerTimer();
            } else {
                onVerTimer(mTime);
            }
        }
    }

    public void onVerTimer(final int timer) {
        // getActivity() is null once the fragment is detached, and the tick is then dropped
        // without touching the button.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBtnCode.setBackgroundResource(R.color.white_tra);
                    mBtnCode.setTextColor(getResources().getColor(R.color.color_content));

                    mBtnCode.setText("倒计时" + String.valueOf(timer) + "秒");
                    // Keeping the button unclickable during the countdown blocks new code requests
                    // until resetVerTimer enables it again.
                    mBtnCode.setClickable(false);
                }
            });

        }
    }
    public void resetVerTimer() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBtnCode.setBackgroundResource(R.color.colorPrimary);
                    mBtnCode.setTextColor(getResources().getColor(R.color.white));

                    mBtnCode.setText("验证码");
                    mBtnCode.setClickable(true);
                }
            });

        }
    }
}
