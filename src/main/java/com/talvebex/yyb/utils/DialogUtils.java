package com.talvebex.yyb.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public class DialogUtils {

    /**
     * A message dialog with the given positive button and a "取消" button; not shown yet. An
     * empty title leaves the dialog without one.
     */
    public static AlertDialog newSimple(Context context, String title, String message, String positiveText,
                                        DialogInterface.OnClickListener positiveListener) {
        // The "取消" button has no listener; tapping it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton("取消", null);
        // TextUtils.isEmpty is true for null as well, so a null title also leaves the title off.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.create();
    }
}
