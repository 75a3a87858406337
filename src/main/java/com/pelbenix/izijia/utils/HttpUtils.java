/*
 * Reports a load error as a long toast, but only when mContext is set and the exception message
 * differs from the network-error text. needCacheResult always returns true.
 */
package com.pelbenix.izijia.utils;

import android.content.Context;
import android.widget.Toast;

public class HttpUtils {

    public static boolean needCacheResult() {
        return true;
    }
    Context mContext;

    public void onDataError(Throwable ex) {
        if (mContext != null) {
            ex.printStackTrace();
            String message = "";
            if (!"网络不给力".equals(ex.getMessage())) {
                message = "没有更多了";
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
        }
    }

}
