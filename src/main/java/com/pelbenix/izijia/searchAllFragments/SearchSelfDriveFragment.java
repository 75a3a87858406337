/*
 * Shows a paged list of picture-and-text search results for the keyword t, fetched with
 * OkHttpManager and parsed with Gson into PicTxtBean. onCreate reads t from the arguments and
 * registers a receiver for "SEARCH_SX_MSG", and onCreateView builds the list and requests the
 * first page. Pull-to-refresh, load-more and the receiver all call loadImageData, which sends the
 * current imgPageindex and t. On success, loadImageData stores the server's page count and
 * advances the index. The receiver is registered on the hosting activity in onCreate and
 * unregistered from it in onDestroy.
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
import com.pelbenix.izijia.adapter.PicTxtAdapter;
import com.pelbenix.izijia.entity.PicTxtBean;
import com.pelbenix.izijia.gbSearch.GBSearchResult;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.google.gson.Gson;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

public class SearchSelfDriveFragment extends Fragment {
    /**
     * Root view inflated in onCreateView and passed to initView.
     */
    View    v;
    private PullLoadMoreRecyclerView mListView;
    private PicTxtAdapter imgAdapter;
    /**
     * The 1-based page that the next request asks for. It is incremented only in onSuccess, so a
     * failed load is retried with the same page.
     */
    private int imgPageindex = 1;
    /**
     * Starts at 0 so that onLoadMore refuses to load until the first response replaces it with the
     * real count.
     */
    private int imgPagecount = 0;
    /**
     * Search keyword appended to the URL, empty until the arguments or a broadcast set it.
     */
    private String  t="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
             // A missing key yields "", so the request is still sent, with an empty keyword.
             t = arguments.getString(GBSearchResult.SEARCH_CITY, "");
            Log.e("SearchAllFragment", "onCreate: keyword"+t );
        }
        // Registering here ties the receiver's life to onCreate through onDestroy rather than to
        // the view.
        initReceive();
    }
    /**
     * Created along with the fragment, so the same instance is both registered and unregistered.
     */
    private SxBroadcastReceiver mReceiver=new SxBroadcastReceiver();
    private  void initReceive()
    {

        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("SEARCH_SX_MSG");
        getActivity().registerReceiver(mReceiver,intentFilter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.fragment_notnew_layout,null,false);
        initView(v);
        return  v;
    }

    private void initView(View v) {

        imgAdapter = new PicTxtAdapter(getActivity());
        mListView= (PullLoadMoreRecyclerView) v.findViewById(R.id.recycler_view);
        mListView.setFooterViewText("正在加载");
        mListView.setLinearLayout();
        mListView.setAdapter(imgAdapter);
        // The first page is requested before the pull listener is attached, so this load does not
        // depend on any user gesture.
        loadImageData();
        setListener();

    }

    protected void setListener() {
        mListView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The adapter is emptied first, so the list stays blank until page 1 arrives.
                imgAdapter.clear();
                imgAdapter.notifyDataSetChanged();
                imgPageindex = 1;
                loadImageData();

            }

            @Override
            public void onLoadMore() {
                // More is requested only while imgPageindex is within imgPagecount. Otherwise the
                // footer is closed and a toast is shown.
                if (imgPageindex <=imgPagecount) {
                    // Example: after page 1 of a 3-page result, imgPageindex is 2 and 2 <= 3 loads
                    // page 2. After page 3 it is 4, so the toast is shown.
                    loadImageData();
                } else {
                    mListView.setPullLoadMoreCompleted();
                    Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private String getUrl()
    {
        // The parameter name "keywods" is kept as spelled, since renaming it changes the request.
        // t is URI-encoded before it is appended.
        String Url="http://data.izj365.com/app/mobilesearch/getImageTextList4App.do?pageIndex="+imgPageindex+"&keywods="+Uri.encode(t);
        Log.e("wavs", "getUrl: Url "+Url );
        return  Url;
    }

    private void loadImageData() {

        OkHttpManager.get(getUrl(), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                // response.toString() is parsed as the JSON body of the reply.
                PicTxtBean mDatas = gson.fromJson(response.toString(), PicTxtBean.class);
                // The count is re-read from page_info on every reply, so load-more follows the
                // latest server total.
                imgPagecount = mDatas.getPage_info().getPage_count();
                imgPageindex ++;
                // The new page's items go to the adapter before the footer is closed and the list
                // is redrawn.
                imgAdapter.setDatasList(mDatas.getDatas());
                mListView.setPullLoadMoreCompleted();
                imgAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(String msg) {
                mListView.setPullLoadMoreCompleted();
                // getActivity() is null once the fragment is detached, so the toast is skipped
                // then. The footer is closed either way.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        },"");

    }
    private class SxBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("SEARCH_SX_MSG")) {
                // A broadcast keyword replaces t, clears the adapter and reloads from the first
                // page.
                t=intent.getStringExtra(GBSearchResult.SEARCH_CITY);
                // Reset before loadImageData so that getUrl builds a page-1 request for the new
                // keyword.
                imgPageindex = 1;
                imgAdapter.clear();
                imgAdapter.notifyDataSetChanged();

                Log.e("222","zjt onReceive: "+t );
                loadImageData();
            }
        }
    }
}
