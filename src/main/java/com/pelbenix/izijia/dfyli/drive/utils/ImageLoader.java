/*
 * Wraps Glide calls that load an image into an ImageView, falling back to the large default
 * drawable.
 */
package com.pelbenix.izijia.dfyli.drive.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelbenix.izijia.R;

public class ImageLoader {

    /**
     * Takes any Object so Glide can load URLs, files or resources; one drawable serves as both
     * placeholder and error image.
     */
    public static void loadImageRec(Context mContext, Object uri, ImageView target) {
        Glide.with(mContext)
                .load(uri)
                .placeholder(R.drawable.default_img_large)
                .error(R.drawable.default_img_large)
                .into(target);

    }

    /**
     * Shows nothing while loading; the default drawable appears only if loading fails.
     */
    public static void loadImageOvel(Context mContext, String uri, ImageView target) {
        Glide.with(mContext)
                .load(uri)
                .error(R.drawable.default_img_large)
                .into(target);
    }

    public static void loadCircu(Context mContext, Object uri, ImageView target) {
    }
}
