/*
 * Runs a keyword search screen that queries either routes or sights, chosen once from the "hint"
 * extra it was started with. Pressing Enter in the search box while a Wi-Fi or mobile connection
 * is up stores the text, shows the loading overlay and calls onRefresh, which empties the list and
 * fetches page 1 through loadDatas. Pull-to-load-more calls onLoadMore, which asks for the next
 * page until it reaches the page count from the last response. Each response is parsed into
 * entities and appended to the list that the active adapter shares, and then the pull and loading
 * states are ended.
 */
package com.pelbenix.izijia.mainfunction.SearchLineSpot;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.mainfunction.entity.SearchLineEntity;
import com.pelbenix.izijia.mainfunction.entity.SearchSpotEntity;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.trs.app.TRSFragmentActivity;
import com.trs.util.StringUtil;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as the pull listener for refresh and paging, and as the key listener for the search box.
 */
public class SearchLine_ContentActivity extends TRSFragmentActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener, View.OnKeyListener{

    private SearchLine_RecyclerView_Adapter mAdapter;
    private SearchSpotAdapter mAdapter2;
    /**
     * Backing list for route results; the route adapter keeps this same object, so items appended
     * in loadDatas show up once the adapter is notified.
     */
    private  ArrayList<SearchLineEntity.LineData> mDatas = new ArrayList<>();
    /**
     * Backing list for sight results, shared with the sight adapter in the same way.
     */
    private  ArrayList<SearchSpotEntity.SoptEntity> mDatas2 = new ArrayList<>();
    private PullLoadMoreRecyclerView mRecyclerView;

    /**
     * Next route page to request, starting at 1; pagecount holds the total from the last route
     * response, so paging stops when the two meet.
     */
    private int pageIndex = 1;
    private int pagecount = 1;

    /**
     * Separate page counters for sight searches, so each mode pages on its own.
     */
    private int pageIndex2 = 1;
    private int pagecount2 = 1;

    /**
     * Text of the last submitted search, reused for every page request until Enter is pressed
     * again.
     */
    private String search_content;


    private EditText SearchEditView;

    /**
     * Selects route search: if the launching intent's "hint" equals this exact text, whichUrl
     * becomes 1, and any other hint gives 2.
     */
    private String hintString  = "搜线路";


    boolean wifi, internet;
    private String LINEORSPOT = "LINEORSPOT";
    /**
     * 1 means route search and 2 means sight search; initData sets it, and every method that picks
     * an adapter, list or URL reads it.
     */
    private int whichUrl = 1 ;


    private RelativeLayout loading_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_line__content);
        ActivityUtil.allActivity.add(this);
        // initData must run before initView, because initView picks the adapter from the whichUrl
        // that initData sets.
        initData();
        initView();
    }

    private void initView() {

        loading_view = (RelativeLayout) findViewById(R.id.loading_view);

        mRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.search_line_recycler_view);
        mRecyclerView.setFooterViewText("正在加载...");
        mRecyclerView.setLinearLayout();

        // Only one adapter is created, so the other adapter field stays null for the whole life of
        // the screen.
        switch (whichUrl){
            case 1:
                mAdapter = new SearchLine_RecyclerView_Adapter(this,mDatas);
                mRecyclerView.setAdapter(mAdapter);
                break;
            case 2:
                mAdapter2 = new SearchSpotAdapter(this,mDatas2);
                mRecyclerView.setAdapter(mAdapter2);
                break;
        }

        mRecyclerView.setOnPullLoadMoreListener(this);
    }

    private void initData() {

        SearchEditView= (EditText) findViewById(R.id.search_editview);
        SearchEditView.setOnKeyListener(this);
        SearchEditView.setHint(getIntent().getStringExtra("hint"));


        if(getIntent().getStringExtra("hint").equals(hintString)){
            whichUrl = 1;
        }else {
            whichUrl = 2;
        }
        Log.e("tlan", "initData: whichUrl  " + whichUrl );
    }

    @Override
    public void onBtnBackClick(View v) {
        finish();
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Connectivity is read on every key event, before the key itself is checked; when neither
        // Wi-Fi nor mobile is connected, all keys are ignored without any message.
        ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        internet = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();


        if(wifi || internet){
            // Acting only on ACTION_DOWN makes one Enter press start one search, not one for the
            // down event and another for the up event.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Empty input only shows a prompt; the previous search text and its results stay.
                if (StringUtil.isEmpty(SearchEditView.getText().toString())) {
                    Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_LONG).show();

                } else {
                    search_content = SearchEditView.getText().toString();
                    showLoading();
                    //隐藏键盘
                    HideSoftInput(v.getWindowToken());
                    onRefresh();

                }
            }
        }

        // Returning false passes the key on to default handling, so ordinary typing still reaches
        // the EditText.
        return false;
    }

    /**
     * Starts a fresh search: it empties the list and notifies the adapter at once, so old rows
     * disappear before the network reply, then requests page 1. A pull-to-refresh gesture also
     * lands here and reuses the last search_content.
     */
    @Override
    public void onRefresh() {

        switch (whichUrl){
            case 1:
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                mDatas.clear();
                pageIndex = 1;
                loadDatas();
                break;
            case 2:
                mAdapter2.clear();
                mAdapter2.notifyDataSetChanged();
                mDatas2.clear();
                pageIndex2 = 1;
                loadDatas();
                break;
        }

    }
    private void HideSoftInput(IBinder windowToken) {
        if (windowToken != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }



    /**
     * Requests the next page while the index is below the count. For example, with pagecount 3
     * after the first reply, two pulls fetch pages 2 and 3, and a third pull only shows the "all
     * loaded" toast and ends the pull.
     */
    @Override
    public void onLoadMore() {
        switch (whichUrl){
            case 1:
                if (pageIndex < pagecount) {
                    pageIndex++;
                    loadDatas();
                } else {
                    Toast.makeText(this, "已加载全部内容", Toast.LENGTH_SHORT).show();
                    mRecyclerView.setPullLoadMoreCompleted();
                }
                break;
            case 2:
                if (pageIndex2 < pagecount2) {
                    pageIndex2++;
                    loadDatas();
                } else {
                    Toast.makeText(this, "已加载全部内容", Toast.LENGTH_SHORT).show();
                    mRecyclerView.setPullLoadMoreCompleted();
                }
                break;

        }

    }


    public void showLoading(){
        loading_view.setVisibility(View.VISIBLE);
    }
    public void hideLoading(){
        loading_view.setVisibility(View.GONE);
    }


    /**
     * Builds the request URL by appending a query string to the base URL for the current mode. The
     * search text is URI-encoded (a space becomes %20), the other filter parameters are sent
     * empty, and that mode's page index goes last.
     */
    private String getUrl(){

        String Url = iDriveConst.SearchLine_Url;

        switch (whichUrl){
            case 1 :
                Url = iDriveConst.SearchLine_Url;
                Url += "start_route_name=&route_name="+Uri.encode(search_content)+"&route_sj=&start_day=&end_day=&rout_themes=&pageIndex="+pageIndex;
                Log.e("==", "getUrl: Url =" + Url);
                break;
            case 2:
                Url = iDriveConst.SearchSort_Url;
                Url += "focusCity=&focusName="+Uri.encode(search_content)+"&itemSelect=&distance=&pageIndex="+pageIndex2;
                Log.e("loadDatas2", "getUrl: Url =" + Url);
                break;
        }

        return Url;
    }

    /**
     * Fetches the page named by getUrl asynchronously; the callback reads whichUrl again to choose
     * the entity type and the list.
     */
    private void loadDatas() {

        Log.e("loadDatas2", "loadDatas: into");

        OkHttpManager.get(getUrl(), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject object = new JSONObject(response.toString());

                    switch (whichUrl){
                        case 1:
                            SearchLineEntity entity = new SearchLineEntity(object);
                            ArrayList<SearchLineEntity.LineData> nextMDatas = entity.getLineDatas();
                            // Appends instead of replacing, so paging grows the list; onRefresh is
                            // what clears it for a new search.
                            mDatas.addAll(nextMDatas);
                            // The total page count is refreshed on every reply, so onLoadMore
                            // compares against the latest value.
                            pagecount = entity.getPage_count();

                            Log.e("loadDatas1", "getResp: "+ mDatas.size());
                            mAdapter.notifyDataSetChanged();
                            // The empty view appears only when the whole list is empty, not when a
                            // single later page brings no items.
                            if(mAdapter.getItemCount() == 0){
                                findViewById(R.id.empty).setVisibility(View.VISIBLE);
                            }else {
                                findViewById(R.id.empty).setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            SearchSpotEntity entity2 = new SearchSpotEntity(object);
                            ArrayList<SearchSpotEntity.SoptEntity> nextMDatas2 = entity2.getSpotDatas();
                            mDatas2.addAll(nextMDatas2);
                            pagecount2 = entity2.getPage_count();

                            mAdapter2.notifyDataSetChanged();
                            if(mAdapter2.getItemCount() == 0){
                                findViewById(R.id.empty).setVisibility(View.VISIBLE);
                            }else {
                                findViewById(R.id.empty).setVisibility(View.GONE);
                            }
                            break;

                    }

                    // Every path, including a parse error and a network failure, ends the pull and
                    // hides the overlay so the list can be pulled again.
                    mRecyclerView.setPullLoadMoreCompleted();
                    hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    mRecyclerView.setPullLoadMoreCompleted();
                    hideLoading();
                    toast("获取数据失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                mRecyclerView.setPullLoadMoreCompleted();
                hideLoading();
                toast("获取数据失败");
            }
        }, "");

        Log.e("==", "loadDatas: into");
        Log.e("==", "loadDatas: into  pageIndex+ "+pageIndex);
    }


}
