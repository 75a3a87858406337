/*
 * Uses the library's MultiImageSelectorActivity with this app's layout and changes what a commit
 * does. Instead of returning path strings, it builds a MediaEntity for each image from
 * getSelectedImages, posts the list on RxBus under IMAGE_LIST and finishes.
 */
package com.pelbenix.izijia.microdrive.activity;

import android.os.Bundle;
import android.util.Log;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.MediaEntity;
import com.pelbenix.izijia.microdrive.utils.RxBus;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.bean.Folder;
import me.nereo.multi_image_selector.bean.Image;

/**
 * 选择图片 for the issue screens (旅图, 活动, 提问, 回答). The picker reads "show_camera",
 * "max_select_count", "select_count_mode" and "default_list"; the chosen images go back as a
 * List&lt;MediaEntity&gt; on "IMAGE_LIST", in the order they were picked.
 */
public class ChooseImageActivity extends MultiImageSelectorActivity {
    public static final String IMAGE_LIST = "IMAGE_LIST";
    private static String TAG = "ChooseImageActivity";
    private String fromAct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromAct = getIntent().getStringExtra("fromAct");
        Log.e(TAG, "onCreate: fromAct " + fromAct);
    }

    @Override
    protected int getViewID() {
        return R.layout.activity_imagepicker;
    }

    @Override
    protected void onCommitBtnClick(ArrayList<String> resultList) {
        // Subscribers to IMAGE_LIST receive the list; the activity closes right after posting.
        RxBus.getInstance().post(IMAGE_LIST, getCheckedImages());
        finish();
    }

    private ArrayList<MediaEntity> getCheckedImages() {
        List<Image> selected = getSelectedImages();
        ArrayList<MediaEntity> images = new ArrayList<>();
        for (Image image : selected) {
            MediaEntity entity = new MediaEntity();
            entity.setPath(image.path);
            entity.setName(image.name);
            // The picker's time is multiplied by 1000 before it is stored, so 1500 becomes
            // 1500000.
            entity.setCreatetime(image.time * 1000);
            // Guesses the MIME type from the file name's extension; an unknown extension gives
            // null, which falls back to image/jpeg.
            String type = URLConnection.guessContentTypeFromName(image.path);
            entity.setContenttype(type == null ? "image/jpeg" : type);
            images.add(entity);
        }
        Log.e(TAG, "getCheckedImages: " + images.size());
        return images;
    }

    @Override
    public void onPreview(ArrayList<String> resultList, int position, Folder mCurrentFolder) {

    }
}
