/*
 * Shows one question with its content blocks and answers, and lets the user follow its author,
 * open the author's page or write an answer. onCreate injects the views, then initData creates the
 * presenter, sets up two lists and requests the detail while a progress dialog is shown. The
 * presenter reports back through showDetailSuccess, showDetailErr and showDetailFinish. Follow and
 * unfollow switch the controls before the request is sent, and the fail callbacks switch them
 * back. Each return from AnswerActivity reloads the detail and raises a counter, which finish
 * posts on RxBus.
 */
package com.pelbenix.izijia.microdrive.questans;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.microdrive.adapter.QuestionDetailCommentAdapter;
import com.pelbenix.izijia.microdrive.adapter.QuestionDetailContentAdapter;
import com.pelbenix.izijia.microdrive.base.BaseActivity;
import com.pelbenix.izijia.microdrive.bean.QuestionDetailBO;
import com.pelbenix.izijia.microdrive.community.MyCommunityActivity;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.microdrive.utils.SpacesItemDecoration;
import com.pelbenix.izijia.utils.ToastUtil;
import com.froyo.commonjar.utils.SpUtil;
import com.froyo.commonjar.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.util.StringUtil;

import io.reactivex.Observable;

import java.util.List;

@ContentView(R.layout.activity_question_detail_layout)
public class QuestionDetailActivity extends BaseActivity implements QuestionDetailContract.View , View.OnClickListener {

    @ViewInject(R.id.title_id)
    private TextView textTitle;
    @ViewInject(R.id.travel_create_time)
    private TextView textCreateTime;
    @ViewInject(R.id.travel_view_number_id)
    private TextView textViewNum;

    @ViewInject(R.id.follow_image_id)
    private ImageView followImage;
    @ViewInject(R.id.un_follow_text_id)
    private TextView textUnFollow;

    @ViewInject(R.id.travel_user_name_id)
    private TextView textName;

    @ViewInject(R.id.content_recycle_id)
    private RecyclerView contentRecycle;
    @ViewInject(R.id.comment_recycle_id)
    private RecyclerView commentRecycle;
    @ViewInject(R.id.edit_comment_id)
    private TextView editComment;

    @ViewInject(R.id.micro_back_id)
    private ImageView imageBack;

    private QuestionDetailPresenter questionDetailPresenter;
    private QuestionDetailContentAdapter questionDetailContentAdapter;
    private QuestionDetailCommentAdapter questionDetailCommentAdapter;
    /**
     * Starts as the intent's "itemId" extra and is replaced by the server's item id once the
     * detail loads, so later reloads use that id.
     */
    private String itemId;
    private SpUtil spUtil;
    /**
     * uid and token are read at start-up and read again by checkLogin before each follow or
     * unfollow request.
     */
    private String uid;
    private String token;
    @ViewInject(R.id.root_layout_id)
    private FrameLayout rootView;
    @ViewInject(R.id.image_user_info_id)
    private CircleImageView circleImageView;
    /**
     * Stays null until the first successful load, and the follow, unfollow and answer handlers
     * check it before use.
     */
    private QuestionDetailBO questionDetailBO;
    /**
     * The question author's uid, passed to MyCommunityActivity when the avatar is tapped.
     */
    private String userUid;
    @ViewInject(R.id.travel_detail_zan_layout)
    private LinearLayout dianzanLayout;
    @ViewInject(R.id.travel_detail_share_layout)
    private LinearLayout shareLayout;
    @ViewInject(R.id.travel_detail_collect_layout)
    private LinearLayout collectLayouy;
    @ViewInject(R.id.image_collect_id)
    private ImageView imageCollect;
    @ViewInject(R.id.image_share_id)
    private ImageView imageShare;
    @ViewInject(R.id.travel_detail_zan)
    private ImageView imageZan;

    @ViewInject(R.id.answer_id)
    private ImageView answerImage;

    @ViewInject(R.id.text_collect_id)
    private TextView collectText;
    @ViewInject(R.id.text_dian_zan_id)
    private TextView dianzanText;
    @ViewInject(R.id.text_feed_back_id)
    private TextView feedBack;

    public static final String REPLY_TRAVEL_CONTENT = "REPLY_TRAVEL_CONTENT";
    public static final String REPLY_TRAVEL_OTHER_CONTENT = "REPLY_TRAVEL_OTHER_CONTENT";
    private Observable<List<String>> mReplyOtherObservable;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initData, because the annotated view fields stay null until
        // it runs.
        ViewInjectUtils.inject(this);
        initData();
        initListener();
    }



    private void initListener() {
        answerImage.setOnClickListener(this);
        imageBack.setOnClickListener(this);
        followImage.setOnClickListener(this);
        textUnFollow.setOnClickListener(this);
        circleImageView.setOnClickListener(this);
    }

    private void initData(){
        // The presenter field is still null here, so this creates it, and it must exist before
        // loadQuestionDetail is called at the end of this method.
        setPresenter(questionDetailPresenter);
        itemId = getIntent().getStringExtra("itemId");
        spUtil = new SpUtil(this);
        uid = spUtil.getStringValue("com.pelbenix.izijia.uid");
        token = spUtil.getStringValue("com.pelbenix.izijia.auth");
        // Vertical scrolling is turned off for both lists, so these RecyclerViews do not take
        // scroll gestures themselves.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        questionDetailContentAdapter = new QuestionDetailContentAdapter(this);
        contentRecycle.setLayoutManager(linearLayoutManager);
        contentRecycle.addItemDecoration(new SpacesItemDecoration(8));
        contentRecycle.setAdapter(questionDetailContentAdapter);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        questionDetailCommentAdapter = new QuestionDetailCommentAdapter(this);
        commentRecycle.setLayoutManager(linearLayoutManager2);
        commentRecycle.addItemDecoration(new SpacesItemDecoration(8));
        commentRecycle.setAdapter(questionDetailCommentAdapter);

        // The type argument is passed as an empty string on every load from this screen.
        questionDetailPresenter.loadQuestionDetail("",itemId,uid, questionDetailContentAdapter, questionDetailCommentAdapter);
        // The dialog is closed by showDetailFinish or showFinish.
        showProgressDialog("","正在加载数据");
    }

    @Override
    public void setPresenter(QuestionDetailContract.Presenter presenter) {
        if (questionDetailPresenter==null){
            questionDetailPresenter = new QuestionDetailPresenter(this);
        }
    }

    @Override
    public void showDetailSuccess(QuestionDetailBO travelNoteDetailBO) {
        questionDetailBO = travelNoteDetailBO;
        userUid = questionDetailBO.getUserinfo().getUid();
        // Later reloads, including the one after answering, use this id.
        itemId = travelNoteDetailBO.getItemid();
        rootView.setVisibility(View.VISIBLE);
        textTitle.setText(travelNoteDetailBO.getTitle());
        textCreateTime.setText(travelNoteDetailBO.getCreate_time());
        textViewNum.setText("浏览  "+travelNoteDetailBO.getView_num());
        // A guanzhu value of 1 shows the unfollow text; any other value shows the follow icon.
        if (1==travelNoteDetailBO.getGuanzhu()){
            followImage.setVisibility(View.GONE);
            textUnFollow.setVisibility(View.VISIBLE);
        }else {
            followImage.setVisibility(View.VISIBLE);
            textUnFollow.setVisibility(View.GONE);
        }
        // no follow controls on one's own question
        if (uid.equals(travelNoteDetailBO.getUserinfo().getUid())){
            followImage.setVisibility(View.GONE);
            textUnFollow.setVisibility(View.GONE);
        }
        textName.setText(travelNoteDetailBO.getUserinfo().getNickname());
        ImageLoader.getInstance().displayImage(travelNoteDetailBO.getUserinfo().getAvatar128(),circleImageView,iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        questionDetailContentAdapter.addData(travelNoteDetailBO.getThumbinfo());
        questionDetailCommentAdapter.addData(travelNoteDetailBO.getComment());

    }

    @Override
    public void showDetailErr() {
        ToastUtil.getInstance(this).getShortToast("加载问答详情失败...");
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
    public void showFollowFail(String str) {
        // Reverts the switch made in onClick before the follow request, so the follow icon shows
        // again.
        followImage.setVisibility(View.VISIBLE);
        textUnFollow.setVisibility(View.GONE);
        ToastUtil.getInstance(this).getShortToast("关注失败");
    }

    @Override
    public void showunFollowSuccess() {
        ToastUtil.getInstance(this).getShortToast("取消关注成功");
    }

    @Override
    public void showunFollowFail(String str) {
        // Reverts the switch made before the unfollow request, so the unfollow text shows again.
        followImage.setVisibility(View.GONE);
        textUnFollow.setVisibility(View.VISIBLE);
        ToastUtil.getInstance(this).getShortToast("取消关注失败");
    }

    @Override
    public void showFinish() {
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.micro_back_id:
                finish();
                break;
            case R.id.image_user_info_id:

                // Without a stored uid, the tap opens LoginActivity with "notgotohomepage" set.
                // Otherwise it opens the author's community page using userUid, which is null if
                // the detail has not loaded yet.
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
                // checkLogin also refreshes uid and token, so the request uses the current login.
                if (checkLogin()) {

                    // The controls switch before the request, and showFollowFail switches them
                    // back if the request fails.
                    followImage.setVisibility(View.GONE);
                    textUnFollow.setVisibility(View.VISIBLE);
                    if (null != questionDetailBO) {
                        questionDetailPresenter.follow(uid, questionDetailBO.getUserinfo().getUid(), token);
                        showProgressDialog("","正在添加关注...");
                    }
                }
                break;
            case R.id.un_follow_text_id:
                if (checkLogin()) {

                    followImage.setVisibility(View.VISIBLE);
                    textUnFollow.setVisibility(View.GONE);
                    if (null != questionDetailBO) {
                        questionDetailPresenter.unFollow(uid, questionDetailBO.getUserinfo().getUid(), token);
                        showProgressDialog("","正在取消关注...");

                    }
                }
                break;

            case R.id.answer_id:
                // Without loaded detail there is no item id, author or title to pass, so the tap
                // is ignored.
                if (null == questionDetailBO) {
                    break;
                }
                Intent intent = new Intent(this,AnswerActivity.class);
                intent.putExtra("itemId",questionDetailBO.getItemid());
                intent.putExtra("tuid",questionDetailBO.getUserinfo().getUid());
                intent.putExtra("title",questionDetailBO.getTitle());
                // Request code 0. onActivityResult reloads the detail whatever result
                // AnswerActivity returns.
                startActivityForResult(intent,0);
            // The answer case falls into default, which only breaks.
            default:
                break;
        }

    }

    /**
     * Returns false after opening LoginActivity when no uid is stored. Otherwise it copies the
     * current uid and token into the fields and returns true.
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
     * Counts returns from AnswerActivity; answering twice and then leaving posts 2, and leaving
     * without answering posts 0.
     */
    private int replyIndex = 0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads with the itemId set by the last successful load.
        questionDetailPresenter.loadQuestionDetail("",itemId,uid, questionDetailContentAdapter, questionDetailCommentAdapter);
        replyIndex ++;
    }

    @Override
    public void finish() {
        super.finish();
        // Posts the count on each finish, including back presses that go through finish.
        RxBus.getInstance().post("QUESTION_VIEW_NOTIFICATION",replyIndex);
    }
}
