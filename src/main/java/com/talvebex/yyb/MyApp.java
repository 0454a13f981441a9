/*
 * Process-wide setup: keeps the application context for static access, initializes the OkGo HTTP
 * client, then loads app settings from the APK's config.
 */
package com.talvebex.yyb;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.talvebex.yyb.config.AppSetting;
import com.talvebex.yyb.entity.response.UserInfoResponseData;
import com.talvebex.yyb.utils.PropUtils;

public class MyApp extends Application {

    private static Context context;

    public static UserInfoResponseData sUserBean;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        OkGo.init(this);
        AppSetting.getInstance().init(PropUtils.getConfigFromApk(), null, null);
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
