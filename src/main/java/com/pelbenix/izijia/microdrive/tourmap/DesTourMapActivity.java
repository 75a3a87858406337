/*
 * Shows tour-map items for one tag or city in a two-column staggered grid, with pull-to-refresh
 * and load-more on scroll. onCreate registers the activity with AppManager, then initView finds
 * the views and subscribes to TAG_CLICK events on RxBus. initData then reads the intent extras,
 * chooses whether the title is sent as a city or a tag, configures the grid and requests the first
 * page. A TAG_CLICK event replaces uid, title and type and reloads from page 1.
 * DesTourMapPresenter reports through showSuccess and showFinish, and the bus registration is
 * released in onDestroy.
 */
package com.pelbenix.izijia.microdrive.tourmap;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.adapter.TourMapAdapter;
import com.pelbenix.izijia.microdrive.base.BaseActivity;
import com.pelbenix.izijia.microdrive.utils.AppManager;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.microdrive.utils.SpacesItemDecoration;
import com.pelbenix.izijia.microdrive.view.LoadingFooter;
import com.pelbenix.izijia.microdrive.view.RecyclerViewOnScrollListener;
import com.pelbenix.izijia.microdrive.view.RecyclerViewStateUtils;
import com.froyo.commonjar.utils.SpUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class DesTourMapActivity extends BaseActivity implements DesTourMapContract.View, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private TourMapAdapter tourMapAdapter;

    private DesTourMapPresenter desTourMapPresenter;
    private SpUtil sp;
    private String token;

    private boolean mLastPage = false;

    private String title;

    public static final String REFRESH = "refresh";
    public static final String LOADMORE = "loadMore";
    private String uid = "";
    private String uuid = "";
    private String city = "";
    /**
     * Used by the presenter as the POST parameter name for the title: "city" when the title equals
     * the intent's city, otherwise "tags".
     */
    private String type = "tags";

    public static final String TAG_CLICK = "TAG_CLICK";

    private TextView mTitleView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_des_tour_map_layout);

        AppManager app = AppManager.getAppManager();
        app.addActivity(this);

        initView();
        initData();

    }

    private void initData() {
        Intent intent = getIntent();
        // The title extra must be present, because title.equals(city) below dereferences it.
        uid = intent.getStringExtra("uid");
        title = intent.getStringExtra("title");
        city = intent.getStringExtra("city");
        // For example, title "A" with city "A" gives type "city" and the request sends city=A;
        // title "B" keeps "tags" and sends tags=B.
        if(title.equals(city)){
            type = "city";
        }
        sp = new SpUtil(this);
        uuid = sp.getStringValue("com.pelbenix.izijia.uid");
        token = sp.getStringValue("com.pelbenix.izijia.auth");

        mTitleView.setText(title+"");
        tourMapAdapter = new TourMapAdapter(this, "");


        // Two vertical columns; items keep their own heights instead of being aligned by row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setPadding(8, 8, 8, 8);
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        recyclerView.setAdapter(tourMapAdapter);
        refreshLayout.setOnRefreshListener(DesTourMapActivity.this);
        refreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);

        recyclerView.addOnScrollListener(mOnScrollListener);

        // desTourMapPresenter is still null, so this creates the presenter; it must precede
        // getData, which dereferences it.
        setPresenter(desTourMapPresenter);
        getData(REFRESH);

    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout_tour_map);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_tour_map);
        mTitleView = (TextView) findViewById(R.id.user_center_title);
        // initData has not read the intent yet, so title is still null here and the visible title
        // is set again in initData.
        mTitleView.setText(title);
        findViewById(R.id.micro_tag_back_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DesTourMapActivity.this.finish();
            }
        });
        // The subscription stays live until onDestroy unregisters this observable.
        mTagClickObservable = RxBus.getInstance().register(TAG_CLICK);
        mTagClickObservable.subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> list) throws Exception {
                L.m("list  : " + list.toString());
                // The event list must hold at least two entries, [uid, title]. For example,
                // ["5","A"] with intent city "A" sets type "city" before reloading.
                uid = list.get(0);
                title = list.get(1);
                type = title.equals(city) ? "city" : "tags";
                // REFRESH makes the presenter restart at page 1, and the title view is updated
                // after the request is sent.
                getData(REFRESH);
                mTitleView.setText(title);
            }
        });
    }

    /**
     * A presenter is created only when null is passed; a non-null argument is ignored.
     */
    @Override
    public void setPresenter(DesTourMapContract.Presenter presenter) {
        if (presenter == null) {
            desTourMapPresenter = new DesTourMapPresenter(this);
        }
    }

    /**
     * Stored for the scroll listener, which checks it before starting another page.
     */
    @Override
    public void showSuccess(boolean isLast) {
        this.mLastPage = isLast;
    }

    /**
     * Called by the presenter after every response, so the dialog, swipe spinner and Loading
     * footer are all reset even when parsing fails.
     */
    @Override
    public void showFinish() {
        dismissProgressDialog();
        setSwipeRefreshLoadedState();
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);

    }

    @Override
    public void onRefresh() {
        setSwipeRefreshLoadingState();
        // 刷新数据
        getData(REFRESH);
    }


    private void getData(String way) {
        // The request is only queued here, so its asynchronous showFinish runs after the dialog
        // shown below; any earlier dialog is dismissed first so only one is shown.
        desTourMapPresenter.loadTourMapData(this, way, tourMapAdapter, recyclerView, title, uid, uuid, type);
        dismissProgressDialog();
        showProgressDialog("", "正在加载数据...");


    }


    private void setSwipeRefreshLoadingState() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            // 防止多次重复刷新
            refreshLayout.setEnabled(false);
        }
    }

    private void setSwipeRefreshLoadedState() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }


    private RecyclerViewOnScrollListener mOnScrollListener = new RecyclerViewOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            // A Loading footer means a page request is in flight, so scrolling to the end again
            // starts nothing.
            if (state == LoadingFooter.State.Loading) {

            } else {
                if (!mLastPage) {
                    RecyclerViewStateUtils.setFooterViewState(DesTourMapActivity.this, recyclerView, 40, LoadingFooter.State.Loading, null);
                    getData(LOADMORE);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(DesTourMapActivity.this, recyclerView, 40, LoadingFooter.State.TheEnd, null);
                }

            }
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Assigned in initView; it stays null if initView never reached the register call.
     */
    private Observable<List<String>> mTagClickObservable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when the register call in initView ran, releasing this activity's
        // TAG_CLICK subscription.
        if (mTagClickObservable != null)
            RxBus.getInstance().unregister(TAG_CLICK, mTagClickObservable);

    }
}
