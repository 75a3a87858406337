/*
 * Shows a paged, pull-to-refresh list of interaction posts loaded as JSON from a server URL, and
 * puts posts kept in a local database above the server items. onCreateView registers the broadcast
 * receivers, builds the views and calls loadData(true). loadData checks connectivity, picks a page
 * index and starts a LoadWCMJsonTask; its callbacks parse a Page in onDataReceived, add it to the
 * adapter and then broadcast INTERACT_SENDMSG, which this fragment's own receiver handles by
 * merging in the database posts. A city-change broadcast stores the city in the static TAB_CITY,
 * reloads the list and, two seconds later, rebroadcasts the city so the label can update. The
 * static city and map-nearby fields decide which URL getMyUrl builds.
 */
package com.pelbenix.izijia.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.Constant;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.AroundLineImageTextActivity;
import com.pelbenix.izijia.activity.GDLocationListActivity;
import com.pelbenix.izijia.activity.InfoDetailActivity;
import com.pelbenix.izijia.activity.LinesDetailImageTextActivity;
import com.pelbenix.izijia.activity.LinesDetailUserUploadActivity;
import com.pelbenix.izijia.activity.ViewSpotDetailActivity;
import com.pelbenix.izijia.activity.WebViewActivity;
import com.pelbenix.izijia.activity.mystyle.InfoActivity;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.dfy.activity.DetailsActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.util.ScreenUtil;
import com.pelbenix.izijia.utils.HttpUtils;
import com.pelbenix.izijia.view.YHMPullToRefrashCoordinateLayout;
import com.pelbenix.izijia.yd.activity.CampDetailActivity;
import com.pelbenix.izijia.yhm.PostDataBase.PostDataDBManager;
import com.pelbenix.izijia.yhm.PostDataBase.PostMsgEntity;
import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity;
import com.froyo.commonjar.utils.SpUtil;
import com.froyo.commonjar.view.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.adapter.AbsListAdapter;
import com.trs.readhistory.ReadHistoryManager;
import com.trs.types.ListItem;
import com.trs.types.Page;
import com.trs.types.UserInfoEntity;
import com.trs.util.StringUtil;
import com.trs.wcm.LoadWCMJsonTask;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class MainInteractFragment extends Fragment {
    private String TAG = "MainInteractnew";
    private YHMPullToRefrashCoordinateLayout mListView;
    private TextView NoData_TV;
    /**
     * Starting value for mCurrentIndex, one below the first page, so that the "next page" index is
     * mCurrentIndex + 1 = 0.
     */
    public static final int INIT_PAGE = -1;
    /**
     * Last page parsed by createPageFromJson; it is replaced on every successful parse.
     */
    private Page mCurrentPage;
    /**
     * Static, so it is shared by every instance; getMyUrl sends it as the city filter, and the
     * value "全国" is sent as an empty city. Until a city-change broadcast arrives, the initial
     * "city" is sent as it is.
     */
    public static String TAB_CITY = "city";
    /**
     * Set to true by the first refresh that passes the network check and never reset here; once
     * true, loadData always takes the remote path.
     */
    private boolean mHasRefresh;
    /**
     * Whether the request in flight is a refresh; onDataReceived clears the adapter before
     * appending only when this is true.
     */
    private boolean mIsRefresh;

    /**
     * Recomputed from each received page; pull-up loads another page only while this is true.
     */
    private boolean mHasMore = true;
    /**
     * Index of the most recently received page, taken from Page.getIndex().
     */
    private int mCurrentIndex = INIT_PAGE;
    private AbsListAdapter mAdapter; //首页互动adapter
    private int ControlUrlID = R.id.rd_hd;

    private int markTop = 0;
    /**
     * Created with the fragment so that the same instances are registered in initBroadcastReceiver
     * and unregistered in onDestroy.
     */
    private HomeInteractListBroadcastReceiver mReceiver = new HomeInteractListBroadcastReceiver();
    private CityChageBroadcastReceiver mCityChageReceiver = new CityChageBroadcastReceiver();
    private SendMsgPBroadcastReceiver mSendMsgReceiver = new SendMsgPBroadcastReceiver();
    /**
     * Action that the delayed handler message broadcasts, carrying TAB_CITY under
     * AroundFragment.CITYCHAGE.
     */
    public static String InteractCityChage = "InteractCityChage";
    /**
     * Sent at the end of every onDataReceived(Page) and received by mSendMsgReceiver, which then
     * adds the database posts to the list.
     */
    public static String INTERACT_SENDMSG = "Interact_sedmsg";

    private SpUtil sp;
    /**
     * Refreshed in onResume and in each loadData; the delete dialog reads wifi and internet to
     * decide whether to send the delete request.
     */
    ConnectivityManager con;
    boolean wifi;
    boolean internet;
    private View v;

    /**
     * Static map-nearby state; when the flag is true, getMyUrl builds the nearby URL from the geo
     * and distance strings instead of the city URL.
     */
    public static boolean ifHdMapNearBy = false;   //互动List是否是地图附近
    public static String HdMapNearByGeo = "";      //附近List geo
    public static String HdMapNearByDistance = "";  //附近List 范围
    private TextView city_txt;

    private TextView send_txt;   //发帖BTN
    /**
     * Created in onCreateView; queried by HaveDataToShow and by the send-message receiver.
     */
    private PostDataDBManager postDBmanager = null;   //发帖数据库
    /**
     * Holds only the items of the most recently received page (cleared and refilled per page);
     * HaveDataToShow uses it as the server part of the merged list.
     */
    private ArrayList<ListItem> forDatabase = new ArrayList<>();  //数据库查询list
    public static String InteractReceiver = "InteractReceiver";
    private FrameLayout famely;


    /**
     * Full overlay shown while a load runs that was not started by a pull gesture.
     */
    private RelativeLayout loading_view;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: the database manager and prefs must exist before receivers and adapter
        // rows use them, and initViews must run before initDatas because loadData reads mAdapter
        // and mListView.
        View v = inflater.inflate(R.layout.fragment_home_list_interact_main, null, false);
        postDBmanager = new PostDataDBManager(getActivity());
        sp = new SpUtil(getActivity());
        initBroadcastReceiver();
        initViews(v);
        initDatas();
        return v;
    }

    /**
     * Scrolls the list to the given position, smoothly on API level FROYO and above and by a
     * direct jump below it.
     */
    private void setListViewPos(int pos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mListView.getRefreshableView().smoothScrollToPosition(pos);
        } else {
            mListView.getRefreshableView().setSelection(pos);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Connectivity is read again on every resume, so the delete dialog's check reflects the
        // network state at the time the user comes back.
        con = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A connecting network counts as available, both here and in loadData.
        wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        internet = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
    }

    /**
     * 有数据的时候显示
     */
    private void HaveDataToShow() {
        // Rebuilds the whole adapter content: database posts first, in query order, followed by
        // the server items of the last page.
        SpUtil spUtil = new SpUtil(getActivity());
        spUtil.getStringValue("com.pelbenix.izijia.auth");
        spUtil.getStringValue("com.pelbenix.izijia.uid");
        ArrayList<ListItem> datas = new ArrayList<>();
        datas.addAll(forDatabase);   //正常的数据
        ArrayList<ListItem> newDatas = new ArrayList<>();
        // Each stored post becomes a type "11" ListItem, so updateView draws it through the
        // image-grid branch; the author comes from the logged-in user's stored name and avatar.
        ArrayList<PostMsgEntity> values = postDBmanager.query(); // 查询本地数据库 数据
        for (int i = 0; i < values.size(); i++) {    //数据库中的数据
            ListItem entity = new ListItem();
            entity.setSummary(values.get(i).getMsg());   //msg
            entity.setType("11");
            UserInfoEntity user = new UserInfoEntity();
            user.setName(spUtil.getStringValue("com.pelbenix.izijia.username")); //用户姓名
            user.setAvatar(spUtil.getStringValue("com.pelbenix.izijia.avatar"));  //用户头像
            // The uid is not set on this user, so the delete button comparison in updateView uses
            // whatever default UserInfoEntity gives.
            user.setSex(1);
            entity.setUser(user);
            ArrayList<ListItem.GridImage> imageList = new ArrayList<>();  //本地图片的list

            for (int j = 0; j < values.get(i).getImageList().size(); j++) { //数据库中的本地Pic
                ListItem.GridImage image = new ListItem.GridImage();
                // Empty strings rather than nulls, so getRow's equals() checks cannot hit null;
                // with empty geo, exif address and addr, getRow leaves the location box invisible.
                image.setPic_exif_address("");
                image.setPic("file://" + values.get(i).getImageList().get(j));
                image.setPic_exif_city("");
                image.setPic_exif_time("");
                image.setPid("");
                image.setAddr("");
                image.setGeo("");
                imageList.add(image);
            }
            entity.setImageList(imageList);
            // Marks the item as coming from the database: updateView shows the uploading label,
            // and the click handler ignores it for the image-gallery type.
            entity.setIffromBase(1);
            newDatas.add(entity);
        }

        // Inserting at index i keeps database order at the top, e.g. local A, B and server S1, S2
        // give A, B, S1, S2.
        for (int i = 0; i < newDatas.size(); i++) {
            datas.add(i, newDatas.get(i));
        }
        // Clear then addAll replaces the adapter content instead of appending to it.
        mAdapter.clear();
        mAdapter.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    private void initBroadcastReceiver() {
        //------ 首页列表 Broadcast ------
        IntentFilter filter = new IntentFilter();
        // List-update action; its receiver reloads from page 0.
        filter.addAction("com.pelbenix.izijia.HomeInteractListFragment.InteractListUpdate");
        getActivity().registerReceiver(mReceiver, filter);
        //------ 城市变化 Broadcast ------
        IntentFilter cityfilter = new IntentFilter();
        // City-change action; its receiver updates TAB_CITY and reloads.
        cityfilter.addAction("com.pelbenix.izijia.InteractFragment.CityChangeAction");

        //-----发帖广播------
        IntentFilter sendfilter = new IntentFilter();
        sendfilter.addAction(INTERACT_SENDMSG);

        getActivity().registerReceiver(mCityChageReceiver, cityfilter);
        getActivity().registerReceiver(mSendMsgReceiver, sendfilter);


        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(InteractFragment.InteractCityChage);
        // If a label receiver from an earlier call is still registered, it is removed first so the
        // same action is not handled twice.
        if (getInteractFragementLinesChage != null) {
            getActivity().unregisterReceiver(getInteractFragementLinesChage);
        }
        // Updates the city label from the city extra of InteractFragment.InteractCityChage
        // broadcasts.
        getInteractFragementLinesChage = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() == InteractFragment.InteractCityChage) {
                    String city = intent.getStringExtra(AroundFragment.CITYCHAGE);
                    Log.e(TAG, "xmp onReceive city " + city);
                    city_txt.setText(city);
                }
            }
        };
        getActivity().registerReceiver(getInteractFragementLinesChage, intentFilter2);

    }

    /**
     * Kept in a field so onDestroy can unregister this anonymous receiver.
     */
    BroadcastReceiver getInteractFragementLinesChage;


    private void initViews(View v) {
        NoData_TV = (TextView) v.findViewById(R.id.no_data);
        city_txt = (TextView) v.findViewById(R.id.cityname_txt);
        // Initial label; getMyUrl treats the same text in TAB_CITY as "no city filter".
        city_txt.setText("全国");
        send_txt = (TextView) v.findViewById(R.id.send_txt);
        send_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The post button opens nothing itself; it only broadcasts this action for
                // whichever receiver handles it.
                intent.setAction("com.pelbenix.izijia.HomeFragment.DisplayPhotoLayoutAction");
                getActivity().sendBroadcast(intent);
            }
        });

        v.findViewById(R.id.interact_city_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Started with startActivity, so no result comes back to this fragment; a chosen
                // city reaches it only through the city-change broadcast.
                intent = new Intent(getActivity(), GDLocationListActivity.class);
                intent.putExtra("IsProvinceList", true);
                intent.putExtra("IsNeedChooseCity", true);
                intent.putExtra("NEARBY_NEEDED", true);
                startActivity(intent);
            }
        });

        mListView = (YHMPullToRefrashCoordinateLayout) v.findViewById(R.id.list_view);
        // 初始化加载 Adapter
        mAdapter = createAdapter();
        mListView.setAdapter(mAdapter);
        // A colour of 0 is fully transparent, so tapped rows get no selector highlight.
        mListView.getRefreshableView().setSelector(new ColorDrawable(0));

        // 初始化 TabShow
        initTabShow(v);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from page 0 and replaces the list.
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the next page only while the last page reported more pages.
                if (mHasMore) {
                    loadData(false);
                } else {
                    Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                    // No load runs in this case, so onLoadEnd will not finish the gesture; the
                    // delayed call ends the refresh indicator instead.
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.onRefreshComplete();
                        }
                    }, 300);
                }
            }
        });

        // Assigned here, before initDatas starts the first load, because onLoadStart shows this
        // view.
        loading_view = (RelativeLayout) v.findViewById(R.id.loading_view);
    }

    @Override
    public void onDestroy() {
        // Unregisters the same four receivers that initBroadcastReceiver registered; calling
        // unregisterReceiver on one that is not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(mReceiver);
        getActivity().unregisterReceiver(mCityChageReceiver);
        getActivity().unregisterReceiver(mSendMsgReceiver);
        getActivity().unregisterReceiver(getInteractFragementLinesChage);
        super.onDestroy();
    }

    /**
     * Both URL forms from getMyUrl end with "pageIndex=", so the index is appended as the
     * parameter value, e.g. 2 gives "...pageIndex=2".
     */
    protected String getRequestUrl(int requestIndex) {
        return getMyUrl() + String.valueOf(requestIndex);
    }

    private void initTabShow(View v) {
        // Installs a downward-scroll callback whose down() does nothing; requireNonNull throws if
        // the list view was not found.
        mListView.setRecyclerViewDownDis(Objects.requireNonNull(mListView).new RecyclerViewDown() {
            @Override
            protected void down(float y, float height) {
            }
        });
    }

    private void initDatas() {
        // The first load is a refresh, which also sets mHasRefresh, so it goes to the remote path.
        loadData(true);
    }

    private String getMyUrl() {
        String url;
        //  判断列表是否是基于地图附近。
        if (ifHdMapNearBy) {  //地图附近
            // Nearby mode: geo and distance are inserted as they are, without encoding.
            url = iDriveConst.InteractNearByUrl + "&geo=" + HdMapNearByGeo + "&distance=" + HdMapNearByDistance + "&pageIndex=";
        } else {
            String city = "";
            // "全国" means no filter, so an empty city parameter is sent; other city names are
            // percent-encoded with Uri.encode.
            if (!TAB_CITY.equals("全国")) {
                city = TAB_CITY;
            } else {
                city = "";
            }
            url = "http://member.example/index.php?s=/interaction/index/get_interaction_list&channelType="
                    + String.valueOf(0) + "&tag=" + String.valueOf(1) + "&city=" + Uri.encode(city) + "&&pageIndex=";
            Log.e(TAG, "getMyUrl: url" + url);
        }
        return url;
    }

    private LoadWCMJsonTask createLoadWcmJsonTask() {
        // Each callback checks getActivity() because a response may arrive after the fragment is
        // detached, and the handlers below need a live activity.
        LoadWCMJsonTask task = new LoadWCMJsonTask(getActivity()) {
            @Override
            public void onDataReceived(String result, boolean isRead) throws Exception {
                if (MainInteractFragment.this.getActivity() == null) {
                    return;
                }
                Log.e("LoadWCMJsonTask", "onDataReceived 222 result " + result);
                MainInteractFragment.this.onDataReceived(result, isRead);
            }

            @Override
            public void onError(Throwable t) {
                // No activity check here, because onDataError does its own.
                MainInteractFragment.this.onDataError(t);
            }

            @Override
            protected void onStart() {
                super.onStart();
                if (MainInteractFragment.this.getActivity() == null) {
                    return;
                }
                MainInteractFragment.this.onLoadStart();
            }

            @Override
            protected void onEnd() {
                super.onEnd();
                if (MainInteractFragment.this.getActivity() == null) {
                    return;
                }
                MainInteractFragment.this.onLoadEnd();
            }
        };
        return task;
    }

    /**
     * Shows a "no more" toast for any failure except one whose message is exactly "网络不给力", which
     * is only printed.
     */
    public void onDataError(Throwable t) {
        if (getActivity() == null) {
            return;
        }
        t.printStackTrace();
        if (!"网络不给力".equals(t.getMessage())) {
            Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A pull gesture already shows its own indicator, so the overlay is used only for loads
     * started in code, such as the first load or broadcast reloads.
     */
    public void onLoadStart() {
        if (!mListView.isRefreshing()) {
            showLoading();
        }
    }

    public void showLoading() {
        loading_view.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loading_view.setVisibility(View.GONE);
    }

    /**
     * Hides the overlay at once, but ends the pull indicator only after 700 ms.
     */
    public void onLoadEnd() {
        hideLoading();

        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        }, 700);
    }

    /**
     * Returns null when the response is not valid JSON, and onDataReceived then drops the response
     * without any message.
     */
    public Page createPageFromJson(String json) {
        try {
            mCurrentPage = new Page(new JSONObject(json));
            return mCurrentPage;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void onDataReceived(String result, boolean isRead) throws Exception {
        Page page = createPageFromJson(result);
        if (page == null) {
            return;
        }
        onDataReceived(page);
    }

    public void onDataReceived(Page page) {
        // On refresh, marks the page-0 URL as read and empties the adapter so the new page
        // replaces the old list instead of being appended.
        if (mIsRefresh) {
            ReadHistoryManager.getInstance(getActivity()).markAsRead(getRequestUrl(0));
            mAdapter.clear();
        }
        mCurrentIndex = page.getIndex();
        // More pages exist while the index is below count - 1, e.g. index 2 of count 5 gives 2 < 4
        // (more), and index 4 gives false.
        boolean keepRead = mCurrentIndex < page.getCount() - 1;
        // canLoadMore returns true, so mHasMore depends only on the page counts.
        mHasMore = (keepRead && canLoadMore()) ? true : false;
        mAdapter.addAll(page.getDataList());

        // forDatabase is replaced, not extended, so it always mirrors just this page.
        forDatabase.clear();

        forDatabase.addAll(page.getDataList());

        mAdapter.notifyDataSetChanged();
        // Broadcast to this fragment's own SendMsgPBroadcastReceiver, which merges database posts
        // when the database has any.
        Intent intent = new Intent();
        intent.setAction(INTERACT_SENDMSG);
        getActivity().sendBroadcast(intent);
    }

    public boolean canLoadMore() {
        return true;
    }

    /**
     * Strips a trailing "documents.json" from the base URL; getMyUrl's URLs both end with
     * "pageIndex=", so the URL is returned unchanged.
     */
    public String getJsonRequestUrl(int requestIndex) {
        String documentSuffix = "documents.json";
        String url = null;
        String dataUri = getMyUrl();
        if (dataUri.endsWith(documentSuffix)) {
            url = dataUri.substring(0, dataUri.length() - documentSuffix.length());
        } else {
            url = getMyUrl();
        }
        return url;
    }

    public void loadData(boolean isRefresh) {

        con = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        internet = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
        // Without any network, only a toast is shown and no task starts, so onLoadStart and
        // onLoadEnd are not called for this attempt.
        if (!wifi && !internet) {
            Toast.makeText(getActivity(), "请检查网络！", Toast.LENGTH_LONG).show();
            return;
        }
        // Stored before the request so onDataReceived knows whether to clear the adapter.
        mIsRefresh = isRefresh;
        if (isRefresh) {
            mHasRefresh = true;
        }
        // An empty adapter is treated like a refresh, so the next request starts again from page
        // 0.
        if (isRefresh || mAdapter.getCount() == 0) {
            mCurrentIndex = INIT_PAGE;
        }
        // For example, a refresh requests page 0; after page 2 has arrived (mCurrentIndex = 2), a
        // pull-up requests page 3.
        int requestPageIndex = isRefresh || mAdapter.getCount() == 0 ? 0 : mCurrentIndex + 1;
        String requestUrl = getRequestUrl(requestPageIndex);
        Log.e(TAG, "loadData requestUrl" + requestUrl);
        // A refresh sets mHasRefresh before this check, so refreshes always go remote; the cached
        // path can only be taken by a non-refresh load before any refresh has passed the network
        // check.
        if (HttpUtils.needCacheResult() && (!mHasRefresh)) {
            loadData(requestUrl);
        } else {
            loadDataRemote(requestUrl);
        }
    }

    public void setRefresh(boolean flag) {
        mIsRefresh = flag;
    }

    /**
     * Starts the task with start(url); the task is built before the activity check, and nothing is
     * started once the fragment is detached.
     */
    protected void loadData(String url) {
        Log.e(TAG, "loadData 111 url=" + url);
        LoadWCMJsonTask task = createLoadWcmJsonTask();
        if (getActivity() == null) {
            return;
        }
        task.start(url);
    }

    protected void loadDataRemote(String url) {
        LoadWCMJsonTask task = createLoadWcmJsonTask();
        // Chooses between startRemote and startAlwaysRemote according to the same cache setting
        // that loadData checks.
        if (HttpUtils.needCacheResult()) {
            task.startRemote(url);
        } else {
            task.startAlwaysRemote(url);
        }
    }

    /**
     * Overridable factory; initViews gives its result to the list view.
     */
    protected AbsListAdapter createAdapter() {
        return new InteractListAdapter(getActivity());
    }

    /**
     * Binds each ListItem to list_item_interact. Because rows are recycled, every branch sets
     * visibility and layout rules explicitly, so nothing from a previous item carries over.
     */
    private class InteractListAdapter extends AbsListAdapter {
        /**
         * Reassigned on every updateView, so it refers to the delete view of the most recently
         * bound row.
         */
        private TextView list_delete;

        public InteractListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getViewID() {
            return R.layout.list_item_interact;
        }

        @Override
        public void updateView(View view, final int position, View convertView, ViewGroup parent) {
            // Any bound row means there is data, so the empty-state text is hidden.
            NoData_TV.setVisibility(View.GONE);
            final ListItem item = getItem(position);
            UserInfoEntity user = item.getUser();

            ImageView icon_portrait = (CircleImageView) view.findViewById(R.id.icon_portrait);
            icon_portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the static TUID and also passes it as an extra before opening the
                    // user's info screen.
                    InfoActivity.TUID = String.valueOf(item.getUser().getUid());
                    Intent intent = new Intent(getActivity(), InfoActivity.class);
                    intent.putExtra(InfoActivity.TUID, String.valueOf(item.getUser().getUid()));
                    getActivity().startActivity(intent);
                }
            });

            list_delete = (TextView) view.findViewById(R.id.list_delete);
            // The delete option appears only when the post's uid, as a string, equals the uid
            // stored for the logged-in user.
            if (String.valueOf(item.getUser().getUid()).equals(sp.getStringValue("com.pelbenix.izijia.uid"))) {
                list_delete.setVisibility(View.VISIBLE);
            } else {
                list_delete.setVisibility(View.GONE);
            }
            list_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout view_dialog = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete, null);
                    // The custom layout is set on the window after show(), replacing the default
                    // AlertDialog content; with cancel turned off, only the two buttons close it.
                    final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
                    dialog.setCancelable(false);
                    dialog.show();
                    Window window = dialog.getWindow();
                    window.setContentView(view_dialog);

                    TextView dialog_msg = (TextView) view_dialog.findViewById(R.id.dialog_msg);
                    dialog_msg.setText("是否删除该帖子？");

                    TextView dialog_ok = (TextView) view_dialog.findViewById(R.id.dialog_ok);
                    dialog_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the connectivity flags from the last onResume or loadData, not
                            // a new check.
                            if (wifi || internet) {
                                // parseInt throws NumberFormatException if the item id is not
                                // numeric.
                                doDeleletInteract(Integer.parseInt(item.getsetHuDongIdId()), position);
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                                Toast.makeText(getActivity().getApplicationContext(), "请检查网络！", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    TextView dialog_cancel = (TextView) view_dialog.findViewById(R.id.dialog_cancel);
                    dialog_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });

            TextView txt_name = (TextView) view.findViewById(R.id.txt_name);

            ImageView view1 = (ImageView) view.findViewById(R.id.icon_gender);
            TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
            TextView txt_perfect = (TextView) view.findViewById(R.id.txt_perfect);
            TextView txt_comment = (TextView) view.findViewById(R.id.txt_comment);
            TextView txt_forward = (TextView) view.findViewById(R.id.txt_forward);
            TextView txt_date = (TextView) view.findViewById(R.id.txt_date);

            TextView txt_uploading = (TextView) view.findViewById(R.id.uploading_text);
            ImageLoader.getInstance().displayImage(user.getAvatar(), icon_portrait, iDriveApplication.buildDisplayOption(R.drawable.default_img_small));

            txt_name.setText(user.getName());
            // Items from the database (iffromBase other than 0) show the uploading label.
            if (item.getIffromBase() == 0) {
                txt_uploading.setVisibility(View.GONE);
            } else {
                txt_uploading.setVisibility(View.VISIBLE);
            }
            // Type "13" shows no summary text above its card.
            if (item.getType().equals("13")) {
                txt_title.setVisibility(View.GONE);
            } else {
                txt_title.setVisibility(View.VISIBLE);
                txt_title.setText(item.getSummary());
            }

            txt_perfect.setText(item.getLike());
            txt_comment.setText(item.getComment());
            txt_forward.setText(item.getShare());
            txt_date.setText(item.getDate());

            // Types "11" and "14" use the image grid; the bottom bar is detached from its parent
            // and re-added to the row root with a BELOW rule on image_layout. addRule overwrites
            // the previous BELOW anchor, so a recycled row can switch between branches.
            if (item.getType().equals("11") || item.getType().equals("14")) {
                RelativeLayout summary_layout = (RelativeLayout) view.findViewById(R.id.summary_layout);
                View divide2 = view.findViewById(R.id.divide2);
                divide2.setVisibility(View.GONE);
                ImageView icon_forward = (ImageView) view.findViewById(R.id.icon_forward);
                icon_forward.setVisibility(View.INVISIBLE);
                txt_forward.setVisibility(View.INVISIBLE);
                summary_layout.setVisibility(View.GONE);
                RelativeLayout image_layout = (RelativeLayout) view.findViewById(R.id.image_layout);
                image_layout.setVisibility(View.VISIBLE);

                RelativeLayout bottom_layout = (RelativeLayout) view.findViewById(R.id.bottom_layout);
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) bottom_layout.getLayoutParams();
                rlp.addRule(RelativeLayout.BELOW, R.id.image_layout);

                RelativeLayout rl = (RelativeLayout) view;
                RelativeLayout pa = (RelativeLayout) bottom_layout.getParent();
                if (pa != null) {
                    pa.removeView(bottom_layout);
                }
                rl.addView(bottom_layout, rlp);

                // Grid rows are rebuilt on every bind from the item's image list.
                createImageListView(item, image_layout, item.getType());
            } else {
                // All other types show a summary card with one cropped image, and the bottom bar
                // is anchored below summary_layout.
                RelativeLayout summary_layout = (RelativeLayout) view.findViewById(R.id.summary_layout);
                View divide2 = view.findViewById(R.id.divide2);
                divide2.setVisibility(View.VISIBLE);
                ImageView icon_forward = (ImageView) view.findViewById(R.id.icon_forward);
                icon_forward.setVisibility(View.VISIBLE);
                txt_forward.setVisibility(View.VISIBLE);
                RelativeLayout image_layout = (RelativeLayout) view.findViewById(R.id.image_layout);

                RelativeLayout bottom_layout = (RelativeLayout) view.findViewById(R.id.bottom_layout);
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) bottom_layout.getLayoutParams();
                rlp.addRule(RelativeLayout.BELOW, R.id.summary_layout);

                RelativeLayout rl = (RelativeLayout) view;
                RelativeLayout pa = (RelativeLayout) bottom_layout.getParent();
                if (pa != null) {
                    pa.removeView(bottom_layout);
                }
                rl.addView(bottom_layout, rlp);
                image_layout.setVisibility(View.GONE);

                summary_layout.setVisibility(View.VISIBLE);

                ImageView img_summary = (ImageView) view.findViewById(R.id.img_summary);
                img_summary.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(item.getImgUrl(), img_summary, iDriveApplication.buildDisplayOption(R.drawable.default_img_small));
                TextView txt_summary_title = (TextView) view.findViewById(R.id.txt_summary_title);
                // Types "1", "13", "2", "17" and "16" show the title in the card; any other type
                // shows the summary.
                if (item.getType().equals("1") || item.getType().equals("13")) {
                    txt_summary_title.setText(item.getTitle());
                } else if (item.getType().equals("2") || item.getType().equals("17")) {
                    txt_summary_title.setText(item.getTitle());
                } else if (item.getType().equals("16")) {
                    txt_summary_title.setText(item.getTitle());
                } else {
                    txt_summary_title.setText(item.getSummary());
                }
            }
            // Row taps open a detail screen chosen by the item type; items with an empty type, or
            // a type not listed below, do nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item != null && !StringUtil.isEmpty(item.getType())) {
                        if (item.getType().equals(Constant.DETAIL_TYPE_LINE_UPLOAD)) {
                            Intent intent = new Intent(getActivity(), LinesDetailUserUploadActivity.class);
                            intent.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, item.getId());
                            intent.putExtra(LinesDetailUserUploadActivity.EXTRA_MY_TYPE, item.getType());
                            startActivity(intent);
                        } else if (item.getType().equals(Constant.DETAIL_TYPE_IMAGES) || item.getType().equals(Constant.DETAIL_TYPE_VIDEO)) {
                            //详情图集
                            if (item.getType().equals(Constant.DETAIL_TYPE_IMAGES) && item.getIffromBase() == 1) {
                                return;
                            }
                            Intent intent = new Intent(getActivity(), InfoDetailActivity.class);
                            intent.putExtra(InfoDetailActivity.EXTRA_DOCID, item.getId());
                            intent.putExtra(InfoDetailActivity.EXTRA_URL, item.getUrl());
                            intent.putExtra(InfoDetailActivity.EXTRA_DETAIL_TYPE, item.getType());
                            startActivity(intent);
                        } else if (item.getType().equals(Constant.HOME_TYPE_DRIVE)) {
                            //电令详情
                            WebViewActivity.TITLE_NAME = item.getTitle();
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("url", item.getUrl());
                            startActivity(intent);
                        } else if (item.getType().equals(Constant.DETAIL_TYPE_LINE)) {
                            //线路详情
                            Intent intent = new Intent(getActivity(), AroundDesActivity.class);
                            intent.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, item.getId());
                            intent.putExtra(AroundDesActivity.EXTRA_ACT_TYPE, 1);
                            intent.putExtra(AroundDesActivity.EXTRA_MY_TYPE, "1");
                            // The share URL is also set through a static field before launch.
                            AroundLineImageTextActivity.EXTRA_ShareUrl = iDriveConst.Around_Share;
                            getActivity().startActivity(intent);
                        } else if (item.getType().equals(Constant.DETAIL_TYPE_DES)) {
                            // 目的地详情
                            Intent intent = new Intent(getActivity(), LinesDetailUserUploadActivity.class);
                            intent.putExtra(LinesDetailUserUploadActivity.EXTRA_ACT_TYPE, 2);//2：目的地
                            intent.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, item.getId());
                            getActivity().startActivity(intent);
                        } else if (item.getType().equals(Constant.DETAIL_TYPE_ViewSpot)) {
                            //景点详情
                            Intent intent = new Intent(getActivity(), ViewSpotDetailActivity.class);
                            intent.putExtra(LinesDetailImageTextActivity.EXTRA_LID, item.getId());
                            getActivity().startActivity(intent);
                        } else if (item.getType().equals(Constant.DETAIL_TYPE_PARK)) {
                            //公园详情 type=1
                            Intent intent = new Intent(getActivity(), ViewSpotDetailActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra(LinesDetailImageTextActivity.EXTRA_LID, item.getId());
                            getActivity().startActivity(intent);
                        } else if (item.getType().equals(Constant.DETAIL_TYPE_DRIVE)) {
                            //自驾详情
                            Intent intent = new Intent(getActivity(), DetailsActivity.class);
                            intent.putExtra("id", item.getId());
                            startActivity(intent);
                        } else if (item.getType().equals(Constant.HOME_TYPE_Camp)) {
                            //营地详情
                            Intent intent = new Intent(getActivity(), CampDetailActivity.class);
                            intent.putExtra("id", item.getId());
                            intent.putExtra("title", item.getTitle());
                            intent.putExtra("img", item.getImgUrl());
                            startActivity(intent);
                        }
                    }
                }
            });
        }

        //删除互动帖子
        private void doDeleletInteract(int id, int position) {
            // Token and uid are read on the calling thread; parseInt throws if the stored uid is
            // missing or not numeric.
            final String token = sp.getStringValue("com.pelbenix.izijia.auth");
            final int uid = Integer.parseInt(sp.getStringValue("com.pelbenix.izijia.uid"));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Blocking network call on a background thread; the token is percent-encoded
                    // before sending.
                    String state = com.pelbenix.izijia.util.HttpUtils.delInteraction(
                            "https://member.example/index.php?s=/interaction/service/delInteraction", id, Uri.encode(token), uid);
                    // The fragment may have been detached while the request ran; in that case the
                    // result is dropped.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            try {
                                String messag = null;
                                // A null response shows nothing; otherwise the server message is
                                // shown as a toast whatever the code.
                                if (state != null) {
                                    JSONObject json = new JSONObject(state);
                                    int code = json.getInt("code");
                                    messag = json.getString("message");
                                    // Code 0 reloads the list from page 0; getInt and getString
                                    // throw JSONException when "code" or "message" is missing, and
                                    // that is only printed.
                                    if (code == 0) {
                                        loadData(true);
                                        notifyDataSetChanged();
                                        // Rechecks ownership for the item now at the same position
                                        // and sets list_delete, the most recently bound row's
                                        // delete view.
                                        if (String.valueOf(getItem(position).getUser().getUid()).equals(sp.getStringValue("com.pelbenix.izijia.uid"))) {
                                            list_delete.setVisibility(View.VISIBLE);
                                        } else {
                                            list_delete.setVisibility(View.GONE);
                                        }
                                    }
                                    Toast.makeText(getActivity(), messag, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }).start();
        }

        /**
         * Clears the container first because rows are recycled and the grid is rebuilt on every
         * bind.
         */
        private void createImageListView(ListItem item, RelativeLayout view, String Type) {
            view.removeAllViews();
            ArrayList<ListItem.GridImage> list = item.getImageList();
            // Type "14" first adds a single-row view from getRow(row 0) with the video thumbnail,
            // aligned to the top of the container.
            if (Type.equals("14")) {
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                View v = getRow(item, 0, list, Type);
                v.setId(0 + 1);

                if (0 == 0) {
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else {
                    rlp.addRule(RelativeLayout.BELOW, 0);
                    rlp.addRule(RelativeLayout.ALIGN_LEFT, 0);
                }
                rlp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.size5);
                view.addView(v, rlp);
            }
            // With no images, only the type "14" row (if any) remains.
            if (list == null || list.size() == 0) {
                return;
            }
            int image_count = list.size();

            int rows = 0;
            // Number of rows is the ceiling of count / 3, e.g. 7 images give 3 rows and 6 images
            // give 2.
            if (image_count % 3 == 0) {
                rows = image_count / 3;
            } else {
                rows = image_count / 3 + 1;
            }

            for (int r = 0; r < rows; r++) {
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                View v = getRow(item, r, list, Type);
                // Row r gets id r + 1, so row r + 1 can be placed BELOW and left-aligned with id r
                // + 1 of the row before it; e.g. row 2 gets id 3 and sits below id 2 (row 1).
                v.setId(r + 1);

                if (r == 0) {
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else {
                    rlp.addRule(RelativeLayout.BELOW, r);
                    rlp.addRule(RelativeLayout.ALIGN_LEFT, r);
                }
                rlp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.size5);
                view.addView(v, rlp);
            }
        }

        /**
         * Returns a horizontal LinearLayout with up to three square thumbnails for the given row,
         * plus a leading video thumbnail for type "14".
         */
        private View getRow(ListItem item, int row, ArrayList<ListItem.GridImage> list, String Type) {
            LinearLayout ll = new LinearLayout(getActivity());
            ll.setOrientation(LinearLayout.HORIZONTAL);
            if (Type.equals("14")) {
                int screen_width = ScreenUtil.getScreenWidth(getActivity());
                // Thumbnail side is one third of the screen width minus fixed margins; e.g. if
                // those margins come to 264 px on a 1080 px screen, each side is 816 / 3 = 272 px.
                int image_space = screen_width
                        - getResources().getDimensionPixelOffset(R.dimen.size70)
                        - getResources().getDimensionPixelOffset(R.dimen.size5) * 2
                        - getResources().getDimensionPixelOffset(R.dimen.size8);
                int width = image_space / 3;

                RelativeLayout thumbnail = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.grid_item_interact, null);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(width, width);
                ll.addView(thumbnail, llp);
                RelativeLayout bg_location = (RelativeLayout) thumbnail.findViewById(R.id.bg_location);
                bg_location.setVisibility(View.GONE);

                ImageView imgView = (ImageView) thumbnail.findViewById(R.id.image);
                // Cuts fixed lengths off both ends of getImgUrl and removes backslashes before
                // loading; a string shorter than 31 characters throws
                // StringIndexOutOfBoundsException.
                String imageurl = item.getImgUrl().substring(28);
                imageurl = imageurl.substring(0, imageurl.length() - 3);
                imageurl = imageurl.replace("\\", "");
                ImageLoader.getInstance().displayImage(imageurl, imgView, iDriveApplication.buildDisplayOption(R.drawable.default_img_small));

                ImageView icon_video_play = (ImageView) thumbnail.findViewById(R.id.icon_video_play);
                icon_video_play.setVisibility(View.VISIBLE);
            }
            // Covers indexes row*3 up to row*3 + 2, limited by the list size, e.g. row 1 of 5
            // images uses indexes 3 and 4.
            for (int i = row * 3; i < (row + 1) * 3 && i < list.size(); i++) {
                int screen_width = ScreenUtil.getScreenWidth(getActivity());
                int image_space = screen_width
                        - getResources().getDimensionPixelOffset(R.dimen.size70)
                        - getResources().getDimensionPixelOffset(R.dimen.size5) * 2
                        - getResources().getDimensionPixelOffset(R.dimen.size8);
                int width = image_space / 3;

                RelativeLayout thumbnail = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.grid_item_interact, null);

                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(width, width);

                // The second and third columns get a left margin; the first sits flush.
                if (i % 3 == 1 || i % 3 == 2) {
                    llp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.size5);
                }
                ll.addView(thumbnail, llp);

                ImageView image = (ImageView) thumbnail.findViewById(R.id.image);
                image.setMaxWidth(width);
                image.setMaxHeight(width);
                ImageLoader.getInstance().displayImage(list.get(i).getPic(), image, iDriveApplication.buildDisplayOption(R.drawable.default_img_small));

                RelativeLayout bg_location = (RelativeLayout) thumbnail.findViewById(R.id.bg_location);//图集中间橙色框
                // The location box is shown when geo and exif address are both present, or when
                // addr is non-empty. If geo passes its checks, getPic_exif_address must not be
                // null, since equals is called on it.
                if ((list.get(i).getGeo() != null && !list.get(i).getGeo().equals(",") && !list.get(i).getPic_exif_address().equals("null") && !StringUtil.isEmpty(list.get(i).getPic_exif_address()) && !StringUtil.isEmpty(list.get(i).getGeo()))
                        || (list.get(i).getAddr() != null && !list.get(i).getAddr().equals(""))) {
                    TextView txt_location = (TextView) thumbnail.findViewById(R.id.txt_location);
                    txt_location.setText(list.get(i).getAddr());

                    // Placeholder exif values "(null)", "null" and "" hide the box with INVISIBLE,
                    // which keeps its space; otherwise the exif address replaces the addr text.
                    if (list.get(i).getPic_exif_address().equals("(null)") || list.get(i).getPic_exif_address().equals("null") || list.get(i).getPic_exif_address().equals("")) {
                        bg_location.setVisibility(View.INVISIBLE);
                    } else {
                        txt_location.setText(list.get(i).getPic_exif_address());
                    }

                    ImageView icon_location = (ImageView) thumbnail.findViewById(R.id.icon_location);
                    // The pin icon appears only for a non-empty geo that is not "," and not
                    // "0.000000,0.000000".
                    if (list.get(i).getGeo() != null && !list.get(i).getGeo().equals(",") && !list.get(i).getGeo().equals("") && !list.get(i).getGeo().equals("0.000000,0.000000")) {
                        icon_location.setVisibility(View.VISIBLE);
                    } else {
                        icon_location.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // The box is hidden with INVISIBLE, so thumbnails keep the same layout whether
                    // or not they have a location.
                    bg_location.setVisibility(View.INVISIBLE);
                }
            }
            return ll;
        }
    }


    /**
     * 列表更新
     */
    private class HomeInteractListBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 0 when another component asks for a list update.
            if (intent.getAction().equals("com.pelbenix.izijia.HomeInteractListFragment.InteractListUpdate")) {
                loadData(true);
            }
        }
    }

    /**
     * 首页列表城市变化
     */
    private class CityChageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.pelbenix.izijia.InteractFragment.CityChangeAction")) {
                // Stores the new city in the static TAB_CITY before loadData, so getMyUrl builds
                // the request with it.
                TAB_CITY = intent.getStringExtra("com.pelbenix.izijia.HomeFragment.CityChangeCityString");
                // Message 1 rebroadcasts the city after 2000 ms, which the label receiver uses to
                // update city_txt.
                handler.sendEmptyMessageDelayed(1, 2000);
                loadData(true);
            }
        }
    }

    /**
     * The no-argument Handler uses the Looper of the thread that creates the fragment; message 1
     * is ignored once the fragment is detached.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(InteractCityChage);
                intent.putExtra(AroundFragment.CITYCHAGE, TAB_CITY);
                getActivity().sendBroadcast(intent);
            }
        }
    };

    /**
     * Handles the broadcast sent after every page: when the database reports more than zero stored
     * posts, HaveDataToShow rebuilds the list with them on top; otherwise the adapter stays as
     * loaded.
     */
    private class SendMsgPBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == INTERACT_SENDMSG) {
                if (postDBmanager.ifHaveDatas() > 0) {
                    Log.e(TAG, "onProgressEnd 无网数据库有数据");
                    HaveDataToShow();
                } else {
                    Log.e(TAG, "onProgressEnd 无网数据库无数据");
                }
            }
        }
    }

}
