// Stand-in for android-crop's util.Log: error logging under the crop library's tag, handed on to android.util.Log, written from this project's callers.
package com.soundcloud.android.crop.util;

public class Log {

    private static final String TAG = "android-crop";

    private Log() {
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
