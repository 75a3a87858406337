/*
 * Composes a travel note as an ordered list of TravelNoteContentBO entries, then publishes it or
 * saves it as a draft through IssueTravelNotePresenter. Events on the RxBus tags declared here
 * insert, replace and delete entries: each handler edits travelNoteContentBOS and refills
 * IssueTravelNoteAdapter, and the checks and upload code later read the adapter's data. Publishing
 * or saving first uploads local image files one at a time, with each upload callback starting the
 * next. Once the queue is empty it builds a ResponseTourTravelBody from the title, introduction,
 * city and entries and sends it. The presenter reports back through the contract's show methods,
 * and the ISSUE_TRAVEL_SUCCESS handler picks the next screen and closes this one; opening with an
 * itemId extra first loads that draft into the same list.
 */
package com.pelbenix.izijia.microdrive.travelnotes;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.MainActivity;
import com.pelbenix.izijia.activity.PostEditActivity;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.adapter.IssueTravelNoteAdapter;
import com.pelbenix.izijia.microdrive.base.BaseActivity;
import com.pelbenix.izijia.microdrive.bean.ResponseTourTravelBody;
import com.pelbenix.izijia.microdrive.bean.TravelNoteContentBO;
import com.pelbenix.izijia.microdrive.bean.TravelNoteDetailBO;
import com.pelbenix.izijia.microdrive.bean.UploadImageBO;
import com.pelbenix.izijia.microdrive.community.MyCommunityActivity;
import com.pelbenix.izijia.microdrive.utils.JsonUtils;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.microdrive.utils.SpacesItemDecoration;
import com.pelbenix.izijia.microdrive.view.IssueProtocolDialog;
import com.pelbenix.izijia.microdrive.view.IssueTravelNoteSuccessDialog;
import com.pelbenix.izijia.utils.ToastUtil;
import com.froyo.commonjar.utils.SpUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布游记    旅游笔记/攻略
 */
public class IssueTravelNoteActivity extends BaseActivity implements View.OnClickListener, IssueTravelNoteContract.View {
    //旅游笔记发布成功刷新
    public static final String ISSUE_TRAVEL_SUCCESS = "ISSUE_TRAVEL_SUCCESS";
    //添加游记文字
    public final static String ISSUE_TRAVEL_TEXT = "ISSUE_TRAVEL_TEXT";
    //添加游记图片
    public final static String ISSUE_TRAVEL_IMAGE = "ISSUE_TRAVEL_IMAGE";
    //删除图片
    public final static String ISSUE_TRAVEL_IMAGE_DELETE = "ISSUE_TRAVEL_IMAGE_DELETE";
    //删除文本
    public final static String ISSUE_TRAVEL_TEXT_DELETE = "ISSUE_TRAVEL_TEXT_DELETE";
    //替换图片
    public final static String ISSUE_TRAVEL_IMAGE_REPLACE = "ISSUE_TRAVEL_IMAGE_REPLACE";
    //替换文本
    public final static String ISSUE_TRAVEL_TEXT_REPLACE = "ISSUE_TRAVEL_TEXT_REPLACE";
    //选择城市
    public final static String ISSUE_TRAVEL_CITY = "ISSUE_CITY";
    //返回按钮
    private ImageView backImage;
    //发布游记按钮
    private TextView issueText, locationText;
    //保存文本
    private TextView saveText;
    /**
     * Subscriptions are made in initListener; onDestroy unregisters each non-null one under the
     * tag it was registered with.
     */
    private Observable<String> mCityObservable, mIssueSuccessObservable;
    /**
     * Built in initData. After edits it is cleared and refilled from travelNoteContentBOS, and its
     * getAllData() is what checkIssue, the image chooser and the upload code read.
     */
    private IssueTravelNoteAdapter issueTravelNoteAdapter;
    //标题
    private EditText titleEdit, introductionEdit;
    private RecyclerView issueRecycle;
    //添加内容
    private LinearLayout issueTextLayout, isseuImageLayout, addIssueContentLayout;
    /**
     * Clicking this text opens the IssueProtocolDialog through onClick.
     */
    private TextView text_protocol_id;
    //同意条款
    private CheckBox issueCheck;
    /**
     * Shows the introduction's character count; it is kept up to date by the TextWatcher added in
     * initListener.
     */
    private TextView introductionTextNum;
    /**
     * Master list of entries in display order. Type "0" holds text, and type "1" holds an image
     * path that is either local or a remote thumb. A type "2" entry is placed before each inserted
     * or loaded block, and a single type "3" entry is added when the list starts empty or a draft
     * is loaded.
     */
    private List<TravelNoteContentBO> travelNoteContentBOS = new ArrayList<>();
    /**
     * Null until initData calls setPresenter, so nothing may use it before initData has run.
     */
    private IssueTravelNotePresenter issueTravelNotePresenter;
    /**
     * Each of these carries an entry, or a position plus paths, posted on one of the
     * ISSUE_TRAVEL_* tags.
     */
    private Observable<TravelNoteContentBO> mTextObservable, mImageObservable, mReplaceTextObservable, mReplaceImageObservable;
    /**
     * Declared and checked in onDestroy, but initListener never registers it, so it stays null.
     */
    private Observable<Integer> mDeleteImageObservable;
    private Observable<Integer> mDeleteTextObservable;
    private int status = 1;//发布状态 1.发布 3.保存草稿
    /**
     * Both are read from preferences in onCreate; uid and token go with every image upload, and
     * uid also goes with the draft load.
     */
    private String token, uid;
    /**
     * Empty for a new note. onCreate overwrites it with the itemId extra, which may be null, and a
     * successful publish or save replaces it with the returned id. Because the body builders send
     * any non-empty itemId, a later save goes out with that same id.
     */
    private String itemId = "";
    /**
     * Queue of local file paths still to upload, where each upload start takes and removes the
     * head. The image-chooser click also fills it with every current path, which is why publish
     * and save clear it before uploadImagePath fills it again.
     */
    private List<String> uploadImagePath = new ArrayList<>();
    /**
     * Upload results, mapping the name reported by UploadImageBO to its url. The body builders
     * look up a local image's thumb here by the entry's path, so a missing key gives a null thumb.
     */
    private HashMap<String, String> imageUrl = new HashMap<>();
    /**
     * Set only when a publish succeeds, and cleared by the ISSUE_TRAVEL_SUCCESS handler when it
     * opens the detail screen.
     */
    private boolean isSuccess = false;


    /**
     * Reads the itemId extra and the stored uid and auth token before any setup. initView must run
     * first because the other two use its views. initData must come before initListener's events
     * are handled, because the handlers use the adapter it creates.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_travel_note_layout);
        itemId = getIntent().getStringExtra("itemId");
        L.m("itemId : " + itemId);
        SpUtil spUtil = new SpUtil(this);
        uid = spUtil.getStringValue("com.pelbenix.izijia.uid");
        token = spUtil.getStringValue("com.pelbenix.izijia.auth");
        initView();
        initData();
        initListener();
    }

    /**
     * Binds every view once. The terms checkbox starts ticked, so checkIssue's agreement check
     * passes unless the user unticks it.
     */
    private void initView() {
        backImage = (ImageView) findViewById(R.id.micro_tag_back_id);
        saveText = (TextView) findViewById(R.id.save_travel_right_text_id);
        issueText = (TextView) findViewById(R.id.issue_travel_right_text_id);
        locationText = (TextView) findViewById(R.id.travel_note_location_text);
        titleEdit = (EditText) findViewById(R.id.travel_note_title_id);
        introductionEdit = (EditText) findViewById(R.id.travel_note_introduction_id);
        issueRecycle = (RecyclerView) findViewById(R.id.travel_note_recycle_id);
        issueTextLayout = (LinearLayout) findViewById(R.id.issue_add_travel_note_text_id);
        isseuImageLayout = (LinearLayout) findViewById(R.id.issue_add_travel_note_image_id);
        addIssueContentLayout = (LinearLayout) findViewById(R.id.add_issue_content_layout);
        introductionTextNum = (TextView) findViewById(R.id.travel_note_introduction_num_text_id);
        issueCheck = (CheckBox) findViewById(R.id.check_box_issue);
        issueCheck.setChecked(true);
        text_protocol_id = (TextView) findViewById(R.id.text_protocol_id);
    }

    private void initData() {
        // issueTravelNotePresenter is still null here, so setPresenter creates it; this must come
        // before the draft load below.
        setPresenter(issueTravelNotePresenter);

        issueTravelNoteAdapter = new IssueTravelNoteAdapter(this);
        // This layout manager turns off vertical scrolling, so the list never scrolls on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        issueRecycle.setLayoutManager(linearLayoutManager);
        issueRecycle.addItemDecoration(new SpacesItemDecoration(8));
        issueRecycle.setAdapter(issueTravelNoteAdapter);

        //如果草稿箱带过来数据,则加载草稿数据
        if (!TextUtils.isEmpty(itemId)) {
            // Either showTravelDraftSuccess or showTravelDraftFail closes this progress dialog.
            showProgressDialog("", "正在加载游记草稿...");
            issueTravelNotePresenter.loadTravelDraft(this, itemId, uid);
        }
    }


    /**
     * Sends clicks on all listed views to onClick and subscribes to the RxBus tags. The text and
     * image subscriptions are made every time; the others only while their field is still null.
     */
    private void initListener() {

        issueTextLayout.setOnClickListener(this);
        isseuImageLayout.setOnClickListener(this);
        addIssueContentLayout.setOnClickListener(this);
        locationText.setOnClickListener(this);
        issueText.setOnClickListener(this);
        saveText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        text_protocol_id.setOnClickListener(this);
        // Inserts a type "2" entry at the posted position and the posted entry right after it. An
        // empty list first gets one type "3" entry, so [] with position 0 becomes [3], then [2,
        // 3], then [2, text, 3].
        mTextObservable = RxBus.getInstance().register(ISSUE_TRAVEL_TEXT);
        mTextObservable.subscribe(new Consumer<TravelNoteContentBO>() {
            @Override
            public void accept(TravelNoteContentBO eventName) throws Exception {
                if (travelNoteContentBOS.size() == 0) {
                    TravelNoteContentBO travelNoteContentBO = new TravelNoteContentBO();
                    travelNoteContentBO.setType("3");
                    travelNoteContentBOS.add(travelNoteContentBO);
                }
                int position = eventName.getPosition();
                TravelNoteContentBO travelNoteContentBO = new TravelNoteContentBO();
                travelNoteContentBO.setType("2");
                travelNoteContentBOS.add(position, travelNoteContentBO);
                travelNoteContentBOS.add(position + 1, eventName);
                // The adapter is rebuilt from the whole list rather than told about the insert;
                // then the empty-state layout is hidden and the list shown.
                issueTravelNoteAdapter.clearAll();
                issueTravelNoteAdapter.addData(travelNoteContentBOS);
                addIssueContentLayout.setVisibility(View.GONE);
                if (!issueRecycle.isShown()) {
                    issueRecycle.setVisibility(View.VISIBLE);
                }
            }
        });
        // Follows the text pattern, but after the type "2" entry it adds one new type "1" entry
        // per posted path. For example, [] with position 0 and two paths becomes [3], then [2, 3],
        // then [2, img, img, 3]. The type "2" entry goes in only when position is at most the list
        // size.
        mImageObservable = RxBus.getInstance().register(ISSUE_TRAVEL_IMAGE);
        mImageObservable.subscribe(new Consumer<TravelNoteContentBO>() {
            @Override
            public void accept(TravelNoteContentBO eventName) throws Exception {
                int position = eventName.getPosition();
                L.m("mImageObservable : " + position);
                if (travelNoteContentBOS.size() == 0) {
                    TravelNoteContentBO travelNoteContentBO = new TravelNoteContentBO();
                    travelNoteContentBO.setType("3");
                    travelNoteContentBOS.add(travelNoteContentBO);
                }
                TravelNoteContentBO travelNoteContentBO = new TravelNoteContentBO();
                travelNoteContentBO.setType("2");
                if (position <= travelNoteContentBOS.size()) {
                    travelNoteContentBOS.add(position, travelNoteContentBO);
                }
                for (int i = 0; i < eventName.getPaths().size(); i++) {
                    TravelNoteContentBO travelNoteContentBO1 = new TravelNoteContentBO();
                    travelNoteContentBO1.setType("1");
                    travelNoteContentBO1.setImagePath(eventName.getPaths().get(i));
                    travelNoteContentBOS.add(position + i + 1, travelNoteContentBO1);
                }
                issueTravelNoteAdapter.clearAll();
                issueTravelNoteAdapter.addData(travelNoteContentBOS);
                addIssueContentLayout.setVisibility(View.GONE);
                if (!issueRecycle.isShown()) {
                    issueRecycle.setVisibility(View.VISIBLE);
                }
            }
        });
        // Puts the posted city name into locationText, which checkIssue and both body builders
        // compare against the placeholder text.
        if (mCityObservable == null) {
            mCityObservable = RxBus.getInstance().register(ISSUE_TRAVEL_CITY);
            mCityObservable.subscribe(new Consumer<String>() {
                @Override
                public void accept(String eventName) throws Exception {
                    locationText.setText(eventName);
                }
            });
        }
        // On "back", it posts "refresh" on RxBus and opens MyCommunityActivity. Otherwise, with
        // status 1 it opens TravelNoteDetailActivity for itemId only if isSuccess is set, and with
        // any other status it opens TravelNoteDraftActivity. Every branch ends by closing this
        // screen.
        if (mIssueSuccessObservable == null) {
            mIssueSuccessObservable = RxBus.getInstance().register(ISSUE_TRAVEL_SUCCESS);
            mIssueSuccessObservable.subscribe(new Consumer<String>() {
                @Override
                public void accept(String eventName) throws Exception {
                    if ("back".equals(eventName)) {
                        RxBus.getInstance().post("refresh", "");
                        Intent intent = new Intent(IssueTravelNoteActivity.this, MyCommunityActivity.class);
                        startActivity(intent);
                    } else {
                        if (status == 1) {
                            if (isSuccess) {
                                isSuccess = false;
                                Intent intent = new Intent(IssueTravelNoteActivity.this, TravelNoteDetailActivity.class);
                                // At this point itemId holds the id stored by
                                // showIssueTravelMapSuccess for this publish.
                                intent.putExtra("itemId", itemId);
                                intent.putExtra("viewDetail", "2");
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(IssueTravelNoteActivity.this, TravelNoteDraftActivity.class);
                            startActivity(intent);
                        }
                    }
                    finish();
                }
            });
        }
        // Overwrites the entry at the posted position with the posted object, so the list keeps
        // its length and the type "2" entry before it stays.
        if (mReplaceTextObservable == null) {
            mReplaceTextObservable = RxBus.getInstance().register(ISSUE_TRAVEL_TEXT_REPLACE);
            mReplaceTextObservable.subscribe(new Consumer<TravelNoteContentBO>() {
                @Override
                public void accept(TravelNoteContentBO eventName) throws Exception {
                    int position = eventName.getPosition();
                    travelNoteContentBOS.set(position, eventName);
                    issueTravelNoteAdapter.clearAll();
                    issueTravelNoteAdapter.addData(travelNoteContentBOS);
                }
            });
        }
        // Overwrites consecutive entries from the posted position onward, one new type "1" entry
        // per path, whatever types they held. For example, position 3 with two paths replaces
        // entries 3 and 4, and the list length does not change.
        if (mReplaceImageObservable == null) {
            mReplaceImageObservable = RxBus.getInstance().register(ISSUE_TRAVEL_IMAGE_REPLACE);
            mReplaceImageObservable.subscribe(new Consumer<TravelNoteContentBO>() {
                @Override
                public void accept(TravelNoteContentBO eventName) throws Exception {
                    int position = eventName.getPosition();
                    for (int i = 0; i < eventName.getPaths().size(); i++) {
                        TravelNoteContentBO travelNoteContentBO1 = new TravelNoteContentBO();
                        travelNoteContentBO1.setType("1");
                        travelNoteContentBO1.setImagePath(eventName.getPaths().get(i));
                        travelNoteContentBOS.set(position + i, travelNoteContentBO1);
                    }
                    issueTravelNoteAdapter.clearAll();
                    issueTravelNoteAdapter.addData(travelNoteContentBOS);
                }
            });
        }
        // Removes the entry at the posted position. If the entry that moves into that slot is type
        // "2", it removes that too. For example, [2, text, 2, img, 3] with position 1 becomes [2,
        // 2, img, 3] and then [2, img, 3]. Bounds are checked against the adapter's size, and any
        // exception is only printed.
        if (mDeleteTextObservable == null) {
            mDeleteTextObservable = RxBus.getInstance().register(ISSUE_TRAVEL_TEXT_DELETE);
            mDeleteTextObservable.subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer position) throws Exception {
                    L.m("issueTravelNoteAdapter.getAllData()  : " + issueTravelNoteAdapter.getAllData().toString());
                    L.m("ISSUE_TRAVEL_TEXT_DELETE   position  :  " + position);
                    try {
                        if (position < issueTravelNoteAdapter.getAllData().size()) {
                            travelNoteContentBOS.remove((int) position);
                            issueTravelNoteAdapter.clearAll();
                            issueTravelNoteAdapter.addData(travelNoteContentBOS);
                        }

                        if (position < issueTravelNoteAdapter.getAllData().size()) {
                            TravelNoteContentBO travelNoteContentBO = issueTravelNoteAdapter.getAllData().get((int) position);
                            if (travelNoteContentBO.getType().equals("2")) {
                                travelNoteContentBOS.remove((int) position);
                                issueTravelNoteAdapter.clearAll();
                                issueTravelNoteAdapter.addData(travelNoteContentBOS);
                            }
                        }
                        issueTravelNoteAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        // Only afterTextChanged does work. It shows the raw length with spaces included, so "  ab"
        // shows 4字, while checkIssue measures the trimmed text.
        introductionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String mContent = s.toString();
                // An empty field shows a count of zero.
                if (!TextUtils.isEmpty(mContent)) {
                    introductionTextNum.setText(mContent.length() + "字");
                } else {
                    introductionTextNum.setText("0字");
                }

            }
        });
    }

    /**
     * Unregisters each subscription initListener made, passing the same tag with the observable
     * that RxBus returned for it, and skips null fields.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCityObservable != null) {
            RxBus.getInstance().unregister(ISSUE_TRAVEL_CITY, mCityObservable);
        }
        if (mIssueSuccessObservable != null) {
            RxBus.getInstance().unregister(ISSUE_TRAVEL_SUCCESS, mIssueSuccessObservable);
        }
        if (mTextObservable != null) {
            RxBus.getInstance().unregister(ISSUE_TRAVEL_TEXT, mTextObservable);
        }
        if (mImageObservable != null) {
            RxBus.getInstance().unregister(ISSUE_TRAVEL_IMAGE, mImageObservable);
        }
        if (mReplaceTextObservable != null) {
            RxBus.getInstance().unregister(ISSUE_TRAVEL_TEXT_REPLACE, mReplaceTextObservable);
        }
        if (mReplaceImageObservable != null) {
            RxBus.getInstance().unregister(ISSUE_TRAVEL_IMAGE_REPLACE, mReplaceImageObservable);
        }
        if (mDeleteTextObservable != null) {
            RxBus.getInstance().unregister(ISSUE_TRAVEL_TEXT_DELETE, mDeleteTextObservable);
        }
        if (mDeleteImageObservable != null) {
            RxBus.getInstance().unregister(ISSUE_TRAVEL_IMAGE_DELETE, mDeleteImageObservable);
        }
    }

    /**
     * Dispatches by view id. Publish runs checkIssue first and sets status 1. Save skips every
     * check, so a draft may lack title, location or images, and sets status 3. Both clear the
     * upload queue first, because uploadImagePath only appends to it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.micro_tag_back_id:
                finish();
                break;
            //发布攻略
            case R.id.issue_travel_right_text_id:
                if (checkIssue()) {
                    status = 1;
                    uploadImagePath.clear();
                    uploadImagePath();
                }
                break;
            //保存游记
            case R.id.save_travel_right_text_id:
                issueTravelNoteAdapter.getAllData();
                status = 3;
                uploadImagePath.clear();
                uploadImagePath();
                break;
            //位置
            case R.id.travel_note_location_text:
                // The picked city comes back later through the ISSUE_TRAVEL_CITY subscription, not
                // as an activity result.
                Intent intentCity = new Intent(this, IssueTravelSearchCityActivity.class);
                startActivity(intentCity);
                break;
            case R.id.issue_add_travel_note_text_id:
                // Opens the text editor with position 0; the text is then added through the
                // ISSUE_TRAVEL_TEXT subscription.
                Intent intentText = new Intent(this, IssueTravelEditActivity.class);
                intentText.putExtra("position", 0);
                startActivity(intentText);
                break;
            case R.id.issue_add_travel_note_image_id:
                // Sets the static showCamera flag on PostEditActivity to false. It then opens the
                // chooser with camera off, at most 9 selections, mode 1 and position 0, plus the
                // current image paths in list order as the default selection.
                PostEditActivity.showCamera = false;
                int Max_Selectabe_Count = 9;
                int Default_Select_Mode = 1;
                Intent intent = new Intent(this, IssueTravelChooseImageActivity.class);
                intent.putExtra("show_camera", false);
                intent.putExtra("max_select_count", Max_Selectabe_Count);
                intent.putExtra("select_count_mode", Default_Select_Mode);
                intent.putExtra("fromAct", MainActivity.class.toString());
                intent.putExtra("position", 0);
                ArrayList<String> defaultList = new ArrayList<>();
                // uploadImagePath serves only as scratch space here; publish and save clear it
                // again before they use it as the upload queue.
                uploadImagePath.clear();
                for (int i = 0; i < issueTravelNoteAdapter.getAllData().size(); i++) {
                    TravelNoteContentBO travelNoteContentBO = issueTravelNoteAdapter.getAllData().get(i);
                    if ("1".equals(travelNoteContentBO.getType())) {
                        uploadImagePath.add(travelNoteContentBO.getImagePath());
                    }
                }
                defaultList.addAll(uploadImagePath);
                intent.putExtra("default_list", defaultList);
                startActivity(intent);
                break;
            case R.id.text_protocol_id:
                IssueProtocolDialog issueProtocolDialog = new IssueProtocolDialog(IssueTravelNoteActivity.this);
                issueProtocolDialog.show();
                break;
        }
    }

    /**
     * 上传图片
     */
    public void uploadImagePath() {
        // The progress text follows status, and the dialog stays open until a presenter callback
        // or the early return below closes it.
        if (status == 1) {
            showProgressDialog("", "正在发布游记...");
        } else {
            showProgressDialog("", "正在保存游记...");
        }

        // Scans the adapter's entries and counts each type "1" entry seen, including those with an
        // empty path. A path whose local file exists joins the upload queue. A path with no file
        // that lacks the image host fragment aborts the run with a toast. A path with no file that
        // has the fragment is left for the body as a remote thumb.
        int imageNum = 0;
        for (int i = 0; i < issueTravelNoteAdapter.getAllData().size(); i++) {
            TravelNoteContentBO travelNoteContentBO = issueTravelNoteAdapter.getAllData().get(i);
            if ("1".equals(travelNoteContentBO.getType())) {
                imageNum++;
                if (!TextUtils.isEmpty(travelNoteContentBO.getImagePath())) {
                    File file = new File(travelNoteContentBO.getImagePath());
                    if (file.exists()) {
                        uploadImagePath.add(travelNoteContentBO.getImagePath());
                    } else {
                        if (!travelNoteContentBO.getImagePath().contains("img.izj365.com/")) {
                            // imageNum counts only the image entries. For example, the first image
                            // in [2, 0, 2, 1, 3] is reported as 1.
                            ToastUtil.getInstance(this).getShortToast("第" + imageNum + "张图片被你删掉了，发布失败");
                            dismissProgressDialog();
                            return;
                        }
                    }
                }
            }
        }

        // Starts the upload chain with the head of the queue. showUploadFileSuccess takes each
        // following path and builds the body once the queue is empty, and showUploadFileFail ends
        // the chain.
        if (uploadImagePath.size() > 0) {
            issueTravelNotePresenter.uploadImage(this, uid, token, uploadImagePath.get(0));
            uploadImagePath.remove(0);
        } else {
            // With nothing to upload, the body is built here straight away. The placeholder text
            // means no location was chosen, so no city is sent.
            ResponseTourTravelBody responseTourTravelBody = new ResponseTourTravelBody();
            responseTourTravelBody.setTitle(titleEdit.getText().toString());
            responseTourTravelBody.setIntroduce(introductionEdit.getText().toString());
            responseTourTravelBody.setStatus(status);
            if (!TextUtils.isEmpty(itemId)) {
                responseTourTravelBody.setItemid(itemId);
            }
            if (!locationText.getText().toString().equals("添加游记地点")) {
                responseTourTravelBody.setCity(locationText.getText().toString());
            }
            // Builds one Content per entry in display order: type "0" keeps its text, and type "1"
            // carries one Image. Type "2" and "3" entries are skipped. An existing local file gets
            // the uploaded url from imageUrl and its size from the file, while any other path is
            // sent unchanged as the thumb.
            List<TravelNoteContentBO> lists = issueTravelNoteAdapter.getAllData();
            List<ResponseTourTravelBody.Content> list = new ArrayList<>();
            for (int i = 0; i < (lists.size()); i++) {
                ResponseTourTravelBody.Content content = (new ResponseTourTravelBody()).new Content();
                TravelNoteContentBO travelNoteContentBO = lists.get(i);
                if ("0".equals(travelNoteContentBO.getType())) {
                    content.setType(0);
                    content.setContent(travelNoteContentBO.getContent());
                    list.add(content);
                } else if ("1".equals(travelNoteContentBO.getType())) {
                    content.setType(1);
                    content.setContent("");
                    ResponseTourTravelBody.Image image = (new ResponseTourTravelBody()).new Image();
                    String key = travelNoteContentBO.getImagePath();
                    File file = new File(key);
                    if (file.exists()) {
                        image.setThumb(imageUrl.get(key));
                        setImageWidthHeight(image, key);
                    } else {
                        image.setThumb(key);
                    }
                    List<ResponseTourTravelBody.Image> images = new ArrayList<>();
                    images.add(image);
                    content.setImage(images);
                    list.add(content);
                }
            }
            responseTourTravelBody.setContent(list);
            // The result comes back through showIssueTravelMapSuccess or showIssueTravelFail, and
            // both close the progress dialog.
            issueTravelNotePresenter.uploadTravel(this, responseTourTravelBody);
        }
    }

    /**
     * Creates the presenter only when passed null; a non-null argument is not stored, and the
     * field keeps the value it had.
     */
    @Override
    public void setPresenter(IssueTravelNoteContract.Presenter presenter) {
        if (presenter == null) {
            issueTravelNotePresenter = new IssueTravelNotePresenter(this);
        }
    }

    /**
     * Records the finished upload's url under its reported name. It then uploads the next queued
     * path or, once the queue is empty, builds and sends the body the same way uploadImagePath
     * does when it has nothing to upload.
     */
    @Override
    public void showUploadFileSuccess(UploadImageBO uploadImageBO) {
        L.m("上传图片成功  showUploadFileSuccess  ：" + uploadImageBO.getName());
        imageUrl.put(uploadImageBO.getName(), uploadImageBO.getUrl());
        if (uploadImagePath.size() > 0) {
            issueTravelNotePresenter.uploadImage(this, uid, token, uploadImagePath.get(0));
            uploadImagePath.remove(0);
        } else {
            ResponseTourTravelBody responseTourTravelBody = new ResponseTourTravelBody();
            responseTourTravelBody.setTitle(titleEdit.getText().toString());
            responseTourTravelBody.setIntroduce(introductionEdit.getText().toString());
            responseTourTravelBody.setStatus(status);
            if (!TextUtils.isEmpty(itemId)) {
                responseTourTravelBody.setItemid(itemId);
            }
            if (!locationText.getText().toString().equals("添加游记地点")) {
                responseTourTravelBody.setCity(locationText.getText().toString());
            }
            // By this point every queued local path has been uploaded. Images whose file exists
            // take their thumb from imageUrl, and other paths pass through as they are.
            List<TravelNoteContentBO> lists = issueTravelNoteAdapter.getAllData();
            L.m("上传图片完成  lists  : " + lists.size());
            List<ResponseTourTravelBody.Content> list = new ArrayList<>();
            for (int i = 0; i < lists.size(); i++) {
                ResponseTourTravelBody.Content content = (new ResponseTourTravelBody()).new Content();
                TravelNoteContentBO travelNoteContentBO = lists.get(i);
                if ("0".equals(travelNoteContentBO.getType())) {
                    content.setType(0);
                    content.setContent(travelNoteContentBO.getContent());
                    list.add(content);
                } else if ("1".equals(travelNoteContentBO.getType())) {
                    content.setType(1);
                    content.setContent("");
                    ResponseTourTravelBody.Image image = (new ResponseTourTravelBody()).new Image();
                    String key = travelNoteContentBO.getImagePath();
                    File file = new File(key);
                    if (file.exists()) {
                        image.setThumb(imageUrl.get(key));
                        setImageWidthHeight(image, key);
                    } else {
                        image.setThumb(key);
                    }
                    List<ResponseTourTravelBody.Image> images = new ArrayList<>();
                    images.add(image);
                    content.setImage(images);
                    list.add(content);
                }
            }
            responseTourTravelBody.setContent(list);
            issueTravelNotePresenter.uploadTravel(this, responseTourTravelBody);
            L.m("responseTourTravelBody  : " + JsonUtils.serialize(responseTourTravelBody));
        }
    }

    /**
     * Ends the upload chain: paths still queued stay in uploadImagePath until the next publish or
     * save clears it, and no body is sent. The toast wording depends on status.
     */
    @Override
    public void showUploadFileFail(String errmsg, String response) {
        dismissProgressDialog();
        if (status == 1) {
            ToastUtil.getInstance(this).getShortToast("发布游记图片失败," + errmsg);
        } else if (status == 3) {
            ToastUtil.getInstance(this).getShortToast("保存游记图片失败," + errmsg);
        }

    }

    /**
     * Keeps the returned id, which the detail screen receives and later saves send again. A save
     * stores the chosen city in preferences under that id, which showTravelDraftSuccess reads
     * back. A publish sets isSuccess, for the ISSUE_TRAVEL_SUCCESS handler to read, and shows the
     * success dialog.
     */
    @Override
    public void showIssueTravelMapSuccess(String itemId) {
        dismissProgressDialog();
        this.itemId = itemId;
        if (status == 3) {
            SpUtil spUtil = new SpUtil(this);
            L.m("itemId   : " + itemId + "  locationText.getText().toString() : " + locationText.getText().toString());
            String city = locationText.getText().toString();
            ToastUtil.getInstance(this).getShortToast("保存游记成功");
            if (!"添加游记地点".equals(city)) {
                spUtil.setValue(itemId, locationText.getText().toString());
            }
        } else if (status == 1) {
            isSuccess = true;
            IssueTravelNoteSuccessDialog issueTourSuccessDialog = new IssueTravelNoteSuccessDialog(this);
            issueTourSuccessDialog.show();
            issueTourSuccessDialog.setStatus(status);
        }

    }

    /**
     * Closes the progress dialog; the toast prefix depends on status, and any other status shows
     * nothing.
     */
    @Override
    public void showIssueTravelFail(String errmsg) {
        dismissProgressDialog();
        if (status == 1) {
            ToastUtil.getInstance(this).getShortToast("发布游记失败," + errmsg);
        } else if (status == 3) {
            ToastUtil.getInstance(this).getShortToast("保存游记失败," + errmsg);
        }
    }

    /**
     * Rebuilds entries from the draft. Each content gets a type "2" entry before it; text becomes
     * one type "0" entry, and an image content becomes one type "1" entry per image. One type "3"
     * entry closes the list, so a text followed by a two-image content gives [2, 0, 2, 1, 1, 3].
     * Entries are added to the current list and adapter without clearing them.
     */
    @Override
    public void showTravelDraftSuccess(TravelNoteDetailBO travelNoteDetailBO) {
        dismissProgressDialog();
        titleEdit.setText(travelNoteDetailBO.getTitle());
        introductionEdit.setText(travelNoteDetailBO.getIntroduce());
        SpUtil spUtil = new SpUtil(this);
        // The city comes from preferences, where showIssueTravelMapSuccess stored it under this
        // id, not from the draft body; with nothing stored, locationText keeps its current text.
        String city = spUtil.getStringValue(travelNoteDetailBO.getItemid());
        L.m("travelNoteDetailBO.getItemid()   : " + itemId + "     locationText.getText().toString() : " + city);
        if (!TextUtils.isEmpty(city)) {
            locationText.setText(city);
        }
        List<TravelNoteDetailBO.content> contents = travelNoteDetailBO.getContent();
        // From here on itemId is the draft's own id, so publishing or saving sends it with the
        // body.
        itemId = travelNoteDetailBO.getItemid();
        if (contents != null) {
            for (int i = 0; i < contents.size(); i++) {
                TravelNoteContentBO travelNoteContentBO = new TravelNoteContentBO();
                travelNoteContentBO.setType("2");
                travelNoteContentBOS.add(travelNoteContentBO);
                if ("0".equals(contents.get(i).getType())) {
                    TravelNoteContentBO travelNoteContentBO1 = new TravelNoteContentBO();
                    travelNoteContentBO1.setType("0");
                    travelNoteContentBO1.setContent(contents.get(i).getContent());
                    travelNoteContentBOS.add(travelNoteContentBO1);
                } else if ("1".equals(contents.get(i).getType())) {
                    for (int j = 0; j < contents.get(i).getImage().size(); j++) {
                        TravelNoteContentBO travelNoteContentBO1 = new TravelNoteContentBO();
                        travelNoteContentBO1.setType("1");
                        // Draft images are remote thumbs with no local file. uploadImagePath
                        // therefore queues none of them and sends them unchanged, as long as they
                        // contain the image host fragment.
                        travelNoteContentBO1.setImagePath(contents.get(i).getImage().get(j).getThumb());
                        travelNoteContentBOS.add(travelNoteContentBO1);
                    }
                }
            }
        }
        TravelNoteContentBO travelNoteContentBO = new TravelNoteContentBO();
        travelNoteContentBO.setType("3");
        travelNoteContentBOS.add(travelNoteContentBO);
        issueTravelNoteAdapter.addData(travelNoteContentBOS);
        if (addIssueContentLayout.isShown()) {
            addIssueContentLayout.setVisibility(View.GONE);
        }
        if (!issueRecycle.isShown()) {
            issueRecycle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTravelDraftFail() {
        // Closes the progress dialog and leaves the list as it was.
        dismissProgressDialog();
        ToastUtil.getInstance(this).getShortToast("加载游记草稿数据失败....");
    }

    /**
     * 设置图片宽高
     */
    private void setImageWidthHeight(ResponseTourTravelBody.Image image, String key) {
        // With inJustDecodeBounds set, decodeFile only reads the image size into options and loads
        // no pixels. If the file cannot be decoded, BitmapFactory sets outWidth and outHeight to
        // -1, and those values are stored as they are.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(key, options);
        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;
        L.m("imgWidth  : " + imgWidth + "   imgHeight  : " + imgHeight);
        image.setWidth(imgWidth);
        image.setHeight(imgHeight);
    }

    /**
     * 读取图片的GPS信息,设置经纬度和地址
     */
    public void getExifInterface(ResponseTourTravelBody.Image image, String currentImagePath) {
        // Sets lat, lng and address only when all four GPS tags are present. The address is the
        // first line of the first Geocoder match and stays empty when there is none. An
        // IOException from reading the file or from the geocoder is printed and leaves the image
        // untouched, because the setters run after the lookup.
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(currentImagePath);
            L.m("currentImagePath  : " + currentImagePath);
            String LATITUDE = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String LONGITUDE = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String LATITUDE_REF = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String LONGITUDE_REF = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            String address = "";
            Geocoder ge = new Geocoder(this);
            if ((LATITUDE != null) && (LATITUDE_REF != null) && (LONGITUDE != null) && (LONGITUDE_REF != null)) {
                // Each coordinate is converted twice, once for the lookup and once to store; a
                // malformed tag gives 0 both times.
                List<Address> addList = ge.getFromLocation(convertRationalLatLonToFloat(LATITUDE, LATITUDE_REF), convertRationalLatLonToFloat(LONGITUDE, LONGITUDE_REF), 1);
                L.m("addList : " + addList);
                if (addList != null && addList.size() != 0) {
                    address = addList.get(0).getAddressLine(0);
                    L.m(addList.get(0).getCountryName() + "");
                }
                image.setLat(convertRationalLatLonToFloat(LATITUDE, LATITUDE_REF));
                image.setLng(convertRationalLatLonToFloat(LONGITUDE, LONGITUDE_REF));
                image.setAddress(address);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * This parses the EXIF form "d/1,m/1,s/100". For example, "31/1,14/1,3000/100" with ref "N"
     * gives 31 + 14/60 + 30/3600, which is about 31.2417. Degrees are truncated to a whole
     * number; minutes and seconds keep their fraction. "S" or "W" makes the result negative.
     */
    private float convertRationalLatLonToFloat(String rationalString, String ref) {
        // Any RuntimeException gives 0: fewer than three comma parts, a part without a slash, a
        // non-numeric field, or a null string or ref.
        float result = 0;
        try {
            String[] parts = rationalString.split(",");
            String[] pair;
            pair = parts[0].split("/");
            int degree = (int) (Float.parseFloat(pair[0].trim()) / Float.parseFloat(pair[1].trim()));
            pair = parts[1].split("/");
            float minute = Float.parseFloat(pair[0].trim()) / Float.parseFloat(pair[1].trim());
            pair = parts[2].split("/");
            float second = Float.parseFloat(pair[0].trim()) / Float.parseFloat(pair[1].trim());
            result = degree + (minute / 60f) + (second / 3600f);
            // The comparison is case-sensitive, so any ref other than exactly "S" or "W",
            // lowercase included, leaves the value positive.
            if ((ref.equals("S") || ref.equals("W"))) {
                result = -result;
            } else {
                L.m("result : " + result);
            }
        } catch (RuntimeException ex) {
            return 0;
        }
        return result;
    }


    /**
     * 检验
     */
    private boolean checkIssue() {
        // Runs the checks in order and stops at the first failure with its toast. It checks
        // location, title, introduction, the terms checkbox, an introduction of at least 60
        // characters after trimming, a non-empty list and at least one type "1" entry. It returns
        // true only when all pass, so a trimmed introduction of 59 characters fails and one of 60
        // passes.
        boolean isIssue = false;
        // locationText counts as unset while it shows the placeholder text or only whitespace.
        if (!locationText.getText().toString().equals("添加游记地点") && !TextUtils.isEmpty(locationText.getText().toString().trim())) {
            if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                ToastUtil.getInstance(this).getShortToast("请为游记填写标题");
            } else if (TextUtils.isEmpty(introductionEdit.getText().toString().trim())) {
                ToastUtil.getInstance(this).getShortToast("请为游记填写引言");
            } else {
                if (!issueCheck.isChecked()) {
                    ToastUtil.getInstance(this).getShortToast("请先阅读并遵循爱自驾产品用户协议");
                } else {
                    if (TextUtils.isEmpty(introductionEdit.getText().toString().trim())) {
                        ToastUtil.getInstance(this).getShortToast("请填写游记引言");
                    } else {
                        if (introductionEdit.getText().toString().trim().length() < 60) {
                            ToastUtil.getInstance(this).getShortToast("游记引言文字长度不足,请完善60个字以上吧！");
                        } else {
                            List<String> paths = new ArrayList<>();
                            for (int i = 0; i < issueTravelNoteAdapter.getAllData().size(); i++) {
                                TravelNoteContentBO travelNoteContentBO = issueTravelNoteAdapter.getAllData().get(i);
                                if ("1".equals(travelNoteContentBO.getType())) {
                                    paths.add(travelNoteContentBO.getImagePath());
                                }
                            }
                            List<TravelNoteContentBO> lists = issueTravelNoteAdapter.getAllData();
                            // A list holding only type "2" or "3" entries passes this size check,
                            // so it is the image check below that rejects it.
                            if (lists.size() == 0) {
                                ToastUtil.getInstance(this).getShortToast("请为游记添加一些内容吧！");
                            } else {
                                if (paths.size() == 0) {
                                    ToastUtil.getInstance(this).getShortToast("请为游记添加一些图片吧！");
                                } else {
                                    isIssue = true;
                                }
                            }
                        }

                    }
                }
            }
        } else {
            ToastUtil.getInstance(this).getShortToast("请添加游记地点");
        }

        return isIssue;
    }

    /**
     * Both the back button and the ISSUE_TRAVEL_SUCCESS handler close the screen through this
     * override.
     */
    @Override
    public void finish() {
        super.finish();
        this.setResult(RESULT_CANCELED);
    }
}
