/*
 * Sends GET requests with params as URL query values and POST requests with params as a form body,
 * through one lazily built OkHttpClient shared by all calls. Each outcome is posted to the main
 * looper. A 2xx body goes to onSuccess. A bad URL, a network failure, a body read error or a
 * non-2xx status goes to onError with isOnCallback false. If onSuccess throws, onError follows
 * with isOnCallback true. onFinished runs last in each case. With a null callback, the result is
 * dropped without notice.
 */
package com.pelbenix.izijia.dfy.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelbenix.izijia.dfy.callBack.MyCallBack;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET and POST requests for the tour-group screens. The answer body goes to the callback's
 * onSuccess on the main thread; a failed request or a non-2xx answer goes to onError. onFinished
 * follows either one.
 */
public class NetUtil {
    private static final String TAG = "NetUtil";
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static OkHttpClient sClient;

    /**
     * Synchronized so concurrent first calls build a single client; its timeouts are 15 s to
     * connect and 30 s to read.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    public static void get(String url, Map<String, ?> params, MyCallBack callBack) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse returns null for text it cannot read as an http or https URL.
        if (httpUrl == null) {
            deliverError(new IllegalArgumentException("bad url: " + url), callBack);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // A null value is sent as ""; others go through String.valueOf, so type 1 becomes
                // "1", and the builder percent-encodes them.
                builder.addQueryParameter(entry.getKey(),
                        entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        send(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    public static void Get(String url, Map<String, ?> params, MyCallBack callBack) {
        get(url, params, callBack);
    }

    public static void Post(String url, Map<String, Object> params, MyCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // The same null rule as for GET; FormBody encodes the pairs.
                body.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a URL it cannot parse; that
            // error goes to onError instead of reaching the caller.
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            deliverError(e, callBack);
            return;
        }
        send(request, callBack);
    }

    private static void send(Request request, final MyCallBack callBack) {
        Log.d(TAG, request.method() + " " + request.url());
        // enqueue runs the call on OkHttp's own threads, so each result is posted back to
        // sHandler.
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read fully here, off the main thread, before the status check; a
                    // non-2xx body is then discarded.
                    final String body = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        deliverError(new IOException("HTTP " + response.code()), callBack);
                        return;
                    }
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack == null) {
                                return;
                            }
                            try {
                                callBack.onSuccess(body);
                            } catch (Throwable t) {
                                Log.e(TAG, "onSuccess failed", t);
                                callBack.onError(t, true);
                            }
                            callBack.onFinished();
                        }
                    });
                } catch (IOException e) {
                    deliverError(e, callBack);
                } finally {
                    // Closing in finally releases the connection whether or not the body was read.
                    response.close();
                }
            }
        });
    }

    /**
     * The callback is always posted, even from the main thread, so for a bad URL it runs after get
     * or Post has returned.
     */
    private static void deliverError(final Throwable ex, final MyCallBack callBack) {
        Log.e(TAG, "request failed: " + ex);
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                callBack.onError(ex, false);
                callBack.onFinished();
            }
        });
    }
}
