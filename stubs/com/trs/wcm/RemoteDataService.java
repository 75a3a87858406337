// Stand-in for the TRS app framework's RemoteDataService: loads JSON over HTTP (OkHttp) with a file cache and answers on the UI thread, written from this project's callers.
package com.trs.wcm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.trs.wcm.callback.IDataAsynCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RemoteDataService {

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    private final Context mContext;

    public RemoteDataService(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Answers from the cache when it holds the url; otherwise loads it and caches it. */
    public void loadJSON(final String url, final IDataAsynCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String cached = readCache(mContext, url);
                if (cached != null) {
                    deliver(callback, cached, false, false);
                    return;
                }
                loadRemote(url, null, callback);
            }
        });
    }

    /** Always loads the url over HTTP, then refreshes the cache. */
    public void alwaysLoadJSON(final String url, final IDataAsynCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                loadRemote(url, readCache(mContext, url), callback);
            }
        });
    }

    private void loadRemote(final String url, String cached, final IDataAsynCallback callback) {
        String json;
        try {
            json = fetch(url);
        } catch (Exception e) {
            e.printStackTrace();
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(url);
                }
            });
            return;
        }
        writeCache(mContext, url, json);
        boolean changed = !json.equals(cached);
        deliver(callback, json, changed, changed && cached != null);
    }

    private static void deliver(final IDataAsynCallback callback, final String json,
                                final boolean changed, final boolean replacedCache) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onDataLoad(json, changed);
                if (replacedCache) {
                    callback.onDataChanged();
                }
            }
        });
    }

    /** GETs the url and returns the body; an answer other than 2xx is an IllegalStateException. */
    static String fetch(String url) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + response.code() + " for " + url);
            }
            return response.body() == null ? "" : response.body().string();
        }
    }

    static String readCache(Context context, String url) {
        File file = cacheFile(context, url);
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    static void writeCache(Context context, String url, String json) {
        File file = cacheFile(context, url);
        if (file == null) {
            return;
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static File cacheFile(Context context, String url) {
        if (context == null || url == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(new File(context.getCacheDir(), "trs-json"), name.toString());
        } catch (Exception e) {
            return null;
        }
    }
}
