/*
 * Inflates the about layout into ToolbarActivity's content container and shows the fixed VERSION
 * string. A tap on the update row sends that version, with the APK's promote id, to checkVersion.
 * A successful reply opens UpdateActivity; a failed one shows its message as a toast.
 */
package com.talvebex.yyb.app.my.about;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.ToolbarActivity;
import com.talvebex.yyb.utils.PropUtils;
import com.talvebex.yyb.utils.ToastUtils;

/**
 * 关于我们: the version, and 检查更新, which opens the upgrade screen only when a newer version
 * exists (that screen cannot be left without quitting the app).
 */
public class AboutActivity extends ToolbarActivity {

    /** The version of this build, as UpdateFragment sends it. */
    private static final String VERSION = "V1.2.2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("关于我们");
        // Inflated into the toolbar base's container, so the lookups below find the about layout's
        // views.
        getLayoutInflater().inflate(R.layout.activity_about, (ViewGroup) findViewById(getFragmentContentId()));
        ((TextView) findViewById(R.id.tv_version)).setText("当前版本 " + VERSION);
        findViewById(R.id.ll_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply body is not read; reaching onSuccess alone opens the upgrade screen.
                ApiService.getInstance().checkVersion(VERSION, PropUtils.getConfigFromApk().getPromote_id(), new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        UpdateActivity.start(AboutActivity.this);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.show(AboutActivity.this, msg);
                    }
                });
            }
        });
    }

    /**
     * Plain launch with no extras.
     */
    public static final void start(Activity activity) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }
}
