/*
 * Sends the text of mEtAlipay and a verification code, together with the user ID, through
 * updateAlipay, and finishes the activity on success. The code button restarts a one-second Timer
 * and requests a code for the phone stored in MyApp.sUserBean. VerCodeTask counts mTime down on
 * the timer thread and passes each value to onVerTimer, or calls resetVerTimer once mTime drops
 * below zero. Both post their button changes to the UI thread. onDestroyView cancels the timer.
 */
package com.talvebex.yyb.app.dailian.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvebex.yyb.MyApp;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.BaseFragment;

import java.util.Timer;
import java.util.TimerTask;

public class UpdateAlipayFragment extends BaseFragment {

    private Button mBtnCode;
    private EditText mEtCode;
    private EditText mEtAlipay;
    /**
     * Seconds left in the countdown. The click handler writes it on the UI thread and VerCodeTask
     * decrements it on the timer thread.
     */
    private int mTime = 60;
    private Timer mTimer;
    private VerCodeTask mVerCodeTask;

    public static UpdateAlipayFragment newInstance() {
        Bundle args = new Bundle();
        UpdateAlipayFragment fragment = new UpdateAlipayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mEtAlipay = findViewById(R.id.mobile_edit);
        mEtCode = findViewById(R.id.ver_code_edit);
        mBtnCode = findViewById(R.id.ver_code_button);
        mBtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // restart the countdown for each new request
                mTime = 60;
                if (mTimer != null) {
                    mTimer.cancel();
                }
                // A cancelled Timer cannot be scheduled again, so each click creates a new one.
                mTimer = new Timer();
                mVerCodeTask = new VerCodeTask();
                // A delay of 0 runs the first tick at once, so the button shows 59 right away.
                // Later ticks come every 1000 ms.
                mTimer.schedule(mVerCodeTask,0,1000);
                String phone = MyApp.sUserBean.getPhone();
                getVailCode(phone);
            }
        });
        findViewById(R.id.progress_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String alipay = mEtAlipay.getText().toString();
                String vailCode = mEtCode.getText().toString();
                updateAlipay(alipay,vailCode);
            }
        });
    }

    private void updateAlipay(String alipay, String vailCode) {
        ApiService.getInstance().updateAlipay(getUserID(), alipay, vailCode, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                showToast("绑定支付宝成功");
                getActivity().finish();
            }

            @Override
            protected void onFailure(String msg) {
                showToast("绑定支付宝失败");
            }
        });
    }

    private void getVailCode(String phone) {
        ApiService.getInstance().getVailCode(phone, new ResponseCallback() {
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
        return R.layout.fragment_update_alipay;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }


    /**
     * Runs on the Timer's background thread. Starting from 60, the button shows 59 down to 0, one
     * value per second. The next tick takes mTime to -1, cancels the timer and restores the
     * button, about 60 seconds after the click.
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


    /**
     * Disables the button and shows the remaining seconds. Nothing happens when getActivity
     * returns null, which is the case once the fragment is detached.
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
     * Restores the button's colors and label and makes it clickable again, so a new code can be
     * requested.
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
                }
            });
        }
    }
}
