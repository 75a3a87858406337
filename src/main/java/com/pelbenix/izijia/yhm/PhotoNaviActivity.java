/*
 * Shows a map with a driving route from the app's current location to the first view spot passed
 * in the intent, and offers several ways to navigate there. onCreate sets up the map and reads the
 * spot list and zoom level. Each onResume parses the first spot's "longitude,latitude" string into
 * latLng and asks the shared AMapNavi instance for the fastest route. The route callbacks dismiss
 * the progress dialog and draw the route with its length and duration. Tapping the navigate button
 * checks GPS and then opens a dialog offering in-app, Baidu, AMap or Tencent navigation; the
 * Tencent choice first runs an asynchronous reverse geocode and finishes in onRegeocodeSearched.
 */
package com.pelbenix.izijia.yhm;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.LinesDetailMapActivity;
import com.pelbenix.izijia.activity.LinesDetailUserUploadActivity;
import com.pelbenix.izijia.activity.SimpleNaviActivity;
import com.pelbenix.izijia.customDialog.DaohangDialog;
import com.pelbenix.izijia.entity.LinesDetailUploadEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.util.DialogUtil;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.trs.app.TRSFragmentActivity;
import com.trs.util.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 全景:线路导航
 */
public class PhotoNaviActivity extends TRSFragmentActivity implements AMapNaviListener, AMap.OnMarkerClickListener,
        GeocodeSearch.OnGeocodeSearchListener {
    private MapView mapView;
    private AMap aMap;
    private Dialog mProgressDialog;
    /**
     * Read from the "zoomLevel" intent extra, falling back to 10, and applied once the map has
     * loaded.
     */
    private float zoomLevel;
    private float defaultZoomLevel = 10;
    /**
     * Destination parsed from the first view spot on every resume; stays null when that spot's geo
     * string is empty or does not split into exactly two parts, which blocks the navigate button.
     */
    LatLng latLng;
    /**
     * Assigned only in initGPS, so it is null until the navigate button is first tapped; the click
     * handler calls initGPS before reading it.
     */
    private LocationManager lm;
    private GeocodeSearch geocoderSearch;  //地理编码
    private DaohangDialog daohangDialog;
    /**
     * Replaced in inIt by the intent extra; onResume reads element 0, so the extra must hold at
     * least one spot.
     */
    private ArrayList<LinesDetailUploadEntity.ViewSpot> data = new ArrayList<LinesDetailUploadEntity.ViewSpot>();
    private RouteOverLay mRouteOverLay;
    private TextView photoNavi;
    private TextView routeAndTime;
    /**
     * 开始导航
     */
    View.OnClickListener photoNaviOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When GPS is off, initGPS already shows a toast and opens the location settings; the
            // check below then shows its own GPS toast as well.
            initGPS();
            boolean result = lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
            if (result) {
                if (latLng == null) {
                    Toast.makeText(getBaseContext(), "没有目的地,不能开启导航!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Longitude comes first here, matching the (markerLon, markerLat) parameter order
                // of initDHBottomDialog.
                initDHBottomDialog(latLng.longitude, latLng.latitude);
                daohangDialog.show();
            } else {
                Toast.makeText(getBaseContext(), "GPS没有打开,不能开启导航!", Toast.LENGTH_SHORT).show();
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interact_nearby);
        // The spot list and map are ready before onResume, which reads both.
        inIt(savedInstanceState);
        // Used only by getAddress for the Tencent navigation choice.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * Title Bar点击事件
     *
     * @param view
     */
    public void onNavBtnBackClick(View view) {
        // Clears the drawn route from the map before the activity closes.
        mRouteOverLay.removeFromMap();
        finish();
    }

    private void inIt(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.photonav_map);
        mapView.onCreate(savedInstanceState);
        photoNavi = (TextView) findViewById(R.id.photoNavi);
        photoNavi.setOnClickListener(photoNaviOnClick);
        routeAndTime = (TextView) findViewById(R.id.routeandtime_tv);
        mProgressDialog = DialogUtil.getProgressdialog(this, null);
        // This replaces the empty list created by the field initializer.
        data = (ArrayList<LinesDetailUploadEntity.ViewSpot>) getIntent().getSerializableExtra(LinesDetailMapActivity.EXTRA_VIEWPOTS);
        zoomLevel = getIntent().getFloatExtra("zoomLevel", defaultZoomLevel);
        initMapView();
    }


    private void initMapView() {
        // Guard so the map settings and load listener are set only once per map; the overlay and
        // navigation listener below are set on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setMyLocationType(3);
            aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放按钮
            aMap.getUiSettings().setScaleControlsEnabled(false);
            aMap.setOnMarkerClickListener(this);

            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    if (iDriveApplication.app().getLocation() != null) {
                        // Builds a "longitude,latitude" string so the same parser used for view
                        // spots can be reused; the parser expects longitude first.
                        LatLng latLng = stringToNaviLatLng(iDriveApplication.app().getLocation().getLongitude() + "," + iDriveApplication.app().getLocation().getLatitude());
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    }
                    // The zoom is applied even when no current location is known, so the camera
                    // then keeps its default center.
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
                }
            });
        }
        mRouteOverLay = new RouteOverLay(aMap, null);
        // Registers this activity on the shared navigator singleton; onDestroy removes it again.
        AMapNavi.getInstance(this).setAMapNaviListener(this);
    }

    private void initGPS() {
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean result = lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        if (result == false) {
            Toast.makeText(getBaseContext(),
                    "GPS没有打开,请打开GPS!", 0).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Request code 0; the settings screen's result is not read in this class.
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 显示驾车路径规划结果
     *
     * @param mDestination 目标坐标
     * @param driveMode    路线规划方式
     * @param wayPoints    途经点
     */
    private void calculateDriverRoute(int driveMode, NaviLatLng mDestination, List<NaviLatLng> wayPoints) {
        // Shown here and dismissed in either onCalculateRouteSuccess or onCalculateRouteFailure.
        mProgressDialog.show();
        ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
        ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
        // The start point is the app's last known location, so callers must make sure it is
        // non-null, as onResume does; NaviLatLng takes latitude first.
        mStartPoints.add(new NaviLatLng(iDriveApplication.app().getLocation().getLatitude(), iDriveApplication.app().getLocation().getLongitude()));
        mEndPoints.add(mDestination);
        // Runs asynchronously; the outcome arrives through onCalculateRouteSuccess or
        // onCalculateRouteFailure.
        AMapNavi.getInstance(this).calculateDriveRoute(mStartPoints, mEndPoints, wayPoints, driveMode);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Runs on every resume, so the route is planned again each time the activity returns to
        // the foreground, for example after the settings screen or a navigation app.
        latLng = stringToNaviLatLng(data.get(0).getGeo());
        if (latLng != null) {
            if (iDriveApplication.app().getLocation() != null) {
                // Only logs the activity-type extra; the value is not used otherwise.
                Log.e("WLH", "type：" + getIntent().getIntExtra(LinesDetailUserUploadActivity.EXTRA_ACT_TYPE, 0));
                //驾车计算路径
                calculateDriverRoute(AMapNavi.DrivingFastestTime, new NaviLatLng(latLng.latitude, latLng.longitude), null);
            } else {
                // Without a current location no route is planned and the map shows no route.
                return;
            }
        } else {
            return;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the singleton so it does not keep calling back into a destroyed
        // activity.
        AMapNavi.getInstance(this).removeAMapNaviListener(this);
        mapView.onDestroy();
    }

    @Override
    public void onInitNaviFailure() {
    }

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
        // Dismissed first so the progress dialog closes even when no path is available.
        mProgressDialog.dismiss();
        // Reads the path the singleton just calculated.
        AMapNaviPath naviPath = AMapNavi.getInstance(this).getNaviPath();
        if (naviPath != null) {
            // Treated as meters and seconds, as the unit labels below show.
            int Length = naviPath.getAllLength();
            int AllTime = naviPath.getAllTime();
            Log.e("onCalculateRouteSuccess", "onCalculateRouteSuccess naviPath.getAllLength() " + naviPath.getAllLength());
            Log.e("onCalculateRouteSuccess", "onCalculateRouteSuccess naviPath.getAllTime() " + naviPath.getAllTime());

            DecimalFormat df = new DecimalFormat("0.0");
            String routeLength;
            String routeTime;
            // Strictly greater than 1000, so exactly 1000 shows as "1000米", while 12345 becomes
            // "12.3公里".
            if (Length > 1000) {
                routeLength = df.format(Length / 1000.0) + "公里";
            } else {
                routeLength = Length + "米";
            }
            // For example, 5400 becomes "1.5小时", 90 becomes "1.5分钟" and 45 becomes "45秒".
            if (AllTime >= 3600) {
                routeTime = df.format(AllTime / 3600.0) + "小时";
            } else if (AllTime >= 60 && AllTime < 3600) {
                routeTime = df.format(AllTime / 60.0) + "分钟";
            } else {
                routeTime = AllTime + "秒";
            }
            // Produces text such as "12.3公里/1.5小时".
            routeAndTime.setText(routeLength + "/" + routeTime);
            // The same overlay object is reused for each calculated route.
            mRouteOverLay.setRouteInfo(naviPath);
            mRouteOverLay.addToMap();
        }
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        mProgressDialog.dismiss();
        // Code 2 shows the network-timeout toast; every other code shows the generic "route
        // planning failed" toast.
        if (i == 2)
            Toast.makeText(this, "网络超时", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, "路线规划失败，请重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {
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
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }

    /**
     * Parses "longitude,latitude", so "120.5,30.2" becomes LatLng(30.2, 120.5). It returns null
     * for an empty string or for any count of parts other than two; a non-numeric part throws
     * NumberFormatException from parseDouble.
     */
    private LatLng stringToNaviLatLng(String geo) {

        LatLng points;
        Double longti = 0.0;
        Double lati = 0.0;
        if (!StringUtil.isEmpty(geo)) {
            String[] geos = geo.split(",");
            if (geos != null && geos.length == 2) {
                longti = Double.parseDouble(geos[0]);
                lati = Double.parseDouble(geos[1]);
                points = new LatLng(lati, longti);
                return points;
            }
        }
        return null;
    }

    /**
     * 点击事件简单导航
     */

    public void initDHBottomDialog(final double markerLon, final double markerLat) {
        // A new dialog is built on every tap, capturing the destination coordinates passed in.
        daohangDialog = new DaohangDialog(this, new DaohangDialog.LeaveMyDialogListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.ll_local://语音导航
                        Intent intent = new Intent(PhotoNaviActivity.this, SimpleNaviActivity.class);
                        // REORDER_TO_FRONT brings an existing SimpleNaviActivity instance forward
                        // instead of stacking a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        daohangDialog.dismiss();
                        break;
                    case R.id.ll_baidu://百度
                        // Baidu navigation needs the current location as its start point; without
                        // one, a toast is shown and the dialog stays open.
                        if (iDriveApplication.app().getLocation() == null) {
                            Toast.makeText(PhotoNaviActivity.this, "获取位置信息失败", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        ActivityUtil.gotoBaiduNaviActivity(PhotoNaviActivity.this, iDriveApplication.app().getLocation().getLatitude(), iDriveApplication.app().getLocation().getLongitude(), markerLat, markerLon, "driving");
                        daohangDialog.dismiss();
                        break;
                    case R.id.ll_gaode://高德地图
                        // Only the destination is passed here, so this choice works without a
                        // current location.
                        ActivityUtil.gotoGaodeNaviActivity(PhotoNaviActivity.this, "izijia", Double.toString(markerLat), Double.toString(markerLon), "0", "0");
                        daohangDialog.dismiss();
                        break;
                    case R.id.ll_tengxun://腾讯地图
                        // Holds the destination; the dialog stays open until onRegeocodeSearched
                        // dismisses it on success.
                        LatLonPoint startLatLng = new LatLonPoint(markerLat, markerLon);
                        getAddress(startLatLng);
                        break;
                    case R.id.tv_cancel://取消
                        daohangDialog.dismiss();
                        break;
                    default:
                        break;


                }

            }


        });
    }

    public void getAddress(LatLonPoint latLonPoint) {
        // Searches within 200 meters of the point using AMap's coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        // The result arrives in onRegeocodeSearched.
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is treated as the success code; any other code, a missing formatted address or a
        // missing current location only shows a toast and leaves the dialog open.
        if (rCode == 1000) {
            if (iDriveApplication.app().getLocation() != null && result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                // The destination comes from the latLng field, which holds the same point the
                // dialog was built from unless a later resume parsed it again.
                ActivityUtil.gotoTengxunNaviActivity(this, "drive", iDriveApplication.app().getLocation().getLatitude(), iDriveApplication.app().getLocation().getLongitude(), result.getRegeocodeAddress().getFormatAddress(), latLng.latitude, latLng.longitude);
                daohangDialog.dismiss();
            } else {
                Toast.makeText(this, "获取位置信息失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "获取位置信息失败", Toast.LENGTH_SHORT).show();
        }
    }


}
