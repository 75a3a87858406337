/*
 * Shows a paginated list of questions of type "2", with pull-to-refresh and load-more on scroll.
 * onCreateView finds the views and then runs init, which creates a QuestansPresenter, wires the
 * adapter and scroll listener, and requests the first page. The presenter reports back through
 * showSuccess, which stores whether the last page was reached, and showFinish, which clears the
 * dialog, spinner and footer. mLastPage and the footer state together decide whether a scroll to
 * the end starts another load.
 */
package com.pelbenix.izijia.microdrive.questans;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.adapter.QuestionAdapter;
import com.pelbenix.izijia.microdrive.base.BaseFragment;
import com.pelbenix.izijia.microdrive.utils.SpacesItemDecoration;
import com.pelbenix.izijia.microdrive.view.LoadingFooter;
import com.pelbenix.izijia.microdrive.view.RecyclerViewOnScrollListener;
import com.pelbenix.izijia.microdrive.view.RecyclerViewStateUtils;
import com.froyo.commonjar.utils.SpUtil;

public class SoonQueFragment extends BaseFragment implements QuestionsContract.View, SwipeRefreshLayout.OnRefreshListener {

    private View rootView;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Sent with every load and matched in showFinish, so finish events tagged with another list
     * type are ignored here.
     */
    private String type = "2";
    private QuestionAdapter questionAdapter;

    private QuestansPresenter questansPresenter;
    private String token;

    private SpUtil sp;

    /**
     * Set by showSuccess; once true, reaching the end shows the TheEnd footer instead of
     * requesting another page.
     */
    private boolean mLastPage = false;

    public static final String REFRESH = "refresh";
    public static final String LOADMORE = "loadMore";
    private String uid = "";
    private String uuid = "";

    /**
     * initView must run before init, because init configures the recyclerView and refreshLayout
     * that initView assigns.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_travel_note_layout, null, false);
        initView();
        init();
        return rootView;
    }

    private void init() {
        // The field is still null here, so this call creates the presenter; it must come before
        // getRecordData, which dereferences it.
        setPresenter(questansPresenter);
        sp = new SpUtil(getActivity());
        uuid = sp.getStringValue("com.pelbenix.izijia.uid");
        token = sp.getStringValue("com.pelbenix.izijia.auth");
        questionAdapter = new QuestionAdapter(getActivity(),uid);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        recyclerView.addOnScrollListener(mOnScrollListener);
        recyclerView.setAdapter(questionAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        getRecordData(REFRESH);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page whenever the adapter is empty on resume, without the progress
        // dialog that getRecordData shows.
        if (questionAdapter != null && questionAdapter.getAllData().size() == 0) {
            questansPresenter.loadActivitiesData(getActivity(), REFRESH, questionAdapter, recyclerView, type, uid);
        }
    }

    private void getRecordData(String way) {
        showProgressDialog("", "正在加载数据...");
        questansPresenter.loadActivitiesData(getActivity(), way, questionAdapter, recyclerView, type, uid);
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout_travel_note);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_travel_note);
    }

    /**
     * A presenter is created only when null is passed; a non-null argument is ignored and the
     * field is left unchanged.
     */
    @Override
    public void setPresenter(QuestionsContract.Presenter presenter) {
        if (presenter == null) {
            questansPresenter = new QuestansPresenter(this);
        }
    }

    @Override
    public void onRefresh() {
        // The layout stays disabled until showFinish re-enables it through
        // setSwipeRefreshLoadedState.
        setSwipeRefreshLoadingState();
        // 刷新数据
        getRecordData(REFRESH);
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
    public void showSuccess(boolean isLast, String type) {
        mLastPage = isLast;
    }

    /**
     * If the type differs from this fragment's "2", the dialog, spinner and footer are left as
     * they are.
     */
    @Override
    public void showFinish(String type) {
        if (this.type.equals(type)) {
            dismissProgressDialog();
            setSwipeRefreshLoadedState();
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
        }
    }

    private RecyclerViewOnScrollListener mOnScrollListener = new RecyclerViewOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            // A Loading footer means a request is already in flight, so a second load-more is not
            // started.
            if (state == LoadingFooter.State.Loading) {

            } else {
                if (!mLastPage) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 40, LoadingFooter.State.Loading, null);
                    getRecordData(LOADMORE);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 40, LoadingFooter.State.TheEnd, null);
                }

            }
        }
    };

    @Override
    public void onDestroyView() {
        // questionAdapter is created in init, so this assumes onCreateView has run.
        questionAdapter.unregister();
        super.onDestroyView();
    }
}
