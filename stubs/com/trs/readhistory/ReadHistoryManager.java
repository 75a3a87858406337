// Stand-in for the TRS app framework's ReadHistoryManager: remembers what was read, in SharedPreferences, written from this project's callers.
package com.trs.readhistory;

import android.content.Context;
import android.content.SharedPreferences;

public class ReadHistoryManager {
    private static ReadHistoryManager sInstance;

    private final SharedPreferences mPrefs;

    private ReadHistoryManager(Context context) {
        mPrefs = context.getSharedPreferences("trs_read_history", Context.MODE_PRIVATE);
    }

    public static synchronized ReadHistoryManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ReadHistoryManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public void markAsRead(String id) {
        if (id != null) {
            mPrefs.edit().putLong(id, System.currentTimeMillis()).apply();
        }
    }
}
