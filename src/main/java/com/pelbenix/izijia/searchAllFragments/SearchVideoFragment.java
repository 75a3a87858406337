/*
 * Shows a paged video search list for the keyword t, fetched with OkHttpManager and parsed with
 * Gson into SyVideoBean. The fragment is its own pull-to-refresh and load-more listener, and
 * loadData shows the loading_view for the length of each request. loadData advances pageIndex and
 * stores the server's page count after each successful reply. The keyword comes from the arguments
 * in onCreate, from setT, or from a "SEARCH_SX_MSG" broadcast; setT and the receiver then reload
 * at once. The receiver is registered on the activity in onCreate and unregistered in onDestroy.
 */
package com.pelbenix.izijia.searchAllFragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.adapter.SyVideoAdapter;
import com.pelbenix.izijia.entity.SyVideoBean;
import com.pelbenix.izijia.gbSearch.GBSearchResult;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.google.gson.Gson;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

public class SearchVideoFragment extends Fragment implements View.OnClickListener, PullLoadMoreRecyclerView.PullLoadMoreListener {

    private SyVideoAdapter mAdapter;
    private PullLoadMoreRecyclerView mListView;
    View view;
    /**
     * Next page to request, 1-based. It advances only after a successful reply.
     */
    private int pageIndex = 1;
    /**
     * Starts at 1, so a load-more before the first reply still lets page 1 be requested.
     */
    private int pageCount = 1;
    private String t;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // An absent key gives "", which Uri.encode turns into an empty keywods value.
            t = arguments.getString(GBSearchResult.SEARCH_CITY, "");
            Log.e("SearchAllFragment", "onCreate: keyword" + t);
        }
        initReceive();
    }

    /**
     * Calls loadData right away, which reads view. The call therefore needs onCreateView to have
     * run first.
     */
    public void setT(String t) {
        this.t = t;
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notnew_layout, null);
        initViews();
        return view;
    }

    private void initViews() {
        mListView = view.findViewById(R.id.recycler_view);
        mAdapter = new SyVideoAdapter(getActivity());
        mListView.setFooterViewText("正在加载");
        mListView.setLinearLayout();
        mListView.setOnPullLoadMoreListener(this);
        mListView.setAdapter(mAdapter);
        loadData();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Paging restarts at 1 and the list is cleared before page 1 is fetched again.
        mAdapter.claer();
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Loads the next page only while pageIndex is within pageCount, and otherwise just ends the
        // footer animation.
        if (pageIndex <= pageCount) {
            loadData();
        } else {
            Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
            mListView.setPullLoadMoreCompleted();
        }
    }

    private void initReceive() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SEARCH_SX_MSG");
        getActivity().registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Field initializers run when the fragment is constructed, so mReceiver exists before onCreate
     * calls initReceive, even though it is declared further down.
     */
    private SxBroadcastReceiver mReceiver = new SxBroadcastReceiver();

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }

    private void loadData() {
        // Shown at the start of each request and hidden again in both onSuccess and onFailure.
        view.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        // Same endpoint pattern as the other search lists: pageIndex and the URI-encoded keyword
        // are appended as query parameters.
        OkHttpManager.get("http://data.izj365.com/app/mobilesearch/getZJFXList4App.do?pageIndex=" + pageIndex + "&keywods=" + Uri.encode(t), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Log.e("videofragment", "onSuccess: response " + response.toString());
                Gson gson = new Gson();
                SyVideoBean bean = gson.fromJson(response.toString(), SyVideoBean.class);

                Log.e("videofragment", "onSuccess: bean data " + bean.getDatas().size());
                // Example: a reply for page 2 of 4 leaves pageIndex 3 and pageCount 4, so the next
                // load-more requests page 3.
                pageIndex++;
                pageCount = bean.getPage_info().getPage_count();

                mAdapter.setDatasList(bean.getDatas());
                mAdapter.notifyDataSetChanged();
                mListView.setPullLoadMoreCompleted();
                view.findViewById(R.id.loading_view).setVisibility(View.GONE);

            }

            @Override
            public void onFailure(String msg) {

                // On failure pageIndex is unchanged, so the next pull requests the same page
                // again.
                mListView.setPullLoadMoreCompleted();
                view.findViewById(R.id.loading_view).setVisibility(View.GONE);

            }
        }, "");
    }

    private class SxBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SEARCH_SX_MSG")) {
                // The keyword is replaced by the broadcast extra, which may be null, and the list
                // is cleared and fetched again from page 1.
                t = intent.getStringExtra(GBSearchResult.SEARCH_CITY);
                // Reset before loadData so that the request URL uses page 1 for the new keyword.
                pageIndex = 1;
                mAdapter.claer();
                mAdapter.notifyDataSetChanged();

                Log.e("222", "video onReceive: " + t);
                loadData();
            }
        }
    }
}
