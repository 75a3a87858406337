/*
 * Shows a pull-to-refresh list of activity messages that loads more pages as the user scrolls,
 * with a MessagePresenter filling the adapter itself. onCreateView finds the views, wires the
 * adapter, decorations and listeners, then asks for the first page with REFRESH. A swipe asks
 * again with REFRESH, and reaching the end of the list asks with LOADMORE unless the last-page
 * flag is set. The presenter reports back through showSuccess, which updates that flag only for
 * type "3", and showFinish, which restores the refresh control and the footer.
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
import com.pelbenix.izijia.microdrive.adapter.ActivityMessageAdapter;
import com.pelbenix.izijia.microdrive.utils.SpacesItemDecoration;
import com.pelbenix.izijia.microdrive.view.LoadingFooter;
import com.pelbenix.izijia.microdrive.view.RecyclerViewOnScrollListener;
import com.pelbenix.izijia.microdrive.view.RecyclerViewStateUtils;

public class ActivityMessageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, MessageContract.View {


    protected View rootView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ActivityMessageAdapter activityMessageAdapter;
    public static int pageNum;
    /**
     * Passed as the mode string to the presenter: REFRESH on first load and on swipe, LOADMORE
     * from the scroll listener.
     */
    public static final String REFRESH = "refresh";
    public static final String LOADMORE = "loadMore";
    /**
     * Set only by showSuccess for type "3"; while true, reaching the end shows the TheEnd footer
     * instead of sending a request.
     */
    private boolean mLastPage = false;
    private MessageContract.Presenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_center_layout, null, false);
        // initView must run first, because iniData uses refreshLayout and recyclerView straight
        // away.
        initView();
        iniData();
        return rootView;
    }

    private void iniData() {
        activityMessageAdapter = new ActivityMessageAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // setPadding takes raw pixels, so this is 8 px on each side, not 8 dp.
        recyclerView.setPadding(8, 8, 8, 8);
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        recyclerView.setAdapter(activityMessageAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        recyclerView.addOnScrollListener(mOnScrollListener);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
        // On first creation mPresenter is still null, so this builds a MessagePresenter bound to
        // this fragment; getData below would throw without it.
        setPresenter(mPresenter);
        getData(REFRESH);
    }

    /**
     * The presenter receives the adapter and fills it itself, so this fragment never touches the
     * list data.
     */
    private void getData(String method) {
        mPresenter.loadActivityMsg(getActivity(), method, activityMessageAdapter);
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout_tour_map);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_tour_map);
    }

    @Override
    public void onRefresh() {
        // Disabling the layout stops a second pull from starting another REFRESH until showFinish
        // re-enables it.
        setSwipeRefreshLoadingState();
        getData(REFRESH);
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
    public void setPresenter(MessageContract.Presenter presenter) {
        // Only a null argument has an effect, and it creates a new presenter; a non-null argument
        // is ignored and not stored.
        if (presenter == null) {
            mPresenter = new MessagePresenter(this);
        }
    }

    @Override
    public void showSuccess(String type, boolean isLast) {
        // Only type "3" changes the flag; callbacks with any other type leave it as it was.
        if ("3".equals(type)) {
            mLastPage = isLast;
        }
    }

    @Override
    public void showFinish(String type) {
        // No type check here, so every finish callback re-enables the swipe control and resets the
        // footer to Normal, which reopens the scroll guard below.
        setSwipeRefreshLoadedState();
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
    }

    private RecyclerViewOnScrollListener mOnScrollListener = new RecyclerViewOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            // A Loading footer means a LOADMORE request is still pending. Returning here stops
            // repeated end-of-list callbacks from sending duplicate requests.
            if (state == LoadingFooter.State.Loading) {
                return;
            }
            if (!mLastPage) {
                L.m("LOADMORE");
                // Setting the footer to Loading shows progress and also arms the guard above until
                // showFinish sets it back to Normal.
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 40, LoadingFooter.State.Loading, null);
                getData(LOADMORE);
            } else {
                L.m("LOADMORE   000 ");
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 40, LoadingFooter.State.TheEnd, null);
            }
        }
    };
}
