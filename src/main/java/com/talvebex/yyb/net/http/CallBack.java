/*
 * Adapts OkGo's string callback so subclasses receive the reply with its first character removed
 * and then Base64-decoded by RequestUtils.
 */
package com.talvebex.yyb.net.http;

import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class CallBack extends StringCallback {

    public abstract void onSuccess(String s, Call call);

    @Override
    public void onSuccess(String s, Call call, Response response) {
        s = s.substring(1);
        s = RequestUtils.getResponse(s);
        onSuccess(s, call);
    }

}
