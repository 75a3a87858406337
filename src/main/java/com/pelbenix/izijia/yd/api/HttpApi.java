/*
 * Sends a form-encoded POST through one shared OkHttp client and reports the outcome on the main
 * thread. A subclass supplies success() and may override fail(). The caller builds it with a URL
 * and parameters and then calls post(). post() shows a modal progress dialog and enqueues the
 * request; on either outcome it posts a task to the main-thread handler, which dismisses the
 * dialog and then calls success or fail. A non-2xx status counts as failure, with "HTTP <code>" as
 * the message.
 */
package com.pelbenix.izijia.yd.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelbenix.izijia.dfy.util.CustomToast;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单 POST 请求：请求期间显示进度框，成功后在主线程把返回内容交给 success()
 */
public abstract class HttpApi {
    private static final String TAG = "HttpApi";
    /**
     * Created lazily under the class lock and shared by every instance, so the 15 s connect and 30
     * s read timeouts apply to all requests.
     */
    private static OkHttpClient sClient;
    /**
     * Bound to the main looper so that results from OkHttp's background callbacks reach the dialog
     * and the subclass callbacks on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;
    private Map<String, String> params;

    public HttpApi(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    protected abstract void success(String json);

    /**
     * The default ignores msg and shows one generic toast.
     */
    protected void fail(String msg) {
        CustomToast.showToast("网络请求失败");
    }

    public void post(Context context, String loadingMsg) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(loadingMsg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty field rather than dropped.
                body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        Log.d(TAG, "POST " + url);
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss(dialog);
                        fail(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                // The body is read and the response closed on OkHttp's thread, because string()
                // blocks and a body can be consumed only once.
                final String text = response.body() != null ? response.body().string() : "";
                final int code = response.code();
                response.close();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss(dialog);
                        if (ok) {
                            success(text);
                        } else {
                            fail("HTTP " + code);
                        }
                    }
                });
            }
        });
    }

    private void dismiss(ProgressDialog dialog) {
        // Any exception from dismissing is swallowed, so success or fail still runs even if the
        // dialog can no longer be dismissed.
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }
}
