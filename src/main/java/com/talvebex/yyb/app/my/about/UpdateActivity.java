/*
 * Hosts the update screen in a single fragment container and stops the back key from leaving it.
 * Back instead asks for confirmation and, only when confirmed, calls MainActivity.startExit with
 * this activity.
 */
package com.talvebex.yyb.app.my.about;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.talvebex.yyb.R;
import com.talvebex.yyb.app.main.MainActivity;
import com.talvebex.yyb.base.BaseActivity;
import com.talvebex.yyb.utils.DialogUtils;

public class UpdateActivity extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_update;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.content_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateFragment updateFragment = (UpdateFragment) getSupportFragmentManager()
                .findFragmentById(getFragmentContentId());
        // Reuses a fragment already restored into the container after recreation, so a second one
        // is not stacked on top.
        if (updateFragment == null) {
            updateFragment = UpdateFragment.newInstance();
            addFragment(updateFragment);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出应用
            DialogUtils.newSimple(this, "", "必须将应用升级到最新版本才能使用，确定退出升级吗？", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.startExit(UpdateActivity.this, true);
                }

            }).show();
            // Returning true consumes the back press so the activity is not finished by default;
            // only the dialog's confirm button leads out.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Launches with no extras; UpdateFragment loads everything it shows by itself.
     */
    public static final void start(Activity activity) {
        Intent intent = new Intent(activity, UpdateActivity.class);
        activity.startActivity(intent);
    }
}
