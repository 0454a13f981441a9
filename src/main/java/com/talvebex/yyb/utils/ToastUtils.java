/*
 * Shows a short toast with the given text in the given context.
 */
package com.talvebex.yyb.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static final void show(Context context, final String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }


}
