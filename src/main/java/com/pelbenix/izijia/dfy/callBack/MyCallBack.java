package com.pelbenix.izijia.dfy.callBack;

import org.xutils.common.Callback;

/**
 * Empty request callback for NetUtil. Subclasses override only what they need; NetUtil calls
 * onSuccess or onError on the main thread and then onFinished.
 */
public class MyCallBack implements Callback.CommonCallback<String> {

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
