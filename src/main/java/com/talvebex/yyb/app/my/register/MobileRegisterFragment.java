/*
 * Acts as the view half of phone registration. The submit button validates the phone number,
 * password and SMS code through the presenter and registers only when the presenter returns its
 * success text. The code button asks the presenter to check the phone; a successful check starts
 * the presenter's countdown, whose ticks disable and relabel the button until the reset restores
 * it. After a successful registration the fragment saves a screen capture to the gallery, stores
 * the account and password in UserSetting, and returns them to the caller as an activity result
 * before finishing.
 */
package com.talvebex.yyb.app.my.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvebex.yyb.R;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.config.UserSetting;
import com.talvebex.yyb.utils.ImageUtils;
import com.talvebex.yyb.utils.ToastUtils;

public class MobileRegisterFragment extends BaseFragment implements MobileRegisterContract.View {

    private EditText mMobileEditText;
    private EditText mPasswordEditText;
    private EditText mVerCodeEditText;
    private Button mVerCodeButton;

    /**
     * MobileRegisterPresenter's constructor sets this through setPresenter, so it must be set
     * before any button is clicked.
     */
    private MobileRegisterContract.Presenter mMobileRegisterPresenter;

    public static MobileRegisterFragment newInstance() {
        Bundle args = new Bundle();
        MobileRegisterFragment fragment = new MobileRegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mMobileEditText = findViewById(R.id.mobile_edit);
        mVerCodeEditText = findViewById(R.id.ver_code_edit);
        mPasswordEditText = findViewById(R.id.password_edit);
        mVerCodeButton = findViewById(R.id.ver_code_button);
        findViewById(R.id.progress_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String mobile = mMobileEditText.getText().toString();
                String vercode = mVerCodeEditText.getText().toString();
                String password = mPasswordEditText.getText().toString();
                String result = mMobileRegisterPresenter.examineInput(mobile, password, vercode);
                // This must match the exact success string from examineInput, because any other
                // value is a message for the user.
                if (TextUtils.equals(result, "输入正确")) {
                    mMobileRegisterPresenter.register(mobile, password, vercode);
                } else {
                    ToastUtils.show(getContext(), result);
                }
            }
        });
        mVerCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = mMobileEditText.getText().toString();
                // Here the code button calls checkPhone rather than getVerificationCode, and the
                // success reply to checkPhone is what starts the countdown.
                mMobileRegisterPresenter.checkPhone(mobile);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mobile_register;
    }

    @Override
    public void onRegisterSuccess() {
        // The reply may arrive after the fragment's view is gone, so returning early skips reading
        // the edit texts and finishing the activity.
        if (getView() == null) {
            return;
        }
        saveScreen();
        showToast("注册成功");
        // The values are read again from the edit texts rather than passed by the presenter, so
        // they are the field contents at the moment the reply arrives.
        String account = mMobileEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();
        UserSetting.getInstance(getContext()).putAccount(account);
        UserSetting.getInstance(getContext()).putPassword(password);
        Intent data = new Intent();
        // The caller reads the account and password from the RESULT_OK intent under these keys.
        data.putExtra("_account",account);
        data.putExtra("_password",password);
        getActivity().setResult(Activity.RESULT_OK,data);
        getActivity().finish();
    }

    @Override
    public void onRegisterFailure(String msg) {
        showToast(msg);

    }

    @Override
    public void onVerificationCodeSuccess() {
    }

    @Override
    public void onVerificationCodeFailure(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void onVerificationCodeStart() {

    }

    @Override
    public void onVerificationCodeFinish() {

    }

    @Override
    public void onCheckPhoneSuccess() {
        showToast("验证码已发送到您手机");
        mMobileRegisterPresenter.startTimer();
    }

    @Override
    public void onCheckPhoneFailure(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void onVerTimer(final int timer) {
        // Timer ticks arrive on the Timer's background thread, so UI changes are posted to the
        // main thread, and ticks are dropped once the fragment is detached.
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVerCodeButton.setBackgroundResource(R.color.white_tra);
                    mVerCodeButton.setTextColor(getResources().getColor(R.color.color_content));
                    mVerCodeButton.setText("倒计时" + String.valueOf(timer) + "秒");
                    // Disabling clicks stops a new phone check, and a restart of the countdown,
                    // while the countdown runs.
                    mVerCodeButton.setClickable(false);
                }
            });
        }
    }
    /**
     * Renders the window's decor view through its drawing cache into a bitmap of the view's full
     * width and height, then hands the bitmap to ImageUtils to store in the gallery.
     */
    private void saveScreen() {
        /*
        获取视图副本
         */
        View viewScreen = getActivity().getWindow().getDecorView();
        viewScreen.setDrawingCacheEnabled(true);
        viewScreen.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(viewScreen.getDrawingCache(), 0, 0, viewScreen.getWidth(), viewScreen.getHeight());
        viewScreen.destroyDrawingCache();

        ImageUtils.saveImageToGallery(getContext(),bitmap);
    }
    @Override
    public void resetVerTimer() {
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Restores the enabled look, the label and clickability that onVerTimer
                    // replaced.
                    mVerCodeButton.setBackgroundResource(R.color.colorPrimary);
                    mVerCodeButton.setTextColor(getResources().getColor(R.color.white));
                    mVerCodeButton.setText("验证码");
                    mVerCodeButton.setClickable(true);
                }
            });
        }
    }

    @Override
    public void setPresenter(@NonNull MobileRegisterContract.Presenter presenter) {
        this.mMobileRegisterPresenter = presenter;
    }
}
