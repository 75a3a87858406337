/*
 * Lists hotels for a city by paging through the AMap web text search, twenty results per request,
 * into a pull-to-refresh recycler view. The city and keyword come first from the launching intent
 * and later from HotelCityChage broadcasts, each of which clears the list and fetches page 1. A
 * second broadcast action swaps the TimeScheduleBean the adapter uses without reloading. Pull-down
 * refresh restarts at page 1 and pull-up requests the next page, with pageindex and pagecount
 * shared between those paths and the network callback, which advances them. The receiver is
 * registered in onCreate and released in finish or onDestroy, whichever comes first.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.amap.api.services.poisearch.PoiSearch;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.mainfunction.adapter.TimeScheduleHotelAdapter;
import com.pelbenix.izijia.mainfunction.bean.GdHotelBean;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.trs.app.TRSFragmentActivity;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@ContentView(R.layout.activity_time_schedule_hotel_list)
public class TimeScheduleHotelListActivity extends TRSFragmentActivity implements View.OnClickListener,PullLoadMoreRecyclerView.PullLoadMoreListener{

    private Context mContext;

    @ViewInject(R.id.list_view)
    private PullLoadMoreRecyclerView recyclerView;
    private TimeScheduleHotelAdapter mAdapter;

    private String keyWord = "";  //在此输入搜索的关键信息
    /**
     * Next page to request, counted from 1; only a successful response advances it.
     */
    private int pageindex = 1;
    /**
     * Page total from the last response; starts at 1 so a load-more before any reply may still
     * request page 1.
     */
    private int pagecount = 1;
    private PoiSearch poiSearch;//POI搜索
    private PoiSearch.Query query;
    private String city = "北京";
    private String keyword = "";
    private TimeScheduleBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjectUtils.inject(this);
        ActivityUtil.allActivity.add(this);
        // Registered before init so the city-change broadcast that triggers the first page can be
        // caught.
        registerBroadcast();
        mContext = this;
        init();
    }

    @Override
    public void onClick(View v) {

    }

    private void init() {
        if (getIntent() != null) {
            // Keeps the Beijing default when the launching intent carries no nowCity.
            if (getIntent().getStringExtra("nowCity") != null) {
                city = getIntent().getStringExtra("nowCity");
            }
            bean = (TimeScheduleBean) getIntent().getSerializableExtra("bean");
        }
        mAdapter = new TimeScheduleHotelAdapter(mContext);
        mAdapter.setTimeScheduleBean(bean);
        recyclerView.setFooterViewText("正在加载");
        recyclerView.setLinearLayout();
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnPullLoadMoreListener(this);

        mAdapter.notifyDataSetChanged();

        keyWord = ""; //默认搜索酒店
        // Page 1 loads when the group's first HotelCityChage broadcast arrives, sent right after
        // this tab is created; loading it here too would append it twice.
    }

    @Override
    public void onRefresh() {
        // Clearing and resetting pageindex before loading makes the response land in an empty list
        // as page 1.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        pageindex = 1;
        loadDatas(city, keyWord, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        // Worked case: a count of 45 gives pagecount 3; after pages 1 to 3 pageindex is 4, so the
        // next pull stops here with the no-more toast.
        if (pageindex <= pagecount) {  //判断加载到了最后一页
          loadDatas(city, keyWord, 2);
        }else {
            recyclerView.setPullLoadMoreCompleted();
            Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
        }
    }
    private CityChageReceiver receiver;

    private void registerBroadcast() {
        receiver = new CityChageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("timeScheduleBean");
        filter.addAction(TimeScheduleSelectHotelActivity.HotelCityChage);
        registerReceiver(receiver, filter);
    }

    @Override
    public void finish() {
        super.finish();
        // Nulling the field lets onDestroy skip a second unregister.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }




    private class CityChageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // getAction is non-null here because the filter admits only the two listed
                // actions.
                if (intent.getAction().equals(TimeScheduleSelectHotelActivity.HotelCityChage)) {
                    // Either extra may be missing; encodeParam then sends a null city or keyword
                    // as the text "null".
                    city = intent.getStringExtra("nowCity");
                    keyWord = intent.getStringExtra("keyword");

                    Log.e("yhm", "onReceive: city "+ city );
                    Log.e("yhm", "onReceive: keyword " + keyWord);
                    mAdapter.clear();
                    // Resetting to page 1 makes the new search start over instead of continuing
                    // the previous city's paging.
                    pageindex = 1;
                    loadDatas(city, keyWord, 3); //从搜索界面的广播
                }else if (intent.getAction().equals("timeScheduleBean")) {
                    //时间表内景点的广播
                    mAdapter.setTimeScheduleBean((TimeScheduleBean) intent.getSerializableExtra("timeScheduleBean"));
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * loadType is only logged (1 refresh, 2 load more, 3 broadcast); the page sent is always the
     * current pageindex, so callers must reset it first for a fresh search.
     */
    private void loadDatas(String city, String keyWord,int loadType) {

        //加载数据
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);

        Log.e("TimeMadeHotelListUrl", "loadDatas: " + loadType);
        String url = "http://restapi.amap.com/v3/place/text?key=YOUR_AMAP_KEY&keywords=" + encodeParam(keyWord) + "&types=" + encodeParam("酒店") + "&city=" + encodeParam(city) + "&children=1&offset=20&page=" + pageindex + "&extensions=all";
        Log.e("TimeMadeHotelListUrl", "loadDatas: url " + url);
        OkHttpManager.get(url, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Log.e("yhm", " hotel onSuccess: s "+ response.toString());
                try {
                    // Any parse problem, including a non-numeric count, lands in the catch below
                    // with pageindex unchanged, so a retry asks for the same page.
                    GdHotelBean hotelBean = GdHotelBean.jsonToBean(response.toString());
                    L.m(hotelBean.toString());
                    hotelBean.getPosis();
                    Log.e("yhm", "onSuccess: hotel 1");
                    // With a count of 0, pagecount becomes 0 and pageindex 2, so further pulls
                    // only show the no-more toast.
                    int temp = Integer.parseInt(hotelBean.getCount());
                    pagecount = (temp + 19) / 20; // count 是酒店条数，每页 offset=20 条
                    pageindex++;
                    mAdapter.setData(hotelBean.getPosis());//　添加数据的地方
                    mAdapter.notifyDataSetChanged();
                    Log.e("yhm", "onSuccess: hotel 2");
                    // The success, catch and failure paths each end the pull animation and hide
                    // the loading view, so neither stays active after any reply.
                    recyclerView.setPullLoadMoreCompleted();
                    findViewById(R.id.loading_view).setVisibility(View.GONE);
                } catch (Exception e) {
                    recyclerView.setPullLoadMoreCompleted();
                    findViewById(R.id.loading_view).setVisibility(View.GONE);
                    Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();

                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                recyclerView.setPullLoadMoreCompleted();
                findViewById(R.id.loading_view).setVisibility(View.GONE);

                Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        }, "");
    }

    private static String encodeParam(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the wrapped exception is not
            // expected; String.valueOf turns a null value into "null" before encoding.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

}
