/*
 * Shows the notification tab as a swipe-to-refresh list backed by its own MessagePresenter, which
 * this fragment creates for itself. It loads page 1 when the view is created and on each pull, and
 * loads the next page when the scroll listener reaches the end. The presenter reads and writes the
 * static pageNum and reports back through showFinish, which resets the spinner and footer. It also
 * calls showSuccess, which records whether the last page was reached, so further scrolling shows
 * the end footer instead of sending another request.
 */
package com.pelbenix.izijia.microdrive.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.adapter.NotificationMessageAdapter;
import com.pelbenix.izijia.microdrive.utils.SpacesItemDecoration;
import com.pelbenix.izijia.microdrive.view.LoadingFooter;
import com.pelbenix.izijia.microdrive.view.RecyclerViewOnScrollListener;
import com.pelbenix.izijia.microdrive.view.RecyclerViewStateUtils;

public class NotificationMessageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        MessageContract.View {

    protected View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private NotificationMessageAdapter notificationMessageAdapter;
    private MessageContract.Presenter mPresenter;
    /**
     * Set only by showSuccess for type "4"; while true, scrolling to the end shows the end footer
     * instead of loading.
     */
    private boolean mLastPage = false;

    public final static String REFRESH = "refresh";
    public final static String LOADMORE = "loadMore";
    /**
     * Static, so every instance of this class shares it, and MessagePresenter writes it directly;
     * it stays 0 until the first refresh sets it to 1.
     */
    public static int pageNum;

    /**
     * The Loading footer state blocks repeat requests while a page is in flight; showFinish sets
     * it back to Normal.
     */
    private RecyclerViewOnScrollListener mOnScrollListener = new RecyclerViewOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);

            if (state != LoadingFooter.State.Loading) {

                if (!mLastPage) {
                    L.m("LOADMORE");
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 40, LoadingFooter.State.Loading, null);
                    mPresenter.loadNotificationMsg(getActivity(), LOADMORE, notificationMessageAdapter);
                } else {
                    L.m("LOADMORE   000 ");
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 40, LoadingFooter.State.TheEnd, null);
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_center_layout, null, false);
        // Must run before iniData, which uses the recycler and refresh views found here.
        initView();
        iniData();
        return rootView;
    }

    private void iniData() {
        notificationMessageAdapter = new NotificationMessageAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Padding values are raw pixels, not dp.
        recyclerView.setPadding(8, 8, 8, 8);
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        recyclerView.setAdapter(notificationMessageAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
        recyclerView.addOnScrollListener(mOnScrollListener);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // mPresenter is still null here, so this creates a MessagePresenter bound to this
        // fragment; it must come before the load call below.
        setPresenter(mPresenter);
        mPresenter.loadNotificationMsg(getActivity(), REFRESH, notificationMessageAdapter);


    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout_tour_map);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_tour_map);
    }


    @Override
    public void onRefresh() {
        setSwipeRefreshLoadingState();
        mPresenter.loadNotificationMsg(getActivity(), REFRESH, notificationMessageAdapter);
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

    @Override
    public void setPresenter(MessageContract.Presenter presenter) {
        // Only a null argument does anything, and it creates a new presenter; a non-null presenter
        // passed in is not stored.
        if (presenter == null) {
            mPresenter = new MessagePresenter(this);
        }
    }

    @Override
    public void showSuccess(String type, boolean isLast) {
        // Ignores results tagged for the other tabs, since only type "4" belongs to this list.
        if ("4".equals(type)) {
            mLastPage = isLast;
        }
    }

    @Override
    public void showFinish(String type) {
        // Runs on every response, success or error, and for any type, so the spinner and footer
        // always return to their idle state.
        setSwipeRefreshLoadedState();
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
    }

}
