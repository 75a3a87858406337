/*
 * Shows a user's community profile: name, following and fan counts, avatar, a ViewPager of their
 * content, and follow/unfollow controls when the profile belongs to someone else. initView binds
 * views and click handlers; initData reads the signed-in uid, resolves the target id, creates the
 * presenter and asks it to build the pager and load the profile. showUserInfo stores the profile
 * that the follow and unfollow clicks need, and the success callbacks swap which of the two
 * controls is visible. The draft button shows only on the signed-in user's own profile.
 */
package com.pelbenix.izijia.microdrive.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.base.BaseActivity;
import com.pelbenix.izijia.microdrive.bean.UserInfoBO;
import com.pelbenix.izijia.microdrive.travelnotes.TravelNoteDraftActivity;
import com.pelbenix.izijia.microdrive.view.CommunityIndecator;
import com.pelbenix.izijia.utils.ToastUtil;
import com.froyo.commonjar.utils.SpUtil;
import com.froyo.commonjar.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyCommunityActivity extends BaseActivity implements MyCommunityContract.View {

    private MyCommunityContract.Presenter mPresenter;
    private TextView tv_name, tv_follow, tv_fans;
    private TextView hadFollowText, textDraft;

    private CircleImageView iv_avatar;
    /**
     * Created in initData and stopped in onDestroy.
     */
    private RequestQueue mQueue;
    private ViewPager mViewPager;
    private CommunityIndecator mViewPagerIndicator;
    private ImageView backImage, followImage;
    private String uid;
    /**
     * True when the page shows the signed-in user's own profile, which shows the draft button and
     * skips the follow controls.
     */
    private boolean isMy = false;
    /**
     * Null until showUserInfo runs; the follow and unfollow clicks send no request while it is
     * null.
     */
    private UserInfoBO userInfoBO;

    private String tuid;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirco_community_layout);
        // initView must come first: initData sets visibility and listeners on views that initView
        // looks up, and the click handlers from initView read mPresenter, which initData creates.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    private void initData() {
        // Passing the still-null field makes setPresenter create a MyCommunityPresenter.
        setPresenter(mPresenter);
        mQueue = Volley.newRequestQueue(this);
        SpUtil sp = new SpUtil(this);
        uid = sp.getStringValue("com.pelbenix.izijia.uid");
        tuid = getIntent().getStringExtra("uid");
        // For example, a missing "uid" extra or one equal to the stored uid makes this the own
        // profile, and tuid becomes uid.
        if (TextUtils.isEmpty(tuid) || tuid.equals(sp.getStringValue("com.pelbenix.izijia.uid"))) {
            isMy = true;
            tuid = uid;
        }
        if (isMy) {
            textDraft.setVisibility(View.VISIBLE);
        } else {
            textDraft.setVisibility(View.GONE);
        }

        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCommunityActivity.this, FollowActivity.class);
                // Both counts open lists for the viewed user, tuid, not necessarily the signed-in
                // user.
                intent.putExtra("uid", tuid);
                MyCommunityActivity.this.startActivity(intent);
            }
        });

        tv_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCommunityActivity.this, FansActivity.class);
                intent.putExtra("uid", tuid);
                MyCommunityActivity.this.startActivity(intent);

            }
        });
        // Both ids go to the presenter so it can load the viewed user's content on behalf of the
        // signed-in user.
        mPresenter.showViewPager(this, mViewPager, mViewPagerIndicator, uid, tuid);
        mPresenter.loadUserInfo(this, uid, tuid);
    }

    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_follow = (TextView) findViewById(R.id.tv_follow);
        tv_fans = (TextView) findViewById(R.id.tv_fans);
        iv_avatar = (CircleImageView) findViewById(R.id.iv_avatar);

        backImage = (ImageView) findViewById(R.id.micro_tag_back_id);
        mViewPager = (ViewPager) findViewById(R.id.view_pager_id);
        mViewPagerIndicator = (CommunityIndecator) findViewById(R.id.view_pager_indicator_id);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        hadFollowText = (TextView) findViewById(R.id.un_follow_text_id);
        textDraft = (TextView) findViewById(R.id.text_travel_draft_id);
        textDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCommunityActivity.this, TravelNoteDraftActivity.class);
                startActivity(intent);
            }
        });
        // These locals are read once here and captured by the two click handlers; this uid shadows
        // the field of the same name.
        SpUtil sp = new SpUtil(this);
        String uid = sp.getStringValue("com.pelbenix.izijia.uid");
        String token = sp.getStringValue("com.pelbenix.izijia.auth");
        hadFollowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoBO != null) {
                    mPresenter.unFollow(uid, userInfoBO.getUid(), token);
                }

                showProgressDialog("", "正在取消关注...");
            }
        });

        followImage = (ImageView) findViewById(R.id.follow_image_id);
        followImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoBO != null) {
                    mPresenter.follow(uid, userInfoBO.getUid(),token);
                }

                showProgressDialog("", "正在添加关注...");
            }
        });
    }

    @Override
    public void setPresenter(MyCommunityContract.Presenter presenter) {
        // A presenter is created only when the argument is null; a non-null argument is not
        // stored.
        if (presenter == null) {
            mPresenter = new MyCommunityPresenter(this);
        }
    }

    @Override
    public void showUserInfo(UserInfoBO userInfoBO) {
        L.m("showUserInfo  : " + userInfoBO.toString());
        this.userInfoBO = userInfoBO;
        tv_name.setText(userInfoBO.getNickname());
        tv_follow.setText(userInfoBO.getFollowing() + "  \n关注 ");
        tv_fans.setText(userInfoBO.getFans() + "  \n粉丝 ");

        // On another user's profile, only one control is shown: the followed label if already
        // following, otherwise the follow button.
        if (!isMy) {
            if (userInfoBO.isFollowed()) {
                hadFollowText.setVisibility(View.VISIBLE);
            } else {
                followImage.setVisibility(View.VISIBLE);
            }
        }
        ImageLoader.getInstance().displayImage(userInfoBO.getAvatar(), iv_avatar);
    }

    /**
     * Swaps the controls so the page shows the followed state without reloading the profile.
     */
    @Override
    public void showFollowSuccess() {
        ToastUtil.getInstance(this).getShortToast("关注成功");
        hadFollowText.setVisibility(View.VISIBLE);
        followImage.setVisibility(View.GONE);
    }

    /**
     * Shows the message exactly as the presenter passes it.
     */
    @Override
    public void showFollowFail(String msg) {
        ToastUtil.getInstance(this).getShortToast(msg);
    }

    @Override
    public void showunFollowSuccess() {
        ToastUtil.getInstance(this).getShortToast("取消关注成功");
        hadFollowText.setVisibility(View.GONE);
        followImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void showunFollowFail(String msg) {
        ToastUtil.getInstance(this).getShortToast(msg);
    }

    @Override
    public void showFinish() {
        dismissProgressDialog();
    }
}
