/*
 * Shows a paged list of activities with pull-to-refresh and load-more on scroll, driven by an
 * ActivitiesPresenter that calls back showSuccess with a last-page flag and showFinish when a
 * request ends. onCreateView must run setPresenter, then initView, then initData, because initData
 * uses the views that initView finds. The first load happens in onResume, only while the adapter
 * is empty. Later loads come from a swipe or from reaching the list end, and the list end only
 * shows the end footer once the last page is reported. A non-empty "from" argument becomes the uid
 * filter and hides the top type bar.
 */
package com.pelbenix.izijia.microdrive.avtivities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.adapter.ActivitiesAdapter;
import com.pelbenix.izijia.microdrive.base.BaseFragment;
import com.pelbenix.izijia.microdrive.utils.SpacesItemDecoration;
import com.pelbenix.izijia.microdrive.view.LoadingFooter;
import com.pelbenix.izijia.microdrive.view.MarqueeTextView;
import com.pelbenix.izijia.microdrive.view.RecyclerViewOnScrollListener;
import com.pelbenix.izijia.microdrive.view.RecyclerViewStateUtils;
import com.pelbenix.izijia.microdrive.view.ReliefDialog;
import com.froyo.commonjar.utils.SpUtil;

public class ActivitiesFragment extends BaseFragment implements ActivitiesContract.View, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    public static final String VIEW_ACTIVITY_CLICK = "VIEW_ACTIVITY_CLICK";
    private View view;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout warnLayout;
    private LinearLayout topTypeLayout;
    public static final String LOADMORE = "loadMore";
    public static final String REFRESH = "refresh";
    private MarqueeTextView marqueeTextView;
    private ActivitiesPresenter activitiesPresenter;
    private boolean mLastPage = false;
    private ActivitiesAdapter activitiesAdapter;
    /**
     * Empty unless the "from" argument is set; passed to the adapter and as the presenter's uid
     * filter.
     */
    private String uid = "";
    /**
     * uuid and token are read from shared preferences in initData and are kept apart from uid.
     */
    private String uuid = "";
    private SpUtil sp;
    private String from = "";
    private String token;
    private String chufa;
    private String jinqi;
    private String mudi;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_activity_layout, null, false);
        // The field is still null on the first call, so setPresenter creates the presenter; on a
        // later onCreateView the existing one is kept.
        setPresenter(activitiesPresenter);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        sp = new SpUtil(getActivity());
        uuid = sp.getStringValue("com.pelbenix.izijia.uid");
        token = sp.getStringValue("com.pelbenix.izijia.auth");
        Bundle arguments = getArguments();
        if (arguments != null) {
            from = arguments.getString("from", "");
            // An empty or absent "from" leaves uid empty and keeps the top bar visible.
            if (!TextUtils.isEmpty(from)) {
                uid = from;
                topTypeLayout.setVisibility(View.GONE);
            }
        }
        activitiesAdapter = new ActivitiesAdapter(getActivity(), uid);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        recyclerView.addOnScrollListener(mOnScrollListener);
        recyclerView.setAdapter(activitiesAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        if (!TextUtils.isEmpty(uid)) {

        }
    }

    private void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout_tour_map);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_tour_map);
        topTypeLayout = (LinearLayout) view.findViewById(R.id.top_type_layout_id);
        marqueeTextView = (MarqueeTextView) view.findViewById(R.id.marqueeTextView_id);
        marqueeTextView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while the list is empty, so resuming after the first load does not refetch;
        // this path shows no progress dialog or swipe spinner.
        if (activitiesAdapter != null && activitiesAdapter.getAllData().size() == 0) {
            activitiesPresenter.loadActivitiesData(getActivity(), REFRESH, activitiesAdapter, recyclerView, jinqi, chufa, mudi, uid);
        }
    }

    @Override
    public void setPresenter(ActivitiesContract.Presenter presenter) {
        // Builds a presenter only when given null and ignores a non-null argument, so the field is
        // only ever set here.
        if (presenter == null) {
            activitiesPresenter = new ActivitiesPresenter(this);
        }
    }

    private void getRecordData(String inputType) {
        // The dialog opened here is closed by showFinish, which the presenter calls on both
        // success and network error.
        showProgressDialog("", "正在加载数据...");
        activitiesPresenter.loadActivitiesData(getActivity(), inputType, activitiesAdapter, recyclerView, jinqi, chufa, mudi, uid);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        setSwipeRefreshLoadingState();
        getRecordData("refresh");
    }

    private RecyclerViewOnScrollListener mOnScrollListener = new RecyclerViewOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            //底部Loading...
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            // A footer already in Loading means a page request is in flight, so further scroll
            // events are ignored rather than asking for the next page twice.
            if (state == LoadingFooter.State.Loading) {
                return;
            }
            // mLastPage comes from showSuccess and is false until then, so loading more is allowed
            // before the first response.
            if (!mLastPage) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 40, LoadingFooter.State.Loading, null);
                getRecordData(LOADMORE);
            } else {
                //the end
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 40, LoadingFooter.State.TheEnd, null);
            }

        }
    };

    /**
     * 设置下拉刷新状态
     */
    private void setSwipeRefreshLoadingState() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);

            // 防止多次重复刷新
            refreshLayout.setEnabled(false);
        }
    }

    /**
     * 设置下拉刷新完成状态
     */
    private void setSwipeRefreshLoadedState() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }

    /**
     * @param isLastPage 是否是最后一页
     */
    @Override
    public void showSuccess(boolean isLastPage) {
        // Only this flag changes here; the presenter adds the items to the adapter itself.
        mLastPage = isLastPage;
    }

    @Override
    public void showFinish() {
        // Resets every loading indicator at once, whichever one started the request: the progress
        // dialog, the swipe spinner (re-enabling the gesture) and the footer.
        dismissProgressDialog();
        setSwipeRefreshLoadedState();
        //进行还原 底部View状态
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.marqueeTextView_id:
                ReliefDialog reliefDialog = new ReliefDialog(getActivity());
                reliefDialog.show();
                break;
        }

    }

    @Override
    public void onDestroyView() {
        // The adapter is created in initData during onCreateView, so it is present here;
        // unregister runs before the view is torn down.
        activitiesAdapter.unregister();
        super.onDestroyView();
    }
}
