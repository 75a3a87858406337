/*
 * Shows one activity's detail page: it loads the detail and its comments through
 * ActivitiesDetailPresenter and fills the header, like, favourite and follow controls from the
 * loaded ActivitiesDetailBO. The user can like, favourite, follow, share and reply, most of these
 * only after checkLogin passes. Replies arrive as RxBus events on two channels and are sent
 * through the presenter, after which the comment list reloads. checkLogin sends anonymous users to
 * LoginActivity and refreshes uid and token. On finish the screen posts its net like change and
 * reply count on RxBus.
 */
package com.pelbenix.izijia.microdrive.avtivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.microdrive.activity.FeedBackActivity;
import com.pelbenix.izijia.microdrive.adapter.ActivitiesDetailContentAdapter;
import com.pelbenix.izijia.microdrive.adapter.TravelNoteDetailCommentAdapter;
import com.pelbenix.izijia.microdrive.base.BaseActivity;
import com.pelbenix.izijia.microdrive.bean.ActivitiesDetailBO;
import com.pelbenix.izijia.microdrive.bean.TravelReplyBO;
import com.pelbenix.izijia.microdrive.community.MyCommunityActivity;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.microdrive.utils.SpacesItemDecoration;
import com.pelbenix.izijia.microdrive.view.TravelReplyDialog;
import com.pelbenix.izijia.util.ShareUtil;
import com.pelbenix.izijia.utils.ToastUtil;
import com.froyo.commonjar.utils.SpUtil;
import com.froyo.commonjar.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_activies_detail_layout)
public class ActivitiesDetailActivity extends BaseActivity implements ActivitiesDetailContract.View, View.OnClickListener {
    @ViewInject(R.id.travel_create_time)
    private TextView textCreateTime;
    @ViewInject(R.id.micro_back_id)
    private ImageView imageBack;
    @ViewInject(R.id.text_feed_back_id)
    private TextView feedBack;
    @ViewInject(R.id.title_id)
    private TextView textTitle;
    @ViewInject(R.id.travel_view_number_id)
    private TextView textViewNum;
    @ViewInject(R.id.chu_fa_time_id)
    private TextView chufaTime;
    @ViewInject(R.id.travel_user_name_id)
    private TextView textName;
    @ViewInject(R.id.image_user_info_id)
    private CircleImageView circleImageView;
    @ViewInject(R.id.follow_image_id)
    private ImageView followImage;
    @ViewInject(R.id.un_follow_text_id)
    private TextView textUnFollow;
    @ViewInject(R.id.text_content_id)
    private TextView contentText;
    @ViewInject(R.id.text_dian_zan_id)
    private TextView dianzanText;
    @ViewInject(R.id.travel_detail_zan)
    private ImageView imageZan;
    @ViewInject(R.id.text_collect_id)
    private TextView collectText;
    @ViewInject(R.id.image_collect_id)
    private ImageView imageCollect;
    @ViewInject(R.id.travel_detail_zan_layout)
    private LinearLayout dianzanLayout;
    @ViewInject(R.id.travel_detail_collect_layout)
    private LinearLayout collectLayouy;
    @ViewInject(R.id.travel_detail_share_layout)
    private LinearLayout shareLayout;
    @ViewInject(R.id.image_share_id)
    private ImageView imageShare;
    @ViewInject(R.id.edit_comment_id)
    private TextView editComment;
    @ViewInject(R.id.comment_recycle_id)
    private RecyclerView commentRecycle;
    @ViewInject(R.id.content_recycle_id)
    private RecyclerView contentRecycle;
    @ViewInject(R.id.root_layout_id)
    private FrameLayout rootView;

    /**
     * Created in initData through setPresenter; every presenter call here assumes that has
     * happened.
     */
    private ActivitiesDetailPresenter mPresenter;
    private ActivitiesDetailContentAdapter travelNoteDetailAdapter;
    private TravelNoteDetailCommentAdapter travelNoteDetailCommentAdapter;
    /**
     * Set only by showDetailSuccess; the reply handlers and the share action read from it, so they
     * depend on the detail having loaded.
     */
    private ActivitiesDetailBO travelNoteDetailBO;
    private SpUtil spUtil;
    /**
     * Read from preferences in initData and re-read by checkLogin and the second reply handler, so
     * they follow a login that happens while the screen is open.
     */
    private String uid, token;
    private String itemId;
    private String userUid;
    /**
     * Intent extra; the value "1" makes replies use type 2 and anything else type 1, and it is
     * passed unchanged to every load.
     */
    private String viewDetail;

    public static final String REPLY_TRAVEL_CONTENT = "REPLY_TRAVEL_CONTENT";
    private Observable<String> mReplyObservable;
    public static final String REPLY_TRAVEL_OTHER_CONTENT = "REPLY_TRAVEL_OTHER_CONTENT";
    private Observable<List<String>> mReplyOtherObservable;

    /**
     * Static last reply text, shared across instances; a bus event carrying the same text is
     * ignored.
     */
    public static String replyContent = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, which uses the injected views.
        ViewInjectUtils.inject(this);
        initData();
        initListener();
    }

    private void initData() {
        // The item to show and the display flag both come from the launching intent; a missing
        // itemId stays null until showDetailSuccess replaces it.
        itemId = getIntent().getStringExtra("itemId");
        L.m("itemId : " + itemId);
        viewDetail = getIntent().getStringExtra("viewDetail");
        // mPresenter is still null here, so this call creates the presenter.
        setPresenter(mPresenter);
        spUtil = new SpUtil(this);
        uid = spUtil.getStringValue("com.pelbenix.izijia.uid");
        token = spUtil.getStringValue("com.pelbenix.izijia.auth");
        // Disables the list's own vertical scrolling, so dragging inside it does not scroll it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        travelNoteDetailAdapter = new ActivitiesDetailContentAdapter(this);
        contentRecycle.setLayoutManager(linearLayoutManager);
        contentRecycle.addItemDecoration(new SpacesItemDecoration(8));
        contentRecycle.setAdapter(travelNoteDetailAdapter);


        travelNoteDetailCommentAdapter = new TravelNoteDetailCommentAdapter(this);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        // Top-level replies: the event is the reply text alone, and it is sent with an empty sid.
        mReplyObservable = RxBus.getInstance().register(REPLY_TRAVEL_CONTENT);
        mReplyObservable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String replyContentBO) throws Exception {
                // Skips a repeat of the last sent text; for example, two posts of the same text
                // after one dialog opening send only one reply.
                if (TextUtils.isEmpty(replyContent) || !replyContent.equals(replyContentBO)) {
                    replyContent = replyContentBO;
                    TravelReplyBO travelReplyBO = new TravelReplyBO();
                    travelReplyBO.setContent(replyContentBO);
                    L.m("itemId : " + itemId);
                    travelReplyBO.setItemid(itemId);
                    if ("1".equals(viewDetail)) {
                        travelReplyBO.setType(2);
                    } else {
                        travelReplyBO.setType(1);
                    }
                    // Addressed to the detail's author, so travelNoteDetailBO must already be set.
                    travelReplyBO.setTouid(travelNoteDetailBO.getUserinfo().getUid());
                    mPresenter.reply(uid, token, "", travelReplyBO);
                }
            }
        });

        // Replies to another comment: the event is a list whose first string is the text and whose
        // second is the sid, used both on the request object and as the sid argument.
        mReplyOtherObservable = RxBus.getInstance().register(REPLY_TRAVEL_OTHER_CONTENT);
        mReplyOtherObservable.subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> replyOther) throws Exception {
                if (TextUtils.isEmpty(replyContent) || !replyContent.equals(replyOther.get(0))) {
                    // Reloads the login state before sending, unlike the top-level handler.
                    uid = spUtil.getStringValue("com.pelbenix.izijia.uid");
                    token = spUtil.getStringValue("com.pelbenix.izijia.auth");
                    replyContent = replyOther.get(0);
                    TravelReplyBO replyBO = new TravelReplyBO();
                    replyBO.setContent(replyOther.get(0));
                    replyBO.setItemid(itemId);
                    if ("1".equals(viewDetail)) {
                        replyBO.setType(2);
                    } else {
                        replyBO.setType(1);
                    }

                    replyBO.setSid(replyOther.get(1));
                    replyBO.setTouid(travelNoteDetailBO.getUserinfo().getUid());
                    mPresenter.reply(uid, token, replyOther.get(1), replyBO);
                }
            }
        });

        commentRecycle.setLayoutManager(linearLayoutManager2);
        commentRecycle.addItemDecoration(new SpacesItemDecoration(8));
        commentRecycle.setAdapter(travelNoteDetailCommentAdapter);

        // showDetailFinish is what closes the progress dialog opened next.
        mPresenter.loadTravelDetail(viewDetail, itemId, uid, travelNoteDetailAdapter, travelNoteDetailCommentAdapter);
        showProgressDialog("", "正在加载数据");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both subscriptions from the shared bus, so this finished screen no longer
        // receives reply events.
        if (mReplyObservable != null) {
            RxBus.getInstance().unregister(REPLY_TRAVEL_CONTENT, mReplyObservable);
        }
        if (mReplyOtherObservable != null) {
            RxBus.getInstance().unregister(REPLY_TRAVEL_OTHER_CONTENT, mReplyOtherObservable);
        }
    }

    private void initListener() {
        imageBack.setOnClickListener(this);
        followImage.setOnClickListener(this);
        textUnFollow.setOnClickListener(this);
        editComment.setOnClickListener(this);
        collectLayouy.setOnClickListener(this);
        dianzanLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        feedBack.setOnClickListener(this);
        circleImageView.setOnClickListener(this);
    }

    @Override
    public void setPresenter(ActivitiesDetailContract.Presenter presenter) {
        // Only a null argument does anything: it creates a presenter bound to this view; a
        // non-null argument is not stored.
        if (presenter == null) {
            mPresenter = new ActivitiesDetailPresenter(this);
        }
    }

    @Override
    public void showDetailSuccess(ActivitiesDetailBO travelBO) {
        this.travelNoteDetailBO = travelBO;
        L.m("showDetailSuccess  travelNoteDetailBO : " + travelBO.toString());
        rootView.setVisibility(View.VISIBLE);
        // Replaces the intent's itemId with the server's, which later replies, favourites and
        // comment reloads use.
        itemId = travelBO.getItemid();
        L.m("itemId : " + itemId);
        textTitle.setText(travelBO.getTitle());
        textCreateTime.setText(travelBO.getCreate_time());
        textViewNum.setText("浏览  " + travelBO.getView_num());
        chufaTime.setText("出发时间: " + travelBO.getChufa_time());
        userUid = travelBO.getUserinfo().getUid();
        // guanzhu 1 shows the unfollow text and anything else shows the follow icon; the check
        // below then hides both when the viewer is the author.
        if (1 == travelBO.getGuanzhu()) {
            followImage.setVisibility(View.GONE);
            textUnFollow.setVisibility(View.VISIBLE);
        } else {
            followImage.setVisibility(View.VISIBLE);
            textUnFollow.setVisibility(View.GONE);
        }

        // Runs after the guanzhu branch, so the author never sees a follow control on their own
        // activity.
        if (uid.equals(travelBO.getUserinfo().getUid())) {
            followImage.setVisibility(View.GONE);
            textUnFollow.setVisibility(View.GONE);
        }

        contentText.setText(travelBO.getContent());
        // The like and favourite labels set here are what the click handlers later compare against
        // to pick the toggle direction.
        if (travelBO.getDianzan() == 1) {
            dianzanText.setText("已点赞");
            imageZan.setBackgroundResource(R.drawable.video_great_red_icon);
        } else {
            dianzanText.setText("点赞");
            imageZan.setBackgroundResource(R.drawable.micro_travel_note_zan);
        }
        if (travelBO.getShoucang() == 1) {
            collectText.setText("已收藏");
            imageCollect.setBackgroundResource(R.drawable.camp_shoucanghuise_icon2);
        } else {
            imageCollect.setBackgroundResource(R.drawable.travel_note_collect);
            collectText.setText("收藏");
        }
        textName.setText(travelBO.getUserinfo().getNickname());
        ImageLoader.getInstance().displayImage((travelBO.getUserinfo().getAvatar128())
                , circleImageView
                , iDriveApplication.buildDisplayOption(R.drawable.default_img_large));

    }

    @Override
    public void showDetailErr() {
        // Only shows a toast; showDetailSuccess is the only place that makes the root layout
        // visible.
        ToastUtil.getInstance(this).getShortToast("加载游记详情失败...");
    }

    @Override
    public void showDetailFinish() {
        dismissProgressDialog();
    }

    @Override
    public void showFollowSuccess() {
        ToastUtil.getInstance(this).getShortToast("关注成功");
    }

    @Override
    public void showFollowFail(String err) {

    }

    @Override
    public void showunFollowSuccess() {
        ToastUtil.getInstance(this).getShortToast("取消关注成功");
    }

    @Override
    public void showunFollowFail(String err) {

    }

    @Override
    public void showFinish() {
        dismissProgressDialog();
    }

    @Override
    public void showDianZanSuccess(boolean dianZan) {
        if (dianZan) {
            ToastUtil.getInstance(this).getShortToast("点赞成功");
        } else {
            ToastUtil.getInstance(this).getShortToast("取消点赞成功");
        }
    }

    @Override
    public void showCollectSuccess(boolean collect) {
        if (collect) {
            ToastUtil.getInstance(this).getShortToast("收藏成功");
        } else {
            ToastUtil.getInstance(this).getShortToast("取消收藏成功");
        }
    }

    @Override
    public void showReplySuccess() {
        dismissProgressDialog();
        ToastUtil.getInstance(this).getShortToast("评论成功");
        // Counts replies sent from this screen, which are reported on finish.
        replyIndex++;
        // Reloads the comments so the new reply appears.
        mPresenter.loadComment(viewDetail, itemId, uid, travelNoteDetailCommentAdapter);

    }

    @Override
    public void onClick(View v) {
        // Every case except back, avatar and share first passes checkLogin.
        switch (v.getId()) {
            case R.id.micro_back_id:
                finish();
                break;
            case R.id.text_feed_back_id:
                if (checkLogin()) {
                    Intent intent = new Intent(this, FeedBackActivity.class);
                    startActivity(intent);
                }
                break;
            // Uses the same login test as checkLogin but does not refresh uid and token; the page
            // opened belongs to the author stored by showDetailSuccess.
            case R.id.image_user_info_id:
                // Opens the author's community page
                if (StringUtil.isEmpty(new SpUtil(this).getStringValue("com.pelbenix.izijia.uid"))) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("notgotohomepage", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MyCommunityActivity.class);
                    intent.putExtra("uid", userUid);
                    startActivity(intent);
                }
                break;
            case R.id.follow_image_id:
                // Switches the buttons before the request is sent; with no detail loaded, only the
                // buttons change.
                if (checkLogin()) {
                    followImage.setVisibility(View.GONE);
                    textUnFollow.setVisibility(View.VISIBLE);
                    if (travelNoteDetailBO != null) {
                        mPresenter.follow(uid, travelNoteDetailBO.getUserinfo().getUid(), token);
                        showProgressDialog("", "正在添加关注...");
                    }
                }
                break;
            case R.id.un_follow_text_id:
                // Mirror of follow: the follow icon returns at once, and the unfollow request is
                // sent only once the detail is loaded.
                if (checkLogin()) {
                    followImage.setVisibility(View.VISIBLE);
                    textUnFollow.setVisibility(View.GONE);
                    if (travelNoteDetailBO != null) {
                        mPresenter.unFollow(uid, travelNoteDetailBO.getUserinfo().getUid(), token);
                        showProgressDialog("", "正在取消关注...");
                    }
                }
                break;
            case R.id.edit_comment_id:
                if (checkLogin()) {
                    // Clearing replyContent lets the next bus event through even if its text
                    // matches the previous reply.
                    TravelReplyDialog travelReplyDialog = new TravelReplyDialog(this);
                    travelReplyDialog.show();
                    replyContent = "";
                }
                break;
            case R.id.travel_detail_collect_layout:
                if (checkLogin()) {
                    // The current label picks the direction: "收藏" adds a favourite and any other
                    // label removes it; the label and icon flip at once, before any result.
                    if ("收藏".equals(collectText.getText().toString())) {
                        mPresenter.addFav(itemId, uid, "70", token);
                        collectText.setText("已收藏");
                        imageCollect.setBackgroundResource(R.drawable.camp_shoucanghuise_icon2);
                    } else {
                        imageCollect.setBackgroundResource(R.drawable.travel_note_collect);
                        collectText.setText("收藏");
                        mPresenter.delFav(itemId, uid, "70", token);
                    }
                }
                break;
            case R.id.travel_detail_zan_layout:
                if (checkLogin()) {
                    // The request goes out first, then the label decides the local toggle;
                    // zanIndex is the net change, so like then unlike leaves 0 and like alone
                    // gives 1.
                    mPresenter.dianZan(this, travelNoteDetailBO, uid, token);
                    if (dianzanText.getText().toString().equals("已点赞")) {
                        dianzanText.setText("点赞");
                        zanIndex--;
                        imageZan.setBackgroundResource(R.drawable.micro_travel_note_zan);
                    } else {
                        dianzanText.setText("已点赞");
                        zanIndex++;
                        imageZan.setBackgroundResource(R.drawable.video_great_red_icon);
                    }
                }
                break;
            case R.id.travel_detail_share_layout:
                // Needs the detail loaded for its title and content, and has no login check.
                ShareUtil.showShare(this, null, null, travelNoteDetailBO.getTitle(), null, null, travelNoteDetailBO.getContent());
                break;
        }
    }

    /**
     * Reads the uid through a fresh SpUtil. An empty uid opens LoginActivity with notgotohomepage
     * set and returns false; otherwise uid and token are refreshed from preferences and true is
     * returned.
     */
    private boolean checkLogin() {
        if (StringUtil.isEmpty(new SpUtil(this).getStringValue("com.pelbenix.izijia.uid"))) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("notgotohomepage", true);
            startActivity(intent);
            return false;
        } else {
            uid = spUtil.getStringValue("com.pelbenix.izijia.uid");
            token = spUtil.getStringValue("com.pelbenix.izijia.auth");
            return true;
        }
    }

    /**
     * Net like change and reply count for this visit; both start at 0 and are posted only by
     * finish.
     */
    private int zanIndex = 0;
    private int replyIndex = 0;

    @Override
    public void finish() {
        super.finish();
        // Posts [zanIndex, replyIndex] on ACTIVITY_VIEW_NOTIFICATION after closing, so one like
        // and two replies give [1, 2]; it runs whenever finish() is called, such as from the back
        // image.
        List<Integer> intList = new ArrayList<>();
        intList.add(zanIndex);
        intList.add(replyIndex);
        RxBus.getInstance().post("ACTIVITY_VIEW_NOTIFICATION", intList);
    }
}
