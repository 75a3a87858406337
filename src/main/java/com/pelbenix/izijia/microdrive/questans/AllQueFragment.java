/*
 * Shows a pull-to-refresh, endlessly scrolling list of questions and answers, loaded by a
 * QuestansPresenter that this view creates for itself. onCreateView looks up the views first; init
 * then builds the presenter, reads the stored uid and token, applies the optional "from" argument,
 * wires up the RecyclerView and starts a first refresh. A swipe and a scroll to the end both go
 * through getRecordData, tagged REFRESH or LOADMORE. The presenter reports back through
 * showSuccess and showFinish, which ignore results tagged with another type. mLastPage, set by
 * showSuccess, decides whether reaching the end of the list requests another page or shows the end
 * footer.
 */
package com.pelbenix.izijia.microdrive.questans;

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
import com.pelbenix.izijia.microdrive.adapter.QuestionAdapter;
import com.pelbenix.izijia.microdrive.base.BaseFragment;
import com.pelbenix.izijia.microdrive.utils.SpacesItemDecoration;
import com.pelbenix.izijia.microdrive.view.LoadingFooter;
import com.pelbenix.izijia.microdrive.view.RecyclerViewOnScrollListener;
import com.pelbenix.izijia.microdrive.view.RecyclerViewStateUtils;
import com.froyo.commonjar.utils.SpUtil;

/**
 * 所有问答
 */

public class AllQueFragment extends BaseFragment implements QuestionsContract.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Method tags handed to the presenter to tell a full reload apart from loading the next page.
     */
    public static final String LOADMORE = "loadMore";
    public static final String REFRESH = "refresh";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View rootView;

    private QuestionAdapter questionAdapter;
    private QuestansPresenter questansPresenter;

    private SpUtil sp;
    private String token;
    // 问答类型
    private String type = "0";

    //是否最后一页
    private boolean mLastPage = false;

    /**
     * uid is passed to both the adapter and the presenter. It stays empty unless a non-empty
     * "from" argument is supplied.
     */
    private String uid = "";
    private String uuid = "";
    private String from = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_travel_note_layout,
                null, false);
        // initView must run before init, because init configures recyclerView and refreshLayout
        // and would hit null fields otherwise.
        initView();
        init();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the adapter holds no items, and shows no progress dialog on this path.
        // A list that already has items is kept as it is.
        if (null != questionAdapter && questionAdapter.getAllData().size() == 0){
            questansPresenter.loadActivitiesData(getActivity(), REFRESH,
                    questionAdapter, recyclerView, type, uid);
        }
    }

    private void init() {
        // questansPresenter is still null here, so setPresenter creates it. This must happen
        // before getRecordData below uses it.
        setPresenter(questansPresenter);
        sp = new SpUtil(getActivity());
        uuid = sp.getStringValue("com.pelbenix.izijia.uid");
        token = sp.getStringValue("com.pelbenix.izijia.auth");
        Bundle bundle = getArguments();
        if (null != bundle){
            from = bundle.getString("from", "");
            // A non-empty "from" changes the request. With "from" = "42", the presenter is called
            // with type "" and uid "42" instead of type "0" and uid "".
            if (!TextUtils.isEmpty(from)){
                uid = from;
                type = "";
            }
        }
        questionAdapter = new QuestionAdapter(getActivity(), uid);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        recyclerView.addOnScrollListener(mOnScrollListener);
        recyclerView.setAdapter(questionAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
        // 加载数据
        getRecordData(REFRESH);
    }

    // 加载数据
    private void getRecordData(String method) {
        // A blocking dialog opens before every load. Only showFinish with a matching type
        // dismisses it.
        showProgressDialog("", "正在加载数据...");
        questansPresenter.loadActivitiesData(getActivity(), method,
                questionAdapter, recyclerView, type, uid);
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout_travel_note);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_travel_note);
    }

    @Override
    public void setPresenter(QuestionsContract.Presenter presenter) {
        // A non-null argument is ignored. Only a null argument builds a fresh presenter bound to
        // this view, and that is how init calls it.
        if (null == presenter) questansPresenter = new QuestansPresenter(this);
    }

    @Override
    public void showSuccess(boolean last, String type) {
        // Each callback carries the type of the request it answers. A result tagged with another
        // type leaves the last-page flag unchanged.
        if (this.type.equals(type)) mLastPage = last;
    }

    @Override
    public void showFinish(String type) {
        // The same type filter applies here: only a matching finish closes the dialog, re-enables
        // the swipe and resets the footer to Normal.
        if (this.type.equals(type)){
            dismissProgressDialog();
            setSwipeRefreshLoadedState();
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
        }
    }

    private RecyclerViewOnScrollListener mOnScrollListener = new RecyclerViewOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // A footer already in Loading means a page request is in flight. Returning here stops
            // repeated end-of-list scroll events from starting duplicate loads.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            if (state == LoadingFooter.State.Loading) {
                return;
            }
            if (!mLastPage) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 40,
                        LoadingFooter.State.Loading, null);
                getRecordData(LOADMORE);
            } else {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 40,
                        LoadingFooter.State.TheEnd, null);
            }
        }
    };

    @Override
    public void onRefresh() {
        // The swipe gesture is disabled while loading, so a second pull cannot start another
        // refresh until showFinish re-enables it.
        setSwipeRefreshLoadingState();
        getRecordData(REFRESH);
    }

    private void setSwipeRefreshLoadingState() {
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(true);
            refreshLayout.setEnabled(false);
        }
    }

    private void setSwipeRefreshLoadedState() {
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onDestroyView() {
        // The adapter is created in init, so this call relies on onCreateView having run for this
        // view.
        questionAdapter.unregister();
        super.onDestroyView();
    }
}
