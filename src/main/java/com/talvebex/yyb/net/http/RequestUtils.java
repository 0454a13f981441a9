/*
 * Decodes a Base64 reply into UTF-8 text. If the first decoder throws, it falls back to Base64Util
 * on the untrimmed input.
 */
package com.talvebex.yyb.net.http;

import com.talvebex.yyb.utils.Base64;
import com.talvebex.yyb.utils.Base64Util;

public class RequestUtils {

    // 解析返回值
    public static String getResponse(String result) {
        String temp = null;
        try {
            byte[] data = Base64.decode(result.trim());
            temp = new String(data, "utf-8");
        } catch (Exception e) {
            try {
                temp = Base64Util.getDecodeStr(result);
            } catch (Exception e2) {
            }
        }
        // Null if both decoders throw.
        return temp;
    }
}
