package com.talvebex.yyb.app.dailian.publish.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvebex.yyb.R;
import com.talvebex.yyb.view.PayPwdView;

/**
 * Dialog asking for the six-digit pay password (or a private order code) under a title. The
 * callback gets the digits; callers dismiss the dialog themselves.
 */
public class PayFragment extends DialogFragment {

    /**
     * Both fields live only in memory, not in arguments or saved state, and are read once in
     * onCreateView.
     */
    private String mTitle;
    private PayPwdView.InputCallBack mInputCallBack;

    /** Set before show(). */
    public void setTitle(String title) {
        mTitle = title;
    }

    /** Set before show(). */
    public void setPaySuccessCallBack(PayPwdView.InputCallBack callBack) {
        mInputCallBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before the content is attached; the title is shown in tv_pay_title instead.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the keyboard up as the dialog opens so digits can be typed at once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        View view = inflater.inflate(R.layout.fragment_pay, container, false);
        ((TextView) view.findViewById(R.id.tv_pay_title)).setText(mTitle);
        ((PayPwdView) view.findViewById(R.id.pay_pwd_view)).setInputCallBack(mInputCallBack);
        return view;
    }
}
