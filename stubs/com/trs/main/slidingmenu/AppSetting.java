// Stand-in for the TRS app framework's AppSetting: the reader's settings kept in SharedPreferences, written from this project's callers.
package com.trs.main.slidingmenu;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSetting {

    public enum FontSize {
        Small, Normal, Large
    }

    private static AppSetting sInstance;

    private final SharedPreferences mPrefs;

    private AppSetting(Context context) {
        mPrefs = context.getSharedPreferences("trs_app_setting", Context.MODE_PRIVATE);
    }

    public static synchronized AppSetting getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppSetting(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /** The stored font size; Normal until one is stored under "font_size". */
    public FontSize getFontSize() {
        try {
            return FontSize.valueOf(mPrefs.getString("font_size", FontSize.Normal.name()));
        } catch (IllegalArgumentException e) {
            return FontSize.Normal;
        }
    }
}
