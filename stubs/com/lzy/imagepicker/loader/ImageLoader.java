// Stand-in for ImagePicker's ImageLoader: the interface an app implements so the picker's grid can show its thumbnails, written from this project's callers.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    /** Shows the local image file at path in imageView, about width x height pixels. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
