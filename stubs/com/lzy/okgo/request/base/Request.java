// Stand-in for OkGo 3's request.base.Request: url, tag and form params of a call, sent through OkHttp with callbacks on the main Looper, written from this project's callers.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

public abstract class Request<T, R extends Request> {

    // One client for all calls. OkHttp's default ProxySelector honours http(s).proxyHost/Port.
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    private static Handler sMainHandler;

    protected final String url;
    protected Object tag;
    /** Text params in the order added, each {key, value}. */
    protected final List<String[]> params = new ArrayList<String[]>();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Adds a text param; unless isReplace is given as false, an earlier value of the key is dropped. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        if (isReplace.length == 0 || isReplace[0]) {
            for (Iterator<String[]> it = params.iterator(); it.hasNext(); ) {
                if (it.next()[0].equals(key)) {
                    it.remove();
                }
            }
        }
        params.add(new String[]{key, value == null ? "" : value});
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    /** The params added so far: each key with its values in the order added. */
    public Map<String, List<String>> getParams() {
        Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
        for (String[] p : params) {
            List<String> values = map.get(p[0]);
            if (values == null) {
                values = new ArrayList<String>();
                map.put(p[0], values);
            }
            values.add(p[1]);
        }
        return map;
    }

    /** Builds the OkHttp request; throws IllegalArgumentException for a url OkHttp cannot parse. */
    protected abstract okhttp3.Request buildRequest();

    /** Sends the request in the background; onStart, then onSuccess or onError, then onFinish run on the main thread. */
    public void execute(final AbsCallback<T> callback) {
        final Request<T, R> self = this;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart(self);
            }
        });
        okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            deliver(callback, new Response<T>(null, -1, e), false);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new Response<T>(null, -1, e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                try {
                    T body = callback.convertResponse(response);
                    if (response.isSuccessful()) {
                        deliver(callback, new Response<T>(body, code, null), true);
                    } else {
                        deliver(callback, new Response<T>(body, code,
                                new IOException("HTTP " + code + " " + response.message())), false);
                    }
                } catch (Throwable t) {
                    deliver(callback, new Response<T>(null, code, t), false);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> response, final boolean success) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (success) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                } finally {
                    callback.onFinish();
                }
            }
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler().post(r);
        }
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
