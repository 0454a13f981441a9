/*
 * Declares the view and presenter for account-and-password registration. The presenter validates
 * input, exposes generateAccount and registers, then reports the outcome through onRegisterSuccess
 * or onRegisterFailure.
 */
package com.talvebex.yyb.app.my.register;

import android.support.annotation.NonNull;

import com.talvebex.yyb.BasePresenter;
import com.talvebex.yyb.BaseView;

public interface NormalRegisterContract {
    interface View extends BaseView<Presenter> {
        void onRegisterSuccess();

        void onRegisterFailure(String msg);
    }

    interface Presenter extends BasePresenter {
        void register(@NonNull String account, @NonNull String password);

        String generateAccount();

        String examineInput(String account, String password);
    }
}
