/*
 * Hashes text to MD5 over its UTF-8 bytes and writes each of the 16 digest bytes as two lowercase
 * hex digits.
 */
package com.talvebex.yyb.utils;

import java.security.MessageDigest;

public class PaykeyUtil {

    /**
     * 32 位小写 MD5
     */
    public static String stringToMD5(String s) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff gives an int from 0 to 255, so a byte of -1 prints as "ff".
                // The %02x format pads 10 to "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
