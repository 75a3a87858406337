/*
 * Shows the personal letter tab as a swipe-to-refresh list backed by its own MessagePresenter. It
 * loads page 1 on creation and on pull, and loads the next page from the scroll listener while a
 * blocking progress dialog is shown. The presenter advances or rolls back the static pageNum and
 * reports back. showFinish resets the spinner and footer, and showSuccess for type "2" stores the
 * last-page flag and closes the dialog.
 */
package com.pelbenix.izijia.microdrive.message;

import android.app.ProgressDialog;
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
import com.pelbenix.izijia.microdrive.adapter.PersonalMessageAdapter;
import com.pelbenix.izijia.microdrive.utils.SpacesItemDecoration;
import com.pelbenix.izijia.microdrive.view.LoadingFooter;
import com.pelbenix.izijia.microdrive.view.RecyclerViewOnScrollListener;
import com.pelbenix.izijia.microdrive.view.RecyclerViewStateUtils;

public class PersonalLetterFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        MessageContract.View {
    protected View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private PersonalMessageAdapter personalMessageAdapter;
    private MessageContract.Presenter mPresenter;
    /**
     * Non-null only while the load-more dialog is open; showProgressDialog creates it and
     * dismissProgressDialog clears it.
     */
    private ProgressDialog progressDialog;

    public final static String REFRESH = "refresh";
    public final static String LOADMORE = "loadMore";
    /**
     * Static, shared by every instance of this class and written directly by MessagePresenter; it
     * is 0 until the first refresh sets it to 1.
     */
    public static int pageNum;

    /**
     * Set from showSuccess for type "2"; when true, reaching the end shows the end footer and
     * sends no request.
     */
    private boolean mLastPage = false;

    /**
     * The footer state check blocks another load while one is running; showFinish returns the
     * footer to Normal.
     */
    private RecyclerViewOnScrollListener mOnScrollListener = new RecyclerViewOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);

            if (state != LoadingFooter.State.Loading) {

                if (!mLastPage) {

                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 40, LoadingFooter.State.Loading, null);
                    // The dialog is opened only on load-more; the refresh paths show the swipe
                    // spinner instead.
                    showProgressDialog("", "正在加载数据");
                    mPresenter.loadPersonalMsg(getActivity(), LOADMORE, personalMessageAdapter);
                } else {

                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 40, LoadingFooter.State.TheEnd, null);
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_center_layout, null, false);
        // Must run before iniData, which uses the views found here.
        initView();
        iniData();
        return rootView;
    }

    private void iniData() {
        personalMessageAdapter = new PersonalMessageAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPadding(8, 8, 8, 8);
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        recyclerView.setAdapter(personalMessageAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
        recyclerView.addOnScrollListener(mOnScrollListener);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Creates the presenter bound to this fragment, since mPresenter is still null; the load
        // call below depends on it.
        setPresenter(mPresenter);
        mPresenter.loadPersonalMsg(getActivity(), REFRESH, personalMessageAdapter);


    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout_tour_map);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_tour_map);
    }


    @Override
    public void onRefresh() {
        setSwipeRefreshLoadingState();
        mPresenter.loadPersonalMsg(getActivity(), REFRESH, personalMessageAdapter);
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
        // Only a null argument does anything; a presenter passed in is not kept.
        if (presenter == null) {
            mPresenter = new MessagePresenter(this);
        }
    }

    @Override
    public void showSuccess(String type, boolean isLast) {
        // Results for other types are ignored, and the dialog is closed here, after a parsed
        // result of 0.
        if ("2".equals(type)) {
            mLastPage = isLast;
            dismissProgressDialog();
        }
    }

    @Override
    public void showFinish(String type) {
        // Called on every response and for any type, so the swipe spinner and footer are reset
        // even when showSuccess never follows.
        setSwipeRefreshLoadedState();
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
    }

    /**
     * Does nothing while a dialog is already open; the dialog is indeterminate and cannot be
     * cancelled by the user.
     */
    protected void showProgressDialog(String strTitle, String strMessage) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), strTitle, strMessage, true, false);
        }
    }

    /**
     * Clears the field after dismissing, so the next load-more opens a fresh dialog.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


}
