// Stand-in for froyo commonjar's RespListener: receives a PostRequest/GetRequest's JSON answer (or its failure) on the UI thread, written from this project's callers.
package com.froyo.commonjar.network;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public abstract class RespListener {
    protected Context context;

    public RespListener(Context context) {
        this.context = context;
    }

    /** The answer, parsed as a JSON object. */
    public abstract void getResp(JSONObject obj);

    /** Called when the request fails or the answer is not a JSON object. */
    public void doFailed() {
        Log.w("RespListener", "request failed");
    }
}
