/*
 * Maps the raw request hooks onto simpler methods for subclasses. Only onSuccess(String) must be
 * implemented, and BaseJson.isSuccess decides whether a reply body reaches it or onFailure.
 */
package com.talvebex.yyb.apiservice.callback;

import android.util.Log;

import com.lzy.okgo.request.BaseRequest;
import com.talvebex.yyb.net.http.BaseJson;
import com.talvebex.yyb.net.http.CallBack;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 接口回调：onStart → onSuccess(data) 或 onFailure(msg) → onFinish，都在主线程
 */
public abstract class ResponseCallback extends CallBack {

    private static final String TAG = "ResponseCallback";

    public abstract void onSuccess(String response);

    /**
     * The default only logs; subclasses override this to show the message.
     */
    protected void onFailure(String msg) {
        Log.w(TAG, "onFailure: " + msg);
    }

    public void onStart() {
    }

    protected void onFinish() {
    }

    @Override
    public void onSuccess(String s, Call call) {
        try {
            BaseJson.isSuccess(s, new BaseJson.OnResponseListener() {
                @Override
                public void onSuccess(String result) {
                    ResponseCallback.this.onSuccess(result);
                }

                @Override
                public void onFailure(String result) {
                    ResponseCallback.this.onFailure(result);
                }
            });
        } catch (Exception e) {
            // Any exception escaping BaseJson.isSuccess ends here, so a malformed body is reported
            // as the parse-error text 数据解析错误.
            onFailure("数据解析错误");
        }
    }

    @Override
    public void onBefore(BaseRequest request) {
        onStart();
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        // Every network-level error reaches onFailure with the same fixed text, 网络连接失败, whatever
        // the exception.
        onFailure("网络连接失败");
    }

    @Override
    public void onAfter(String s, Exception e) {
        onFinish();
    }
}
