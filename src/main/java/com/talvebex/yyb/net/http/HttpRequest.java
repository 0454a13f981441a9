/*
 * Posts a parameter map as a JSON body through OkGo, with the body built by RequestParamUtils and
 * the reply handled by the given CallBack.
 */
package com.talvebex.yyb.net.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;

@Deprecated
public class HttpRequest {

    public static void post(String url, HashMap params, CallBack callBack) {
        String request = RequestParamUtils.getRequestParamString(params);
        PostRequest postRequest = OkGo.post(url);
        postRequest.upJson(request);
        postRequest.execute(callBack);
    }
}
