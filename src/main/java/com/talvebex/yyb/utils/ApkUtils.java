package com.talvebex.yyb.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ApkUtils {

    /**
     * Hands the APK to the system package installer, through the app's FileProvider (authority
     * "<package>.fileprovider"). Callers check the file's signer themselves where they need to.
     */
    public static void install(Context context, File apk) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths the
        // provider is configured for.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The context may be no Activity (DownloadClient keeps whatever it was given).
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Throws ActivityNotFoundException if no installer handles the intent.
        context.startActivity(intent);
    }
}
