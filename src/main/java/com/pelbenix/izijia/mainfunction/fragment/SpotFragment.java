/*
 * Shows the spots of one city in two modes: a paged pull-to-refresh list and a map with markers
 * plus a swipeable card pager. loadDatas fills the list one page at a time, using pageindex and
 * pagecount. loadMapSpot fetches page 0 on its own into data, which feeds both the markers and
 * mAdapter2. Choosing a card highlights its marker and moves the camera, and tapping a marker
 * selects its card. Adding a spot from a card's popup goes through OnSpotBean into the host
 * activity's TimeScheduleBean, and a broadcast receiver marks titles added on other screens. The
 * host activity is cast to TimeScheduleSelectSpotListActivity throughout.
 */
package com.pelbenix.izijia.mainfunction.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.LinesDetailImageTextActivity;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.mainfunction.TimeMade.AroundSpotDetailActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleSelectSpotListActivity;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.mainfunction.entity.SearchSpotEntity;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.util.StringUtil;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class SpotFragment extends Fragment implements View.OnClickListener, PullLoadMoreRecyclerView.PullLoadMoreListener,
        AMapNaviListener,AMap.OnMarkerClickListener,TimeScheduleSpotAdapter.OnSpotBeanListener {

    /**
     * Root view inflated in onCreateView and returned to the framework.
     */
    View view;
    private PullLoadMoreRecyclerView recyclerView;
    private TimeScheduleSpotAdapter mAdapter;
    private FrameLayout frameLayout;
    private MapView mapView;
    private ViewPager pager;
    private View loadView;
    private TextView empty_view;
    private AMap aMap;
    /**
     * Schedule bean from the activity's getTimeScheduleBean, handed to the list adapter.
     * onCreateView and onResume use a local of the same name that comes from
     * getActivityTimeScheduleBean instead.
     */
    private TimeScheduleBean bean;
    /**
     * Paging state. pageindex is the next page to request and rises by one on each successful list
     * load; pagecount comes from the server. The first load asks for page 0, and refresh and
     * city change restart there.
     */
    private int pagecount = 1;
    private int pageindex = 0;
    /**
     * Default city until setCity or setCity2 changes it. Both request URLs put this value in the
     * focusCity parameter.
     */
    private String city = "北京";
    /**
     * Index of the card last selected in the pager. It is updated on every page change.
     */
    private int currentPosition = 0;
    private String url;
    /**
     * Spots for map mode only, filled by loadMapSpot. The card pager counts and binds from this
     * list, and addMarkers builds one marker for each spot whose point parses, so marker indices
     * can run behind data indices when some spots lack coordinates.
     */
    private ArrayList<SearchSpotEntity.SoptEntity> data = new ArrayList<>();
    /**
     * Markers currently on the map, in the order addMarkers created them. Each marker carries its
     * spot as its object.
     */
    private ArrayList<Marker> markerArrayList = new ArrayList<>();
    private View con;
    /**
     * Zoom used whenever the camera centres on a spot.
     */
    private float defaultZoomLevel = 12f;
    /**
     * Index in markerArrayList of the highlighted marker. addMarkers resets it to 0 and
     * onMarkerClick updates it.
     */
    private int markposition = 0;

    /**
     * These card views are reassigned by every instantiateItem call, so they point at whichever
     * card the pager inflated last.
     */
    public ImageView imageBackground;
    public ImageView addSpot;
    public TextView spotName;
    public TextView visitTime;
    public TextView had_add;

    /**
     * Index of the marker that the map-loaded callback centres on.
     */
    public static int  POSITION = 0;
    public static Boolean FLAG = false;

    /**
     * Broadcast action that addSpotReceive listens for.
     */
    public static String ADDSPOT = "SPOTADDSPOT";
    addSpotReceive addReceive;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_campsite_layout, container, false);
        recyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.list_view);
        frameLayout = (FrameLayout) view.findViewById(R.id.map_framelayout);
        mapView = (MapView) view.findViewById(R.id.go_map);
        pager = (ViewPager) view.findViewById(R.id.upload_map_pager);
        loadView = view.findViewById(R.id.loading_view);
        // Must come before the adapter is built, because the adapter takes this bean in its
        // constructor.
        bean = ((TimeScheduleSelectSpotListActivity)getActivity()).getTimeScheduleBean();
        mAdapter = new TimeScheduleSpotAdapter(getActivity(),bean);

        // The fragment itself receives add requests, so the popup's call through
        // getOnSpotBeanListener lands in OnSpotBean here.
        mAdapter.setSpotBeanListener(this);

        recyclerView.setFooterViewText("正在加载");
        recyclerView.setLinearLayout();
        recyclerView.setAdapter(mAdapter);


        // Passes the spots already in the activity's schedule to the adapter, so they show as
        // added from the start.
        TimeScheduleBean bean = ((TimeScheduleSelectSpotListActivity)getActivity()).getActivityTimeScheduleBean();
        mAdapter.setAddedData(bean.getSpots());

        empty_view = (TextView) view.findViewById(R.id.empty_view);
        recyclerView.setOnPullLoadMoreListener(this);
        // The request is asynchronous, so init below runs and sets up the map before the first
        // page arrives.
        loadDatas();
        init(savedInstanceState);
        return view;
    }

    public TimeScheduleSpotAdapter getTimeAdapter(){
        return mAdapter;
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Registering is idempotent because register returns early once a receiver exists.
        register();

        // Re-reads the schedule on every resume, since a detail screen may have added spots in the
        // meantime. Both adapters are then redrawn so their added labels match it.
        TimeScheduleBean bean = ((TimeScheduleSelectSpotListActivity)getActivity()).getActivityTimeScheduleBean();
        mAdapter.setAddedData(bean.getSpots());
        mAdapter.notifyDataSetChanged();
        mAdapter2.notifyDataSetChanged();
    }

    //初始化界面
    private void init(Bundle savedInstanceState) {
        // The MapView must get onCreate with the saved state before getMap returns a usable map.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();

            aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放按钮
            aMap.getUiSettings().setScaleControlsEnabled(false);//隐藏比例尺
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    // Centres only if markers already exist when the map finishes loading. The
                    // camera first moves to the marker at POSITION, then zooms to
                    // defaultZoomLevel.
                    if(markerArrayList.size()>0){
                        Marker mark = markerArrayList.get(POSITION);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(mark.getPosition()));
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(defaultZoomLevel));
                    }
                }
            });
        }
        AMapNavi.getInstance(getActivity()).setAMapNaviListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        pager.setAdapter(mAdapter2);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                Log.e("mapdebug", "onPageSelected data " + data.size());
                // Guards against a position outside data, which can happen while data is being
                // replaced.
                if (data != null && position >= 0 && position < data.size()) {
                    SearchSpotEntity.SoptEntity spot = data.get(position);
                    if (!StringUtil.isEmpty(spot.getPoint())) {
                        LatLng latLng = stringToNaviLatLng(spot.getPoint());
                        if (latLng != null) {
                            if(aMap!=null){
                                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8));
                                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, defaultZoomLevel));
                            }
                        }
                    }

                    // The identity test works because addMarkerToMap stores the very instance
                    // taken from data as each marker's object. The selected spot gets the labelled
                    // view icon and every other marker gets the plain red bitmap.
                    for (int j = 0; j < markerArrayList.size(); j++) {
                        if (markerArrayList.get(j) != null) {
                            SearchSpotEntity.SoptEntity spotEntity = (SearchSpotEntity.SoptEntity) markerArrayList.get(j).getObject();
                            if(spotEntity==spot){
                                markerArrayList.get(j).setIcon(BitmapDescriptorFactory.fromView(getMyView(spotEntity.getFocusName())));
                            }else {
                                markerArrayList.get(j).setIcon(BitmapDescriptorFactory.fromBitmap(getMyBitmap("")));
                            }
                        }
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        AMapNavi.getInstance(getActivity()).setAMapNaviListener(this);
    }

    /**
     * Inflates the marker layout with the spot name in its text view. The result is used as the
     * icon of the highlighted marker.
     */
    protected View getMyView(String name) {
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.map_icon_spot_layout, null);
        TextView tv_val = (TextView) view.findViewById(R.id.marker_tv_val);
        ImageView iconView = (ImageView) view.findViewById(R.id.imageView1);

        tv_val.setText(name);
        return view;
    }
    /**
     * The name argument is ignored: every call returns a full-size copy of the red spot drawable,
     * used for markers that are not highlighted.
     */
    protected Bitmap getMyBitmap(String name) {
        Bitmap bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_spotred).getBitmap();


        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Removes every marker from the map before clearing the list, so later highlight loops cannot
     * reach markers that are already gone.
     */
    private void clearMarkers() {
        if (markerArrayList != null) {
            for (Marker marker:markerArrayList) {
                marker.remove();
            }
            markerArrayList.clear();
        }
    }

    // 把 "经度,纬度" 格式的字符串转成坐标
    private LatLng stringToNaviLatLng(String geo) {
        // Returns null for an empty string and for any text that does not split into exactly two
        // parts. For example, "116.4" and "1,2,3" both give null.
        if (StringUtil.isEmpty(geo)) {
            return null;
        }
        String[] gps = geo.split(",");
        if (gps == null || gps.length != 2) {
            return null;
        }
        // The first part is longitude and the second latitude, while LatLng takes latitude first.
        // So "116.4,39.9" becomes LatLng(39.9, 116.4). A part that is not a number throws
        // NumberFormatException from parseDouble.
        Double longti = Double.parseDouble(gps[0]);
        Double lati = Double.parseDouble(gps[1]);
        return new LatLng(lati, longti);
    }





    /**
     * The navigation callbacks are required by AMapNaviListener and do nothing here.
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onArrivedWayPoint(int wayPointIndex) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onStartNavi(int type) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Resets the previously highlighted marker to the red icon first, so at most one marker
        // carries the labelled icon.
        markerArrayList.get(markposition).setIcon(BitmapDescriptorFactory.fromBitmap(getMyBitmap("")));
        for (int i = 0; i < markerArrayList.size(); i++) {
            // Markers are matched by position. The marker's object is the same instance held in
            // data, so indexOf gives the card to show, and markposition remembers the new
            // highlight.
            if (markerArrayList.get(i) != null && markerArrayList.get(i).getPosition().equals(marker.getPosition())) {
                SearchSpotEntity.SoptEntity spotEntity = (SearchSpotEntity.SoptEntity) marker.getObject();
                markerArrayList.get(i).setIcon(BitmapDescriptorFactory.fromView(getMyView(spotEntity.getFocusName())));
                pager.setCurrentItem(data.indexOf(spotEntity));
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerArrayList.get(i).getPosition(), defaultZoomLevel));
                markposition = i;
            }
        }
        // Returning false leaves the map's default marker-click handling in place after this
        // method.
        return false;
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {

    }

    @Override
    public void onCalculateRouteSuccess() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onGetNavigationText(int type, String text) {

    }

    @Override
    public void onGpsOpenStatus(boolean isOpen) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    /**
     * Map mode shows the loading view and calls loadMapSpot on every switch, so data and the
     * markers are rebuilt each time. List mode shows the empty text only when the list adapter has
     * no items.
     */
    public void setMapMode(boolean ifMap) {
        if (ifMap) {
            L.m("setMapMode  : ");
            frameLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            loadView.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.GONE);

            ((TimeScheduleSelectSpotListActivity)getActivity()).getAdapter().notifyDataSetChanged();

            loadMapSpot();
        } else {
            frameLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (mAdapter.getItemCount() == 0) {
                empty_view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A new city clears the list and restarts paging at page 0.
     */
    public void setCity(String c){
        // pageindex goes back to 0 before loadDatas, because getUrl reads it to build the request.
        this.city = c;
        pageindex = 0;
        mAdapter.clear();
        loadDatas();
    }

    /**
     * Stores the city only. Nothing reloads until the next loadDatas or loadMapSpot call builds a
     * URL with it.
     */
    public void setCity2(String c){
        this.city = c;
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void onRefresh() {
        // The list is emptied and redrawn before the reload, so old rows do not stay visible while
        // page 0 is requested.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        pageindex = 0;
        loadDatas();
    }

    @Override
    public void onLoadMore() {

        Log.e("onLoadMore", "onLoadMore: pageindex " + pageindex);
        Log.e("onLoadMore", "onLoadMore: pagecount " + pagecount);
        // Example with pagecount 3 after a refresh: pages 1 and 2 load after page 0 and pageindex
        // reaches 3. The next pull stops with "no more".
        if (pageindex < pagecount) {
            loadDatas();
        } else {
            // Ends the pull animation even when no request is made, so the footer does not stay in
            // its loading state.
            recyclerView.setPullLoadMoreCompleted();
            Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
        }

    }

    private void addMarkers() {
        Log.e("mapdebug", "data is null?" + (data == null) + " aMap is null?" + (aMap == null));
        // Old markers are removed first, so calling this again after a reload leaves no stale
        // markers behind.
        clearMarkers();
        markposition = 0;
        ArrayList<LatLng> latLngs = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                SearchSpotEntity.SoptEntity spot = data.get(i);
                // Spots with an empty point or one that does not split in two are skipped without
                // a marker. A non-numeric point throws, which loadMapSpot's catch block turns into
                // an emptied data list and map.
                if (!StringUtil.isEmpty(spot.getPoint())) {
                    LatLng latLng = stringToNaviLatLng(spot.getPoint());
                    if (latLng != null) {
                        latLngs.add(latLng);
                        markerArrayList.add(addMarkerToMap(latLng, spot, i));
                        // The camera centres only when the spot at data index 0 has usable
                        // coordinates. If it does not, the camera stays where it was.
                        if (i == 0) {
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, defaultZoomLevel));
                            markposition = 0;
                        }
                    }
                }
            }

        }
    }

    // 第一个景点用带名称的图标，其余用红点图标
    private Marker addMarkerToMap(LatLng latLng, SearchSpotEntity.SoptEntity spot, int n) {
        // Both branches build markers centred on the point that are draggable and use period 50;
        // only the icon differs.
        MarkerOptions markerOption1 = null;
        if(n==0){
            markerOption1 = new MarkerOptions().anchor(0.5f, 0.5f)
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromView(getMyView(spot.getFocusName())))
                    .perspective(true)
                    .draggable(true)
                    .period(50);
        }else {


            markerOption1 = new MarkerOptions().anchor(0.5f, 0.5f)
                    .position(latLng)
                    .perspective(true)
                    .draggable(true)
                    .period(50)
                    .icon(BitmapDescriptorFactory.fromBitmap(getMyBitmap(spot.getFocusName())));
        }
        Marker marker = aMap.addMarker(markerOption1);

        // Links the marker back to its spot entity, which onMarkerClick and onPageSelected read
        // back with getObject.
        marker.setObject(spot);
        return marker;
    }

    private void loadDatas() {
        loadView.setVisibility(View.VISIBLE);
        // getUrl reads pageindex at the moment of the call, so each request asks for the page that
        // follows the last parsed one.
        OkHttpManager.get(getUrl(), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    loadView.setVisibility(View.GONE);
                    SearchSpotEntity entity;
                    Log.e("spotlist spot", "onSuccess: pageindex " + pageindex);
                    JSONObject jsonObject = new JSONObject(response.toString());
                    entity = new SearchSpotEntity(jsonObject);
                    Log.e("spotlist", "onSuccess: entity " + entity);
                    // Overwritten on every successful parse, so the server's latest total decides
                    // when onLoadMore stops.
                    pagecount = entity.getPage_count();
                    // Incremented only after parsing, so a response that fails to parse leaves
                    // paging where it was.
                    pageindex++;
                    Log.e("spotlist spot", "onSuccess: " + entity.getSpotDatas().toString());
                    mAdapter.setData(entity.getSpotDatas());
                    mAdapter.notifyDataSetChanged();
                    recyclerView.setPullLoadMoreCompleted();
                    // The empty text follows the adapter's total item count after this page has
                    // been handed to it.
                    if (mAdapter.getItemCount() == 0) {
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        empty_view.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A parse failure ends the pull animation and hides the loader, leaving the
                    // adapter and paging untouched.
                    e.printStackTrace();
                    recyclerView.setPullLoadMoreCompleted();
                    loadView.setVisibility(View.GONE);
                    ((TimeScheduleSelectSpotListActivity)getActivity()).getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Always ends the pull animation and hides the loader, so a failed page can be
                // pulled for again.
                recyclerView.setPullLoadMoreCompleted();
                loadView.setVisibility(View.GONE);
                // On failure the map container is made visible unless list mode is active.
                if (recyclerView.getVisibility() != View.VISIBLE) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
                // The toast is skipped when the fragment is no longer attached and getActivity
                // returns null.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, "");
    }

    private void loadMapSpot() {
        loadView.setVisibility(View.VISIBLE);
        ((TimeScheduleSelectSpotListActivity)getActivity()).getAdapter().notifyDataSetChanged();
        Log.e("loadMapSpot", "onSuccess: url " + iDriveConst.SearchSort_Url + "focusCity=" + city + "&pageIndex=" + 0);
        // Map mode always requests page 0 for the current city, separately from the list's paging
        // state. pageindex and pagecount are not touched here.
        OkHttpManager.get(iDriveConst.SearchSort_Url + "focusCity=" + city + "&pageIndex=" + 0, new OkHttpManager.ResultCallback() {

            @Override
            public void onSuccess(Object response) {
                try {
                    Log.e("loadMapSpot", "onSuccess: s " + response.toString());
                    JSONObject jsonObject = new JSONObject(response.toString());
                    SearchSpotEntity entity2 = new SearchSpotEntity(jsonObject);
                    // data is cleared and refilled in place, because mAdapter2 and the marker loop
                    // both read this same list.
                    data.clear();
                    data.addAll(entity2.getSpotDatas());

                    // Markers are rebuilt before the pager is notified, so a card selected
                    // afterwards finds its marker in markerArrayList.
                    addMarkers();
                    mAdapter2.notifyDataSetChanged();
                    loadView.setVisibility(View.GONE);
                    // With no spots the card pager is hidden, and shown again once spots arrive.
                    if (data.size() == 0) {
                        pager.setVisibility(View.GONE);
                    } else {
                        pager.setVisibility(View.VISIBLE);
                    }

                    ((TimeScheduleSelectSpotListActivity)getActivity()).getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while parsing or placing markers leaves the map with no spots
                    // and no markers instead of a partly built set.
                    data.clear();
                    clearMarkers();
                    mAdapter2.notifyDataSetChanged();
                    loadView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed network request leaves data and the markers as they were and only hides
                // the loader.
                loadView.setVisibility(View.GONE);
                ((TimeScheduleSelectSpotListActivity)getActivity()).getAdapter().notifyDataSetChanged();
            }
        }, "");
    }

    public String getUrl() {
        // With city 北京 and pageindex 2 this gives SearchSort_Url followed by
        // "focusCity=北京&pageIndex=2". The result is also kept in the url field.
        url = iDriveConst.SearchSort_Url + "focusCity=" + city + "&pageIndex=" + pageindex;
        L.m("url  ----   " + url);
        return url;
    }

    /**
     * Card pager over data. It builds each card fresh and removes it on destroy, and it is
     * refreshed whenever the added titles or data change.
     */
    private PagerAdapter mAdapter2 = new PagerAdapter() {

        @Override
        public int getCount() {
            return data != null ? data.size() : 0;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its inflated view, since instantiateItem returns the view it
            // adds to the container.
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            View convertView = View.inflate(getActivity(), R.layout.time_made_map_item, null);
            imageBackground = (ImageView) convertView.findViewById(R.id.spot_item_image);
            addSpot = (ImageView) convertView.findViewById(R.id.add_spot_id);
            spotName = (TextView) convertView.findViewById(R.id.viewspot_item_title);
            visitTime = (TextView) convertView.findViewById(R.id.viewspot_item_address);
            con = convertView.findViewById(R.id.time_made_map_item);

            had_add = (TextView)convertView.findViewById(R.id.had_add);

            Log.e("spotlist", "instantiateItem: "+mAdapter.getNames().toString());

            // The added label appears when the spot name is among the adapter's item titles or its
            // names, which covers spots added here and spots already in the schedule.
            if (data != null && data.get(position)!=null) {
                final SearchSpotEntity.SoptEntity item = data.get(position);
                if(mAdapter.getItemTitle().contains(item.getFocusName())||mAdapter.getNames().contains(item.getFocusName())){
                    had_add.setVisibility(View.VISIBLE);
                }else {
                    had_add.setVisibility(View.GONE);
                }

                spotName.setText(item.getFocusName());
                // Stay time is shown in hours by appending the unit to the raw value.
                visitTime.setText(item.getStayTime()+"小时");
                // 加载图片
                ImageLoader.getInstance().displayImage(item.getImage(), imageBackground, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));

                con.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the item and its data index to the popup, which uses the index
                        // for setAddeds.
                        showPopwindow(item,position);
                    }
                });
            }

            container.addView(convertView);
            return convertView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every card,
            // so added labels and text are bound again from data.
            return POSITION_NONE;
        }
    };

    private void showPopwindow(final SearchSpotEntity.SoptEntity spotEntity, final int position) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( getActivity().LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.around_map_popwind_layout, null);
        // The popup spans the screen width and sits 100 pixels above the bottom. It is focusable
        // and has a translucent dark background.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable (true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(view, Gravity.BOTTOM, 0, 100);

        TextView first = (TextView)view.findViewById(R.id.addto);
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("添加", "onClick: position "+position);
                // Duplicates are detected here by spot name. OnSpotBean checks again by
                // title.
                if (mAdapter.getItemTitle().contains(spotEntity.getFocusName())) {
                    Toast.makeText(getActivity(),"已经添加过了",Toast.LENGTH_SHORT).show();
                }else {
                    BaseSpotBean baseSpotBean = new BaseSpotBean();
                    baseSpotBean.setId(spotEntity.getMetadataid());
                    baseSpotBean.setDesc(spotEntity.getFocusCity());
                    baseSpotBean.setImage(spotEntity.getImage());
                    // Lat and lng both receive the whole point string as it came from the server.
                    baseSpotBean.setLat(spotEntity.getPoint());
                    baseSpotBean.setLng(spotEntity.getPoint());
                    baseSpotBean.setTitle(spotEntity.getFocusName());
                    baseSpotBean.setType("1");
                    baseSpotBean.setUrl("http://www.spots.example/kd/201503/t20150325_"+spotEntity.getMetadataid()+".html");
                    // Calls OnSpotBean, which appends the spot to the activity's schedule unless a
                    // spot with that title is already there.
                    mAdapter.getOnSpotBeanListener().OnSpotBean(baseSpotBean,spotEntity.getFocusName());
                    // The position and name are recorded in the adapter, so the next check in this
                    // popup and the card's added label both see the spot.
                    mAdapter.setAddeds(position);
                    mAdapter.setItemTitle(spotEntity.getFocusName());
                    had_add.setVisibility(View.VISIBLE);
                    mAdapter2.notifyDataSetChanged();
                    window.dismiss();
                }

            }
        });
        TextView second = (TextView)view.findViewById(R.id.lookat);
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with the id as a string, the stay time, the heat, and an
                // added flag worked out with the same test the card uses for its label.
                Intent intent = new Intent(getActivity(), AroundSpotDetailActivity.class);
                intent.putExtra(LinesDetailImageTextActivity.EXTRA_LID, ""+spotEntity.getMetadataid());
                intent.putExtra(AroundSpotDetailActivity.TIME, spotEntity.getStayTime());
                intent.putExtra(AroundSpotDetailActivity.HEAT, spotEntity.getHeat());
                intent.putExtra("added", mAdapter.getItemTitle().contains(spotEntity.getFocusName())
                        || mAdapter.getNames().contains(spotEntity.getFocusName()));
                getActivity().startActivity(intent);
                window.dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
            }
        });
    }


    @Override
    public void OnSpotBean(BaseSpotBean baseSpotBean,String name) {
        // Scans the activity's schedule by title. A match shows a toast and returns without
        // adding, so the same title never gets a second entry through this method.
        TimeScheduleBean bean = ((TimeScheduleSelectSpotListActivity)getActivity()).getActivityTimeScheduleBean();
        for (int i = 0; i < bean.getSpots().size(); i++) {
            if (bean.getSpots().get(i).getTitle().equals(name)) {
                Toast.makeText(getActivity(), "已添加", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(getActivity(),"添加成功",Toast.LENGTH_SHORT).show();
        // The spot is appended to the schedule and the bean is stored back on the activity, so
        // every reader of getActivityTimeScheduleBean sees it.
        bean.getSpots().add(baseSpotBean);
        ((TimeScheduleSelectSpotListActivity)getActivity()).setActivityTimeScheduleBean(bean);

        Log.e("spotlist2", "instantiateItem: "+mAdapter.getNames().toString());

        // Both adapters are redrawn so the list rows and the card labels show the new spot.
        mAdapter.notifyDataSetChanged();
        mAdapter2.notifyDataSetChanged();
    }




    /**
     * The null check keeps repeated onResume calls from registering a second receiver.
     */
    public void register(){
        if(addReceive!=null)
            return;
        addReceive = new addSpotReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ADDSPOT);
        // Registered on the host activity, which is why onDestroy unregisters it through
        // getActivity.
        getActivity().registerReceiver(addReceive,filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView and the navigation listener are released together with the fragment,
        // matching their setup in init.
        mapView.onDestroy();
        AMapNavi.getInstance(getActivity()).removeAMapNaviListener(this);
        // Unregisters only when register has run, so a fragment destroyed before its first resume
        // does not try to unregister a missing receiver.
        if(addReceive!=null)
            getActivity().unregisterReceiver(addReceive);
    }

    /**
     * Receives ADDSPOT broadcasts sent when a spot is added on another screen and marks that title
     * as added here.
     */
    public class addSpotReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null){
                if(intent.getAction().equals(ADDSPOT)){
                    // The title from the itemTitle extra is recorded as added, and both adapters
                    // are redrawn so matching cards and rows show it.
                    String title = intent.getStringExtra("itemTitle");
                    mAdapter.setItemTitle(title);
                    mAdapter2.notifyDataSetChanged();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
