/*
 * Shows a map for a trip between two cities and lets the user collect spots, hotels and photo
 * points along the way into a custom itinerary. On creation it geocodes both city names, asks for
 * a driving route whose polyline is drawn on the map, and downloads three typed data sets filtered
 * by the distance chosen in the header. Each download is grouped by focus city, then updateView,
 * on a worker thread, keeps the items that lie inside the visible map rectangle and match the
 * chosen type filters, and posts point lists to the main-thread handler, which turns them into
 * markers. Camera moves trigger a debounced refresh, and marker taps fill a bottom card whose add
 * button appends to addSpots and spotStrs. The selections go to the preview and search screens and
 * come back through onActivityResult, while the right filter panel edits temporary copies of the
 * tip lists that replace the live ones only when its OK button is pressed.
 */
package com.pelbenix.izijia.mainfunction.DestinationMade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.pelbenix.izijia.activity.InfoDetailActivity;
import com.pelbenix.izijia.activity.LinesDetailImageTextActivity;
import com.pelbenix.izijia.activity.ViewSpotDetailActivity;
import com.pelbenix.izijia.activity.WebViewActivity;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.entity.MapLookSpotEntity;
import com.pelbenix.izijia.fragment.HomeFragment;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.mainfunction.TimeMade.InfoSceDetailActivity;
import com.pelbenix.izijia.mainfunction.adapter.DesHotelTypeAdapter;
import com.pelbenix.izijia.mainfunction.adapter.DesPlayTypeAdapter;
import com.pelbenix.izijia.mainfunction.adapter.DesSearchTopAdapter;
import com.pelbenix.izijia.mainfunction.bean.CityGeoRoot;
import com.pelbenix.izijia.mainfunction.bean.DesMadeSearchBean;
import com.pelbenix.izijia.mainfunction.bean.DesSearchHotelBean;
import com.pelbenix.izijia.mainfunction.bean.DesSearchPhotoBean;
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The layout comes from the ContentView annotation and the views are bound by
 * ViewInjectUtils.inject in onCreate, so every ViewInject field below is null until that call has
 * run.
 */
@ContentView(R.layout.activity_des_made_search_layout)
public class DesMadeSearchActivity extends TRSFragmentActivity implements View.OnClickListener, AMapNaviListener, AMap.OnMarkerClickListener, AMap.OnCameraChangeListener, RouteSearch.OnRouteSearchListener, DesHotelTypeAdapter.OnHotelTypeSelectListener, DesPlayTypeAdapter.OnSpotTypeSelectListener, DesSearchTopAdapter.OnClickSearchEmsListener {
    private String TAG = "DesMadeSearchActivity";

    @ViewInject(R.id.back_icon)
    private TextView back;

    @ViewInject(R.id.go_map)
    private MapView mapView;
    @ViewInject(R.id.map_framelayout)
    private FrameLayout frameLayout;
    @ViewInject(R.id.loading_view)
    private RelativeLayout loadView;
    @ViewInject(R.id.search_forsy)
    private RelativeLayout searchLayout;
    @ViewInject(R.id.search_txt)
    private EditText search_txt;
    @ViewInject(R.id.right_container_layout)
    private LinearLayout rightLayout;
    @ViewInject(R.id.text_right_ok_id)
    private TextView rightOk;
    @ViewInject(R.id.right_layout_hotel_recycle)
    private RecyclerView rightHotelRecycle;
    private DesHotelTypeAdapter desHotelTypeAdapter;
    @ViewInject(R.id.right_layout_play_recycle)
    private RecyclerView rightPlayRecycle;
    private DesPlayTypeAdapter desPlayTypeAdapter;

    @ViewInject(R.id.top_pop)
    private LinearLayout topPop;
    @ViewInject(R.id.des_made_search_top_recycle)
    private RecyclerView topRecycleView;
    private DesSearchTopAdapter desSearchTopAdapter;

    @ViewInject(R.id.edit_spot_text_id)
    private TextView editSpot;
    @ViewInject(R.id.had_choose_spot_number_text_id)
    private TextView hadChooseSpotText;

    //距离选择
    @ViewInject(R.id.select_distance_layout_id)
    private LinearLayout selectDistance;
    @ViewInject(R.id.other_distance_layout)
    private LinearLayout otherDistance;
    @ViewInject(R.id.first_distance_text_id)
    private TextView firstDistanceText;
    @ViewInject(R.id.second_distance_text_id)
    private TextView secondDistanceText;
    @ViewInject(R.id.third_distance_text_id)
    private TextView thirdDistanceText;
    /**
     * Scratch value used while swapping the text and then the tag between the first distance label
     * and the second or third one.
     */
    private String temp;

    @ViewInject(R.id.view_boom_add)
    private LinearLayout view_boom_add;
    @ViewInject(R.id.boom_title_tv)
    private TextView boom_title_tv;
    @ViewInject(R.id.boom_address_tv)
    private TextView boom_address_tv;
    @ViewInject(R.id.photo_view)
    private ImageView photo_view;
    @ViewInject(R.id.boom_city_tv)
    private TextView boom_city_tv;
    @ViewInject(R.id.boom_spot_add)
    private ImageView boom_spot_add;

    /**
     * Tapping this image opens the right filter panel, unless the top search panel is showing.
     */
    @ViewInject(R.id.image_list_id)
    private ImageView contentLayout;

    /**
     * Gate for camera-driven refreshes: onCameraChangeFinish schedules one only while this is
     * true. A marker tap clears it for 15 s and each refresh clears it for 25 s, and handler
     * message 131411 sets it back.
     */
    private boolean ifCame = true;

    private AMap aMap;
    //起点终点城市
    private String startCity = "北京", endCity = "成都";
    /**
     * Type codes sent to the server. onCreate fills them as 1, 3, 2, and loadData parses 1 as
     * spots, 2 as hotels and 3 as photos.
     */
    private ArrayList<String> types = new ArrayList<>();
    private ArrayList<DesMadeSearchBean> desMadeSearchBeans = new ArrayList<>();
    private ArrayList<DesSearchHotelBean.Data> desSearchHotelBeans = new ArrayList<>();
    private ArrayList<DesSearchPhotoBean.Data> desSearchPhotoBeans = new ArrayList<>();

    /**
     * Downloaded items grouped by focus city. On each download every name in the matching city
     * list gets an entry, which is an empty list when the latest response has nothing for it, so
     * updateView can look up any city taken from the current data without a null check.
     */
    private HashMap<String, ArrayList<DesMadeSearchBean.Data>> hashBeans = new HashMap<>();
    private HashMap<String, ArrayList<DesSearchHotelBean.Data>> hashHotelBeans = new HashMap<>();
    private HashMap<String, ArrayList<DesSearchPhotoBean.Data>> hashPhotolBeans = new HashMap<>();
    /**
     * Markers on the map for each kind: markerArrayList for spots, markerArrayList2 for photos,
     * markerArrayList3 for hotels. Each add pass removes its own list before storing the new one.
     */
    private ArrayList<Marker> markerArrayList = new ArrayList<>();
    private ArrayList<Marker> markerArrayList2 = new ArrayList<>();
    private ArrayList<Marker> markerArrayList3 = new ArrayList<>();
    ArrayList<LatLng> latLngs1 = new ArrayList<>();
    ArrayList<LatLng> latLngs2 = new ArrayList<>();
    ArrayList<LatLng> latLngs3 = new ArrayList<>();
    /**
     * Items chosen by updateView for display. The handler builds markers from them, and
     * onMarkerClick matches a tapped marker against them by title.
     */
    private ArrayList<DesMadeSearchBean.Data> markerSearchBeans = new ArrayList<>();
    private ArrayList<DesSearchHotelBean.Data> markerHotelBeans = new ArrayList<>();
    private ArrayList<DesSearchPhotoBean.Data> markerPhotoBeans = new ArrayList<>();
    /**
     * Spots the user has chosen, in the order they were added; spotStrs holds their titles and is
     * the duplicate check used by the add buttons.
     */
    private ArrayList<DesMadeSearchBean.Data> addSpots = new ArrayList<>();
    /**
     * Distinct focus-city names seen in spot, hotel and photo downloads. Nothing in this class
     * clears these lists, so they keep growing across distance reloads.
     */
    private ArrayList<String> cities = new ArrayList<>();
    private ArrayList<String> provices = new ArrayList<>();
    private ArrayList<String> photoCities = new ArrayList<>();

    private int currentPosition = 0;

    /**
     * Route points flattened from the first driving path. They are filled on a worker thread and
     * drawn by the MsgNum message, and they are drawn again after each aMap.clear, which also
     * removes the polyline.
     */
    ArrayList<LatLng> latlngforline = new ArrayList<>();

    private int StartDesNum = 2;
    private ArrayList<String> StartDescityList = new ArrayList<>();
    /**
     * Geocoded start at index 0 and end at index 1; sendPointToGD reads exactly those two
     * positions.
     */
    List<LatLonPoint> StartDescityPointList = new ArrayList<>();

    /**
     * Comes from the intent. updateView includes photo markers only when this is true; the right
     * panel edits isTempPhoto and copies it back here on OK.
     */
    private boolean isShowPhoto = false;
    /**
     * spotTips is matched exactly against a spot's TIPS, while hotelTips entries are matched as
     * substrings of a hotel's TIPS. The temp lists are the panel's working copies.
     */
    private ArrayList<String> spotTips = new ArrayList<>();
    private ArrayList<String> hotelTips = new ArrayList<>();
    private ArrayList<String> tempSpotTips = new ArrayList<>();
    private ArrayList<String> tempHotelTips = new ArrayList<>();
    @ViewInject(R.id.no_limit_id)
    private LinearLayout noLimitLayout;
    @ViewInject(R.id.no_limit_icon_id)
    private ImageView noLimitImage;
    @ViewInject(R.id.yan_tu_fen_jin_layout)
    private LinearLayout yantuLayout;
    @ViewInject(R.id.yan_tu_fen_jin_icon)
    private ImageView yantuImage;
    private boolean isTempPhoto = false;

    private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
    private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
    /**
     * Set by the OK button just before dismissRightLayout, so that only that path commits the
     * temporary filter choices.
     */
    private boolean isClickComplete = false;
    /**
     * Titles of the chosen spots, used to refuse duplicates and passed to the search screen so it
     * knows what is already picked.
     */
    private ArrayList<String> spotStrs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewInjectUtils.inject(this);
        ActivityUtil.allActivity.add(this);
        activity = this;
        // lookspot has to be read before init, which hands its data list to the play-type adapter.
        lookspot = (MapLookSpotEntity) getIntent().getSerializableExtra("lookspot");
        spotTips = getIntent().getStringArrayListExtra("spotTips");
        hotelTips = getIntent().getStringArrayListExtra("hotelTips");
        isShowPhoto = getIntent().getBooleanExtra("showPhoto", false);
        init(savedInstanceState);

        // The city extras are read after init. StartDescityList then feeds the top adapter, the
        // geocode URL and the search intents, with index 0 as the start and index 1 as the end.
        startCity = getIntent().getStringExtra("startCity");
        endCity = getIntent().getStringExtra("endCity");
        StartDescityList.add(startCity);
        StartDescityList.add(endCity);
        desSearchTopAdapter.setStartDescityList(StartDescityList);
        desSearchTopAdapter.setOnClickSearchEmsListener(this);
        // initListener also gives the first distance label its starting tag of 5000, which getUrl
        // reads, so it must run before the first loadData.
        initListener();
        //加载数据
        types.add("1");
        types.add("3");
        types.add("2");
        loadView.setVisibility(View.VISIBLE);

        loadCityGeo(startCity, endCity);
        loadData(types.get(0));
        loadData(types.get(1));
        loadData(types.get(2));
    }

    private void initListener() {
        editSpot.setOnClickListener(this);
        selectDistance.setOnClickListener(this);
        otherDistance.setOnClickListener(this);
        firstDistanceText.setOnClickListener(this);
        firstDistanceText.setTag("5000");
        secondDistanceText.setOnClickListener(this);
        thirdDistanceText.setOnClickListener(this);
        back.setOnClickListener(this);
        rightOk.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        search_txt.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        noLimitLayout.setOnClickListener(this);
        yantuLayout.setOnClickListener(this);
    }

    /**
     * Sets up the map, the three adapters, the search key handler and the route search.
     * mapView.onCreate must receive the saved state before getMap is used.
     */
    private void init(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);

        desSearchTopAdapter = new DesSearchTopAdapter(this);
        // The top search panel lays its entries out in four columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        topRecycleView.setLayoutManager(gridLayoutManager);
        topRecycleView.setAdapter(desSearchTopAdapter);

        desHotelTypeAdapter = new DesHotelTypeAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rightHotelRecycle.setLayoutManager(linearLayoutManager);
        rightHotelRecycle.setAdapter(desHotelTypeAdapter);
        desHotelTypeAdapter.setOnSpotTypeSelectListener(this);

        desPlayTypeAdapter = new DesPlayTypeAdapter(this);
        desPlayTypeAdapter.setOnSpotTypeSelectListener(this);
        // The play-type adapter gets its types only when lookspot carries a data list; otherwise
        // it keeps whatever it starts with.
        if (lookspot.getDatas() != null) {
            desPlayTypeAdapter.setTypes(lookspot.getDatas());
        }
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 2);
        gridLayoutManager1.setOrientation(GridLayoutManager.VERTICAL);
        rightPlayRecycle.setLayoutManager(gridLayoutManager1);
        rightPlayRecycle.setAdapter(desPlayTypeAdapter);

        noLimitLayout.setOnClickListener(this);

        //搜索框回车时跳转搜索
        search_txt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter acts, so one press opens one search; returning
                // false lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (StringUtil.isEmpty(search_txt.getText().toString())) {
                        Toast.makeText(DesMadeSearchActivity.this, "请输入搜索内容", Toast.LENGTH_LONG).show();
                    } else {
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden through the window of the focused view before the
                        // search screen opens.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        Intent intent = new Intent(DesMadeSearchActivity.this, DesMadeSearch2Activity.class);
                        // The search screen gets both cities, the typed text and the chosen
                        // titles; request code 1 is read back in onActivityResult as a list of
                        // spots to add.
                        intent.putExtra("startCity", StartDescityList.get(0));
                        intent.putExtra("endCity", StartDescityList.get(1));
                        intent.putExtra("searchEms", search_txt.getText().toString());
                        L.m("spotStrs : " + spotStrs.size());
                        intent.putExtra("spotStrs", spotStrs);
                        startActivityForResult(intent, 1);
                    }
                }
                return false;
            }
        });

        // The map is set up once: custom info windows, no zoom or scale controls, and this
        // activity as the camera and marker listener.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(this));
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setScaleControlsEnabled(false);
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMarkerClickListener(this);
        }
        // Driving route results come back asynchronously to onDriveRouteSearched.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        // 获取一个导航实例,需要一个AMapNaviListener类型的参数
        AMapNavi.getInstance(this).setAMapNaviListener(this);

        LinearLayoutManager firstLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        // 获取一个导航实例,需要一个AMapNaviListener类型的参数
        AMapNavi.getInstance(this).setAMapNaviListener(this);
    }

    /**
     * Builds the view that becomes a spot marker's icon. The title is shown as text and the
     * position is kept as the text view's tag.
     */
    protected View getMyView(String pm_val, int postion) {

        View view = getLayoutInflater().inflate(R.layout.map_icon_spot_layout, null);
        TextView tv_val = (TextView) view.findViewById(R.id.marker_tv_val);
        ImageView icon = (ImageView) view.findViewById(R.id.imageView1);
        tv_val.setText(pm_val);
        tv_val.setTag(postion);

        return view;
    }

    /**
     * Start and end marker view: position 1 switches to the end icon, and any other value keeps
     * the layout's own image. The text argument is not shown.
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
     * Same layout as the spot marker but with the hotel icon in place of the default image.
     */
    protected View getMyView2(String pm_val, int postion) {

        View view = getLayoutInflater().inflate(R.layout.map_icon_spot_layout, null);
        TextView tv_val = (TextView) view.findViewById(R.id.marker_tv_val);
        ImageView icon = (ImageView) view.findViewById(R.id.imageView1);
        icon.setImageResource(R.drawable.icon_map_hotelyellow);
        tv_val.setText(pm_val);
        tv_val.setTag(postion);

        return view;
    }

    /**
     * Photo marker view: pm_val is an image URL loaded into the icon through ImageLoader with a
     * large default picture, and the label is hidden.
     */
    protected View getMyView3(String pm_val, int postion) {

        View view = getLayoutInflater().inflate(R.layout.map_icon_spot_layout, null);
        TextView tv_val = (TextView) view.findViewById(R.id.marker_tv_val);
        ImageView icon = (ImageView) view.findViewById(R.id.imageView1);
        ImageLoader.getInstance().displayImage(pm_val, icon, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        tv_val.setVisibility(View.GONE);
        tv_val.setText(pm_val);
        tv_val.setTag(postion);

        return view;
    }

    /**
     * Returns a copy of the red spot icon's bitmap; the argument does not affect the result.
     */
    protected Bitmap getMyBitmap(String pm_val) {
        Bitmap bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_spotred).getBitmap();
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }

    /**
     * Parses "longitude,latitude" text and swaps the order for LatLng, so "104.0,30.6" gives
     * LatLng(30.6, 104.0). Empty text, or text without exactly two comma parts, gives null; a part
     * that is not a number throws NumberFormatException.
     */
    private LatLng stringToNaviLatLng(String geo) {
        if (!StringUtil.isEmpty(geo)) {
            String[] parts = geo.split(",");
            if (parts != null && parts.length == 2) {
                Double longti = Double.parseDouble(parts[0]);
                Double lati = Double.parseDouble(parts[1]);
                return new LatLng(lati, longti);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Downloads one data type for the current cities and distance, rebuilds that type's list and
     * city grouping, then calls updateView. Any exception in parsing is caught and shown as the
     * failure toast with the loading view hidden.
     */
    private void loadData(final String type) {
        L.m("loadData type : " + type);
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        OkHttpManager.gets(getUrl(type), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                String json = response.toString();
                try {
                    // Parsing and grouping hold the activity's lock, which updateView also takes,
                    // so the shared lists are not rewritten while a refresh is reading them.
                    synchronized (DesMadeSearchActivity.this) {

                    // Type 1: spots. The whole response maps onto DesMadeSearchBean through Gson.
                    if (type.equals("1")) {
                        Gson gson = new Gson();
                        DesMadeSearchBean bean = gson.fromJson(json, DesMadeSearchBean.class);
                        // The list is cleared and refilled with a single bean, so it holds only
                        // the latest spot response.
                        desMadeSearchBeans.clear();
                        desMadeSearchBeans.add(bean);
                        L.m("desMadeSearchBeans : " + desMadeSearchBeans.size());
                        //添加筛选的地区
                        judgeCities();
                        // Groups the spots by focus city. For example, items with cities A, B, A
                        // give hashBeans A → two items and B → one, and any older city name in
                        // cities gets an empty list.
                        for (int i = 0; i < cities.size(); i++) {
                            ArrayList<DesMadeSearchBean.Data> beans = new ArrayList<DesMadeSearchBean.Data>();
                            for (int j = 0; j < desMadeSearchBeans.size(); j++) {
                                for (int k = 0; k < desMadeSearchBeans.get(j).getData().size(); k++) {
                                    if (desMadeSearchBeans.get(j).getData().get(k).getFocus_city().equals(cities.get(i))) {
                                        beans.add(desMadeSearchBeans.get(j).getData().get(k));
                                    }
                                }
                            }
                            hashBeans.put(cities.get(i), beans);
                        }

                    } else if (type.equals("2")) {
                        // Type 2: hotels, read field by field from the data array. A field missing
                        // from an object is simply not set on the bean.
                        JSONObject jsonObject2 = new JSONObject(json);
                        JSONArray jsonArray = jsonObject2.getJSONArray("data");
                        desSearchHotelBeans.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Data is an inner class, so a throwaway outer DesSearchHotelBean is
                            // created to instantiate it.
                            DesSearchHotelBean.Data data = new DesSearchHotelBean().new Data();
                            if (object.has("focus_city")) {
                                data.setFocus_city(object.getString("focus_city"));
                            }
                            if (object.has("cityname")) {
                                data.setCityname(object.getString("cityname"));
                            }
                            if (object.has("CHARACTERISTIC")) {
                                data.setCHARACTERISTIC(object.getString("CHARACTERISTIC"));
                            }
                            if (object.has("GEO")) {
                                data.setGEO(object.getString("GEO"));
                            }
                            if (object.has("TITILE")) {
                                data.setTITILE(object.getString("TITILE"));
                            }
                            if (object.has("TIPS")) {
                                data.setTIPS(object.getString("TIPS"));
                            }
                            if (object.has("FOCUS_NAME")) {
                                data.setFOCUS_NAME(object.getString("FOCUS_NAME"));
                            }
                            if (object.has("ID")) {
                                data.setID(object.getString("ID"));
                            }
                            if (object.has("IMAGE")) {
                                data.setIMAGE(object.getString("IMAGE"));
                            }
                            if (object.has("IconID")) {
                                data.setIconID(object.getString("IconID"));
                            }
                            if (object.has("ADDR")) {
                                data.setADDR(object.getString("ADDR"));
                            }
                            if (object.has("TYPE")) {
                                data.setTYPE(object.getString("TYPE"));
                            }
                            desSearchHotelBeans.add(data);
                        }
                        L.m("desSearchHotelBeans : " + desSearchHotelBeans.size());
                        //添加筛选的地区
                        judgeProvices();
                        // Groups the hotels by focus city into hashHotelBeans in the same way as
                        // the spots, with each name in provices getting a list.
                        for (int i = 0; i < provices.size(); i++) {
                            ArrayList<DesSearchHotelBean.Data> beans = new ArrayList<DesSearchHotelBean.Data>();
                            for (int k = 0; k < desSearchHotelBeans.size(); k++) {
                                if (desSearchHotelBeans.get(k).getFocus_city().equals(provices.get(i))) {
                                    beans.add(desSearchHotelBeans.get(k));
                                }
                            }
                            hashHotelBeans.put(provices.get(i), beans);
                        }

                    } else if (type.equals("3")) {
                        // Type 3: photos, parsed with Gson. A response without a data list makes
                        // addAll throw, which lands in the catch below.
                        Log.d(TAG, "onSuccess: s " + json);
                        Gson gson = new Gson();
                        DesSearchPhotoBean photoBean = gson.fromJson(json, DesSearchPhotoBean.class);
                        desSearchPhotoBeans.clear();
                        desSearchPhotoBeans.addAll(photoBean.getData());
                        L.m("desSearchPhotoBeans : " + desSearchPhotoBeans.size());
                        //添加筛选的地区
                        judgePhotoCities();
                        for (int i = 0; i < photoCities.size(); i++) {
                            ArrayList<DesSearchPhotoBean.Data> beans = new ArrayList<DesSearchPhotoBean.Data>();
                            for (int k = 0; k < desSearchPhotoBeans.size(); k++) {
                                if (desSearchPhotoBeans.get(k).getFocus_city().equals(photoCities.get(i))) {
                                    beans.add(desSearchPhotoBeans.get(k));
                                }
                            }
                            hashPhotolBeans.put(photoCities.get(i), beans);
                        }
                    }
                    }
                    // Runs after any successful parse outside the lock; updateView starts its own
                    // thread and takes the lock there, so each of the three responses causes a
                    // full refresh.
                    updateView();
                } catch (Exception e) {
                    e.printStackTrace();
                    findViewById(R.id.loading_view).setVisibility(View.GONE);
                    Toast.makeText(DesMadeSearchActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String msg) {
                findViewById(R.id.loading_view).setVisibility(View.GONE);
                Toast.makeText(DesMadeSearchActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        }, "");
    }

    /**
     * Recomputes which items to show for the current camera view on a worker thread, then the
     * three add methods post their points to the handler, which places the markers on the main
     * thread.
     */
    private void updateView() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (DesMadeSearchActivity.this) {
                    // Each list holds the focus cities having at least one item whose position
                    // falls inside the visible map rectangle from getAPoints.
                    ArrayList<String> city = showAreaCity();
                    ArrayList<String> province = showAreaProvince();

                    ArrayList<String> photoCity = showPhotoAreaCity();
                    markerSearchBeans.clear();
                    // Spots are spread over the visible cities, at most 20 in total: with fewer
                    // than 20 cities each gets up to 20 / n spots whose TIPS is in spotTips. For
                    // example, 3 cities give 6 each (up to 18), and 7 cities give 2 each (up to
                    // 14). With no visible city nothing is added, and with an empty spotTips no
                    // spot passes.
                    if (city.size() < 20) {
                        if (city.size() != 0) {
                            int num = 20 / city.size();
                            for (int i = 0; i < city.size(); i++) {
                                final ArrayList<DesMadeSearchBean.Data> datas = new ArrayList<>();
                                for (int jj = 0; jj < hashBeans.get(city.get(i)).size(); jj++) {
                                    if (spotTips.contains(hashBeans.get(city.get(i)).get(jj).getTIPS())) {
                                        datas.add(hashBeans.get(city.get(i)).get(jj));
                                    }
                                }
                                for (int j = 0; j < num; j++) {
                                    if (j < datas.size()) {
                                        markerSearchBeans.add(datas.get(j));
                                    }
                                }
                            }
                        }
                    } else {
                        // With 20 or more visible cities, only the first 20 are used and each
                        // contributes its first matching spot.
                        for (int i = 0; i < 20; i++) {
                            final ArrayList<DesMadeSearchBean.Data> datas = new ArrayList<>();
                            for (int jj = 0; jj < hashBeans.get(city.get(i)).size(); jj++) {
                                if (spotTips.contains(hashBeans.get(city.get(i)).get(jj).getTIPS())) {
                                    datas.add(hashBeans.get(city.get(i)).get(jj));
                                }
                            }
                            for (int j = 0; j < 1; j++) {
                                if (j < datas.size()) {
                                    markerSearchBeans.add(datas.get(j));
                                }
                            }
                        }
                    }
                    // Hotels are kept when their TIPS contains any hotelTips entry as a substring.
                    // The break adds each hotel once, at most five are kept per city, and an empty
                    // hotelTips keeps none.
                    markerHotelBeans.clear();
                    for (int i = 0; i < province.size(); i++) {
                        final ArrayList<DesSearchHotelBean.Data> datas = new ArrayList<>();
                        for (int jj = 0; jj < hashHotelBeans.get(province.get(i)).size(); jj++) {
                            for (int k = 0; k < hotelTips.size(); k++) {
                                if (hashHotelBeans.get(province.get(i)).get(jj).getTIPS().contains(hotelTips.get(k))) {
                                    datas.add(hashHotelBeans.get(province.get(i)).get(jj));
                                    break;
                                }
                            }
                        }
                        if (datas.size() > 5) {
                            for (int j = 0; j < 5; j++) {
                                markerHotelBeans.add(datas.get(j));
                            }
                        } else {
                            markerHotelBeans.addAll(datas);
                        }
                    }
                    markerPhotoBeans.clear();

                    // Photos are not filtered by type; when enabled, up to five are taken from
                    // each visible city.
                    if (isShowPhoto) {
                        for (int i = 0; i < photoCity.size(); i++) {
                            ArrayList<DesSearchPhotoBean.Data> datas = hashPhotolBeans.get(photoCity.get(i));
                            if (datas.size() > 5) {
                                for (int j = 0; j < 5; j++) {
                                    markerPhotoBeans.add(datas.get(j));
                                }
                            } else {
                                markerPhotoBeans.addAll(datas);
                            }
                        }
                    }
                    L.m("isShowPhoto : " + isShowPhoto + "    markerPhotoBeans : " + markerPhotoBeans.size());
                    // Each call sends its own message, so spots, photos and hotels reach the map
                    // as three separate updates.
                    addMarkers();
                    addPhotoMarkers();
                    addHotelMarkers();
                }
            }
        }.start();

    }

    /**
     * Builds the typed data request from the user's auth token, both city names, page 1, the type
     * code and the distance, where the distance is the tag of the first distance label.
     */
    private String getUrl(String type) {
        UserVo userVo = Util.getUserInfo();
        return "https://member.travel-app.example/index.php?s=/route/interface/dataSourceForRouteByType" +
                "&token=" + Utility.getUTF8XMLString(userVo.getAuth()) +
                "&start=" + startCity + "&end=" + endCity + "&page=1" + "&type=" + type + "&distance=" + firstDistanceText.getTag().toString();
    }

    /**
     * Turns the chosen spots into points for message 777. The inner loop walks the whole list for
     * every non-null entry, so with three spots latLngs holds the same three points three times
     * over, and addMarkersToMap uses only as many points as there are spots.
     */
    private void addMarkers() {
        ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
        Log.e(TAG, "addMarkers: markerBeans size " + markerSearchBeans.size());
        for (int j = 0; j < markerSearchBeans.size(); j++) {
            if (markerSearchBeans.get(j) != null) {
                for (int i = 0; i < markerSearchBeans.size(); i++) {
                    DesMadeSearchBean.Data spot = markerSearchBeans.get(i);
                    if (!StringUtil.isEmpty(spot.getGEO())) {
                        LatLng latLng = stringToNaviLatLng(spot.getGEO());
                        if (latLng != null) {
                            latLngs.add(latLng);
                        }
                    }
                }

            }
        }
        // The points travel in a Bundle because LatLng is Parcelable; the handler reads them back
        // under the same "Trackinglist" key.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Trackinglist", latLngs);
        message.setData(bundle);
        message.what = 777;
        handler.sendMessage(message);
    }

    /**
     * One point per hotel with a parsable GEO, posted as message 999.
     */
    private void addHotelMarkers() {
        ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
        for (int j = 0; j < markerHotelBeans.size(); j++) {
            if (markerHotelBeans.get(j) != null) {
                DesSearchHotelBean.Data spot = markerHotelBeans.get(j);
                if (!StringUtil.isEmpty(spot.getGEO())) {
                    LatLng latLng = stringToNaviLatLng(spot.getGEO());
                    if (latLng != null) {
                        latLngs.add(latLng);
                    }
                }
            }
        }
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Trackinglist", latLngs);
        message.setData(bundle);
        message.what = 999;
        handler.sendMessage(message);
    }

    /**
     * One point per photo with a parsable GEO, posted as message 888.
     */
    private void addPhotoMarkers() {
        ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
        for (int j = 0; j < markerPhotoBeans.size(); j++) {
            if (markerPhotoBeans.get(j) != null) {
                DesSearchPhotoBean.Data spot = markerPhotoBeans.get(j);
                if (!StringUtil.isEmpty(spot.getGEO())) {
                    LatLng latLng = stringToNaviLatLng(spot.getGEO());
                    if (latLng != null) {
                        latLngs.add(latLng);
                    }
                }
            }
        }
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Trackinglist", latLngs);
        message.setData(bundle);
        message.what = 888;
        handler.sendMessage(message);
    }

    /**
     * Appends each focus city not yet listed, keeping first-seen order and skipping beans without
     * data.
     */
    private void judgeCities() {
        for (int j = 0; j < desMadeSearchBeans.size(); j++) {
            if (desMadeSearchBeans.get(j).getData() != null) {
                for (int i = 0; i < desMadeSearchBeans.get(j).getData().size(); i++) {
                    if (!cities.contains(desMadeSearchBeans.get(j).getData().get(i).getFocus_city())) {
                        cities.add(desMadeSearchBeans.get(j).getData().get(i).getFocus_city());
                    }
                }
            }
        }

    }

    /**
     * Same as judgeCities for photos, skipping null entries.
     */
    private void judgePhotoCities() {
        for (int j = 0; j < desSearchPhotoBeans.size(); j++) {
            if (desSearchPhotoBeans.get(j) != null) {
                if (!photoCities.contains(desSearchPhotoBeans.get(j).getFocus_city())) {
                    photoCities.add(desSearchPhotoBeans.get(j).getFocus_city());
                }
            }
        }
    }

    /**
     * Same as judgeCities for hotels; despite the name, the values collected are focus cities.
     */
    private void judgeProvices() {
        for (int j = 0; j < desSearchHotelBeans.size(); j++) {
            if (desSearchHotelBeans.get(j) != null) {
                if (!provices.contains(desSearchHotelBeans.get(j).getFocus_city())) {
                    provices.add(desSearchHotelBeans.get(j).getFocus_city());
                }
            }
        }
    }

    /**
     * Collects the focus city of every spot whose position lies inside the current screen
     * rectangle, each city once, in data order.
     */
    private ArrayList<String> showAreaCity() {
        ArrayList<String> areaCityList = new ArrayList<>();
        List<LatLng> aPoints = getAPoints();
        for (int i = 0; i < desMadeSearchBeans.size(); i++) {
            for (int j = 0; j < desMadeSearchBeans.get(i).getData().size(); j++) {
                LatLng latLng = stringToNaviLatLng(desMadeSearchBeans.get(i).getData().get(j).getGEO());
                if (PtInPolygon(latLng, aPoints)) {
                    if (!areaCityList.contains(desMadeSearchBeans.get(i).getData().get(j).getFocus_city())) {
                        areaCityList.add(desMadeSearchBeans.get(i).getData().get(j).getFocus_city());
                    }
                }
            }
        }
        return areaCityList;
    }

    /**
     * Same visibility test as showAreaCity, applied to the photos.
     */
    private ArrayList<String> showPhotoAreaCity() {
        ArrayList<String> photoCityList = new ArrayList<>();
        List<LatLng> aPoints = getAPoints();
        for (int i = 0; i < desSearchPhotoBeans.size(); i++) {
            LatLng latLng = stringToNaviLatLng(desSearchPhotoBeans.get(i).getGEO());
            if (PtInPolygon(latLng, aPoints)) {
                if (!photoCityList.contains(desSearchPhotoBeans.get(i).getFocus_city())) {
                    photoCityList.add(desSearchPhotoBeans.get(i).getFocus_city());
                }
            }
        }
        return photoCityList;
    }

    /**
     * Same visibility test, applied to the hotels.
     */
    private ArrayList<String> showAreaProvince() {
        ArrayList<String> provinceCityList = new ArrayList<>();
        List<LatLng> aPoints = getAPoints();
        for (int i = 0; i < desSearchHotelBeans.size(); i++) {
            LatLng latLng = stringToNaviLatLng(desSearchHotelBeans.get(i).getGEO());
            if (PtInPolygon(latLng, aPoints)) {
                if (!provinceCityList.contains(desSearchHotelBeans.get(i).getFocus_city())) {
                    provinceCityList.add(desSearchHotelBeans.get(i).getFocus_city());
                }
            }
        }
        return provinceCityList;
    }

    /**
     * Deduplicates through a HashSet and refills the same list, so the original order is not kept
     * and the caller's list is changed in place.
     */
    public static ArrayList removeDuplicate(ArrayList arlList) {

        HashSet h = new HashSet(arlList);

        arlList.clear();

        arlList.addAll(h);

        return arlList;

    }

    /**
     * Ray-casting point-in-polygon test with longitude as the sweep axis. For a square with
     * corners at latitude 10 and 0 and longitude 0 and 10, the point (lat 5, lon 5) crosses only
     * the top edge above it, so the count is 1 and the result is inside. At lat 15 there is no
     * crossing above it, so the count is 0 and the result is outside. An empty polygon gives
     * false.
     */
    public static boolean PtInPolygon(LatLng point, List<LatLng> APoints) {
        int nCross = 0;
        for (int i = 0; i < APoints.size(); i++) {
            LatLng p1 = APoints.get(i);
            LatLng p2 = APoints.get((i + 1) % APoints.size());// 点P1与P2组成一条边
            // 求解 y=p.y 与 p1p2 的交点
            if (p1.longitude == p2.longitude)// p1p2 与 y=p0.y平行
                continue;
            // The range is half-open, lower bound in and upper bound out, so a ray passing through
            // a shared vertex is counted on only one of its two edges.
            if (point.longitude < Math.min(p1.longitude, p2.longitude))// 交点在p1p2延长线上
                continue;
            if (point.longitude >= Math.max(p1.longitude, p2.longitude))// 交点在p1p2延长线上
                continue;
            // Latitude where the edge meets the point's longitude, by linear interpolation between
            // p1 and p2; only crossings above the point are counted.
            double crossLat = (point.longitude - p1.longitude) * (p2.latitude - p1.latitude) / (p2.longitude - p1.longitude)
                    + p1.latitude;
            if (crossLat > point.latitude) {// 只统计单边交点
                nCross++;
            }
        }
        // 单边交点为偶数，点在多边形之外 ---
        if ((nCross % 2) == 1) {
            // An odd number of crossings means the point is inside.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Projects the screen corners to map coordinates, using HomeFragment's height and tab width as
     * the screen size.
     */
    private List<LatLng> getAPoints() {
        LatLng lefttopLatLg = aMap.getProjection().fromScreenLocation(new Point(0, 0));
        double latitude = lefttopLatLg.latitude;
        double longitude = lefttopLatLg.longitude;
        LatLng leftbottomLatLng = aMap.getProjection().fromScreenLocation(new Point(0, HomeFragment.HOMEFRAGMENT_HEIGHT));
        double latitude1 = leftbottomLatLng.latitude;
        double longitude1 = leftbottomLatLng.longitude;
        LatLng righttopLatLg = aMap.getProjection().fromScreenLocation(new Point(HomeFragment.HOMEFRAGMENT_TABWIDTH, 0));
        double latitude2 = righttopLatLg.latitude;
        double longitude2 = righttopLatLg.longitude;
        LatLng rightbottomLatLng = aMap.getProjection().fromScreenLocation(new Point(HomeFragment.HOMEFRAGMENT_TABWIDTH, HomeFragment.HOMEFRAGMENT_HEIGHT));
        double latitude3 = rightbottomLatLng.latitude;
        double longitude3 = rightbottomLatLng.longitude;
        ArrayList<LatLng> points = new ArrayList<>();
        // Corners go in clockwise order (top-left, top-right, bottom-right, bottom-left) so that
        // consecutive points form the rectangle's edges for PtInPolygon.
        points.add(lefttopLatLg);
        points.add(righttopLatLg);
        points.add(rightbottomLatLng);
        points.add(leftbottomLatLng);
        return points;
    }

    //marker
    private Marker addMarkerToMap(LatLng latLng, DesMadeSearchBean.Data spot, int position) {
        // Single centred marker for one spot, with the spot kept as the marker's object.
        MarkerOptions markerOption1 = new MarkerOptions().anchor(0.5f, 0.5f).position(latLng).icon(BitmapDescriptorFactory.fromView(getMyView(spot.getTITILE(), position)))
                .perspective(true).draggable(true).period(50);
        Marker marker = aMap.addMarker(markerOption1);
        marker.setObject(spot);
        return marker;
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

    private DriveRouteResult driveResult;

    /**
     * Handles the route found for the two geocoded cities: it records start and end and flattens
     * the first path's step polylines into latlngforline for drawing.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // Only result code 1000 is handled; with any other code this method does nothing, not even
        // the toast.
        if (errorCode == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null
                    && driveRouteResult.getPaths().size() > 0) {
                driveResult = driveRouteResult;
                // Only the first suggested path is used.
                final DrivePath drivePath = driveRouteResult.getPaths()
                        .get(0);
                startLL = new NaviLatLng(driveRouteResult.getStartPos()
                        .getLatitude(), driveRouteResult.getStartPos()
                        .getLongitude());
                endLL = new NaviLatLng(driveRouteResult.getTargetPos()
                        .getLatitude(), driveRouteResult.getTargetPos()
                        .getLongitude());
                // Start and end are appended, so each route result adds one more pair to these
                // lists.
                mStartPoints.add(startLL);
                mEndPoints.add(endLL);
                latlngforline.clear();
                // Flattening runs off the main thread, and drawing is handed to the handler
                // through MsgNum because map objects are changed on the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        for (int j = 0; j < drivePath.getSteps().size(); j++) {
                            for (int k = 0; k < drivePath.getSteps().get(j).getPolyline().size(); k++) {
                                LatLonPoint p = drivePath.getSteps().get(j).getPolyline()
                                        .get(k);
                                LatLng point = new LatLng(p.getLatitude(), p.getLongitude());
                                latlngforline.add(point);
                            }
                        }
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        message.setData(bundle);
                        message.what = MsgNum;
                        handler.sendMessage(message);
                    }
                }.start();

            } else {
                Toast.makeText(this, "出错了", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Message code that tells the handler the route points are ready to draw.
     */
    private static int MsgNum = 60216;

    /**
     * Places spot markers, pairing the i-th point with the i-th spot and titling each marker with
     * the spot title, which onMarkerClick later uses to find it. The previous spot markers are
     * removed first.
     */
    private synchronized void addMarkersToMap(ArrayList<LatLng> latLngs, ArrayList<DesMadeSearchBean.Data> mBList) {
        loadView.setVisibility(View.VISIBLE);
        ArrayList<MarkerOptions> markerOptionlst = new ArrayList<>();
        for (int i = 0; i < mBList.size(); i++) {
            if (i < latLngs.size()) {
                MarkerOptions markerOption1 = new MarkerOptions().anchor(0.1f, 0.1f).position(latLngs.get(i))
                        .icon(BitmapDescriptorFactory.fromView(getMyView(mBList.get(i).getTITILE(), i))).perspective(true)
                        .draggable(true).period(200).title(mBList.get(i).getTITILE());
                markerOptionlst.add(markerOption1);
            }
        }
        removeMarkers(markerArrayList);
        // The false argument leaves the camera where it is while the markers are added.
        markerArrayList = aMap.addMarkers(markerOptionlst, false);
        findViewById(R.id.loading_view).setVisibility(View.GONE);

    }

    /**
     * Hotel counterpart of addMarkersToMap, using the hotel icon and markerArrayList3.
     */
    private synchronized void addHotelMarkersToMap(ArrayList<LatLng> latLngs, ArrayList<DesSearchHotelBean.Data> mBList) {
        loadView.setVisibility(View.VISIBLE);
        ArrayList<MarkerOptions> markerOptionlst = new ArrayList<>();
        for (int i = 0; i < mBList.size(); i++) {
            if (i < latLngs.size()) {
                MarkerOptions markerOption1 = new MarkerOptions().anchor(0.1f, 0.1f).position(latLngs.get(i))
                        .icon(BitmapDescriptorFactory.fromView(getMyView2(mBList.get(i).getTITILE(), i))).perspective(true)
                        .draggable(true).period(200).title(mBList.get(i).getTITILE());
                markerOptionlst.add(markerOption1);
            }
        }
        removeMarkers(markerArrayList3);
        markerArrayList3 = aMap.addMarkers(markerOptionlst, false);
        findViewById(R.id.loading_view).setVisibility(View.GONE);

    }

    /**
     * Photo markers show their own image, or the bundled small default picture when a photo has no
     * image URL; they replace markerArrayList2.
     */
    private synchronized void addPhoneMarkersToMap(ArrayList<LatLng> latLngs, ArrayList<DesSearchPhotoBean.Data> mBList) {
        loadView.setVisibility(View.VISIBLE);
        ArrayList<MarkerOptions> markerOptionlst = new ArrayList<>();
        for (int i = 0; i < mBList.size(); i++) {
            if (mBList.get(i).getIMAGE() != null) {
                if (i < latLngs.size()) {
                    MarkerOptions markerOption1 = new MarkerOptions().anchor(0.1f, 0.1f).position(latLngs.get(i))
                            .icon(BitmapDescriptorFactory.fromView(getMyView3(mBList.get(i).getIMAGE(), i))).perspective(true)
                            .draggable(true).period(200).title(mBList.get(i).getTITILE());
                    markerOptionlst.add(markerOption1);
                }
            } else {
                MarkerOptions markerOption1 = new MarkerOptions().anchor(0.1f, 0.1f).position(latLngs.get(i))
                        .perspective(true).draggable(true).period(200).title(mBList.get(i).getTITILE()).
                                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.default_img_small)));
                markerOptionlst.add(markerOption1);
            }

        }
        removeMarkers(markerArrayList2);
        markerArrayList2 = aMap.addMarkers(markerOptionlst, false);
        findViewById(R.id.loading_view).setVisibility(View.GONE);

    }

    private void drawLine(ArrayList<LatLng> latLngs) {
        polyline = aMap.addPolyline((new PolylineOptions())
                .addAll(latLngs)
                .width(28F)
                .setDottedLine(false)
                .geodesic(true).color(getResources().getColor(R.color.idrive_blue)));
    }

    /**
     * Starts an asynchronous driving route search from point 0 to point 1, with driving mode 0, no
     * waypoints, no avoid areas and no avoid road; the list needs at least two points.
     */
    private void sendPointToGD(List<LatLonPoint> poitLis) {
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(poitLis.get(0),
                poitLis.get(1));
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                0, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    /**
     * Removes only the three marker groups. The route line and the start and end markers stay
     * until a caller also uses aMap.clear.
     */
    private void clearMarkers() {
        removeMarkers(markerArrayList);
        removeMarkers(markerArrayList2);
        removeMarkers(markerArrayList3);
    }

    /** Takes one pass's markers off the map, so that the next pass doesn't add beside them. */
    private void removeMarkers(ArrayList<Marker> markers) {
        Marker marker;
        if (markers != null) {
            for (Iterator it = markers.iterator(); it.hasNext(); ) {
                marker = (Marker) it.next();
                marker.remove();
                marker.destroy();
            }
            // Clearing the list after removal keeps the field from holding markers that are
            // already gone.
            markers.clear();
        }
    }

    /**
     * Route line from the most recent drawLine call.
     */
    Polyline polyline;

    /**
     * The MapView needs the activity's resume, pause, destroy and save-state calls forwarded to
     * it, as done in these overrides.
     */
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
        // Pending delayed messages (refresh 0 and re-enable 131411) are dropped so they cannot
        // touch views after destruction.
        handler.removeCallbacksAndMessages(null);
        AMapNavi.getInstance(this).removeAMapNaviListener(this);
        ActivityUtil.allActivity.remove(this);
        // The static reference is cleared only if it still points at this instance, so a newer
        // instance is left alone.
        if (activity == this) {
            activity = null;
        }
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The top search panel and the right filter panel exclude each other: each opener does nothing
     * while the other flag is set.
     */
    private boolean topShow;
    private boolean rightShow;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_icon:
                finish();
                break;
            case R.id.edit_spot_text_id:
                // With nothing chosen, the empty-edit screen opens; otherwise the preview gets the
                // chosen spots as JSON and returns deletions under request code 0.
                if (addSpots.size() == 0) {
                    Intent intent1 = new Intent(DesMadeSearchActivity.this, DesMadeEditEmptyActivity.class);
                    intent1.putExtra("startCity", startCity);
                    intent1.putExtra("endCity", endCity);
                    startActivity(intent1);
                } else {
                    Intent intent = new Intent(DesMadeSearchActivity.this, DesMadePreviewActivity.class);
                    Gson gson = new Gson();
                    intent.putExtra("info", gson.toJson(addSpots));
                    intent.putExtra("startCity", startCity);
                    intent.putExtra("endCity", endCity);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.select_distance_layout_id:
                // Toggles the list of alternative distances.
                if (otherDistance.isShown()) {
                    otherDistance.setVisibility(View.GONE);
                } else {
                    otherDistance.setVisibility(View.VISIBLE);
                }
                break;
            // Swaps text and tag with the first label, whose tag getUrl sends. For example, from
            // the start the first tag becomes "10000" (the fallback when the second has no tag
            // yet) and the second becomes "5000"; pressing again swaps them back.
            case R.id.second_distance_text_id:
                temp = secondDistanceText.getText().toString();
                secondDistanceText.setText(firstDistanceText.getText());
                firstDistanceText.setText(temp);
                temp = secondDistanceText.getTag() == null ? "10000" : secondDistanceText.getTag().toString();
                secondDistanceText.setTag(firstDistanceText.getTag());
                firstDistanceText.setTag(temp);
                // Everything on the map is cleared, the route is redrawn from the stored points,
                // and all three types are reloaded with the new distance.
                clearMarkers();
                aMap.clear();
                drawLine(latlngforline);
                loadData(types.get(0));
                loadData(types.get(1));
                loadData(types.get(2));
                otherDistance.setVisibility(View.GONE);
                view_boom_add.setVisibility(View.GONE);
                break;
            case R.id.third_distance_text_id:
                // Same swap as for the second label, with "15000" as the fallback tag.
                temp = thirdDistanceText.getText().toString();
                thirdDistanceText.setText(firstDistanceText.getText());
                firstDistanceText.setText(temp);
                temp = thirdDistanceText.getTag() == null ? "15000" : thirdDistanceText.getTag().toString();
                thirdDistanceText.setTag(firstDistanceText.getTag());
                firstDistanceText.setTag(temp);
                clearMarkers();
                aMap.clear();
                drawLine(latlngforline);
                loadView.setVisibility(View.VISIBLE);
                loadData(types.get(0));
                loadData(types.get(1));
                loadData(types.get(2));
                otherDistance.setVisibility(View.GONE);
                view_boom_add.setVisibility(View.GONE);
                break;
            case R.id.text_right_ok_id:
                // The flag has to be set before dismissRightLayout, which commits the temporary
                // choices only when it is true; then the map is cleared, the route redrawn and the
                // markers recomputed with the new filters.
                isClickComplete = true;
                dismissRightLayout();
                view_boom_add.setVisibility(View.GONE);
                rightShow = false;
                aMap.clear();
                clearMarkers();
                loadView.setVisibility(View.VISIBLE);
                drawLine(latlngforline);
                updateView();
                break;
            case R.id.no_limit_id:
                // Turning "no limit" on asks the hotel adapter to select every type; turning it
                // off only hides the mark.
                if (noLimitImage.isShown()) {
                    noLimitImage.setVisibility(View.INVISIBLE);
                } else {
                    desHotelTypeAdapter.setTypeAll();
                    noLimitImage.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.yan_tu_fen_jin_layout:
                // Only the temporary photo flag changes here; isShowPhoto takes it on OK.
                if (isTempPhoto) {
                    isTempPhoto = false;
                } else {
                    isTempPhoto = true;
                }
                if (yantuImage.isShown()) {
                    yantuImage.setVisibility(View.INVISIBLE);
                } else {
                    yantuImage.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.search_txt:
            case R.id.search_forsy:
                // Top panel toggling is ignored while the right panel is open.
                if (rightShow) {

                } else {
                    if (topShow) {
                        dismissTopLayout();
                        topShow = false;
                    } else {
                        displayTopLayout();
                        topShow = true;
                    }
                }

                break;
            case R.id.image_list_id:
                // The right panel opens only while the top panel is hidden; rightShow is reset by
                // the OK button.
                if (topShow) {

                } else {
                    rightShow = true;
                    displayRightLayout();
                }
                break;
        }

    }

    private void displayTopLayout() {
        // Slides in from 500 px above over 300 ms.
        Animation animationPhotoLayout = new TranslateAnimation(0, 0, -500, 0);
        animationPhotoLayout.setDuration(300);
        topPop.setVisibility(View.VISIBLE);
        topPop.startAnimation(animationPhotoLayout);
    }

    private void dismissTopLayout() {
        Animation animation = new TranslateAnimation(0, 0, 0, -500);
        animation.setDuration(200);
        topPop.setVisibility(View.INVISIBLE);
        topPop.startAnimation(animation);
    }

    private void displayRightLayout() {
        // The horizontal move is a tenth of a pixel, so the panel appears in place over 500 ms.
        Animation animationPhotoLayout = new TranslateAnimation(0, -0.1f, 0, 0);
        animationPhotoLayout.setDuration(500);
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.startAnimation(animationPhotoLayout);

        // The panel works on copies of the live tip lists, so choices made in it change nothing
        // until OK commits them.
        tempSpotTips.clear();
        for (int i = 0; i < spotTips.size(); i++) {
            tempSpotTips.add(spotTips.get(i));
        }
        tempHotelTips.clear();
        for (int i = 0; i < hotelTips.size(); i++) {
            tempHotelTips.add(hotelTips.get(i));
        }
        desHotelTypeAdapter.hadSelect(tempHotelTips);
        desPlayTypeAdapter.hadSelect(tempSpotTips);
        // The no-limit mark is shown only when hotelTips has exactly eight entries.
        if (hotelTips.size() == 8) {
            noLimitImage.setVisibility(View.VISIBLE);
        } else {
            noLimitImage.setVisibility(View.INVISIBLE);
        }
        if (isShowPhoto) {
            yantuImage.setVisibility(View.VISIBLE);
        } else {
            yantuImage.setVisibility(View.INVISIBLE);
        }
        isTempPhoto = isShowPhoto;
        L.m("isTempPhoto : " + isTempPhoto);
    }

    private void dismissRightLayout() {
        Animation animation = new TranslateAnimation(-0.1f, 0, 0, 0);
        animation.setDuration(200);
        rightLayout.setVisibility(View.INVISIBLE);
        rightLayout.startAnimation(animation);
        // Without the OK flag the temporary lists are left as they are and the live filters keep
        // their values; the flag is reset so the next close starts unset.
        if (isClickComplete) {
            isClickComplete = false;
            spotTips.clear();
            for (int i = 0; i < tempSpotTips.size(); i++) {
                spotTips.add(tempSpotTips.get(i));
            }
            hotelTips.clear();
            for (int i = 0; i < tempHotelTips.size(); i++) {
                hotelTips.add(tempHotelTips.get(i));
            }
            isShowPhoto = isTempPhoto;
            L.m("spotTips    :   " + spotTips + "    hotelTips  : " + hotelTips);
        }
    }

    /**
     * Static handle to the current instance, set in onCreate and cleared in onDestroy.
     */
    public static Activity activity;

    /**
     * These AMapNaviListener callbacks, like the ones further down, do nothing here apart from
     * onReCalculateRouteForYaw, which only logs.
     */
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
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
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
    public void onArrivedWayPoint(int i) {
    }

    @Override
    public void onArriveDestination() {
    }

    /**
     * Fills the bottom card for the tapped marker by matching its title against the spots, hotels
     * and photos in turn. A title found in more than one list ends up showing the last match,
     * because each match overwrites the same card and listeners.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Log.e(TAG, "onMarkerClick: title " + marker.getTitle());
        // Turning off camera refreshes for 15 s keeps the camera move after a tap from triggering
        // a refresh, which would hide the card and rebuild the markers.
        ifCame = false;
        handler.sendEmptyMessageDelayed(131411, 15000);
        for (int i = 0; i < markerSearchBeans.size(); i++) {
            if (markerSearchBeans.get(i).getTITILE().equals(marker.getTitle())) {
                final int index = i;
                view_boom_add.setVisibility(View.VISIBLE);
                boom_title_tv.setText(markerSearchBeans.get(i).getTITILE());
                boom_address_tv.setText(markerSearchBeans.get(i).getADDR());
                boom_city_tv.setText(markerSearchBeans.get(i).getFocus_city());
                if (markerSearchBeans.get(i).getIMAGE() != null) {
                    ImageLoader.getInstance().displayImage(markerSearchBeans.get(i).getIMAGE(), photo_view, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                }
                boom_spot_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setUrl is called twice; the value kept is getDOCPUBURL(). Titles are the
                        // duplicate key, so two spots with the same title cannot both be added.
                        if (!spotStrs.contains(markerSearchBeans.get(index).getTITILE())) {
                            markerSearchBeans.get(index).setUrl("http://www.travel-app.example/kd/201503/t20150325_" + markerSearchBeans.get(index).getID() + ".html");
                            spotStrs.add(markerSearchBeans.get(index).getTITILE());
                            markerSearchBeans.get(index).setUrl(markerSearchBeans.get(index).getDOCPUBURL());

                            addSpots.add(markerSearchBeans.get(index));
                            hadChooseSpotText.setText("已选 " + addSpots.size() + " 个游玩点");
                            ToastUtil.getInstance(DesMadeSearchActivity.this).getShortToast("添加" + markerSearchBeans.get(index).getTITILE() + "成功");
                        } else {
                            ToastUtil.getInstance(DesMadeSearchActivity.this).getShortToast("已添加");
                        }
                    }
                });
                // Tapping the card opens the spot detail screen by ID.
                view_boom_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DesMadeSearchActivity.this, ViewSpotDetailActivity.class);
                        intent.putExtra(LinesDetailImageTextActivity.EXTRA_LID, markerSearchBeans.get(index).getID());
                        startActivity(intent);
                    }
                });
            }
        }
        for (int i = 0; i < markerHotelBeans.size(); i++) {
            if (markerHotelBeans.get(i).getTITILE().equals(marker.getTitle())) {
                final int index = i;
                view_boom_add.setVisibility(View.VISIBLE);
                boom_title_tv.setText(markerHotelBeans.get(i).getTITILE());
                boom_address_tv.setText(markerHotelBeans.get(i).getADDR());
                boom_city_tv.setText(markerHotelBeans.get(i).getFocus_city());
                //根据ID跳转到高德详情网页
                view_boom_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DesMadeSearchActivity.this, WebViewActivity.class);
                        // Hotel cards open a web page built from the hotel ID.
                        intent.putExtra("url", "http://gaode.com/detail/" + markerHotelBeans.get(index).getID());
                        startActivity(intent);
                    }
                });
                if (markerHotelBeans.get(i).getIMAGE() != null) {
                    ImageLoader.getInstance().displayImage(markerHotelBeans.get(i).getIMAGE(), photo_view, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                }
                //未添加过则加入已选游玩点，否则提示已添加
                boom_spot_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!spotStrs.contains(markerHotelBeans.get(index).getTITILE())) {
                            spotStrs.add(markerHotelBeans.get(index).getTITILE());

                            // Hotels are converted to the spot Data type with TYPE "4" and the
                            // ID-based page as their URL, so the preview screen receives one item
                            // type.
                            DesMadeSearchBean.Data spot = new DesMadeSearchBean().new Data();
                            DesSearchHotelBean.Data photo = markerHotelBeans.get(index);
                            spot.setFocus_city(photo.getFocus_city());
                            spot.setIconID(photo.getIconID());
                            spot.setADDR(photo.getADDR());
                            spot.setCHARACTERISTIC(photo.getCHARACTERISTIC());
                            spot.setIMAGE(photo.getIMAGE());
                            spot.setTITILE(photo.getTITILE());
                            spot.setGEO(photo.getGEO());
                            spot.setFOCUS_NAME(photo.getFOCUS_NAME());
                            spot.setTIPS(photo.getTIPS());
                            spot.setTYPE("4");
                            spot.setUrl("http://gaode.com/detail/" + markerHotelBeans.get(index).getID());
                            addSpots.add(spot);

                            hadChooseSpotText.setText("已选 " + addSpots.size() + " 个游玩点");
                            ToastUtil.getInstance(DesMadeSearchActivity.this).getShortToast("添加" + markerHotelBeans.get(index).getTITILE() + "成功");
                        } else {
                            ToastUtil.getInstance(DesMadeSearchActivity.this).getShortToast("已添加");
                        }
                    }
                });
            }
        }
        for (int i = 0; i < markerPhotoBeans.size(); i++) {
            if (markerPhotoBeans.get(i).getTITILE().equals(marker.getTitle())) {
                final int index = i;
                view_boom_add.setVisibility(View.VISIBLE);
                view_boom_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Photo cards open the scenic detail screen with ID, image, GEO, address
                        // and title; the extra named "time" carries the focus city.
                        Intent intent = new Intent(DesMadeSearchActivity.this, InfoSceDetailActivity.class);
                        intent.putExtra(InfoDetailActivity.EXTRA_DOCID, markerPhotoBeans.get(index).getID());
                        intent.putExtra("imageUrl", markerPhotoBeans.get(index).getIMAGE());
                        intent.putExtra("geo", markerPhotoBeans.get(index).getGEO());
                        intent.putExtra("address", markerPhotoBeans.get(index).getADDR());
                        intent.putExtra("time", markerPhotoBeans.get(index).getFocus_city());
                        intent.putExtra("tilte", markerPhotoBeans.get(index).getTITILE());
                        intent.putExtra("ifshow", false);
                        intent.putExtra(InfoDetailActivity.EXTRA_DETAIL_TYPE, "11");
                        startActivity(intent);
                    }
                });
                boom_title_tv.setText(markerPhotoBeans.get(i).getTITILE());
                boom_address_tv.setText(markerPhotoBeans.get(i).getADDR());
                boom_city_tv.setText(markerPhotoBeans.get(i).getFocus_city());
                if (markerPhotoBeans.get(i).getIMAGE() != null) {
                    ImageLoader.getInstance().displayImage(markerPhotoBeans.get(i).getIMAGE(), photo_view, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                }
                boom_spot_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!spotStrs.contains(markerPhotoBeans.get(index).getTITILE())) {
                            spotStrs.add(markerPhotoBeans.get(index).getTITILE());

                            DesMadeSearchBean.Data spot = new DesMadeSearchBean().new Data();
                            DesSearchPhotoBean.Data photo = markerPhotoBeans.get(index);
                            spot.setFocus_city(photo.getFocus_city());
                            spot.setIconID(photo.getIconID());
                            spot.setADDR(photo.getADDR());
                            spot.setCHARACTERISTIC(photo.getCHARACTERISTIC());
                            spot.setIMAGE(photo.getIMAGE());
                            spot.setTITILE(photo.getTITILE());
                            spot.setGEO(photo.getGEO());
                            spot.setFOCUS_NAME(photo.getFOCUS_NAME());
                            spot.setTIPS(photo.getTIPS());
                            // Photos become spot Data with TYPE "3" and their image URL as the
                            // URL.
                            spot.setTYPE("3");
                            spot.setUrl(photo.getIMAGE());
                            addSpots.add(spot);

                            hadChooseSpotText.setText("已选 " + addSpots.size() + " 个游玩点");
                            ToastUtil.getInstance(DesMadeSearchActivity.this).getShortToast("添加" + markerPhotoBeans.get(index).getTITILE() + "成功");
                        } else {
                            ToastUtil.getInstance(DesMadeSearchActivity.this).getShortToast("已添加");
                        }
                    }
                });
            }
        }
        // Returning false leaves the map's default marker-click handling in place.
        return false;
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
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        L.m("onCameraChange");
    }

    /**
     * Debounces refreshes: each finished move cancels any pending message 0 and schedules a new
     * one 1 s later. Three quick pans within a second therefore give one refresh.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        L.m("onCameraChangeFinish");
        if (ifCame) {
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            handler.sendEmptyMessageDelayed(0, 1000);

        }
    }

    /**
     * Created while the activity is constructed on the main thread, so all map and view work
     * posted here runs there. Codes: 0 refresh, MsgNum route, 131411 re-enable refresh, and 777,
     * 888, 999 for the spot, photo and hotel markers.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A refresh hides the card, removes the old markers and recomputes, then blocks
            // further camera refreshes for 25 s.
            if (msg.what == 0) {
                view_boom_add.setVisibility(View.GONE);
                clearMarkers();
                updateView();
                ifCame = false;
                handler.sendEmptyMessageDelayed(131411, 25000);
            } else if (msg.what == MsgNum) {
                drawLine(latlngforline);
            } else if (msg.what == 131411) {
                ifCame = true;
            } else if (msg.what == 777) {
                // This lock is on the handler itself, not the activity; the add methods it calls
                // take the activity's lock.
                synchronized (this) {
                    view_boom_add.setVisibility(View.GONE);
                    loadView.setVisibility(View.GONE);
                    ArrayList<LatLng> arrayList = msg.getData().getParcelableArrayList("Trackinglist");
                    addMarkersToMap(arrayList, markerSearchBeans);
                }
            } else if (msg.what == 888) {
                synchronized (this) {
                    view_boom_add.setVisibility(View.GONE);
                    loadView.setVisibility(View.GONE);
                    ArrayList<LatLng> arrayList = msg.getData().getParcelableArrayList("Trackinglist");
                    addPhoneMarkersToMap(arrayList, markerPhotoBeans);
                }
            } else if (msg.what == 999) {
                synchronized (this) {
                    view_boom_add.setVisibility(View.GONE);
                    loadView.setVisibility(View.GONE);
                    ArrayList<LatLng> arrayList = msg.getData().getParcelableArrayList("Trackinglist");
                    addHotelMarkersToMap(arrayList, markerHotelBeans);
                }
            }
        }
    };

    private NaviLatLng startLL;
    private NaviLatLng endLL;
    RouteSearch routeSearch;

    /**
     * Pager over markerSearchBeans. Returning POSITION_NONE makes every page be rebuilt on
     * notifyDataSetChanged.
     */
    private PagerAdapter mAdapter2 = new PagerAdapter() {

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return markerSearchBeans.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View convertView = View.inflate(DesMadeSearchActivity.this, R.layout.des_made_search_layout, null);
            imageBackground = (ImageView) convertView.findViewById(R.id.spot_item_image);
            addSpot = (ImageView) convertView.findViewById(R.id.add_spot_id);
            addSpot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!spotStrs.contains(markerSearchBeans.get(position).getTITILE())) {
                        spotStrs.add(markerSearchBeans.get(position).getTITILE());

                        addSpots.add(markerSearchBeans.get(position));
                        hadChooseSpotText.setText("已选 " + addSpots.size() + " 个游玩点");
                        ToastUtil.getInstance(DesMadeSearchActivity.this).getShortToast("添加" + markerSearchBeans.get(position).getTITILE() + "成功");
                    } else {
                        ToastUtil.getInstance(DesMadeSearchActivity.this).getShortToast("已添加");
                    }
                }
            });
            spotName = (TextView) convertView.findViewById(R.id.viewspot_item_title);
            visitTime = (TextView) convertView.findViewById(R.id.viewspot_item_address);
            con = convertView.findViewById(R.id.time_made_map_item);
            // When the static FLAG is true, the next page built also shows getMindist with an hour
            // suffix and FLAG goes back to false, so only that one page gets the label.
            if (markerSearchBeans != null && markerSearchBeans.size() > 0 && markerSearchBeans.get(position) != null) {
                if (FLAG) {
                    DesMadeSearchBean.Data item = markerSearchBeans.get(position);

                    spotName.setText(item.getTITILE());
                    visitTime.setText(item.getMindist() + "小时");
                    ImageLoader.getInstance().displayImage(item.getIMAGE(), imageBackground,
                            iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                    con.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    FLAG = false;
                } else {
                    DesMadeSearchBean.Data item = markerSearchBeans.get(position);
                    spotName.setText(item.getTITILE());
                    ImageLoader.getInstance().displayImage(item.getIMAGE(), imageBackground,
                            iDriveApplication.buildDisplayOption(R.drawable.default_img_large));

                    con.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }
            container.addView(convertView);
            return convertView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };
    private View con;
    public ImageView addSpot;
    public TextView spotName, visitTime;
    public ImageView imageBackground;
    /**
     * Static, so its value is shared by every instance of this activity.
     */
    public static Boolean FLAG = false;
    private MapLookSpotEntity lookspot;
    private int markposition = 0;

    /**
     * Four adapter labels are renamed to the names used in hotel TIPS before the temporary list is
     * changed; duplicates are not added.
     */
    @Override
    public void onHotelTypeSelect(String typeName, boolean isAdd) {
        if (typeName.equals("快捷酒店")) {
            typeName = "经济型连锁酒店";
        } else if (typeName.equals("客栈/青年旅舍")) {
            typeName = "青年旅舍";
        } else if (typeName.equals("度假公寓")) {
            typeName = "公寓";
        } else if (typeName.equals("三星级以下")) {
            typeName = "宾馆酒店";
        }
        if (isAdd) {
            if (!tempHotelTips.contains(typeName)) {
                tempHotelTips.add(typeName);
            }
        } else {
            if (tempHotelTips.contains(typeName)) {
                tempHotelTips.remove(typeName);
            }
        }
        // Unchecking any hotel type clears the no-limit mark.
        if (!isAdd) {
            noLimitImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Leaving no-limit mode empties the temporary hotel filters, but only when the mark was
     * showing.
     */
    @Override
    public void onNoLimitDismiss() {
        if (noLimitImage.isShown()) {
            tempHotelTips.clear();
            noLimitImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSpotTypeSelect(String spotType, boolean isAdd) {
        // The 全部 entry is not stored as a filter; every other spot type is added or removed once.
        if (!"全部".equals(spotType)) {
            if (isAdd) {
                if (!tempSpotTips.contains(spotType)) {
                    tempSpotTips.add(spotType);
                }
            } else {
                if (tempSpotTips.contains(spotType)) {
                    tempSpotTips.remove(spotType);
                }
            }
        }
    }

    /**
     * Request 0 returns titles deleted on the preview screen; request 1 returns JSON spots added
     * on the search screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (data != null) {
                ArrayList<String> deletes = data.getStringArrayListExtra("delete");
                if (deletes != null) {
                    L.m("deletes : " + deletes.size());
                    if (deletes != null) {
                        for (int i = 0; i < deletes.size(); i++) {
                            L.m("deletes.get(i) : " + deletes.get(i));
                            // Each deleted title is removed from spotStrs and matching entries are
                            // dropped from addSpots. The label then counts spotStrs rather than
                            // addSpots.
                            int index = spotStrs.indexOf(deletes.get(i));
                            spotStrs.remove(index);
                            for (int j = 0; j < addSpots.size(); j++) {
                                if (addSpots.get(j).getTITILE().equals(deletes.get(i))) {
                                    addSpots.remove(j);
                                }
                            }
                        }
                        hadChooseSpotText.setText("已选 " + spotStrs.size() + " 个游玩点");
                    }
                }
            }
        }
        if (requestCode == 1) {
            if (data != null) {
                ArrayList<String> addSpot = data.getStringArrayListExtra("add");
                if (addSpot != null) {
                    for (int i = 0; i < addSpot.size(); i++) {
                        Gson gson = new Gson();
                        DesMadeSearchBean.Data bean = gson.fromJson(addSpot.get(i), DesMadeSearchBean.Data.class);
                        // Returned spots are copied into fresh Data with TYPE "4" and no URL.
                        // Their titles are appended without the duplicate check the add buttons
                        // use.
                        DesMadeSearchBean.Data spot = new DesMadeSearchBean().new Data();
                        spot.setFocus_city(bean.getFocus_city());
                        spot.setIconID(bean.getIconID());
                        spot.setADDR(bean.getADDR());
                        spot.setCHARACTERISTIC(bean.getCHARACTERISTIC());
                        spot.setIMAGE(bean.getIMAGE());
                        spot.setTITILE(bean.getTITILE());
                        spot.setGEO(bean.getGEO());
                        spot.setFOCUS_NAME(bean.getFOCUS_NAME());
                        spot.setTIPS(bean.getTIPS());
                        spot.setTYPE("4");
                        addSpots.add(spot);

                        spotStrs.add(bean.getTITILE());
                    }
                    hadChooseSpotText.setText("已选 " + spotStrs.size() + " 个游玩点");

                }
            }
        }
    }

    /**
     * Geocodes both cities in one batch request, then requests the route, reloads all three data
     * types, puts start and end markers on the map and fits the camera to both cities.
     */
    private void loadCityGeo(final String startCity, final String endCity) {
        OkHttpManager.get(getSEUrl(), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    Log.e(TAG, "onSuccess: loadCityGeo " + response.toString());
                    Gson gson = new Gson();
                    CityGeoRoot bean = gson.fromJson(response.toString(), CityGeoRoot.class);
                    // The first geocode result is taken as the start and the second as the end;
                    // fewer than two results or an unparsable location throws into the catch
                    // below.
                    LatLng startLatLng = stringToNaviLatLng(bean.getGeocodes().get(0).getLocation());
                    LatLng endLatLng = stringToNaviLatLng(bean.getGeocodes().get(1).getLocation());
                    // Points are appended, so this relies on being called once, from onCreate.
                    StartDescityPointList.add(new LatLonPoint(startLatLng.latitude, startLatLng.longitude));
                    StartDescityPointList.add(new LatLonPoint(endLatLng.latitude, endLatLng.longitude));
                    // The route request is sent before the camera moves, and its result arrives
                    // later through onDriveRouteSearched.
                    sendPointToGD(StartDescityPointList);
                    loadView.setVisibility(View.VISIBLE);
                    loadData(types.get(0));
                    loadData(types.get(1));
                    loadData(types.get(2));
                    MarkerOptions markerOption1 = new MarkerOptions().anchor(0.1f, 0.1f).position(startLatLng)
                            .icon(BitmapDescriptorFactory.fromView(getMyViewse("", 0))).perspective(true)
                            .draggable(true).period(200).title("");
                    MarkerOptions markerOption2 = new MarkerOptions().anchor(0.1f, 0.1f).position(endLatLng)
                            .icon(BitmapDescriptorFactory.fromView(getMyViewse("", 1))).perspective(true)
                            .draggable(true).period(200).title("");
                    aMap.addMarker(markerOption1);
                    aMap.addMarker(markerOption2);
                    LatLngBounds bounds = new LatLngBounds.Builder()
                            .include(startLatLng) // 标记点1
                            .include(endLatLng) // 标记点2
                            .build();
                    // Fits both cities with 14 px padding. When the camera finishes moving,
                    // onCameraChangeFinish schedules a refresh for the new view if ifCame allows
                    // it.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 14));// bounds为LatLngBounds类对象
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(DesMadeSearchActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(DesMadeSearchActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        }, "");
    }

    /**
     * Puts the start and end city names, joined by "|", in place of the placeholder pair in the
     * batch geocode URL.
     */
    private String getSEUrl() {
        String SEUrl = "http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&address=北京|上海&batch=true";
        return SEUrl.replace("北京|上海", StartDescityList.get(0) + "|" + StartDescityList.get(1));
    }

    /**
     * Tapping a top-panel entry closes the panel and opens the same search screen as the Enter
     * key, with request code 1.
     */
    @Override
    public void OnClickSearchEms(String title) {
        dismissTopLayout();
        Intent intent = new Intent(DesMadeSearchActivity.this, DesMadeSearch2Activity.class);
        intent.putExtra("startCity", StartDescityList.get(0));
        intent.putExtra("endCity", StartDescityList.get(1));
        intent.putExtra("searchEms", title);
        L.m("spotStrs : " + spotStrs.size());
        intent.putExtra("spotStrs", spotStrs);
        startActivityForResult(intent, 1);
    }
}
