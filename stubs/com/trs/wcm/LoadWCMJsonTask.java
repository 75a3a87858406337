// Stand-in for the TRS app framework's LoadWCMJsonTask: loads a JSON document over HTTP (OkHttp) on a worker thread, with a file cache, and calls back on the UI thread, written from this project's callers.
package com.trs.wcm;

import android.content.Context;

import java.io.IOException;

public abstract class LoadWCMJsonTask {

    /** Message of the error passed to onError when the server could not be reached. */
    private static final String NETWORK_ERROR = "网络不给力";

    private final Context mContext;

    public LoadWCMJsonTask(Context context) {
        mContext = context == null ? null
                : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** Called on the UI thread; isFromCache is true for the copy read from the cache. */
    public abstract void onDataReceived(String json, boolean isFromCache) throws Exception;

    /** Called on the UI thread; the error always has a message. */
    public abstract void onError(Throwable error);

    /** Called on the UI thread before anything is loaded. */
    protected void onStart() {
    }

    /** Called on the UI thread after the last delivery of this task. */
    protected void onEnd() {
    }

    /** Delivers the cached copy first, if any, then the server's answer when it differs. */
    public void start(String url) {
        run(url, true, false);
    }

    /** Loads from the server; falls back to the cached copy only when the server fails. */
    public void startRemote(String url) {
        run(url, false, true);
    }

    /** Loads from the server only. */
    public void startAlwaysRemote(String url) {
        run(url, false, false);
    }

    private void run(final String url, final boolean cacheFirst, final boolean cacheOnError) {
        onStart();
        RemoteDataService.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String cached = (cacheFirst || cacheOnError) ? RemoteDataService.readCache(mContext, url) : null;
                if (cacheFirst && cached != null) {
                    post(cached, true, null);
                }
                try {
                    String json = RemoteDataService.fetch(url);
                    RemoteDataService.writeCache(mContext, url, json);
                    if (!(cacheFirst && json.equals(cached))) {
                        post(json, false, null);
                    }
                } catch (Exception e) {
                    if (cacheOnError && cached != null) {
                        post(cached, true, null);
                    } else if (!(cacheFirst && cached != null)) {
                        post(null, false, asError(e));
                    }
                }
                RemoteDataService.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onEnd();
                    }
                });
            }
        });
    }

    private void post(final String json, final boolean fromCache, final Throwable error) {
        RemoteDataService.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    onError(error);
                    return;
                }
                try {
                    onDataReceived(json, fromCache);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e.getMessage() != null ? e : new Exception(e.toString(), e));
                }
            }
        });
    }

    /** A failed connection reads "网络不给力"; any other failure keeps its own message. */
    private static Throwable asError(Exception e) {
        if (e instanceof IOException) {
            return new IOException(NETWORK_ERROR, e);
        }
        return e.getMessage() != null ? e : new Exception(e.toString(), e);
    }
}
