/*
 * Shows a paged, pull-to-refresh list of route lines for one city and lets the user add spots to a
 * schedule held by the host activity. onCreateView wires the list to the adapter, fetches page 1
 * and registers a receiver. loadDatas builds its request from getUrl, whose query depends on the
 * shared city and pageindex fields, and each successful response appends rows and advances
 * pageindex. onRefresh and setCity reset pageindex to 1 and clear the adapter before loading,
 * while onLoadMore stops once pageindex passes pagecount. The receiver and the load callback both
 * cast the host to TimeScheduleSelectSpotListActivity to read its TimeScheduleBean.
 */
package com.pelbenix.izijia.mainfunction.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.mainfunction.SearchLineSpot.SearchLine_RecyclerView_Adapter;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleSelectSpotListActivity;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.mainfunction.entity.SearchLineEntity;
import com.pelbenix.izijia.mainfunction.entity.SearchSpotEntity;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LineFragment extends Fragment implements View.OnClickListener , PullLoadMoreRecyclerView.PullLoadMoreListener {
    View view;
    /**
     * Page count reported by the last response; it starts at 1 so the first load-more is allowed
     * before any reply arrives.
     */
    private int pagecount=1;
    /**
     * Next page to request, not the last page loaded; it goes up only after a successful parse.
     */
    private int pageindex=1;
    private PullLoadMoreRecyclerView recyclerView;
    private SearchLine_RecyclerView_Adapter mAdapter;
    private List<SearchSpotEntity.SoptEntity> mList = new ArrayList<>();
    private String url;
    /**
     * City sent as route_name until setCity or setCity2 replaces it.
     */
    private String city="北京";
    private TimeScheduleBean bean;
    private LineFragmentReceive lineFragmentReceive;
    public static final String ACTION = "com.izj.add.schedule.line";
    public static final String BEAN = "BaseSpotBean";
    public static final String ACTIONII = "com.izj.add.schedule.line2";
    private TextView empty_view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_line_layout,container,false);
        recyclerView= (PullLoadMoreRecyclerView) view.findViewById(R.id.list_view);
        empty_view= (TextView) view.findViewById(R.id.empty_view);
        mAdapter=new SearchLine_RecyclerView_Adapter(getActivity(),new ArrayList<SearchLineEntity.LineData>());
        recyclerView.setFooterViewText("正在加载");
        recyclerView.setLinearLayout();
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnPullLoadMoreListener(this);
        mAdapter.notifyDataSetChanged();
        loadDatas();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        intentFilter.addAction(ACTIONII);
        // If the view is recreated while the fragment lives on, the old receiver is dropped first
        // so each broadcast is handled only once.
        if(lineFragmentReceive!=null){
            getActivity().unregisterReceiver(lineFragmentReceive);
        }
        lineFragmentReceive= new LineFragmentReceive();
        getActivity().registerReceiver(lineFragmentReceive,intentFilter);
        return view;
    }

    /**
     * Restarts paging for the new city: page 1, empty rows, then a fresh request.
     */
    public void setCity(String city){
        this.city=city;
        pageindex=1;
        mAdapter.clear();
        loadDatas();
    }
    /**
     * Stores the city without reloading; the next loadDatas, from refresh or load-more, picks it
     * up through getUrl.
     */
    public void setCity2(String city){
        this.city=city;
    }
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onRefresh() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        pageindex=1;
       loadDatas();
        // Called at once although the request is asynchronous; the callbacks call it again when
        // the response arrives.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onLoadMore() {
        // Example: with pagecount 3, loads of pages 1, 2 and 3 leave pageindex at 4, so the next
        // pull shows the no-more toast instead of sending a request.
        if(pageindex<=pagecount) {
            loadDatas();
        }else{
            recyclerView.setPullLoadMoreCompleted();
            Toast.makeText(getActivity(),"没有更多了",Toast.LENGTH_SHORT).show();
        }
    }

    private void loadDatas(){
        view.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        // getUrl runs before the call, so pageindex at this moment decides which page comes back.
        OkHttpManager.get(getUrl(), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                JSONObject object;
                try {
                    Log.e("Line ", "onSuccess: s "+response.toString() );
                    object = new JSONObject(response.toString());
                    SearchLineEntity lineEntity=new SearchLineEntity(object);
                    // pagecount is refreshed from every reply, so a change in total pages takes
                    // effect on the next load-more.
                    pagecount = lineEntity.getPage_count();
                    pageindex++;
                    // Rows are appended, never replaced; callers that want a fresh list clear the
                    // adapter first.
                    mAdapter.getDataList().addAll(lineEntity.getLineDatas());
                    view.findViewById(R.id.loading_view).setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    recyclerView.setPullLoadMoreCompleted();
                    // The cast throws if the host is another activity; the exception lands in the
                    // catch below after the rows were already added, so the empty view is left as
                    // it was.
                    bean= ((TimeScheduleSelectSpotListActivity)getActivity()).getActivityTimeScheduleBean();
                    mAdapter.setTimeScheduleBean(bean);
                    // The item count covers all pages loaded so far, so the empty view shows only
                    // when nothing at all has been loaded.
                    if(mAdapter.getItemCount()==0){
                        empty_view.setVisibility(View.VISIBLE);
                    }else{
                        empty_view.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.findViewById(R.id.loading_view).setVisibility(View.GONE);
                    recyclerView.setPullLoadMoreCompleted();
                }
            }

            @Override
            public void onFailure(String msg) {
                recyclerView.setPullLoadMoreCompleted();
                // The fragment may have detached while the request ran; the toast is skipped then.
                if(getActivity()!=null) {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }
                view.findViewById(R.id.loading_view).setVisibility(View.GONE);
            }
        },"");
    }
    public String getUrl() {
        Util.getUserInfo();
        // Only route_name and pageIndex carry values; the other parameters are sent empty. The
        // result is also kept in the url field.
        url = iDriveConst.SearchLine_Url +
                "start_route_name="+
                ""+
                "&route_name="+
                city+
                "&route_sj="+
                ""+
                "&start_day="+
                ""+
                "&end_day="+
                ""+
                "&rout_themes="+
                ""+
                "&pageIndex="+
                pageindex;
        Log.e("LineFragment", " line getUrl: url "+url);
        return url;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(lineFragmentReceive);
    }

    /**
     * Adds spots broadcast by other screens to the host's schedule, treating a spot as a duplicate
     * when its title matches, not its id.
     */
    public class LineFragmentReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            Log.e("yhhhhh", "onReceive: action "+action );
            // Single add: a spot whose title is already in the schedule gets the already-added
            // toast and is skipped; otherwise it is appended and the bean is handed back to the
            // activity and the adapter.
            if(ACTION.equals(action)){
                BaseSpotBean bspot= (BaseSpotBean) intent.getSerializableExtra(BEAN);
                TimeScheduleBean bean= ((TimeScheduleSelectSpotListActivity)getActivity()).getActivityTimeScheduleBean();
                for (int i = 0; i < bean.getSpots().size(); i++) {
                    if(bean.getSpots().get(i).getTitle().equals(bspot.getTitle())){
                        Toast.makeText(getActivity(),"已添加",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Toast.makeText(getActivity(),"添加成功",Toast.LENGTH_SHORT).show();
                bean.getSpots().add(bspot);
                ((TimeScheduleSelectSpotListActivity)getActivity()).setActivityTimeScheduleBean(bean);
                mAdapter.setTimeScheduleBean(bean);
            }else if(ACTIONII.equals(action)){
                int allNum=intent.getIntExtra("allNum",0);
                int index=intent.getIntExtra("index",0);
                Log.e("yhhhhh", "onReceive: allNum "+allNum);
                Log.e("yhhhhh", "onReceive: index "+index);
                BaseSpotBean bspot= (BaseSpotBean) intent.getSerializableExtra(BEAN);
                TimeScheduleBean bean= ((TimeScheduleSelectSpotListActivity)getActivity()).getActivityTimeScheduleBean();
                for (int i = 0; i < bean.getSpots().size(); i++) {
                    if(bean.getSpots().get(i).getTitle().equals(bspot.getTitle())){
                        Log.e("yhhhhh", "onReceive: "+(allNum==index) );
                        if(allNum==index+1){
                            Toast.makeText(getActivity(),"已添加",Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                }
                bean.getSpots().add(bspot);
                ((TimeScheduleSelectSpotListActivity)getActivity()).setActivityTimeScheduleBean(bean);
                mAdapter.setTimeScheduleBean(bean);
                if(allNum==index+1){
                    Log.e("yhhhhh", "onReceive: "+(allNum==index) );
                    Toast.makeText(getActivity(),"添加成功",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
