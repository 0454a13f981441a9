/* Stand-in for OkGo 2.x's BaseRequest (see com.lzy.okgo.OkGo). */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * This stub keeps only the url, whereas OkGo's requests also carry parameters, headers, a tag, a
 * cache mode and a retry count, none of which can be set here.
 */
public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;

    protected BaseRequest(String url) {
        this.url = url;
    }

    public String getBaseUrl() {
        return url;
    }

    public String getUrl() {
        return url;
    }

    protected abstract Request.Builder builder();

    public Request generateRequest() {
        return builder().url(OkGo.redirect(url)).build();
    }

    /** Runs the request on this thread (for downloads). */
    public Response execute() throws IOException {
        return OkGo.getOkHttpClient().newCall(generateRequest()).execute();
    }

    /** onBefore here, then onSuccess or onError, then onAfter, on the main thread. */
    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        OkGo.getOkHttpClient().newCall(generateRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                int code = response.code();
                if (code == 404 || code >= 500) {
                    response.close();
                    deliverError(callback, call, response, new IOException("HTTP " + code));
                    return;
                }
                final T result;
                try {
                    result = callback.convertSuccess(response);
                } catch (Exception e) {
                    deliverError(callback, call, response, e);
                    return;
                } finally {
                    response.close();
                }
                OkGo.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result, call, response);
                        callback.onAfter(result, null);
                    }
                });
            }
        });
    }

    private <T> void deliverError(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        if (call.isCanceled()) {
            return;
        }
        OkGo.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }
}
