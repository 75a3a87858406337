package com.pelbenix.izijia.microdrive.utils;

import android.app.Activity;

/**
 * The community screens' view of the app's activity stack; it shares the one kept by
 * com.pelbenix.izijia.util.AppManager.
 */
public class AppManager {
    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        com.pelbenix.izijia.util.AppManager.getAppManager().addActivity(activity);
    }

    /** Finishes every open activity of the given class. */
    public void finishActivity(Class<?> cls) {
        com.pelbenix.izijia.util.AppManager.getAppManager().finishActivity(cls);
    }
}
