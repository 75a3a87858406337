/*
 * Shows a paged list of videos in a pull-to-refresh, load-more list, fetching each page as JSON
 * over HTTP. initViews connects the list, adapter and this fragment as listener, then requests the
 * first page; onRefresh starts again from page 1, and onLoadMore asks for the next page. Each
 * response is parsed with Gson, passed to the adapter, and records the server's page count, which
 * decides whether more pages are loaded. Success and failure both end the pull state and hide the
 * loading view.
 */
package com.pelbenix.izijia.fragment;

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
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.google.gson.Gson;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

public class VideoFragment extends Fragment implements View.OnClickListener, PullLoadMoreRecyclerView.PullLoadMoreListener {
    private PullLoadMoreRecyclerView mListView;
    private SyVideoAdapter mAdapter;
    View view;
    /**
     * pageCount starts at 0, so no load-more request is made until a response has set it.
     */
    private int pageIndex = 1,pageCount = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notnew_layout, null);
        initViews();
        return view;
    }
    private void initViews() {
        mListView = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler_view);
        mAdapter = new SyVideoAdapter(getActivity());
        mListView.setFooterViewText("正在加载");
        mListView.setLinearLayout();
        mListView.setOnPullLoadMoreListener(this);
        mListView.setAdapter(mAdapter);
        loadData();
    }
    @Override
    public void onClick(View view) {

    }
    @Override
    public void onRefresh() {
        // Resetting to page 1 and clearing the adapter before the request makes the list start
        // empty while the first page loads.
        pageIndex= 1;
        mAdapter.claer();
        loadData();
    }
    @Override
    public void onLoadMore() {
        // Loads only while pageIndex is within the page count the server last reported; otherwise
        // the footer is closed so the pull gesture does not stay pending.
        if(pageIndex<=pageCount){
            loadData();
        }else{
            Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
            mListView.setPullLoadMoreCompleted();
        }
    }
    private void loadData() {
        view.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        String url = "http://content.example/app/mobilesearch/getZJFXList4App.do?" +
                "pageIndex=" + pageIndex;
        OkHttpManager.get(url, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Log.e("videofragment", "onSuccess: response "+response.toString());
                Gson gson = new Gson();
                SyVideoBean bean = gson.fromJson(response.toString(), SyVideoBean.class);
                Log.e("videofragment", "onSuccess: bean data "+bean.getDatas().size() );
                // pageIndex only advances on success, so after a failure the next load requests
                // the same page again. With a page_count of 3, pages 1 to 3 load, pageIndex then
                // reaches 4, and onLoadMore stops.
                pageIndex++;
                pageCount=bean.getPage_info().getPage_count();
                mAdapter.setDatasList(bean.getDatas());
                mAdapter.notifyDataSetChanged();
                mListView.setPullLoadMoreCompleted();
                view.findViewById(R.id.loading_view).setVisibility(View.GONE);
            }
            @Override
            public void onFailure(String msg) {
                // Ending the pull state here as well keeps the indicator from staying open after
                // an error.
                mListView.setPullLoadMoreCompleted();
                view.findViewById(R.id.loading_view).setVisibility(View.GONE);
            }
        },"");
    }
}
