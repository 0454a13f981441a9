/*
 * Converts between plain strings and Base64 text with Android's DEFAULT flags, using the platform
 * default charset in both directions.
 */
package com.talvebex.yyb.utils;

import android.util.Base64;

public class Base64Util {
    public static String getEncodeStr(String s){
        byte[] buffer = Base64.encode(s.getBytes(),Base64.DEFAULT);
        return new String(buffer);
    }
    public static String getDecodeStr(String s){
        byte[] buffer = Base64.decode(s,Base64.DEFAULT);
        return new String(buffer);
    }

}
