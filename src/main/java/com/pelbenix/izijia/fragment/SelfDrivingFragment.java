/*
 * Shows a paged list of Idrive entries in a PullLoadMoreRecyclerView, split between two tabs whose
 * id (1 or 2) is posted with a page number to one endpoint. A tab click runs setCurrentItem, then
 * changeType, which resets paging and calls initData. When neither Wi-Fi nor mobile data is up,
 * initData first looks for a cached response; otherwise, or when no cache is found, it sends the
 * request, and MyCallBack parses the data array, appends it through addList and refreshes the
 * adapter. Reaching the list's end calls onLoadingMore and showData for the next page until page
 * reaches the page_count of the last response. The fields page, id, isClear, currenList and mlist
 * carry state between these calls, and rl_load shows a loading, retry or no-data panel while the
 * list is empty.
 */
package com.pelbenix.izijia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.activity.DetailsActivity;
import com.pelbenix.izijia.dfy.adapter.IdriveAdapter2;
import com.pelbenix.izijia.dfy.entity.Idrive;
import com.pelbenix.izijia.dfy.util.CustomToast;
import com.pelbenix.izijia.dfy.util.FileUtil;
import com.pelbenix.izijia.dfy.util.JsonUtil;
import com.pelbenix.izijia.dfy.util.NetUtil;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfDrivingFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener {

    public static String SelfDrivingReceiver = "SelfDrivingReceiver";
    private String TAG = "SelfDrivingFragment";
    private View view;
    protected boolean isFresh = false;
    protected boolean isLoad = false;
    /**
     * When true, the next non-null parse in addList empties mlist before appending, so a new tab
     * or a refresh replaces the list instead of extending it; it stays true until such a parse
     * happens.
     */
    protected boolean isClear = false;
    // 记录页数
    protected int page = 1;
    /**
     * Holds only the items parsed by the current request: initData clears it first, and MyCallBack
     * compares its size with mlist to choose between the no-data panel, a toast and a refresh.
     */
    protected List<Idrive> currenList = new ArrayList<Idrive>();
    /**
     * One map reused by every post() call, which overwrites its id and page entries each time.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    /**
     * Passed by showData as the isshow argument of initData; once onPullRefresh sets it, later
     * page loads leave the panels as they are.
     */
    protected boolean isNew = false;
    protected boolean isFirst = true;
    //检查无数据界面
    protected RelativeLayout rl_load;
    private TextView tv_nodata;
    private ProgressBar pb_load;
    private Button bt_again;
    private TextView tv_load;
    /**
     * The list the adapter is built with; this fragment changes it in place and then calls
     * notifyDataSetChanged.
     */
    protected List<Idrive> mlist;
    private LinearLayout mLDgroup;
    private ImageView iv_jingnei;
    private ImageView iv_jingwai;
    private TextView tv_jingnei;
    private TextView tv_jingwai;
    private RelativeLayout loading_view;
    private RelativeLayout jingnei;
    private RelativeLayout jingwai;
    protected Handler handler = new Handler();
    private PullLoadMoreRecyclerView mListView;
    /**
     * Starts at 0, meaning no tab chosen yet, so the first changeType(1) differs from it and
     * loads.
     */
    private int id = 0;//1表示境内，2表示境外
    private IdriveAdapter2 mAdapter;
    private int position;

    //声明广播接收者
    BroadcastReceiver mItemViewListClickReceiver;
    private RadioButton mRdLines;
    private RadioButton mRdDes;
    private int ReceiverGetTop = 0;
    private int markTop = 0;
    private TextView RadioTabHeadView;//路线目的地顶部标题
    private int pageNum = 1;
    /**
     * Starts at 1, so before the first response arrives onLoadMore sees page 1 is not below 1 and
     * reports that everything is loaded.
     */
    private int pageCount = 1;//接口返回的pageCount字段
    private FrameLayout famely;
    private Timer timer;

    private HomeGetZJTThis homeGetZJTThis;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root params are not resolved against
        // container.
        view = inflater.inflate(R.layout.fragment_selfidriver, null);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AroundFragment.AroundReceiver);
        intentFilter.addAction(HotFragment.HotReceiver);
        intentFilter.addAction(ChoiceFragment.ChoiceReceiver);
        intentFilter.addAction(InteractFragment.InteractReceiver);
        intentFilter.addAction(CompsiteFragment.CompsiteReceiver);
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getIntExtra("int", 0);
            }
        };
    }

    private void ChangeMySelfTab(float info) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Returning true sends initData and saveJson down the POST branch, whose parameters and cache
     * key come from post(); the GET branches use null or getMaps() instead.
     */
    public boolean getSubmitType() {
        return true;
    }


    public void setHomeGetZJTThis( HomeGetZJTThis homeGetZJTThis) {
        this.homeGetZJTThis = homeGetZJTThis;
    }



    /**
     * Looks up the views, wires the list and its load-more listener, and schedules the first load
     * of tab 1.
     */
    private void initViews(View v) {

        mListView = (PullLoadMoreRecyclerView) v.findViewById(R.id.selfdrivehot_list_view);

        mLDgroup = (LinearLayout) v.findViewById(R.id.dmz_zjtll);
        loading_view = (RelativeLayout) v.findViewById(R.id.loading_view);
        tv_jingnei = (TextView) v.findViewById(R.id.tv_jingnei);
        tv_jingwai = (TextView) v.findViewById(R.id.tv_jingwai);
        jingnei = (RelativeLayout) v.findViewById(R.id.jingnei);
        jingwai = (RelativeLayout) v.findViewById(R.id.jingwai);
        iv_jingnei = (ImageView) v.findViewById(R.id.iv_jingnei);
        iv_jingwai = (ImageView) v.findViewById(R.id.iv_jingwai);
        // Uses the field view instead of v; both are the same object only because onCreateView
        // assigns view before calling initViews.
        rl_load = (RelativeLayout) view.findViewById(R.id.rl_load);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        bt_again = (Button) view.findViewById(R.id.bt_agin);
        tv_load = (TextView) view.findViewById(R.id.tv_load);
        pb_load = (ProgressBar) view.findViewById(R.id.pb_load);

        bt_again.setOnClickListener(this);
        jingnei.setOnClickListener(this);
        jingwai.setOnClickListener(this);
        // Created before the adapter so that IdriveAdapter2 receives this list.
        mlist = new ArrayList<>();
        // 正在加载
        mListView.setFooterViewText("正在加载...");

        // 设置布局
        mListView.setLinearLayout();
        mListView.setFocusable(false);


        mAdapter = new IdriveAdapter2(getActivity(), mlist);

        mListView.setAdapter(mAdapter);

        // Pull-to-refresh is off, so new data comes only from tab changes, retry and load-more at
        // the bottom.
        mListView.setPullRefreshEnable(false);
        mListView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                initData(true);

            }

            @Override
            public void onLoadMore() {
                // For example, with page_count 3 in the last response, pages 2 and 3 are fetched;
                // at page 3 the footer is closed and the toast shown.
                if (page < pageCount) {
                    onLoadingMore();
                } else {
                    mListView.setPullLoadMoreCompleted();
                    Toast.makeText(getActivity(),"数据已加载完",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The first load uses tab 1, 500 ms after the views are set up. Because id is reset to 0
        // first, changeType always reloads here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                id = 0;
                changeType(1);

            }
        }, 500);

        RadioTabHeadView = (TextView) v.findViewById(R.id.line_des_headtextvew);
        RelativeLayout.LayoutParams RadioHeadLayparam = new RelativeLayout.LayoutParams(HomeFragment.HOMEFRAGMENT_TABWIDTH, HomeFragment.HOMEFRAGMENT_TABHEIGHT);
        RadioTabHeadView.setLayoutParams(RadioHeadLayparam);

        // Sends message 0 to the handler after three seconds.
        handler.sendEmptyMessageDelayed(0,3000);
        timer();
    }

    private void initDatas() {
    }

    private void timer(){
        // Reuses an existing Timer, so each call adds one more repeating task to it.
        if (timer==null){
            timer= new Timer();
        }
        TimerTask timerTask= new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, so it only sends message 10 to the handler
                    // rather than touching views.
                    handler.sendEmptyMessage(10);
                }

        };
        timer.schedule(timerTask,1000,3000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Delegates with the whole displayed list.
        onItemClick(mlist, position);
    }


    /**
     * Sets isLoad only when the list has more than two items, e.g. 10 items give position 8;
     * showData then fetches the next page.
     */
    public void onLoadingMore() {
        position = mlist.size() - 2;
        if (position > 0) {
            isLoad = true;
        }
        showData();

    }

    /**
     * Starts again from page 1 and clears the list on the next parse; isshow true keeps the
     * current list on screen instead of the loading panel.
     */
    public void onPullRefresh() {
        isNew = true;
        isFresh = true;
        isClear = true;
        page = 1;
        initData(true);
    }


    @Override
    public void onClick(View view) {
        // The retry button reloads the current tab. Other clicks on views other than the two tabs
        // pass 0, which reloads with id 0 unless id is already 0.
        int flag = 0;
        switch (view.getId()) {
            case R.id.jingnei:
                flag = 1;
                break;
            case R.id.jingwai:
                flag = 2;
                break;
            case R.id.bt_agin:
                initData(false);
                return;
        }
        setCurrentItem(flag);
    }

    /**
     * Flag 1 or 2 highlights that tab, greys the other and scrolls to the top; any other flag
     * changes no styles and goes straight to changeType.
     */
    private void setCurrentItem(int flag) {
        switch (flag) {
            case 1:
                tv_jingnei.setTextColor(getResources().getColor(R.color.bottom_bar_blue));
                iv_jingnei.setImageResource(R.drawable.jingnei2);
                tv_jingwai.setTextColor(getResources().getColor(R.color.black));
                iv_jingwai.setImageResource(R.drawable.jingwai2);
                mListView.scrollToTop();
                break;

            case 2:
                tv_jingwai.setTextColor(getResources().getColor(R.color.bottom_bar_blue));
                iv_jingwai.setImageResource(R.drawable.jingwai1);
                tv_jingnei.setTextColor(getResources().getColor(R.color.black));
                iv_jingnei.setImageResource(R.drawable.jingnei1);
                mListView.scrollToTop();
                break;
        }
        changeType(flag);
    }

    private void changeType(int flag) {

        // Picking the tab that is already active does nothing; a new tab starts at page 1 and
        // replaces the list when its data arrives.
        if (id != flag) {
            id = flag;
            page = 1;
            isFresh = true;
            isClear = true;
            initData(false);
        }
    }

    protected String getUrl() {
        // Also the base of the cache key built by Util.getSaveUrl.
        return "http://biz.example/tour/api/category.php";
    }

    protected void saveJson(final String json) {
        // The cache is written off the main thread. Its key comes from post() on the calling
        // thread, so it uses id and page as they are when saveJson is called.
        String url = "";
        // initData builds its offline key the same way, so a cached response is found again only
        // for the same id and page.
        if (getSubmitType()) {
            Map<String, Object> map = post();
            url = Util.getSaveUrl(map,getUrl());
        } else {
            Map<String, String> getmap = getMaps();
            url = Util.getSaveUrl(getmap,getUrl());
        }
        final String saveUrl = url;
        new Thread() {
            @Override
            public void run() {
                FileUtil.setData2Native(saveUrl, json);
            }
        }.start();
    }

    protected void onItemClick(List<Idrive> list, int position) {
        // List rows start at position 2, so position 2 opens item 0; with 10 items, position 11
        // opens item 9, while position 12 gives 11 > 10 and is ignored.
        if (position < 2 || position - 1 > mlist.size()) {
            return;
        }
        Intent intent = new Intent(getActivity(),DetailsActivity.class);
        intent.putExtra("id",list.get(position-2).getGoods_id());
        startActivity(intent);
    }

    // 控制没有数据时界面的展示
    protected void loadVisibility(boolean Loadvisibility) {
        mListView.setVisibility(View.GONE);
        rl_load.setVisibility(View.GONE);
        if (Loadvisibility) {
            rl_load.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
        }
    }

    // 1：加载中，2：重新加载按钮，其他：无数据
    protected void rlLoad(int mtype) {
        // All four views are hidden first so that only the chosen state shows; callers pass 3 for
        // the no-data text.
        tv_load.setVisibility(View.GONE);
        pb_load.setVisibility(View.GONE);
        bt_again.setVisibility(View.GONE);
        tv_nodata.setVisibility(View.GONE);
        if (mtype == 1) {
            tv_load.setVisibility(View.VISIBLE);
            pb_load.setVisibility(View.VISIBLE);
        } else if (mtype == 2) {
            bt_again.setVisibility(View.VISIBLE);
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
        }

    }

    // 访问网络
    protected void initData(boolean isshow) {
        // Clears the previous request's items so that addList and MyCallBack see only this
        // response.
        currenList.clear();
        if (!isshow) {
            // With isshow false, an empty list shows the loading panel and a non-empty list stays
            // visible while the request runs.
            if (mlist.size() == 0) {
                loadVisibility(true);
                rlLoad(1);
            } else {
                loadVisibility(false);
            }
        }
        String url = "";
        String json = null;
        if (getActivity() != null) {
            ConnectivityManager con = (ConnectivityManager) getActivity()
                    .getSystemService(getActivity().CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
            // Counts a connecting network as online, so the cache is not read in that case.
            boolean internet = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
            // 无网络时读取本地缓存
            if (!wifi && !internet) {
                if (getSubmitType()) {
                    Map<String, Object> map = post();
                    url = Util.getSaveUrl(map,getUrl());
                }else
                    url = Util.getSaveUrl(null,getUrl());
                // If this yields null, the network request below is still made.
                json = FileUtil.getDataFromNative(url);

            }
            if (json == null) {
                if (getSubmitType()) {
                    Map<String, Object> map = post();
                    NetUtil.Post(getUrl(), map, new MyCallBack());
                } else {
                    NetUtil.Get(getUrl(), null, new MyCallBack());
                }

            } else {
                addList(json);
                loadVisibility(false);
                notifyData();

            }
        } else {
            if (getSubmitType()) {
                Map<String, Object> map = post();
                url = Util.getSaveUrl(map,getUrl());
            } else {
                url = Util.getSaveUrl(null,getUrl());
            }
            json = FileUtil.getDataFromNative(url);
            addList(json);
            loadVisibility(false);
            notifyData();
        }

    }

    protected List<Idrive> getList(String json) {
        // Parses the array under the "data" key into Idrive objects.
        return JsonUtil.json2List(json, Idrive.class,"data");
    }

    protected void addList(String json) {
        List<Idrive> list = getList(json);
        // A null parse leaves both lists unchanged and isClear still set, so the next successful
        // parse still clears.
        if (list != null) {
            // 判断是否需要清空数据
            if (isClear) {
                isClear = false;
                mlist.clear();
            }
            currenList.addAll(list);
            // Appends only this call's items; e.g. 10 shown plus a page of 10 gives 20 when
            // isClear is false.
            mlist.addAll(currenList);

        }
    }

    protected void notifyData() {
        // These two post flag resets to the handler, so they run after the current message
        // finishes.
        loadSelection();
        pullSelection();
        mAdapter.notifyDataSetChanged();
        // 加载完成
        mListView.setPullLoadMoreCompleted();
    }

    private void loadSelection() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isLoad) {
                    isLoad = false;
                }
            }
        });
    }

    private void pullSelection() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isFresh) {
                    isFresh = false;
                }
            }
        });
    }

    protected void showData() {
        // The page advances only when something is already shown, so an empty list never requests
        // page 2.
        if (mlist.size() > 0) {
            page++;
            initData(isNew);
        }
    }

    protected Map<String, String> getMaps() {
        return null;
    }

    /**
     * Returns the same map instance each time with the current values, e.g. {id=2, page=3} on the
     * third page of tab 2.
     */
    protected Map<String, Object> post() {

        map.put("id", id);
        map.put("page", page);
        return map;
    }

    protected class MyCallBack extends com.pelbenix.izijia.dfy.callBack.MyCallBack {
        @Override
        public void onSuccess(String url) {
            super.onSuccess(url);
            Log.e(TAG,"onSuccess: 自驾团"+url);
            // The list is updated before page_info is read, so a missing page_info only logs the
            // JSONException and pageCount keeps its previous value.
            addList(url);
            try {
                JSONObject json = new JSONObject(url);
                JSONObject jsonObject = json.getJSONObject("page_info");
                pageCount = jsonObject.getInt("page_count");
                Log.e(TAG,"onSuccess: 自驾团pageCount="+pageCount);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Nothing at all shown after this response gives the no-data panel.
            if (currenList.size() == 0 && mlist.size() == 0) {
                loadVisibility(true);
                rlLoad(3);
                mAdapter.notifyDataSetChanged();
            }
            mListView.setPullLoadMoreCompleted();
            // An empty page after earlier pages keeps the list and only shows a toast.
            if (currenList.size() == 0 && mlist.size() > 0) {
                CustomToast.showToast(R.string.nodata);
            }
            // Only a response with items is shown and written to the cache.
            if (currenList.size() > 0) {
                loadVisibility(false);
                notifyData();
                saveJson(url);

            }
        }

        @Override
        public void onFinished() {
            super.onFinished();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

            mListView.setPullLoadMoreCompleted();
            if (currenList.size() == 0 && mlist.size() == 0) {
                loadVisibility(true);
                rlLoad(2);
            } else {
                if (page > 1) {
                    page--;
                }
                CustomToast.showToast(R.string.noData);
            }
        }

    }


    /**
     * Callback set through setHomeGetZJTThis that receives a float value.
     */
    public interface HomeGetZJTThis{
        void chageViewfromZJT(float info);
    }
}
