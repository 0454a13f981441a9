/*
 * Lets the user set a new payment password. One button sends an SMS code to the signed-in user's
 * phone and starts a 60-second countdown, tapping the password field opens PayFragment to enter
 * the password, and the submit button sends user id, password and code to updateSafePwd.
 * VerCodeTask runs the countdown on a Timer thread: it decrements the shared mTime and posts
 * button updates to the UI thread through onVerTimer and resetVerTimer. A successful update closes
 * the hosting activity.
 */
package com.talvebex.yyb.app.dailian.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvebex.yyb.MyApp;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.dailian.publish.dialog.PayFragment;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.view.PayPwdView;

import java.util.Timer;
import java.util.TimerTask;

public class DlPasswordFragment extends BaseFragment {

    private EditText mEtCode;
    private Button mBtnCode;
    /**
     * Seconds left in the countdown; the click handler sets it and VerCodeTask decrements it on
     * the Timer's own thread.
     */
    private int mTime = 60;
    private Timer mTimer;
    private VerCodeTask mVerCodeTask;
    private TextView mTvPwd;
    /**
     * Payment password from the pay pad; it is set only once the pad reports a finished input.
     */
    private String mPwd;

    public static DlPasswordFragment newInstance() {

        Bundle args = new Bundle();
        DlPasswordFragment fragment = new DlPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mTvPwd = findViewById(R.id.mobile_edit);
        mEtCode = findViewById(R.id.ver_code_edit);
        mBtnCode = findViewById(R.id.ver_code_button);
        mBtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // restart the countdown for every new code request
                mTime = 60;
                mTimer = new Timer();
                mVerCodeTask = new VerCodeTask();
                // Delay 0 and period 1000 ms: the first run happens at once, so the button shows
                // 59 right away and then counts down each second to 0; the next run takes mTime to
                // -1 and restores the button, about 60 seconds after the tap.
                mTimer.schedule(mVerCodeTask, 0, 1000);
                // The phone number comes from the global user bean, not from any field on this
                // screen.
                String phone = MyApp.sUserBean.getPhone();
                getVailCode(phone);
            }
        });
        mTvPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the password field opens the pay pad and
                // stores the result in mPwd.
                PayFragment fragment = new PayFragment();
                fragment.setTitle("更新支付密码");
                fragment.setPaySuccessCallBack(new PayPwdView.InputCallBack() {
                    @Override
                    public void onInputFinish(String result) {
                        fragment.dismiss();
                        mPwd = result;
                        mTvPwd.setText("******");
                    }
                });
                fragment.show(getFragmentManager(), "Pay");
            }
        });
        findViewById(R.id.progress_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is sent untrimmed, together with whatever mPwd holds at this moment.
                String vailCode = mEtCode.getText().toString();
                ApiService.getInstance().updateSafePwd(getUserID(), mPwd, vailCode, new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        showToast("支付密码更新成功");
                        getActivity().finish();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        showToast(msg);
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dl_password;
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

    /**
     * 倒计时
     *
     * @param timer
     */
    public void onVerTimer(final int timer) {
        // Timer callbacks cannot touch views, so updates are posted to the UI thread; once the
        // fragment is no longer attached to an activity, the update is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBtnCode.setBackgroundResource(R.color.white_tra);
                    mBtnCode.setTextColor(getResources().getColor(R.color.color_content));
                    mBtnCode.setText("倒计时" + String.valueOf(timer) + "秒");
                    // Turning off clicks keeps the button from starting another countdown while
                    // this one runs.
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

    private class VerCodeTask extends TimerTask {

        @Override
        public void run() {
            mTime--;
            if (mTime < 0) {
                // Cancelling the Timer from inside its own task stops further runs, and
                // resetVerTimer then makes the button usable again.
                mTimer.cancel();
                resetVerTimer();
            } else {
                onVerTimer(mTime);
            }
        }
    }
}
