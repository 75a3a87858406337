/*
 * Shows a map where the user picks spots between a start city and an end city. On create it reads
 * the cities and the search keyword from the Intent. It then runs two independent requests:
 * loadData fetches and groups the spots, and loadCityGeo geocodes both cities and starts an
 * asynchronous drive route search, whose points are flattened on a worker thread and drawn through
 * the Handler. Each finished camera move posts a delayed message that clears the spot markers and
 * rebuilds up to twenty of them from the spots inside the projected screen corners. Tapping a
 * marker fills the bottom card and pauses rebuilds for fifteen seconds, and spots the user picks
 * are returned as JSON strings from finish().
 */
package com.pelbenix.izijia.mainfunction.DestinationMade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.fragment.HomeFragment;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.mainfunction.bean.CityGeoRoot;
import com.pelbenix.izijia.mainfunction.bean.DesMadeSearchBean;
import com.pelbenix.izijia.util.Utility;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.utils.ToastUtil;
import com.pelbenix.izijia.vo.UserVo;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.app.TRSFragmentActivity;
import com.trs.util.StringUtil;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The layout is attached by ViewInjectUtils.inject in onCreate. Of the listener callbacks this
 * class implements, only route search, marker click and camera finish do real work; the others are
 * empty or only log.
 */
@ContentView(R.layout.activity_des_made_search2)
public class DesMadeSearch2Activity extends TRSFragmentActivity implements View.OnClickListener, AMapNaviListener, AMap.OnMarkerClickListener, AMap.OnCameraChangeListener, RouteSearch.OnRouteSearchListener {

    /**
     * Every ViewInject field is null until ViewInjectUtils.inject(this) runs in onCreate, so init
     * must not run before it.
     */
    @ViewInject(R.id.go_map)
    private MapView mapView;
    @ViewInject(R.id.back_icon)
    private TextView back;
    @ViewInject(R.id.boom_spot_add)
    private ImageView boom_spot_add;
    @ViewInject(R.id.search_title_tv)
    private TextView search_title_tv;
    @ViewInject(R.id.loading_view)
    private RelativeLayout loadView;
    @ViewInject(R.id.boom_title_tv)
    private TextView boom_title_tv;
    @ViewInject(R.id.boom_address_tv)
    private TextView boom_address_tv;
    @ViewInject(R.id.boom_city_tv)
    private TextView boom_city_tv;
    @ViewInject(R.id.photo_view)
    private ImageView photo_view;
    @ViewInject(R.id.view_boom_add)
    private LinearLayout view_boom_add;

    /**
     * Set in onCreate and used for toasts inside the network and route callbacks.
     */
    private Context mContext;

    /**
     * While false, the debounced message 0 neither clears nor rebuilds markers. onMarkerClick sets
     * it false and message 131422 sets it back to true.
     */
    private boolean ifcame = true;

    /**
     * Holds the last route result that had at least one path.
     */
    private DriveRouteResult driveResult;

    /**
     * All three come from Intent extras and are URL-encoded into the spot query; the two cities
     * are also geocoded.
     */
    private String startCity;
    private String endCity;
    private String searchEms;

    /**
     * Start and target positions of the last successful route search, appended to mStartPoints and
     * mEndPoints.
     */
    private NaviLatLng startLL;
    private NaviLatLng endLL;

    private int StartDesNum = 2;

    private String TAG = "DesMadeSearch2Activity";

    /**
     * Holds the start city at index 0 and the end city at index 1; getSEUrl reads exactly these
     * two indexes.
     */
    private ArrayList<String> StartDescityList = new ArrayList<String>();
    /**
     * Geocoded city points in the same start-then-end order; sendPointToGD uses the first two as
     * origin and destination.
     */
    List<LatLonPoint> StartDescityPointList = new ArrayList<LatLonPoint>();

    /**
     * desMadeSearchBeans holds every parsed spot; markerBeans holds the subset currently shown,
     * and onMarkerClick looks entries up in it by title, not by marker index.
     */
    private ArrayList<DesMadeSearchBean.Data> desMadeSearchBeans = new ArrayList<DesMadeSearchBean.Data>();
    private ArrayList<DesMadeSearchBean.Data> markerBeans = new ArrayList<DesMadeSearchBean.Data>();
    /**
     * Maps each focus city to its spots in server order; built once in loadData and read by
     * updateView.
     */
    private HashMap<String, ArrayList<DesMadeSearchBean.Data>> hashBeans = new HashMap<String, ArrayList<DesMadeSearchBean.Data>>();

    /**
     * Filled on the route worker thread and read by drawLine on the main thread after the MsgNum
     * message arrives.
     */
    ArrayList<LatLng> latlngforline = new ArrayList<>();

    /**
     * Appended on each successful route search and never cleared in this class.
     */
    private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
    private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
    RouteSearch routeSearch;
    Polyline polyline;

    /**
     * Message code meaning the route points are ready to draw.
     */
    private static int MsgNum = 60217;

    /**
     * Created while the Activity is constructed on the main thread, so handleMessage runs there
     * and may touch views and the map. Three codes are used: 0 rebuilds markers, MsgNum draws the
     * route and hides loading, and 131422 re-enables rebuilds.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the debounced rebuild posted by onCameraChangeFinish; it is skipped
            // while a marker tap has paused rebuilds.
            if (msg.what == 0) {
                if (ifcame == true) {
                    clearMarkers();
                    updateView();
                }
            }
            if (msg.what == MsgNum) {
                drawLine(latlngforline);
                loadView.setVisibility(View.GONE);
            }
            if (msg.what == 131422) {
                ifcame = true;
            }
        }
    };

    /**
     * Replaced by the list AMap returns from addMarkers; the start and end markers are never put
     * here, so clearMarkers leaves them on the map.
     */
    private ArrayList<Marker> markerArrayList = new ArrayList<Marker>();

    /**
     * Distinct focus cities in first-seen order, filled by judgeCities.
     */
    private ArrayList<String> cities = new ArrayList<String>();

    private AMap aMap;

    /**
     * Index in markerBeans of the last tapped spot; the boom_spot_add button acts on it, and it is
     * 0 before any tap.
     */
    private int markposition = 0;
    /**
     * Titles already chosen; the list is replaced by the "spotStrs" extra in onCreate and used to
     * reject duplicate picks.
     */
    private ArrayList<String> spotStrs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before init, which dereferences the injected views.
        ViewInjectUtils.inject(this);
        // Registered in the shared activity list; onDestroy removes it again.
        ActivityUtil.allActivity.add(this);
        mContext = this;
        init(savedInstanceState);

        spotStrs = getIntent().getStringArrayListExtra("spotStrs");
        L.m("spotStrs : " + spotStrs);
    }

    private void init(Bundle savedInstanceState) {
        // The MapView must receive onCreate before getMap is used below.
        mapView.onCreate(savedInstanceState);
        boom_spot_add.setOnClickListener(this);
        back.setOnClickListener(this);

        startCity = getIntent().getStringExtra("startCity");
        endCity = getIntent().getStringExtra("endCity");
        searchEms = getIntent().getStringExtra("searchEms");
        search_title_tv.setText(searchEms);

        // Order matters: getSEUrl reads index 0 as the start and index 1 as the end.
        StartDescityList.add(startCity);
        StartDescityList.add(endCity);

        // Only null on the first init, so the listeners and the info window adapter are installed
        // once.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(this));
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setScaleControlsEnabled(false);
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnCameraChangeListener(this);
        }

        // Paired with removeAMapNaviListener in onDestroy.
        AMapNavi.getInstance(this).setAMapNaviListener(this);
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        // The type string is sent unchanged as the type query parameter; the same "4" is stored as
        // TYPE on picked spots.
        loadData("4");
        // Runs alongside loadData with no ordering between the two responses.
        loadCityGeo(startCity, endCity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon:
                finish();
                break;
            // Adds the last tapped spot unless its title is already in spotStrs; duplicates are
            // detected by title only.
            case R.id.boom_spot_add:
                if (!spotStrs.contains(markerBeans.get(markposition).getTITILE())) {
                    spotStrs.add(markerBeans.get(markposition).getTITILE());
                    // TYPE and the detail URL are set before the spot joins addSpots, so the JSON
                    // built in finish() carries them.
                    markerBeans.get(markposition).setTYPE("4");
                    markerBeans.get(markposition).setUrl("http://gaode.com/detail/"+markerBeans.get(markposition).getID());
                    addSpots.add(markerBeans.get(markposition));
                    ToastUtil.getInstance(DesMadeSearch2Activity.this).getShortToast("添加" + markerBeans.get(markposition).getTITILE() + "成功");
                } else {
                    ToastUtil.getInstance(DesMadeSearch2Activity.this).getShortToast("已添加");
                }
                break;

        }
    }

    private ArrayList<DesMadeSearchBean.Data> addSpots = new ArrayList<DesMadeSearchBean.Data>();

    /**
     * Every exit, including the back icon, goes through here. It returns result code 1 with an
     * "add" extra holding one JSON string per picked spot, which is an empty list if nothing was
     * picked.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        ArrayList<String> infos = new ArrayList<>();
        L.m("infos : " + infos.size());
        Gson gson = new Gson();
        for (int i = 0; i < addSpots.size(); i++) {
            infos.add(gson.toJson(addSpots.get(i)));
            L.m("gson.toJson(addSpots.get(i)) : " + gson.toJson(addSpots.get(i)));
        }
        intent.putStringArrayListExtra("add", infos);
        setResult(1, intent);
        super.finish();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending rebuild, draw and re-enable messages so none of them touch the map after
        // it is destroyed.
        handler.removeCallbacksAndMessages(null);
        AMapNavi.getInstance(this).removeAMapNaviListener(this);
        ActivityUtil.allActivity.remove(this);
        mapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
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

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onCalculateRouteSuccess() {

    }

    @Override
    public void onReCalculateRouteForYaw() {
        L.m("onReCalculateRouteForYaw ");
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }


    /**
     * Code 1000 is the AMap search success code. Only the first path is used; its step polylines
     * are copied off the main thread and drawn once MsgNum arrives.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        if (i == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null
                    && driveRouteResult.getPaths().size() > 0) {
                this.driveResult = driveRouteResult;
                final DrivePath drivePath = driveResult.getPaths().get(0);
                startLL = new NaviLatLng(driveRouteResult.getStartPos().getLatitude(),
                        driveRouteResult.getStartPos().getLongitude());
                endLL = new NaviLatLng(driveRouteResult.getTargetPos().getLatitude(),
                        driveRouteResult.getTargetPos().getLongitude());
                mStartPoints.add(startLL);
                mEndPoints.add(endLL);
                // Cleared before refilling so a second route does not append to the first one's
                // points.
                latlngforline.clear();

                // Flattens all steps in order. For example, steps with 3 and 4 polyline points
                // give 7 LatLngs, first step first.
                new Thread() {
                    public void run() {
                        super.run();
                        for (int j = 0; j < drivePath.getSteps().size(); j++) {
                            for (int k = 0; k < drivePath.getSteps().get(j).getPolyline().size(); k++) {
                                LatLonPoint p = drivePath.getSteps().get(j).getPolyline().get(k);
                                LatLng a = new LatLng(p.getLatitude(), p.getLongitude());
                                latlngforline.add(a);
                            }
                        }
                        // Only the what code is read; the attached bundle is empty.
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        message.setData(bundle);
                        message.what = MsgNum;
                        handler.sendMessage(message);
                    }
                }.start();
            } else {
                // A success code with no paths hides loading and shows an error toast.
                loadView.setVisibility(View.GONE);
                Toast.makeText(mContext, "出错了", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any other status code hides loading without a message.
            loadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        L.m("onCameraChange");
    }

    /**
     * Debounces camera moves: each finish cancels the pending message 0 and posts a new one 1000
     * ms later. Moves ending at 0 ms and 600 ms therefore give a single rebuild at 1600 ms.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        L.m("onCameraChangeFinish");

        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Removes and destroys every spot marker, then empties the list so the next rebuild starts
     * fresh.
     */
    private void clearMarkers() {
        if (markerArrayList != null) {
            for (Marker marker : markerArrayList) {
                marker.remove();
                marker.destroy();
            }
            markerArrayList.clear();
        }
    }

    /**
     * Collects the focus city of each spot whose GEO falls inside the screen quadrilateral. Spots
     * with an empty or malformed GEO are skipped, and the result follows HashSet order, not server
     * order.
     */
    private ArrayList<String> showAreaCity() {
        ArrayList<String> areaCityList = new ArrayList<String>();
        List<LatLng> aPoints = getAPoints();
        for (int i = 0; i < desMadeSearchBeans.size(); i++) {
            LatLng laln = stringToNaviLatLng(desMadeSearchBeans.get(i).getGEO());
            if (laln != null && PtInPolygon(laln, aPoints)) {
                areaCityList.add(desMadeSearchBeans.get(i).getFocus_city());
            }
        }
        return removeDuplicate(areaCityList);
    }

    /**
     * Mutates and returns the same list. HashSet iteration order replaces the original order, and
     * this decides which cities updateView takes first.
     */
    public static ArrayList removeDuplicate(ArrayList arlList) {
        HashSet h = new HashSet(arlList);
        arlList.clear();
        arlList.addAll(h);
        return arlList;
    }

    /**
     * 求出四个点的经纬度
     */
    private List<LatLng> getAPoints() {
        // Screen corners are projected using HomeFragment's stored width and height as the screen
        // size, giving the map coordinates of the four corners.
        LatLng lefttopLatLg = aMap.getProjection()
                .fromScreenLocation(new Point(0, 0));
        double lefttopLat = lefttopLatLg.latitude;
        double lefttoplong = lefttopLatLg.longitude;
        Log.e(TAG, "getAPoints: lefttopLat " + lefttopLat + ",lefttoplong=" + lefttoplong);
        LatLng leftbottomLatLng = aMap.getProjection()
                .fromScreenLocation(new Point(0, HomeFragment.HOMEFRAGMENT_HEIGHT));
        double leftbottomLat = leftbottomLatLng.latitude;
        double leftbottomlong = leftbottomLatLng.longitude;
        Log.e(TAG, "getAPoints: leftbottomLat " + leftbottomLat + ",leftbottomlong=" + leftbottomlong);

        LatLng righttopLatLg = aMap.getProjection()
                .fromScreenLocation(new Point(HomeFragment.HOMEFRAGMENT_TABWIDTH, 0));
        double rightttopLat = righttopLatLg.latitude;
        double righttoplong = righttopLatLg.longitude;
        Log.e(TAG, "getAPoints: righttopLatLg " + rightttopLat + ",righttoplong=" + righttoplong);
        LatLng rightbottomLatLng = aMap.getProjection()
                .fromScreenLocation(new Point(HomeFragment.HOMEFRAGMENT_TABWIDTH, HomeFragment.HOMEFRAGMENT_HEIGHT));
        double rightbottomLat = rightbottomLatLng.latitude;
        double rightbottomlong = rightbottomLatLng.longitude;
        Log.e(TAG, "getAPoints: rightbottomLat " + rightbottomLat + ",rightbottomlong=" + rightbottomlong);
        // 按顺时针顺序排列四个角，构成不自交的多边形
        ArrayList<LatLng> a = new ArrayList<LatLng>();
        a.add(lefttopLatLg);
        a.add(righttopLatLg);
        a.add(rightbottomLatLng);
        a.add(leftbottomLatLng);
        return a;
    }

    //点 是否在 多边形区域内    
    public static boolean PtInPolygon(LatLng point, List<LatLng> APoints) {
        // Ray casting along longitude counts edges that span the point's longitude and cross above
        // its latitude. Example: square with corners at lat 0 and 10, lon 0 and 10, and point lat
        // 5, lon 5. The top edge crosses at latitude 10, which is above 5, so nCross becomes 1;
        // the bottom crosses at 0, which is not above 5; both side edges are skipped. The odd
        // count means inside.
        int nCross = 0;
        for (int i = 0; i < APoints.size(); i++) {
            LatLng pt1 = APoints.get(i);
            LatLng pt2 = APoints.get((i + 1) % APoints.size());

            // Edges with constant longitude never cross the ray and would divide by zero below.
            if (pt1.longitude == pt2.longitude) {
                continue;
            }
            // The span test is half-open, min inclusive and max exclusive, so a vertex shared by
            // two edges is counted once.
            if (point.longitude < Math.min(pt1.longitude, pt2.longitude)) {
                continue;
            }
            if (point.longitude >= Math.max(pt1.longitude, pt2.longitude)) {
                continue;
            }
            // 求交点的X 坐标--------------------------------------------------------------  
            double x = (point.longitude - pt1.longitude) * (pt2.latitude - pt1.latitude)
                    / (pt2.longitude - pt1.longitude) + pt1.latitude;
            // Despite its name, x is the edge's latitude at the point's longitude.
            if (x > point.latitude) {
                nCross++;
            }
        }
        // An odd count means inside and an even count means outside; a point above the square in
        // the example gets 0.
        return (nCross % 2 == 1);
    }

    /**
     * Adds a new 25-pixel geodesic polyline on each call and keeps the latest one in the polyline
     * field.
     */
    private void drawLine(ArrayList<LatLng> line) {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(line);
        polylineOptions.width(25);
        polylineOptions.setDottedLine(false);
        polylineOptions.geodesic(true);
        polylineOptions.color(getResources().getColor(R.color.idrive_blue));
        polyline = aMap.addPolyline(polylineOptions);
    }

    /**
     * Picks at most 20 spots spread over the visible cities. With 20 or more cities, each of the
     * first 20 gives its first spot. Otherwise each city gives up to 20 / count spots by integer
     * division, so 3 cities give 6 each and at most 18 in total.
     */
    private void updateView() {

        ArrayList<String> city = showAreaCity();
        markerBeans.clear();
        Log.e(TAG, "updateView: city " + city.toString());

        if (city.size() >= 20) {
            for (int i = 0; i < 20; i++) {
                // The keys come from focus_city values of the same parsed spots that judgeCities
                // used to build hashBeans.
                ArrayList<DesMadeSearchBean.Data> datas = hashBeans.get(city.get(i));
                // The bound of 1 takes only each city's first spot.
                for (int j = 0; j < 1; j++) {
                    if (j < datas.size())
                        markerBeans.add(datas.get(j));
                }
            }
        } else {
            if (city.size() != 0) {
                // Integer division; with 7 cities num is 2, so at most 14 spots are shown.
                int num = 20 / (city.size());
                for (int i = 0; i < city.size(); i++) {
                    ArrayList<DesMadeSearchBean.Data> datas = hashBeans.get(city.get(i));
                    for (int j = 0; j < num; j++) {
                        if (j < datas.size())
                            markerBeans.add(datas.get(j));
                    }
                }
            }

        }

        addMarkers();
    }

    /**
     * Collects positions for entries with a parseable GEO. addMarkersToMap derives each marker's
     * position from mBList itself.
     */
    private void addMarkers() {
        ArrayList<LatLng> latLngs = new ArrayList<>();
        Log.e(TAG, "addMarkers: markerBeans size " + markerBeans.size());
        for (int j = 0; j < markerBeans.size(); j++) {
            if (markerBeans.get(j) != null) {
                for (int i = 0; i < markerBeans.size(); i++) {
                    DesMadeSearchBean.Data spot = markerBeans.get(i);
                    if (!StringUtil.isEmpty(spot.getGEO())) {
                        LatLng latLng = stringToNaviLatLng(spot.getGEO());
                        if (latLng != null)
                            latLngs.add(latLng);
                    }
                }
            }
        }
        Log.e(TAG, "addMarkers: latLngs size " + latLngs.size());
        addMarkersToMap(latLngs, markerBeans);
    }

    /**
     * 把经纬度标注到地图上
     *
     * @param latLngs
     * @param mBList
     */
    private void addMarkersToMap(final ArrayList<LatLng> latLngs, final ArrayList<DesMadeSearchBean.Data> mBList) {
        // One marker per spot with a valid GEO. The snippet holds the title, which onMarkerClick
        // matches against, and the icon is rendered from an inflated view.
        ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
        for (int i = 0; i < mBList.size(); i++) {
            LatLng position = stringToNaviLatLng(mBList.get(i).getGEO());
            if (position == null) {
                continue;
            }
            MarkerOptions markerOption1 = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(position)
                    .icon(BitmapDescriptorFactory.fromView(getMyView(mBList.get(i).getTITILE(), i)))
                    .perspective(true)
                    .draggable(true)
                    .period(50)
                    .snippet(mBList.get(i).getTITILE());
            markerOptionlst.add(markerOption1);
        }
        Log.e(TAG, "addMarkersToMap: mBList" + mBList.size());
        Log.e(TAG, "addMarkersToMap: markerOptionlst " + markerOptionlst.size());
        // Keeps AMap's returned markers so the next rebuild can remove them.
        markerArrayList = aMap.addMarkers(markerOptionlst, false);
        Log.e(TAG, "addMarkersToMap:  aMap.getMapScreenMarkers() " + aMap.getMapScreenMarkers().size());
    }

    /**
     * Inflates the spot icon view with the title text and tags the text view with the spot's index
     * in markerBeans.
     */
    protected View getMyView(String pm_val, int postion) {
        View view = getLayoutInflater().inflate(R.layout.map_icon_spot_layout, null);
        TextView tv_val = (TextView) view.findViewById(R.id.marker_tv_val);
        ImageView view1 = (ImageView) view.findViewById(R.id.imageView1);
        tv_val.setText(pm_val);
        tv_val.setTag(postion);
        return view;
    }

    /**
     * 字符串转经纬度
     *
     * @param geo
     * @return
     */
    private LatLng stringToNaviLatLng(String geo) {
        // GEO is "longitude,latitude", swapped into LatLng order, so "116.4,39.9" gives
        // LatLng(39.9, 116.4). Anything other than exactly two parts returns null, and non-numeric
        // parts throw NumberFormatException.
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
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * Builds the spot query from the user's auth token, the URL-encoded cities and keyword, page
     * 1, the given type and a distance of 15000.
     */
    private String getUrl(String type) {
        UserVo vo = Util.getUserInfo();
        return "https://member.example/index.php?s=/route/interface/dataSourceForRouteByType&token="
                + Utility.getUTF8XMLString(vo.getAuth()) + "&"
                + "start=" + Uri.encode(startCity) + "&end=" + Uri.encode(endCity) + "&page=1"
                + "&type=" + type + "&distance=15000&keywords=" + Uri.encode(searchEms);
    }

    /**
     * Runs once from init. On success it parses the data array, groups spots by city, hides
     * loading and builds the first set of markers.
     */
    private void loadData(String type) {
        L.m("getUrl(type) : " + getUrl(type));
        OkHttpManager.get(getUrl(type), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONArray jsonArray = new JSONObject(response.toString()).getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Data is an inner class, so each instance needs an enclosing
                        // DesMadeSearchBean.
                        DesMadeSearchBean.Data data = new DesMadeSearchBean().new Data();
                        String key1 = "focus_city";
                        // Only keys present in the object are copied; absent ones keep the bean's
                        // defaults.
                        if (object.has(key1)) data.setFocus_city(object.getString(key1));

                        String key2 = "CHARACTERISTIC";
                        if (object.has(key2)) data.setCHARACTERISTIC(object.getString(key2));

                        String key3 = "GEO";
                        if (object.has(key3)) data.setGEO(object.getString(key3));

                        String key4 = "TITILE";
                        if (object.has(key4)) data.setTITILE(object.getString(key4));

                        String key5 = "TIPS";
                        if (object.has(key5)) data.setTIPS(object.getString(key5));

                        String key6 = "FOCUS_NAME";
                        if (object.has(key6)) data.setFOCUS_NAME(object.getString(key6));

                        String key7 = "ID";
                        if (object.has(key7)) data.setID(object.getString(key7));

                        String key8 = "IMAGE";
                        if (object.has(key8)) data.setIMAGE(object.getString(key8));

                        String key9 = "IconID";
                        if (object.has(key9)) data.setIconID(object.getString(key9));

                        String key10 = "ADDR";
                        if (object.has(key10)) data.setADDR(object.getString(key10));

                        desMadeSearchBeans.add(data);
                    }

                    L.m("desMadeSearchBeans : " + desMadeSearchBeans.size());
                    // Must run before grouping, which iterates the cities it fills.
                    judgeCities();
                    // Compares every spot with every city, giving one list per city in server
                    // order.
                    for (int i = 0; i < cities.size(); i++) {
                        ArrayList<DesMadeSearchBean.Data> beans = new ArrayList<DesMadeSearchBean.Data>();
                        for (int j = 0; j < desMadeSearchBeans.size(); j++) {
                            if (desMadeSearchBeans.get(j).getFocus_city().equals(cities.get(i))) {
                                beans.add(desMadeSearchBeans.get(j));
                            }
                        }
                        hashBeans.put(cities.get(i), beans);
                    }
                    loadView.setVisibility(View.GONE);
                    // A separate catch keeps a marker-building error from showing the
                    // fetch-failure toast.
                    try {
                        updateView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    // A parse failure of the response hides loading and shows the fetch-failure
                    // toast.
                    e.printStackTrace();
                    loadView.setVisibility(View.GONE);
                    Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Only toasts; the loading view's visibility is left unchanged here.
                Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
            }

        }, "");
    }

    /**
     * Appends each spot's focus city unless it is already present, keeping first-seen order.
     */
    private void judgeCities() {
        for (int j = 0; j < desMadeSearchBeans.size(); j++) {
            if (desMadeSearchBeans.get(j) != null) {
                if (!cities.contains(desMadeSearchBeans.get(j).getFocus_city())) {
                    cities.add(desMadeSearchBeans.get(j).getFocus_city());
                }
            }
        }
        Log.e(TAG, "judgeCities: cities " + cities.toString());
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Pauses rebuilds and schedules the re-enable 15 s later. Each tap posts another
        // re-enable, so taps at 0 s and 10 s restore rebuilds at 15 s.
        ifcame = false;
        handler.sendEmptyMessageDelayed(131422, 15 * 1000);
        for (int i = 0; i < markerBeans.size(); i++) {
            final int n = i;
            // Matches spots by title against the snippet; when several spots share a title, the
            // last one sets markposition and the card.
            if (markerBeans.get(i).getTITILE().equals(marker.getSnippet())) {
                view_boom_add.setVisibility(View.VISIBLE);
                boom_title_tv.setText(markerBeans.get(i).getTITILE());
                // An ADDR of "[]" is shown as placeholder text instead of the raw value.
                if (markerBeans.get(i).getADDR().equals("[]"))
                    boom_address_tv.setText("暂无");
                else
                    boom_address_tv.setText(markerBeans.get(i).getADDR());
                boom_city_tv.setText(markerBeans.get(i).getFocus_city());

                markposition = i;
                ImageLoader.getInstance().displayImage(markerBeans.get(i).getIMAGE(), photo_view, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                // Replaces the card's listener on each match, capturing n, and repeats the same
                // title-based add as the boom_spot_add button.
                view_boom_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!spotStrs.contains(markerBeans.get(n).getTITILE())) {
                            spotStrs.add(markerBeans.get(n).getTITILE());
                            markerBeans.get(n).setTYPE("4");
                            markerBeans.get(n).setUrl("http://gaode.com/detail/"+markerBeans.get(n).getID());
                            addSpots.add(markerBeans.get(n));

                            ToastUtil.getInstance(DesMadeSearch2Activity.this).getShortToast("添加" + markerBeans.get(n).getTITILE() + "成功");
                        } else {
                            ToastUtil.getInstance(DesMadeSearch2Activity.this).getShortToast("已添加");
                        }
                    }

                });
            }
        }
        // Returning false leaves the tap to AMap's default marker handling.
        return false;
    }

    private void sendPointToGD(List<LatLonPoint> poitLis) {//poitLis 前两个点分别为起点和终点
        // Shows loading until onDriveRouteSearched or the MsgNum message hides it.
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        // Only the first two points are used, in start-then-end order.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(poitLis.get(0), poitLis.get(1));
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");// 起点终点、驾车模式，无途经点、避让区域和避让道路
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划行车路线查询  
    }

    /**
     * Builds a batch geocode query for both cities by replacing the template's address pair with
     * "start|end".
     */
    private String getSEUrl() {
        String urlstart = "http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_WEB_KEY&address=北京|上海&batch=true";
        return urlstart.replace("北京|上海", StartDescityList.get(0) + "|" + StartDescityList.get(1));
    }

    /**
     * Position 1 gets the end icon; any other position keeps the layout's default image.
     */
    protected View getMyViewse(String pm_val, int postion) {
        View view = getLayoutInflater().inflate(R.layout.start_end_icon_layout, null);
        ImageView image = (ImageView) view.findViewById(R.id.se_icon_imageview);
        if (postion == 1) {
            image.setImageResource(R.drawable.end_mark_icon);
        }
        return view;
    }

    /**
     * Reads geocodes 0 and 1 as start and end, starts the route search, adds the two city markers
     * outside markerArrayList and fits the camera to both. Fewer than two geocodes or an
     * unparseable location raises an exception, which is caught and reported with a toast.
     */
    private void loadCityGeo(String start, String end) {
        OkHttpManager.get(getSEUrl(), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                try {

                    Log.e(TAG, "onSuccess: loadCityGeo " + response.toString());
                    Gson gson = new Gson();
                    CityGeoRoot bean = gson.fromJson(response.toString(), CityGeoRoot.class);
                    LatLng l = stringToNaviLatLng(bean.getGeocodes().get(0).getLocation());
                    LatLng ll = stringToNaviLatLng(bean.getGeocodes().get(1).getLocation());
                    StartDescityPointList.add(new LatLonPoint(l.latitude, l.longitude));
                    StartDescityPointList.add(new LatLonPoint(ll.latitude, ll.longitude));
                    sendPointToGD(StartDescityPointList);

                    // Loading was already shown by sendPointToGD; this keeps it visible until the
                    // route result arrives.
                    loadView.setVisibility(View.VISIBLE);

                    MarkerOptions markerOption1 = new MarkerOptions()
                            .anchor(0.1f, 0.1f)
                            .position(l)
                            .icon(BitmapDescriptorFactory.fromView(getMyViewse("", 0)))
                            .perspective(true)
                            .draggable(true)
                            .period(200)
                            .title("");
                    MarkerOptions markerOption2 = new MarkerOptions()
                            .anchor(0.1f, 0.1f)
                            .position(ll)
                            .icon(BitmapDescriptorFactory.fromView(getMyViewse("", 1)))
                            .perspective(true)
                            .draggable(true)
                            .period(200)
                            .title("");

                    aMap.addMarker(markerOption1);
                    aMap.addMarker(markerOption2);

                    LatLngBounds bounds = new LatLngBounds.Builder()
                            .include(l)
                            .include(ll)
                            .build();
                    // A 14-pixel padding fits both cities; when the animation ends,
                    // onCameraChangeFinish schedules the first viewport-based marker rebuild.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 14));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Only toasts; no route search starts and loading stays as it was.
                Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
            }

        }, "");
    }
}
