package com.pelbenix.izijia.dfy.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelbenix.izijia.iDriveApplication;

/**
 * Short toasts through the application context. One Toast is reused, so a new message replaces
 * the one on screen instead of queueing behind it.
 */
public class CustomToast {
    private static Toast sToast;

    public static void showToast(final String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(message);
                }
            });
            return;
        }
        Context context = iDriveApplication.getContext();
        if (context == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void showToast(int resId) {
        Context context = iDriveApplication.getContext();
        if (context == null) {
            return;
        }
        showToast(context.getString(resId));
    }
}
