/*
 * Shows a travel route's scenic spots and hotels as markers on an AMap map and draws driving
 * routes between the spots. loadLineDatas fetches JSON for the whole route or for one chosen day
 * and turns it into two marker lists, and addMarkers queues the spot markers in markerArrayList3.
 * drawMapRute sends up to 18 queued points to RouteSearch. onDriveRouteSearched flattens the
 * result on a worker thread and posts to handler, which draws the segment on the main thread and
 * asks drawMapRute for the next batch until the queue is empty. Tapping a spot marker opens its
 * details, and a button broadcasts every loaded spot so it can be added to a schedule.
 */
package com.pelbenix.izijia.activity.portal;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextPaint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.AroundLineImageTextActivity;
import com.pelbenix.izijia.activity.LinesDetailImageTextActivity;
import com.pelbenix.izijia.activity.ViewSpotDetailActivity;
import com.pelbenix.izijia.entity.LinesDetailUploadEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.util.DialogUtil;
import com.pelbenix.izijia.util.Utility;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.view.ChooseTripSpinerView;
import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity;
import com.pelbenix.izijia.yhm.entity.SpotandHotel;
import com.froyo.commonjar.utils.SpUtil;
import com.trs.app.TRSFragmentActivity;
import com.trs.app.ViewDisplayer;
import com.trs.util.StringUtil;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the navigation listener for calculateDriverRoute results, the marker click listener
 * for opening spot details, and the route search listener whose drive callback keeps the batched
 * route drawing going.
 */
public class AroundLinesDetailMapActivity2 extends TRSFragmentActivity
        implements AMapNaviListener, AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener
{
    /**
     * Broadcast action handled by mapPointReceiver; the filter registered in onCreate matches this
     * exact string.
     */
    public final static String MAP_POINT_ACTION = "com.pelbenix.izijia.LinesDetailMapActivity.mappoints";
    public static String TAG = "AroundLinesDetailMapActivity";
    public static String Nums = "Nums";
    public static String EXTRA_VIEWPOTS = "viewspots";
    public static String DAYLIST = "DAYLIST";
    public static String NAME_TEXT = " ";
    /**
     * Index into markerArrayList that onMapLoaded centres the camera on. It is static, so the
     * value is shared by all instances, and onDestroy resets it to 0.
     */
    public static int POSITION = 0;
    public static Boolean FLAG = false;
    /**
     * Public and static, so its value is shared across the process; init hides the product top bar
     * only when it equals that screen name.
     */
    public static String TOPBAR = "topbar";
    private MapView mapView;
    private AMap aMap;
    private ArrayList<LinesDetailUploadEntity.Trip> Triplist = new ArrayList<>();
    private ArrayList<LinesDetailUploadEntity.ViewSpot> data = new ArrayList<>();
    /**
     * Spot markers in the order the response lists them; onMarkerClick searches only this list.
     */
    private ArrayList<Marker> markerArrayList = new ArrayList<Marker>();
    /**
     * Hotel markers; they are shown on the map but never queued for routing.
     */
    private ArrayList<Marker> markerArrayList2 = new ArrayList<Marker>();
    /**
     * Queue of spot markers still waiting to be routed; drawMapRute shrinks it batch by batch and
     * clears it after the last batch.
     */
    private List<Marker> markerArrayList3 = new ArrayList<Marker>();
    private LinesDetailUploadEntity schedule_Entity = null;
    /**
     * Zoom used by onMapLoaded and when drawMapRute frames the last batch; onMarkerClick uses
     * zoomLevel instead.
     */
    private float defaultZoomLevel = 7;
    /**
     * Read from the intent in init, defaulting to 0; a value of 1 makes the add-all bar visible.
     */
    private int if_show_add = 0;
    private Dialog mProgressDialog;
    private DriveRouteResult driveResult;
    private int currentPosition = 0;
    private NaviLatLng startLL;
    private NaviLatLng endLL;
    /**
     * 0 selects the whole-route request in getUrl; any other value is the trip id of the day
     * picked in the chooser.
     */
    private int tripID = 0;
    private TimeScheduleBean timeScheduleStr;
    /**
     * Spots (type 0) rebuilt from each response in loadLineDatas; addMarkers turns them into
     * markers.
     */
    private ArrayList<SpotandHotel> forMarkList = new ArrayList<SpotandHotel>();
    /**
     * Hotels (type 1) rebuilt from each response, placed on the map by addMarkers.
     */
    private ArrayList<SpotandHotel> forMarkList2 = new ArrayList<SpotandHotel>();
    private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
    private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
    private AutoCompleteTextView searchText;// 输入搜索关键字
    ChooseTripSpinerView mCTSview;
    private float zoomLevel = 0;
    // 定位
    private LocationManager lm;// 定位服务
    RouteSearch routeSearch;
    private RouteOverLay mRouteOverLay;
    /**
     * Shared between threads: the worker thread in onDriveRouteSearched fills it, and the handler
     * passes it to drawLine on the main thread. It is cleared before each new segment.
     */
    ArrayList<LatLng> latlngforline = new ArrayList<LatLng>();
    /**
     * Holds the route segment drawn most recently; clearMarkers removes it.
     */
    Polyline polyline;

    ConnectivityManager con;
    boolean wifi;
    boolean internet;
    private RelativeLayout add_Name;
    private TextView add_name_title;
    LinesDetailUploadEntity entity;

    private static int MsgNum = 606;
    /**
     * Created on the thread that constructs the activity, so messages run on the UI thread. MsgNum
     * means the points of one segment are ready, so the handler draws them and then sends the next
     * batch; 177 only shows the loading view.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MsgNum) {
                drawLine(latlngforline);
                drawMapRute();
            } else if (msg.what == 177) {
                findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.allActivity.add(this);
        setContentView(R.layout.activity_around_lines_upload_map);
        // init has to run before loadLineDatas: it reads the DAYLIST entity that getUrl needs and
        // creates aMap, which the response callback clears and draws on.
        init(savedInstanceState);
        loadLineDatas();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MAP_POINT_ACTION);
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(mapPointReceiver, filter);
    }

    private BroadcastReceiver mapPointReceiver = new BroadcastReceiver() {

        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Replaces the contents of data in place with the spot list carried under
            // EXTRA_VIEWPOTS, so the field keeps pointing to the same list object.
            if (intent != null && intent.getAction().equals(MAP_POINT_ACTION)) {
                ArrayList<LinesDetailUploadEntity.ViewSpot> mapPoint = (ArrayList<LinesDetailUploadEntity.ViewSpot>) intent.getSerializableExtra(EXTRA_VIEWPOTS);
                Log.e("intent", "parseData 55 deDatas" + mapPoint.size());

                if (data != null) {
                    data.clear();
                    data.addAll(mapPoint);
                }
            }
        }
    };

    
    /**
     * Titles of spots that are already in the schedule. OnAddAllSpot skips any view spot whose
     * name is listed here and appends each name it broadcasts.
     */
    public ArrayList<String> baseSpotBeens=new ArrayList<>();
    
    /**
     * Appends titles and keeps the existing ones; the list is only used for contains checks.
     */
    public void setBaseSpotBeens(ArrayList<BaseSpotBean> spotBeens) {
        for(int i=0;i<spotBeens.size();i++){
            baseSpotBeens.add(spotBeens.get(i).getTitle());
        }

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i)
    {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i)
    {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i)
    {

    }

    /**
     * Every branch keeps the batch chain going. Success continues through the handler once the
     * worker thread finishes, and each failure branch calls drawMapRute directly, so a failed
     * segment is skipped and the remaining batches still run.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i)
    {
        // Only result code 1000 is treated as usable; any other code goes straight on to the next
        // batch.
        if (i == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null
                    && driveRouteResult.getPaths().size() > 0) {
                driveResult = driveRouteResult;
                // Only the first returned path is drawn.
                final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                startLL = new NaviLatLng(driveRouteResult.getStartPos().getLatitude(), driveRouteResult.getStartPos().getLongitude());
                endLL = new NaviLatLng(driveRouteResult.getTargetPos().getLatitude(), driveRouteResult.getTargetPos().getLongitude());

                // These lists grow by one start and one end point for each routed segment.
                mStartPoints.add(startLL);
                mEndPoints.add(endLL);
                // Cleared on the main thread before the worker starts, so each segment draws only
                // its own points.
                latlngforline.clear();
                // Flattens the polyline of every step in order, away from the main thread. A path
                // with steps of 10, 4 and 6 points leaves 20 points in latlngforline.
                new Thread() {
                    public void run() {
                        super.run();
                        for (int k = 0; k < drivePath.getSteps().size(); k++) {
                            for (int k2 = 0; k2 < drivePath.getSteps().get(k).getPolyline().size(); k2++) {
                                LatLonPoint b = drivePath.getSteps().get(k).getPolyline().get(k2);
                                LatLng a = new LatLng(b.getLatitude(), b.getLongitude());
                                latlngforline.add(a);
                            }
                        }
                        Message message = new Message();
                        Bundle data = new Bundle();
                        message.setData(data);
                        message.what = MsgNum;
                        // The bundle stays empty; the handler only reads what, and takes the
                        // points from latlngforline.
                        handler.sendMessage(message);
                    }
                }.start();
            } else {
                Toast.makeText(this, "出错了", Toast.LENGTH_SHORT).show();
                drawMapRute();
            }
        } else {
            drawMapRute();
        }
    }

    /**
     * Rebuilds all markers from forMarkList and forMarkList2 and skips entries whose geo is empty
     * or is not a two-part pair. Only spot markers go into the routing queue, so hotels appear on
     * the map without joining the route.
     */
    private void addMarkers() {
        Log.e("WLH", "data is null?" + (data == null) + " aMap is null?" + (aMap == null));
        clearMarkers();
        ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
        for (int i = 0; (forMarkList != null && i < forMarkList.size()); i++) {

            SpotandHotel spot = forMarkList.get(i);
            if (StringUtil.isEmpty(spot.getGeo())) {
                continue;
            }
            // A geo with non-numeric parts throws from parseDouble; when called from
            // loadLineDatas, this reaches its catch block and shows the failure toast.
            LatLng latLng = stringToNaviLatLng(spot.getGeo());
            if (latLng == null) {
                continue;
            }
            latLngs.add(latLng);
            markerArrayList.add(addMarkerToMap(latLng, spot));
        }
        // The spots are queued in response order, which becomes the driving order of the route.
        markerArrayList3.addAll(markerArrayList);
        for (int i = 0; (forMarkList2 != null && i < forMarkList2.size()); i++) {

            SpotandHotel spot = forMarkList2.get(i);
            if (StringUtil.isEmpty(spot.getGeo())) {
                continue;
            }
            LatLng latLng = stringToNaviLatLng(spot.getGeo());
            if (latLng == null) {
                continue;
            }
            latLngs.add(latLng);
            markerArrayList2.add(addMarkerToMap(latLng, spot));
        }


        // The loading view stays visible until drawMapRute hides it: at once if no spot has
        // coordinates, otherwise once the final batch has been sent.
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);

        drawMapRute();
    }

    // 每次最多把18个点交给路线规划，其余的在上一段绘制后继续处理
    private void drawMapRute() {
        if (markerArrayList3.size() == 0) {
            findViewById(R.id.loading_view).setVisibility(View.GONE);
        } else {
            // A batch of 18 or fewer ends the chain. The queue is cleared after sending, so the
            // next drawMapRute call from the callback finds it empty and hides the loading view.
            if (markerArrayList3.size() <= 18) {
                sendPointToGD(markerArrayList3);
                // Moves the camera to the first marker of the last batch, which is the first spot
                // when the route has 18 spots or fewer.
                aMap.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(markerArrayList3.get(0).getPosition(), defaultZoomLevel));
                findViewById(R.id.loading_view).setVisibility(View.GONE);
                markerArrayList3.clear();

            } else {
                List<Marker> newMarkList = new ArrayList<>();
                // Both lists are subList views backed by the earlier queue, not copies.
                newMarkList = markerArrayList3.subList(0, 18);
                // The remainder starts at index 17, not 18, so the last point of this batch is
                // also the first point of the next and the segments join. With 30 markers, the
                // first query covers indices 0 to 17 and the queue keeps 17 to 29, which is 13
                // markers and fits in one more batch.
                markerArrayList3 = markerArrayList3.subList(17, markerArrayList3.size());
                sendPointToGD(newMarkList);
            }
        }


    }


    /**
     * Draws one solid geodesic segment of width 25 in the app's blue. Each call adds a new
     * polyline and overwrites the polyline field.
     */
    private void drawLine(ArrayList<LatLng> points) {
        polyline = this.aMap.addPolyline(new PolylineOptions().
                addAll(points).
                width(25).setDottedLine(false).
                geodesic(true).color(getResources().
                getColor(R.color.idrive_blue)));
    }

    /**
     * Builds one driving query from a non-empty list. The first marker is the origin and the last
     * is the destination, and every marker except the last is passed as a waypoint, the origin
     * included, so markers A, B, C give A to C via A and B. Mode 0 is used with no avoid areas,
     * and the result arrives in onDriveRouteSearched.
     */
    private void sendPointToGD(List<Marker> markList) {
        Toast.makeText(this, "正在为您渲染路径", Toast.LENGTH_SHORT).show();
        List<LatLonPoint> poitList = new ArrayList<LatLonPoint>();
        LatLonPoint fromAndTo = new LatLonPoint(markList.get(0).getPosition().latitude, markList.get(0).getPosition().longitude);
        LatLonPoint fromAndTo2 = new LatLonPoint(markList.get(markList.size() - 1).getPosition().latitude, markList.get(markList.size() - 1).getPosition().longitude);

        for (int i = 0; i < markList.size() - 1; i++) {
            LatLonPoint aPoint = new LatLonPoint(markList.get(i).getPosition().latitude, markList.get(i).getPosition().longitude);
            poitList.add(aPoint);
        }
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        final RouteSearch.FromAndTo fromto = new RouteSearch.FromAndTo(fromAndTo,
                fromAndTo2);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromto,
                0, poitList, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * If the GPS provider is off, shows a hint and opens the system location settings with request
     * code 0; onActivityResult only passes the result on to the superclass.
     */
    private void initGPS() {
        //获取地理位置管理器
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            Toast.makeText(getBaseContext(),
                    "GPS没有打开,请打开GPS!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Spells a non-negative integer with Chinese numerals, one digit at a time from the left.
     * convert(0) returns an empty string, because its only digit is a zero with nothing after it.
     */
    public String convert(int int_temp) {
        String[] chnNumChar = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] chnUnitChar = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千", "万亿"};
        String strIns = "", chnStr = "";
        int unitPos = 0;
        boolean zero = true;
        String numberStr = String.valueOf(int_temp);
        char[] digits = numberStr.toCharArray();

        for (char digit : digits) {
            // Subtracting 48, the code of '0', turns a digit character into its value from 0 to 9.
            int int_Ins = digit - 48;

            if (int_Ins != 0) {
                strIns = chnNumChar[int_Ins];
                // The unit depends on how many digits follow this one. In 12, the 1 has one digit
                // after it, which gives 十, so 12 becomes 一十二.
                chnStr += strIns + chnUnitChar[digits.length - unitPos - 1];
            } else if (unitPos + 1 < digits.length && digits[unitPos + 1] != '0') {
                chnStr += chnNumChar[int_Ins];
            }
            ++unitPos;
        }
        return chnStr;
    }


    private void init(Bundle savedInstanceState)
    {
        // TOPBAR is compared by value, so the top bar is hidden only when that exact screen name
        // has been stored in it.
        if (TOPBAR.equals("LinesDetailUserUploadActivity")) {
            findViewById(R.id.top_bar_productdetail).setVisibility(View.GONE);
        }

        data = (ArrayList<LinesDetailUploadEntity.ViewSpot>) getIntent().getSerializableExtra(EXTRA_VIEWPOTS);
        // The DAYLIST entity must be present, because it is dereferenced just below and again in
        // getUrl.
        entity = (LinesDetailUploadEntity) getIntent().getSerializableExtra(DAYLIST);
        if_show_add = getIntent().getIntExtra(AroundDesActivity.EXTRA_IF_SHOW_ADD, 0);
        timeScheduleStr= (TimeScheduleBean) getIntent().getSerializableExtra("timeScheduleStr");
        if(null != timeScheduleStr){
            setBaseSpotBeens(timeScheduleStr.getSpots());
        }


        // Chooser entry k (k of 1 or more) maps to Triplist index k - 1; entry 0 is the all-days
        // option.
        Triplist.addAll(entity.getTrip());
        final ArrayList<String> DayArray = new ArrayList<String>();
        DayArray.add("全部");
        for (int TripS = 0; TripS < entity.getTrip().size(); TripS++) {
            // A route with 3 trips gives the entries 全部, 第一天, 第二天 and 第三天.
            String DayNum = convert(TripS + 1);
            String DayS = "第" + DayNum + "天";
            DayArray.add(DayS);
        }

        mCTSview = (ChooseTripSpinerView) findViewById(R.id.choose_line_view);
        mCTSview.setData(DayArray);
        mCTSview.setOnChooseTripDayListener(new ChooseTripSpinerView.OnChooseTripDayListener() {
            @Override
            public void onChooseDay(int day) {
                if (day == 0) {
                    tripID = 0;
                } else {
                    // Picking a day replaces the whole-route data with that trip's data; picking
                    // entry 0 goes back to the whole route.
                    tripID = Triplist.get(day - 1).getTripid();
                }
                loadLineDatas();
            }
        });

        currentPosition = getIntent().getIntExtra(Nums, 0);
        // Used by onMarkerClick and falls back to defaultZoomLevel when the intent does not carry
        // it.
        zoomLevel = getIntent().getFloatExtra("zoomLevel", defaultZoomLevel);
        mProgressDialog = DialogUtil.getProgressdialog(this, null);
        mapView = (MapView) findViewById(R.id.go_map);

        // Must run before getMap below, so that the map exists when markers are added.
        mapView.onCreate(savedInstanceState); // 此方法必须重写

        routeSearch = new RouteSearch(this);
        // Drive query results from sendPointToGD come back to onDriveRouteSearched on this
        // activity.
        routeSearch.setRouteSearchListener(this);
        //添加行程中 需要显示标题
        add_name_title = (TextView) findViewById(R.id.add_name_title);
        add_Name = (RelativeLayout) findViewById(R.id.add_name);
        add_name_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnAddAllSpot();
            }
        });
        if (if_show_add == 1) {
            add_Name.setVisibility(View.VISIBLE);
            add_name_title.setText("添加当天所有看点");
        }
        //添加行程中 需要显示标题结束

        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setScaleControlsEnabled(false);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                                            @Override
                                            public void onMapLoaded() {
                                                // Acts only if markers already exist when the map
                                                // finishes loading; markers added later by the
                                                // network response are framed by drawMapRute
                                                // instead.
                                                if (markerArrayList.size() > 0) {
                                                    Marker mark = markerArrayList.get(POSITION);
                                                    CameraUpdate moveUpdate = CameraUpdateFactory.changeLatLng(mark.getPosition());
                                                    aMap.moveCamera(moveUpdate);
                                                    CameraUpdate zoomUpdate = CameraUpdateFactory.zoomTo(defaultZoomLevel);
                                                    aMap.moveCamera(zoomUpdate);

                                                }
                                            }
                                        }

            );
        }
        // Needs aMap to exist first; the overlay shows navigation paths from
        // onCalculateRouteSuccess and is removed when the screen is left.
        mRouteOverLay = new RouteOverLay(aMap, null);
        // Registered on the shared navigation instance and removed again in onDestroy.
        AMapNavi.getInstance(this).setAMapNaviListener(this);
    }

    /**
     * With tripID 0, the request asks for all hotels and spots of the route by lid alone.
     * Otherwise it asks for one trip's detail and adds the stored uid and the encoded token.
     */
    public String getUrl() {
        SpUtil sp = new SpUtil(this);
        String uid = sp.getStringValue("com.pelbenix.izijia.uid");
        String token = sp.getStringValue("com.pelbenix.izijia.auth");
        String Url;
        if (tripID == 0) {
            Url = "http://api.example/app/mobilesearch/getHotelAndFocusByRouteId.do?lid=" + entity.getSummary().getLid();
        } else {
            Url = "https://api.example/app/mobilesearch/" + String.format("gettripdetail_new.do?lid=%s&tripid=", entity.getSummary().getLid()) + tripID + "&uid=" + uid + "&token=" + Utility.getUTF8XMLString(token);
        }
        return Url;

    }

    /**
     * Does nothing until a response has been parsed. It broadcasts each loaded view spot as a
     * BaseSpotBean and closes this screen and the two related screens after the last index.
     */
    public void OnAddAllSpot() {
        if (schedule_Entity == null) {
            return;
        }
        L.m("yhhhhh " + schedule_Entity.getViewspot().size());
        for (int i = 0; i < schedule_Entity.getViewspot().size(); i++) {
            LinesDetailUploadEntity.ViewSpot item = schedule_Entity.getViewspot().get(i);
            // Spots already in the schedule are skipped, and so are repeated names within this
            // list, because each broadcast name is added to baseSpotBeens.
            if (baseSpotBeens.contains(item.getName())) {
                continue;
            }
            BaseSpotBean baseSpotBean = new BaseSpotBean();
            baseSpotBean.setId(item.getId());
            baseSpotBean.setDesc(item.getDesc());
            baseSpotBean.setImage(item.getImagae());
            baseSpotBean.setLat(item.getGeo());
            baseSpotBean.setLng("");
            baseSpotBean.setTitle(item.getName());
            baseSpotBean.setType(item.getType());
            Intent intent1 = new Intent();
            intent1.setAction("com.izj.add.schedule.line2");
            // allNum is the full list size and index the position in that full list, skipped spots
            // included.
            intent1.putExtra("allNum", schedule_Entity.getViewspot().size());
            intent1.putExtra("index", i);
            intent1.putExtra("BaseSpotBean", baseSpotBean);
            sendBroadcast(intent1);
            baseSpotBeens.add(item.getName());
            // Closing happens only when the last spot itself is broadcast; if the last spot is
            // skipped, all screens stay open.
            if (i == schedule_Entity.getViewspot().size() - 1) {
                finish();
                if (AroundLineImageTextActivity.activity != null) {
                    AroundLineImageTextActivity.activity.finish();
                }
                if (AroundDesActivity.activity != null) {
                    AroundDesActivity.activity.finish();
                }
            }
        }

    }

    private void loadLineDatas()
    //getHotelAndFocusByRouteId
    {
        con = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        NetworkInfo mobileInfo = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A missing mobile network entry counts as no mobile connection.
        internet = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
        if (wifi || internet) {
            Toast.makeText(this, "正在为您加载数据", Toast.LENGTH_SHORT).show();
            // The success callback rebuilds everything from the response; with no connection
            // nothing is requested and the current markers stay.
            OkHttpManager.get(getUrl(), new OkHttpManager.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        JSONObject object = new JSONObject(response.toString());
                        schedule_Entity = new LinesDetailUploadEntity(object);
                        // Clears the point lists and every overlay on the map before rebuilding,
                        // so a new day choice does not stack on the old markers.
                        forMarkList.clear();
                        forMarkList2.clear();
                        aMap.clear();
                        for (int i = 0; i < schedule_Entity.getViewspot().size(); i++) {
                            SpotandHotel a = new SpotandHotel();
                            a.setName(schedule_Entity.getViewspot().get(i).getName());
                            a.setGeo(schedule_Entity.getViewspot().get(i).getGeo());
                            a.setSpotid(schedule_Entity.getViewspot().get(i).getSpotid() + "");
                            a.setType(0);
                            forMarkList.add(a);
                        }
                        for (int i = 0; i < schedule_Entity.getHotel().size(); i++) {
                            SpotandHotel a = new SpotandHotel();
                            a.setName(schedule_Entity.getHotel().get(i).getHotel_name());
                            a.setType(1);
                            a.setGeo(schedule_Entity.getHotel().get(i).getGeo());
                            forMarkList2.add(a);
                        }

                        // Removes the tracked markers and the current segment, then rebuilds the
                        // markers and starts the route chain.
                        clearMarkers();
                        addMarkers();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(
                                AroundLinesDetailMapActivity2.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                        findViewById(R.id.loading_view).setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    Toast.makeText(
                            AroundLinesDetailMapActivity2.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }, "");
        }
        else
            {
            Toast.makeText(getApplicationContext(), "请检查网络！", Toast.LENGTH_LONG).show();
        }
    }

    // 清除覆盖物
    private void clearMarkers()
    {
        if (markerArrayList != null) {
            for (Marker marker : markerArrayList) {
                marker.remove();
            }
            markerArrayList.clear();
        }

        if (markerArrayList2 != null) {
            for (Marker marker : markerArrayList2) {
                marker.remove();
            }
            markerArrayList2.clear();
        }
        if (markerArrayList3 != null) {
            for (Marker marker : markerArrayList3) {
                marker.remove();
            }
            markerArrayList3.clear();
        }



        if(polyline!=null){
            polyline.remove();
        }
    }

    // 在地图上添加一个Marker
    private Marker addMarkerToMap(LatLng latLng, SpotandHotel spot) {
        MarkerOptions markerOption;
        Marker marker;

        // The marker is centred on its point, and its icon is drawn from the inflated view built
        // by getMyView.
        markerOption = new MarkerOptions().anchor(0.5F, 0.5F)
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromView(getMyView(spot.getName(), spot.getType())))
                .perspective(true)
                .draggable(true)
                .period(50);
        marker = aMap.addMarker(markerOption);
        // Attaches the source spot so that onMarkerClick can read its type and spot id back.
        marker.setObject(spot);
        return marker;
    }

    // 视图转换为位图
    protected View getMyView(String str_val, int type) {
        View view = getLayoutInflater().inflate(R.layout.map_icon_spot_layout, null);
        TextView tv_val = (TextView) view.findViewById(R.id.marker_tv_val);
        ImageView image = (ImageView) view.findViewById(R.id.imageView1);
        if (type == 1) {
            image.setImageResource(R.drawable.icon_map_hotelyellow);
        }
        tv_val.setText(str_val);
        return view;
    }

    // 文字转换为位图
    protected Bitmap getMyBitmap(String val) {
        Bitmap bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_spotred).getBitmap();
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Canvas canvasTemp = new Canvas(bitmap);
        TextPaint p = new TextPaint();
        // 设置字体大小
        p.setAntiAlias(true);
        p.setTextSize(22);
        // 设置字体颜色
        p.setColor(getResources().getColor(R.color.blue));
        canvasTemp.drawText(val, 17, 35, p);
        return bitmap;
    }

    /**
     * Geo strings are longitude first: "116.39,39.90" becomes LatLng(39.90, 116.39).
     */
    private LatLng stringToNaviLatLng(String geo) {
        if (StringUtil.isEmpty(geo)) {
            return null;
        }
        String[] str = geo.split(",");
        // Anything other than exactly two comma-separated parts yields null, and the caller then
        // skips that spot.
        if (str == null || str.length != 2) {
            return null;
        }

        Double longti = Double.parseDouble(str[0]);
        Double lati = Double.parseDouble(str[1]);
        return new LatLng(lati, longti);
    }


    /**
     * 方法必须重写
     */
    @Override
    public void onResume()
    {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        // The receiver is unregistered first, then the navigation listener is removed and the map
        // view destroyed.
        unregisterReceiver(mapPointReceiver);
        super.onDestroy();
        AMapNavi.getInstance(this).removeAMapNaviListener(this);
        mapView.onDestroy();
        // Resets the shared camera index so that the next instance starts at the first marker.
        POSITION = 0;
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 起点坐标 终点坐标 驾车方式 以及所需计算的路径。
     */
    private void calculateDriverRoute(int mode, NaviLatLng mDestinPoint,
                                      List<NaviLatLng> mWayPointList) {
        mProgressDialog.show();
        // These local lists shadow the fields with the same names, so the fields filled by
        // onDriveRouteSearched are not used here.
        ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
        ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
        mStartPoints.add(new NaviLatLng(iDriveApplication.app().getLocation().getLatitude(),
                iDriveApplication.app().getLocation().getLongitude()));
        mEndPoints.add(mDestinPoint);
        AMapNavi.getInstance(this).calculateDriveRoute(mStartPoints, mEndPoints, mWayPointList, mode);
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {

    }

    @Override
    public void onGetNavigationText(int type, String text) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onCalculateRouteSuccess() {
        // The dialog is dismissed before the null check, so it closes even when no path is
        // returned.
        mProgressDialog.dismiss();
        AMapNaviPath path = AMapNavi.getInstance(this).getNaviPath();
        if (path == null) {
            return;
        }
        mRouteOverLay.setRouteInfo(path);
        mRouteOverLay.addToMap();
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        mProgressDialog.dismiss();
        // Error code 2 gets a network timeout message; every other code gets a generic retry
        // message.
        if (errorInfo == 2) {
            Toast.makeText(this, "网络超时", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "路线规划失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int wayID) {

    }

    @Override
    public void onGpsOpenStatus(boolean paramBoolean) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Spot markers are matched by position, so a hotel marker reacts only if it sits exactly
        // on a spot's point.
        for (int i = 0; i < markerArrayList.size(); i++) {
            if (markerArrayList.get(i) != null) {
                if (markerArrayList.get(i).getPosition().equals(marker.getPosition())) {
                    SpotandHotel a = (SpotandHotel) marker.getObject();
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(markerArrayList.get(i).getPosition(), zoomLevel);
                    aMap.animateCamera(cameraUpdate);
                    // Only type 0 spots open the detail screen, and the spot id is passed under
                    // the lid extra key.
                    if (a.getType() == 0) {
                        Intent mapDetail = new Intent(this, ViewSpotDetailActivity.class);
                        mapDetail.putExtra(LinesDetailImageTextActivity.EXTRA_LID, a.getSpotid());
                        startActivity(mapDetail);
                    }
                }
            }

        }


        // Returning false lets the map also run its own default handling for the click.
        return false;
    }

    @Override
    public void onBtnBackClick(View v) {
        // Removes the navigation overlay and broadcasts an action so that other map screens clear
        // their routes before this one closes.
        mRouteOverLay.removeFromMap();
        Intent mapClear = new Intent();
        mapClear.setAction("com.pelbenix.izijia.MapFragment.MapRouteClearAction");
        sendBroadcast(mapClear);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the first back press event, so holding the key down does not repeat it.
        // Unlike the top-bar back button, this path also brings up the main activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            mRouteOverLay.removeFromMap();
            Intent mapClear = new Intent();
            mapClear.setAction("com.pelbenix.izijia.MapFragment.MapRouteClearAction");
            sendBroadcast(mapClear);
            ViewDisplayer.showMainActivity(this);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
