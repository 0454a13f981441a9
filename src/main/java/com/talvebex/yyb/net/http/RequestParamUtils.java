/*
 * Turns request parameters into one string. The map is serialized to JSON by fastjson, and its
 * UTF-8 bytes are then Base64-encoded as a single line.
 */
package com.talvebex.yyb.net.http;

import com.alibaba.fastjson.JSON;
import com.talvebex.yyb.utils.Base64;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class RequestParamUtils {

    /**
     * 请求参数：参数的 JSON 对象，再 Base64 编码
     */
    public static String getRequestParamString(HashMap params) {
        try {
            return Base64.encode(JSON.toJSONString(params).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
