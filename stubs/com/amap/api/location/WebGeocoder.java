// Stand-in helper with no AMap counterpart: asks AMap's web service on restapi.amap.com (here the server stand-in) to find a place name (v3/geocode/geo) or to name a point (v3/geocode/regeo), as the real location and search SDKs ask AMap's servers; shared by the AMap location and search stand-ins, which ask it on its worker thread.
package com.amap.api.location;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class WebGeocoder {
    private static final String TAG = "WebGeocoder";
    private static final String SERVICE = "http://restapi.amap.com/v3/geocode/";
    private static final int TIMEOUT_MS = 30000;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });

    private WebGeocoder() {
    }

    /** Runs a task that asks the service on the one worker thread, after those queued before it. */
    public static void execute(Runnable task) {
        WORKER.execute(task);
    }

    /** The geocodes the service has for name in city (city may be empty); empty when none or no answer. */
    public static JSONArray geocode(String name, String city) {
        JSONObject answer = ask("geo?address=" + encode(name) + (TextUtils.isEmpty(city) ? "" : "&city=" + encode(city)));
        JSONArray found = new JSONArray();
        JSONArray geocodes = answer == null ? null : answer.optJSONArray("geocodes");
        for (int i = 0; geocodes != null && i < geocodes.length(); i++) {
            JSONObject g = geocodes.optJSONObject(i);
            if (g != null && !TextUtils.isEmpty(g.optString("location"))) {
                found.put(g);
            }
        }
        return found;
    }

    /** The service's regeocode of the point (formatted_address, addressComponent), or null. */
    public static JSONObject regeocode(double latitude, double longitude, float radius) {
        JSONObject answer = ask("regeo?location=" + longitude + "," + latitude + "&radius=" + Math.round(radius));
        return answer == null ? null : answer.optJSONObject("regeocode");
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The service's answer when its status is "1", else null. */
    private static JSONObject ask(String query) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(SERVICE + query).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            return "1".equals(answer.optString("status")) ? answer : null;
        } catch (IOException | JSONException e) {
            Log.w(TAG, "geocode service failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
