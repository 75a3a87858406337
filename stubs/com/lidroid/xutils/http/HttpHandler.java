// Stand-in for xUtils 2's HttpHandler: the handle of a running transfer, which can be cancelled, written from this project's callers.
package com.lidroid.xutils.http;

import okhttp3.Call;

public class HttpHandler<T> {

    private final Call call;
    private volatile boolean cancelled;

    /** call is null when the transfer failed before it could start. */
    public HttpHandler(Call call) {
        this.call = call;
    }

    /** Stops the transfer; no callback runs after this. */
    public void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
