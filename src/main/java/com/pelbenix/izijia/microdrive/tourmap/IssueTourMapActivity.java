/*
 * Lets the user pick up to nine images, give each one tags, a place and a short text, and publish
 * them together as one tour map. The picker screens and the success dialog talk to this activity
 * through RxBus keys, and each handler edits maps keyed by image file path, with currentImagePath
 * choosing which image an edit applies to. imagePath is built with an empty placeholder as its
 * last entry, which the grid shows as the add cell. Publishing checks every image first, then
 * uploads the files one at a time through the presenter, each success callback starting the next,
 * and finally sends the collected bodies in one uploadTourMap call.
 */
package com.pelbenix.izijia.microdrive.tourmap;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.MainActivity;
import com.pelbenix.izijia.activity.PostEditActivity;
import com.pelbenix.izijia.entity.MediaEntity;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.activity.ChooseImageActivity;
import com.pelbenix.izijia.microdrive.activity.MoreTagActivity;
import com.pelbenix.izijia.microdrive.adapter.IssueTourMapAdapter;
import com.pelbenix.izijia.microdrive.bean.ResponseTourMapBody;
import com.pelbenix.izijia.microdrive.bean.UploadImageBO;
import com.pelbenix.izijia.microdrive.community.MyCommunityActivity;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.microdrive.utils.SpacesItemDecoration;
import com.pelbenix.izijia.microdrive.view.IssueTourSuccessDialog;
import com.pelbenix.izijia.utils.ToastUtil;
import com.pelbenix.izijia.view.XCFlowLayout;
import com.froyo.commonjar.utils.SpUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view for IssueTourMapConstract: the presenter loads the hot tags, draws tag rows and
 * runs the uploads, and reports back through the show* methods.
 */
public class IssueTourMapActivity extends AppCompatActivity implements IssueTourMapConstract.View, View.OnClickListener {


    /**
     * Intent extra key under which chooseImage passes the images already chosen to the image
     * chooser.
     */
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";

    private RecyclerView recyclerView;
    private IssueTourMapAdapter issueTourMapAdapter;
    private XCFlowLayout xcFlowLayout;
    private IssueTourMapConstract.Presenter mPresenter;
    private TextView issueText;
    private TextView desAll;
    private TextView tagAll;
    private EditText editTourMap;
    private TextView addLocation;
    private XCFlowLayout xcMoreFlowLayout;
    private TextView addMoreTag;
    private Object exifInterface;

    /**
     * Selected image paths in grid order, followed by one empty entry for the add cell; code that
     * wants only real images drops the last entry.
     */
    private ArrayList<String> imagePath = new ArrayList<>();
    /**
     * Maps each chosen image path to the content type that the chooser's MediaEntity reports for
     * it.
     */
    private HashMap<String, String> imageLocations = new HashMap<>();
    /**
     * Per-image state keyed by file path: tags (newest first, kept at three or fewer when added
     * through ADD_TAG), place text and description text.
     */
    private HashMap<String, List<String>> tagMap = new HashMap<>();
    private HashMap<String, String> desMap = new HashMap<>();
    private HashMap<String, String> editMap = new HashMap<>();
    private HashMap<String, String> imageUrl = new HashMap<>();
    private Observable<List<MediaEntity>> imageObservable;
    /**
     * Path of the image being edited; the empty string means no image is selected, and most
     * handlers then refuse the edit with a toast.
     */
    private String currentImagePath = "";
    /**
     * RxBus event keys; each one is registered in initRxBus and unregistered in onDestroy.
     */
    public final static String ADD_IMAGE = "TOUR_MAP_ADD_IMAGE";
    public final static String DEL_IMAGE = "TOUR_MAP_DEL_IMAGE";
    public final static String IMAGE_LIST = "IMAGE_LIST";
    public final static String ISSUE_SUCCESS = "ISSUE_SUCCESS";
    public final static String ADD_TAG = "ADD_TAG";
    public final static String DEL_TAG = "ISSUE_DEL_TAG";
    public final static String ADD_DES = "ADD_DES";
    private Observable<Integer> addObservable;
    private Observable<Integer> delObservable;
    private Observable<String> mTagObservable, mDelTagObservable;
    private Observable<String> mDesObservable;
    private Observable<String> mSuccessObservable;
    /**
     * Queue of paths still to upload; showUploadFileSuccess removes the head and starts the next,
     * so the first entry is the file in flight.
     */
    private List<String> uploadImagePath = new ArrayList<>();
    /**
     * Request bodies built as each upload succeeds, in upload order, and sent together once the
     * queue is empty.
     */
    private List<ResponseTourMapBody> responseTourMapBodies = new ArrayList<>();


    private LinearLayout add_tag_layout;
    private LinearLayout hot_tag_layout;
    /**
     * The one progress dialog in use; it is set back to null on dismiss so showProgressDialog can
     * build a new one.
     */
    private ProgressDialog progressDialog;
    private boolean uploadImageStatus = true;
    private ImageView backImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_tour_map_layout);
        // initView must run first because the other two steps use the views; initData also creates
        // the adapter that the RxBus handlers fill.
        initView();
        initData();
        initRxBus();
    }

    /**
     * Subscribes to the grid and picker events and attaches the description watcher; every handler
     * reads or writes the per-image maps under currentImagePath.
     */
    private void initRxBus() {
        if (addObservable == null) {
            addObservable = RxBus.getInstance().register(ADD_IMAGE);
        }
        addObservable.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer position) throws Exception {
                L.m("currentImagePath  : " + position);
                // The last position is the add placeholder, so tapping it opens the chooser
                // instead of selecting an image.
                if (position == imagePath.size() - 1) {
                    chooseImage();
                } else {
                    // currentImagePath is set before showCurrentImage sets editTourMap's text,
                    // because setText fires afterTextChanged, which writes the text back into editMap under
                    // currentImagePath; setting it later would store this image's text under the
                    // previous image.
                    currentImagePath = imagePath.get(position);
                    L.m("currentImagePath  : " + currentImagePath);
                    showCurrentImage();
                    issueTourMapAdapter.setIndex(position);
                }

            }
        });

        delObservable = RxBus.getInstance().register(DEL_IMAGE);
        delObservable.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                L.m("删除图片  DEL_IMAGE  : " + integer + "    imagePath.size()  " + imagePath.size());
                try {
                    // A position past the end of the list is ignored.
                    if (integer < imagePath.size()) {
                        String path = imagePath.get(integer);
                        // Removal is by value, which drops the first entry equal to that path.
                        imagePath.remove(path);
                        L.m("imageLocations.size()  : " + imageLocations.size());
                        if (integer < imageLocations.size()) {
                            String location = imageLocations.get(integer);
                            imageLocations.remove(location);
                            // The adapter is refilled from the shortened list rather than removing
                            // a single item.
                            issueTourMapAdapter.clear();
                            L.m("imagePath  " + imagePath.toString());
                            issueTourMapAdapter.addData(imagePath);
                            // Drops the deleted image's tags, place and text so they are neither
                            // copied to other images nor sent.
                            tagMap.remove(path);
                            desMap.remove(path);
                            editMap.remove(path);
                            L.m("currentImagePath  : " + currentImagePath.equals(path));
                            // If the deleted image was the one being edited, selection moves to
                            // the image before it; deleting the first image clears it. For
                            // example, with [a, b, placeholder] and b selected, deleting position
                            // 1 leaves [a, placeholder] and selects a at index 0, while deleting a
                            // at position 0 sets the index to -1 and the path to empty.
                            if (currentImagePath.equals(path)) {
                                int index = integer - 1;
                                if (index < imagePath.size()) {
                                    if (imagePath.size() > 1 && index >= 0) {
                                        currentImagePath = imagePath.get(index);
                                        issueTourMapAdapter.setIndex(index);
                                    } else {
                                        currentImagePath = "";
                                        issueTourMapAdapter.setIndex(-1);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        imageObservable = RxBus.getInstance().register(IMAGE_LIST);
        imageObservable.subscribe(new Consumer<List<MediaEntity>>() {
            @Override
            public void accept(List<MediaEntity> list) throws Exception {
                // The chooser sends the whole selection, so the list and locations are rebuilt
                // from scratch; tags, places and texts in the other maps are kept, so images that
                // stay selected keep their edits.
                issueTourMapAdapter.clear();
                imagePath.clear();
                imageLocations.clear();
                for (int i = 0; i < list.size(); i++) {
                    MediaEntity mediaEntity = list.get(i);
                    imagePath.add(mediaEntity.getPath());
                    imageLocations.put(mediaEntity.getPath(), mediaEntity.getContenttype());
                    L.m("imageLocations  : " + mediaEntity.getContenttype());
                }
                L.m("imagePath   : " + imagePath.toString());
                // Appends the add placeholder after the real images; with an empty list it becomes
                // the only entry and the current path, leaving no image selected.
                imagePath.add(list.size(), "");
                issueTourMapAdapter.addData(imagePath);
                issueTourMapAdapter.setIndex(0);
                currentImagePath = imagePath.get(0);
                showCurrentImage();
            }
        });

        if (mTagObservable == null) {
            mTagObservable = RxBus.getInstance().register(ADD_TAG);
        }
        mTagObservable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String string) throws Exception {
                List<String> tag = tagMap.get(currentImagePath);
                // Tags are refused until an image is selected.
                if (TextUtils.isEmpty(currentImagePath)) {
                    ToastUtil.getInstance(IssueTourMapActivity.this).getShortToast("请先选择图片");
                } else {
                    // The first tag starts a new list; later ones go to the front, a tag already
                    // present is ignored, and the list is cut back to three by dropping the fourth
                    // entry. For example, [x, y, z] plus w becomes [w, x, y, z] and then [w, x,
                    // y].
                    if (tag == null) {
                        tag = new ArrayList<>();
                        tag.add(string);
                    } else {
                        if (!tag.contains(string)) {
                            tag.add(0, string);
                            if (tag.size() > 3) {
                                tag.remove(3);
                            }
                        }
                    }
                    tagMap.put(currentImagePath, tag);
                    mPresenter.showMoreTag(IssueTourMapActivity.this, xcMoreFlowLayout, tag, add_tag_layout);
                }


            }
        });

        if (mDelTagObservable == null) {
            mDelTagObservable = RxBus.getInstance().register(DEL_TAG);
        }
        mDelTagObservable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                List<String> tag = tagMap.get(currentImagePath);
                if (tag != null) {
                    tag.remove(s);
                }
                tagMap.put(currentImagePath, tag);
                // Redraws the chosen-tag row from the shortened list.
                mPresenter.showMoreTag(IssueTourMapActivity.this, xcMoreFlowLayout, tag, add_tag_layout);
            }
        });

        if (mDesObservable == null)
            mDesObservable = RxBus.getInstance().register(ADD_DES);
        mDesObservable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String string) throws Exception {
                // Stores the place from the place event for the current image and shows it in the
                // place field.
                desMap.put(currentImagePath, string);
                addLocation.setText(string);
            }
        });

        // Registered and subscribed only while the field is still null.
        if (mSuccessObservable == null) {
            mSuccessObservable = RxBus.getInstance().register(ISSUE_SUCCESS);
            mSuccessObservable.subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    // The value "back" asks other screens to refresh through the "refresh" key
                    // before closing; any other value opens the user's community screen. Both
                    // paths end by finishing this screen.
                    if ("back".equals(s)) {
                        RxBus.getInstance().post("refresh", "");
                        IssueTourMapActivity.this.finish();
                    } else {
                        Intent intent = new Intent(IssueTourMapActivity.this, MyCommunityActivity.class);
                        startActivity(intent);
                    }
                    IssueTourMapActivity.this.finish();
                }
            });

        }
        editTourMap.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every text change, including the setText calls in showCurrentImage, is written
                // into editMap under currentImagePath.
                if (TextUtils.isEmpty(currentImagePath)) {
                    ToastUtil.getInstance(IssueTourMapActivity.this).getShortToast("请先选择图片");
                } else {
                    String editString = editable.toString();
                    if (!TextUtils.isEmpty(editString)){
                        // Only warns at 30 characters; the text length is not limited here.
                        if (editString.length() >= 30) {
                            ToastUtil.getInstance(IssueTourMapActivity.this).getShortToast("已到达文字描述上限");
                        }
                    }

                    editMap.put(currentImagePath, editString);
                }

            }
        });


    }

    @Override
    protected void onDestroy() {
        // Unregisters every RxBus subscription made in initRxBus, so the bus no longer delivers
        // events to this finished activity.
        super.onDestroy();
        if (addObservable != null) {
            RxBus.getInstance().unregister(ADD_IMAGE, addObservable);
        }
        if (delObservable != null) {
            RxBus.getInstance().unregister(DEL_IMAGE, delObservable);
        }
        if (imageObservable != null) {
            RxBus.getInstance().unregister(IMAGE_LIST, imageObservable);
        }
        if (mSuccessObservable != null) {
            RxBus.getInstance().unregister(ISSUE_SUCCESS, mSuccessObservable);
        }
        if (mTagObservable != null) {
            RxBus.getInstance().unregister(ADD_TAG, mTagObservable);
        }
        if (mDelTagObservable != null) {
            RxBus.getInstance().unregister(DEL_TAG, mDelTagObservable);
        }
        if (mDesObservable != null) {
            RxBus.getInstance().unregister(ADD_DES, mDesObservable);
        }
    }

    /** Shows the tags, place and text entered for currentImagePath. */
    private void showCurrentImage() {
        List<String> tag = tagMap.get(currentImagePath);
        if (tag != null && tag.size() > 0) {
            L.m("tag  : " + tag.toString());
            mPresenter.showMoreTag(IssueTourMapActivity.this, xcMoreFlowLayout, tag, add_tag_layout);
        } else {
            // An image with no tags gets an empty chosen-tag row instead of a drawn one.
            add_tag_layout.removeAllViews();
        }
        String des = desMap.get(currentImagePath);
        if (TextUtils.isEmpty(des)) {
            // Without a place the field shows the required-place prompt.
            addLocation.setText("添加关联地点（必填）");
        } else {
            addLocation.setText(des);
        }
        String edit = editMap.get(currentImagePath);
        if (TextUtils.isEmpty(edit)) {
            // setText fires the watcher, which writes the same text back into editMap for the
            // current image.
            editTourMap.setText("");
        } else {
            editTourMap.setText(edit);
        }
    }

    private void initData() {
        // mPresenter is still null here, which makes setPresenter create the presenter bound to
        // this view.
        setPresenter(mPresenter);
        issueTourMapAdapter = new IssueTourMapAdapter(this);
        // Four-column grid with padding and item spacing of 8, starting with only the add
        // placeholder; the presenter then loads the hot tags into their row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setPadding(8, 8, 8, 8);
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        imagePath.add("");
        issueTourMapAdapter.addData(imagePath);
        recyclerView.setAdapter(issueTourMapAdapter);
        mPresenter.loadTag(this, xcFlowLayout, hot_tag_layout);

    }

    private void initView() {
        // Looks up the views and routes the clickable ones to onClick.
        recyclerView = (RecyclerView) findViewById(R.id.image_recycle);
        xcFlowLayout = (XCFlowLayout) findViewById(R.id.hot_tag_xlayout);
        issueText = (TextView) findViewById(R.id.issue_tour_map_right_text_id);
        issueText.setOnClickListener(this);
        addLocation = (TextView) findViewById(R.id.add_location_id);
        addLocation.setOnClickListener(this);
        addMoreTag = (TextView) findViewById(R.id.add_more_tag_text);
        addMoreTag.setOnClickListener(this);
        xcMoreFlowLayout = (XCFlowLayout) findViewById(R.id.add_tag_xlayout);
        editTourMap = (EditText) findViewById(R.id.edit_tour_map_id);
        backImage = (ImageView) findViewById(R.id.micro_tag_back_id);
        backImage.setOnClickListener(this);
        desAll = (TextView) findViewById(R.id.location_all_image);
        desAll.setOnClickListener(this);
        tagAll = (TextView) findViewById(R.id.tag_all_image);
        tagAll.setOnClickListener(this);
        add_tag_layout = (LinearLayout) findViewById(R.id.add_tag_layout);
        hot_tag_layout = (LinearLayout) findViewById(R.id.hot_tag_layout);
    }


    @Override
    public void setPresenter(IssueTourMapConstract.Presenter presenter) {
        // initData passes null, and that is the case that creates the presenter.
        if (presenter == null) {
            mPresenter = new IssueTourMapPresenter(this);
        }

    }

    private void chooseImage() {
        // Opens the image chooser with the camera off and a limit of nine images.
        PostEditActivity.showCamera = false;
        int maxNum = 9;
        int selectedMode = 1;
        Intent intent = new Intent(this, ChooseImageActivity.class);
        intent.putExtra("show_camera", false);
        intent.putExtra("max_select_count", maxNum);
        intent.putExtra("select_count_mode", selectedMode);
        intent.putExtra("fromAct", MainActivity.class.toString());
        if (imagePath.size() > 1) {
            // pass the already chosen images, without the trailing "add" placeholder
            ArrayList<String> list = new ArrayList<>();
            list.addAll(imagePath);
            list.remove(imagePath.size() - 1);
            intent.putExtra(EXTRA_DEFAULT_SELECTED_LIST, list);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.micro_tag_back_id:
                this.finish();
                break;
            case R.id.issue_tour_map_right_text_id:
                // Publish: every check runs before any upload, so nothing is sent unless each
                // image has a tag, a place and a file that still exists.
                SpUtil sp = new SpUtil(this);
                String uid = sp.getStringValue("com.pelbenix.izijia.uid");// 用户id
                String token = sp.getStringValue("com.pelbenix.izijia.auth");// token
                uploadImagePath.clear();
                responseTourMapBodies.clear();
                uploadImagePath.addAll(imagePath);
                // Drops the trailing placeholder so only real images are checked and uploaded.
                uploadImagePath.remove(imagePath.size() - 1);
                // Stops at the first image missing tags or a place and names it by its 1-based
                // position; the third image is reported as number 3.
                for (int i = 0; i < uploadImagePath.size(); i++) {
                    List<String> tags = tagMap.get(uploadImagePath.get(i));
                    if (tags == null) {
                        ToastUtil.getInstance(this).getShortToast("请为第" + (i + 1) + "张图片的选择标签");
                        return;
                    } else {
                        if (tags.size() == 0) {
                            ToastUtil.getInstance(this).getShortToast("请为第" + (i + 1) + "张图片的选择标签");
                            return;
                        }

                    }
                    String des = desMap.get(uploadImagePath.get(i));
                    if (TextUtils.isEmpty(des)) {
                        ToastUtil.getInstance(this).getShortToast("请为第" + (i + 1) + "张图片的选择关联地点");
                        return;
                    }
                }

                if (uploadImagePath.size() > 0) {
                    for (int i = 0; i < uploadImagePath.size(); i++) {
                        String filePath = uploadImagePath.get(i);
                        // A file removed from storage after it was picked stops the publish before
                        // any upload.
                        if (!TextUtils.isEmpty(filePath)) {
                            File file = new File(filePath);
                            if (!file.exists()) {
                                ToastUtil.getInstance(this).getShortToast("第" + (i + 1) + "张图片被你删掉了，发布失败");
                                return;
                            }
                        }
                    }
                    // Only the first file is uploaded here; showUploadFileSuccess chains the rest,
                    // and the progress dialog stays up until the final result or a failure.
                    mPresenter.uploadImage(this, uid, token, uploadImagePath.get(0));
                    showProgressDialog("", "正在发布旅图");
                } else {
                    ToastUtil.getInstance(this).getShortToast("请添加图片");
                }
                break;
            case R.id.add_location_id:
                // Opening the place or tag picker needs a selected image, because the ADD_DES and
                // ADD_TAG handlers store their values under currentImagePath.
                if (TextUtils.isEmpty(currentImagePath)) {
                    ToastUtil.getInstance(this).getShortToast("请先选择图片");
                } else {
                    Intent intent = new Intent(this, IssueDesActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.location_all_image:
                // The location is copied only when it is not empty. The placeholder key "" gets a
                // copy too.
                String des = desMap.get(currentImagePath);
                if (TextUtils.isEmpty(des)) {
                    ToastUtil.getInstance(this).getShortToast("请先选择关联目的地");
                } else {
                    for (int i = 0; i < imagePath.size(); i++) {
                        desMap.put(imagePath.get(i), des);
                    }
                    ToastUtil.getInstance(this).getShortToast("已应用到全部");
                }

                break;
            case R.id.tag_all_image:
                // Each entry, including the placeholder key, gets its own copy of the current tag
                // list, so a later tag removal on one image does not change the others.
                List<String> tag = tagMap.get(currentImagePath);
                if (tag == null || tag.size() == 0) {
                    ToastUtil.getInstance(this).getShortToast("请先选择标签");
                } else {
                    for (int i = 0; i < imagePath.size(); i++) {
                        List<String> tags = new ArrayList<>();
                        if (tag != null) {
                            tags.addAll(tag);
                        }
                        tagMap.put(imagePath.get(i), tags);
                    }

                    if (tag == null) {
                        ToastUtil.getInstance(this).getShortToast("请先选择标签");
                    } else {
                        if (tag.size() == 0) {
                            ToastUtil.getInstance(this).getShortToast("请先选择标签");
                        } else {
                            ToastUtil.getInstance(this).getShortToast("已应用到全部");
                        }
                    }
                }

                break;
            case R.id.add_more_tag_text:
                if (TextUtils.isEmpty(currentImagePath)) {
                    ToastUtil.getInstance(this).getShortToast("请先选择图片");
                } else {
                    Intent intent = new Intent(this, MoreTagActivity.class);
                    startActivity(intent);
                }

                break;

        }
    }

    private void setImageWidthHeight(ResponseTourMapBody responseTourMapBody, String path) {
        // With inJustDecodeBounds only the image header is read, which gives the pixel size
        // without loading the bitmap; a file that cannot be decoded leaves -1 in both sizes.
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, op);
        int imgWidth = op.outWidth;
        int imgHeight = op.outHeight;
        L.m("imgWidth  : " + imgWidth + "   imgHeight  : " + imgHeight);
        responseTourMapBody.setWidth(imgWidth);
        responseTourMapBody.setHeight(imgHeight);

    }

    @Override
    public void showUploadFileSuccess(UploadImageBO bo) {
        // The head of the queue is the file that just finished uploading.
        uploadImagePath.remove(0);
        ResponseTourMapBody responseTourMapBody = new ResponseTourMapBody();
        String des = desMap.get(bo.getName());
        responseTourMapBody.setCity(des);
        responseTourMapBody.setContent(editMap.get(bo.getName()));
        getExifInterface(responseTourMapBody, bo.getName());
        setImageWidthHeight(responseTourMapBody, bo.getName());
        responseTourMapBody.setThumb(bo.getUrl());
        List<String> tags = tagMap.get(bo.getName());
        String tag = "";
        responseTourMapBody.setCity(des);
        // Joins the tags with commas in list order, so [sea, beach] becomes "sea,beach".
        for (int i = 0; i < tags.size(); i++) {
            if (i == 0) {
                tag = tags.get(i);
            } else {
                tag = tag + "," + tags.get(i);
            }
        }
        responseTourMapBody.setTags(tag);
        responseTourMapBodies.add(responseTourMapBody);
        // With files left, the next one is uploaded with the stored uid and token; otherwise all
        // bodies go out in one request.
        if (uploadImagePath.size() > 0) {
            SpUtil sp = new SpUtil(this);
            String uid = sp.getStringValue("com.pelbenix.izijia.uid");// 用户id
            String token = sp.getStringValue("com.pelbenix.izijia.auth");// token
            mPresenter.uploadImage(this, uid, token, uploadImagePath.get(0));
        } else {
            L.m("responseTourMapBodies  : " + responseTourMapBodies.toString());
            mPresenter.uploadTourMap(this, responseTourMapBodies);
        }
    }

    @Override
    public void showUploadFileFail(String msg, String path) {
        // The running dialog is dismissed first because showProgressDialog does nothing while one
        // exists; the new dialog shows the error and file name, and making it cancelable lets the
        // user close it. No further files are uploaded.
        dismissProgressDialog();
        showProgressDialog("图片上传失败(" + msg + ")", "图片文件名: " + path);
        setCancelable(true);
        uploadImageStatus = false;
    }

    @Override
    public void showIssueTourMapSuccess() {
        // Replaces the progress dialog with the success dialog.
        dismissProgressDialog();
        IssueTourSuccessDialog issueTourSuccessDialog = new IssueTourSuccessDialog(this);
        issueTourSuccessDialog.show();
    }

    @Override
    public void showIssueTourMapFail() {
        dismissProgressDialog();
        ToastUtil.getInstance(this).getShortToast("旅图发布失败");
    }


    /**
     * 显示进度弹框，已有弹框时不重复创建
     *
     * @param strTitle
     * @param strMessage
     */
    protected void showProgressDialog(String strTitle, String strMessage) {
        if (progressDialog == null) {
            // Indeterminate and not cancelable, so the user cannot close it while uploads run
            // unless setCancelable is called.
            progressDialog = ProgressDialog.show(this, strTitle, strMessage, true, false);
        }
    }

    /**
     * 修改对话框属性
     *
     * @param cancel
     */
    protected void setCancelable(boolean cancel) {
        if (null != progressDialog) {
            progressDialog.setCancelable(cancel);
        }
    }

    /**
     * 当前界面如果有正在显示的进度弹框，先清除
     */
    protected void dismissProgressDialog() {
        // Only a dialog that is showing is dismissed; clearing the field lets the next
        // showProgressDialog build a fresh one.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Reads the photo's GPS tags and, when latitude, longitude and both references are all
     * present, reverse-geocodes them with at most one result and sets lat, lng and the first
     * address line. Otherwise the body's location fields stay unset. An IOException from reading
     * the file or from the geocoder is logged and also leaves lat, lng and address unset.
     */
    public void getExifInterface(ResponseTourMapBody responseTourMapBody, final String currentImagePath) {
        try {
            ExifInterface exifInterface = new ExifInterface(currentImagePath);
            L.m("currentImagePath  : " + currentImagePath);
            String latValue = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String lngValue = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);

            String latitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String longitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            Geocoder ge = new Geocoder(this);
            if ((latValue != null) && (latitudeRef != null) && (lngValue != null) && (longitudeRef != null)) {
                List<Address> addList = ge.getFromLocation(convertRationalLatLonToFloat(latValue, latitudeRef), convertRationalLatLonToFloat(lngValue, longitudeRef), 1);
                L.m("addList : " + addList);
                String city = "";
                // A lookup with no match leaves the address empty but still records the
                // coordinates.
                if (addList != null && addList.size() != 0) {
                    city = addList.get(0).getAddressLine(0);
                    L.m(addList.get(0).getCountryName() + "");
                }
                responseTourMapBody.setLat(convertRationalLatLonToFloat(latValue, latitudeRef));
                responseTourMapBody.setLng(convertRationalLatLonToFloat(lngValue, longitudeRef));
                responseTourMapBody.setAddress(city);
            }


        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts an EXIF rational triple "deg/den,min/den,sec/den" to decimal degrees. For example
     * "31/1,14/1,3000/100" with ref N gives 31 + 14/60 + 30/3600, about 31.2417. Any
     * RuntimeException from a malformed string, such as a missing part or a non-number, returns 0.
     */
    private float convertRationalLatLonToFloat(String rationalString, String ref) {

        float result = 0;
        try {
            String[] parts = rationalString.split(",");

            String[] pair = parts[0].split("/");
            // Degrees are cut to a whole number; minutes and seconds keep their fraction.
            int degrees = (int) (Float.parseFloat(pair[0]
                    .trim()) / Float.parseFloat(pair[1].trim()));

            pair = parts[1].split("/");
            float minutes = (Float.parseFloat(pair[0]
                    .trim()) / Float.parseFloat(pair[1].trim()));

            pair = parts[2].split("/");
            float seconds = (Float.parseFloat(pair[0]
                    .trim()) / Float.parseFloat(pair[1].trim()));
            result = degrees + minutes / 60.0f + seconds / (60.0f * 60.0f);

            // Southern latitudes and western longitudes become negative; any other ref keeps the
            // positive value.
            if (ref.equals("S") || ref.equals("W")) {
                result *= -1;
            } else {
                L.m("result : " + result);
            }
        } catch (RuntimeException e) {
            return 0.0f;
        }

        return result;
    }

    /**
     * Writes latitude to output[0] and longitude to output[1] only when all four strings are
     * non-null, otherwise leaves output as it was, and returns the same array, so it needs at
     * least two slots.
     */
    public float[] getLatLong(float[] output, String latValue, String latRef, String lngValue, String lngRef) {

        // convert to degree format
        if ((latValue != null) && (latRef != null) && (lngValue != null) && (lngRef != null)) {
            output[0] = convertRationalLatLonToFloat(latValue, latRef);
            output[1] = convertRationalLatLonToFloat(lngValue, lngRef);
        }
        return output;
    }


}
