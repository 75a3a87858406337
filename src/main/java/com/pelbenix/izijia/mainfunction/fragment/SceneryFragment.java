/*
 * Shows scenic spots for a time-schedule screen in one of two modes: a paged pull-to-load list fed
 * to TimeScheduleSpot2Adapter, or a map whose markers and swipeable card pager both read the
 * shared `data` list. Spots arrive by HTTP GET, are parsed with Gson into TimeSpotSceneryBean, and
 * the `ifmap` flag decides which mode a response fills. Adding a spot goes from a card's popup
 * through the adapter's listener, which is this fragment, into the spot list of the host
 * activity's TimeScheduleBean. An ADDSPOT broadcast marks spots as added from elsewhere, and
 * MapView lifecycle calls are forwarded from the fragment's own.
 */
package com.pelbenix.izijia.mainfunction.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.InfoDetailActivity;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.fragment.HomeFragment;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.mainfunction.TimeMade.InfoSceDetailActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleSelectSpotListActivity;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.mainfunction.bean.TimeSpotSceneryBean;
import com.pelbenix.izijia.mainfunction.entity.TimeSpotEntity;
import com.pelbenix.izijia.util.Utility;
import com.pelbenix.izijia.vo.UserVo;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.froyo.commonjar.utils.SpUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.util.StringUtil;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;
import java.util.List;

public class SceneryFragment extends Fragment implements View.OnClickListener,
        PullLoadMoreRecyclerView.PullLoadMoreListener, AMapNaviListener, AMap.OnMarkerClickListener, AMap.OnCameraChangeListener,
        TimeScheduleSpot2Adapter.OnSpotBean2Listener {
    /**
     * Static index into markerArrayList that onMapLoaded centres on; being static, it is shared by
     * every instance of this fragment and must stay below the marker count.
     */
    public static int POSITION = 0;
    public static Boolean FLAG = false;

    View view;
    private PullLoadMoreRecyclerView recyclerView;
    private TimeScheduleSpot2Adapter mAdapter;
    /**
     * Set from the response's page count after each list load; onLoadMore keeps requesting while
     * pageindex is less than or equal to it.
     */
    private int pagecount = 1;
    /**
     * Page number sent in list mode; starts at 1, grows by one after each parsed list response,
     * and goes back to 1 on refresh or setCity.
     */
    private int pageindex = 1;
    private int pageIndex = 1;
    private int currentPosition = 0;
    private List<TimeSpotEntity.SceEntity> mList = new ArrayList<>();

    private FrameLayout frameLayout;
    private TextView msg_tv;
    private TextView show_img_tv;

    private ViewPager pager;
    private MapView mapView;
    private AMap aMap;
    /**
     * Inserted unencoded into both request URLs; setCity reloads with it, setCity2 only stores it
     * for the next request.
     */
    private String city = "北京";

    /**
     * Spots for map mode, replaced as a whole by every map response and read by the pager adapter,
     * addMarkers and onPageSelected.
     */
    private ArrayList<TimeSpotSceneryBean.Data> data = new ArrayList<>();
    /**
     * Markers in the order of the spots in `data` that have a parsable geo; spots without one are
     * skipped, so marker index i need not match data index i.
     */
    private ArrayList<Marker> markerArrayList = new ArrayList<>();

    private TextView empty_view;

    private float defaultZoomLevel = 12f;
    /**
     * Chooses the branch in loadDatas and forces page 1 in getUrl when true; set only by
     * setMapMode.
     */
    private boolean ifmap = false;
    /**
     * Broadcast action that addSpotReceive listens for.
     */
    public static String ADDSPOT = "SCEADDSPOT";
    addSpotReceive addReceive;

    /**
     * Pager of spot cards shown under the map, backed by `data`.
     */
    private PagerAdapter mAdapter2 = new PagerAdapter() {
        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is inflated fresh, and its views are stored in the fragment's fields, so
            // those fields always refer to the page instantiated most recently, not necessarily
            // the one on screen.
            View convertView = View.inflate(getActivity(), R.layout.time_made_map_item, null);


            imageBackground = (ImageView) convertView.findViewById(R.id.spot_item_image);
            addSpot = (ImageView) convertView.findViewById(R.id.add_spot_id);
            spotName = (TextView) convertView.findViewById(R.id.viewspot_item_title);
            visitTime = (TextView) convertView.findViewById(R.id.viewspot_item_address);
            had_add = (TextView) convertView.findViewById(R.id.had_add);
            con = convertView.findViewById(R.id.time_made_map_item);

            final TimeSpotSceneryBean.Data item = data.get(position);

            spotName.setText(item.getPic_desc());
            visitTime.setText(item.getPic_exif_address());

            ImageLoader.getInstance().displayImage(item.getImage(), imageBackground, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));

            con.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //加入时刻表
                    showPopwindow(item, item.getId());
                }
            });


            // The added badge is decided by title: a card shows it when the list adapter's
            // recorded titles contain this spot's description.
            if (mAdapter.getItemTitle().contains(data.get(position).getPic_desc())) {
                had_add.setVisibility(View.VISIBLE);
            } else {
                had_add.setVisibility(View.GONE);
            }
            // PagerAdapter requires the page to be attached to the container here; destroyItem
            // removes the same view, and isViewFromObject relies on the view itself being the key.
            container.addView(convertView);
            return convertView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /* (非 Javadoc)
         * <p>描述：防止getItem调用后，又让notifyDataSetChanged不起作用</p>
         */
        @Override
        public int getItemPosition(Object object) {
            // With POSITION_NONE every page is destroyed and rebuilt on each notifyDataSetChanged,
            // which re-inflates the cards and reloads their images.
            return POSITION_NONE;
        }
    };
    /**
     * Index into markerArrayList of the marker last chosen by a click, or 0 after addMarkers;
     * onMarkerClick resets that marker's icon first.
     */
    private int markposition = 0;
    private View con;

    public ImageView imageBackground;
    public ImageView addSpot;
    public TextView spotName;
    public TextView visitTime;
    public TextView had_add;
    private String url;
    /**
     * Schedule from the activity's getTimeScheduleBean, used only to build the list adapter.
     */
    private TimeScheduleBean bean;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The receiver is registered on each view creation; onDestroyView unregisters it, so the
        // pair stays balanced when the view is rebuilt.
        view = inflater.inflate(R.layout.fragment_scenery_layout, container, false);
        register();
        recyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.list_view);

        frameLayout = (FrameLayout) view.findViewById(R.id.map_framelayout);
        msg_tv = (TextView) view.findViewById(R.id.msg_tv);
        show_img_tv = (TextView) view.findViewById(R.id.show_image_tv);
        empty_view = (TextView) view.findViewById(R.id.empty_view);

        mapView = (MapView) view.findViewById(R.id.go_map);

        show_img_tv.setOnClickListener(this);

        pager = (ViewPager) view.findViewById(R.id.upload_map_pager);

        // Casts the host, so this fragment can only live in TimeScheduleSelectSpotListActivity.
        bean = ((TimeScheduleSelectSpotListActivity) getActivity()).getTimeScheduleBean();

        mAdapter = new TimeScheduleSpot2Adapter(getActivity(), bean);
        mAdapter.setSpotBeanListener(this);
        recyclerView.setFooterViewText("正在加载");
        recyclerView.setLinearLayout();
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnPullLoadMoreListener(this);
        //设置初始化数据为空
        mAdapter.setData(new ArrayList<TimeSpotSceneryBean.Data>());
        mAdapter.notifyDataSetChanged();
        // This local shadows the field and comes from a different getter,
        // getActivityTimeScheduleBean, whose spot list is the one OnSpot2Bean appends to.
        TimeScheduleBean bean = ((TimeScheduleSelectSpotListActivity) getActivity()).getActivityTimeScheduleBean();
        // Gives the list adapter the spots already in the schedule so it can mark them.
        mAdapter.setAddedData(bean.getSpots());

        // ifmap is still false here, so this first request fills the list with page 1.
        loadDatas();

        init(savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the activity's spot list again because it may have changed while another screen
        // was in front, then redraws both adapters.
        mapView.onResume();
        TimeScheduleBean bean = ((TimeScheduleSelectSpotListActivity) getActivity()).getActivityTimeScheduleBean();
        mAdapter.setAddedData(bean.getSpots());

        mAdapter.notifyDataSetChanged();
        mAdapter2.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * mapView.onCreate must run before getMap; the block below sets the map up once per AMap
     * instance, and onDestroyView sets aMap to null so a rebuilt view repeats it.
     */
    private void init(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();

            aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {

                }
            });

            aMap.setOnCameraChangeListener(this);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setCompassEnabled(false);
            aMap.setMyLocationType(1);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setScaleControlsEnabled(false);

            aMap.setOnMarkerClickListener(this);

            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    // Centres on marker POSITION only when markers exist by the time the map
                    // finishes loading; otherwise addMarkers moves the camera itself.
                    if (markerArrayList.size() > 0) {
                        Marker mark = markerArrayList.get(POSITION);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(mark.getPosition()));
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(defaultZoomLevel));
                    }
                }
            });
        }
        // Applied on every call, after the first-time block; the compass setting here overrides
        // the earlier one, so it ends up enabled.
        aMap.setOnCameraChangeListener(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setCompassEnabled(true);
        aMap.setMyLocationType(1);
        aMap.setOnMarkerClickListener(this);

        AMapNavi.getInstance(getActivity()).setAMapNaviListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        pager.setAdapter(mAdapter2);
        // Swiping the card pager moves the camera to that card's spot and rebuilds the marker
        // icons.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("WLH", "onPageSelected data " + data.size());
                // Guards against a page index left over after `data` was replaced by a shorter
                // response.
                if (data != null&&position>=0&&position<data.size()) {

                    TimeSpotSceneryBean.Data spot = data.get(position);
                    if (!StringUtil.isEmpty(spot.getGeo())) {
                        LatLng latLng = stringToNaviLatLng(spot.getGeo());
                        if (latLng != null && aMap != null) {
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, defaultZoomLevel));
                        }
                    }
                    for (int j = 0; j < markerArrayList.size(); j++) {

                        if (markerArrayList.get(j) != null) {
                            if (markerArrayList.get(j) != null) {

                                // Markers are matched to the card by reference to the Data object
                                // stored with setObject in addMarkerToMap, not by equals.
                                TimeSpotSceneryBean.Data spot2 = (TimeSpotSceneryBean.Data) markerArrayList.get(j).getObject();
                                if (spot2 == spot) {
                                    markerArrayList.get(j).setIcon(BitmapDescriptorFactory.fromView(getMyView(spot2.getPic_desc(), spot2.getImage())));
                                } else {
                                    markerArrayList.get(j).setIcon(BitmapDescriptorFactory.fromView(getMyView(spot2.getPic_desc(), spot2.getImage())));

                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mAdapter2.notifyDataSetChanged();


        AMapNavi.getInstance(getActivity()).setAMapNaviListener(this);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }


    /**
     * Builds the view that BitmapDescriptorFactory.fromView turns into a marker icon; the label
     * TextView is hidden, so only the spot image is visible even though the text is set.
     */
    protected View getMyView(String pm_val, String imageUrl) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.map_icon_spot_layout, null);
        TextView tv_val = (TextView) view.findViewById(R.id.marker_tv_val);
        ImageView image = (ImageView) view.findViewById(R.id.imageView1);
        tv_val.setVisibility(View.GONE);


        ImageLoader.getInstance().displayImage(imageUrl, image, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        tv_val.setText(pm_val);

        return view;
    }

    /**
     * Ignores pm_val and returns a copy of the red spot drawable; onMarkerClick uses it to show
     * the previously chosen marker in its unselected state.
     */
    protected Bitmap getMyBitmap(String pm_val) {

        Bitmap bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_spotred).getBitmap();
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Each marker is removed from the map before the list is emptied, so no stale marker stays
     * drawn.
     */
    private void clearMarkers() {
        if (markerArrayList != null) {
            for (Marker marker : markerArrayList) {
                marker.remove();
            }
            markerArrayList.clear();
        }
    }

    /**
     * Geo strings are longitude first; for example "120.5,30.25" gives LatLng(30.25, 120.5). An
     * empty string or anything that is not exactly two comma parts gives null, while a non-numeric
     * part makes parseDouble throw.
     */
    private LatLng stringToNaviLatLng(String geo) {
        if (!StringUtil.isEmpty(geo)) {
            String[] geos = geo.split(",");
            if (geos != null && geos.length == 2) {
                Double longti = Double.parseDouble(geos[0]);
                Double lati = Double.parseDouble(geos[1]);
                return new LatLng(lati, longti);
            }
        }
        return null;
    }


    /**
     * The navigation callbacks below do nothing; the fragment registers as the navigation listener
     * in init and removes itself in onDestroyView.
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    /**
     * Restores the last chosen marker to the red bitmap, gives every marker at the clicked
     * position the image icon, turns the pager to that spot and records its index. Returning false
     * leaves the map's default click handling in place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (markposition < markerArrayList.size()) {
            markerArrayList.get(markposition).setIcon(BitmapDescriptorFactory.fromBitmap(getMyBitmap("")));
        }
        for (int i = 0; i < markerArrayList.size(); i++) {
            if (markerArrayList.get(i) != null) {
                if (markerArrayList.get(i).getPosition().equals(marker.getPosition())) {
                    TimeSpotSceneryBean.Data a = (TimeSpotSceneryBean.Data) marker.getObject();
                    markerArrayList.get(i).setIcon(BitmapDescriptorFactory.fromView(getMyView(a.getPic_desc(), a.getImage())));
                    // indexOf uses Data.equals and returns -1 when the spot is no longer in
                    // `data`; ViewPager clamps a negative item to 0.
                    pager.setCurrentItem(data.indexOf(a));
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerArrayList.get(i).getPosition(), defaultZoomLevel));

                    markposition = i;
                }
            }
        }
        return false;
    }

    @Override
    public void onCalculateRouteFailure(int i) {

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
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    /**
     * Map mode always reloads page 1 of the map data; list mode only shows the empty view when the
     * adapter has no items and does not hide it otherwise.
     */
    public void setMapMode(boolean ifMap) {
        this.ifmap = ifMap;
        if (ifMap) {
            frameLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            view.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
            msg_tv.setVisibility(View.VISIBLE);
            show_img_tv.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.GONE);
            loadDatas();
        } else {
            frameLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            msg_tv.setVisibility(View.GONE);
            show_img_tv.setVisibility(View.GONE);
            if (mAdapter.getItemCount() == 0) {
                empty_view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts paging over for the new city: page 1, emptied adapter, then a fresh request.
     */
    public void setCity(String city) {
        this.city = city;
        pageindex = 1;
        mAdapter.clear();
        loadDatas();
    }

    public void setCity2(String city) {
        this.city = city;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //点击地图加载附近的景点
            case R.id.show_image_tv:
                loadMapSpot();
                break;
        }
    }

    /**
     * Pull-to-refresh clears the list and restarts paging at 1.
     */
    @Override
    public void onRefresh() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        pageindex = 1;
        loadDatas();
    }

    /**
     * With pageindex 3 and pagecount 2 no request is made; the pull indicator stops and a toast
     * says there is no more.
     */
    @Override
    public void onLoadMore() {
        if (pageindex <= pagecount) {
            loadDatas();
        } else {
            recyclerView.setPullLoadMoreCompleted();
            Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds all markers from `data`; only the first spot (index 0) moves the camera, so if that
     * spot lacks a geo the camera stays where it was.
     */
    private void addMarkers() {
        Log.e("WLH", "data is null?" + (data == null) + " aMap is null?" + (aMap == null));
        clearMarkers();
        ArrayList<LatLng> latLngs = new ArrayList<>();

        if (data != null) {
            for (int i = 0; i < data.size(); i++) {

                TimeSpotSceneryBean.Data spot = data.get(i);
                if (!StringUtil.isEmpty(spot.getGeo())) {
                    LatLng latLng = stringToNaviLatLng(spot.getGeo());
                    if (latLng != null) {
                        latLngs.add(latLng);
                        markerArrayList.add(addMarkerToMap(latLng, spot, i));
                        if (i == 0) {
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, defaultZoomLevel));
                            markposition = 0;
                        }
                    }
                }


            }

        }
    }

    /**
     * Both branches build the same centred, draggable image marker; the Data stored with setObject
     * is what onPageSelected and onMarkerClick read back.
     */
    private Marker addMarkerToMap(LatLng latLng, TimeSpotSceneryBean.Data spot, int index) {
        MarkerOptions markerOption1 = null;
        if (index == 0) {

            markerOption1 = new MarkerOptions().anchor(0.5f, 0.5f)
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromView(getMyView(spot.getPic_desc(), spot.getImage())))
                    .perspective(true).draggable(true).period(50);

        } else {

            markerOption1 = new MarkerOptions().anchor(0.5f, 0.5f)
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromView(getMyView(spot.getPic_desc(), spot.getImage())))
                    .perspective(true).draggable(true).period(50);
        }

        Marker marker = aMap.addMarker(markerOption1);
        marker.setObject(spot);
        return marker;
    }

    /**
     * Requests getUrl() and shows the loading view until a response or failure arrives; the branch
     * taken depends on ifmap when the response is handled, not when it was sent.
     */
    private void loadDatas() {
        view.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        OkHttpManager.get(getUrl(), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    L.m("SceneryFragment : " + response.toString());
                    Gson gson = new Gson();

                    TimeSpotSceneryBean bean = gson.fromJson(response.toString(), TimeSpotSceneryBean.class);

                    // Map mode replaces `data`, rebuilds markers and cards, and hides the pager
                    // when the response has no spots.
                    if (ifmap) {
                        data.clear();
                        data.addAll(bean.getData());
                        msg_tv.setText("共" + bean.getPage().getCount() + "条，显示当前区域前20条");
                        addMarkers();
                        mAdapter2.notifyDataSetChanged();
                        view.findViewById(R.id.loading_view).setVisibility(View.GONE);
                        if (data.size() == 0) {
                            pager.setVisibility(View.GONE);
                        } else {
                            pager.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // List mode advances the page before parsing the count, so the next
                        // onLoadMore asks for the following page.
                        pageindex++;
                        //设置总页数
                        pagecount = Integer.parseInt(bean.getPage().getCount());
                        Log.e("TimeMade", "onSuccess: 1");
                        mAdapter.setData(bean.getData());
                        Log.e("TimeMade", "onSuccess: 1");
                        mAdapter.notifyDataSetChanged();
                        recyclerView.setPullLoadMoreCompleted();
                        view.findViewById(R.id.loading_view).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    recyclerView.setPullLoadMoreCompleted();
                    view.findViewById(R.id.loading_view).setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(String msg) {
                recyclerView.setPullLoadMoreCompleted();
                view.findViewById(R.id.loading_view).setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, "");

    }

    /**
     * Loads up to 20 spots around the current camera centre using the visible span, always page 1;
     * unlike getUrl it reads the auth token from shared preferences.
     */
    private void loadMapSpot() {
        view.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        final LatLng mTarget = aMap.getCameraPosition().target;
        // Sent latitude first, while spot geo strings from the server are parsed longitude first
        // in stringToNaviLatLng.
        String mTargetGeo = mTarget.latitude + "," + mTarget.longitude;
        String mTagSpan = getSpan();
        String auth = new SpUtil(getActivity()).getStringValue("com.pelbenix.izijia.auth");
        Log.e("yhm", "loadMapSpot: sec urlhttp://member.example/index.php?s=/route/interface/dataSourceForTimeByType&token=***" + "&city=" + city + "&page=1&size=20&type=7&span=" + mTagSpan + "&geo=" + mTargetGeo);
        OkHttpManager.get("https://member.example/index.php?s=/route/interface/dataSourceForTimeByType&token=" + Utility.getUTF8XMLString(auth) + "&city=" + city + "&page=1&size=20&type=7&span=" + mTagSpan + "&geo=" + mTargetGeo, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    view.findViewById(R.id.loading_view).setVisibility(View.GONE);
                    Log.e("yhm sce", "onSuccess: s " + response.toString());
                    Gson gson = new Gson();

                    TimeSpotSceneryBean bean = gson.fromJson(response.toString(), TimeSpotSceneryBean.class);
                    data.clear();
                    data.addAll(bean.getData());
                    msg_tv.setText("共" + bean.getPage().getCount() + "条，显示当前区域前20条");
                    mAdapter2.notifyDataSetChanged();
                    addMarkers();
                    // The pager is only made visible here; an empty response leaves it as it was.
                    if (data.size() != 0) {
                        pager.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.findViewById(R.id.loading_view).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {
                view.findViewById(R.id.loading_view).setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, "");

    }

    /**
     * Builds the list request: type 3, ten per page, page 1 in map mode and pageindex otherwise.
     * The result is also kept in the url field.
     */
    public String getUrl() {
        UserVo vo = Util.getUserInfo();
        url = "https://member.example/index.php?s=/route/interface/dataSourceForTimeByType&token=" + Utility.getUTF8XMLString(vo.getAuth()) + "&city=" + city + "&page=" + (ifmap ? 1 : pageindex) + "&type=3&size=10";
        Log.e("sce", "getUrl: city=" + city + "&page=" + pageindex);
        return url;
    }

    /**
     * Projects four screen corners of a rectangle sized by HomeFragment's stored width and height,
     * measures each corner's latitude and longitude distance from the top-left corner, and keeps
     * the largest of each. Example: top-left (40.0, 116.0), top-right (40.0, 116.25), bottom-left
     * and bottom-right at latitude 39.5 give latitude spans {0, 0.5, 0.5} and longitude spans
     * {0.25, 0.25, 0}, returning "0.5,0.25".
     */
    private String getSpan() {
        double[] latSpan = new double[3];
        double[] longSpan = new double[3];
        LatLng lefttopLatLg = aMap.getProjection().fromScreenLocation(
                new Point(0, 0));
        double lefttopLat = lefttopLatLg.latitude;
        double lefttoplong = lefttopLatLg.longitude;
        LatLng leftbottomLatLng = aMap.getProjection().fromScreenLocation(
                new Point(0, HomeFragment.HOMEFRAGMENT_HEIGHT));
        double leftbottomLat = leftbottomLatLng.latitude;
        double leftbottomlong = leftbottomLatLng.longitude;

        LatLng righttopLatLg = aMap.getProjection().fromScreenLocation(
                new Point(HomeFragment.HOMEFRAGMENT_TABWIDTH, 0));
        double rightttopLat = righttopLatLg.latitude;
        double righttoplong = righttopLatLg.longitude;

        LatLng rightbottomLatLng = aMap.getProjection().fromScreenLocation(
                new Point(HomeFragment.HOMEFRAGMENT_TABWIDTH, HomeFragment.HOMEFRAGMENT_HEIGHT));
        double rightbottomLat = rightbottomLatLng.latitude;
        double rightbottomlong = rightbottomLatLng.longitude;


        latSpan[0] = Math.abs(lefttopLat - rightttopLat);
        latSpan[1] = Math.abs(lefttopLat - rightbottomLat);
        latSpan[2] = Math.abs(lefttopLat - leftbottomLat);
        longSpan[0] = Math.abs(lefttoplong - righttoplong);
        longSpan[1] = Math.abs(lefttoplong - rightbottomlong);
        longSpan[2] = Math.abs(lefttoplong - leftbottomlong);
        sort(latSpan);
        sort(longSpan);

        return latSpan[0] + "," + longSpan[0];
    }

    /**
     * Shows a bottom popup for one spot with two actions: add it to the schedule or open its
     * detail screen.
     */
    private void showPopwindow(final TimeSpotSceneryBean.Data spot, final String id) {

        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = mLayoutInflater.inflate(R.layout.around_map_popwind_layout, null);
        final PopupWindow window = new PopupWindow(popView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable with a background drawable, so the popup takes focus and can be dismissed by
        // touching outside it or pressing back.
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(popView, Gravity.BOTTOM, 0, 100);

        TextView first = (TextView) popView.findViewById(R.id.addto);
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("添加2", "onClick: position " + id);
                // Duplicates are detected by spot id in the adapter's added list.
                if (mAdapter.getAddeds().contains(id)) {
                    Toast.makeText(getActivity(), "已经添加过了", Toast.LENGTH_SHORT).show();
                } else {
                    BaseSpotBean baseSpotBean = new BaseSpotBean();
                    baseSpotBean.setId(spot.getId());
                    baseSpotBean.setDesc(spot.getPic_exif_address());
                    baseSpotBean.setImage(spot.getImage());
                    // Both lat and lng receive the whole geo string.
                    baseSpotBean.setLat(spot.getGeo());
                    baseSpotBean.setLng(spot.getGeo());
                    baseSpotBean.setTitle(spot.getPic_desc());
                    baseSpotBean.setUrl(spot.getImage());
                    baseSpotBean.setType("3");

                    // The adapter's listener is this fragment (set in onCreateView), so this call
                    // runs OnSpot2Bean below, which appends the spot to the activity's schedule.
                    mAdapter.getOnSpotBeanListener().OnSpot2Bean(baseSpotBean, spot.getPic_desc(), spot.getId());

                    mAdapter.setAddeds(spot.getId());
                    mAdapter.setItemTitle(spot.getPic_desc());
                    // had_add is the badge of the most recently instantiated card; the pager
                    // refresh that follows rebuilds every card and sets each badge from the
                    // recorded titles.
                    had_add.setVisibility(View.VISIBLE);
                    mAdapter2.notifyDataSetChanged();

                    window.dismiss();
                }
            }
        });

        TextView second = (TextView) popView.findViewById(R.id.lookat);
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InfoSceDetailActivity.class);
                intent.putExtra(InfoDetailActivity.EXTRA_DOCID,
                        spot.getId());
                intent.putExtra("imageUrl", spot.getImage());
                intent.putExtra("geo", spot.getGeo());
                intent.putExtra("address", spot.getPic_exif_address());
                intent.putExtra("time", spot.getPic_exif_time());
                intent.putExtra("tilte", spot.getPic_desc());
                // The detail screen is told the spot is added only if both its id and its title
                // were recorded.
                intent.putExtra("added", mAdapter.getAddeds().contains(spot.getId()) && mAdapter.names.contains(spot.getPic_desc()));
                intent.putExtra(InfoDetailActivity.EXTRA_DETAIL_TYPE, "11");

                startActivity(intent);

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

    //对数据进行排序
    public static void sort(double[] arr) {
        // Sorts in place in descending order by swapping whenever a later element is larger; for
        // example {0.1, 0.3, 0.2} becomes {0.3, 0.2, 0.1}, so getSpan can read the largest value
        // at index 0.
        for (int x = 0; x < arr.length - 1; x++) {
            for (int j = x + 1; j < arr.length; j++) {
                if (arr[x] < arr[j]) {
                    double temp = arr[x];
                    arr[x] = arr[j];
                    arr[j] = temp;
                }
            }
        }
    }

    @Override
    public void OnSpot2Bean(BaseSpotBean baseSpotBean, String name, String id) {
        TimeScheduleBean bean = ((TimeScheduleSelectSpotListActivity) getActivity()).getActivityTimeScheduleBean();
        for (int i = 0; i < bean.getSpots().size(); i++) {
            if (bean.getSpots().get(i).getTitle().equals(name) && bean.getSpots().get(i).getId().equals(id)) {
                Toast.makeText(getActivity(), "已添加", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
        bean.getSpots().add(baseSpotBean);
        ((TimeScheduleSelectSpotListActivity) getActivity()).setActivityTimeScheduleBean(bean);
        mAdapter.notifyDataSetChanged();
        mAdapter2.notifyDataSetChanged();

    }

    /**
     * Listens on the activity for the ADDSPOT action; the receiver must be unregistered before the
     * fragment goes away, which onDestroyView and onDestroy handle.
     */
    public void register() {
        // 创建一个接收器
        addReceive = new addSpotReceive();
        // 创建一个过滤器
        IntentFilter filter = new IntentFilter();
        // 指定过滤器的行为
        filter.addAction(ADDSPOT);
        // 将接收器和过滤器绑定
        getActivity().registerReceiver(addReceive, filter);

    }

    @Override
    public void onDestroy() {
        // onDestroyView has normally unregistered the receiver and set it to null already, so this
        // only unregisters when that has not happened.
        super.onDestroy();

        if (addReceive != null) {
            getActivity().unregisterReceiver(addReceive);
        }
    }

    @Override
    public void onDestroyView() {
        // Tears down what onCreateView and init set up: receiver, navigation listener, MapView and
        // markers; nulling aMap makes the next init redo the first-time map setup.
        super.onDestroyView();
        if (addReceive != null) {
            getActivity().unregisterReceiver(addReceive);
            addReceive = null;
        }
        AMapNavi.getInstance(getActivity()).removeAMapNaviListener(this);
        mapView.onDestroy();
        markerArrayList.clear();
        aMap = null;
    }

    /**
     * Records a spot added from another screen, using the "itemTitle" and "itemid" extras, so both
     * the list and the cards show it as added.
     */
    public class addSpotReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(ADDSPOT)) {
                mAdapter.setItemTitle(intent.getStringExtra("itemTitle"));
                mAdapter.setAddeds(intent.getStringExtra("itemid"));
                mAdapter2.notifyDataSetChanged();

                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
