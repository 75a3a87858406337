package net.jalvaria.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Opens and reads streams for a URL, an asset or a local file.
 */
public class Util {

    private static final String ASSET_URL = "file:///android_asset/";
    private static final String ASSET_SCHEME = "asset://";
    private static final String FILE_SCHEME = "file://";

    private static OkHttpClient sClient;

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    /**
     * Opens url for reading. http(s) URLs are fetched with a GET (a status other than 2xx throws);
     * "file:///android_asset/x" and "asset://x" open asset x; "file://" URLs and absolute paths
     * open the file; anything else is taken as an asset name. Closing the stream ends the request.
     * This blocks while connecting, so it must not run on the main thread for remote URLs.
     */
    public static InputStream getStream(Context context, String url) throws IOException {
        if (url == null || url.length() == 0) {
            throw new IOException("empty url");
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            Request request = new Request.Builder().url(url).get().build();
            Response response = client().newCall(request).execute();
            if (!response.isSuccessful() || response.body() == null) {
                int code = response.code();
                response.close();
                throw new IOException("HTTP " + code + " for " + url);
            }
            return response.body().byteStream();
        }
        if (url.startsWith(ASSET_URL)) {
            return context.getAssets().open(url.substring(ASSET_URL.length()));
        }
        if (url.startsWith(ASSET_SCHEME)) {
            return context.getAssets().open(url.substring(ASSET_SCHEME.length()));
        }
        if (url.startsWith(FILE_SCHEME)) {
            return new FileInputStream(new File(url.substring(FILE_SCHEME.length())));
        }
        if (url.startsWith("/")) {
            return new FileInputStream(new File(url));
        }
        return context.getAssets().open(url);
    }

    /**
     * Reads the whole stream as text in the given charset (UTF-8 when null) and closes it.
     */
    public static String readStreamString(InputStream is, String charset) throws IOException {
        if (is == null) {
            throw new IOException("no stream");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset == null ? "UTF-8" : charset);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }
}
