package com.pelbenix.izijia.util;

import android.content.Context;

/**
 * Adds a spot or line to ("加入定制"), or removes it from, the signed-in user's custom-trip list.
 */
public class CustomUtil {

    /** Removes it when isCustom, adds it otherwise. */
    public static void CustomOrCancel(Context context, String id, String type, boolean isCustom,
                                      PraiseUtil.ResultCallback callback) {
        PraiseUtil.interact(context, isCustom ? "delCustom" : "addCustom", id, type, callback);
    }
}
