/*
 * Shows a paged list of travel notes with pull-to-refresh and load-more on scroll. onCreateView
 * inflates the layout, looks up the views, builds the adapter and list, and asks the presenter for
 * the first page. The presenter sends the request and fills the adapter itself. It then calls back
 * showFinish, which resets the spinner, dialog and footer, and showSuccess, which records whether
 * the last page has arrived. The scroll listener reads that flag to choose between loading another
 * page and showing the end footer. Two bus subscriptions forward view clicks to the presenter and
 * reload on a refresh event, and onDestroyView unregisters both.
 */
package com.pelbenix.izijia.microdrive.travelnotes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.adapter.ActivitiesAdapter;
import com.pelbenix.izijia.microdrive.adapter.TravelNoteAdapter;
import com.pelbenix.izijia.microdrive.base.BaseFragment;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.microdrive.utils.SpacesItemDecoration;
import com.pelbenix.izijia.microdrive.view.LoadingFooter;
import com.pelbenix.izijia.microdrive.view.RecyclerViewOnScrollListener;
import com.pelbenix.izijia.microdrive.view.RecyclerViewStateUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class TravelNotesFragment extends BaseFragment implements TravelNotesConstract.View, SwipeRefreshLayout.OnRefreshListener {

    protected View rootView;

    /**
     * These strings go to the presenter as the method name. The presenter compares against the
     * literal "refresh" to reset its page counter, so REFRESH must keep that value. REFRESH is
     * also the bus tag that triggers a reload.
     */
    public static final String REFRESH = "refresh";
    public static final String LOADMORE = "loadMore";
    public static final String VIEW_TRAVEL_CLICK = "VIEW_TRAVEL_CLICK";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TravelNoteAdapter travelNoteAdapter;


    /**
     * Written only by showSuccess. It stays false until a response reports the last page, so
     * scrolling keeps asking for more pages.
     */
    private boolean mLastPage = false;

    /**
     * uid stays empty unless the "from" argument is non-empty, in which case uid takes that value.
     * The presenter adds a uid parameter only when uid is non-empty.
     */
    private String from = "";
    private String uid = "";
    /**
     * Last adapter position reported through the click listener; it stays -1 until an item is
     * clicked.
     */
    public int position = -1;

    protected TravelNotesConstract.Presenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_travel_note_layout, null, false);
        // initView must run first because iniData uses recyclerView and refreshLayout.
        initView();
        iniData();
        return rootView;
    }

    private Observable<String> mViewClickObservable;
    private Observable<String> mRefreshObservable;



    private void iniData() {

        // On a new fragment mPresenter is still null, so setPresenter creates a
        // TravelNotesPresenter bound to this view.
        setPresenter(mPresenter);

        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getString("from", "");
            if (!TextUtils.isEmpty(from)){
                uid=from;//我发布的
            }
        }

        travelNoteAdapter = new TravelNoteAdapter(getActivity(), uid);

        travelNoteAdapter.setOnAdapterClickPositionListener(new ActivitiesAdapter.OnAdapterClickPositionListener() {
            @Override
            public void OnAdapterClickPositionListener(int currentPosition) {
                position = currentPosition;
            }

        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        recyclerView.setAdapter(travelNoteAdapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
        recyclerView.addOnScrollListener(mOnScrollListener);

        // The first page is requested before the bus subscriptions below are registered.
        getData(REFRESH);

        mViewClickObservable = RxBus.getInstance().register(VIEW_TRAVEL_CLICK);
        mViewClickObservable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String reply) throws Exception {
                mPresenter.viewClick(reply);
            }
        });

        // Any post on the REFRESH tag reloads from page one.
        mRefreshObservable = RxBus.getInstance().register(REFRESH);
        mRefreshObservable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String string) throws Exception {
                getData(REFRESH);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (travelNoteAdapter != null) {
            // On resume the list is requested again only when it holds no items, for instance
            // after an earlier request returned nothing.
            if (travelNoteAdapter.getAllData().size() == 0) {
                getData(REFRESH);
            }
        }
    }


    @Override
    public void onDestroyView() {
        if (mViewClickObservable != null) {
            RxBus.getInstance().unregister(VIEW_TRAVEL_CLICK, mViewClickObservable);
        }
        if (mRefreshObservable != null) {
            RxBus.getInstance().unregister(REFRESH, mRefreshObservable);
        }
        travelNoteAdapter.unregister();
        super.onDestroyView();
    }

    private void getData(String method) {
        // The presenter writes items straight into the adapter. This view only receives the
        // showFinish and showSuccess callbacks. The progress dialog appears only for load-more,
        // because a refresh already shows the swipe spinner.
        mPresenter.loadTravelNote(getActivity(), method, uid, travelNoteAdapter, recyclerView);
        if (LOADMORE.equals(method)) {
            showProgressDialog("", "正在加载数据...");
        }
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout_travel_note);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_travel_note);
    }


    @Override
    public void setPresenter(TravelNotesConstract.Presenter presenter) {
        if (null == presenter) {
            mPresenter = new TravelNotesPresenter(this);
        }
    }

    @Override
    public void showSuccess(boolean isLastPage) {
        // isLastPage is true once the page just received reaches the server's page count.
        mLastPage = isLastPage;
    }

    @Override
    public void showFinish() {
        // The presenter calls this on every response, before parsing, so the spinner, dialog and
        // footer reset even when the request fails or result is not 0.
        dismissProgressDialog();
        setSwipeRefreshLoadedState();
        RecyclerViewStateUtils.setFooterViewState(recyclerView,
                LoadingFooter.State.Normal);
    }

    /**
     * 停止刷新
     */
    private void setSwipeRefreshLoadedState() {
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onRefresh() {
        // The layout is disabled while loading, so a second pull cannot start a parallel refresh.
        // showFinish enables it again.
        setSwipeRefreshLoadingState();
        getData(REFRESH);
    }

    /**
     * 设置加载状态
     */
    private void setSwipeRefreshLoadingState() {
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(true);
            refreshLayout.setEnabled(false);
        }
    }

    /**
     * Runs when the list scrolls near its end. A footer already in the Loading state means a
     * request is in flight, so the listener returns instead of asking for the same page twice.
     * showFinish resets the footer to Normal after each response.
     */
    private RecyclerViewOnScrollListener mOnScrollListener = new RecyclerViewOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            if (state == LoadingFooter.State.Loading) {
                return;
            }
            if (!mLastPage) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 40,
                        LoadingFooter.State.Loading,
                        null);
                getData(LOADMORE);
            } else {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 40,
                        LoadingFooter.State.TheEnd,
                        null);
            }
        }
    };
}
