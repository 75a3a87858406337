/*
 * Lists search results paged from the server for a keyword taken from the fragment arguments,
 * which a "SEARCH_SX_MSG" broadcast can later replace. loadData builds the request from mKeyword
 * and mPageIndex. Its callback replaces the list for page 1, appends for later pages, and stores
 * page_count in mPageCount, which onLoadMore checks before asking for the next page.
 * Pull-to-refresh and a new keyword both restart at page 1. The receiver is registered in onCreate
 * and unregistered in onDestroy, so it follows the fragment's lifetime rather than its view's.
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
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.dfy.adapter.IdriveAdapter2;
import com.pelbenix.izijia.dfy.entity.Idrive;
import com.pelbenix.izijia.dfy.util.JsonUtil;
import com.pelbenix.izijia.gbSearch.GBSearchResult;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索的自驾团结果：按关键字 mKeyword（参数 GBSearchResult.SEARCH_CITY）分页读取
 * tour/api/search.php?keywords=&amp;page=，返回 {"page_info":{"page_count"},"data":[自驾团]}，点击进入自驾团详情。
 */
public class SearchZjtFragment extends Fragment {
    /**
     * Also passed to OkHttpManager.get as the request tag.
     */
    private static final String TAG = "SearchZjtFragment";

    private PullLoadMoreRecyclerView mListView;
    private TextView mNoDataView;
    private IdriveAdapter2 mAdapter;
    /**
     * The list given to the adapter. The callbacks change it in place and then notify the adapter.
     */
    private final List<Idrive> mList = new ArrayList<Idrive>();
    /**
     * Page numbers start at 1. mPageCount stays 1 until a response supplies page_count, so before
     * the first answer load-more never asks for page 2.
     */
    private int mPageIndex = 1;
    private int mPageCount = 1;
    private String mKeyword = "";
    private final SxBroadcastReceiver mReceiver = new SxBroadcastReceiver();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mKeyword = arguments.getString(GBSearchResult.SEARCH_CITY, "");
        }
        // Registered on the hosting activity.
        getActivity().registerReceiver(mReceiver, new IntentFilter("SEARCH_SX_MSG"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_zjt, container, false);
        mNoDataView = (TextView) v.findViewById(R.id.no_data);
        mListView = (PullLoadMoreRecyclerView) v.findViewById(R.id.recycler_view);
        mListView.setFooterViewText("正在加载");
        mListView.setLinearLayout();
        mAdapter = new IdriveAdapter2(getActivity(), mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1, and that response clears the list before refilling
                // it.
                mPageIndex = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // With page_count 3, load-more moves from 1 to 2, then from 2 to 3. At 3 it only
                // stops the footer and shows the "no more" toast.
                if (mPageIndex < mPageCount) {
                    mPageIndex++;
                    loadData();
                } else {
                    mListView.setPullLoadMoreCompleted();
                    Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                }
            }
        });
        loadData();
        return v;
    }

    private void loadData() {
        // The page is captured because mPageIndex may change before the answer arrives (refresh or
        // a new keyword). The callback then decides by the page this request asked for.
        final int page = mPageIndex;
        // The keyword is URI-encoded; an empty keyword gives an empty parameter.
        String url = iDriveConst.SearchZJTUrl + Uri.encode(mKeyword) + "&page=" + page;
        OkHttpManager.get(url, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onSuccess(Object response) {
                // Once detached, the fragment has no activity and the answer is dropped.
                if (getActivity() == null) {
                    return;
                }
                mListView.setPullLoadMoreCompleted();
                try {
                    // A missing or unparsable page_info keeps the previous mPageCount; the data
                    // array below is still parsed.
                    JSONObject pageInfo = new JSONObject(response.toString()).optJSONObject("page_info");
                    if (pageInfo != null) {
                        mPageCount = pageInfo.optInt("page_count", 1);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "page_info: " + e);
                }
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    mList.clear();
                }
                List<Idrive> list = JsonUtil.json2List(response.toString(), Idrive.class, "data");
                if (list != null) {
                    mList.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
                // The empty-state text shows whenever the list ends up empty.
                mNoDataView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String msg) {
                // A failed load-more rolls the index back, so the next load-more retries the same
                // page. This happens only if no other request has moved the index since: page 3
                // failing with mPageIndex still 3 sets it back to 2. A failure on page 1 changes
                // nothing.
                if (page > 1 && mPageIndex == page) {
                    mPageIndex--;
                }
                if (getActivity() == null) {
                    return;
                }
                mListView.setPullLoadMoreCompleted();
                mNoDataView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, TAG);
    }

    private class SxBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action triggers a reload.
            if ("SEARCH_SX_MSG".equals(intent.getAction())) {
                // A missing extra becomes an empty keyword rather than null, which keeps
                // Uri.encode and the URL well formed.
                mKeyword = intent.getStringExtra(GBSearchResult.SEARCH_CITY);
                if (mKeyword == null) {
                    mKeyword = "";
                }
                // The new search starts at page 1, so its answer replaces the old results.
                mPageIndex = 1;
                loadData();
            }
        }
    }
}
