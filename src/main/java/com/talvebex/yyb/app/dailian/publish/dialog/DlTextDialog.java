/*
 * Shows a centred dialog with a title and a text body, where the body is either the caller's
 * content or one of three fixed HTML tips chosen by type. Confirm calls the listener and then
 * closes; the close icon only closes.
 */
package com.talvebex.yyb.app.dailian.publish.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talvebex.yyb.MyApp;
import com.talvebex.yyb.R;

public class DlTextDialog extends Dialog {

    private Context mContext;
    private OnConfirmListener mConfirmListener;
    private String mTitle;
    private CharSequence mContent;
    /**
     * Selects the body: 1, 2 and 3 choose a fixed tip, any other value, such as 0, shows mContent.
     */
    private int mType = 0;
    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnConfirm;

    public DlTextDialog(@NonNull Context context, String title, CharSequence content, int type, OnConfirmListener
            listener) {
        super(context);
        mContext = context;
        mTitle = title;
        mContent = content;
        mConfirmListener = listener;
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_dl_text);
        initLayoutParams();
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText(mTitle);
        mTvContent = findViewById(R.id.tv_content);
        // For types 1 to 3 mContent is ignored and the resource text goes through Html.fromHtml,
        // so its markup shows as styled text; with type 2, for example, the body is always
        // dl_jinpai_tip whatever content was passed.
        switch (mType) {
            case 1:
                mTvContent.setText(Html.fromHtml(MyApp.getContext().getString(R.string.dl_yajin_tip)));
                break;
            case 2:
                mTvContent.setText(Html.fromHtml(MyApp.getContext().getString(R.string.dl_jinpai_tip)));
                break;
            case 3:
                mTvContent.setText(Html.fromHtml(MyApp.getContext().getString(R.string.dl_siren_tip)));
                break;
            default:
                mTvContent.setText(mContent);
                break;
        }
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the button leaves the dialog open, since dismiss is only called
                // inside this check.
                if (mConfirmListener != null) {
                    mConfirmListener.onConfirm();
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
        // Centres the window; setAttributes below is what applies the changed values.
        layoutParams.gravity = Gravity.CENTER;
        // 透明度
        layoutParams.alpha = 1f;
        getWindow().setAttributes(layoutParams);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

}
