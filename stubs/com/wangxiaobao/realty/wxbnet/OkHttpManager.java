// Stand-in for the wxbnet OkHttpManager: GETs a url through OkHttp and answers with the body text on the main Looper, written from this project's callers.
package com.wangxiaobao.realty.wxbnet;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpManager {

    private static final String TAG = "OkHttpManager";
    // OkHttp's default ProxySelector honours http(s).proxyHost/Port.
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static Handler sMainHandler;

    /** Answer of one call, delivered on the main thread: the body text, or a failure message. */
    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(Object response);

        public abstract void onFailure(String msg);
    }

    /** GETs url; the tag marks the call (OkHttp request tag). */
    public static void get(String url, ResultCallback callback, String tag) {
        send(url, callback, tag, false);
    }

    /** Same as get, but the answer is never taken from a cache. */
    public static void gets(String url, ResultCallback callback, String tag) {
        send(url, callback, tag, true);
    }

    private static void send(String url, final ResultCallback callback, String tag, boolean noCache) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url).tag(tag).get();
            if (noCache) {
                builder.header("Cache-Control", "no-cache");
            }
            request = builder.build();
        } catch (RuntimeException e) {
            Log.e(TAG, "bad url: " + url, e);
            fail(callback, "bad url: " + url);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "request failed: " + call.request().url(), e);
                fail(callback, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(callback, "HTTP " + response.code() + " " + response.message());
                        return;
                    }
                    final String body = response.body() == null ? "" : response.body().string();
                    mainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(body);
                            }
                        }
                    });
                } catch (IOException e) {
                    fail(callback, String.valueOf(e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final ResultCallback callback, final String msg) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
