/*
 * Searches destinations by keyword and shows the results page by page in a list inside an
 * XRefreshView. Pressing enter with non-empty text resets to page 0 and calls searchDesData in
 * refresh mode. Pulling up at the bottom asks for the next page in load mode while allPage >
 * nowPage. Each response replaces or extends the shared desEntities list, which the single
 * SearchDesAdapter reads, and tapping a row opens that row's line detail. Every request carries
 * one tag so onStop can cancel them all.
 */
package com.pelbenix.izijia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.pelbenix.izijia.Constant;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.adapter.SearchDesAdapter;
import com.pelbenix.izijia.entity.search.destination.DesEntity;
import com.pelbenix.izijia.entity.search.destination.DesListDataEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.util.GsonRequest;
import com.pelbenix.izijia.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class DestinationSearchActivity extends Activity {

    private ImageView iv_back;
    private EditText search_et;
    private ListView search_lv;
    /**
     * Time shown by the refresh header; it starts at 0 and is updated in each onRefresh callback.
     */
    public long lastRefreshTime;
    private XRefreshView refresh_view;
    private RequestQueue requestQueue;
    /**
     * Holds the last zero-based page index, not the page count, because searchDesData stores
     * page_count - 1 here.
     */
    int allPage = 0;    // 最大页数
    /**
     * Zero-based index of the last page requested; a failed load rolls it back by one.
     */
    int nowPage = 0;
    /**
     * Handed to the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<DesEntity> desEntities = new ArrayList<>();
    private SearchDesAdapter searchDesAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destination_search);
        initView();     // 初始化view
        initData();     // 初始化数据
    }

    /**
     * 初始化view
     */
    private void initView() {
        // 返回按钮
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DestinationSearchActivity.this.finish();
            }
        });

        // 请输入目的地输入框
        search_et = (EditText)findViewById(R.id.search_et);
        //为搜索框添加监听事件
        search_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            //如果用户点击搜索
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key release so that one press of enter starts one search, not one
                // for the down event and one for the up event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    //开始搜索
                    //1.判断输入是否为空
                    if (search_et.getText().toString().length() > 0) {
                        //不为空，继续搜索
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        //隐藏软键盘
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);

                        // 新的搜索从第一页开始
                        nowPage = 0;
                        searchDesData(search_et.getText().toString(), nowPage, ActivityUtil.refresh);
                    } else {
                        //为空，退出搜索
                        Toast.makeText(DestinationSearchActivity.this, "请输入要搜索的目的地", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it normally.
                return false;
            }
        });

        // 目的地listview
        search_lv = (ListView)findViewById(R.id.search_lv);
        // 目的地listview item 点击事件
        search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions match desEntities because the adapter is built on that same list.
                Intent intent = new Intent(DestinationSearchActivity.this, LinesDetailUserUploadActivity.class);
                intent.putExtra(LinesDetailUserUploadActivity.EXTRA_ACT_TYPE, 2);
                intent.putExtra(LinesDetailUserUploadActivity.EXTRA_MY_TYPE, "2");
                intent.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, desEntities.get(position).getLid());

                startActivity(intent);
            }
        });

        // 下拉刷新控件
        refresh_view = (XRefreshView) findViewById(R.id.refresh_view);
        // Only pull-up loading is on; with pull-down refresh off, a new search starts from the
        // enter key.
        refresh_view.setPullRefreshEnable(false);
        refresh_view.setPullLoadEnable(true);
        refresh_view.restoreLastRefreshTime(lastRefreshTime);
        refresh_view.setMoveHeadWhenDisablePullRefresh(true);
        refresh_view.setAutoRefresh(false);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 下拉刷新监听
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);

                lastRefreshTime = refresh_view.getLastRefreshTime();
                nowPage = 0;

                // 已有适配器时才重新请求
                if (searchDesAdapter != null) {
                    searchDesData(search_et.getText().toString(), nowPage,  ActivityUtil.refresh);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);

                // 上拉加载更多
                if (allPage > nowPage) {
                    nowPage++;
                    searchDesData(search_et.getText().toString(), nowPage, ActivityUtil.load);
                } else { // 当页数 大于等于 allPage的时候不再加载
                    Toast.makeText(DestinationSearchActivity.this, "没有更多了。。", Toast.LENGTH_SHORT).show();
                    // Ends the footer's loading state, since no request will be sent to end it.
                    refresh_view.stopLoadMore();
                }
            }
        });
    }

    /**
     * 搜索目的地
     */
    private void searchDesData(String localPlatformName, final int nowPageFin, final int option) {
        // Takes the application's shared queue on each search; onStop uses this field to cancel
        // pending requests.
        requestQueue = iDriveApplication.iDriveApplication();

        GsonRequest<DesListDataEntity> gsonRequest = new GsonRequest<DesListDataEntity>(
                Request.Method.GET,
                null,
                Constant.SEARCH_DESTINATION_URL + Uri.encode(localPlatformName) + "&pageIndex=" + nowPageFin,
                DesListDataEntity.class,
                new Response.Listener<DesListDataEntity>() {
                    @Override
                    public void onResponse(DesListDataEntity desListDataEntity) {
                        // Recomputed on every response, so a new keyword's page count replaces the
                        // old one.
                        allPage = desListDataEntity.getPage_info().getPage_count() - 1;

                        // 上拉 下拉
                        if (option == ActivityUtil.refresh) {
                            // A refresh drops earlier results before the new page is appended; a
                            // load keeps them and appends.
                            if (desEntities != null) {
                                desEntities.clear();
                            }

                            refresh_view.stopRefresh();
                        } else if (option == ActivityUtil.load) {
                            refresh_view.stopLoadMore();
                        }

                        desEntities.addAll(desListDataEntity.getDatas());

                        // The adapter is created once, on the first successful response; later
                        // responses only notify it, because it keeps the same list reference.
                        if (searchDesAdapter == null) {
                            searchDesAdapter = new SearchDesAdapter(desEntities, DestinationSearchActivity.this);
                            search_lv.setAdapter(searchDesAdapter);
                        }

                        searchDesAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(DestinationSearchActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                if (option == ActivityUtil.load) {
                    // Undoes the increment made in onLoadMore, so the next pull-up asks for the
                    // same page again.
                    nowPage = nowPageFin - 1;
                    refresh_view.stopLoadMore();
                } else {
                    refresh_view.stopRefresh();
                }
            }
        });

        // A shared tag lets onStop cancel every pending search with one call.
        gsonRequest.setTag("des_search");
        requestQueue.add(gsonRequest);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Still null if no search has run yet.
        if (requestQueue != null) {
            requestQueue.cancelAll("des_search");
        }
    }
}
