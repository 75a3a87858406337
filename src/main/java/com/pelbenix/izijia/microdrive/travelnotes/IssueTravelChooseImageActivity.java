/*
 * Lets the user pick photos for a travel note and hands the choice back over RxBus instead of
 * through an activity result, building on the multi-image selector. onCreate reads the target slot
 * index from the "position" extra and an optional "type" extra. Pressing commit calls
 * finishThisActivity, which calls getCheckedImages to copy the selection and post it under
 * ISSUE_TRAVEL_IMAGE, or under ISSUE_TRAVEL_IMAGE_REPLACE when type is non-empty. Camera shots are
 * merged into the current selection through the superclass.
 */
package com.pelbenix.izijia.microdrive.travelnotes;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.MediaEntity;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.bean.TravelNoteContentBO;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.utils.ActivityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.bean.Folder;
import me.nereo.multi_image_selector.bean.Image;

public class IssueTravelChooseImageActivity extends MultiImageSelectorActivity {
    public static final String POSITION = "position";
    /**
     * Slot index of the note content item the images belong to. It is copied into the posted
     * TravelNoteContentBO so the receiver knows where to insert or replace, and it defaults to 0
     * when the extra is absent.
     */
    private int fromAct;
    public static final String MEDIA_TYPE = "MediaPickerActivityMediaType";
    public static final String CHECKED_MEDIA_PATH_LIST = "CheckedMediaPathList";
    public static final int MEDIA_TYPE_IMG = 1;
    public static final String SELECT_COUNT = "SelectCount";
    /**
     * Chooses the posted event. It is null when the "type" extra is absent, which
     * TextUtils.isEmpty treats the same as empty.
     */
    private String type = "";
    private static String TAG = "IssueTravelChooseImageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this activity to the shared ActivityUtil list.
        ActivityUtil.allActivity.add(this);
        fromAct = getIntent().getIntExtra("position", 0);
        type = getIntent().getStringExtra("type");
        Log.e(TAG, "onCreate: fromAct " + fromAct);
    }

    @Override
    protected int getViewID() {
        return R.layout.activity_imagepicker;
    }

    // 拍照
    @Override
    public void onCameraShot(File imageFile) {
        // The new photo's path goes first, followed by the paths already selected. For example,
        // shot C with A and B selected gives [C, A, B], which is handed to SelectedImageChanged.
        ArrayList<String> list = new ArrayList<>();
        list.add(imageFile.getAbsolutePath());
        List<Image> selectedImages = getSelectedImages();
        for (Image image : selectedImages) {
            list.add(image.path);
        }
        SelectedImageChanged(list);
    }

    @Override
    protected void onCommitBtnClick(ArrayList<String> resultList) {
        finishThisActivity(false);
    }

    private void finishThisActivity(boolean cancel) {
        // The returned list is not used here. The call matters for its RxBus post, which must
        // happen before finish(). When cancel is false, no result code is set.
        getCheckedImages();
        if (cancel) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Copies each selected Image into a MediaEntity and gathers its path, then posts all paths, in
     * selection order, as one TravelNoteContentBO.
     */
    protected ArrayList<MediaEntity> getCheckedImages() {
        List<Image> images_c = super.getSelectedImages();
        Log.e(TAG, "getCheckedImages: images" + images_c.size());
        ArrayList<MediaEntity> images = new ArrayList<>();
        List<String> path = new ArrayList<>();
        if (images_c != null) {
            for (Image image_c : images_c) {
                Log.e(TAG, "getCheckedImages: 循环");
                MediaEntity image = new MediaEntity();
                image.setPath(image_c.path);
                path.add(image_c.path);
                image.setName(image_c.name);
                image.setCreatetime(image_c.time);
                images.add(image);
            }
        }
        // Type "1" marks the content as images. IssueTravelEditActivity posts "0" for text.
        TravelNoteContentBO travelNoteContentBO = new TravelNoteContentBO();
        travelNoteContentBO.setPosition(fromAct);
        travelNoteContentBO.setPaths(path);
        travelNoteContentBO.setType("1");
        // An empty type posts an insert at fromAct. Any non-empty value, for example "replace",
        // posts a replacement of the item at fromAct.
        if (TextUtils.isEmpty(type)) {
            RxBus.getInstance().post("ISSUE_TRAVEL_IMAGE", travelNoteContentBO);
        } else {
            L.m("ISSUE_TRAVEL_IMAGE_REPLACE : ");
            RxBus.getInstance().post("ISSUE_TRAVEL_IMAGE_REPLACE", travelNoteContentBO);
        }

        return images;
    }

    /**
     * Returns the path of each selected image, in the order getSelectedImages gives them.
     */
    private ArrayList<String> getResultsPath() {
        List<Image> images = super.getSelectedImages();
        ArrayList<String> images_path = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            images_path.add(images.get(i).path);
        }
        L.m("getResultsPath : " + images_path.size());
        return images_path;
    }

    // 图片点击
    @Override
    public void onImageSelected(String path) {
        super.onImageSelected(path);
        L.m("onImageSelected   " + path);
    }

    // 图片点击取消选择
    @Override
    public void onImageUnselected(String path) {
        super.onImageUnselected(path);
        L.m("onImageUnselected   " + path);
    }

    @Override
    public void onSingleImageSelected(String path) {
        super.onSingleImageSelected(path);
        L.m("onSingleImageSelected   " + path);
    }

    @Override
    public void onPreview(ArrayList<String> resultList, int position, Folder mCurrentFolder) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: 拍照返回");
        if (RESULT_OK == resultCode && data != null) {
            ArrayList<String> pathList = data.getStringArrayListExtra(CHECKED_MEDIA_PATH_LIST);
            L.m("pathList  : " + pathList);
            int selectCount = data.getIntExtra(SELECT_COUNT, 0);
            L.m("selectCount  : " + selectCount);
        }
    }
}
