/*
 * Shows one travel note in full and lets the signed-in user follow its author, like it, collect
 * it, share it, send feedback and post replies. The note id and the viewDetail flag come from the
 * launching Intent, and the presenter is created before the first load. The presenter fills two
 * adapters, for the note's content and its comments, and reports back through the contract's View
 * callbacks. Replies arrive as RxBus events on two topics that this screen registers in initData
 * and unregisters in onDestroy. Like and collect controls flip their label and icon at once, and
 * the current label text decides what the next tap does.
 */
package com.pelbenix.izijia.microdrive.travelnotes;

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
import com.pelbenix.izijia.microdrive.adapter.TravelNoteDetailAdapter;
import com.pelbenix.izijia.microdrive.adapter.TravelNoteDetailCommentAdapter;
import com.pelbenix.izijia.microdrive.base.BaseActivity;
import com.pelbenix.izijia.microdrive.bean.TravelNoteDetailBO;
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

@ContentView(R.layout.activity_travel_note_detail_layout)
public class TravelNoteDetailActivity extends BaseActivity implements TravelNoteDetailContract.View, View.OnClickListener {

    @ViewInject(R.id.micro_back_id)
    private ImageView imageBack;   //返回

    @ViewInject(R.id.title_id)
    private TextView textTitle;    //标题

    @ViewInject(R.id.comment_recycle_id)
    private RecyclerView commentRecycle;     //评论列表

    @ViewInject(R.id.content_recycle_id)
    private RecyclerView contentRecycle;

    /**
     * Null until showDetailSuccess runs; both reply handlers and the share button read the author
     * and title from it.
     */
    private TravelNoteDetailBO travelNoteDetailBO;

    private TravelNoteDetailAdapter travelNoteDetailAdapter;

    private TravelNoteDetailCommentAdapter travelNoteDetailCommentAdapter;

    @ViewInject(R.id.travel_user_name_id)
    private TextView textName;      //用户名

    @ViewInject(R.id.un_follow_text_id)
    private TextView textUnFollow;  //取消关注

    @ViewInject(R.id.follow_image_id)
    private ImageView followImage;  //关注按钮

    @ViewInject(R.id.travel_view_number_id)
    private TextView textViewNum;  //浏览

    @ViewInject(R.id.edit_comment_id)
    private TextView editComment;

    @ViewInject(R.id.travel_note_introduction_text_id)
    private TextView mIntroductText;

    @ViewInject(R.id.root_layout_id)
    private FrameLayout rootView;   //根布局

    @ViewInject(R.id.text_feed_back_id)
    private TextView feedBack;     //反馈

    @ViewInject(R.id.travel_detail_collect_layout)
    private LinearLayout collectLayouy; //收藏布局

    @ViewInject(R.id.text_collect_id)
    private TextView collectText;    //收藏

    @ViewInject(R.id.travel_detail_zan_layout)
    private LinearLayout dianzanLayout;    //点赞布局

    @ViewInject(R.id.image_user_info_id)
    private CircleImageView circleImageView; //用户头像

    @ViewInject(R.id.text_dian_zan_id)
    private TextView dianzanText;    //点赞

    @ViewInject(R.id.image_collect_id)
    private ImageView imageCollect;  //收藏按钮

    @ViewInject(R.id.travel_detail_zan)
    private ImageView imageZan;      //赞

    @ViewInject(R.id.travel_detail_share_layout)
    private LinearLayout shareLayout; //分享

    @ViewInject(R.id.image_share_id)
    private ImageView imageShare;

    @ViewInject(R.id.travel_create_time)
    private TextView textCreateTime;  //发布时间

    /**
     * Starts as the Intent extra and is replaced by the server's itemid once the detail loads, so
     * later collect, reply and comment-reload calls use the server value.
     */
    private String itemId;

    private TravelNoteDetailPresenter mPresenter;

    private SpUtil spUtil;

    /**
     * Read from preferences in initData and re-read by checkLogin and the reply-to-comment
     * handler, so a login made after this screen opened is picked up.
     */
    private String uid;   //用户的uid

    private String token;

    private String userUid; //游记用户的uid

    /**
     * RxBus topic whose event is the reply text for the note itself.
     */
    public static final String REPLY_TRAVEL_CONTENT = "REPLY_TRAVEL_CONTENT";   //回复游记

    /**
     * RxBus topic whose event is a list: index 0 holds the reply text and index 1 holds the id of
     * the comment being answered.
     */
    public static final String REPLY_TRAVEL_OTHER_CONTENT = "REPLY_TRAVEL_OTHER_CONTENT";   //回复游记的评论

    private Observable<String> mReplyObservable;

    private Observable<List<String>> mReplyOtherObservable;

    /**
     * Static, so every instance shares it; it holds the last reply text sent, so a repeated event
     * with the same text is dropped. It is reset to empty each time the reply dialog is opened.
     */
    public static String replyContent = "";   //回复的内容

    /**
     * Counts replies that succeeded on this screen; finish reports it and resets it.
     */
    private int replyIndex=0;     //评论数

    /**
     * Net like change on this screen: plus one per like and minus one per unlike, so like then
     * unlike leaves 0.
     */
    private int zanIndex=0;       //点赞数

    /**
     * When it equals "1", replies are sent with type 2, otherwise with type 1; it is also passed
     * to both presenter loads.
     */
    private String viewDetail;    //查看详情

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields from the @ContentView layout; it must run before initData,
        // which uses those views.
        ViewInjectUtils.inject(this);
        initData();
        initListener();
    }

    private void initData() {
        itemId = getIntent().getStringExtra("itemId");
        viewDetail = getIntent().getStringExtra("viewDetail");
        // mPresenter is still null here, so setPresenter creates it; this must happen before
        // loadTravelDetail below.
        setPresenter(mPresenter);
        spUtil = new SpUtil(this);
        uid = spUtil.getStringValue("com.pelbenix.izijia.uid");
        token = spUtil.getStringValue("com.pelbenix.izijia.auth");
        // Returning false stops this list from scrolling vertically on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        travelNoteDetailAdapter = new TravelNoteDetailAdapter(this);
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
        commentRecycle.setLayoutManager(linearLayoutManager2);
        commentRecycle.addItemDecoration(new SpacesItemDecoration(8));
        commentRecycle.setAdapter(travelNoteDetailCommentAdapter);

        // Starts the detail load; showDetailFinish dismisses the progress dialog opened just
        // after.
        mPresenter.loadTravelDetail(viewDetail, itemId, uid, travelNoteDetailAdapter, travelNoteDetailCommentAdapter);
        showProgressDialog("", "正在加载数据");

        mReplyObservable = RxBus.getInstance().register(REPLY_TRAVEL_CONTENT);
        // Handles a reply to the note itself.
        mReplyObservable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String reply) throws Exception {
                // Skips the event when it repeats the last sent text; the first reply after
                // opening the dialog always passes, because replyContent was emptied there.
                if(TextUtils.isEmpty(replyContent) || !replyContent.equals(reply)){
                    replyContent = reply;
                    TravelReplyBO replyBO = new TravelReplyBO();
                    replyBO.setContent(reply);
                    replyBO.setItemid(itemId);
                    if("1".equals(viewDetail)){
                        replyBO.setType(2);
                    }else{
                        replyBO.setType(1);
                    }
                    // The reply is addressed to the note's author.
                    replyBO.setTouid(travelNoteDetailBO.getUserinfo().getUid());
                    // The empty cid marks a reply to the note rather than to a comment.
                    mPresenter.reply(uid, token, "", replyBO);
                }
            }
        });

        mReplyOtherObservable = RxBus.getInstance().register(REPLY_TRAVEL_OTHER_CONTENT);
        // Handles a reply to an existing comment.
        mReplyOtherObservable.subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> reply) throws Exception {
                // The list needs at least two elements, since indexes 0 and 1 are both read.
                if (TextUtils.isEmpty(replyContent) || !replyContent.equals(reply.get(0))) {
                    // Reloads uid and token from preferences before sending, unlike the handler
                    // above, which uses the values cached on this screen.
                    uid = spUtil.getStringValue("com.pelbenix.izijia.uid");
                    token = spUtil.getStringValue("com.pelbenix.izijia.auth");
                    replyContent = reply.get(0);
                    TravelReplyBO replyBO = new TravelReplyBO();
                    replyBO.setContent(reply.get(0));
                    replyBO.setItemid(itemId);
                    if("1".equals(viewDetail)){
                        replyBO.setType(2);
                    }else{
                        replyBO.setType(1);
                    }
                    // The answered comment id is sent twice: as sid inside the reply and as the
                    // cid argument.
                    replyBO.setSid(reply.get(1));
                    replyBO.setTouid(travelNoteDetailBO.getUserinfo().getUid());
                    mPresenter.reply(uid, token, reply.get(1), replyBO);
                }
            }
        });
    }

    /**
     * Every clickable view is routed to onClick, which branches on the view id.
     */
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

    /**
     * Creates a presenter only when the argument is null; a non-null argument is ignored and
     * mPresenter stays unchanged.
     */
    @Override
    public void setPresenter(TravelNoteDetailContract.Presenter presenter) {
        if (presenter == null) {
            mPresenter = new TravelNoteDetailPresenter(this);
        }
    }

    @Override
    public void showDetailSuccess(TravelNoteDetailBO travelNoteDetailBO) {
            this.travelNoteDetailBO = travelNoteDetailBO;
            itemId = travelNoteDetailBO.getItemid();
            rootView.setVisibility(View.VISIBLE);
            textTitle.setText(travelNoteDetailBO.getTitle());
            textCreateTime.setText(travelNoteDetailBO.getCreate_time());
            mIntroductText.setText(travelNoteDetailBO.getIntroduce());
            textViewNum.setText("浏览  " + travelNoteDetailBO.getView_num());
            // Kept so the avatar click can open that author's community page.
            userUid = travelNoteDetailBO.getUserinfo().getUid();
            // A value of 1 means the viewer already follows the author, so only the unfollow
            // control is shown.
            if (1 == travelNoteDetailBO.getGuanzhu()) {   //已关注
                followImage.setVisibility(View.GONE);
                textUnFollow.setVisibility(View.VISIBLE);
            } else {                                          //未关注
                followImage.setVisibility(View.VISIBLE);
                textUnFollow.setVisibility(View.GONE);
            }

            // Runs after the follow branch and overrides it: on the viewer's own note both follow
            // controls are hidden.
            if (uid.equals(travelNoteDetailBO.getUserinfo().getUid())) {  //游记是自己的
                followImage.setVisibility(View.GONE);
                textUnFollow.setVisibility(View.GONE);
            }

            //点赞
            if (travelNoteDetailBO.getDianzan() == 1) {
                // These label strings are compared in onClick to decide whether the next tap likes
                // or unlikes, so they must stay in step with that code.
                dianzanText.setText("已点赞");
                imageZan.setBackgroundResource(R.drawable.video_great_red_icon);
            } else {
                dianzanText.setText("点赞");
                imageZan.setBackgroundResource(R.drawable.micro_travel_note_zan);
            }

            //收藏
            if (travelNoteDetailBO.getShoucang() == 1) {
                // The collect label set here is compared against "收藏" in onClick to decide between
                // addFav and delFav.
                collectText.setText("已收藏");
                imageCollect.setBackgroundResource(R.drawable.camp_shoucanghuise_icon2);
            } else {
                imageCollect.setBackgroundResource(R.drawable.travel_note_collect);
                collectText.setText("收藏");

            }
            textName.setText(travelNoteDetailBO.getUserinfo().getNickname());
            // Loads the avatar with Universal Image Loader, using default_img_large in the display
            // options built by iDriveApplication.
            ImageLoader.getInstance().displayImage(travelNoteDetailBO.getUserinfo().getAvatar128(),
                    circleImageView, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
    }

    @Override
    public void showDetailErr() {
        ToastUtil.getInstance(TravelNoteDetailActivity.this).getShortToast("加载游记详情失败...");
    }

    @Override
    public void showDetailFinish() {
        dismissProgressDialog();
    }

    @Override
    public void showFollowSuccess() {
        ToastUtil.getInstance(TravelNoteDetailActivity.this).getShortToast("关注成功");
    }

    @Override
    public void showFollowFail(String msg) {
    }

    @Override
    public void showunFollowSuccess() {
        ToastUtil.getInstance(TravelNoteDetailActivity.this).getShortToast("取消关注成功");
    }

    @Override
    public void showunFollowFail(String msg) {
    }

    /**
     * Dismisses the progress dialog that the follow and unfollow clicks open.
     */
    @Override
    public void showFinish() {
        dismissProgressDialog();
    }

    @Override
    public void showDianZanSuccess(boolean doSupport) {
      if(doSupport){
          ToastUtil.getInstance(TravelNoteDetailActivity.this).getShortToast("点赞成功");
      }else{
          ToastUtil.getInstance(TravelNoteDetailActivity.this).getShortToast("取消赞成功");
      }
    }

    @Override
    public void showCollectSuccess(boolean collect) {
        if (collect) { //收藏成功
            ToastUtil.getInstance(TravelNoteDetailActivity.this).getShortToast("收藏成功");
        } else {  //取消收藏
            ToastUtil.getInstance(TravelNoteDetailActivity.this).getShortToast("取消收藏成功");
        }
    }

    @Override
    public void showReplySuccess() {
        dismissProgressDialog();
        ToastUtil.getInstance(TravelNoteDetailActivity.this).getShortToast("评论成功");
        ++replyIndex;
        L.m("评论成功   : " + replyIndex);
        mPresenter.loadComment(viewDetail, itemId, uid, travelNoteDetailCommentAdapter, travelNoteDetailAdapter);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.micro_back_id:
                finish();
                break;

            case R.id.image_user_info_id:    //跳转到我的社区
                // Reads the uid from preferences directly instead of calling checkLogin, so the
                // cached uid and token are not refreshed on this path.
                if (StringUtil.isEmpty(new SpUtil(this).getStringValue("com.pelbenix.izijia.uid"))) {
                    intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("notgotohomepage", true);
                    startActivity(intent);
                } else {
                    intent  = new Intent(this, MyCommunityActivity.class);
                    intent.putExtra("uid", userUid);
                    startActivity(intent);
                }
                break;

            case R.id.text_feed_back_id:
               if(checkLogin()){
                   Intent intent2 = new Intent(this, FeedBackActivity.class);
                   startActivity(intent2);
               }
               break;

            case R.id.follow_image_id:
                if(checkLogin()){
                    // The controls are flipped before the request is sent; if the note has not
                    // loaded yet, only the UI changes and no request goes out.
                    followImage.setVisibility(View.GONE);
                    textUnFollow.setVisibility(View.VISIBLE);
                    if (travelNoteDetailBO != null) {
                        mPresenter.follow(uid, travelNoteDetailBO.getUserinfo().getUid(), token);
                        showProgressDialog("", "正在添加关注...");
                    }
                }
                break;

            case R.id.un_follow_text_id:
                if(checkLogin()){
                    followImage.setVisibility(View.VISIBLE);
                    textUnFollow.setVisibility(View.GONE);
                    if (travelNoteDetailBO != null) {
                        mPresenter.unFollow(uid, travelNoteDetailBO.getUserinfo().getUid(), token);
                        showProgressDialog("", "正在取消关注...");
                    }
                }
                break;

            case R.id.edit_comment_id:    //点击评论
                if(checkLogin()){
                    TravelReplyDialog travelReplyDialog = new TravelReplyDialog(this);
                    travelReplyDialog.show();
                    replyContent = "";
                }
                break;

            case R.id.travel_detail_collect_layout:
                if(checkLogin()){
                    // The label text is the toggle state: "收藏" adds the note to favorites and any
                    // other text removes it, and each path swaps the label and icon at once.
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

            case R.id.travel_detail_zan_layout:    //点赞
                if(checkLogin()){
                    // The presenter gets the whole note and makes its own like call; the local
                    // label, icon and zanIndex flip by the current label text, whatever the
                    // request's result.
                    mPresenter.dianZan(this, travelNoteDetailBO, uid, token);
                    if (dianzanText.getText().toString().equals("已点赞")) {
                        dianzanText.setText("点赞");
                        imageZan.setBackgroundResource(R.drawable.micro_travel_note_zan);
                        --zanIndex;
                    } else {
                        ++zanIndex;
                        dianzanText.setText("已点赞");
                        imageZan.setBackgroundResource(R.drawable.video_great_red_icon);
                    }
                }
                break;

            case R.id.travel_detail_share_layout:     //分享
                // Shares the note's title and introduction; the case then falls through to
                // default, which only breaks.
                ShareUtil.showShare(this, null, null, travelNoteDetailBO.getTitle(), null, null, travelNoteDetailBO.getIntroduce());
            default:
                break;
        }
    }

    /**
     * If the stored uid is empty, opens LoginActivity with "notgotohomepage" set to true and
     * returns false. Otherwise it refreshes the cached uid and token from preferences and returns
     * true, so callers use the newest login.
     */
    private boolean checkLogin(){
        SpUtil spUtil = new SpUtil(this);
        String uid = spUtil.getStringValue("com.pelbenix.izijia.uid");
        if (StringUtil.isEmpty(uid)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("notgotohomepage", true);
            startActivity(intent);
            return false;
        }else{
            this.uid = this.spUtil.getStringValue("com.pelbenix.izijia.uid");
            this.token = this.spUtil.getStringValue("com.pelbenix.izijia.auth");
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        List<String> list = new ArrayList<>();
        list.add("" + zanIndex);
        list.add("" + replyIndex);
        RxBus.getInstance().post("TRAVEL_NOTR_VIEW_NOTIFICATION", list);
        replyIndex = 0;
        zanIndex = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mReplyObservable != null){
            RxBus.getInstance().unregister(REPLY_TRAVEL_CONTENT, mReplyObservable);
        }

        if(mReplyOtherObservable != null){
            RxBus.getInstance().unregister(REPLY_TRAVEL_OTHER_CONTENT, mReplyOtherObservable);
        }
    }
}
