/*
 * Writes a debug message to logcat under one fixed tag; a null message is logged as "null".
 */
package com.pelbenix.izijia.ioc;

import android.util.Log;

/**
 * 调试日志
 */
public class L {
    private static final String TAG = "iDrive";

    public static void m(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
