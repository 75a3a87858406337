/*
 * Lets the user write a question, attach up to three images and publish it. The selected images
 * live in imagePath, which ends with an empty placeholder entry that stands for the add-image
 * cell. RxBus events on four topics change that list, the highlighted image, or close the screen.
 * Publishing checks the text and the files, uploads the images one at a time with each successful
 * upload starting the next, and then posts the question with the collected thumbnail URLs and
 * sizes. The item id the server returns is kept so the question's detail screen can be opened.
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
import com.pelbenix.izijia.microdrive.base.BaseActivity;
import com.pelbenix.izijia.microdrive.bean.ResponseQuestionBody;
import com.pelbenix.izijia.microdrive.bean.UploadImageBO;
import com.pelbenix.izijia.microdrive.utils.JsonUtils;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.microdrive.utils.SpacesItemDecoration;
import com.pelbenix.izijia.microdrive.view.IssueQuestionDialog;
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

public class IssueQuesActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private QuestImageAdapter issueTourMapAdapter;
    private EditText editText;
    private ImageView back;
    private TextView issue;
    public static final String ADD_IMAGE = "QUES_ADD_IMAGE";
    public static final String DEL_IMAGE = "QUES_DEL_IMAGE";
    public static final String IMAGE_LIST = "IMAGE_LIST";
    private Observable<Integer> addObservable;
    private File upLoadFile;
    private Observable<Integer> delObservable;
    private Observable<List<MediaEntity>> imageObservable;
    /**
     * Chosen local paths followed by one empty string for the add cell; two images give
     * ["a","b",""]. The index-based handlers below rely on that trailing entry.
     */
    private List<String> imagePath = new ArrayList<>();
    /**
     * Maps each chosen path to the content type the picker reported for it.
     */
    private HashMap<String, String> imageLocations = new HashMap<>();
    /**
     * Path of the image currently highlighted in the grid.
     */
    private String currentImagePath = "";
    public static final String ISSUE_SUCCESS = "ISSUE_QUES_SUCCESS";
    /**
     * Queue of paths still to upload; the head is uploaded and removed when its upload succeeds.
     */
    private List<String> uploadImagePath = new ArrayList<>();
    /**
     * Thumbnail entries from finished uploads, in upload order, sent with the question.
     */
    private List<ResponseQuestionBody.Thumb> thumbs = new ArrayList<>();
    /**
     * Set when the server accepts the question; the ISSUE_SUCCESS handler reads it to decide
     * whether to open the detail screen.
     */
    private boolean isSuccess = false;
    private Observable<String> mSuccessObservable;
    /**
     * Item id returned by the publish request, passed to QuestionDetailActivity.
     */
    private String itemId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_ques_layout);
        initView();
        initData();
        // Subscriptions come after initData because their handlers update the adapter created
        // there.
        initRxbus();
        applypermission();
    }

    /***
     * 绑定
     */
    private void initRxbus() {
        if (addObservable == null) {
            addObservable = RxBus.getInstance().register(ADD_IMAGE);
        }
        addObservable.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer i) throws Exception {
                L.m("currentImagePath  : " + i);
                // The last index is the placeholder add cell, so it opens the picker, and any
                // other index selects that image; with ["a","b",""], index 2 opens the picker and
                // index 1 selects "b".
                if (i == imagePath.size() - 1) {
                    chooseImage();
                } else {
                    currentImagePath = imagePath.get(i);
                    issueTourMapAdapter.setIndex(i);
                }
            }
        });
        delObservable = RxBus.getInstance().register(DEL_IMAGE);
        delObservable.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer i) throws Exception {

                try {
                    // Out-of-range indices are ignored; removal is by value, so with duplicate
                    // paths the first equal one is removed.
                    if (i < imagePath.size()) {
                        String importPath=imagePath.get(i);
                        imagePath.remove(imagePath.get(i));
                        if (i< imageLocations.size()){
                            String imagelocation=imageLocations.get(importPath);
                            imageLocations.remove(importPath);

                            // Rebuilds the adapter from the shortened list, so the grid matches
                            // imagePath again.
                            issueTourMapAdapter.clear();
                            issueTourMapAdapter.addData(imagePath);

                            // If the removed image was the highlighted one, the highlight moves to
                            // the previous image; deleting index 0 gives index -1, so the
                            // highlight is left as it was.
                            if (currentImagePath.equals(importPath)) {
                                int index = i - 1;
                                if (imagePath.size() > 1 && index >= 0) {
                                    currentImagePath = imagePath.get(index);
                                    issueTourMapAdapter.setIndex(index);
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
            public void accept(List<MediaEntity> strings) throws Exception {
                // Replaces the whole selection with the picker's result and then appends the
                // placeholder; three chosen images give a four-entry list with index 0
                // highlighted.
                issueTourMapAdapter.clear();
                imagePath.clear();
                imageLocations.clear();
                for (int i = 0; i < strings.size(); i++) {
                    MediaEntity mediaEntity = strings.get(i);
                    imagePath.add(mediaEntity.getPath());
                    imageLocations.put(mediaEntity.getPath(), mediaEntity.getContenttype());
                    L.m("imageLocations  : " + mediaEntity.getContenttype());
                }
                imagePath.add(strings.size(), "");
                issueTourMapAdapter.addData(imagePath);
                issueTourMapAdapter.setIndex(0);
                // This is always true because the placeholder was just appended, so an empty
                // result highlights the empty add cell.
                if (imagePath.size() > 0) {
                    currentImagePath = imagePath.get(0);
                }

            }
        });
        if (mSuccessObservable == null) {
            mSuccessObservable = RxBus.getInstance().register(ISSUE_SUCCESS);
        }
        mSuccessObservable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // A "back" payload, or any payload before a success, just closes the screen. After
                // a success the detail screen for itemId opens first, and isSuccess is cleared so
                // it opens only once.
                if ("back".equals(s)){
                    finish();
                } else if (isSuccess) {
                    isSuccess = false;
                    Intent intent = new Intent(IssueQuesActivity.this, QuestionDetailActivity.class);
                    intent.putExtra("itemId",itemId);
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initData() {
        issueTourMapAdapter = new QuestImageAdapter(this);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setPadding(8, 8, 8, 8);
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        // The list starts with only the placeholder, so the grid first shows just the add cell.
        imagePath.add("");
        issueTourMapAdapter.addData(imagePath);
        recyclerView.setAdapter(issueTourMapAdapter);

    }

    private void initView() {
        recyclerView = findViewById(R.id.image_recycle);
        editText = findViewById(R.id.introduce_edit_id);
        back = findViewById(R.id.micro_tag_back_id);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        issue = findViewById(R.id.issue_tour_map_right_text_id);
        issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing happens unless isLogin reports a logged-in user.
                if (isLogin()) {

                    // The trimmed text must have at least ten characters.
                    if (editText.getText().toString().trim().length() < 10) {
                        ToastUtil.getInstance(IssueQuesActivity.this).getShortToast("问题描述字数不能小于十个哦！");
                        return;
                    } else {
                        if (imagePath.size() > 0) {
                            for (int i = 0; i < imagePath.size(); i++) {
                                String filePath = imagePath.get(i);
                                L.m("filePath : " + filePath);
                                // The empty placeholder is skipped; any other path whose file no
                                // longer exists stops publishing, and the toast names it by its
                                // 1-based position.
                                if (!TextUtils.isEmpty(filePath)) {
                                    File file = new File(filePath);
                                    L.m("file.exists() : " + file.exists());
                                    if (!file.exists()) {
                                        ToastUtil.getInstance(IssueQuesActivity.this).getShortToast("第" + (i + 1) + "张图片被你删掉了，发布失败");
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    SpUtil sp = new SpUtil(IssueQuesActivity.this);
                    String uid = sp.getStringValue("com.pelbenix.izijia.uid");
                    String token = sp.getStringValue("com.pelbenix.izijia.auth");
                    uploadImagePath.clear();
                    thumbs.clear();
                    uploadImagePath.addAll(imagePath);
                    // Copies the selection without the placeholder, leaving only real paths;
                    // ["a",""] becomes the queue ["a"].
                    uploadImagePath.remove(imagePath.size() - 1);
                    showProgressDialog("", "正在发布提问");
                    // Images are uploaded one by one, starting at the head, and
                    // showUploadFileSuccess posts the question after the last one. With no images
                    // the question is posted at once with only its title.
                    if (uploadImagePath.size() > 0) {
                        uploadImage(IssueQuesActivity.this, uid, token, uploadImagePath.get(0));
                    } else {
                        ResponseQuestionBody responseQuestionBody = new ResponseQuestionBody();
                        responseQuestionBody.setTitle(editText.getText().toString());
                        L.m("responseQuestionBody  : " + JsonUtils.serialize(responseQuestionBody));
                        uploadQuestion(IssueQuesActivity.this, responseQuestionBody);
                    }

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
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
        if (imageObservable != null) {
            RxBus.getInstance().unregister(IMAGE_LIST, imageObservable);
        }
    }

    /**
     * 设置宽度高度
     *
     * @param thumb
     * @param filePath
     */
    private void setImageWidthHeight(ResponseQuestionBody.Thumb thumb, String filePath) {
        // With inJustDecodeBounds set, decodeFile reads only the image size and allocates no
        // pixels; if the file cannot be decoded, outWidth and outHeight are -1.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;
        thumb.setWidth(imgWidth);
        thumb.setHeight(imgHeight);
    }

    private void chooseImage() {
        PostEditActivity.showCamera = false;
        // At most three images can be picked.
        int maxSize = 3;
        int chooseMode = 1;
        Intent intent = new Intent(this, ChooseImageActivity.class);
        intent.putExtra("show_camera", false);
        intent.putExtra("max_select_count", maxSize);
        intent.putExtra("select_count_mode", chooseMode);
        intent.putExtra("fromAct", MainActivity.class.toString());
        // When real images exist (more entries than the placeholder), they are passed as the
        // picker's preselection, without the placeholder.
        if (imagePath.size() > 1) {
            ArrayList<String> arr = new ArrayList<>();
            arr.addAll(imagePath);
            arr.remove(imagePath.size() - 1);
            intent.putExtra("default_list", arr);
        }
        startActivity(intent);
    }

    /**
     * Posts one file with token and uid, and its callback drives the upload chain. Success passes
     * the server's data, tagged with the local path, to showUploadFileSuccess; a non-zero
     * errorcode, a parse failure or a request error goes to showUploadFileFail.
     */
    public void uploadImage(AppCompatActivity activity, String uuid, String token, String uploadImagePath) {
        final String path = uploadImagePath;
        PostRequest<String> request = OkGo.<String>post("https://images.example/appupload.php");
        upLoadFile = new File(uploadImagePath);
        L.m("upLoadFile  : " + upLoadFile.getPath());
        request.params("token", token);
        request.params("uid", uuid);
        request.params("file", upLoadFile);
        L.m("upLoadFile  : " + upLoadFile.getPath());

        request.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body().toString();
                L.m("body : " + body);
                upLoadFile = null;
                try {
                    JSONObject obj = new JSONObject(body);
                    int errorcode = obj.getInt("errorcode");
                    if (errorcode == 0) {
                        JSONObject jsonDatas = obj.getJSONObject("data");
                        UploadImageBO uploadImageBO = JsonUtils.deserialize(jsonDatas.toString(), UploadImageBO.class);
                        // The local path is stored as the name so the thumbnail's size can be
                        // measured from the local file.
                        uploadImageBO.setName(path);
                        showUploadFileSuccess(uploadImageBO);
                    } else {
                        // A missing errormsg becomes an empty message in the failure dialog.
                        String errormsg = (obj.has("errormsg")) ? obj.getString("errormsg") : "";
                        if (errormsg == null) {
                            errormsg = "";
                        }
                        showUploadFileFail(errormsg, path);
                    }
                } catch (Exception e) {
                    upLoadFile = null;
                    e.printStackTrace();
                    showUploadFileFail("", path);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                upLoadFile = null;
                showUploadFileFail("", path);
            }
        });
    }

    /**
     * 上传失败
     */
    private void showUploadFileFail(String msg, String path) {
        // Replaces the publishing dialog with one showing the message and file path, and makes it
        // cancelable so the user can dismiss it; no further images are uploaded.
        dismissProgressDialog();
        showProgressDialog("图片上传失败(" + msg + ")", "图片文件名: " + path);
        setCancelable(true);
    }

    /**
     * 上传成功
     */
    private void showUploadFileSuccess(UploadImageBO uploadImageBO) {
        // Drops the head of the queue, which is the path just uploaded.
        uploadImagePath.remove(0);

        ResponseQuestionBody questionBody = new ResponseQuestionBody();
        ResponseQuestionBody.Thumb thumb = questionBody.new Thumb();
        thumb.setThumb(uploadImageBO.getUrl());
        // Width and height are measured from the local file named by the upload result.
        setImageWidthHeight(thumb, uploadImageBO.getName());
        thumbs.add(thumb);
        // If paths remain, the next one is uploaded; otherwise the title is posted with all
        // collected thumbnails. For three images this runs three times before the question is
        // posted.
        if (uploadImagePath.size() > 0) {
            SpUtil sp = new SpUtil(this);
            String uid = sp.getStringValue("com.pelbenix.izijia.uid");
            String token = sp.getStringValue("com.pelbenix.izijia.auth");
            uploadImage(this, uid, token, uploadImagePath.get(0));
        } else {
            ResponseQuestionBody responseQuestionBody = new ResponseQuestionBody();
            responseQuestionBody.setTitle(editText.getText().toString());
            responseQuestionBody.setThumb(thumbs);
            L.m("responseQuestionBody  : " + JsonUtils.serialize(responseQuestionBody));
            uploadQuestion(this, responseQuestionBody);
        }
    }

    /**
     * 发布问题
     * @param issueQuesActivity
     * @param responseAnswerBody
     */
    private void uploadQuestion(IssueQuesActivity issueQuesActivity, ResponseQuestionBody responseAnswerBody) {
        // Sends the serialized question body as the data parameter, with token and uid read fresh
        // from preferences.
        SpUtil sp = new SpUtil(issueQuesActivity);
        String uid = sp.getStringValue("com.pelbenix.izijia.uid");
        String token = sp.getStringValue("com.pelbenix.izijia.auth");
        PostRequest<String> request = OkGo.<String>post("https://member.example/index.php?s=/Interaction/wzj/question_add/");
        request.params("token", token);
        request.params("uid", uid);
        request.params("data", JsonUtils.serialize(responseAnswerBody));
        request.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                Log.e("dev", "okhttp请求成功");
                String body = response.body().toString();
                try {
                    JSONObject obj = new JSONObject(body);
                    int result = obj.getInt("result");
                    // A result of 0 means the question was accepted and opens the success dialog;
                    // any other value reports failure.
                    if (result == 0) {
                        showIssueActivitySuccess();
                    } else {
                        showIssueActivityFail();
                    }
                    // itemid is read after the branch above, and the detail screen opened on
                    // ISSUE_SUCCESS uses it.
                    JSONObject jsonObject = obj.getJSONObject("data");
                    itemId = jsonObject.getString("itemid");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Once a success has been reported, a missing data object or itemid does not
                    // raise a failure toast.
                    if (!isSuccess) {
                        showIssueActivityFail();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                showIssueActivityFail();
            }
        });
    }

    /**
     * 发布问题失败
     */
    private void showIssueActivityFail() {
        dismissProgressDialog();
        ToastUtil.getInstance(this).getShortToast("发布提问失败");
    }

    /**
     * 发布问题成功
     */
    private void showIssueActivitySuccess() {
        // Set before the dialog appears so the ISSUE_SUCCESS handler can see it.
        isSuccess = true;
        dismissProgressDialog();
        IssueQuestionDialog issueQuestionDialog = new IssueQuestionDialog(this);
        issueQuestionDialog.show();
    }
}
