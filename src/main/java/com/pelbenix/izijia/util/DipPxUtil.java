package com.pelbenix.izijia.util;

import android.content.Context;

/**
 * dp to pixel conversion for views sized in code.
 */
public class DipPxUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
