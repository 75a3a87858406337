/*
 * Shows the destinations of one province or city as markers on an AMap map, with a swipeable pager
 * of cards that stays in step with the markers. A broadcast from TimeScheduleSelectCityActivity
 * sets province or city, clears the list and calls loadDatas. loadDatas fetches getUrl() with
 * OkHttpManager, parses a CityBean with Gson, fills data, redraws the markers and refreshes the
 * pager. Selecting a page stores its entry in item, moves the camera and re-icons the markers. The
 * add and detail buttons act on that entry, posting a TimeCityMessage on EventBus or opening
 * MadeAroundDesDetailActivity. The navigation and route-search callbacks have empty bodies.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.mainfunction.DestinationMade.CustomInfoWindowAdapter2;
import com.pelbenix.izijia.mainfunction.bean.CityBean;
import com.pelbenix.izijia.mainfunction.bean.TimeCityMessage;
import com.pelbenix.izijia.mainfunction.view.customViewpagerView;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.utils.ToastUtil;
import com.google.gson.Gson;
import com.trs.app.TRSFragmentActivity;
import com.trs.util.StringUtil;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建日程表 这里面包含的是地图显示城市，点击详细地址  跳转到DetailActivity
 */
@ContentView(R.layout.activity_time_schedule_select_city_map_layout)
public class TimeScheduleSelectCityMapActivity extends TRSFragmentActivity implements AMapNaviListener, AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {
    private static int MsgNum = 6061;
    /**
     * Index into markerArrayList of the marker the camera centres on in onMapLoaded; public and
     * static, and read only there.
     */
    public static int POSITION = 0;
    /**
     * Zoom that every camera move here ends at; zoom 8 is used only as the first of the two
     * animations on a page change or a load.
     */
    private float defaultZoomLevel = 10f;
    @ViewInject(R.id.go_map)
    private MapView mapView;
    private AMap aMap;
    private Receive cityChangeReceiver;
    /**
     * Destinations of the current query in server order; a pager position indexes this list
     * directly, and the receiver clears it before each reload.
     */
    private ArrayList<CityBean.Datas> data = new ArrayList<>();
    /**
     * Markers for only those entries of data whose point parses, in the same order, so an index
     * here can differ from a page index.
     */
    private ArrayList<Marker> markerArrayList = new ArrayList<>();
    private RouteOverLay mRouteOverLay;
    public TextView addcity;
    private customViewpagerView pager;
    private String url;
    public TextView detaillook;
    /**
     * Entry the activity-level add and detail buttons act on; set on page selection and after each
     * load, and reset to null when a new query starts.
     */
    CityBean.Datas item ;

    private List<String> selectCity = new ArrayList<>();//上个页面传递而来的城市哪些已经选择
    private View con;
    /**
     * Province names tested against a broadcast name to tell a province from a city; the test is a
     * substring search over this whole string.
     */
    private String ProviceS = "北京,上海,天津,重庆,安徽,福建,甘肃,广东,广西,贵州,海南,河北,河南,黑龙江,湖北,湖南,吉林,江苏,江西,辽宁,内蒙古,宁夏," +
            "青海,山东,山西,陕西,四川,西藏,新疆,云南,浙江,香港,澳门";
    /**
     * Query parameters for getUrl. Before any broadcast the query is province 北京 with no city, and
     * after a broadcast at most one of the two is non-empty.
     */
    private String province = "北京";
    private String city = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before init, which uses the injected mapView.
        ViewInjectUtils.inject(this);
        ActivityUtil.allActivity.add(this);
        // Paired with unregisterReceiver in finish.
        registerBroadcast();
        init(savedInstanceState);
    }

    private void init(Bundle savedInstanceState) {
        // Null when the launching intent has no cityList extra; afterwards it is only logged.
        selectCity = getIntent().getStringArrayListExtra("cityList");
        // The MapView needs onCreate with the saved state before getMap is used; the lifecycle
        // methods below forward resume, pause, destroy and save to it.
        mapView.onCreate(savedInstanceState);

        addcity = (TextView) findViewById(R.id.add_city);
        detaillook = (TextView) findViewById(R.id.look_detail);
        pager = (customViewpagerView) findViewById(R.id.upload_map_pager);
        //规划路线需要的代码
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        // Configures the map once. Marker clicks go to onMarkerClick, and info windows are drawn
        // by CustomInfoWindowAdapter2.
        if (null == aMap) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setScaleControlsEnabled(false);
            aMap.setOnMarkerClickListener(this);

            aMap.setInfoWindowAdapter(new CustomInfoWindowAdapter2(this));
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    // If no markers exist yet, the camera does not move here; loadDatas moves it
                    // itself once data arrives.
                    if (markerArrayList.size() > 0) {
                        Marker mark = markerArrayList.get(POSITION);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(mark.getPosition()));
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(defaultZoomLevel));
                    }
                }
            });
        }
        detaillook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // No destination is shown while a city has none, or before its list has loaded.
                if (item == null) {
                    return;
                }
                // Opens the detail screen for the selected destination by its lid; the static
                // share URL on AroundDesImageTextActivity is set before the start.
                Intent intent = new Intent(TimeScheduleSelectCityMapActivity.this, MadeAroundDesDetailActivity.class);
                intent.putExtra(MadeAroundDesDetailActivity.EXTRA_ACT_TYPE, 2);
                intent.putExtra(MadeAroundDesDetailActivity.EXTRA_MY_TYPE, "2");
                Log.e("LinesDetailUserUpload", "onCreate: 点了目的地 =2");
                intent.putExtra(MadeAroundDesDetailActivity.EXTRA_LID, item.getLid() + "");
                AroundDesImageTextActivity.EXTRA_ShareUrl = iDriveConst.Around_des_Share;
                startActivity(intent);
            }
        });
        addcity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }
                L.m(item.getTitle() + "");
                L.m((selectCity == null) + "");
                ToastUtil.getInstance(TimeScheduleSelectCityMapActivity.this).getShortToast("添加" + item.getTitle());
                // Subscribers receive the selected title with the day passed in by the launching
                // intent, or 0 when that extra is missing.
                EventBus.getDefault().post(new TimeCityMessage(0, item.getTitle(), getIntent().getIntExtra("day", 0)));
            }
        });
        mRouteOverLay = new RouteOverLay(aMap, null);
        pager.setAdapter(mAdapter2);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                Log.e("WLH", "onPageSelected data " + data.size());
                if (null == data)
                    return;
                if (arg0 < 0 || arg0 >= data.size())
                    return;
                // item follows the page, so the buttons act on the card in view.
                CityBean.Datas spot = data.get(arg0);
                item = spot;
                if (!StringUtil.isEmpty(spot.getDesc_citypoint())) {
                    LatLng latLng = stringToNaviLatLng(spot.getDesc_citypoint());
                    //marker切换
                    if (latLng != null && aMap != null) {
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8));
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, defaultZoomLevel));
                    }
                }

                for (int j = 0; j < markerArrayList.size(); j++) {
                    // Each marker carries its city, so the selected page's marker is found by it.
                    // addMarkers skips items without a parseable point, so a page index is no
                    // marker index.
                    if (markerArrayList.get(j) != null) {
                        if (markerArrayList.get(j) != null) {
                            CityBean.Datas data =(CityBean.Datas) markerArrayList.get(j).getObject();
                            // The selected marker is drawn as a labelled view, since type 0 shows
                            // the title; every other marker gets the plain red bitmap with empty
                            // text.
                            if (data == spot) {
                                markerArrayList.get(j).setIcon(BitmapDescriptorFactory.fromView(getMyView(data.getTitle(),0)));
                            } else
                                markerArrayList.get(j).setIcon(BitmapDescriptorFactory.fromBitmap(getMyBitmap("")));
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Registered here and removed in onDestroy.
        AMapNavi.getInstance(this).setAMapNaviListener(this);
    }

    /**
     * Inflates the marker layout with pm_val as its label. Type 0 shows the label and any other
     * value hides it, so markers first added with 1 show only the image.
     */
    protected View getMyView(String pm_val, int type)
    {
        View view = getLayoutInflater().inflate(R.layout.map_icon_spot_layout, null);

        TextView tv_val = (TextView) view.findViewById(R.id.marker_tv_val);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
        tv_val.setText(pm_val);
        if(type ==0) {
            tv_val.setVisibility(View.VISIBLE);
        }
        else {
            tv_val.setVisibility(View.GONE);
        }
        return view;
    }


    /**
     * Copies the red spot icon into a mutable ARGB_8888 bitmap, because a Canvas can only draw
     * into a mutable one. It then writes pm_val in 22px blue text at x 17 with baseline y 35; with
     * the empty string passed in, only the icon shows.
     */
    protected Bitmap getMyBitmap(String pm_val) {
        Bitmap bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_spotred).getBitmap();
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);

        // new antialised Paint
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        // text size in pixels
        textPaint.setTextSize((float) (22));
        textPaint.setColor(getResources().getColor(R.color.blue));
        // draw text to the Canvas
        canvas.drawText(pm_val, 17, 35, textPaint);
        return bitmap;
    }

    /**
     * Parses a "longitude,latitude" string in that order, so "116.4,39.9" gives LatLng(39.9,
     * 116.4). Returns null for an empty string or for any count of parts other than two;
     * Double.parseDouble throws NumberFormatException on a non-numeric part.
     */
    private LatLng stringToNaviLatLng(String geo) {
        if (!StringUtil.isEmpty(geo)) {
            String[] str = geo.split(",");
            if (str != null && str.length == 2) {
                Double longti = Double.parseDouble(str[0]);
                Double lati = Double.parseDouble(str[1]);
                return new LatLng(lati, longti);
            }
        }

        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        AMapNavi.getInstance(this).removeAMapNaviListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * One receiver takes both province and city selections from TimeScheduleSelectCityActivity;
     * Receive tells them apart by action.
     */
    private void registerBroadcast() {
        cityChangeReceiver = new Receive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TimeScheduleSelectCityActivity.ActionName);
        filter.addAction(TimeScheduleSelectCityActivity.ActionName2);
        registerReceiver(cityChangeReceiver, filter);
    }

    public String getUrl() {
        // With province 北京 and an empty city, this yields ...province=北京&city=&pageIndex=-1.
        return "http://data.example/app/mobilesearch/getDestinationByLocation.do?province=" + province + "&" + "city=" + city + "&" + "pageIndex=-1";
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with registerBroadcast, which runs from onCreate.
        if (cityChangeReceiver != null)
            unregisterReceiver(cityChangeReceiver);
    }

    /**
     * 清除所有Marker覆盖物
     */
    private void clearMarkers() {
        // Each marker is removed from the map before the list is emptied, so no stale marker stays
        // drawn or reachable from onPageSelected.
        if (markerArrayList != null) {
            for (Marker marker : markerArrayList) {
                marker.remove();
            }
            markerArrayList.clear();
        }
    }

    private class Receive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A province selection: the name goes to province and city is emptied. The list and
            // item are reset and the pager refreshed before loading, so no card of the old query
            // stays in view.
            if (TimeScheduleSelectCityActivity.ActionName.equals(intent.getAction())) {//来自省的点击跳转
                province = intent.getStringExtra("com.pelbenix.izijia.HomeFragment.CityChangeCityString");
                city = "";
                data.clear();
                item = null;
                mAdapter2.notifyDataSetChanged();
                loadDatas(1);
            }else if(TimeScheduleSelectCityActivity.ActionName2.equals(intent.getAction())){//来自市的点击跳转
                city = intent.getStringExtra("com.pelbenix.izijia.HomeFragment.CityChangeCityString");
                // A name found in ProviceS is treated as a province, so 上海 gives province 上海 and
                // an empty city. Any other name, such as 成都, keeps city and empties province.
                if (ProviceS .toString().contains(city)){
                    province = city;
                    city = "";
                }else {
                    province = "";
                }
                data.clear();
                item = null;
                mAdapter2.notifyDataSetChanged();
                loadDatas(2);
            }
        }
    }

    private void loadDatas(int n) {
        // Shown here and hidden on every path of the callback below: success, the catch and
        // failure. The argument n is only logged.
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        Log.e("SelectCity", "loadDatas: n "+n );
        Log.e("SelectCity", "loadDatas: getUrl "+getUrl() );
        OkHttpManager.get(getUrl(), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    findViewById(R.id.loading_view).setVisibility(View.GONE);
                    Gson gson = new Gson();
                    CityBean bean = gson.fromJson(response.toString(), CityBean.class);
                    // data must be filled before addMarkers, which reads it. Entries are appended,
                    // so the list holds only this result because the receiver cleared it first.
                    data.addAll(bean.getDatas());

                    pager.setVisibility(View.VISIBLE);
                    // The camera centres on the first entry. An empty result makes get(0) throw,
                    // which ends in the catch with the loading view hidden and no markers redrawn.
                    LatLng latLng = stringToNaviLatLng(bean.getDatas().get(0).getDesc_citypoint());
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8));
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, defaultZoomLevel));

                    // Old markers are cleared before new ones are added, so markerArrayList holds
                    // only the markers of the current data.
                    clearMarkers();
                    addMarkers();
                    mAdapter2.notifyDataSetChanged();
                    // Sets item for the page in view without waiting for a page change, so the
                    // buttons work right after a load.
                    item = data.get(pager.getCurrentItem());

                } catch (Exception e) {
                    e.printStackTrace();
                    findViewById(R.id.loading_view).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {
                toast("获取数据失败");
                findViewById(R.id.loading_view).setVisibility(View.GONE);
            }
        }, "");
    }

    /**
     * Adds a marker, with its title label hidden, for each entry whose point parses, then opens
     * the info window of the first marker.
     */
    private void addMarkers() {
        Log.e("WLH", "data is null?" + (data == null) + " aMap is null?" + (aMap == null));
        ArrayList<LatLng> latLngs = new ArrayList<LatLng>();//临时存储很多地址,当前不知道具体经纬度作用
        if (null != data) {
            for (int i = 0; i < data.size(); ++i) {
                CityBean.Datas spot = data.get(i);
                if (!StringUtil.isEmpty(spot.getDesc_citypoint())) {
                    LatLng latLng = stringToNaviLatLng(spot.getDesc_citypoint());//点的字符串
                    if (null == latLng) {
                        continue;
                    }

                    latLngs.add(latLng);
                    markerArrayList.add(addMarkerToMap(latLng, spot,1));
                }
            }
        }
        if (!markerArrayList.isEmpty()) {
            markerArrayList.get(0).showInfoWindow();
        }
    }

    /**
     * 往地图添加点
     *
     * @param latLng
     */
    private Marker addMarkerToMap(LatLng latLng, CityBean.Datas spot,int num) {
        // The anchor fractions 0.2, 0.2 put the map point near the top-left corner of the marker
        // view.
        MarkerOptions markerOption1 = new MarkerOptions()
                .anchor(0.2f, 0.2f)
                .position(latLng)
                .icon(BitmapDescriptorFactory
                        .fromView(getMyView(spot.getTitle(), num)))
                .perspective(true)
                .draggable(true)              // 设置Marker可拖动
                .period(50)
                .title(spot.getTitle());
        Marker marker = aMap.addMarker(markerOption1);
        // The entry is kept on the marker so onPageSelected and onMarkerClick can read it back.
        marker.setObject(spot);
        return marker;
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // For each loaded entry whose title equals the clicked marker's title, the info window is
        // hidden and the camera is centred on the marker at defaultZoomLevel.
        for(int i =0;i<data.size();i++){
            CityBean.Datas data=(CityBean.Datas) marker.getObject();
            if(data.getTitle().equals(this.data.get(i).getTitle())){
                marker.hideInfoWindow();
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), defaultZoomLevel));
            }

        }
        // Returning false leaves the click unconsumed, so AMap's default marker handling still
        // runs.
        return false;
    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onArrivedWayPoint(int waypointIndex) {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onCalculateRouteSuccess() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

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
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgNum = msg.what;
            if (msgNum == MsgNum) {//MsgNum=6061
            } else if (msg.what == 177) {
                // A message with what 177 shows the loading view.
                findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
            }
        }
    };
    RouteSearch routeSearch;

    /**
     * getItemPosition returns POSITION_NONE, so each notifyDataSetChanged makes the pager drop and
     * rebuild every page after a load or a reset.
     */
    private PagerAdapter mAdapter2 = new PagerAdapter() {


        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            View convertView = View.inflate(TimeScheduleSelectCityMapActivity.this, R.layout.city_select_pager_item, null);

            addcity = (TextView) convertView.findViewById(R.id.add_city);
            detaillook = (TextView) convertView.findViewById(R.id.look_detail);
            if (data != null && data.get(position) != null) {
                // Each page's own buttons are bound to the entry at its position, captured as a
                // final local, and not to the shared item field.
                final CityBean.Datas item = data.get(position);
                addcity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.m(item.getTitle() + "");
                        L.m((selectCity == null) + "");
                        ToastUtil.getInstance(TimeScheduleSelectCityMapActivity.this).getShortToast("添加" + item.getTitle());
                        EventBus.getDefault().post(new TimeCityMessage(0, item.getTitle(), getIntent().getIntExtra("day", 0)));
                    }
                });
                detaillook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // These page buttons repeat the activity-level actions, with a short toast
                        // before the detail screen opens.
                        Toast.makeText(TimeScheduleSelectCityMapActivity.this , "查看详情", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(TimeScheduleSelectCityMapActivity.this, MadeAroundDesDetailActivity.class);
                        intent.putExtra(MadeAroundDesDetailActivity.EXTRA_ACT_TYPE, 2);
                        intent.putExtra(MadeAroundDesDetailActivity.EXTRA_MY_TYPE, "2");
                        Log.e("LinesDetailUserUpload", "onCreate: 点了目的地 =" + "2");

                        intent.putExtra(MadeAroundDesDetailActivity.EXTRA_LID, item.getLid() + "");
                        AroundDesImageTextActivity.EXTRA_ShareUrl = iDriveConst.Around_des_Share;
                        startActivity(intent);
                    }
                });
            }
            container.addView(convertView);
            return convertView;
        }

        @Override
        public int getCount() {
            // 0 when data is null; otherwise one page per entry.
            return (data != null) ? data.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };


}
