/*
 * Holds three flags for one detail, identified by mType and mId, and writes each setter's value
 * through to SharedPreferences under a key built from type, id and flag name. getDetailStatus
 * names the detail and loads its stored flags. For a signed-in user it then posts a findFav
 * request whose answer may overwrite the favourite flag. Either way, the callback gets the flags
 * as JSON text on the main thread. An answer is checked against mId when it is delivered, so a
 * late answer for a detail that has since been replaced only reports the current flags.
 */
package com.pelbenix.izijia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.vo.UserVo;
import com.trs.wcm.callback.BaseDataAsynCallback;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Whether the user has liked, favourited and added to a custom trip the detail on screen. The
 * flags of a detail are kept in SharedPreferences per type and id once getDetailStatus has named
 * the detail; before that they live only in this object.
 */
public class DetailStatusUtil {
    private static final String TAG = "DetailStatusUtil";
    private static final String PREFS = "detail_status";

    /**
     * Kept as given; prefs() looks up the application context at each use.
     */
    private final Context mContext;
    /**
     * Main-thread handler. Callbacks run there, and the response's comparison with mId and its
     * write to the flag happen there too.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mId;
    private String mType;
    private boolean mPraise;
    private boolean mFavorite;
    private boolean mCustom;

    /** Activities create this in a field initializer, so the context is only used later. */
    public DetailStatusUtil(Context context) {
        mContext = context;
    }

    /**
     * Loads the flags of detail id of the given type, then calls back onDataLoad on the main
     * thread. For a signed-in user the favourite flag is first checked with the server.
     */
    public void getDetailStatus(final String id, final String type, final BaseDataAsynCallback callback) {
        // The detail is named first so that key() builds this detail's keys. For example, type "A"
        // and id "42" give "A_42_favorite".
        mId = id;
        mType = type;
        SharedPreferences prefs = prefs();
        mPraise = prefs.getBoolean(key("praise"), false);
        mFavorite = prefs.getBoolean(key("favorite"), false);
        mCustom = prefs.getBoolean(key("custom"), false);

        UserVo user = Util.getUserInfo();
        Object uid = user == null ? null : user.getUid();
        Object auth = user == null ? null : user.getAuth();
        // For a guest or an empty id, no request is sent; the stored flags are delivered with
        // changed = false.
        if (uid == null || TextUtils.isEmpty(String.valueOf(uid)) || TextUtils.isEmpty(id)) {
            deliver(callback, false);
            return;
        }
        // A null type and a null auth are sent as empty strings.
        FormBody body = new FormBody.Builder()
                .add("uid", String.valueOf(uid))
                .add("type", type == null ? "" : type)
                .add("id", id)
                .add("auth", auth == null ? "" : String.valueOf(auth))
                .build();
        Request request = new Request.Builder()
                .url(iDriveConst.DOMAIN + "index.php?s=/Favorite/app/findFav")
                .post(body)
                .build();
        // OkHttp runs these callbacks on its own thread, so everything that touches the flags is
        // posted to mHandler.
        HttpUtils.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "findFav failed: " + e);
                deliver(callback, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Stays null when there is no usable answer: an HTTP failure, no msg object, or no
                // favorite key. Any favorite value other than "1" counts as not favourite.
                Boolean favorite = null;
                try {
                    String text = response.body() != null ? response.body().string() : "";
                    JSONObject msg = new JSONObject(text).optJSONObject("msg");
                    if (response.isSuccessful() && msg != null && msg.has("favorite")) {
                        favorite = "1".equals(msg.optString("favorite"));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "findFav answer: " + e);
                } finally {
                    // The response is closed on every path, including parse errors.
                    response.close();
                }
                final Boolean answer = favorite;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean changed = false;
                        // Only an answer for the detail still on screen counts.
                        if (answer != null && id.equals(mId)) {
                            // changed is true only when the server disagrees with the stored flag.
                            // For example, stored 0 and server "1" gives changed = true, and the
                            // new value is saved.
                            changed = answer != mFavorite;
                            setIsFavorite(answer);
                        }
                        if (callback != null) {
                            callback.onDataLoad(status(), changed);
                        }
                    }
                });
            }
        });
    }

    public boolean IsPraise() {
        return mPraise;
    }

    /**
     * Each setter writes through to preferences once a detail has been named.
     */
    public void setIsPraise(boolean praise) {
        mPraise = praise;
        save("praise", praise);
    }

    public boolean IsFavorite() {
        return mFavorite;
    }

    public void setIsFavorite(boolean favorite) {
        mFavorite = favorite;
        save("favorite", favorite);
    }

    public boolean IsCustom() {
        return mCustom;
    }

    public void setIsCustom(boolean custom) {
        mCustom = custom;
        save("custom", custom);
    }

    /**
     * With no callback, nothing is posted.
     */
    private void deliver(final BaseDataAsynCallback callback, final boolean changed) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDataLoad(status(), changed);
            }
        });
    }

    /** The flags as JSON text, e.g. {"praise":1,"favorite":0,"custom":0}. */
    private String status() {
        return "{\"praise\":" + (mPraise ? 1 : 0) + ",\"favorite\":" + (mFavorite ? 1 : 0)
                + ",\"custom\":" + (mCustom ? 1 : 0) + "}";
    }

    private void save(String flag, boolean value) {
        if (mId != null) {
            prefs().edit().putBoolean(key(flag), value).apply();
        }
    }

    private String key(String flag) {
        // String concatenation turns a null type into "null", so such keys read as
        // "null_42_praise".
        return mType + "_" + mId + "_" + flag;
    }

    private SharedPreferences prefs() {
        Context app = mContext.getApplicationContext();
        // The application context is used when it exists, otherwise the given context.
        return (app != null ? app : mContext).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
