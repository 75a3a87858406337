// Stand-in for the TRS app framework's IDataAsynCallback: receives what RemoteDataService loads, on the UI thread, written from this project's callers.
package com.trs.wcm.callback;

public interface IDataAsynCallback {

    /** isChanged: the text differs from the copy that was cached for the url before. */
    void onDataLoad(String result, boolean isChanged);

    /** A fresh load replaced a different cached copy. */
    void onDataChanged();

    void onError(String url);
}
