/*
 * Shows a paged list of hot news items loaded over HTTP, with a loading overlay, a load-more
 * footer and an empty-state view. onCreateView builds the list and requests page one. loadDatas
 * builds the URL from pageindex and fetches it through OkHttpManager. A successful reply updates
 * pagecount, feeds the adapter and, for page one, caches the raw JSON in SharedPreferences. On
 * failure, a later page steps pageindex back, while page one is rebuilt from that cache when one
 * exists.
 */
package com.pelbenix.izijia.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;

import org.json.JSONObject;

//热点新闻内容
public class HotNewFragment extends Fragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    private ArrayList<hotEntity.hotContentEntity> mlist = new ArrayList<>();
    PullLoadMoreRecyclerView myRecyclerView;
    NewAdapter2 mAdapter;
    /**
     * Total pages reported by the last parsed reply. It starts at 1, so load-more ends at once
     * until a reply raises it.
     */
    int pagecount = 1;
    /**
     * Page being requested; getUrl reads it and the failure path steps it back.
     */
    int pageindex = 1;
    private RelativeLayout loading_view;
    private View v;
    /**
     * Used both as the preferences file name and as the key inside it.
     */
    private String SaveDatas = "SaveDatas";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_notnew_layout, null, false);
        myRecyclerView = (PullLoadMoreRecyclerView) v.findViewById(R.id.recycler_view);
        loading_view = (RelativeLayout) v.findViewById(R.id.loading_view);
        myRecyclerView.setLinearLayout();
        myRecyclerView.setFooterViewText("正在加载");
        mAdapter = new NewAdapter2(getActivity());
        myRecyclerView.setAdapter(mAdapter);
        myRecyclerView.setOnPullLoadMoreListener(this);
        // Only the bottom load-more gesture is enabled; pull-to-refresh stays off.
        myRecyclerView.setPullRefreshEnable(false);
        showLoading();
        // A view made again (the tab comes back into the home pager) starts from page one.
        pageindex = 1;
        loadDatas();
        return v;
    }

    /**
     * 存取数据
     */
    private void initSharef(String jsonStr) {
        SharedPreferences sp = getActivity().getSharedPreferences(SaveDatas, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SaveDatas, jsonStr);
        // commit writes synchronously before returning.
        editor.commit();
    }

    /**
     * 取数据
     */
    private String getSharef() {
        String str = "";
        if (SaveDatas != null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(SaveDatas, getActivity().MODE_PRIVATE);
            // The default of null makes this return null when nothing was ever cached.
            str = sharedPreferences.getString(SaveDatas, null);
        }
        return str;
    }

    // 加载刷新
    @Override
    public void onRefresh() {
        pageindex = 1;
        // The adapter is emptied before reloading, so the list restarts from page one.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        loadDatas();
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // With pagecount 3, successive pulls request pages 2 and 3; a fourth pull shows the
        // all-loaded toast instead.
        if (pageindex < pagecount) {
            pageindex++;
            loadDatas();
        } else {
            Toast.makeText(getActivity(), "数据已加载完", Toast.LENGTH_SHORT).show();
            // Stops the footer's loading state, since no request was made.
            myRecyclerView.setPullLoadMoreCompleted();
        }


    }

    //拼接数据的路径
    private String getUrl() {
        // The page number is appended directly, so HotChageUrl must already end where a query
        // parameter can follow. With pageindex 2, the URL ends "pageIndex=2".
        String url = iDriveConst.HotChageUrl + "pageIndex=" + pageindex;
        Log.e("hotnew", "getUrl: url " + url);
        return url;
    }

    public void showLoading() {
        loading_view.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loading_view.setVisibility(View.GONE);
    }

    //加载数据
    private void loadDatas() {
        OkHttpManager.get(getUrl(), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    hotEntity datas = new hotEntity(object);
                    // pagecount is refreshed from every reply, so the load-more limit follows the
                    // server.
                    pagecount = datas.getPage_count();
                    mAdapter.setDatas(datas.getContentList());
                    mAdapter.notifyDataSetChanged();
                    // The empty view appears whenever the adapter holds zero items after the
                    // update.
                    if (mAdapter.getItemCount() == 0) {
                        v.findViewById(R.id.empty).setVisibility(View.VISIBLE);
                    } else {
                        v.findViewById(R.id.empty).setVisibility(View.GONE);
                    }
                    // Only page one is cached, so the failure path can replay just the start of
                    // the list.
                    if (pageindex == 1) {
                        initSharef(result.toString());
                    }
                    myRecyclerView.setPullLoadMoreCompleted();
                    hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure that comes after the tab has left its screen has no cache or toast to
                // reach.
                if (getActivity() == null) {
                    return;
                }
                hideLoading();
                // This local SaveDatas holds the cached JSON text, not the preference key; it is
                // null when nothing was ever cached, and then only the failure toast is shown.
                // The cache holds page one: a later page that fails is asked for again instead.
                String SaveDatas = getSharef();
                if (pageindex > 1) {
                    // The failed page is given up: from page 3 this returns to 2, so the next pull
                    // asks for 3 again.
                    pageindex--;
                } else if (SaveDatas != null) {
                    try {
                        // The cached text runs through the same parse, adapter and empty-view
                        // steps as a live reply.
                        JSONObject object = new JSONObject(SaveDatas);
                        hotEntity datas = new hotEntity(object);
                        pagecount = datas.getPage_count();
                        mAdapter.setDatas(datas.getContentList());
                        mAdapter.notifyDataSetChanged();
                        if (mAdapter.getItemCount() == 0) {
                            v.findViewById(R.id.empty).setVisibility(View.VISIBLE);
                        } else {
                            v.findViewById(R.id.empty).setVisibility(View.GONE);
                        }
                        if (pageindex == 1) {
                            initSharef(SaveDatas);
                        }
                        myRecyclerView.setPullLoadMoreCompleted();
                        hideLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Every failure path ends the footer state and shows the failure toast, including
                // after a cache replay.
                myRecyclerView.setPullLoadMoreCompleted();
                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        }, "");
    }
}
