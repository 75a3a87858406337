/*
 * Shows a paged list of the users followed by the user whose id arrives in the "uid" extra, with
 * pull-to-refresh, load-more on scroll, and follow/unfollow requests that arrive as RxBus events.
 * onCreate reads the target id, builds the views, reads the signed-in uid and token from SpUtil,
 * creates the presenter and requests the first page. The presenter fills the adapter itself, then
 * calls showFinish to reset the dialog, spinner and footer, and calls showSuccess to say whether
 * the last page was reached, which decides whether scrolling asks for more. onDestroy unregisters
 * the FOLLOW_USER subscription.
 */
package com.pelbenix.izijia.microdrive.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.adapter.FollowAdapter;
import com.pelbenix.izijia.microdrive.base.BaseActivity;
import com.pelbenix.izijia.microdrive.bean.FollowBO;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.microdrive.utils.SpacesItemDecoration;
import com.pelbenix.izijia.microdrive.view.LoadingFooter;
import com.pelbenix.izijia.microdrive.view.RecyclerViewOnScrollListener;
import com.pelbenix.izijia.microdrive.view.RecyclerViewStateUtils;
import com.pelbenix.izijia.utils.ToastUtil;
import com.pelbenix.izijia.yhm.fragments.SearchMyAttentionActivity;
import com.froyo.commonjar.utils.SpUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class FollowActivity extends BaseActivity implements FollowContract.View, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FollowAdapter mFollowAdapter;
    private FollowContract.Presenter mFollowPresenter;
    /**
     * Set only by showSuccess; while true, reaching the bottom shows the end footer instead of
     * sending another page request.
     */
    private boolean mLastPage = false;

    private ImageView backImage;
    private SpUtil sp;
    /**
     * Signed-in user's id, read from preferences in initData and sent with every request.
     */
    private String uid = "";
    /**
     * Id of the user whose follow list is shown; the presenter compares it with uid to decide
     * whether every row counts as already followed.
     */
    private String tuid = "";
    private String token;

    /**
     * RxBus tag under which FollowBO events toggle a follow from elsewhere in the app.
     */
    public static final String FOLLOW_USER = "FOLLOW_USER";
    /**
     * The presenter compares the method argument with the literal "refresh", so this value must
     * keep matching it or every load would be treated as load-more.
     */
    public static final String REFRESH = "refresh";
    public static final String LOADMORE = "loadMore";
    private Observable<FollowBO> mObservable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_layout);

        // Read before initData so the first request already carries the target id.
        tuid = getIntent().getStringExtra("uid");
        initView();
        initData();

        initRxBus();

    }

    private void initView() {
        refreshLayout = findViewById(R.id.refresh_layout_id);
        recyclerView = findViewById(R.id.recycler_view_id);

        backImage = findViewById(R.id.micro_back_id);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        EditText searchEdit = findViewById(R.id.follow_search_ed);
        searchEdit.setVisibility(View.VISIBLE);
        // Any editor action opens the search screen with the trimmed text, even when it is empty;
        // returning true consumes the action.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Intent intent = new Intent(FollowActivity.this, SearchMyAttentionActivity.class);
                intent.putExtra("keywords", v.getText().toString().trim());
                startActivity(intent);
                return true;
            }
        });

        mFollowAdapter = new FollowAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPadding(8, 8, 8, 8);
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        recyclerView.setAdapter(mFollowAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        recyclerView.addOnScrollListener(mOnScrollListener);
    }


    private RecyclerViewOnScrollListener mOnScrollListener = new RecyclerViewOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // If a page request is already in flight, skip; otherwise each bottom-reached callback
            // would send another request and push pageNum further ahead.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            if (state == LoadingFooter.State.Loading) {
                return;
            }

            if (!mLastPage) {
                // loading more
                RecyclerViewStateUtils.setFooterViewState(FollowActivity.this, recyclerView, 40, LoadingFooter.State.Loading, null);
                getData(LOADMORE);
            } else {
                //the end
                RecyclerViewStateUtils.setFooterViewState(FollowActivity.this, recyclerView, 40, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    private void initData() {
        sp = new SpUtil(this);
        uid = sp.getStringValue("com.pelbenix.izijia.uid");
        token = sp.getStringValue("com.pelbenix.izijia.auth");
        // Passing the still-null field makes setPresenter create a FollowPresenter, which getData
        // below and the RxBus handler both need.
        setPresenter(mFollowPresenter);
        // Dismissed in showFinish, which the presenter calls on both success and error.
        showProgressDialog("", "正在加载关注列表...");
        getData(REFRESH);
    }


    private void initRxBus() {
        mObservable = RxBus.getInstance().register(FOLLOW_USER);
        mObservable.subscribe(new Consumer<FollowBO>() {
            @Override
            public void accept(FollowBO followBO) throws Exception {
                // The event's flag selects the request: true sends follow for getFollow_who, false
                // sends unFollow; the presenter answers with a toast callback only when the server
                // reports success.
                if (followBO.isFollow()) {
                    mFollowPresenter.follow(uid, followBO.getFollow_who(), token);
                } else {
                    mFollowPresenter.unFollow(uid, followBO.getFollow_who(), token);
                }


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mObservable != null) {
            RxBus.getInstance().unregister(FOLLOW_USER, mObservable);
        }
    }


    @Override
    public void onRefresh() {
        // Disabling the layout while loading stops a second pull from starting another refresh;
        // showFinish turns it back on.
        setSwipeRefreshLoadingState();
        getData(REFRESH);
    }

    /**
     * The adapter and list are handed over so the presenter can clear and append rows itself;
     * method is REFRESH or LOADMORE.
     */
    private void getData(String method) {
        mFollowPresenter.loadFollowData(this, method, mFollowAdapter, recyclerView, uid, tuid, token);
    }


    private void setSwipeRefreshLoadingState() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            refreshLayout.setEnabled(false);
        }
    }

    private void setSwipeRefreshLoadedState() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }

    @Override
    public void setPresenter(FollowContract.Presenter presenter) {
        // A presenter is created only when the argument is null; a non-null argument is not
        // stored.
        if (presenter == null) {
            mFollowPresenter = new FollowPresenter(this);
        }
    }

    @Override
    public void showFollowSuccess() {
        ToastUtil.getInstance(this).getShortToast("关注成功");
    }

    @Override
    public void showunFollowSuccess() {
        ToastUtil.getInstance(this).getShortToast("取消关注成功");
    }


    @Override
    public void showFinish() {
        dismissProgressDialog();
        setSwipeRefreshLoadedState();
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
    }

    @Override
    public void showSuccess(boolean isLast) {
        mLastPage = isLast;
    }


}
