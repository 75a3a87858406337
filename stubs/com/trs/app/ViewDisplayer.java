// Stand-in for the TRS app framework's ViewDisplayer: opens the app's main screen (the one already open, if any), written from this project's callers.
package com.trs.app;

import android.app.Activity;
import android.content.Intent;

public class ViewDisplayer {
    private static final String MAIN_ACTIVITY = "com.pelbenix.izijia.activity.MainActivity";

    public static void showMainActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, MAIN_ACTIVITY);
        // the main screen that is open already comes back to the front instead of a second one
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
