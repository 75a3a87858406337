// Stand-in for xUtils 2's HttpUtils: downloads a url into a file through OkHttp on a background thread, reporting progress and the end on the main Looper, written from this project's callers.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils {

    // OkHttp's default ProxySelector honours http(s).proxyHost/Port.
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * An unbounded cached pool, so each download gets its own thread at once; xUtils's HttpUtils
     * runs requests in a pool whose size setThreadPoolSize limits.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Pattern FILENAME = Pattern.compile("filename=\"?([^\";]+)\"?");
    private static final long PROGRESS_INTERVAL_MS = 200;

    private Handler mMainHandler;

    public HttpUtils() {
    }

    /**
     * Downloads url into target. With autoResume an existing partial file is continued by a Range
     * request; with autoRename the file takes the name the server gives in Content-Disposition.
     */
    public HttpHandler<File> download(String url, final String target, final boolean autoResume,
                                      final boolean autoRename, final RequestCallBack<File> callback) {
        final File targetFile = new File(target == null ? "" : target);
        final long existing = autoResume && targetFile.isFile() ? targetFile.length() : 0;
        final Call call;
        try {
            Request.Builder builder = new Request.Builder().url(url).get();
            if (existing > 0) {
                builder.header("Range", "bytes=" + existing + "-");
            }
            call = CLIENT.newCall(builder.build());
        } catch (RuntimeException e) {
            HttpHandler<File> failed = new HttpHandler<File>(null);
            postFailure(failed, callback, new HttpException("bad url: " + url, e));
            return failed;
        }
        final HttpHandler<File> handler = new HttpHandler<File>(call);
        // callback.onStart is never called in this stub, while xUtils calls it before the request
        // begins; callers get only onLoading, onSuccess or onFailure.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                try {
                    response = call.execute();
                    if (!response.isSuccessful()) {
                        postFailure(handler, callback, new HttpException(
                                "HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    File file = targetFile;
                    if (autoRename) {
                        String disposition = response.header("Content-Disposition");
                        Matcher m = disposition == null ? null : FILENAME.matcher(disposition);
                        if (m != null && m.find()) {
                            file = new File(targetFile.getParentFile(), new File(m.group(1)).getName());
                        }
                    }
                    boolean append = existing > 0 && response.code() == HttpURLConnection.HTTP_PARTIAL && file == targetFile;
                    ResponseBody body = response.body();
                    long length = body.contentLength();
                    long current = append ? existing : 0;
                    long total = length < 0 ? -1 : current + length;
                    File parent = file.getAbsoluteFile().getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file, append);
                    try {
                        byte[] buf = new byte[8192];
                        long lastReport = 0;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            // A cancelled download stops with no callback at all and leaves the
                            // partial file in place; xUtils reports a cancel through the
                            // callback's onCancelled.
                            if (handler.isCancelled()) {
                                return;
                            }
                            out.write(buf, 0, n);
                            current += n;
                            long now = System.currentTimeMillis();
                            if (now - lastReport >= PROGRESS_INTERVAL_MS || current == total) {
                                lastReport = now;
                                postLoading(handler, callback, total, current);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    postSuccess(handler, callback, new ResponseInfo<File>(file, response.code()));
                } catch (Exception e) {
                    postFailure(handler, callback, new HttpException(String.valueOf(e.getMessage()), e));
                } finally {
                    if (response != null) {
                        response.close();
                    }
                }
            }
        });
        return handler;
    }

    private void postLoading(final HttpHandler<File> handler, final RequestCallBack<File> callback,
                             final long total, final long current) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled() && callback != null) {
                    callback.onLoading(total, current, false);
                }
            }
        });
    }

    private void postSuccess(final HttpHandler<File> handler, final RequestCallBack<File> callback,
                             final ResponseInfo<File> info) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled() && callback != null) {
                    callback.onSuccess(info);
                }
            }
        });
    }

    private void postFailure(final HttpHandler<File> handler, final RequestCallBack<File> callback,
                             final HttpException error) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled() && callback != null) {
                    callback.onFailure(error, error.getMessage());
                }
            }
        });
    }

    private synchronized Handler mainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }
}
