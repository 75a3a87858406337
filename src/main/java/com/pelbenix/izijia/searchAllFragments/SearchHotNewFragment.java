/*
 * Shows paged hot search results for a keyword in a pull-to-load-more list backed by NewAdapter2.
 * loadDatas requests the page in pageindex, parses the JSON into hotEntity, appends its items and
 * stores the page total in pagecount. onLoadMore moves to the next page, while onRefresh,
 * setKeyword and the SEARCH_SX_MSG broadcast start over from page 1. First-page responses are kept
 * in SharedPreferences as a fallback. The load callbacks use the adapter, list and root view that
 * onCreateView creates.
 */
package com.pelbenix.izijia.searchAllFragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.pelbenix.izijia.gbSearch.GBSearchResult;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class SearchHotNewFragment extends Fragment implements  PullLoadMoreRecyclerView.PullLoadMoreListener {
    private View v;
    private ArrayList<hotEntity.hotContentEntity> mlist=new ArrayList<hotEntity.hotContentEntity>();

    PullLoadMoreRecyclerView myRecyclerView;
    private RelativeLayout loading_view;
    NewAdapter2 mAdapter;

    /**
     * pagecount comes from each response; pageindex is the page last requested, starting at 1.
     */
    int pagecount=1;
    int pageindex=1;
    /**
     * Sent URL-encoded as the params query value; it is empty until the arguments, setKeyword or
     * the broadcast supply one.
     */
    private String keyword = "";
    /**
     * Serves as both the preferences file name and the key inside it, so one slot holds the cached
     * page.
     */
    private String SaveDatas = "SaveDatas";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them, or without the key, the keyword stays empty.
        Bundle args = getArguments();
        if (args != null) {
            keyword = args.getString(GBSearchResult.SEARCH_CITY, "");
            Log.e("SearchAllFragment", "onCreate:maixin keyword" + keyword);
        }
        Log.e("SearchAllFragment", "onCreate:maixin22 keyword" + keyword);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Starts again from the first page with an empty adapter.
        pageindex=1;
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
        loadDatas();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.fragment_notnew_layout,null,false);
        // Registers the receiver on the activity; onDestroy unregisters it.
        initReceive();
        myRecyclerView=(PullLoadMoreRecyclerView) v.findViewById(R.id.recycler_view);
        loading_view=(RelativeLayout) v.findViewById(R.id.loading_view);

        myRecyclerView.setLinearLayout();
        myRecyclerView.setFooterViewText("正在加载");
        mAdapter = new NewAdapter2(getActivity());
        myRecyclerView.setAdapter(mAdapter);
        myRecyclerView.setOnPullLoadMoreListener(this);
        // Pull-to-refresh is off, so onRefresh runs only when called directly, as the broadcast
        // receiver does.
        myRecyclerView.setPullRefreshEnable(false);
        // The loading view stays visible until the first response or failure hides it.
        showLoading();
        loadDatas();
        return v;
    }

    /**
     * commit writes synchronously, and each first-page response overwrites the one stored before.
     */
    private void initSharef(String str) {
        SharedPreferences sp = getActivity().getSharedPreferences(SaveDatas, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SaveDatas, str);
        editor.commit();
    }

    /**
     * Returns null when nothing has been cached yet, which onFailure checks.
     */
    private String getSharef() {
        SharedPreferences sp = getActivity().getSharedPreferences(SaveDatas, Context.MODE_PRIVATE);
        return sp.getString(SaveDatas, null);
    }

    @Override
    public void onRefresh() {
        pageindex=1;
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        loadDatas();
    }

    @Override
    public void onLoadMore() {
        // Loads the next page only while pages remain. With pagecount 3, pageindex 2 becomes 3 and
        // loads, while pageindex 3 shows the end toast and stops the footer.
        if(pageindex<pagecount){

            pageindex++;
            loadDatas();
        }else{
            Toast.makeText(getActivity(), "数据已加载完", Toast.LENGTH_SHORT).show();
            myRecyclerView.setPullLoadMoreCompleted();
        }
    }
    private  class  SxBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            if (intent.getAction().equals("SEARCH_SX_MSG")){

                // Replaces the keyword. If the extra is missing, an empty keyword is used.
                String newKeyword = intent.getStringExtra(GBSearchResult.SEARCH_CITY);
                keyword = newKeyword == null ? "" : newKeyword;
                Log.e("222", "rm onReceive: "+keyword);
                onRefresh();
            }
        }
    }

    /**
     * Created along with the fragment, so the same instance is registered and later unregistered.
     */
    private SearchHotNewFragment.SxBroadcastReceiver mReceiver = new SearchHotNewFragment.SxBroadcastReceiver();

    private void initReceive(){ //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SEARCH_SX_MSG");
        getActivity().registerReceiver(mReceiver, intentFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * Example: keyword "a b" on page 2 gives params=a+b&pageIndex=2, since URLEncoder turns a
     * space into a plus sign.
     */
    private String getUrl() {
        String url = "http://data.example/app/mobilesearch/getMobileHotListByParam.do?params=" + encodeParam(String.valueOf(keyword)) + "&pageIndex=" + pageindex;
        Log.e("hotnew", "getUrl: url "+url);
        return url;
    }

    /**
     * Every Java platform must support UTF-8, so the exception branch is not expected to run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void showLoading() {
        loading_view.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loading_view.setVisibility(View.GONE);
    }



    /**
     * Each call appends one page. Callers reset pageindex and clear the adapter first when they
     * want a fresh list.
     */
    private  void loadDatas(){
        OkHttpManager.get(getUrl(), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject json = new JSONObject(response.toString());
                    hotEntity mEntity = new hotEntity(json);
                    // pagecount is refreshed from every response, so onLoadMore uses the latest
                    // total.
                    pagecount=mEntity.getPage_count();
                    mAdapter.setDatas(mEntity.getContentList());    //存入数据
                    mAdapter.notifyDataSetChanged();
                    // Checks the whole list, not just this page, so the empty view shows only when
                    // nothing has loaded at all.
                    if(mAdapter.getItemCount()==0){
                        v.findViewById(R.id.empty).setVisibility(View.VISIBLE);
                    }else{
                        v.findViewById(R.id.empty).setVisibility(View.GONE);
                    }
                    // Only the first page is cached; it is replayed when a first-page request fails.
                    if(pageindex==1){
                        initSharef(response.toString());
                    }
                    // Stops the load-more footer whether or not this page added rows.
                    myRecyclerView.setPullLoadMoreCompleted();
                    hideLoading();
                }catch (Exception e){
                    // Any parse or binding error hides the loader, stops the footer and shows the
                    // failure toast.
                    e.printStackTrace();
                    hideLoading();
                    myRecyclerView.setPullLoadMoreCompleted();
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
                String hotS = getSharef();
                // When the first page fails and a copy is cached, the cached copy is shown instead.
                if (null != hotS && pageindex == 1) {
                    try {
                        JSONObject json = new JSONObject(hotS);
                        hotEntity mEntity = new hotEntity(json);
                        pagecount=mEntity.getPage_count();
                        mAdapter.setDatas(mEntity.getContentList());    //存入数据
                        mAdapter.notifyDataSetChanged();
                        if(mAdapter.getItemCount()==0){
                            v.findViewById(R.id.empty).setVisibility(View.VISIBLE);
                        }else{
                            v.findViewById(R.id.empty).setVisibility(View.GONE);
                        }
                        if(pageindex==1){
                            initSharef(hotS);
                        }
                        myRecyclerView.setPullLoadMoreCompleted();
                        hideLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again: a failure on page 2 sets pageindex back to 1.
                if (pageindex > 1) {
                    pageindex--;
                }
                myRecyclerView.setPullLoadMoreCompleted();
                // This toast shows on every failure, even when cached data was displayed.
                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
            }

        },"");
    }
}
