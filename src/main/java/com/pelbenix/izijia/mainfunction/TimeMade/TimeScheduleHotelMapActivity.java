/*
 * Shows hotels on an AMap map with a swipeable card pager under it, and lets the user pick one
 * hotel for a trip schedule. On create, hotels are searched by city and keyword through the AMap
 * place text web service; from three seconds after each resume, and whenever show_img_tv is
 * tapped, they are searched again inside the rectangle the map currently shows. Both searches
 * refill the shared data list, rebuild the pager pages and redraw the markers, so the list, pages
 * and markers stay index-aligned. Selecting a page centres its hotel and gives only its marker a
 * name label; tapping a marker selects the page. Adding a hotel stores it on the schedule bean and
 * broadcasts the updated bean.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.pelbenix.izijia.activity.WebViewActivity;
import com.pelbenix.izijia.fragment.HomeFragment;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotHotel;
import com.pelbenix.izijia.mainfunction.bean.GdHotelBean;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.app.TRSFragmentActivity;
import com.trs.util.StringUtil;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the pager's click handler for show_img_tv, as the map's marker-click listener, and as a
 * navigation listener whose callbacks are all empty.
 */
public class TimeScheduleHotelMapActivity extends TRSFragmentActivity implements View.OnClickListener, AMapNaviListener, AMap.OnMarkerClickListener {
    private MapView mapView;
    private AMap aMap;
    /**
     * Read only by onMapLoaded and never reassigned, so the camera always starts on the first
     * marker.
     */
    private int POSITION = 0;
    private TextView show_img_tv;
    private CityChageReceiver receiver;
    private FrameLayout frameLayout;
    private ViewPager pager;
    private Context mContext;
    private int pageIndex = 1;
    private View con;
    private TimeScheduleBean timeScheduleBean;
    public ImageView addSpot;
    public TextView had_add;
    public ImageView imageBackground;
    public TextView spotName;
    public TextView visitTime;
    private int currentPosition = 0;//当前视图页
    private TextView msg_tv;
    /**
     * Current search results; the pager adapter reads this list directly, so it is cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList<GdHotelBean.Posi> data = new ArrayList<>();
    /**
     * Markers for the current results, in data order but skipping hotels whose geo is empty or
     * doesn't split into two parts, so an index here can differ from the page index.
     */
    private ArrayList<Marker> markerArrayList = new ArrayList<>();
    /**
     * Zoom used for the first result and for every page selection.
     */
    private float defaultZoomLevel = 12;
    private String city;
    private String Url;
    /**
     * Starts empty and is replaced by the keyword from each city-change broadcast; both the city
     * search and later viewport searches send it.
     */
    private String keyWord = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_schedule_hotel_map);
        ActivityUtil.allActivity.add(this);
        registerBroadcast();
        mContext = this;
        initViews();
        init(savedInstanceState);
        findViewById(com.pelbenix.izijia.R.id.loading_view).setVisibility(View.VISIBLE);
        // Type 0 only changes the log line; the city search sends the same request for either
        // type.
        loadDatas1(city, keyWord, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Schedules a viewport search three seconds after resume, which replaces the city results
        // once the map has had time to show an area.
        handler.sendEmptyMessageDelayed(976,3000);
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
        unregisterReceiver(receiver);
        // Drops a pending viewport search so it doesn't run after the map is destroyed.
        handler.removeMessages(976);
        AMapNavi.getInstance(mContext).removeAMapNaviListener(this);
    }
    /**
     * Message code 976 is the only one handled, and it triggers loadDatas with the current map
     * rectangle.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 976) {
                loadDatas(getUrl());
            }
        }
    };

    private void initViews() {
        // May be null; the pager checks for null before marking the already chosen hotel, but the
        // add button uses it as is.
        timeScheduleBean = (TimeScheduleBean) getIntent().getSerializableExtra("bean");
        msg_tv = (TextView) findViewById(R.id.msg_tv);
        show_img_tv = (TextView) findViewById(R.id.show_image_tv);
        frameLayout = (FrameLayout) findViewById(R.id.map_framelayout);
        mapView = (MapView) findViewById(R.id.go_map);
        pager = (ViewPager) findViewById(R.id.upload_map_pager);
        show_img_tv.setOnClickListener(this);
    }

    private void init(Bundle savedInstanceState) {
        // Initial city for the first text search; the city-change receiver later overwrites it.
        city = getIntent().getStringExtra("nowCity");
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setScaleControlsEnabled(false);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    // Only acts if a search has already produced markers before the map finished
                    // loading; otherwise addMarkers moves the camera itself.
                    if (markerArrayList.size() > 0) {
                        Marker mark = markerArrayList.get(POSITION);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(mark.getPosition()));
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(defaultZoomLevel));
                    }
                }
            });
        }
        AMapNavi.getInstance(mContext).setAMapNaviListener(this);
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        // The adapter reads data, which starts empty, so no pages exist until a search succeeds.
        pager.setAdapter(mAdapter2);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            /**
             * 作了处理将已选中的景点,放在mapview的中心位置上,并替换掉之前的默认mark视图样式,只显示景点名字
             */
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;

                Log.e("WLH", "onPageSelected data " + data.size());
                // Guards against a selection event arriving after data was cleared or refilled
                // with fewer items.
                if (data != null && position >= 0 && position < data.size()) {


                    GdHotelBean.Posi spot = data.get(position);
                    if (!StringUtil.isEmpty(spot.getGeo())) {
                        // Both camera animations target the same point; the later call sets the
                        // final zoom of 12.
                        LatLng latLng = stringToNaviLatLng(spot.getGeo());
                        if (latLng != null && aMap != null) {
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8));
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, defaultZoomLevel));
                        }
                    }


                    // Each marker carries its Posi, so the selected page's marker is found by it,
                    // also when hotels without a usable geo have no marker. That marker gets the
                    // name-label view and every other marker goes back to the red icon, so only
                    // one label shows at a time.
                    for (int j = 0; j < markerArrayList.size(); j++) {
                        if (markerArrayList.get(j) != null) {
                            if (markerArrayList.get(j) != null) {
                                GdHotelBean.Posi posi = (GdHotelBean.Posi) markerArrayList.get(j).getObject();
                                if (posi == spot) {
                                    markerArrayList.get(j).setIcon(BitmapDescriptorFactory.fromView(getMyView(posi.getName())));
                                } else {
                                    markerArrayList.get(j).setIcon(BitmapDescriptorFactory.fromBitmap(getMyBitmap("")));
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
        AMapNavi.getInstance(mContext).setAMapNaviListener(this);
    }

    /**
     * Builds one card per hotel; the public view fields are overwritten on each inflate and end up
     * pointing at the most recently built card.
     */
    private PagerAdapter mAdapter2 = new PagerAdapter() {

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Each card is inflated fresh instead of recycled, which pairs with getItemPosition
            // returning POSITION_NONE.
            View convertView = View.inflate(mContext, R.layout.time_made_map_item, null);
            imageBackground = (ImageView) convertView.findViewById(R.id.spot_item_image);
            addSpot = (ImageView) convertView.findViewById(R.id.add_spot_id);
            spotName = (TextView) convertView.findViewById(R.id.viewspot_item_title);
            visitTime = (TextView) convertView.findViewById(R.id.viewspot_item_address);
            had_add = (TextView) convertView.findViewById(R.id.had_add);
            con = convertView.findViewById(R.id.time_made_map_item);
            if (data != null) {
                if (data.get(position) != null) {
                    final GdHotelBean.Posi item = data.get(position);
                    spotName.setText(item.getName());
                    // The service returns the text "[]" when there is no price, shown as "暂无价格";
                    // otherwise the price is prefixed with a yuan sign, e.g. "328" becomes "¥328".
                    if (item.getLowest_price().equals("[]")){
                        visitTime.setText("暂无价格");
                    } else {
                        visitTime.setText("¥"+item.getLowest_price());
                    }
                    if (null != timeScheduleBean) {
                        if (null != timeScheduleBean.getHotel()) {
                            // The chosen hotel is recognised by name only, so two results with the
                            // same name both show the added label.
                            if ((data.get(position).getName().equals(timeScheduleBean.getHotel().getTitle()))) {
                                had_add.setVisibility(View.VISIBLE);
                            } else {
                                had_add.setVisibility(View.GONE);
                            }
                        }
                    }
                    ImageLoader.getInstance().displayImage(item.getUrl(), imageBackground, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                    con.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPopwindow(item);
                        }
                    });
                    addSpot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseSpotHotel baseSpotHotel = new BaseSpotHotel();
                            baseSpotHotel.setId(item.getId());
                            baseSpotHotel.setTitle(item.getName());
                            baseSpotHotel.setImage(item.getUrl());
                            // The price is kept in desc, as the list tab's add does.
                            baseSpotHotel.setDesc(item.getLowest_price());
                            baseSpotHotel.setLat(item.getGeo());
                            final Intent intent1 = new Intent();
                            final Intent intent2 = new Intent();
                            final Intent intent3 = new Intent();

                            // The label shows at once; the adapter refresh below rebuilds every
                            // card and sets the label again from the stored hotel's title.
                            had_add.setVisibility(View.VISIBLE);
                            Toast.makeText(mContext,"添加"+ item.getName() + "成功", Toast.LENGTH_SHORT).show();
                            // The bean is changed in place before being copied into the intents,
                            // so every broadcast and later card carries this hotel.
                            timeScheduleBean.setHotel(baseSpotHotel);
                            intent1.setAction("com.izj.change.spot.list");
                            intent2.setAction("com.izj.change.schedule.list");
                            intent1.putExtra("timeScheduleBean", timeScheduleBean);
                            intent2.putExtra("timeScheduleBean", timeScheduleBean);
                            intent3.putExtra("timeScheduleBean", timeScheduleBean);
                            mContext.sendBroadcast(intent1);
                            mContext.sendBroadcast(intent2);
                            mContext.sendBroadcast(intent3);


                            // Because getItemPosition returns POSITION_NONE, this destroys and
                            // re-instantiates all live pages so their added labels match the new
                            // choice.
                            mAdapter2.notifyDataSetChanged();
                        }
                    });

                }
            }


            container.addView(convertView);
            return convertView;
        }

        @Override
        public int getCount() {
            // Zero pages while data is empty, which keeps instantiateItem from being called with
            // no items.
            return (data != null) ? data.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces every page to be rebuilt on each notifyDataSetChanged, since pages hold no
            // key that could be matched to new data.
            return POSITION_NONE;
        }
    };

    private void registerBroadcast() {
        receiver = new CityChageReceiver();
        IntentFilter filter = new IntentFilter();
        // Listens only for the city-change action defined by the hotel selection activity;
        // onDestroy unregisters it.
        filter.addAction(TimeScheduleSelectHotelActivity.HotelCityChage);
        registerReceiver(receiver, filter);
    }

    private class CityChageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (intent.setAction(TimeScheduleSelectHotelActivity.HotelCityChage) != null) {
                // City and keyword come from the broadcast; keyWord also feeds later viewport
                // searches through getUrl.
                city = intent.getStringExtra("nowCity");
                keyWord = intent.getStringExtra("keyword");
                Log.e("yhmmap", "onReceive: city "+ city);
                Log.e("yhmmap", "onReceive: keyword "+ keyWord );
                findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
                // Type 1 marks this as a broadcast-triggered reload in the log; the request itself
                // is the same as on create.
                loadDatas1(city, keyWord, 1);
            }
        }

        }
    }


    @Override
    public void onClick(View v) {
        // show_img_tv is the only view registered with this listener, so a tap means searching the
        // area currently on screen.
        loadDatas(getUrl());
    }


    /**
     * 用户视图，包括景点、提交、默认选中点
     */
    protected View getMyView(String pm_val) {
        // Builds the name label used for the selected hotel's marker; the map renders it to an
        // icon via BitmapDescriptorFactory.fromView.
        View view = getLayoutInflater().inflate(R.layout.map_icon_spot_layout, null);
        TextView tv_val = (TextView) view.findViewById(R.id.marker_tv_val);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
        tv_val.setText(pm_val);
        return view;
    }

    protected Bitmap getMyBitmap(String pm_val) {
        Bitmap iconBitmap = null;
        // The argument isn't read; every call yields the red spot icon, the look of unselected
        // markers.
        iconBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_spotred).getBitmap();
        return Bitmap.createBitmap(iconBitmap, 0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
    }

    /**
     * 清除所有标记
     */
    private void clearMarkers() {
        // Removing each marker from the map before clearing the list keeps stale markers from
        // staying visible after a new search.
        if (markerArrayList != null) {
            for (Marker marker : markerArrayList) {
                marker.remove();
            }
            markerArrayList.clear();
        }
    }

    /**
     * stringToNaviLatLng(将格式为"x,y"的字符串转换为LatLng)
     *
     * @param geo x,是经度，y,是纬度
     * @return LatLng
     */
    private LatLng stringToNaviLatLng(String geo) {
        if (!StringUtil.isEmpty(geo)) {
            // A geo like "116.40,39.90" splits into parts[0] 116.40 as longitude and parts[1]
            // 39.90 as latitude; any count other than two parts returns null.
            String[] parts = geo.split(",");
            if (parts != null && parts.length == 2) {
                Double longti = Double.parseDouble(parts[0]);
                Double lati = Double.parseDouble(parts[1]);
                // LatLng takes latitude first, so the order is swapped from the string; a
                // non-numeric part makes parseDouble throw NumberFormatException.
                return new LatLng(lati, longti);
            }
        }
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Matches by name, so when names repeat the last matching index wins; setCurrentItem then
        // fires onPageSelected, which moves the camera and relabels markers.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getName().equals(((GdHotelBean.Posi) marker.getObject()).getName())) {
                pager.setCurrentItem(i);
            }
        }
        // Returning false lets the map's own marker-click handling run after the page change.
        return false;
    }

    //--------------------------------------AMapNavi 监听事件
    @Override
    public void onInitNaviFailure() {
    }

    /**
     * All navigation callbacks are empty; the listener is set in init and removed in onDestroy,
     * and those two calls have to stay paired.
     */
    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int i) {

    }


    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onCalculateRouteSuccess() {
    }

    @Override
    public void onCalculateRouteFailure(int i) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }


    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }
    //--------------------------------------AMapNavi 监听事件


    private String getUrl() {
        //视图范围内

        Url = "http://restapi.amap.com/v3/place/polygon?key=YOUR_AMAP_KEY&&polygon=" + getSpan() + "&keywords=" + keyWord + "&types=住宿服务&offset=20&page=1&extensions=all";

        // Url is kept in the field because loadDatas logs the field rather than its argument.
        return Url;
    }

    private void loadDatas(String url) {
        // The loading view is hidden again on success or on failure; on a parse error it stays
        // hidden because success hides it before parsing.
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        Log.e("yhm", "loadDatas: MapUrl " + Url);
        OkHttpManager.get(url, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                findViewById(R.id.loading_view).setVisibility(View.GONE);
                Log.e("yhm", " hotel onSuccess: s " + response.toString());
                try {

                    // Parsing and all UI updates share one try block, so a malformed response or a
                    // bad geo leaves the previous results on screen.
                    GdHotelBean hotelBean = GdHotelBean.jsonToBean(response.toString());
                    L.m(hotelBean.toString());

                    List<GdHotelBean.Posi> ls = hotelBean.getPosis();
                    for (int i = 0; i < ls.size(); i++) {
                        L.m("hotelBean " + ls.get(i).toString());
                    }
                    // Clearing and refilling in place keeps the list the adapter already
                    // references.
                    data.clear();
                    data.addAll(hotelBean.getPosis());
                    // Shows the total count from the service while only one page of 20 is
                    // requested, e.g. a count of 57 reads "共57条" yet at most 20 cards appear.
                    msg_tv.setText("共" + hotelBean.getCount() + "条，显示当前区域前20条");

                    show_img_tv.setText("点击查看本区域的酒店");

                    pager.setVisibility(View.VISIBLE);
                    mAdapter2.notifyDataSetChanged();
                    // Must follow the data refill, since markers are built from the new list and
                    // rely on it for their attached Posi objects.
                    addMarkers();
                    findViewById(com.pelbenix.izijia.R.id.loading_view).setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(String msg) {
                findViewById(com.pelbenix.izijia.R.id.loading_view).setVisibility(View.GONE);
            }
        }, "");
    }

    private void loadDatas1(String city, String keyWord, int type) {
        findViewById(com.pelbenix.izijia.R.id.loading_view).setVisibility(View.VISIBLE);
        Log.e("TimeMadeHotelListUrl", "loadDatas: " + type);
        Log.e("TimeMadeHotelListUrl", "loadDatas: url http://restapi.amap.com/v3/place/text?key=YOUR_AMAP_KEY&keywords="+keyWord+"&types=酒店&city=" +city+"&children=1&offset=20&page=1&extensions=all");
        // Text search by keyword and city, one page of 20 results; unlike loadDatas it doesn't
        // depend on the map's projection, so it can run before the map has loaded.
        OkHttpManager.get("http://restapi.amap.com/v3/place/text?key=YOUR_AMAP_KEY&keywords="+keyWord+"&types=酒店&city=" +city+"&children=1&offset=20&page=1&extensions=all", new OkHttpManager.ResultCallback() {


            @Override
            public void onSuccess(Object response) {
                Log.e("yhm", " hotel onSuccess: s " + response.toString());
                try {

                    GdHotelBean hotelBean = GdHotelBean.jsonToBean(response.toString());
                    L.m(hotelBean.toString());

                    List<GdHotelBean.Posi> ls = hotelBean.getPosis();
                    for (int i = 0; i < ls.size(); i++) {
                        L.m("hotelBean " + ls.get(i).toString());
                    }
                    data.clear();
                    data.addAll(hotelBean.getPosis());
                    // Same count message as the viewport search, so the user can't tell which
                    // search produced the list.
                    msg_tv.setText("共" + hotelBean.getCount() + "条，显示当前区域前20条");

                    show_img_tv.setText("点击查看本区域的酒店");

                    pager.setVisibility(View.VISIBLE);
                    mAdapter2.notifyDataSetChanged();
                    addMarkers();
                    findViewById(com.pelbenix.izijia.R.id.loading_view).setVisibility(View.GONE);

                } catch (Exception e) {
                    findViewById(com.pelbenix.izijia.R.id.loading_view).setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(String msg) {
                findViewById(com.pelbenix.izijia.R.id.loading_view).setVisibility(View.GONE);
                Toast.makeText(mContext, "获取数据失败",Toast.LENGTH_SHORT).show();
            }
        }, "");
    }

    /**
     * 添加多个标记
     */
    private void addMarkers() {
        Log.e("WLH", "data is null?" + (data == null) + " aMap is null?" + (aMap == null));
        // Old markers go first so the new ones line up with the new data.
        clearMarkers();
        ArrayList<LatLng> latLngs = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {

                GdHotelBean.Posi spot = data.get(i);
                // Hotels with an empty or unusable geo get no marker but still have a pager page.
                if (!StringUtil.isEmpty(spot.getGeo())) {
                    Log.e("yhm", "addMarkers: aaa "+ spot.getGeo());
                    LatLng latLng = stringToNaviLatLng(spot.getGeo());
                    if (latLng != null) {
                        latLngs.add(latLng);
                        markerArrayList.add(addMarkerToMap(latLng, spot, i));
                        // The camera jumps to the first hotel only if it has a usable geo;
                        // otherwise it stays where it was.
                        if (i == 0) {
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, defaultZoomLevel));
                        }
                    }
                }
            }
        }
    }

    /**
     * 往地图添加一个marker
     */
    private Marker addMarkerToMap(LatLng latLng, GdHotelBean.Posi spot, int index) {
        MarkerOptions markerOption;
        // Only index 0 starts with the name label, matching the pager's first page after a reload.
        if (index == 0) {
            markerOption = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromView(getMyView(spot.getName())))
                    .perspective(true)
                    .draggable(true)
                    .period(50);
        } else {
            markerOption = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(latLng)
                    .perspective(true)
                    .draggable(true)
                    .period(50)
                    .icon(BitmapDescriptorFactory.fromBitmap(getMyBitmap(spot.getName())));
        }
        Marker marker = aMap.addMarker(markerOption);
        // The Posi attached here is what onPageSelected compares by identity and onMarkerClick
        // reads for its name.
        marker.setObject(spot);
        return marker;
    }

    /**
     * 获取屏幕左上角坐标 左下角坐标 右上角坐标 右下角坐标
     */
    private String getSpan() {
        double lefttopLat = 0D;
        double lefttoplong = 0D;
        double leftbottomLat = 0D;
        double leftbottomlong = 0D;
        double righttopLat = 0D;
        double righttoplong = 0D;
        double rightbottomLat = 0D;
        double rightbottomlong = 0D;

        //计算出的左上角坐标
        LatLng lefttopLatLg = aMap.getProjection().fromScreenLocation(new Point(0, 0));
        // Screen point (0,0) is the map's top-left corner, converted to map coordinates through
        // the current projection.
        lefttopLat = lefttopLatLg.latitude;
        lefttoplong = lefttopLatLg.longitude;
        //计算出的左下角坐标
        LatLng leftbottomLatLng = aMap.getProjection().fromScreenLocation(new Point(0, HomeFragment.HOMEFRAGMENT_HEIGHT));
        leftbottomLat = leftbottomLatLng.latitude;
        leftbottomlong = leftbottomLatLng.longitude;
        //计算出的右上角坐标
        LatLng righttopLatLg = aMap.getProjection().fromScreenLocation(new Point(HomeFragment.HOMEFRAGMENT_TABWIDTH, 0));
        righttopLat = righttopLatLg.latitude;
        righttoplong = righttopLatLg.longitude;
        //计算出的右下角坐标
        LatLng rightbottomLatLng = aMap.getProjection().fromScreenLocation(new Point(HomeFragment.HOMEFRAGMENT_TABWIDTH, HomeFragment.HOMEFRAGMENT_HEIGHT));
        rightbottomLat = rightbottomLatLng.latitude;
        rightbottomlong = rightbottomLatLng.longitude;

        Log.e("yhm", "getSpan: Map " + lefttoplong + "," + lefttopLat + "|" + rightbottomlong + "," + rightbottomLat);

        // Produces "lng,lat|lng,lat" for the top-left and bottom-right corners, which getUrl sends
        // as the search polygon; the two other corners are computed but left out.
        return lefttoplong + "," + lefttopLat + "|" + rightbottomlong + "," + rightbottomLat;
    }
    /*
    * 显示popwindow
    * */
    private void showPopwindow(final GdHotelBean.Posi posi) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view2 = inflater.inflate(R.layout.around_map_popwind_layout
                , null);
        // Full width and wrapped height; focusable, so it takes touches and can be dismissed.
        final PopupWindow window = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        window.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        window.setBackgroundDrawable(dw);
        // The background colour 0xb0000000 is black at alpha 0xb0, 176 of 255, about 69 percent
        // opaque.
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 设置起源位置，并偏移（好像直接设置偏移有时可能会出现相对于它初始位置的偏移？）
        window.showAtLocation((View) findViewById(R.id.upload_map_pager),
                Gravity.BOTTOM, 0, 100);
        // Anchored to the pager at the bottom of the window, raised by 100 pixels.
        TextView addtoTV = (TextView) view2.findViewById(R.id.addto);
        addtoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        TextView lookatTV = (TextView) view2.findViewById(R.id.lookat);
        lookatTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // Opens a detail page inside WebViewActivity, keyed by the hotel id from the
                // search result.
                intent.putExtra("url", "http://gaode.com/detail/" + posi.getId());
                Log.e("yhm map", "onClick: http://gaode.com/detail/" + posi.getId());
                mContext.startActivity(intent);
            }
        });
        // Dismissing only logs a line; the popup holds no state that needs resetting.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                System.out.println("popWindow消失");
            }
        });
    }
}
