/*
 * Shows the interaction-message list in the same refresh-and-page pattern as the activity list,
 * and adds a blocking progress dialog. The first load and each LOADMORE open the dialog, while a
 * swipe refresh shows only the spinner. Presenter callbacks are filtered to type "1": showSuccess
 * stores the last-page flag and closes the dialog, and showFinish restores the controls. The
 * dialog is also closed when the view is destroyed.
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
import com.pelbenix.izijia.microdrive.adapter.InteractionAdapter;
import com.pelbenix.izijia.microdrive.utils.SpacesItemDecoration;
import com.pelbenix.izijia.microdrive.view.LoadingFooter;
import com.pelbenix.izijia.microdrive.view.RecyclerViewOnScrollListener;
import com.pelbenix.izijia.microdrive.view.RecyclerViewStateUtils;

public class InteractionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,MessageContract.View {


    protected View rootView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private InteractionAdapter interactionAdapter;
    public static int pageNum;
    public static final String REFRESH = "refresh";
    public static final String LOADMORE = "loadMore";
    /**
     * Written only by showSuccess for type "1"; once true, the scroll listener shows TheEnd
     * instead of requesting more.
     */
    private boolean mLastPage = false;
    private MessageContract.Presenter mPresenter;
    /**
     * Non-null while a dialog exists; showProgressDialog reuses it and dismissProgressDialog
     * clears it.
     */
    private ProgressDialog progressDialog;//加载进度条



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_center_layout, null, false);
        initView();
        iniData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // A load may still be pending when the view goes away, so the dialog is closed here
        // together with the view.
        dismissProgressDialog();
        super.onDestroyView();
    }

    private void iniData() {
        interactionAdapter = new InteractionAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPadding(8, 8, 8, 8);
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        recyclerView.setAdapter(interactionAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        recyclerView.addOnScrollListener(mOnScrollListener);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
        // mPresenter is null on first creation, so this creates the presenter that the load call
        // two lines below needs.
        setPresenter(mPresenter);
        // The dialog cannot be cancelled, so it blocks the screen until a type "1" showSuccess or
        // showFinish arrives.
        showProgressDialog("", "正在加载数据...");
        mPresenter.loadInteractionMsg(getActivity(), REFRESH, interactionAdapter);
    }



    private void initView() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout_tour_map);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_tour_map);
    }

    @Override
    public void onRefresh() {
        setSwipeRefreshLoadingState();
        // Unlike the first load, a swipe refresh opens no dialog; the swipe spinner is the only
        // progress shown.
        mPresenter.loadInteractionMsg(getActivity(), REFRESH, interactionAdapter);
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
        // Only a null argument creates a presenter; a non-null argument is ignored.
        if (presenter == null) {
            mPresenter = new MessagePresenter(this);
        }
    }

    @Override
    public void showSuccess(String type, boolean isLast) {
        // Only type "1" callbacks change the flag or close the dialog, so callbacks for other
        // message types do not affect this screen.
        if ("1".equals(type)){
            mLastPage = isLast;
            dismissProgressDialog();
        }
    }

    @Override
    public void showFinish(String type) {
        // For type "1" only, this re-enables pull-to-refresh, closes the progress dialog and sets the
        // footer back to Normal, so the next scroll to the end can ask the next page.
        if ("1".equals(type)){
            setSwipeRefreshLoadedState();
            dismissProgressDialog();
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
        }
    }

    private RecyclerViewOnScrollListener mOnScrollListener = new RecyclerViewOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            // Skips the request while a previous LOADMORE is still pending, because the footer
            // stays Loading until showFinish resets it.
            if (state == LoadingFooter.State.Loading) {
                return;
            }
            if (!mLastPage) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 40, LoadingFooter.State.Loading, null);
                // Because showProgressDialog creates a dialog only when none exists, scrolling
                // again while one is open does not stack dialogs.
                showProgressDialog("", "正在加载数据...");
                mPresenter.loadInteractionMsg(getActivity(), LOADMORE, interactionAdapter);
            } else {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 40, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    /**
     * Shows an indeterminate, non-cancelable dialog (the last two arguments), so the user cannot
     * close it. Calls made while the field is non-null do nothing.
     */
    protected void showProgressDialog(String strTitle, String strMessage) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), strTitle, strMessage, true, false);
        }
    }


    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                // Clearing the field lets the next showProgressDialog create a fresh dialog.
                progressDialog = null;
            }
        }
    }
}
