/*
 * Defines the view and presenter halves of the phone registration screen. The presenter runs
 * validation, the phone check, registration and a countdown, and reports each outcome through the
 * matching View callback, while BaseView's setPresenter links the two.
 */
package com.talvebex.yyb.app.my.register;

import android.support.annotation.NonNull;

import com.talvebex.yyb.BasePresenter;
import com.talvebex.yyb.BaseView;

public interface MobileRegisterContract {
    interface View extends BaseView<Presenter> {
        void onRegisterSuccess();

        void onRegisterFailure(String errorMsg);

        void onVerificationCodeSuccess();

        void onVerificationCodeFailure(String errorMsg);

        void onVerificationCodeStart();

        void onVerificationCodeFinish();

        void onCheckPhoneSuccess();

        void onCheckPhoneFailure(String errorMsg);

        /**
         * Receives the seconds remaining in the countdown, and resetVerTimer marks its end.
         */
        void onVerTimer(int timer);

        void resetVerTimer();
    }

    interface Presenter extends BasePresenter {
        void register(@NonNull String mobile, @NonNull String password, @NonNull String verCode);

        void getVerificationCode(@NonNull String mobile);

        void checkPhone(@NonNull String mobile);

        String examineInput(String account, String password, String code);

        void startTimer();
    }
}
