/*
 * Shows the spots around a destination on an AMap map, as markers plus a swipeable card pager,
 * with a tab grid of trips that chooses which spots are loaded. onCreate runs init (map, adapters,
 * page listener) and then initData, which reads the serialized LinesDetailUploadEntity from the
 * TABLIST extra, fills the tabs from its trips and calls loadDatas. The JSON response goes through
 * parseData into the shared data list, addMarkers draws one marker per spot whose geo string
 * parses, and the pager is refreshed. Page swipes and marker taps keep the camera, the pager page
 * and the highlighted marker in step through data, markerArrayList and markposition, while a tab
 * tap stores its trip id in tripid and reloads everything. Of the navigation callbacks only route
 * success and failure act, drawing or reporting the drive route requested by calculateDriverRoute.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.LinesDetailImageTextActivity;
import com.pelbenix.izijia.activity.ViewSpotDetailActivity;
import com.pelbenix.izijia.entity.LinesDetailUploadEntity;
import com.pelbenix.izijia.entity.LinesDetailUploadEntity.Trip;
import com.pelbenix.izijia.entity.LinesDetailUploadEntity.ViewNewSpot;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.util.DialogUtil;
import com.pelbenix.izijia.util.Utility;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.view.DListView;
import com.pelbenix.izijia.view.GridViewForScrollView;
import com.froyo.commonjar.utils.SpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.app.TRSFragmentActivity;
import com.trs.util.StringUtil;
import com.trs.wcm.RemoteDataService;
import com.trs.wcm.callback.BaseDataAsynCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements AMapNaviListener to receive drive-route results and OnMarkerClickListener so that
 * tapping a marker turns the pager to that spot.
 */
public class AroundDesMapActivity extends TRSFragmentActivity implements
        AMapNaviListener ,AMap.OnMarkerClickListener{
    public static String TAG = AroundDesMapActivity.class.getSimpleName();
    /**
     * Intent extra key whose int value seeds currentPosition in init; it defaults to 0 when
     * absent.
     */
    public static String Nums = "Nums";
    private LinesDetailUploadEntity entity;
    private DListView mListView;
    private XAdapter mAdapter;
    private TextView tv_Title;
    private TextView tv_Ttime;
    private RelativeLayout ll;
    private ImageView tvImage;

    public static String EXTRA_VIEWPOTS = "viewspots";
    public static String NAME_TEXT = " ";
    /**
     * Static, so a value set elsewhere outlives any one instance; here it indexes markerArrayList
     * when the map finishes loading and data when FLAG is set, so it must stay below both sizes.
     */
    public static int POSITION=0;
    /**
     * Static switch read by the pager adapter: while true, the next page built shows
     * data[POSITION] instead of its own spot, and the adapter then sets it back to false.
     */
    public static Boolean FLAG = false;
    private ImageView start1;
    private ImageView start2;
    private ImageView start3;
    private ImageView start4;
    private ImageView start5;
    /**
     * init compares this value with a class name to hide the top bar; with the default "topbar"
     * the bar stays visible.
     */
    public static String TOPBAR="topbar";
    /**
     * Intent extra key under which the caller passes the serialized LinesDetailUploadEntity;
     * initData requires it, since the entity supplies both the trip tabs and the lid used in
     * getUrl.
     */
    public static String TABLIST="tablist";
            private Context mContext;
    private MapView mapView;
    private ViewPager pager;
    private AMap aMap;
    private RouteOverLay mRouteOverLay;
    private Dialog mProgressDialog;
    /**
     * Spots of the latest load, in server order; page i of the pager shows data[i]. parseData
     * clears and refills it in place, so the adapters always see this same list object.
     */
    private ArrayList<ViewNewSpot> data = new ArrayList<ViewNewSpot>();
    /**
     * Markers are added in data order but only for spots whose geo parses, so marker index and
     * data index can differ; each marker carries its spot through setObject, which is how the two
     * are matched.
     */
    private ArrayList<Marker> markerArrayList = new ArrayList<Marker>();
    private AutoCompleteTextView searchText;
    public static final String MAP_POINT_ACTION = "com.pelbenix.izijia.LinesDetailMapActivity.mappoints";
    private LocationManager lm;
    /**
     * Trip filter appended to the request URL; it starts empty, the same value the "all" tab sets,
     * and a tab tap replaces it with that tab's tag text.
     */
    private String tripid = "";
    /**
     * Zoom used for every camera animation; the intent's zoomLevel only applies to the first
     * camera move after the map loads.
     */
    private float defaultZoomLevel = 12;
    private int currentPosition = 0;
    /**
     * Index in markerArrayList of the marker last highlighted by addMarkers or a marker tap;
     * onMarkerClick resets that marker's icon before highlighting a new one.
     */
    private int markposition =0 ;
    private float zoomLevel;
    Polyline polyline;
    private GridViewForScrollView tabGridView;
    /**
     * Grid position of the selected trip tab, where 0 is the "all" tab; getView uses it to keep
     * the highlight when rows are rebound.
     */
    private int currentTagItem = 0;
    private TabAdapter tabAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_around_des_map);
        // Registers in the shared activity list; onDestroy removes it again.
        ActivityUtil.allActivity.add(this);
        mContext = this;
        // init must come first: it creates tabAdapter and the map, which initData and the load it
        // starts depend on.
        init(savedInstanceState);
        initData();

    }

    @Override
    protected void onDestroy() {
        // AMapNavi is a singleton that keeps its listeners, so this activity detaches itself
        // before the map view is torn down.
        ActivityUtil.allActivity.remove(this);
        AMapNavi.getInstance(this).removeAMapNaviListener(this);
        mapView.onDestroy();
        super.onDestroy();
    }


    private void init(final Bundle savedInstanceState) {
        // Only true when some caller has overwritten the static TOPBAR with this exact string.
        if(TOPBAR.equals("LinesDetailUserUploadActivity")){
            findViewById(R.id.top_bar_productdetail).setVisibility(View.GONE);
        }
        currentPosition = getIntent().getIntExtra(Nums, 0);
        Log.e(TAG, "init currentPosition " + currentPosition);
        // Falls back to 12 when the caller sends no zoomLevel extra.
        zoomLevel = getIntent().getFloatExtra("zoomLevel", defaultZoomLevel);

        mProgressDialog = DialogUtil.getProgressdialog(this, null);
        mapView = (MapView) findViewById(R.id.go_map);
        pager = (ViewPager) findViewById(R.id.upload_map_pager);

        // The MapView has to receive onCreate with the saved state before getMap is called on it.
        mapView.onCreate(savedInstanceState);
        Log.e(TAG, "init aMap " + aMap);
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setScaleControlsEnabled(false);
            aMap.setOnMarkerClickListener(this);
            // If the markers already exist when the map finishes loading, the camera jumps to
            // marker POSITION and then zooms; with no markers yet nothing moves, and addMarkers
            // later animates to the first spot instead.
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    if(markerArrayList.size()>0){
                        Marker mark = markerArrayList.get(POSITION);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(mark.getPosition()));
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));

                    }
                }
            });
        }

        // Overlay bound to this map; onCalculateRouteSuccess fills it with the computed path.
        mRouteOverLay = new RouteOverLay(aMap, null);
        // Routes results of calculateDriveRoute to onCalculateRouteSuccess and
        // onCalculateRouteFailure.
        AMapNavi.getInstance(this).setAMapNaviListener(this);
         tabAdapter = new TabAdapter();
        tabGridView = (GridViewForScrollView) findViewById(R.id.viewspot_chosetab);
        tabGridView.setAdapter(tabAdapter);

        mListView = (DListView)findViewById(R.id.listview1);
        // Horizontal list backed by XAdapter; the one-argument constructor starts it with an empty
        // list, which stays empty until setViewSpotsDataList is called.
        final LinearLayoutManager m=new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false);
        mAdapter = new XAdapter(mContext);
        mListView.setLayoutManager(m);
        mListView.setAdapter(mAdapter);

        // The pager reads straight from data through mAdapter2, so it changes only when mAdapter2
        // is notified.
        pager.setAdapter(mAdapter2);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                currentPosition=position;
                Log.e("WLH", "onPageSelected position : " + position
                        + " markerArrayList.size:" + markerArrayList.size());
                Log.e("WLH", "onPageSelected data " + data.size());
                // Guards against a position outside data, for example while a reload has just
                // cleared the list.
                if (data != null && position >= 0 && position < data.size()) {
                    ViewNewSpot spot = data.get(position);
                    // Spots without a geo string keep the camera where it is, but marker icons are
                    // still refreshed below.
                    if (!StringUtil.isEmpty(spot.getGeo())) {
                        LatLng latLng = stringToNaviLatLng(spot.getGeo());
                        if (latLng != null && aMap != null) {
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                    latLng, defaultZoomLevel));
                        }
                    }
                    for(int j=0;j<markerArrayList.size();j++){
                        if(markerArrayList.get(j)!=null) {
                            // Identity comparison works because addMarkerToMap stored the very
                            // object held in data; exactly the selected spot's marker gets the
                            // name label, every other marker gets the plain icon.
                            if(markerArrayList.get(j).getObject()==spot){
                                markerArrayList.get(j).setIcon(BitmapDescriptorFactory.fromView(getMyView(spot.getName())));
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

        AMapNavi.getInstance(this).setAMapNaviListener(this);
    }


    private void initData(){



        // A missing TABLIST extra leaves entity null and the next line fails.
        entity = (LinesDetailUploadEntity) getIntent().getSerializableExtra(TABLIST);
        // The grid shows trips.size() + 1 cells, the extra one being the leading "all" tab.
        tabAdapter.setTabAdapterData(entity.getTrip());
        tabAdapter.notifyDataSetChanged();
        loadDatas();
    }

    /**
     * Tapping a marker turns the pager to its spot; if the page changes, onPageSelected then
     * repaints the icons and moves the camera again.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        // Resets the previously highlighted marker; the bounds check covers a reload that left
        // fewer markers than before.
        if (markposition < markerArrayList.size()) {
            markerArrayList.get(markposition).setIcon(BitmapDescriptorFactory.fromBitmap(getMyBitmap("")));
        }
            // Matches by position rather than by object, so two spots at identical coordinates are
            // both highlighted and markposition ends on the later one.
            for (int i = 0; i < markerArrayList.size(); i++) {
                if(markerArrayList.get(i)!=null&&markerArrayList.get(i).getPosition().equals(marker.getPosition())){
                    ViewNewSpot spotss= (ViewNewSpot) marker.getObject();
                    markerArrayList.get(i).setIcon(BitmapDescriptorFactory.fromView(getMyView(spotss.getName())));
                    // indexOf uses the spot stored on the tapped marker, giving the data index
                    // even when spots without geo shifted the marker indices.
                    pager.setCurrentItem(data.indexOf(spotss));
                    aMap.animateCamera(CameraUpdateFactory
                            .newLatLngZoom(markerArrayList.get(i).getPosition(), defaultZoomLevel));
                    markposition=i;
                }
                }

        // Returning false leaves the event unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }

    /**
     * Removes every marker from the map as well as from the list, so a reload never leaves stale
     * pins behind.
     */
    private void clearMarkers() {
        if (markerArrayList != null) {
            for (Marker marker : markerArrayList) {
                marker.remove();
            }
            markerArrayList.clear();
        }
        if (polyline != null) {
            polyline.remove();
        }

    }

    /**
     * Request URL built from the entity's lid, the current tripid, and the uid and auth token read
     * from shared preferences; the token is passed through Utility.getUTF8XMLString and pageNum=-1
     * is always sent.
     */
    private String getUrl() {
        SpUtil sp = new SpUtil(this);
        String uid = sp.getStringValue("com.pelbenix.izijia.uid");
        String token = sp.getStringValue("com.pelbenix.izijia.auth");
        String Url = "https://data.travelapp.example/app/mobilesearch/"
                + String.format("getdestination_new.do?lid=%s&tripid=",entity.getSummary().getLid())
                + tripid
                + "&uid=" + uid + "&token="
                + Utility.getUTF8XMLString(token) + "&pageNum=-1&word_idx=";
        // log only the part before the auth token
        Log.e(TAG, "getUrl: " + Url.substring(0, Url.indexOf("&token=")));
        // The constant prefix means the result is never empty; the log above cuts at "&token=",
        // which is always present, so the token itself is never logged.
        return Url;
    }

    /**
     * Clears the markers first so old pins disappear while the request runs; data and the pager
     * keep the old spots until parseData replaces them.
     */
    private void loadDatas() {
        Log.e(TAG, "loadDatas: into");
        clearMarkers();
        // Because getUrl always returns a non-empty string, this branch is taken on every call;
        // getUrl is evaluated twice, once here and once for the request.
        if(!StringUtil.isEmpty(getUrl())){

            findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
            RemoteDataService rd = new RemoteDataService(mContext);
            rd.alwaysLoadJSON(getUrl(), new BaseDataAsynCallback() {

                @Override
                public void onDataLoad(String _result) {
                    findViewById(R.id.loading_view).setVisibility(View.GONE);
                    // An empty body or onError only hides the loading view and shows a failure
                    // toast; data is left as it was.
                    if (!StringUtil.isEmpty(_result)) {
                        parseData(_result);
                        Log.e(TAG,"onDataLoad _result "+_result);
                    } else {
                        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(String url) {
                    findViewById(R.id.loading_view).setVisibility(View.GONE);
                    Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    LinesDetailUploadEntity entity2;
    /**
     * Any exception, whether malformed JSON, a failing entity constructor or a non-numeric
     * coordinate thrown from addMarkers, lands in the catch and leaves both data and markers
     * empty.
     */
    private void parseData(String _result){
        try{
            JSONObject object = new JSONObject(_result);
            Log.e(TAG, "parseData: _result "+_result);
             entity2 = new LinesDetailUploadEntity(object);


                data.clear();
                data.addAll(entity2.getSpots());
                // Markers are rebuilt before the pager is notified; addMarkers clears the old
                // markers itself.
                addMarkers();
                mAdapter2.notifyDataSetChanged();
            findViewById(R.id.loading_view).setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
            data.clear();
            clearMarkers();
            mAdapter2.notifyDataSetChanged();
            Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 加载点
     */
    private void addMarkers() {
        // Adds one marker per spot whose geo parses, skipping the rest; e.g. with three spots
        // where data[1] has no geo, markerArrayList holds the markers of data[0] and data[2] at
        // indices 0 and 1.
        Log.e("WLH","data is null?" + (data==null) +" aMap is null?"+(aMap==null));
        clearMarkers();

                ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
                if (this.data != null) {
                    for (int i = 0; i < this.data.size(); i++) {
                        ViewNewSpot spot = this.data.get(i);
                        // Both checks skip a spot silently, and that spot gets no marker.
                        if (!StringUtil.isEmpty(spot.getGeo())) {
                            LatLng latLng = stringToNaviLatLng(spot.getGeo());
                            if (latLng != null) {
                                latLngs.add(latLng);
                                markerArrayList.add(addMarkerToMap(latLng, spot,i));
                                // Tests the data index, so when data[0] has no usable geo the
                                // camera does not move and markposition keeps its old value.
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
     * The spot at data index 0 starts highlighted with the name label view; every other spot gets
     * the plain red icon. The spot is attached to the marker so page and tap handlers can map a
     * marker back to data.
     */
    private Marker addMarkerToMap(LatLng latLng, ViewNewSpot spot, int index) {
        MarkerOptions markerOption1 ;
        if(index==0) {
            markerOption1 = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromView((getMyView(spot.getName()))))
                    .perspective(true)
                    .draggable(true)
                    .period(50);
        }else{
            markerOption1 = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(latLng)
                    .perspective(true)
                    .draggable(true)
                    .period(50)
                    .icon(BitmapDescriptorFactory.fromBitmap(getMyBitmap(spot.getName())));
        }
        // aMap.addMarker both draws the pin and returns the handle kept in markerArrayList for
        // later icon changes and removal.
        Marker marker = aMap.addMarker(markerOption1);
        marker.setObject(spot);
        return marker;
    }
    /**
     * Inflates the marker label layout with no parent and sets the spot name;
     * BitmapDescriptorFactory.fromView turns the result into the highlighted icon.
     */
    protected View getMyView(String pm_val) {
        View view = this.getLayoutInflater().inflate(
                R.layout.map_icon_spot_layout, null);
        TextView tv_val = (TextView) view.findViewById(R.id.marker_tv_val);
        ImageView view1 = (ImageView) view.findViewById(R.id.imageView1);
        tv_val.setText(pm_val);
        return view;
    }
    /**
     * The argument is not used, so every plain marker uses the same red icon.
     */
    protected Bitmap getMyBitmap(String pm_val) {
        Bitmap bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_map_spotred).getBitmap();
        // createBitmap over the full width and height returns a bitmap with the same pixels as the
        // drawable's.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight());
        return bitmap;
    }
    /**
     * Expects "longitude,latitude" and swaps the order for LatLng; e.g. "116.4,39.9" gives
     * LatLng(39.9, 116.4).
     */
    private LatLng stringToNaviLatLng(String geo) {
        if (!StringUtil.isEmpty(geo)) {
            String[] parts = geo.split(",");
            // Any count other than two parts returns null; a part that is not a number throws
            // NumberFormatException to the caller.
            if (parts != null && parts.length == 2) {
                Double longti = Double.parseDouble(parts[0]);
                Double lati = Double.parseDouble(parts[1]);
                return new LatLng(lati, longti);
            }
        }
        return null;
    }

    /**
     * 计算将多个点之间连成路线，
     *
     * @param driveMode
     */
    private void calculateDriverRoute(int driveMode,NaviLatLng mDestination,
                                      List<NaviLatLng> wayPoints) {
        // The dialog shown here is dismissed in both onCalculateRouteSuccess and
        // onCalculateRouteFailure.
        mProgressDialog.show();
        ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
        ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
        // The start point is the application's last known location, so that location must be
        // available before a route is requested.
        mStartPoints.add(new NaviLatLng(iDriveApplication.app()
                .getLocation().getLatitude(), iDriveApplication.app()
                .getLocation().getLongitude()));
        mEndPoints.add(mDestination);
        AMapNavi.getInstance(this).calculateDriveRoute(mStartPoints,
                mEndPoints, wayPoints, driveMode);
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

    /**
     * Runs after a successful calculateDriveRoute; a null path only dismisses the dialog and draws
     * nothing.
     */
    @Override
    public void onCalculateRouteSuccess() {
        mProgressDialog.dismiss();
        AMapNaviPath naviPath = AMapNavi.getInstance(this).getNaviPath();
        if (naviPath == null) {
            return;
        }
        // 显示路线
        mRouteOverLay.setRouteInfo(naviPath);
        mRouteOverLay.addToMap();
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        mProgressDialog.dismiss();
        // Failure code 2 gets a network-timeout message; every other code gets a generic "route
        // planning failed, please retry" message.
        if (i == 2) {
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
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    /**
     * Pager adapter that inflates a new card for every page it builds, with no view reuse; the
     * card widgets are stored in the activity fields, so those fields always point to the last
     * page built.
     */
    private PagerAdapter mAdapter2 = new PagerAdapter() {
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {


            View convertView=View.inflate(mContext,R.layout.viewspot_item_layout,null);
            tv_Title = (TextView)convertView.findViewById(R.id.viewspot_item_title);
            tvImage = (ImageView)convertView.findViewById(R.id.spot_item_image);
            ll = (RelativeLayout)convertView.findViewById(R.id.viewspot_item);
            tv_Ttime = (TextView)convertView.findViewById(R.id.spot_tour_time);
            start1 = (ImageView)convertView.findViewById(R.id.heat_start1);
            start2 = (ImageView)convertView.findViewById(R.id.heat_start2);
            start3 = (ImageView)convertView.findViewById(R.id.heat_start3);
            start4 = (ImageView)convertView.findViewById(R.id.heat_start4);
            start5 = (ImageView)convertView.findViewById(R.id.heat_start5);
            // getCount keeps position below data.size(), so this guard only skips null entries.
            if(data!=null&&data.get(position)!=null) {

                // One-shot override: e.g. with FLAG true and POSITION 3, the first page built
                // shows data[3] whatever its position, and later pages show their own spot.
                if (FLAG) {
                final  ViewNewSpot spot= data.get(POSITION);
                    // Heat 0 to 5 fills that many of the five stars from the left; values outside
                    // that range leave the layout's default images.
                    switch (spot.getHeat()){
                        case 0:
                            start1.setImageResource(R.drawable.des_item_heat_ostart);
                            start2.setImageResource(R.drawable.des_item_heat_ostart);
                            start3.setImageResource(R.drawable.des_item_heat_ostart);
                            start4.setImageResource(R.drawable.des_item_heat_ostart);
                            start5.setImageResource(R.drawable.des_item_heat_ostart);
                            break;
                        case 1:
                            start1.setImageResource(R.drawable.des_item_heat_start);
                            start2.setImageResource(R.drawable.des_item_heat_ostart);
                            start3.setImageResource(R.drawable.des_item_heat_ostart);
                            start4.setImageResource(R.drawable.des_item_heat_ostart);
                            start5.setImageResource(R.drawable.des_item_heat_ostart);
                            break;
                        case 2:
                            start1.setImageResource(R.drawable.des_item_heat_start);
                            start2.setImageResource(R.drawable.des_item_heat_start);
                            start3.setImageResource(R.drawable.des_item_heat_ostart);
                            start4.setImageResource(R.drawable.des_item_heat_ostart);
                            start5.setImageResource(R.drawable.des_item_heat_ostart);
                            break;
                        case 3:
                            start1.setImageResource(R.drawable.des_item_heat_start);
                            start2.setImageResource(R.drawable.des_item_heat_start);
                            start3.setImageResource(R.drawable.des_item_heat_start);
                            start4.setImageResource(R.drawable.des_item_heat_ostart);
                            start5.setImageResource(R.drawable.des_item_heat_ostart);
                            break;
                        case 4:
                            start1.setImageResource(R.drawable.des_item_heat_start);
                            start2.setImageResource(R.drawable.des_item_heat_start);
                            start3.setImageResource(R.drawable.des_item_heat_start);
                            start4.setImageResource(R.drawable.des_item_heat_start);
                            start5.setImageResource(R.drawable.des_item_heat_ostart);
                            break;
                        case 5:
                            start1.setImageResource(R.drawable.des_item_heat_start);
                            start2.setImageResource(R.drawable.des_item_heat_start);
                            start3.setImageResource(R.drawable.des_item_heat_start);
                            start4.setImageResource(R.drawable.des_item_heat_start);
                            start5.setImageResource(R.drawable.des_item_heat_start);
                            break;
                    }
                      tv_Title.setText(spot.getName());
                      // Visit time is shown followed by the hours unit.
                      tv_Ttime.setText(spot.getVisitTime() + "小时");
                      ImageLoader.getInstance().displayImage(spot.getImageUrl(),
                              tvImage, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                      // Tapping the card opens the bottom popup for the spot shown on it, which
                      // under FLAG is data[POSITION].
                      ll.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {

                              showPopwindow(spot);
                          }
                      });
                    FLAG = false;
                }
            else {
                 final ViewNewSpot spot= data.get(position);
                    switch (spot.getHeat()){
                        case 0:
                            start1.setImageResource(R.drawable.des_item_heat_ostart);
                            start2.setImageResource(R.drawable.des_item_heat_ostart);
                            start3.setImageResource(R.drawable.des_item_heat_ostart);
                            start4.setImageResource(R.drawable.des_item_heat_ostart);
                            start5.setImageResource(R.drawable.des_item_heat_ostart);
                            break;
                        case 1:
                            start1.setImageResource(R.drawable.des_item_heat_start);
                            start2.setImageResource(R.drawable.des_item_heat_ostart);
                            start3.setImageResource(R.drawable.des_item_heat_ostart);
                            start4.setImageResource(R.drawable.des_item_heat_ostart);
                            start5.setImageResource(R.drawable.des_item_heat_ostart);
                            break;
                        case 2:
                            start1.setImageResource(R.drawable.des_item_heat_start);
                            start2.setImageResource(R.drawable.des_item_heat_start);
                            start3.setImageResource(R.drawable.des_item_heat_ostart);
                            start4.setImageResource(R.drawable.des_item_heat_ostart);
                            start5.setImageResource(R.drawable.des_item_heat_ostart);
                            break;
                        case 3:
                            start1.setImageResource(R.drawable.des_item_heat_start);
                            start2.setImageResource(R.drawable.des_item_heat_start);
                            start3.setImageResource(R.drawable.des_item_heat_start);
                            start4.setImageResource(R.drawable.des_item_heat_ostart);
                            start5.setImageResource(R.drawable.des_item_heat_ostart);
                            break;
                        case 4:
                            start1.setImageResource(R.drawable.des_item_heat_start);
                            start2.setImageResource(R.drawable.des_item_heat_start);
                            start3.setImageResource(R.drawable.des_item_heat_start);
                            start4.setImageResource(R.drawable.des_item_heat_start);
                            start5.setImageResource(R.drawable.des_item_heat_ostart);
                            break;
                        case 5:
                            start1.setImageResource(R.drawable.des_item_heat_start);
                            start2.setImageResource(R.drawable.des_item_heat_start);
                            start3.setImageResource(R.drawable.des_item_heat_start);
                            start4.setImageResource(R.drawable.des_item_heat_start);
                            start5.setImageResource(R.drawable.des_item_heat_start);
                            break;
                    }
                        tv_Title.setText(spot.getName());
                        tv_Ttime.setText(spot.getVisitTime() + "小时");
                        ImageLoader.getInstance().displayImage(spot.getImageUrl(),
                                tvImage, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));

                        ll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                    showPopwindow(spot);
                            }
                        });
                }
            }
            // The inflated view is both added to the container and returned as the page key, which
            // isViewFromObject then compares by identity.
            container.addView(convertView);
            return convertView;
        }
        @Override
        public int getCount() {
            return data !=null ? data.size() : 0;

        }

        /**
         * 移除一个默认的页面
         * 参数就是代表哪个页面需要被移除
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are discarded rather than cached, and instantiateItem inflates them again when
            // needed.
            container.removeView((View) object);

        }

        /**
         * ViewPager 如何去判定新的view和缓存的view有关联
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and rebuild every page on
            // notifyDataSetChanged, so cards follow data after each reload.
            return POSITION_NONE;
        }
    };

    /**
     * Adapter for the horizontal list; each row shows the same card as the pager and a tap opens
     * ViewSpotDetailActivity with the spot id under EXTRA_LID.
     */
    class XAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<ViewNewSpot> ViewSpotsDataList = new ArrayList<ViewNewSpot>();
        private Context mContext;
        private int type = 1;

        public XAdapter(Context context) {
            mContext = context;
        }

        /**
         * Keeps the given list itself rather than a copy, so later changes to that list show in
         * the adapter.
         */
        public XAdapter(ArrayList<ViewNewSpot> viewSpotsDataList, Context ctx,int a) {
            ViewSpotsDataList = viewSpotsDataList;
            mContext = ctx;
            type = 0;
            Log.e(TAG, "XAdapter: 00000" );
        }

        public void clearDatas() {
            ViewSpotsDataList.clear();
        }

        /**
         * Appends to the current list instead of replacing it; call clearDatas first to swap in a
         * new set.
         */
        public void setViewSpotsDataList(
                ArrayList<ViewNewSpot> viewSpotsDataList) {
            this.ViewSpotsDataList.addAll(viewSpotsDataList);
        }
        public ArrayList<ViewNewSpot> getViewSpotsDataList(){
            return ViewSpotsDataList;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Both branches depend on the cast to spotHolder, which holds because
            // onCreateViewHolder only creates that type.
            if(ViewSpotsDataList.size()!=0){
                final   ViewNewSpot ViewSpots = ViewSpotsDataList.get(position);
              // Same star mapping as the pager cards: heat n lights the first n of the five stars.
              switch ( ViewSpots.getHeat()){
                  case 0:
                      ((spotHolder)holder).start1.setImageResource(R.drawable.des_item_heat_ostart);
                      ((spotHolder)holder).start2.setImageResource(R.drawable.des_item_heat_ostart);
                      ((spotHolder)holder).start3.setImageResource(R.drawable.des_item_heat_ostart);
                      ((spotHolder)holder).start4.setImageResource(R.drawable.des_item_heat_ostart);
                      ((spotHolder)holder).start5.setImageResource(R.drawable.des_item_heat_ostart);
                      break;
                  case 1:
                      ((spotHolder)holder).start1.setImageResource(R.drawable.des_item_heat_start);
                      ((spotHolder)holder).start2.setImageResource(R.drawable.des_item_heat_ostart);
                      ((spotHolder)holder).start3.setImageResource(R.drawable.des_item_heat_ostart);
                      ((spotHolder)holder).start4.setImageResource(R.drawable.des_item_heat_ostart);
                      ((spotHolder)holder).start5.setImageResource(R.drawable.des_item_heat_ostart);
                      break;
                  case 2:
                      ((spotHolder)holder).start1.setImageResource(R.drawable.des_item_heat_start);
                      ((spotHolder)holder).start2.setImageResource(R.drawable.des_item_heat_start);
                      ((spotHolder)holder).start3.setImageResource(R.drawable.des_item_heat_ostart);
                      ((spotHolder)holder).start4.setImageResource(R.drawable.des_item_heat_ostart);
                      ((spotHolder)holder).start5.setImageResource(R.drawable.des_item_heat_ostart);
                      break;
                  case 3:
                      ((spotHolder)holder).start1.setImageResource(R.drawable.des_item_heat_start);
                      ((spotHolder)holder).start2.setImageResource(R.drawable.des_item_heat_start);
                      ((spotHolder)holder).start3.setImageResource(R.drawable.des_item_heat_start);
                      ((spotHolder)holder).start4.setImageResource(R.drawable.des_item_heat_ostart);
                      ((spotHolder)holder).start5.setImageResource(R.drawable.des_item_heat_ostart);
                      break;
                  case 4:
                      ((spotHolder)holder).start1.setImageResource(R.drawable.des_item_heat_start);
                      ((spotHolder)holder).start2.setImageResource(R.drawable.des_item_heat_start);
                      ((spotHolder)holder).start3.setImageResource(R.drawable.des_item_heat_start);
                      ((spotHolder)holder).start4.setImageResource(R.drawable.des_item_heat_start);
                      ((spotHolder)holder).start5.setImageResource(R.drawable.des_item_heat_ostart);
                      break;
                  case 5:
                      ((spotHolder)holder).start1.setImageResource(R.drawable.des_item_heat_start);
                      ((spotHolder)holder).start2.setImageResource(R.drawable.des_item_heat_start);
                      ((spotHolder)holder).start3.setImageResource(R.drawable.des_item_heat_start);
                      ((spotHolder)holder).start4.setImageResource(R.drawable.des_item_heat_start);
                      ((spotHolder)holder).start5.setImageResource(R.drawable.des_item_heat_start);
                      break;
              }

                ((spotHolder) holder).tv_Title.setText(ViewSpots.getName());
                ((spotHolder) holder).tv_Ttime.setText(ViewSpots.getVisitTime() + "小时");


                ImageLoader.getInstance().displayImage(ViewSpots.getImageUrl(),
                        ((spotHolder) holder).tvImage, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                    ((spotHolder) holder).ll.
                            setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext,
                                            ViewSpotDetailActivity.class);
                                    // Here the id is passed in its own type, whereas the popup
                                    // passes it to AroundSpotDetailActivity as a string.
                                    intent.putExtra(
                                            LinesDetailImageTextActivity.EXTRA_LID,
                                            ViewSpots.getId());
                                    mContext.startActivity(intent);
                                }
                            });

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for correct layout params but not attached, since
            // RecyclerView adds the view itself.
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.viewspot_item_layout,parent,false);
            spotHolder viewHolder=new spotHolder(view);
            Log.e(TAG, "onCreateViewHolder: 0" );
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return ViewSpotsDataList.size();
        }
    }
    /**
     * Caches the card's views so onBindViewHolder needs no findViewById calls on rebind.
     */
    private class spotHolder extends RecyclerView.ViewHolder {
        public TextView tv_Title;
        public  ImageView tvImage;
        private RelativeLayout ll;
        public TextView tv_Ttime;
        public ImageView start1;
        public ImageView start2;
        public ImageView start3;
        public ImageView start4;
        public ImageView start5;
        public TextView city;
        public spotHolder(View convertView) {
            super(convertView);
            tv_Title = (TextView)convertView.findViewById(R.id.viewspot_item_title);
            tvImage = (ImageView)convertView.findViewById(R.id.spot_item_image);
            ll = (RelativeLayout)convertView.findViewById(R.id.viewspot_item);
            tv_Ttime=(TextView)convertView.findViewById(R.id.spot_tour_time);
            start1 = (ImageView)convertView.findViewById(R.id.heat_start1);
            start2 = (ImageView)convertView.findViewById(R.id.heat_start2);
            start3 = (ImageView)convertView.findViewById(R.id.heat_start3);
            start4 = (ImageView)convertView.findViewById(R.id.heat_start4);
            start5 = (ImageView)convertView.findViewById(R.id.heat_start5);
            city = (TextView)convertView.findViewById(R.id.city);

        }
    }
    /**
     * Each call builds a new full-width popup anchored to the bottom of the pager's window; its
     * "look at" button opens AroundSpotDetailActivity for the given spot.
     */
    private void showPopwindow(final ViewNewSpot spot){

        View view = ((LayoutInflater)(getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.around_map_popwind_layout, null);
        PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focus together with a background drawable lets the popup close on outside touches and
        // the back key.
        popWindow.setFocusable(true);
        // Black with alpha 0xb0, a mostly opaque dark backdrop behind the popup content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popWindow.setBackgroundDrawable(dw);

        popWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popWindow.showAtLocation((View) findViewById(R.id.upload_map_pager), Gravity.BOTTOM, 0, 0);

        TextView first = (TextView) view.findViewById(R.id.addto);
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        TextView second = (TextView)view.findViewById(R.id.lookat);
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, AroundSpotDetailActivity.class);
                // The id goes as a string, alongside visit time and heat, so the detail screen can
                // show them without another lookup.
                intent.putExtra(LinesDetailImageTextActivity.EXTRA_LID, ""+spot.getId());
                intent.putExtra(AroundSpotDetailActivity.TIME, spot.getVisitTime());
                intent.putExtra(AroundSpotDetailActivity.HEAT,spot.getHeat());
                mContext.startActivity(intent);
            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
            }
        });
    }

    /**
     * Grid adapter whose cell 0 is the fixed "all" tab and whose cell i > 0 shows trip i-1; the
     * tab's TextView tag holds the trip id that becomes tripid on click.
     */
    class TabAdapter extends BaseAdapter {
        private ArrayList<Trip> spotDataList = new ArrayList<Trip>();
        /**
         * Gains an entry on every getView call, including rebinds of the same view, so it can hold
         * one TextView more than once; the click handler just recolors every entry.
         */
        private ArrayList<TextView>  textViews=new ArrayList<TextView>();
        /**
         * Keeps a reference to the caller's list; a null list would make getCount fail.
         */
        public void setTabAdapterData(ArrayList<Trip> lookspotDataList) {
            spotDataList=null;
            spotDataList = lookspotDataList;
        }
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                  }
        };
        @Override
        public int getCount() {
            // The +1 is the "all" tab, which is why trip rows read index i-1.
            return spotDataList.size() + 1;
        }
        @Override
        public Object getItem(int i) {
            return spotDataList.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // Standard holder reuse: a row view is inflated only when the grid supplies none to
            // recycle.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.lookspotitem, viewGroup, false);
                holder = new ViewHolder();
                holder.text = (TextView) view.findViewById(R.id.lookspot_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The "all" tab has an empty tag, so tapping it sets tripid to "" and reloads the
            // request with an empty trip filter.
            if(i==0){
                holder.text.setText("全部");
                holder.text.setTag("");
                holder.text.setTextColor(getResources().getColor(
                        R.color.idrive_blue));
                textViews.add(holder.text);
            }
            else if(i == currentTagItem && currentTagItem != 0){
                // The selected trip tab stays blue on rebind, and the first recorded TextView,
                // normally the "all" tab from the first bind, is turned black.
                holder.text.setText(spotDataList.get(i-1).getTripname());
                holder.text.setTag(Integer.valueOf(spotDataList.get(i-1).getTripid()));
                holder.text.setTextColor(getResources().getColor(
                        R.color.idrive_blue));
                textViews.add(holder.text);
                // Assumes cell 0 has already been bound, so that textViews is not empty when a
                // non-zero selection is drawn.
                textViews.get(0).setTextColor(getResources().getColor(
                        R.color.black));
            }
            else{
                // Unselected trip tabs show the trip name in black and carry the trip id as an
                // Integer tag.
                holder.text.setText(spotDataList.get(i - 1).getTripname());
                holder.text.setTag(Integer.valueOf(spotDataList.get(i-1).getTripid()));
                holder.text.setTextColor(getResources().getColor(
                        R.color.black));
                Log.e(TAG, "getView: text  " + holder.text.getText().toString());
                textViews.add(holder.text);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Highlights the tapped tab and blackens every recorded tab whose tag text
                    // differs; tags are compared as strings, so "" stands for the "all" tab and
                    // e.g. "7" for trip 7.
                    holder.text.setTextColor(getResources().getColor(R.color.idrive_blue));
                    for(int j=0;j<textViews.size();j++) {
                        if(!textViews.get(j).getTag().toString().equals(holder.text.getTag().toString())){
                            textViews.get(j).setTextColor(getResources().getColor(R.color.black));
                        }

                    }
                    // Remembering the selection lets later getView calls redraw it in blue.
                    currentTagItem = i;
                    // E.g. a tab tagged 7 sets tripid to "7", so the next request carries
                    // tripid=7.
                    tripid = holder.text.getTag().toString();
                    // Reloads with the new filter, which clears the markers at once and replaces
                    // data when the response arrives.
                    loadDatas();
                }
            });
            return view;
        }

           class ViewHolder {
                    TextView text;
             }
    }

}
