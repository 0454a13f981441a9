/*
 * Shows a centred dialog with a title, one text field, a confirm button and a close icon. The
 * constructor stores the title and listener, and onCreate applies them once the layout is
 * inflated. Confirm hands the trimmed text to the listener and then closes; the close icon only
 * closes.
 */
package com.talvebex.yyb.app.dailian.publish.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvebex.yyb.R;

public class DlDialog extends Dialog {

    private Context mContext;
    /**
     * Receives the entered text; when it is null the confirm button neither reports nor closes the
     * dialog, so only the close icon dismisses it.
     */
    private OnConfirmListener mConfirmListener;
    private String mTitle;
    private TextView mTvTitle;
    private Button mBtnConfirm;
    private EditText mEtContent;

    public DlDialog(@NonNull Context context, String title, OnConfirmListener listener) {
        super(context);
        mContext = context;
        mTitle = title;
        mConfirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_dl);
        initLayoutParams();
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText(mTitle);
        mEtContent = findViewById(R.id.et_content);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmListener != null) {
                    // trim() drops leading and trailing whitespace, so input made only of spaces
                    // reaches the listener as an empty string.
                    mConfirmListener.onConfirm(mEtContent.getText().toString().trim());
                    dismiss();
                }
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initLayoutParams() {
        // 一些基本属性的设置
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // 透明度
        layoutParams.alpha = 1f;
        // The gravity and alpha changes reach the window only through this setAttributes call.
        getWindow().setAttributes(layoutParams);
    }

    public interface OnConfirmListener {
        void onConfirm(String content);
    }

}
