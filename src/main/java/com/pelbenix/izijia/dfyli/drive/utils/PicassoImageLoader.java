/*
 * Implements the image picker's loader interface by loading local files through Glide, cropping
 * each image to fill its view. One default image is shown both while loading and on error. The
 * cache-clear hook drops Glide's memory cache.
 */
package com.pelbenix.izijia.dfyli.drive.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iDriveApplication;

import java.io.File;

/**
 * 图片选择器的加载器：按给定大小显示本地图片
 */
public class PicassoImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The decode is resized only when both sizes are positive; otherwise Glide sizes it from
        // the ImageView.
        if (width > 0 && height > 0) {
            Glide.with(activity)
                    .load(new File(path))
                    .placeholder(R.drawable.default_img_large)
                    .error(R.drawable.default_img_large)
                    .override(width, height)
                    .centerCrop()
                    .into(imageView);
        } else {
            Glide.with(activity)
                    .load(new File(path))
                    .placeholder(R.drawable.default_img_large)
                    .error(R.drawable.default_img_large)
                    .centerCrop()
                    .into(imageView);
        }
    }

    @Override
    public void clearMemoryCache() {
        // Uses the application context, so no activity is needed; Glide expects clearMemory to run
        // on the main thread.
        Glide.get(iDriveApplication.getContext()).clearMemory();
    }
}
