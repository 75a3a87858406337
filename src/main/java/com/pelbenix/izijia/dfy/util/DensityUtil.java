package com.pelbenix.izijia.dfy.util;

import android.content.Context;
import android.content.res.Resources;

import com.pelbenix.izijia.iDriveApplication;

/**
 * Screen measures for layouts that size their cells from the screen width.
 */
public class DensityUtil {

    /** Width of the screen in pixels. */
    public static int getScreenWidth() {
        Context context = iDriveApplication.getContext();
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().widthPixels;
    }
}
