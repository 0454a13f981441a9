/*
 * Base for API clients: posts a parameter map as a JSON body through OkGo and passes the reply to
 * a ResponseCallback.
 */
package com.talvebex.yyb.apiservice;

import com.lzy.okgo.OkGo;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.net.http.RequestParamUtils;

import java.util.HashMap;

public class HttpService {

    protected void request(String url, HashMap<String, String> params, ResponseCallback callback) {
        OkGo.post(url).upJson(RequestParamUtils.getRequestParamString(params)).execute(callback);
    }
}
