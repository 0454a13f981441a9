/*
 * Collects one line of text in a centred dialog built from view_dialog_dl_kou, with a title given
 * by the caller. The constructor stores the title and listener for onCreate to apply. Confirm
 * passes the trimmed input to OnConfirmListener and closes, while the close icon closes without
 * reporting anything.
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

public class DlKouDialog extends Dialog {

    private Context mContext;
    /**
     * If this is null, tapping confirm does nothing: both the callback and dismiss sit inside the
     * null check.
     */
    private OnConfirmListener mConfirmListener;
    private String mTitle;
    private TextView mTvTitle;
    private Button mBtnConfirm;
    private EditText mEtContent;

    public DlKouDialog(@NonNull Context context, String title, OnConfirmListener listener) {
        super(context);
        mContext = context;
        mTitle = title;
        mConfirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_dl_kou);
        initLayoutParams();
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText(mTitle);
        mEtContent = findViewById(R.id.et_content);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmListener != null) {
                    // Whitespace around the input is removed first, so an entry of only spaces
                    // arrives as an empty string.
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
        // Writing the attributes back is what applies the centred gravity and full opacity to the
        // window.
        getWindow().setAttributes(layoutParams);
    }

    public interface OnConfirmListener {
        void onConfirm(String content);
    }

}
