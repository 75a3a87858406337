/*
 * Runs the screen for publishing an activity: the user picks departure and destination cities, a
 * departure date, a description and images, then submits. Cities, image selections, taps on image
 * cells, deletions and the result of the success dialog arrive as RxBus events; initData registers
 * them and onDestroy unregisters them. On submit, images are uploaded one at a time through the
 * presenter. Each success callback records a thumb and starts the next upload, and once the queue
 * is empty the form and thumbs are sent as one body. The imagePath list holds the picked paths
 * followed by an empty string that stands for the add-image cell.
 */
package com.pelbenix.izijia.microdrive.avtivities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.MainActivity;
import com.pelbenix.izijia.activity.PostEditActivity;
import com.pelbenix.izijia.entity.MediaEntity;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.activity.ChooseImageActivity;
import com.pelbenix.izijia.microdrive.base.BaseActivity;
import com.pelbenix.izijia.microdrive.bean.ResponseActivityBody;
import com.pelbenix.izijia.microdrive.bean.UploadImageBO;
import com.pelbenix.izijia.microdrive.travelnotes.IssueTravelSearchCityActivity;
import com.pelbenix.izijia.microdrive.utils.JsonUtils;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.microdrive.utils.SpacesItemDecoration;
import com.pelbenix.izijia.microdrive.utils.TimeUtils;
import com.pelbenix.izijia.microdrive.view.IssueActivitySuccessDialog;
import com.pelbenix.izijia.microdrive.view.datepicker.DatePickerOneLoopDialog;
import com.pelbenix.izijia.utils.ToastUtil;
import com.froyo.commonjar.utils.SpUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IssueActivities extends BaseActivity implements IssueActivityContract.View, View.OnClickListener {

    private RelativeLayout chufaLayout;
    private RelativeLayout mudiLayout;
    private RelativeLayout timeLayout;
    private TextView chufaText;
    private TextView mudiText;
    private TextView timeText;

    private ImageView backImage;
    private TextView issueText;

    private EditText editText;

    private RecyclerView recyclerView;
    private ActivitiesImageAdapter issueTourMapAdapter;

    private IssueActivityPresenter issueActivityPresenter;

    /**
     * Decides which text view the next city event fills: true fills departure, false fills
     * destination. The two layout clicks set it before the city screen reports back.
     */
    private boolean isSelectChufa = true;

    /**
     * Paths shown by the grid, with an empty string last for the add-image cell. Picked images
     * therefore sit at indexes 0 to size-2.
     */
    private ArrayList<String> imagePath = new ArrayList<>();
    /**
     * Maps each picked path to the content type reported by its MediaEntity. An entry is dropped
     * together with its path on delete.
     */
    private HashMap<String, String> imageLocations = new HashMap<>();
    /**
     * Path of the highlighted cell. It is set by taps, after a new selection and after deleting
     * the highlighted image.
     */
    private String currentImagePath = "";

    /**
     * RxBus topic keys this screen registers on; posts must use the same strings to reach these
     * subscribers.
     */
    public static final String ISSUE_TRAVEL_CITY = "ISSUE_CITY";
    public static final String ADD_IMAGE = "ACTIVITY_ADD_IMAGE";//加号
    public static final String DEL_IMAGE = "ACTIVITY_IMAGE";
    public static final String IMAGE_LIST = "IMAGE_LIST";
    public static final String ISSUE_SUCCESS = "ISSUE_ACTIVITY_SUCCESS";

    private Observable<String> mCityObservable;
    private Observable<Integer> addObservable;
    private Observable<Integer> delObservable;
    private Observable<List<MediaEntity>> imageObservable;
    private Observable<String> mSuccessObservable;

    /**
     * Activity id returned by the server after publishing, handed to the detail screen.
     */
    private String itemId = "";

    /**
     * Queue of local paths still to upload. Its head is the upload in flight and is removed in
     * showUploadFileSuccess.
     */
    private List<String> uploadImagePath = new ArrayList<>(); //待上传的图片路径
    /**
     * One URL-plus-size entry per uploaded image, in upload order, sent as the body's thumb list.
     */
    private List<ResponseActivityBody.Thumb> thumbs = new ArrayList<>();
    /**
     * Set when publishing succeeds so the success event opens the detail page; reset before that
     * page is started.
     */
    private boolean isSuccess = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_issue_activities_layout);
        initView();
        initData();
    }

    private void initData() {
        // issueActivityPresenter is still null at this point, so setPresenter creates the
        // presenter bound to this view.
        setPresenter(issueActivityPresenter);

        issueTourMapAdapter = new ActivitiesImageAdapter(this);
        // Four-column vertical grid for the image cells.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setPadding(8, 8, 8, 8);
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        // Seeds the list with only the empty entry, so the grid first shows just the add cell.
        imagePath.add("");
        issueTourMapAdapter.addData(imagePath);
        recyclerView.setAdapter(issueTourMapAdapter);

        // City events fill whichever of departure or destination was tapped last.
        mCityObservable = RxBus.getInstance().register(ISSUE_TRAVEL_CITY);
        mCityObservable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String cityName) throws Exception {
                if (isSelectChufa) {
                    chufaText.setText(cityName);
                } else {
                    mudiText.setText(cityName);
                }
            }
        });

        if (addObservable == null) {
            addObservable = RxBus.getInstance().register(ADD_IMAGE);
        }
        // Index size-1 is the add cell and opens the picker; any other index highlights that
        // image. With two images imagePath has size 3, so index 2 opens the picker and index 0 or
        // 1 is highlighted.
        addObservable.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                L.m("currentImagePath  : " + integer);
                if (integer == imagePath.size() - 1) {
                    //添加图片
                    chooseImage();
                } else {
                    currentImagePath = imagePath.get(integer);
                    issueTourMapAdapter.setIndex(integer);
                }
            }
        });

        delObservable = RxBus.getInstance().register(DEL_IMAGE);
        // remove(Object) drops the first equal entry, so removal goes by path, not index. After
        // the adapter is refilled, a deleted highlighted image moves the highlight back one index
        // when that index exists and more than the add cell remains. Deleting the highlighted
        // image at index 0 clears the highlight with -1.
        delObservable.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                try {
                    // An index past the list end is ignored, and any exception during removal is
                    // printed and swallowed.
                    if (integer < imagePath.size()) {
                        String value = imagePath.get(integer);
                        imagePath.remove(value);
                        String pathValue = imageLocations.get(value);
                        imageLocations.remove(value);
                        issueTourMapAdapter.clear();
                        L.m("imagePath  " + imagePath.toString());
                        issueTourMapAdapter.addData(imagePath);
                        if (currentImagePath.equals(value)) {
                            int currentIndex = integer - 1;
                            if (imagePath.size() > 1 && currentIndex >= 0) {
                                currentImagePath = imagePath.get(currentIndex);
                                issueTourMapAdapter.setIndex(currentIndex);
                            } else {
                                issueTourMapAdapter.setIndex(-1);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        imageObservable = RxBus.getInstance().register(IMAGE_LIST);
        // A posted selection replaces all paths and types. For three images the paths fill indexes
        // 0 to 2, the empty add entry goes to 3 and index 0 is highlighted. An empty selection
        // leaves only the add entry, which then becomes currentImagePath.
        imageObservable.subscribe(new Consumer<List<MediaEntity>>() {
            @Override
            public void accept(List<MediaEntity> entity) throws Exception {
                issueTourMapAdapter.clear();
                imagePath.clear();
                imageLocations.clear();
                for (int i = 0; i < entity.size(); i++) {
                    MediaEntity mediaEntity = entity.get(i);
                    imagePath.add(mediaEntity.getPath());
                    imageLocations.put(mediaEntity.getPath(), mediaEntity.getContenttype());
                }
                imagePath.add(entity.size(), "");
                issueTourMapAdapter.addData(imagePath);
                issueTourMapAdapter.setIndex(0);
                currentImagePath = imagePath.get(0);
            }
        });

        if (mSuccessObservable == null) {
            mSuccessObservable = RxBus.getInstance().register(ISSUE_SUCCESS);
        }
        // "back" only closes the screen. Any other message opens the detail page for itemId, with
        // viewDetail "1", if publishing succeeded. The screen finishes in every case.
        mSuccessObservable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String msg) throws Exception {
                if ("back".equals(msg)) {
                    IssueActivities.this.finish();
                } else if (isSuccess) {
                    isSuccess = false;
                    Intent intent = new Intent(IssueActivities.this, ActivitiesDetailActivity.class);
                    intent.putExtra("itemId", itemId);
                    intent.putExtra("viewDetail", "1");
                    startActivity(intent);
                }
                IssueActivities.this.finish();
            }
        });
    }

    /**
     * Binds the views and makes this activity the click listener for the three pickers, the back
     * button and the publish text.
     */
    private void initView() {
        chufaLayout = (RelativeLayout) findViewById(R.id.chu_fa_di_layout);
        chufaLayout.setOnClickListener(this);
        mudiLayout = (RelativeLayout) findViewById(R.id.mu_di_layout);
        mudiLayout.setOnClickListener(this);
        timeLayout = (RelativeLayout) findViewById(R.id.chu_fa_time_layout);
        timeLayout.setOnClickListener(this);

        editText = (EditText) findViewById(R.id.introduce_edit_id);
        recyclerView = (RecyclerView) findViewById(R.id.image_recycle);

        chufaText = (TextView) findViewById(R.id.text_chu_fa_id);
        mudiText = (TextView) findViewById(R.id.text_mu_di_id);
        timeText = (TextView) findViewById(R.id.text_time_id);

        backImage = (ImageView) findViewById(R.id.micro_tag_back_id);
        backImage.setOnClickListener(this);
        issueText = (TextView) findViewById(R.id.issue_tour_map_right_text_id);
        issueText.setOnClickListener(this);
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
        if (mCityObservable != null) {
            RxBus.getInstance().unregister(ISSUE_TRAVEL_CITY, mCityObservable);
        }
        if (imageObservable != null) {
            RxBus.getInstance().unregister(IMAGE_LIST, imageObservable);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.micro_tag_back_id:
                finish();
                break;
            case R.id.issue_tour_map_right_text_id:
                // When isLogin() is false, nothing happens in this branch. Otherwise departure,
                // destination, time and a non-blank description are checked in that order. A field
                // fails when it is empty or still shows its fixed label text, and the first
                // failure shows its toast.
                if (isLogin()) { // 已登录
                    if (!TextUtils.isEmpty(chufaText.getText().toString()) && !chufaText.getText().toString().equals("出发地")) {
                        if (!TextUtils.isEmpty(mudiText.getText().toString()) && !mudiText.getText().toString().equals("目的地")) {
                            if (!TextUtils.isEmpty(timeText.getText().toString()) && !timeText.getText().toString().equals("出发时间")) {
                                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                                    // Every non-empty path must still exist on disk. The first
                                    // missing file stops publishing, and the toast gives its
                                    // 1-based position.
                                    if(imagePath.size() > 0){
                                        for(int i = 0; i < imagePath.size(); i++) {
                                            String filePath = imagePath.get(i);
                                            if(!TextUtils.isEmpty(filePath)) {
                                                File file = new File(filePath);
                                                if(!file.exists()){
                                                    ToastUtil.getInstance(this).getShortToast("第" + (i + 1) + "张图片被你删掉了，发布失败");
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    SpUtil sp = new SpUtil(this);
                                    String uid = sp.getStringValue("com.pelbenix.izijia.uid");
                                    String auth = sp.getStringValue("com.pelbenix.izijia.auth");
                                    // Builds the upload queue from imagePath minus its last entry,
                                    // the add cell: ["a","b",""] gives ["a","b"]. Thumbs from an
                                    // earlier attempt are cleared first.
                                    uploadImagePath.clear();
                                    thumbs.clear();
                                    uploadImagePath.addAll(imagePath);
                                    uploadImagePath.remove(imagePath.size() - 1);
                                    showProgressDialog("", "正在发布活动");
                                    // With images queued, only the first upload starts here and
                                    // showUploadFileSuccess continues the chain. With none, the
                                    // body is sent right away with an empty thumb list.
                                    if(uploadImagePath.size() > 0) {
                                        issueActivityPresenter.uploadImage(this, uid, auth, uploadImagePath.get(0));
                                    } else {
                                        ResponseActivityBody responseActivityBody = new ResponseActivityBody();
                                        responseActivityBody.setChufa(chufaText.getText().toString());
                                        responseActivityBody.setMudi(mudiText.getText().toString());
                                        responseActivityBody.setChufa_time(timeText.getText().toString());
                                        responseActivityBody.setContent(editText.getText().toString());
                                        responseActivityBody.setThumb(thumbs);
                                        L.m("responseActivityBody  : " + JsonUtils.serialize(responseActivityBody));

                                        issueActivityPresenter.uploadTourMap(this, responseActivityBody);
                                    }

                                } else {
                                    ToastUtil.getInstance(IssueActivities.this).getShortToast("请添加活动描述");
                                }
                            } else {
                                ToastUtil.getInstance(IssueActivities.this).getShortToast("请添加出发时间");
                            }
                        } else {
                            ToastUtil.getInstance(IssueActivities.this).getShortToast("请添加目的地点");
                        }
                    } else {
                        ToastUtil.getInstance(IssueActivities.this).getShortToast("请添加出发地点");
                    }
                }
                break;
            case R.id.chu_fa_di_layout:
                // startActivity returns before the city screen runs, so setting the flag before or
                // after the call both happen before any city event.
                isSelectChufa = true;
                Intent intentCity = new Intent(IssueActivities.this, IssueTravelSearchCityActivity.class);
                startActivity(intentCity);
                break;
            case R.id.mu_di_layout:
                Intent intentCity1 = new Intent(IssueActivities.this, IssueTravelSearchCityActivity.class);
                startActivity(intentCity1);
                isSelectChufa = false;
                break;
            case R.id.chu_fa_time_layout:
                // Opens on today's date: getDateForString yields year, month and day, and each is
                // passed to the builder minus one.
                List<Integer> list = TimeUtils.getDateForString(TimeUtils.getToday());
                DatePickerOneLoopDialog.Builder builder = new DatePickerOneLoopDialog.Builder(this);
                builder.setSelectYear(list.get(0) - 1).setSelectMonth(list.get(1) - 1).setSelectDay(list.get(2) - 1);
                Dialog dateDialog = builder.create();
                dateDialog.show();

                // The picked date is written as year-month-day with two-digit month and day, so
                // month 7 and day 12 become "07" and "12".
                builder.setOnDateSelectedListener(new DatePickerOneLoopDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int[] selYearMonth, int[] selMonthDay) {
                        String result = selYearMonth[0] + "-"
                                + (selYearMonth[1] > 9 ? selYearMonth[1] : "0" + selYearMonth[1])
                                + "-"
                                + (selYearMonth[2] > 9 ? selYearMonth[2] : "0" + selYearMonth[2]);

                        timeText.setText(result);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }

    /**
     * Opens the picker with no camera, at most 9 images and select mode 1, and also sets the
     * static PostEditActivity.showCamera to false. When images are already picked, they are passed
     * as default_list without the add entry. The IMAGE_LIST subscriber handles whatever selection
     * is posted back.
     */
    private void chooseImage() {
        boolean showCamera = false;
        PostEditActivity.showCamera = showCamera;
        int maxSelectNum = 9;
        int selectedMode = 1;

        Intent intent = new Intent(this, ChooseImageActivity.class);
        intent.putExtra("show_camera", showCamera);
        intent.putExtra("max_select_count", maxSelectNum);
        intent.putExtra("select_count_mode", selectedMode);
        intent.putExtra("fromAct", MainActivity.class.toString());

        if(imagePath.size() > 1){
            ArrayList<String> defaultLists = new ArrayList<>();
            defaultLists.addAll(imagePath);
            defaultLists.remove(imagePath.size() - 1);
            intent.putExtra("default_list", defaultLists);
        }
        startActivity(intent);
    }

    @Override
    public void setPresenter(IssueActivityContract.Presenter presenter) {
        if (presenter == null) {
            issueActivityPresenter = new IssueActivityPresenter(this);
        }
    }

    @Override
    public void showUploadFileSuccess(UploadImageBO uploadImageBO) {
        uploadImagePath.remove(0);

        ResponseActivityBody bodies = new ResponseActivityBody();
        // Thumb is an inner class, so it needs an enclosing ResponseActivityBody instance to be
        // created.
        ResponseActivityBody.Thumb thumb = bodies.new Thumb();
        thumb.setThumb(uploadImageBO.getUrl());
        setImageWidthHeight(thumb, uploadImageBO.getName());
        thumbs.add(thumb);
        if (uploadImagePath.size() > 0) {
            SpUtil sp = new SpUtil(this);
            String uid = sp.getStringValue("com.pelbenix.izijia.uid");
            String auth = sp.getStringValue("com.pelbenix.izijia.auth");

            issueActivityPresenter.uploadImage(this, uid, auth, uploadImagePath.get(0));
        } else {
            ResponseActivityBody responseActivityBody = new ResponseActivityBody();
            responseActivityBody.setChufa(chufaText.getText().toString());
            responseActivityBody.setMudi(mudiText.getText().toString());
            responseActivityBody.setChufa_time(timeText.getText().toString());
            responseActivityBody.setContent(editText.getText().toString());
            responseActivityBody.setThumb(thumbs);
            L.m("responseActivityBody  : " + JsonUtils.serialize(responseActivityBody));

            issueActivityPresenter.uploadTourMap(this, responseActivityBody);
        }
    }

    @Override
    public void showUploadFileFail(String failMessage, String imageFileName) {
        dismissProgressDialog();
        showProgressDialog("图片上传失败(" + failMessage + ")", "图片文件名: " + imageFileName);
        setCancelable(true);
    }

    @Override
    public void showIssueActivitySuccess(String activityId) {
        isSuccess = true;
        itemId = activityId;
        dismissProgressDialog();

        IssueActivitySuccessDialog issueActivitySuccessDialog = new IssueActivitySuccessDialog(IssueActivities.this);
        issueActivitySuccessDialog.show();
    }

    @Override
    public void showIssueActivityFail() {
        dismissProgressDialog();
        ToastUtil.getInstance(IssueActivities.this).getShortToast("活动发布失败");
    }

    /**
     * With inJustDecodeBounds only the header is read and no bitmap is allocated. If the file
     * cannot be decoded, Android reports -1 for both sizes.
     */
    private void setImageWidthHeight(ResponseActivityBody.Thumb thumb, String path) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, op);
        int width = op.outWidth;
        int height = op.outHeight;
        thumb.setWidth(width);
        thumb.setHeight(height);
    }

}
