// Stand-in for the TRS app framework's ViewDisplayer: opens the app's main screen, written from this project's callers.
package com.trs.app;

import android.app.Activity;
import android.content.Intent;

public class ViewDisplayer {
    private static final String MAIN_ACTIVITY = "com.pelbenix.izijia.activity.MainActivity";

    public static void showMainActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, MAIN_ACTIVITY);
        activity.startActivity(intent);
    }
}
