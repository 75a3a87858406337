/*
 * Loads an image from a string URI into an ImageView through Glide, scaling it with center crop to
 * fill the view.
 */
package com.pelbenix.izijia.dfyli.drive.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 图片加载
 */

public class ImageLoadHelper {

    /**
     * 加载
     * @param mContext
     * @param uri
     * @param mImg
     */
    public static void imageLoad(Context mContext, String uri, ImageView mImg){
        // DiskCacheStrategy.SOURCE keeps the original downloaded data on disk, not the resized
        // result.
        Glide.with(mContext).load(uri).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(mImg);
    }
}
