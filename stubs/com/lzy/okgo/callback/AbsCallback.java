// Stand-in for OkGo 3's callback base: the hooks a request calls on the main thread (start, success, error, finish) and the body conversion, written from this project's callers.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Log.e("OkGo", "request failed (code " + response.code() + ")", response.getException());
    }

    public void onFinish() {
    }

    /** Turns the raw OkHttp response into the body handed to onSuccess; runs on the network thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
