/*
 * Lets a logged-in user write an answer to a question, attach images and post it. imagePath ends
 * with an empty placeholder entry; tapping that position through ADD_IMAGE opens the image picker,
 * which is asked for at most three images. Three RxBus channels drive edits: ADD_IMAGE selects an
 * image or opens the picker, DEL_IMAGE removes one, and IMAGE_LIST replaces the whole selection.
 * Publishing first checks the text and the files. It then uploads the images one at a time in list
 * order; each success stores a Thumb and starts the next upload, and after the last one the answer
 * is posted with those thumbs. Any failure stops the chain and is reported by a dialog or a toast.
 */
package com.pelbenix.izijia.microdrive.questans;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.MainActivity;
import com.pelbenix.izijia.activity.PostEditActivity;
import com.pelbenix.izijia.entity.MediaEntity;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.activity.ChooseImageActivity;
import com.pelbenix.izijia.microdrive.adapter.IssueTourMapAdapter;
import com.pelbenix.izijia.microdrive.base.BaseActivity;
import com.pelbenix.izijia.microdrive.bean.ResponseAnswerBody;
import com.pelbenix.izijia.microdrive.bean.UploadImageBO;
import com.pelbenix.izijia.microdrive.utils.JsonUtils;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.microdrive.utils.SpacesItemDecoration;
import com.pelbenix.izijia.utils.ToastUtil;
import com.froyo.commonjar.utils.SpUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 回答
 */

public class AnswerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView issue;
    private EditText editText;
    private RecyclerView recyclerView;
    private IssueTourMapAdapter issueTourMapAdapter;
    /**
     * Keys under which initData registers observables on RxBus. onDestroy must unregister each one
     * with the same key.
     */
    public static final String ADD_IMAGE = "ADD_IMAGE";
    public static final String DEL_IMAGE = "DEL_IMAGE";
    private Observable<Integer> addObservable;
    private Observable<Integer> delObservable;
    public static final String IMAGE_LIST = "IMAGE_LIST";
    private Observable<List<MediaEntity>> imageObservable;
    /**
     * Local image paths followed by one empty placeholder. imageLocations maps each path to the
     * content type that came with its MediaEntity.
     */
    private ArrayList<String> imagePath = new ArrayList<>();
    private HashMap<String, String> imageLocations = new HashMap<>();
    /**
     * Path of the highlighted image, kept in step with the adapter's selected index.
     */
    private String currentImagePath = "";
    private String itemId;
    private String title;
    private TextView titleView;
    private String tuid;
    /**
     * Publishing queue: the head of uploadImagePath is the upload in flight. thumbs collects the
     * results in upload order.
     */
    private List<String> uploadImagePath = new ArrayList<>();
    private List<ResponseAnswerBody.Thumb> thumbs = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_layout);
        recyclerView = (RecyclerView) findViewById(R.id.image_recycle);
        editText = (EditText) findViewById(R.id.edit_id);
        titleView = (TextView) findViewById(R.id.title_id);
        back = (ImageView) findViewById(R.id.micro_tag_back_id);
        issue = (TextView) findViewById(R.id.issue_travel_right_text_id);
        // itemId and tuid are sent with the answer; title is used only for the heading.
        itemId = getIntent().getStringExtra("itemId");
        tuid = getIntent().getStringExtra("tuid");
        title = getIntent().getStringExtra("title");
        titleView.setText("提问: " + title);

        initData();
        initListener();
    }

    private void initListener() {
        back.setOnClickListener(this);
        issue.setOnClickListener(this);
    }

    private void initData() {
        issueTourMapAdapter = new IssueTourMapAdapter(this);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setPadding(8,8,8,8);
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        // The list starts with only the placeholder, so position 0, the only cell, opens the
        // picker.
        imagePath.add("");
        issueTourMapAdapter.addData(imagePath);
        recyclerView.setAdapter(issueTourMapAdapter);

        if (addObservable == null) {
            addObservable = RxBus.getInstance().register(ADD_IMAGE);
        }
        // Tapping the last position, the placeholder, opens the picker; any other position makes
        // that image current. With two images imagePath has size 3, so position 2 opens the picker
        // and positions 0 or 1 select an image.
        addObservable.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer position) throws Exception {
                L.m("currentImagePath  : " + position);
                if (position == imagePath.size() -1) {
                    chooseImage();
                } else {
                    currentImagePath = imagePath.get(position);
                    issueTourMapAdapter.setIndex(position);
                }
            }
        });

        delObservable = RxBus.getInstance().register(DEL_IMAGE);
        delObservable.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // remove(Object) removes the first entry equal to that path. The adapter is then
                // rebuilt from the whole list rather than updated in place.
                String path = imagePath.get(integer);
                imagePath.remove(path);

                String location = imageLocations.get(path);
                imageLocations.remove(path);

                issueTourMapAdapter.clear();
                issueTourMapAdapter.addData(imagePath);

                // If the deleted image was the current one, the selection moves to the image
                // before it: deleting index 2 of [a, b, c, ""] selects b at index 1. Deleting
                // index 0, or leaving only the placeholder, sets the adapter index to -1.
                if (currentImagePath.equals(path)) {
                    int index = integer - 1;
                    if (imagePath.size() > 1 && index >= 0) {
                        currentImagePath = imagePath.get(index);
                        issueTourMapAdapter.setIndex(index);
                    } else {
                        issueTourMapAdapter.setIndex(-1);
                    }
                }
            }
        });

        imageObservable = RxBus.getInstance().register(IMAGE_LIST);
        imageObservable.subscribe(new Consumer<List<MediaEntity>>() {
            @Override
            public void accept(List<MediaEntity> list) throws Exception {
                // The received list replaces the selection rather than merging with it. The
                // placeholder is appended and the first entry made current. An empty list leaves
                // only the placeholder, yet index 0 is still selected and currentImagePath becomes
                // "".
                issueTourMapAdapter.clear();
                imagePath.clear();
                imageLocations.clear();
                for (int i=0; i<list.size(); i++) {
                    MediaEntity mediaEntity = list.get(i);
                    imagePath.add(mediaEntity.getPath());
                    imageLocations.put(mediaEntity.getPath(), mediaEntity.getContenttype());
                }
                imagePath.add(list.size(), "");
                issueTourMapAdapter.addData(imagePath);

                issueTourMapAdapter.setIndex(0);
                currentImagePath = imagePath.get(0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each observable registered in initData is unregistered under its own key, so the closed
        // screen stops receiving bus events.
        if (addObservable != null)
            RxBus.getInstance().unregister(ADD_IMAGE, addObservable);
        if (delObservable != null) {
            RxBus.getInstance().unregister(DEL_IMAGE, delObservable);
        }
        if (imageObservable != null) {
            RxBus.getInstance().unregister(IMAGE_LIST, imageObservable);
        }
    }

    private void setImageWidthHeight(ResponseAnswerBody.Thumb thumb, String name) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 不读取图片，仅读取图片信息
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no bitmap is returned; only outWidth and outHeight are
        // filled, and they become the Thumb's size.
        BitmapFactory.decodeFile(name, options);
        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;
        thumb.setWidth(imgWidth);
        thumb.setHeight(imgHeight);
    }

    private void chooseImage() {
        // Besides the show_camera extra, this also clears a static flag on PostEditActivity that
        // other code can read.
        PostEditActivity.showCamera = false;
        int maxNum = 3;
        int selectedMode = 1;
        Intent intent = new Intent(this, ChooseImageActivity.class);
        /** 是否显示相机 */
        intent.putExtra("show_camera", false);
        /** 选择图片最大数 */
        intent.putExtra("max_select_count", maxNum);
        /** 选择图片模式 */
        intent.putExtra("select_count_mode", selectedMode);
        intent.putExtra("fromAct", MainActivity.class.toString());
        // Passes the selection without the trailing placeholder as default_list. When only the
        // placeholder is present, nothing is passed.
        if (imagePath.size() > 1) {
            ArrayList<String> list = new ArrayList<>();
            list.addAll(imagePath);
            list.remove(imagePath.size() -1);
            intent.putExtra("default_list", list);
        }
        // Started without a result; this screen gets a new selection only through the IMAGE_LIST
        // bus event.
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.micro_tag_back_id:
                finish();
                break;
            case R.id.issue_travel_right_text_id:
                if (isLogin()) {
                    // Trimmed text shorter than 10 characters is refused before any network work;
                    // exactly 10 characters pass.
                    if (editText.getText().toString().toString().trim().length() < 10) {
                        ToastUtil.getInstance(this).getShortToast("回答字数不能小于十个哦！");
                        return;
                    }

                    // Every non-empty path must still exist on disk. The first missing file is
                    // reported by its 1-based position and publishing stops.
                    for (int i=0; i<imagePath.size(); i++) {
                        String path = imagePath.get(i);
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (!file.exists()) {
                                ToastUtil.getInstance(this).getShortToast("第" + (i+1) + "张图片被你删掉了，发布失败");
                                return;
                            }
                        }
                    }
                    SpUtil sp_ = new SpUtil(this);
                    String uid = sp_.getStringValue("com.pelbenix.izijia.uid");
                    String token = sp_.getStringValue("com.pelbenix.izijia.auth");
                    // Clears the queue and thumbs left from any earlier attempt, then copies
                    // imagePath without its last entry, the placeholder.
                    uploadImagePath.clear();
                    thumbs.clear();
                    uploadImagePath.addAll(imagePath);
                    uploadImagePath.remove(imagePath.size() -1);
                    showProgressDialog("", "正在回答");
                    // With images, the first upload starts the chain that ends in uploadAnswer,
                    // called from showUploadFileSuccess. Without images the answer is posted at
                    // once with no thumbs. Type 4 is sent in both cases.
                    if (uploadImagePath.size() > 0) {
                        uploadImage(this, uid, token, uploadImagePath.get(0));
                    } else {
                        ResponseAnswerBody responseAnswerBody = new ResponseAnswerBody();
                        responseAnswerBody.setContent(editText.getText().toString());
                        responseAnswerBody.setItemid(itemId);
                        responseAnswerBody.setTuid(tuid);
                        responseAnswerBody.setType(4);
                        uploadAnswer(this, responseAnswerBody);
                    }
                }
                break;
        }
    }

    public void uploadImage(AppCompatActivity act,
                            String uid,
                            String token,
                            final String path) {
        // Uploads one file together with token and uid. path is final so the callbacks can name
        // the file in a failure and attach it to the result.
        PostRequest<String> postRequest = OkGo.<String>post("https://img.service.example/appupload.php");
        postRequest.params("token", token);
        postRequest.params("uid", uid);
        postRequest.params("file", new File(path));
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body().toString();
                try {
                    JSONObject obj = new JSONObject(body);
                    int code = obj.getInt("errorcode");
                    // errorcode 0 means success. The data object is mapped to UploadImageBO, whose
                    // name is set to the local path so the image's size can later be read from
                    // that file.
                    if (code == 0) {
                        JSONObject dataObject = obj.getJSONObject("data");
                        UploadImageBO uploadImageBO = JsonUtils.deserialize(dataObject.toString(), UploadImageBO.class);
                        uploadImageBO.setName(path);
                        showUploadFileSuccess(uploadImageBO);
                    } else {
                        // A missing errormsg field is shown as an empty message.
                        String msg = "";
                        if (obj.has("errormsg"))
                            msg = obj.getString("errormsg");
                        if (msg == null) msg = "";
                        showUploadFileFail(msg, path);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    showUploadFileFail("", path);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                showUploadFileFail("", path);
            }
        });
    }

    public void uploadAnswer(AppCompatActivity act,
                                    ResponseAnswerBody responseAnswerBody) {
        // uid and token are read again from preferences rather than passed in; act only supplies
        // the context for that.
        SpUtil sp_ = new SpUtil(act);
        String uid = sp_.getStringValue("com.pelbenix.izijia.uid");
        String token = sp_.getStringValue("com.pelbenix.izijia.auth");
        PostRequest<String> postRequest = OkGo.<String>post("https://member.service.example/index.php?s=/Interaction/wzj/reply/");
        postRequest.params("token", token);
        postRequest.params("uid", uid);
        postRequest.params("data", JsonUtils.serialize(responseAnswerBody));
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                Log.e("AnswerActivity", "okhttp请求成功");
                String body = response.body().toString();
                try {
                    JSONObject obj = new JSONObject(body);
                    // Success here is result 0, a different field from the upload's errorcode. Any
                    // other value, an unparsable body or a transport error shows the failure toast
                    // and keeps the screen open.
                    int result = obj.getInt("result");
                    if (result == 0) {
                        showIssueActivitySuccess();
                    } else {
                        showIssueActivityFail();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    showIssueActivityFail();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                showIssueActivityFail();
            }
        });
    }

    private void showIssueActivityFail() {
        dismissProgressDialog();
        ToastUtil.getInstance(this).getShortToast("回答失败");
    }

    private void showIssueActivitySuccess() {
        dismissProgressDialog();
        ToastUtil.getInstance(this).getShortToast("回答成功");
        // Reports result code 0 to the caller before closing the screen.
        setResult(0);
        finish();
    }

    private void showUploadFileFail(String msg, String name) {
        dismissProgressDialog();
        // The progress dialog is replaced by one showing the error and the file name, and the
        // upload chain stops here. Tapping publish again clears the queue and thumbs and restarts
        // from the first image.
        showProgressDialog("图片上传失败(" + msg + ")", "图片文件名: " + name);
        setCancelable(true);
    }

    private void showUploadFileSuccess(UploadImageBO uploadImageBO) {
        // Drops the finished head of the queue. thumbs grows in the same order, so paths [a, b]
        // yield thumbs for a then b.
        uploadImagePath.remove(0);
        // Thumb is an inner class, so it needs an enclosing ResponseAnswerBody instance; a
        // throwaway one serves here.
        ResponseAnswerBody.Thumb thumb = new ResponseAnswerBody().new Thumb();
        thumb.setThumb(uploadImageBO.getUrl());
        setImageWidthHeight(thumb, uploadImageBO.getName());
        thumbs.add(thumb);
        // Each following upload reads uid and token again. After the last image, the answer is
        // built as in onClick but with the collected thumbs attached.
        if (uploadImagePath.size() > 0) {
            SpUtil sp_ = new SpUtil(this);
            String uid = sp_.getStringValue("com.pelbenix.izijia.uid");
            String token = sp_.getStringValue("com.pelbenix.izijia.auth");
            uploadImage(this, uid, token, uploadImagePath.get(0));
        } else {
            ResponseAnswerBody responseAnswerBody = new ResponseAnswerBody();
            responseAnswerBody.setContent(editText.getText().toString());
            responseAnswerBody.setItemid(itemId);
            responseAnswerBody.setTuid(tuid);
            responseAnswerBody.setType(4);
            responseAnswerBody.setThumb(thumbs);
            L.m("responseAnswerBody  : " + JsonUtils.serialize(responseAnswerBody));
            uploadAnswer(this, responseAnswerBody);
        }
    }
}
