/*
 * Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves. Only the members the app calls.
 * Requests are real HTTP through OkHttp. The system property "okgo.redirect" (e.g. http://127.0.0.1:8080),
 * when set, replaces every request's scheme, host and port; path and query are kept.
 */
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkGo {

    private static Context context;
    private static OkHttpClient client;
    private static Handler delivery;

    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        // Gives null before init here; the real OkGo throws IllegalStateException instead.
        return context;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            // The real OkGo defaults every timeout to 60 seconds.
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static synchronized Handler getDelivery() {
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        return delivery;
    }

    /** The url a request really goes to: the named one, or with "okgo.redirect"'s scheme, host and port. */
    public static HttpUrl redirect(String url) {
        HttpUrl named = HttpUrl.get(url);
        String target = System.getProperty("okgo.redirect");
        if (target == null || target.isEmpty()) {
            return named;
        }
        HttpUrl to = HttpUrl.get(target);
        return named.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }
}
