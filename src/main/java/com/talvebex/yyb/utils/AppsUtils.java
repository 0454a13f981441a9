package com.talvebex.yyb.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.talvebex.yyb.MyApp;

import java.io.File;

/**
 * A game's APK, looked up by the game name, which is its download task key.
 */
public class AppsUtils {

    /** "下载" (not downloaded), "安装" (downloaded, not installed) or "打开" (installed). */
    public static String getApkStatesStr(String gameName) {
        String packageName = getPackageName(gameName);
        if (packageName == null) {
            return "下载";
        }
        try {
            // Flags 0 because only whether the package is present matters; a missing package
            // throws and reads as "安装".
            MyApp.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return "打开";
        } catch (PackageManager.NameNotFoundException e) {
            return "安装";
        }
    }

    public static void openApk(String gameName) {
        Context context = MyApp.getContext();
        // Only for a game whose status is "打开": the package must be installed and have a launcher
        // entry, or the intent is null.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(getPackageName(gameName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void installApk(String gameName) {
        // Needs a download task under this name; the status "安装" guarantees one that has finished.
        DownloadInfo info = DownloadService.getDownloadManager().getDownloadInfo(gameName);
        ApkUtils.install(MyApp.getContext(), new File(info.getTargetPath()));
    }

    /** Package of the finished download of that game, or null if there is none. */
    private static String getPackageName(String gameName) {
        DownloadInfo info = DownloadService.getDownloadManager().getDownloadInfo(gameName);
        // Any state other than finished, such as paused or failed, reads as not downloaded.
        if (info == null || info.getState() != DownloadManager.FINISH) {
            return null;
        }
        // The package name comes from the APK file itself, not from the game name; a file that
        // doesn't parse gives null.
        PackageInfo archive = MyApp.getContext().getPackageManager().getPackageArchiveInfo(info.getTargetPath(), 0);
        return archive == null ? null : archive.packageName;
    }
}
