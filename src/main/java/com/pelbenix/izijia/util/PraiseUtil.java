/*
 * Sends a like, unlike or similar interaction for the signed-in user as a form POST on the shared
 * HTTP client, and reports the outcome once through a ResultCallback. interact checks the sign-in,
 * builds the form and reads the JSON answer on OkHttp's thread. toast and deliver move the message
 * and the result onto the main thread through one shared Handler.
 */
package com.pelbenix.izijia.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.vo.UserVo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Likes and unlikes a detail (a line, a spot, a camp ...) for the signed-in user. The same
 * request shape serves CollectUtil and CustomUtil.
 */
public class PraiseUtil {
    private static final String TAG = "PraiseUtil";
    /**
     * Bound to the main looper, so posted toasts and callbacks run there.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** Answer of a toggle, on the main thread: true when the server took the change. */
    public interface ResultCallback {
        void callback(boolean isSuccess);
    }

    /** Cancels the like when isPraised, likes otherwise. */
    public static void PraiseOrCancel(Context context, String id, String type, boolean isPraised,
                                      ResultCallback callback) {
        // isPraised is the current state: true sends cancelSupport, false sends doSupport.
        interact(context, isPraised ? "cancelSupport" : "doSupport", id, type, callback);
    }

    /**
     * Posts docid, type, uid and token to /interaction/service/&lt;action&gt;. An answer with
     * "code" 0 is a success; another code shows the answer's "message".
     */
    static void interact(final Context context, String action, String id, String type,
                         final ResultCallback callback) {
        UserVo user = Util.getUserInfo();
        Object uid = user == null ? null : user.getUid();
        Object auth = user == null ? null : user.getAuth();
        // No user, an empty uid or a uid of 0 counts as signed out, so no request is sent and the
        // callback gets false. This branch calls Toast directly, so interact must be called from a
        // thread with a Looper, such as the main thread.
        if (uid == null || TextUtils.isEmpty(String.valueOf(uid)) || "0".equals(String.valueOf(uid))) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            deliver(callback, false);
            return;
        }
        // A null id or type is sent as an empty field; token carries the user's auth value.
        FormBody body = new FormBody.Builder()
                .add("docid", id == null ? "" : id)
                .add("type", type == null ? "" : type)
                .add("uid", String.valueOf(uid))
                .add("token", auth == null ? "" : String.valueOf(auth))
                .build();
        Request request = new Request.Builder()
                .url(iDriveConst.DOMAIN + "index.php?s=/interaction/service/" + action)
                .post(body)
                .build();
        HttpUtils.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "interact failed: " + e);
                // Failing to reach the server shows a network toast and reports false.
                toast(context, "网络不给力");
                deliver(callback, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean success = false;
                String message = null;
                try {
                    // The body is read before the status check and is closed in finally in every
                    // case.
                    String text = response.body() != null ? response.body().string() : "";
                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject(text);
                        // A missing code counts as -1, so only an explicit 0 is a success; an
                        // answer that is not JSON leaves success false and shows no message.
                        success = json.optInt("code", -1) == 0;
                        message = json.optString("message", null);
                    } else {
                        message = "网络不给力";
                    }
                } catch (IOException | JSONException e) {
                    Log.e(TAG, "interact answer: " + e);
                } finally {
                    response.close();
                }
                // The server's message is shown whether the change succeeded or not.
                if (!TextUtils.isEmpty(message)) {
                    toast(context, message);
                }
                deliver(callback, success);
            }
        });
    }

    private static void toast(final Context context, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void deliver(final ResultCallback callback, final boolean success) {
        // With a null callback the result is dropped; the toasts still show.
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.callback(success);
            }
        });
    }
}
