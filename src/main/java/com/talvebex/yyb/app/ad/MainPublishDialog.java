/*
 * Shows a full-screen dialog with a close button and three publish choices, using the style passed
 * to the constructor. Each choice starts its screen from the held activity, or shows a toast for
 * the second one, and then dismisses the dialog.
 */
package com.talvebex.yyb.app.ad;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talvebex.yyb.R;
import com.talvebex.yyb.app.dailian.publish.PublishDlActivity;
import com.talvebex.yyb.app.recharge.BindCoinActivity;
import com.talvebex.yyb.utils.ToastUtils;

/**
 * 发布的项
 */
public class MainPublishDialog extends Dialog {

    /**
     * Kept so that the click handlers can start activities and show toasts with an activity
     * context.
     */
    private Activity mActivity;

    public MainPublishDialog(@NonNull Activity context) {
        super(context, R.style.PublishDialogStyle);
        mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects a window feature request once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_main_publish);
        // Runs after the content is set and makes the dialog window fill the screen in both
        // directions.
        initLayoutParams();

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.iv_publish1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id "0" opens an empty form for a new order.
                PublishDlActivity.start(mActivity, "0");
                dismiss();
            }
        });
        findViewById(R.id.iv_publish2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This choice only shows a toast, and the dialog still closes.
                ToastUtils.show(mActivity, "开发中");
                dismiss();
            }
        });
        findViewById(R.id.iv_publish3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindCoinActivity.start(mActivity);
                dismiss();
            }
        });
    }

    private void initLayoutParams() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // An alpha of 1 keeps the whole window fully opaque.
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }
}
