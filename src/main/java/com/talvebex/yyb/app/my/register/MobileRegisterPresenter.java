/*
 * Posts the registration and phone-check forms over HttpRequest and reads the integer status in
 * each JSON reply. A status of 1 means success, and any other value comes with a msg that the view
 * shows. Registration also sends promotion fields taken from AppSetting. A one-second countdown
 * runs on a java.util.Timer whose task changes mTime on the timer thread, and the view posts each
 * update back to the UI thread.
 */
package com.talvebex.yyb.app.my.register;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talvebex.yyb.config.AppSetting;
import com.talvebex.yyb.net.http.CallBack;
import com.talvebex.yyb.net.http.HttpRequest;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileRegisterPresenter implements MobileRegisterContract.Presenter {

    public static long line = 1496246400000l;
    /**
     * Holds the seconds left, which startTimer resets to 60 and each VerCodeTask run decrements.
     */
    private int mTime = 60; //计时器时间
    private Timer mTimer;

    private MobileRegisterContract.View mMobileRegisterView;
    private VerCodeTask mVerCodeTask;

    public MobileRegisterPresenter(MobileRegisterContract.View mobileRegisterView) {
        this.mMobileRegisterView = mobileRegisterView;
        // Registering with the view here makes the view usable as soon as the presenter is
        // constructed.
        this.mMobileRegisterView.setPresenter(this);
        mVerCodeTask = new VerCodeTask();
    }


    @Override
    public void register(@NonNull String account, @NonNull String password, @NonNull String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("sms_code", code);
        params.put("promote_id", AppSetting.getInstance().getPromoteId());
        params.put("promote_account", AppSetting.getInstance().getPromoteAccount());
        HttpRequest.post("https://app.sample-host.example/app.php/user/phone_register", params, new CallBack() {
            @Override
            public void onSuccess(String result, Call call) {
                // A reply without an integer status, or a failure reply without msg, throws
                // JSONException, which is only printed, so the view gets no callback.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        mMobileRegisterView.onRegisterSuccess();
                    } else {
                        String msg = jsonObject.getString("msg");
                        mMobileRegisterView.onRegisterFailure(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getVerificationCode(@NonNull String mobile) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        HttpRequest.post("https://app.sample-host.example/app.php/user/send_sms", params, new CallBack() {
            @Override
            public void onSuccess(String result, Call call) {

            }
        });
    }

    @Override
    public void checkPhone(@NonNull String mobile) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        HttpRequest.post("https://app.sample-host.example/app.php/user/send_sms_check", params, new CallBack() {
            @Override
            public void onSuccess(String result, Call call) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        mMobileRegisterView.onCheckPhoneSuccess();
                    } else {
                        String msg = jsonObject.getString("msg");
                        mMobileRegisterView.onCheckPhoneFailure(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String examineInput(String account, String password, String code) {
        // Checks run in the order phone present, password present, password length, code present,
        // and the first failing check's message is returned. The phone format itself is not
        // checked.
        String msg = "输入正确";
        if (TextUtils.isEmpty(account)) {
            msg = "请输入注册手机号码";
        } else {
            if (TextUtils.isEmpty(password)) {
                msg = "请输入密码";
            } else {
                // Lengths from 6 to 15 inclusive pass, so a 5-character or 16-character password
                // fails.
                if (password.length() < 6 || password.length() > 15) {
                    msg = "密码的有效长度为6-15位";
                } else {
                    if (TextUtils.isEmpty(code)) {
                        msg = "请输入验证码";
                    }
                }
            }
        }
        return msg;
    }

    @Override
    public void startTimer() {
        // Cancelling the previous Timer first stops two countdowns running together after a second
        // successful check. A cancelled Timer cannot be scheduled again, so a fresh Timer and task
        // are created.
        stopTimer();
        mTime = 60;
        mTimer = new Timer();
        mVerCodeTask = new VerCodeTask();
        // With a delay of 0 the first run fires at once and takes mTime from 60 to 59. Run 60
        // shows 0, and run 61 takes mTime to -1 and resets the button.
        mTimer.schedule(mVerCodeTask, 0, 1000);
    }

    public void stopTimer() {
        if(mTimer != null){
            mTimer.cancel();
        }
    }

    private class VerCodeTask extends TimerTask {

        @Override
        public void run() {
            mTime--;
            if (mTime < 0) {
                // Cancelling from inside the task stops any further runs on this Timer.
                mTimer.cancel();
                mMobileRegisterView.resetVerTimer();
            } else {
                mMobileRegisterView.onVerTimer(mTime);
            }
        }
    }
}
