/*
 * Shows a list of camps both as markers on an AMap map and as swipeable cards in a ViewPager, and
 * keeps the two in step. onCreate finds the views, then init creates the map, registers the
 * marker-click and map-loaded listeners and fetches the camp list over HTTP. The success callback
 * appends the parsed entries to data, refreshes the pager and rebuilds one marker per entry that
 * has coordinates. Selecting a page recentres the map and gives only that camp's marker the
 * labelled pin; clicking a marker does the same and moves the pager to its page.
 */
package com.pelbenix.izijia.yd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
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
import com.pelbenix.izijia.dfy.util.JsonUtil;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.yd.entity.Stores;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.app.TRSFragmentActivity;
import com.trs.util.StringUtil;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: camp地图信息
 */
public class CampDataMapActivity extends TRSFragmentActivity implements View.OnClickListener,
        AMapNaviListener, AMap.OnMarkerClickListener {

    private Context mContext;
    private MapView mapView;
    private AMap aMap;
    public ImageView addSpot,imageBackground;
    public TextView had_add;
    public TextView spotName;
    public TextView visitTime;
    /**
     * Zoom used whenever the camera centres on a camp: page selection, marker click, the first
     * marker added and map load.
     */
    private float defaultZoomLevel = 12f;
    /**
     * Index of the last selected pager page, written in onPageSelected.
     */
    private int currentPosition = 0;
    private View con;
    private ViewPager pager;
    /**
     * Camp entries in server order; the pager has one page per entry, so a page index is an index
     * into this list.
     */
    private ArrayList<Stores.Data> data = new ArrayList<Stores.Data>();
    /**
     * Markers built by addMarkers, one per entry with a non-empty xzuobiao. Entries without
     * coordinates get no marker, so an index here need not match an index in data. Each marker
     * holds its Stores.Data instance as its object.
     */
    private ArrayList<Marker> markerArrayList = new ArrayList<Marker>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_data_map);
        ActivityUtil.allActivity.add(this);
        mContext = CampDataMapActivity.this;
        // initViews must run first because init calls mapView.onCreate and getMap on the view
        // found there.
        initViews();
        init(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView gets each host lifecycle event forwarded so that map rendering pauses and
        // resumes with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The navigation listener set in init is removed before the map view is destroyed and
        // before the superclass teardown.
        AMapNavi.getInstance(mContext).removeAMapNaviListener(this);
        mapView.onDestroy();
        super.onDestroy();
    }


    private void initViews() {
        mapView = (MapView) findViewById(R.id.go_map);
        pager = (ViewPager) findViewById(R.id.upload_map_pager);
        // The adapter is attached while data is still empty, so getCount returns 0 until loadData
        // succeeds.
        pager.setAdapter(mAdapter2);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;

                Log.e("WLH", "onPageSelected position : " + position + " markerArrayList.size:" + markerArrayList.size());
                Log.e("WLH", "onPageSelected data " + data.size() );
                // The bounds check skips positions that no longer fit data.
                if (data != null && position >= 0 && position < data.size()) {
                    final Stores.Data spot = data.get(position);
                    if (!StringUtil.isEmpty(spot.xzuobiao)) {
                        // xzuobiao is parsed as latitude and yzuobiao as longitude. Only xzuobiao
                        // is tested for emptiness, and a value that is not a number makes
                        // parseDouble throw NumberFormatException.
                        final LatLng latLng = new LatLng(Double
                                .parseDouble(spot.xzuobiao), Double
                                .parseDouble(spot.yzuobiao));
                        if(latLng != null && aMap != null) {
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, defaultZoomLevel));
                        }
                    }
                    // Only the marker of the selected page's spot gets the labelled pin, with its
                    // name. All others are reset to the plain red pin.
                    for (int i = 0; i < markerArrayList.size(); i++) {
                        if (markerArrayList.get(i) != null) {
                            Stores.Data object = (Stores.Data) markerArrayList.get(i).getObject();
                            // Identity comparison works because addMarkerToMap stores the very
                            // instance held in data as each marker's object.
                            if (object == spot) {
                                markerArrayList.get(i).setIcon(BitmapDescriptorFactory.fromView
                                        (getMyView(spot.supplier_name)));
                            } else {
                                markerArrayList.get(i).setIcon(BitmapDescriptorFactory.fromBitmap
                                        (getMyBitmap("")));
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 自定义一个图钉，显示传入的文字（营地名称）
     * @param pm_val
     * @return
     */
    protected View getMyView(String pm_val) {
        // Inflated with no parent, so the view exists only to be rendered into a marker icon by
        // BitmapDescriptorFactory.fromView.
        View view = getLayoutInflater().inflate(
                R.layout.map_icon_spot_layout, null);
        TextView tv_val = (TextView) view.findViewById(R.id.marker_tv_val);
        ImageView view1 = (ImageView) view.findViewById(R.id.imageView1);
        tv_val.setText(pm_val);
        return view;
    }

    /**
     * 未选中状态的图钉图片
     *
     * @param pm_val
     * @return
     */
    protected Bitmap getMyBitmap(String pm_val) {
        // pm_val is ignored, so every call returns a copy of the same red pin and all unselected
        // markers look alike.
        Bitmap bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_spotred)
                .getBitmap();
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight());
    }

    /**
     * Index into markerArrayList of the marker last given the labelled pin. addMarkers sets it to
     * 0 and onMarkerClick updates it, but page selection does not.
     */
    private int markposition = 0;
    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    private void init(Bundle savedInstanceState) {

        // The saved state must reach mapView.onCreate before getMap is called.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setScaleControlsEnabled(false);
            aMap.setOnMarkerClickListener(this);
            // The map can finish loading before or after the data arrives. If markers already
            // exist at that point, the camera jumps to the first one without animation.
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    if(markerArrayList.size() > 0){
                        Marker mark = markerArrayList.get(0);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(mark.getPosition()));
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(defaultZoomLevel));
                    }
                }
            });

        }
        // Loading starts only after aMap is set, because addMarkers uses it in the success
        // callback.
        loadData();
        AMapNavi.getInstance(mContext).setAMapNaviListener(this);
    }

    /**
     * 加载营地列表
     */
    private void loadData() {
        // The loading overlay stays visible until the request succeeds or fails.
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        Log.e("CampMap", "loadData: http://biz.example/camp/api/stores.php");
        OkHttpManager.get("http://biz.example/camp/api/camplist_m.php?page_size=1000", new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {

                try {
                    //分析页码信息
                    JSONObject jsonobject = new JSONObject(response.toString());
                    // If page_info is missing, getJSONObject throws JSONException, which skips the
                    // rest of this block and leaves the loading view visible.
                    JSONObject pageinfo = jsonobject.getJSONObject("page_info");

                    List<Stores.Data> tempData = JsonUtil.json2List(response.toString(),
                            Stores.Data.class, "data");
                    if (tempData != null ) {
                        // A null parse result leaves data unchanged; otherwise the new entries are
                        // appended after any existing ones.
                        data.addAll(tempData);
                    }
                    findViewById(R.id.loading_view).setVisibility(View.GONE);
                    // Because getItemPosition returns POSITION_NONE, this call makes the pager
                    // rebuild every page.
                    mAdapter2.notifyDataSetChanged();
                    addMarkers();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {
                findViewById(R.id.loading_view).setVisibility(View.GONE);
            }
        },"");
    }


    /**
     * Each marker is removed from the map before the list is emptied, so addMarkers can run again
     * without leaving duplicate markers.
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
     * Rebuilds all markers in data order and skips entries whose xzuobiao is empty. With data [A,
     * B without coordinates, C], markerArrayList becomes [markerA, markerC], so marker index 1
     * maps to data index 2.
     */
    private void addMarkers() {
        Log.e("WLH", "data is null?" + (data == null) + " aMap is null?" + (aMap == null));
        clearMarkers();
        ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                Stores.Data spot = data.get(i);
                if (!StringUtil.isEmpty(spot.xzuobiao)) {
                    LatLng latLng = new LatLng(Double
                            .parseDouble(spot.xzuobiao), Double
                            .parseDouble(spot.yzuobiao));
                    if (latLng != null) {
                        latLngs.add(latLng);
                        markerArrayList.add(addMarkerToMap(latLng, spot, i));
                        // i is the data index, so only entry 0 triggers the camera move and the
                        // labelled pin. If the first entry has no coordinates, no marker starts
                        // labelled.
                        if (i == 0) {
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                    latLng, defaultZoomLevel));
                            markposition = 0;
                        }
                    }
                }

            }
        }
    }

    /**
     * 概述:地图添加一个点的标记..spot不能为null @param latLng @param spot @return void
     */
    private Marker addMarkerToMap(LatLng latLng, Stores.Data spot, int n) {
        // n is the data index: 0 gets the labelled view icon and every other index gets the plain
        // red bitmap. Anchor 0.5, 0.5 centres the icon on the coordinate.
        MarkerOptions option = null;
        if (n == 0) {
            option = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromView(getMyView(spot.supplier_name)))
                    .perspective(true).draggable(true).period(50);
        } else {
            option = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(latLng)
                    .perspective(true).draggable(true).period(50)
                    .icon(BitmapDescriptorFactory.fromBitmap(getMyBitmap(spot.supplier_name)));
        }

        Marker marker = aMap.addMarker(option);
        // Attaching the entry lets page selection and marker clicks map a marker back to its camp.
        marker.setObject(spot);
        return marker;
    }

    /**
     * pager适配器
     */
    private PagerAdapter mAdapter2 = new PagerAdapter() {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a freshly inflated card. Building it overwrites the activity's public
            // view fields, so they refer to the card built last, which may not be the visible one.
            View convertView = View.inflate(CampDataMapActivity.this, R.layout.time_made_map_item, null);
            imageBackground = (ImageView) convertView.findViewById(R.id.spot_item_image);
            addSpot = (ImageView) convertView.findViewById(R.id.add_spot_id);
            spotName = (TextView) convertView.findViewById(R.id.viewspot_item_title);
            visitTime = (TextView) convertView.findViewById(R.id.viewspot_item_address);
            con = convertView.findViewById(R.id.time_made_map_item);
            had_add = (TextView) convertView.findViewById(R.id.had_add);
            addSpot.setVisibility(View.GONE);
            // position is always below getCount, so data.get stays in range.
            if (data != null && data.get(position) != null) {
                final Stores.Data item = data.get(position);
                spotName.setText(item.supplier_name);
                visitTime.setText(item.address);
                ImageLoader.getInstance().displayImage(item.logo, imageBackground,
                        iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                con.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CampDataMapActivity.this, CampDetailActivity.class);
                        // Prefixing an empty string turns supplier_id into a String, which is the
                        // type of the id extra.
                        intent.putExtra("id", "" + item.supplier_id);
                        startActivity(intent);
                    }
                });

            }
            container.addView(convertView);
            return convertView;
        }

        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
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
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged
            // instead of reusing cards that may hold stale data.
            return POSITION_NONE;
        }
    };

    @Override
    public void onClick(View v) {
    }

    /**
     * The navigation callbacks below are required by AMapNaviListener and do nothing here.
     */
    @Override
    public void onTrafficStatusUpdate() {

    }



    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }




    @Override
    public void onReCalculateRouteForTrafficJam() {

    }



    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }




    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onCalculateRouteSuccess() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    /**
     * Resets the marker at markposition to the plain pin, labels the markers at the clicked
     * marker's position, moves the pager to the clicked camp and recentres the map. Returning
     * false leaves the event unconsumed, so AMap's default click handling still runs.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        markerArrayList.get(markposition).setIcon(BitmapDescriptorFactory.fromBitmap
                (getMyBitmap("")));
        for (int i = 0; i < markerArrayList.size(); i++) {
            // Matching is by position, so two camps at the same coordinates would both be
            // labelled, and markposition would end on the last match.
            if (markerArrayList.get(i) != null && markerArrayList.get(i).getPosition().equals(marker.getPosition())) {
                Stores.Data a = (Stores.Data) marker.getObject();
                markerArrayList.get(i).setIcon(BitmapDescriptorFactory.fromView(getMyView(a.supplier_name)));
                // indexOf finds the camp's data index, which is its page index. If the page
                // changes, onPageSelected runs and relabels the markers by identity again.
                pager.setCurrentItem(data.indexOf(a));
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerArrayList.get(i).getPosition(), defaultZoomLevel));
                markposition = i;
            }
        }
        return false;
    }
}
