/*
 * Shows a paged list of theme activities that grows as the user pulls up to load more. The layout
 * is built once, and page 1 is requested as soon as it is built. onLoadMore and getThemeListData
 * share the nowPage and allPage counters. Each Volley POST passes its parsed entity to the adapter
 * and closes the footer's loading state. Requests carry a tag so that onDestroy can cancel any
 * still pending.
 */
package com.pelbenix.izijia.fragment.home.themeActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelbenix.izijia.Constant;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.adapter.homefragment.theme.ThemeAdapter;
import com.pelbenix.izijia.entity.homeFragment.theme.ThemeDataEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.util.GsonRequest;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class ThemeActivityFragment extends Fragment implements PullLoadMoreRecyclerView.PullLoadMoreListener{
    private RequestQueue requestQueue;
    private View view;
    private PullLoadMoreRecyclerView mListView;
    private ThemeAdapter themeAdapter;
    /**
     * Total page count from the latest response. It stays 0 until the first success, so any
     * load-more before then shows "no more".
     */
    private int allPage = 0;
    private int pageSize = 10;
    private int nowPage = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached, so later calls (for example, returning from the back stack) reuse it
        // without rebuilding the list or requesting data again.
        if (view == null){
            view = inflater.inflate(R.layout.home_fragment_theme,null);
            initView();
            initData();
        }
        return  view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }



    private  void initView(){
        mListView = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler_view);
        themeAdapter = new ThemeAdapter(getActivity());
        mListView.setFooterViewText("正在加载");
        mListView.setLinearLayout();
        // Only the pull-up load-more gesture is enabled; pull-down refresh is off.
        mListView.setPullRefreshEnable(false);
        mListView.setOnPullLoadMoreListener(this);
        mListView.setAdapter(themeAdapter);
    }

    private void initData(){
        getThemeListData(nowPage,pageSize);
    }
    @Override
    public void onRefresh() {
        nowPage = 1;
        themeAdapter.claer();
        if(themeAdapter != null){
            getThemeListData(nowPage,pageSize);
        }
    }

    @Override
    public void onLoadMore() {
        // The counter advances before the check. With allPage 3, pulls request pages 2 and 3, and
        // the next pull reaches 4 and shows the toast.
        nowPage++;
        if (nowPage <= allPage){
            getThemeListData(nowPage,pageSize);
        }else {
            Toast.makeText(getActivity(),"没有更多了",Toast.LENGTH_SHORT).show();
            mListView.setPullLoadMoreCompleted();
        }

    }

    public  void getThemeListData(int page,int pagesize){
        // Stored in a field so onDestroy can cancel this fragment's tagged requests.
        requestQueue = iDriveApplication.iDriveApplication();
        Map<String ,String> params = new HashMap<String, String>();
        params.put("page", Integer.toString(page));
        params.put("pagesize", Integer.toString(pagesize));
        // These fixed values are sent unchanged with every page request.
        params.put("catid", "2");
        params.put("width", "688");
        params.put("height", "308");
        GsonRequest<ThemeDataEntity> themeDataEntityGsonRequest = new GsonRequest<ThemeDataEntity>(
                Request.Method.POST, params, Constant.ACTIVITY_BULLENTIN_URL,
                ThemeDataEntity.class, new Response.Listener<ThemeDataEntity>() {
            @Override
            public void onResponse(ThemeDataEntity themeDataEntity) {
                // Refreshed on each success, so the bound used by onLoadMore follows the server's
                // latest count.
                allPage = themeDataEntity.getPageinfo().getPage_count();
                themeAdapter.setDatasList(themeDataEntity.getData());
                themeAdapter.notifyDataSetChanged();
                // Both the success and the error path end the footer's loading state, so the next
                // pull-up can fire.
                mListView.setPullLoadMoreCompleted();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(),"主题活动数据获取失败",Toast.LENGTH_SHORT).show();
                // The failed page is asked for again at the next load-more.
                nowPage = page - 1;
                mListView.setPullLoadMoreCompleted();
            }
        });
        // Same tag that onDestroy passes to cancelAll.
        themeDataEntityGsonRequest.setTag("home_fragment_theme_List");
        requestQueue.add(themeDataEntityGsonRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(requestQueue!=null){
            requestQueue.cancelAll("home_fragment_theme_List");
        }
    }
}
