// Stand-in for froyo commonjar's SpUtil: reads and writes string values in the app's default SharedPreferences, written from this project's callers.
package com.froyo.commonjar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SpUtil {
    private final SharedPreferences sp;

    public SpUtil(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    /** The stored value, or "" when the key is missing. */
    public String getStringValue(String key) {
        return sp.getString(key, "");
    }

    public void setValue(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        sp.edit().remove(key).commit();
    }
}
