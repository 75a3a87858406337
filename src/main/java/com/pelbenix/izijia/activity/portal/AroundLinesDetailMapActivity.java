/*
 * Shows a travel line's sights and hotels as markers on an AMap map and joins the sights with
 * driving routes. onCreate reads the line from the intent, builds a day picker and calls
 * loadLineDatas, which fetches either the whole line or one trip day, turns the reply into sight
 * and hotel lists and passes them to addMarkers. Sight markers are copied into a queue that
 * drawMapRute sends to RouteSearch in chunks. Each result is flattened on a worker thread and
 * handed back through the handler, which draws the polyline and asks drawMapRute for the next
 * chunk. A button can broadcast every sight of the loaded data into a schedule, and back
 * navigation broadcasts a route-clear action before finishing.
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
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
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
import com.amap.api.services.route.DriveStep;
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
import com.trs.util.StringUtil;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own navigation, marker-click and route-search listener; of the route-search
 * callbacks only the driving one does any work.
 */
public class AroundLinesDetailMapActivity extends TRSFragmentActivity implements
        AMapNaviListener, AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {
    public static String TAG = "AroundLinesDetailMapActivity";
    /**
     * Action for broadcasts that replace the viewspot list; mapPointReceiver ignores intents with
     * any other action.
     */
    public static final String MAP_POINT_ACTION = "com.pelbenix.izijia.LinesDetailMapActivity.mappoints";

    /**
     * Intent extra key for the starting position that init reads into currentPosition.
     */
    public static String Nums = "Nums";
    /**
     * Extra key used both for the initial viewspot list and for the list carried by
     * MAP_POINT_ACTION broadcasts.
     */
    public static String EXTRA_VIEWPOTS = "viewspots";
    /**
     * Extra key for the serialized LinesDetailUploadEntity that supplies the trip days; init needs
     * this extra to be present.
     */
    public static String DAYLIST = "DAYLIST";
    public static String NAME_TEXT = " ";
    /**
     * Static, so shared by every instance: the index of the sight marker the map centres on when
     * it loads. onDestroy resets it to 0.
     */
    public static int POSITION = 0;

    public static Boolean FLAG = false;

    /**
     * Compared in init; when it holds "LinesDetailUserUploadActivity" the top bar is hidden. Being
     * static, the value persists across instances.
     */
    public static String TOPBAR = "topbar";

    private MapView mapView;
    private AMap aMap;
    private ArrayList<LinesDetailUploadEntity.Trip> Triplist = new ArrayList<LinesDetailUploadEntity.Trip>();
    private ArrayList<LinesDetailUploadEntity.ViewSpot> data = new ArrayList<LinesDetailUploadEntity.ViewSpot>();
    /**
     * Sight markers in reply order; onMarkerClick searches only this list, so tapping a hotel
     * marker opens nothing.
     */
    private ArrayList<Marker> markerArrayList = new ArrayList<Marker>();
    /**
     * Hotel markers; they are shown but never routed.
     */
    private ArrayList<Marker> markerArrayList2 = new ArrayList<Marker>();
    /**
     * Routing queue: starts as a copy of the sight markers and is consumed chunk by chunk by
     * drawMapRute.
     */
    private List<Marker> markerArrayList3 = new ArrayList<Marker>();

    private LinesDetailUploadEntity schedule_Entity = null;
    private Dialog mProgressDialog;//显示计算路线提示条
    private RouteOverLay mRouteOverLay;
    /**
     * Zoom for the initial camera and for the last routed chunk; zoomLevel, which the intent may
     * override, is used when a marker is tapped.
     */
    private float defaultZoomLevel = 7f;
    private float zoomLevel;
    private LocationManager lm;
    private RelativeLayout add_Name;
    private TextView add_name_title;
    /**
     * 1 shows the add-all-sights bar; read from the intent with a default of 0.
     */
    private int if_show_add = 0;
    private TimeScheduleBean timeScheduleStr;
    private int currentPosition = 0;
    /**
     * 0 means the whole line; any other value is the id of the chosen trip day and selects the
     * per-day endpoint in getUrl.
     */
    private int tripID = 0;
    /**
     * Sights (type 0) and hotels (type 1) parsed from the last reply; addMarkers turns them into
     * markers.
     */
    private ArrayList<SpotandHotel> forMarkList = new ArrayList<SpotandHotel>();
    private ArrayList<SpotandHotel> forMarkList2 = new ArrayList<SpotandHotel>();

    /**
     * Each successful driving search appends its start and end here; these lists are not cleared
     * in the shown code.
     */
    private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
    private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
    private NaviLatLng startLL;
    private NaviLatLng endLL;

    RouteSearch routeSearch;
    private DriveRouteResult driveResult;

    ArrayList<LatLng> latlngforline = new ArrayList<LatLng>();
    /**
     * Holds only the most recently drawn chunk's line; earlier chunk lines disappear through
     * aMap.clear() on the next load.
     */
    Polyline polyline;

    ConnectivityManager con;
    /**
     * Message code the worker thread uses to hand a chunk's flattened route points to the handler.
     */
    private static int MsgNum = 606;
    boolean wifi;
    boolean internet;
    ChooseTripSpinerView mCTSview;

    private AutoCompleteTextView searchText;
    /**
     * Created on the main thread during construction, so handleMessage runs on the UI thread. For
     * MsgNum it draws the chunk's line and then continues with the next chunk, which keeps
     * searches strictly one at a time; what 177 only reveals the loading view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MsgNum) {
                drawLine((ArrayList<LatLng>) msg.obj);
                drawMapRute();
            }
            else if(msg.what==177){
                findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Replaces the contents of data with the list from a MAP_POINT_ACTION broadcast rather than
     * swapping the list object.
     */
    private BroadcastReceiver mapPointReceiver = new BroadcastReceiver() {
        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !intent.getAction().equals(MAP_POINT_ACTION)) {
                return;
            }
            ArrayList<LinesDetailUploadEntity.ViewSpot> mapPoint = (ArrayList<LinesDetailUploadEntity.ViewSpot>) intent.getSerializableExtra(EXTRA_VIEWPOTS);
            Log.e("intent", "parseData 55 deDatas" + mapPoint.size());
            if (data != null) {
                data.clear();
                data.addAll(mapPoint);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.allActivity.add(this);

        setContentView(R.layout.activity_around_lines_upload_map);
        // init must run first: it reads entity and obtains aMap, both of which loadLineDatas and
        // its callback use.
        init(savedInstanceState);
        loadLineDatas();
        // Registered here and unregistered at the start of onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(MAP_POINT_ACTION);
        registerReceiver(mapPointReceiver, filter);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

        // Only code 1000 with at least one path is treated as a result; every other outcome still
        // calls drawMapRute, so the remaining chunks are searched and the loading view is
        // eventually hidden.
        if (i == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null
                    && driveRouteResult.getPaths().size() > 0) {
                driveResult = driveRouteResult;
                // Only the first proposed path is drawn.
                final DrivePath drivePath = driveResult.getPaths()
                        .get(0);

                startLL = new NaviLatLng(driveRouteResult.getStartPos().getLatitude(), driveRouteResult.getStartPos().getLongitude());
                endLL = new NaviLatLng(driveRouteResult.getTargetPos().getLatitude(), driveRouteResult.getTargetPos().getLongitude());
                mStartPoints.add(startLL);
                mEndPoints.add(endLL);
                latlngforline.clear();
                // Collect the path points off the UI thread, then draw via the handler
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Steps are walked in order and each step's polyline points appended,
                        // giving one continuous list for the chunk; steps with 3 and 4 points
                        // yield 7 LatLngs.
                        ArrayList<LatLng> points = new ArrayList<LatLng>();
                        for (int j = 0; j < drivePath.getSteps().size(); j++) {
                            for (int k = 0; k < drivePath.getSteps().get(j).getPolyline().size(); k++) {
                                LatLonPoint p = drivePath.getSteps().get(j).getPolyline().get(k);
                                LatLng latLng = new LatLng(p.getLatitude(), p.getLongitude());
                                points.add(latLng);
                            }
                        }
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        message.setData(bundle);
                        message.what = MsgNum;
                        message.obj = points;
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
     * Rebuilds all markers from forMarkList and forMarkList2 and starts routing. Entries whose geo
     * is empty or unparseable are skipped, so they get neither a marker nor a route point.
     */
    private void addMarkers() {
        Log.e("WLH", "data is null?" + (data == null) + " aMap is null?"
                + (aMap == null));
        clearMarkers();
        ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
        if (forMarkList != null) {
            for (int i = 0; i < forMarkList.size(); i++) {
                SpotandHotel spot = forMarkList.get(i);
                if (!StringUtil.isEmpty(spot.getGeo())) {
                    final LatLng latLng = stringToNaviLatLng(spot.getGeo());
                    if (latLng != null) {
                        latLngs.add(latLng);
                        Marker marker = addMarkerToMap(latLng, spot);
                        markerArrayList.add(marker);
                    }
                }
            }
        }
        // Only sight markers are queued for routing; the hotels added below are never connected.
        markerArrayList3.addAll(markerArrayList);

        if (forMarkList2 != null) {
            for (int i = 0; i < forMarkList2.size(); i++) {
                SpotandHotel spot = forMarkList2.get(i);
                if (!StringUtil.isEmpty(spot.getGeo())) {
                    final LatLng latLng = stringToNaviLatLng(spot.getGeo());
                    if (latLng != null) {
                        latLngs.add(latLng);
                        Marker marker = addMarkerToMap(latLng, spot);
                        markerArrayList2.add(marker);
                    }
                }
            }
        }

        // The loading view stays visible until drawMapRute reaches an empty queue or the final
        // chunk.
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        drawMapRute();
    }

    // Routes the spot markers in chunks of at most 18 points per search
    private void drawMapRute() {
        // An empty queue means every chunk has been sent or there were no sights, so loading ends
        // here.
        if (markerArrayList3.size() == 0) {
            findViewById(R.id.loading_view).setVisibility(View.GONE);
        } else if (markerArrayList3.size() <= 18) {
            sendPointToGD(markerArrayList3);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    markerArrayList3.get(0).getPosition(), defaultZoomLevel));
            findViewById(R.id.loading_view).setVisibility(View.GONE);
            markerArrayList3.clear();
        } else {
            List<Marker> newMarkList = new ArrayList<>();
            newMarkList = markerArrayList3.subList(0, 18);
            // Keeps marker 17 in the remainder so the next chunk starts where this one ends and
            // the lines join. With 30 markers the first search uses 0–17 and the queue becomes
            // 17–29 (13 markers), sent next as the final chunk. The queue becomes a subList view
            // of the previous list, not a copy.
            markerArrayList3 = markerArrayList3.subList(17, markerArrayList3.size());
            sendPointToGD(newMarkList);
        }
    }

    /**
     * Adds one chunk's route as a solid 25-pixel geodesic line in the app blue; only the handler
     * calls this.
     */
    private void drawLine(ArrayList<LatLng> latLngs) {

        polyline = aMap.addPolyline(new PolylineOptions().
                addAll(latLngs).width(25).setDottedLine(false).geodesic(true).
                color(getResources().getColor(R.color.idrive_blue)));


    }

    /**
     * Issues one asynchronous driving search for the chunk: first marker as start, last as
     * destination, every marker except the last as a waypoint, so the start appears twice. Expects
     * a non-empty list; the answer arrives in onDriveRouteSearched.
     */
    private void sendPointToGD(List<Marker> markerArrayList) {

        Toast.makeText(this, "正在为您渲染路径", Toast.LENGTH_SHORT).show();
        List<LatLonPoint> poitList = new ArrayList<LatLonPoint>();
        LatLonPoint startPoint = new LatLonPoint(markerArrayList.get(0).getPosition().latitude, markerArrayList.get(0).getPosition().longitude);
        LatLonPoint endPoint = new LatLonPoint(markerArrayList.get(markerArrayList.size() - 1).getPosition().latitude, markerArrayList.get(markerArrayList.size() - 1).getPosition().longitude);
        for (int i = 0; i < markerArrayList.size() - 1; i++) {
            LatLonPoint p = new LatLonPoint(markerArrayList.get(i).getPosition().latitude, markerArrayList.get(i).getPosition().longitude);
            poitList.add(p);
        }
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.DriveRouteQuery query;

        // Mode 0, no avoid areas and an empty avoid-road string.
        query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, poitList, null, "");

        routeSearch.calculateDriveRouteAsyn(query);

    }

    /**
     * Opens the system location settings when the GPS provider is off; the settings result is not
     * examined.
     */
    private void initGPS() {
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            Toast.makeText(getBaseContext(), "GPS没有打开,请打开GPS!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Spells an integer with Chinese numerals for the day titles, pairing each digit with the unit
     * for its place counted from the right; callers here pass day numbers from 1. A zero is
     * written only when it is the sole digit or the next digit is non-zero, so 12 gives 一十二, 10
     * gives 一十 and 101 gives 一百零一.
     */
    public String convert(int number) {
        String[] num = new String[]{"零", "一", "二", "三", "四",
                "五", "六", "七", "八", "九"};
        String[] unit = new String[]{"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千", "万亿"};

        String result = "";
        String temp = String.valueOf(number);
        char ch[] = temp.toCharArray();
        for (int i = 0, j = ch.length, k = j - 1; i < j; i++, k--) {
            int u = ch[i] - '0';
            if (u != 0)
                result += num[u] + unit[k];
            else if (j == 1 || (i < j - 1 && ch[i + 1] != '0'))
                result += num[u];
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private void init(Bundle savedInstanceState) {

        // Compares the static TOPBAR value; a match hides the product top bar.
        if (TOPBAR.equals("LinesDetailUserUploadActivity")) {
            findViewById(R.id.top_bar_productdetail).setVisibility(View.GONE);

        }

        // Replaces the initial empty list with the extra, so data is null when the extra is
        // missing.
        data = (ArrayList<LinesDetailUploadEntity.ViewSpot>) getIntent().getSerializableExtra(EXTRA_VIEWPOTS);
        entity = (LinesDetailUploadEntity) getIntent().getSerializableExtra(DAYLIST);
        if_show_add = getIntent().getIntExtra(AroundDesActivity.EXTRA_IF_SHOW_ADD, 0);
        timeScheduleStr = (TimeScheduleBean) getIntent().getSerializableExtra("timeScheduleStr");
        if (timeScheduleStr != null) {
            setBaseSpotBeens(timeScheduleStr.getSpots());
        }
        // entity must arrive with the intent: its trip list feeds both the picker titles and the
        // tripid lookup.
        Triplist.addAll(entity.getTrip());
        ArrayList<String> titles = new ArrayList<String>();
        // Picker index 0 is the whole line and index n is trip day n, so the listener below maps
        // day n to Triplist.get(n - 1).
        titles.add("全部");
        for (int i = 0; i < entity.getTrip().size(); i++) {
            titles.add("第" + convert(i + 1) + "天");
        }
        mCTSview = (ChooseTripSpinerView) findViewById(R.id.choose_line_view);
        mCTSview.setData(titles);
        mCTSview.setOnChooseTripDayListener(new ChooseTripSpinerView.OnChooseTripDayListener() {
            @Override
            public void onChooseDay(int day) {
                if (day == 0) {
                    tripID = 0;
                } else {
                    tripID = Triplist.get(day - 1).getTripid();
                }
                // Each choice refetches and redraws the map for that day or the whole line.
                loadLineDatas();
            }
        });
        //得到currentPosition
        currentPosition = getIntent().getIntExtra(Nums, 0);
        zoomLevel = getIntent().getFloatExtra("zoomLevel", defaultZoomLevel);
        mProgressDialog = DialogUtil.getProgressdialog(this, null);

        mapView = (MapView) findViewById(R.id.go_map);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // Results come back only through onDriveRouteSearched, so the listener must be set before
        // any search.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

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

        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings settings = aMap.getUiSettings();
            settings.setZoomControlsEnabled(false);
            settings.setScaleControlsEnabled(false);
            aMap.setOnMarkerClickListener(this);
            // Centres on sight marker POSITION at the default zoom once the map is ready; if the
            // data has not arrived yet there are no markers and the camera is left alone.
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

                @Override
                public void onMapLoaded() {
                    if (markerArrayList.size() > 0) {
                        Marker mark = markerArrayList.get(POSITION);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(mark
                                .getPosition()));
                        //调整地图缩放级别
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(defaultZoomLevel));
                    }
                }

            });
        }
        // Overlay for routes from the navigation engine; both back paths remove it from the map.
        mRouteOverLay = new RouteOverLay(aMap, null);
        // Removed again in onDestroy.
        AMapNavi.getInstance(this).setAMapNaviListener(this);

    }

    LinesDetailUploadEntity entity;

    /**
     * Titles of sights already in the schedule, seeded from timeScheduleStr and extended by
     * OnAddAllSpot; used to skip duplicates by name.
     */
    public ArrayList<String> baseSpotBeens = new ArrayList<String>();

    public void setBaseSpotBeens(ArrayList<BaseSpotBean> baseSpotBeens) {
        for (int i = 0; i < baseSpotBeens.size(); i++) {
            this.baseSpotBeens.add(baseSpotBeens.get(i).getTitle());
        }
    }

    /**
     * Chooses the endpoint by tripID: 0 asks for the hotels and sights of the whole line by its
     * lid, any other value asks for that trip day and also sends the stored uid and the token
     * passed through Utility.getUTF8XMLString.
     */
    public String getUrl() {

        SpUtil sp = new SpUtil(this);
        String uid = sp.getStringValue("com.pelbenix.izijia.uid");
        String token = sp.getStringValue("com.pelbenix.izijia.auth");
        String Url;
        if (tripID == 0) {
            Url = "http://data.example/app/mobilesearch/getHotelAndFocusByRouteId.do?lid=" + entity.getSummary().getLid();
        } else {
            Url = "https://data.example/app/mobilesearch/" + String.format("gettripdetail_new.do?lid=%s&tripid=",
                    entity.getSummary().getLid()) + tripID
                    + "&uid="
                    + uid + "&token="
                    + Utility.getUTF8XMLString(token);
        }

        return Url;
    }

    /**
     * Broadcasts each loaded sight whose name is not in baseSpotBeens as a BaseSpotBean with the
     * list size and its index, then records the name, so a name repeated within the list is sent
     * once. Does nothing before the first successful load.
     */
    public void OnAddAllSpot() {

        if (schedule_Entity == null) {
            return;
        }
        L.m("yhhhhh " + schedule_Entity.getViewspot().size());


        for (int i = 0; i < schedule_Entity.getViewspot().size(); i++) {

            LinesDetailUploadEntity.ViewSpot item = schedule_Entity.getViewspot().get(i);
            int n = i;

            if (!baseSpotBeens.contains(item.getName())) {

                BaseSpotBean baseSpotBean = new BaseSpotBean();
                baseSpotBean.setId(item.getId());
                baseSpotBean.setDesc(item.getDesc());
                baseSpotBean.setImage(item.getImagae());
                // The whole geo string goes into lat while lng is left empty.
                baseSpotBean.setLat(item.getGeo());
                baseSpotBean.setLng("");
                baseSpotBean.setTitle(item.getName());
                baseSpotBean.setType(item.getType());

                Intent intent1 = new Intent();
                intent1.setAction("com.izj.add.schedule.line2");
                intent1.putExtra("allNum", schedule_Entity.getViewspot().size());

                intent1.putExtra("index", i);

                intent1.putExtra("BaseSpotBean", baseSpotBean);
                sendBroadcast(intent1);
                baseSpotBeens.add(item.getName());
                // Closing happens only when the last sight is itself new: this screen and the two
                // screens held in static fields finish. If the last sight was already scheduled,
                // the others are broadcast but every screen stays open.
                if (n == schedule_Entity.getViewspot().size() - 1) {
                    finish();
                    AroundLineImageTextActivity.activity.finish();
                    AroundDesActivity.activity.finish();
                }


            }
        }

    }

    /**
     * Fetches data for the current tripID when Wi-Fi or mobile data is connected or connecting;
     * with neither, only a toast is shown and the map keeps its previous content.
     */
    private void loadLineDatas() {
        con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                && con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        internet = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();

        if (!wifi && !internet) {
            Toast.makeText(getApplicationContext(), "请检查网络！", Toast.LENGTH_LONG).show();

        } else {
            Toast.makeText(this, "正在为您加载数据", Toast.LENGTH_SHORT).show();
            OkHttpManager.get(getUrl(), new OkHttpManager.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    Toast.makeText(AroundLinesDetailMapActivity.this, "数据加载成功", Toast.LENGTH_SHORT).show();
                    try {
                        // Any exception while parsing or rebuilding shows the failure toast; steps
                        // already done, such as aMap.clear(), are not undone.
                        JSONObject object = new JSONObject(response.toString());
                        schedule_Entity = new LinesDetailUploadEntity(object);
                        forMarkList.clear();
                        forMarkList2.clear();
                        // Wipes every overlay, including all chunk polylines from the previous
                        // load; clearMarkers then drops the stale Marker references.
                        aMap.clear();
                        for (int i = 0; i < schedule_Entity.getViewspot().size(); i++) {
                            SpotandHotel spot = new SpotandHotel();
                            spot.setName(schedule_Entity.getViewspot().get(i).getName());
                            spot.setGeo(schedule_Entity.getViewspot().get(i).getGeo());
                            // Only sights carry a spotid, which onMarkerClick passes on; hotels
                            // get type 1 and no id.
                            spot.setSpotid(schedule_Entity.getViewspot().get(i).getSpotid() + "");
                            spot.setType(0);
                            forMarkList.add(spot);
                        }
                        for (int i = 0; i < schedule_Entity.getHotel().size(); i++) {
                            SpotandHotel spot = new SpotandHotel();
                            spot.setName(schedule_Entity.getHotel().get(i).getHotel_name());
                            spot.setType(1);
                            spot.setGeo(schedule_Entity.getHotel().get(i).getGeo());
                            forMarkList2.add(spot);
                        }

                        clearMarkers();

                        addMarkers();


                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(AroundLinesDetailMapActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(String msg) {
                    Toast.makeText(AroundLinesDetailMapActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }, "");
        }
    }


    /**
     * Removes every marker held in the three lists plus the last polyline, then empties the lists
     * so addMarkers starts fresh.
     */
    private void clearMarkers() {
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
        if (polyline != null) {
            polyline.remove();
        }
    }

    /**
     * Places a centred, draggable marker whose icon is rendered from a view, and attaches the spot
     * as its object for onMarkerClick to read back.
     */
    private Marker addMarkerToMap(LatLng latLng, SpotandHotel spot) {
        MarkerOptions markerOption1 = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromView(getMyView(spot.getName(), spot.getType()))).perspective(true).draggable(true).period(50);
        Marker marker = aMap.addMarker(markerOption1);
        marker.setObject(spot);

        return marker;
    }

    /**
     * Inflates the marker layout with the name as label; type 1 swaps in the yellow hotel icon,
     * other types keep the layout's own image.
     */
    protected View getMyView(String pm_val, int type) {
        View view = getLayoutInflater().inflate(R.layout.map_icon_spot_layout, null);
        TextView tv_val = (TextView) view.findViewById(R.id.marker_tv_val);
        ImageView image = (ImageView) view.findViewById(R.id.imageView1);
        if (type == 1) {
            image.setImageResource(R.drawable.icon_map_hotelyellow);
        }
        tv_val.setText(pm_val);
        return view;
    }

    /**
     * Copies the red spot icon and paints the text onto the copy at (17, 35) in 22-pixel blue
     * type.
     */
    protected Bitmap getMyBitmap(String pm_val) {
        Bitmap bitmap = BitmapDescriptorFactory.fromResource(
                R.drawable.icon_map_spotred).getBitmap();
        Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight());
        Canvas canvas = new Canvas(bm);

        TextPaint tp = new TextPaint();
        tp.setAntiAlias(true);
        tp.setTextSize(22);

        tp.setColor(getResources().getColor(R.color.blue));
        canvas.drawText(pm_val, 17, 35, tp);
        return bm;
    }

    /**
     * Parses a "longitude,latitude" string; returns null when it is empty or malformed.
     */
    private LatLng stringToNaviLatLng(String geo) {
        if (StringUtil.isEmpty(geo)) {
            return null;
        }
        // Longitude comes first in the string, so "116.4,39.9" becomes LatLng(39.9, 116.4);
        // anything that does not split into exactly two parts gives null.
        String[] geos = geo.split(",");
        if (geos == null || geos.length != 2) {
            return null;
        }
        try {
            Double longti = Double.parseDouble(geos[0]);
            Double lati = Double.parseDouble(geos[1]);
            return new LatLng(lati, longti);
        } catch (NumberFormatException e) {
            return null;
        }
    }


    /**
     * The MapView has to receive each lifecycle call to render and release its resources.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mapPointReceiver);
        super.onDestroy();
        AMapNavi.getInstance(this).removeAMapNaviListener(this);
        mapView.onDestroy();
        // POSITION is static, so it is reset here for the next instance.
        POSITION = 0;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 计算路线
     */
    private void calculateDriverRoute(int driveMode, NaviLatLng mDestination,
                                      List<NaviLatLng> wayPoints) {
        // Starts from the application's current location and goes to mDestination through
        // wayPoints; the local start and end lists hide the fields of the same names. The dialog
        // shown here is dismissed in onCalculateRouteSuccess or onCalculateRouteFailure.
        mProgressDialog.show();
        ArrayList<NaviLatLng> mStartPoints = new ArrayList<>();
        ArrayList<NaviLatLng> mEndPoints = new ArrayList<>();
        mStartPoints.add(new NaviLatLng(iDriveApplication.app().getLocation().getLatitude(), iDriveApplication.app().
                getLocation().getLongitude()));
        mEndPoints.add(mDestination);

        AMapNavi.getInstance(this).calculateDriveRoute(mStartPoints, mEndPoints, wayPoints, driveMode);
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
        // The dialog is dismissed even when no path is available and the map stays unchanged.
        mProgressDialog.dismiss();
        AMapNaviPath naviPath = AMapNavi.getInstance(this).getNaviPath();
        // 显示路线信息
        if (naviPath == null) {
            return;
        }
        // 添加路线
        mRouteOverLay.setRouteInfo(naviPath);
        mRouteOverLay.addToMap();
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        mProgressDialog.dismiss();
        // Code 2 gets the timeout message; every other code gets the general planning-failure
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
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    /**
     * Matches the tapped marker by position against the sight markers only, animates to it at
     * zoomLevel and opens the detail screen for type 0. Returning false leaves the map's default
     * marker handling in place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        for (int i = 0; i < markerArrayList.size(); i++) {
            if (markerArrayList.get(i) != null) {
                if (markerArrayList.get(i).getPosition()
                        .equals(marker.getPosition())) {
                    SpotandHotel spot = (SpotandHotel) marker.getObject();
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            markerArrayList.get(i).getPosition(), zoomLevel));
                    //跳转到看点详情
                    if (spot.getType() == 0) {
                        Intent intent = new Intent(this, ViewSpotDetailActivity.class);
                        intent.putExtra(LinesDetailImageTextActivity.EXTRA_LID, spot.getSpotid());
                        startActivity(intent);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onBtnBackClick(View view) {
        // Removes the navigation overlay, broadcasts the MapFragment route-clear action and
        // finishes; onKeyDown repeats these steps for the back key.
        mRouteOverLay.removeFromMap();
        Intent intent = new Intent();
        intent.setAction("com.pelbenix.izijia.MapFragment.MapRouteClearAction");
        sendBroadcast(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled; repeats and other keys fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            mRouteOverLay.removeFromMap();
            Intent intent = new Intent();
            intent.setAction("com.pelbenix.izijia.MapFragment.MapRouteClearAction");
            sendBroadcast(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
