/*
 * Shows a paged, pull-to-refresh list of tour-map items and reloads it when filter, refresh or
 * like events arrive through RxBus. onCreateView finds the views first, then iniData reads stored
 * ids and arguments, picks the layout, registers the RxBus subscriptions and asks the presenter
 * for page one. Every later load goes through the same presenter call: resume with an empty list,
 * pull-down, scrolling to the end, a tag or destination change, or a posted refresh. Each load
 * sends the current tagType with underscores removed, desType, uid and uuid. The presenter fills
 * the adapter itself and then calls showSuccess and showFinish; the five subscriptions are dropped
 * again in onDestroy.
 */
package com.pelbenix.izijia.microdrive.tourmap;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.activity.MicroDesActivity;
import com.pelbenix.izijia.microdrive.activity.MicroTagActivity;
import com.pelbenix.izijia.microdrive.adapter.TourMapAdapter;
import com.pelbenix.izijia.microdrive.bean.TourMapBO;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.microdrive.utils.SpacesItemDecoration;
import com.pelbenix.izijia.microdrive.view.LoadingFooter;
import com.pelbenix.izijia.microdrive.view.RecyclerViewOnScrollListener;
import com.pelbenix.izijia.microdrive.view.RecyclerViewStateUtils;
import com.pelbenix.izijia.utils.ToastUtil;
import com.froyo.commonjar.utils.SpUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class TourMapFragment extends Fragment implements TourMapContract.View, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    public static final String TAG_TYPE = "TAG_TYPE";
    public static final String DES_TYPE = "DES_TYPE";
    /**
     * Doubles as an RxBus key and as the action string the presenter compares against to restart
     * at page one.
     */
    public static final String REFRESH = "refresh";
    public static final String LOADMORE = "loadMore";
    public static final String DIAN_ZAN = "DIAN_ZAN";
    public static final String DIAN_ZAN_RESPONSE = "DIAN_ZAN_RESPONSE";

    /**
     * Set by showSuccess; once true, the scroll listener shows the end footer instead of
     * requesting another page.
     */
    private boolean mLastPage = false;
    private TourMapContract.Presenter mPresenter;
    private TourMapAdapter tourMapAdapter;
    private ProgressDialog progressDialog;

    /**
     * Kept exactly as received from the tag event, underscores included; every request and the
     * label use a copy with underscores stripped, so "a_b" is sent as "ab".
     */
    private String tagType = "";
    private String desType = "";

    /**
     * Stays empty unless the "from" argument is non-empty; a non-empty value switches the list to
     * one column, hides the filter bar and is sent with every request.
     */
    private String uid = "";
    private String uuid = "";
    private String from = "";

    private Observable<String> mTagObservable;
    private Observable<String> mDesObservable;
    private Observable<String> mRefreshObservable;
    private Observable<TourMapBO> mDianZanObservable;
    private Observable<TourMapBO> mDianZanResponseObservable;

    private SpUtil sp;
    private String token;
    private LinearLayout topTypeLayout;

    private LinearLayout imageType, locationType;//顶部两个切换条目

    private TextView imageTypeText, locationTypeText;//顶部切换text

    protected View rootView;
    /**
     * Set only by the RxBus refresh event; it makes showFinish schedule a delayed redraw through
     * handler.
     */
    private boolean isRefresh = false;
    private mHandler handler = new mHandler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tour_map_layout, null, false);
        // initView must run first, because iniData uses recyclerView, refreshLayout and
        // topTypeLayout.
        initView();
        iniData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page one only while the adapter holds no items, for example after an earlier
        // load returned nothing; a filled list is kept as it is.
        if (tourMapAdapter != null && tourMapAdapter.getAllData().size() == 0) {
            mPresenter.loadTourMapData(getActivity(), REFRESH, tourMapAdapter, recyclerView, tagType.replace("_", ""), desType, uid, uuid);
        }
    }

    protected void iniData() {
        sp = new SpUtil(getActivity());
        // uuid holds the value stored under the uid preference key, so the viewer's own id is sent
        // as "uuid" while the field uid names the user whose items are listed.
        uuid = sp.getStringValue("com.pelbenix.izijia.uid");
        token = sp.getStringValue("com.pelbenix.izijia.auth");

        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getString("from", "");
            // A non-empty "from" limits the list to that user and hides both filter buttons.
            if (!TextUtils.isEmpty(from)) {
                uid = from;
                topTypeLayout.setVisibility(View.GONE);
            }
        }

        tourMapAdapter = new TourMapAdapter(getActivity(), uid);
        // With no uid the items fill a two-column vertical staggered grid with 8 px padding;
        // otherwise a single-column list is used. Both layouts get 8 px item spacing.
        if (TextUtils.isEmpty(uid)) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setPadding(8, 8, 8, 8);
            recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        }

        recyclerView.setAdapter(tourMapAdapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        recyclerView.addOnScrollListener(mOnScrollListener);

        // setPresenter ignores its argument and creates the presenter only while mPresenter is
        // null, so it has to run before the load on the next line.
        setPresenter(mPresenter);
        mPresenter.loadTourMapData(getActivity(), REFRESH, tourMapAdapter, recyclerView, tagType.replace("_", ""), desType, uid, uuid);

        // Drops any subscription left from an earlier iniData on this same fragment instance, so
        // one event never triggers two loads.
        if (mTagObservable != null) {
            RxBus.getInstance().unregister(TAG_TYPE, mTagObservable);
        }
        mTagObservable = RxBus.getInstance().register(TAG_TYPE);
        mTagObservable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // The raw tag is stored before loading so that later page and refresh requests
                // keep using it; an empty tag means no filter and shows "不限".
                tagType = s;
                String tag = tagType.replace("_", "");
                showProgressDialog("", "正在加载数据...");
                mPresenter.loadTourMapData(getActivity(), REFRESH, tourMapAdapter, recyclerView, tag, desType, uid, uuid);
                if (!TextUtils.isEmpty(tagType)) {
                    imageTypeText.setText("图片分类:" + tag);
                } else {
                    imageTypeText.setText("图片分类:不限");
                }
            }
        });

        if (mDesObservable != null) {
            RxBus.getInstance().unregister(DES_TYPE, mDesObservable);
        }
        mDesObservable = RxBus.getInstance().register(DES_TYPE);
        mDesObservable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // The label is updated before the reload. An empty destination means no filter.
                desType = s;
                if (!TextUtils.isEmpty(desType)) {
                    locationTypeText.setText("目的地:" + desType);
                } else {
                    locationTypeText.setText("目的地:不限");
                }
                String tag = tagType.replace("_", "");
                showProgressDialog("", "正在加载数据...");
                mPresenter.loadTourMapData(getActivity(), REFRESH, tourMapAdapter, recyclerView, tag, desType, uid, uuid);
            }
        });

        if (mDianZanObservable != null) {
            RxBus.getInstance().unregister(DIAN_ZAN, mDianZanObservable);
        }
        mDianZanObservable = RxBus.getInstance().register(DIAN_ZAN);
        mDianZanObservable.subscribe(new Consumer<TourMapBO>() {
            @Override
            public void accept(TourMapBO tourMapBO) throws Exception {
                // A null item is ignored. The uid and token are re-read from preferences at event
                // time and shadow the fields, so the like uses whatever is stored when the event
                // arrives.
                if (tourMapBO != null) {
                    String uid = sp.getStringValue("com.pelbenix.izijia.uid");
                    String token = sp.getStringValue("com.pelbenix.izijia.auth");
                    mPresenter.dianZan(getActivity(), tourMapBO, uid, token);
                }
            }
        });

        if (mRefreshObservable != null) {
            RxBus.getInstance().unregister(REFRESH, mRefreshObservable);
        }
        mRefreshObservable = RxBus.getInstance().register(REFRESH);
        mRefreshObservable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                showProgressDialog("", "正在加载数据...");
                String tag = tagType.replace("_", "");
                mPresenter.loadTourMapData(getActivity(), REFRESH, tourMapAdapter, recyclerView, tag, desType, uid, uuid);
                // Flags the refresh so that showFinish schedules a second redraw of the list 2
                // seconds after the load ends.
                isRefresh = true;
            }
        });

        if (mDianZanResponseObservable != null) {
            RxBus.getInstance().unregister(DIAN_ZAN_RESPONSE, mDianZanResponseObservable);
        }
        mDianZanResponseObservable = RxBus.getInstance().register(DIAN_ZAN_RESPONSE);
        mDianZanResponseObservable.subscribe(new Consumer<TourMapBO>() {
            @Override
            public void accept(TourMapBO tourMapBO) throws Exception {
                // Finds the first item with the same itemid and replaces it with the answered
                // copy, whose like flag is already flipped. If no item matches, the list stays
                // unchanged.
                if (tourMapBO != null) {
                    L.m("tourMapBO : " + tourMapBO.toString());
                    for (int i = 0; i < tourMapAdapter.getAllData().size(); i++) {
                        if (tourMapAdapter.getAllData().get(i).getItemid().equals(tourMapBO.getItemid())) {
                            tourMapAdapter.getAllData().set(i, tourMapBO);
                            tourMapAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters all five subscriptions so that RxBus stops calling into a destroyed
        // fragment.
        if (mTagObservable != null) {
            RxBus.getInstance().unregister(TAG_TYPE, mTagObservable);
        }
        if (mDesObservable != null) {
            RxBus.getInstance().unregister(DES_TYPE, mDesObservable);
        }

        if (mRefreshObservable != null) {
            RxBus.getInstance().unregister(REFRESH, mRefreshObservable);
        }
        if (mDianZanObservable != null) {
            RxBus.getInstance().unregister(DIAN_ZAN, mDianZanObservable);
        }
        if (mDianZanResponseObservable != null) {
            RxBus.getInstance().unregister(DIAN_ZAN_RESPONSE, mDianZanResponseObservable);
        }
    }

    //页面初始化
    protected void initView() {
        refreshLayout = rootView.findViewById(R.id.refresh_layout_tour_map);
        recyclerView = rootView.findViewById(R.id.recycler_view_tour_map);
        imageType = rootView.findViewById(R.id.tout_map_image_type);
        imageType.setOnClickListener(this);
        locationType = rootView.findViewById(R.id.tout_map_location_type);
        locationType.setOnClickListener(this);
        imageTypeText = rootView.findViewById(R.id.tout_map_image_type_text);
        locationTypeText = rootView.findViewById(R.id.tout_map_location_type_text);
        topTypeLayout = rootView.findViewById(R.id.top_type_layout_id);
    }

    @Override
    public void setPresenter(TourMapContract.Presenter presenter) {
        if (mPresenter == null) {
            mPresenter = new TourMapPresenter(this);
        }
    }

    /****请求数据********************************************************************/
    /**
     * 具体的获取数据的方法
     *
     * @param action
     */
    private void getRecordData(String action) {
        // Loads with whatever tag and destination are current, so scrolling for more stays on the
        // active filters. The dialog is opened only if none is already showing.
        String tag = tagType.replace("_", "");
        mPresenter.loadTourMapData(getActivity(), action, tourMapAdapter, recyclerView, tag, desType, uid, uuid);
        showProgressDialog("", "正在加载数据...");
    }

    /**
     * 下拉刷新数据获取
     */
    @Override
    public void onRefresh() {
        // Disables the swipe gesture until showFinish re-enables it, so a pull during a running
        // load starts no second request.
        setSwipeRefreshLoadingState();
        getRecordData(REFRESH);
    }

    /**
     * 设置下拉刷新为不可用的状态，并显示加载动画
     */
    private void setSwipeRefreshLoadingState() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            // 防止多次重复刷新
            refreshLayout.setEnabled(false);
        }
    }

    /**
     * 隐藏加载动画，并恢复下拉刷新
     */
    private void setSwipeRefreshLoadedState() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }

    /**********接口成功失败方法********************************************************************/
    @Override
    public void showSuccess(boolean is_last) {
        // Only records whether the last page is reached and redraws; the presenter has already put
        // the rows into the adapter.
        mLastPage = is_last;
        tourMapAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFinish() {
        // Reached after every answer, whatever its result code, and after a failed request.
        dismissProgressDialog();
        setSwipeRefreshLoadedState();
        // Resets the footer from Loading so that the scroll listener accepts the next load-more.
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
        if (isRefresh) {
            // Posts message 0 after 2000 ms; mHandler then redraws the adapter once and clears
            // isRefresh.
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    public void showErr() {

    }

    @Override
    public void showDianZanSuccess(boolean doSupport) {
        if (doSupport) {
            ToastUtil.getInstance(getActivity()).getShortToast("点赞成功");
        } else {
            ToastUtil.getInstance(getActivity()).getShortToast("取消点赞成功");
        }
    }


    /**
     * 实现点击事件
     */
    @Override
    public void onClick(View v) {
        // Each picker screen gets the current filter value as an extra. This fragment only changes
        // its filters through the TAG_TYPE and DES_TYPE events.
        switch (v.getId()) {
            case R.id.tout_map_image_type:
                //切换图片分类
                Intent intent = new Intent(getActivity(), MicroTagActivity.class);
                intent.putExtra("tagType", tagType);
                getActivity().startActivity(intent);
                break;
            case R.id.tout_map_location_type:
                //切换目的地
                Intent intent1 = new Intent(getActivity(), MicroDesActivity.class);
                intent1.putExtra("desType", desType);
                getActivity().startActivity(intent1);
                break;
        }
    }


    /**
     * Called when the list is scrolled to its end. A footer already in Loading state means a page
     * request is still running, so the call returns without starting another.
     */
    private RecyclerViewOnScrollListener mOnScrollListener = new RecyclerViewOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            if (state == LoadingFooter.State.Loading) {
                return;
            }

            // Before the last page, a loading footer is shown and the next page is requested.
            // After the last page, only the end footer is shown.
            if (!mLastPage) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 40, LoadingFooter.State.Loading, null);
                getRecordData(LOADMORE);
            } else {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 40, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    /**
     * At most one dialog exists at a time, so overlapping loads share it. The dialog is
     * indeterminate and cannot be cancelled by the user, so it stays until showFinish dismisses
     * it.
     */
    protected void showProgressDialog(String strTitle, String strMessage) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), strTitle, strMessage, true, false);
        }
    }


    /**
     * Clears the reference after dismissing, so the next showProgressDialog creates a new dialog.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Redraws only if isRefresh is still set, then clears the flag, so one refresh causes at most
     * one delayed redraw.
     */
    private class mHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isRefresh) {
                isRefresh = false;
                tourMapAdapter.notifyDataSetChanged();
            }
        }
    }
}
