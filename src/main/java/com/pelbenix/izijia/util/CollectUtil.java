package com.pelbenix.izijia.util;

import android.content.Context;

/**
 * Adds a detail to, or removes it from, the signed-in user's favourites.
 */
public class CollectUtil {

    /** Removes the favourite when isFavorite, adds it otherwise. */
    public static void CollectOrCancel(Context context, String id, String type, boolean isFavorite,
                                       PraiseUtil.ResultCallback callback) {
        PraiseUtil.interact(context, isFavorite ? "delFav" : "addFav", id, type, callback);
    }
}
