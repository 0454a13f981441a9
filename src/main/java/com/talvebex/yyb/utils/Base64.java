/*
 * Delegates both ways to android.util.Base64 with NO_WRAP, so encoded output is a single line with
 * padding kept.
 */
package com.talvebex.yyb.utils;

/**
 * 标准 Base64（不换行），用于请求体、图片数据与返回值
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String s) {
        return android.util.Base64.decode(s, android.util.Base64.NO_WRAP);
    }
}
