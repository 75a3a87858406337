// Stand-in for the TRS app framework's BaseDataAsynCallback: an IDataAsynCallback whose callers override only what they need, written from this project's callers.
package com.trs.wcm.callback;

public abstract class BaseDataAsynCallback implements IDataAsynCallback {

    /** Receives every load unless onDataLoad(String, boolean) is overridden. */
    public void onDataLoad(String result) {
    }

    @Override
    public void onDataLoad(String result, boolean isChanged) {
        onDataLoad(result);
    }

    @Override
    public void onDataChanged() {
    }

    @Override
    public void onError(String url) {
    }
}
