/*
 * Turns a JSON reply into exactly one listener call: a status of 1 passes the data string to
 * onSuccess, and any other status passes the msg string to onFailure.
 */
package com.talvebex.yyb.net.http;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJson {

    /**
     * 是否成功，1：成功，返回data；其他：失败，msg显示提示信息
     */
    public final static void isSuccess(String json, OnResponseListener listener) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // getInt throws JSONException if status is absent or cannot be read as an int, and then
        // neither callback runs.
        int success = jsonObject.getInt(HttpParams.RESPONSE_STATUS);
        String result;
        if (success == 1) {
            result = jsonObject.getString(HttpParams.RESPONSE_DATA);
            listener.onSuccess(result);
            return;
        }
        result = jsonObject.getString(HttpParams.RESPONSE_MSG);
        listener.onFailure(result);
    }

    public interface OnResponseListener {

        /**
         * 请求成功回调方法
         */
        void onSuccess(String result) throws JSONException;

        /**
         * 请求失败回调方法
         */
        void onFailure(String result);
    }
}
