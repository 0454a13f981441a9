/*
 * Lets the user unbind their current phone number, which arrives through the "_user_phone"
 * argument and is shown masked. The code button requests an SMS code for that stored number rather
 * than the field's text. It starts the same countdown: a Timer runs VerCodeTask every second,
 * decrementing the shared mTime from 60, and button updates are posted to the UI thread through
 * onVerTimer and resetVerTimer. The unbind button sends the stored number, the typed code and
 * getUserID() to ApiService.unbindPhone and finishes the activity on success.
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

public class UnbindPhoneFragment extends BaseFragment {

    private EditText mEtPhone;
    private EditText mEtCode;
    private Button mBtnCode;
    private Timer mTimer;
    private int mTime = 60;
    private VerCodeTask mVerCodeTask;
    /**
     * Full, unmasked number from the arguments; every request uses it, because the edit field
     * holds only the masked form.
     */
    private String phone;
    public static UnbindPhoneFragment newInstance(String userPhone) {

        Bundle args = new Bundle();
        args.putString("_user_phone",userPhone);
        UnbindPhoneFragment fragment = new UnbindPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The number must be non-null and at least 11 characters long, or the substring calls
        // throw; for example, 12345678901 becomes 123****8901, and anything past index 11 is
        // dropped.
        phone = getArguments().getString("_user_phone");
        mEtPhone = findViewById(R.id.mobile_edit);

        // Show the bound number with its middle digits masked
        String maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7,11);
        mEtPhone.setText(maskedPhone);

        mEtCode = findViewById(R.id.ver_code_edit);
        mBtnCode = findViewById(R.id.ver_code_button);

        mBtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTime = 60;
                mVerCodeTask = new VerCodeTask();
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                // The first run fires at once, so the button shows 59 right away and is enabled
                // again on the tick after it shows 0, 60 seconds after the click.
                mTimer.schedule(mVerCodeTask, 0, 1000);
                getVailCode(phone);


            }
        });


        findViewById(R.id.progress_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the stored full number, not the field text, which holds only the masked
                // copy.
                String mobilePhone = phone;
                String vailCode = mEtCode.getText().toString();
                unbindPhone(mobilePhone,vailCode);
            }
        });


    }
    private void unbindPhone(String mobilePhone, String vailCode) {

        ApiService.getInstance().unbindPhone(mobilePhone,vailCode,getUserID(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Skips the toast and finish if the reply arrives after the fragment's view is
                // gone.
                if (getView() == null) {
                    return;
                }
                showToast("解绑手机成功");
                getActivity().finish();
            }

            @Override
            protected void onFailure(String msg) {
                // Both failure handlers here show fixed messages and ignore msg.
                showToast("解绑手机失败");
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
                showToast("获取验证码失败");
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_unbind_phone;
    }

    // Counts down once per second and restores the button when time runs out
    private class VerCodeTask extends TimerTask {

        @Override
        public void run() {

            // Runs on the Timer's background thread; button changes are posted to the UI thread by
            // onVerTimer and resetVerTimer.
            mTime--;
            if (mTime < 0) {
                // Cancelling stops further ticks; without it every later run would reset the
                // button again and push mTime further below zero.
                mTimer.cancel();
                resetVerTimer();
            } else {
                onVerTimer(mTime);
            }
        }
    }

    public void onVerTimer(final int timer) {
        // When the fragment is detached, getActivity() is null and the tick is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBtnCode.setBackgroundResource(R.color.white_tra);
                    mBtnCode.setTextColor(getResources().getColor(R.color.color_content));

                    mBtnCode.setText("倒计时" + String.valueOf(timer) + "秒");
                    // Keeping the button unclickable during the countdown blocks repeated code
                    // requests until resetVerTimer enables it again.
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
