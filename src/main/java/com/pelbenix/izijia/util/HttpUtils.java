package com.pelbenix.izijia.util;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking requests for code that already runs on a worker thread, and the HTTP client the
 * helpers of this package share.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    private static OkHttpClient client;

    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Deletes the user's interaction post id. token must already be URL-encoded. Blocks until the
     * server answers and returns its body, or null when the request fails. Call it off the main
     * thread.
     */
    public static String delInteraction(String url, int id, String token, int uid) {
        String form = "id=" + id + "&token=" + (token == null ? "" : token) + "&uid=" + uid;
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(FORM, form))
                .build();
        Response response = null;
        try {
            response = client().newCall(request).execute();
            if (!response.isSuccessful() || response.body() == null) {
                Log.e(TAG, "delInteraction: HTTP " + response.code());
                return null;
            }
            return response.body().string();
        } catch (IOException e) {
            Log.e(TAG, "delInteraction: " + e);
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
