/* Stand-in for blankj utilcode's LogUtils (the served versions need AndroidX): logs through android.util.Log. */
package com.blankj.utilcode.util;

import android.util.Log;

import java.util.Arrays;

public class LogUtils {

    public static void d(Object... contents) {
        Log.d("LogUtils", contents == null || contents.length != 1 ? Arrays.toString(contents) : String.valueOf(contents[0]));
    }
}
