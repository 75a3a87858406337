/*
 * Lists camps for a city, fetched page by page from a web API, and offers a map mode that shows
 * the loaded camps as AMap markers above a swipeable card pager. Fetched pages flow from loadDatas
 * into the recycler adapter. Map mode copies the adapter's beans into data, which both the pager
 * and the markers read, and page changes and marker taps keep the current card and the highlighted
 * marker in step. Tapping a card opens a popup that adds the camp to the host activity's schedule
 * or opens its detail screen, and a camp counts as added by its name. The host activity must be a
 * TimeScheduleSelectSpotListActivity, because it is cast to that type to read and write the
 * schedule.
 */
package com.pelbenix.izijia.mainfunction.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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
import com.pelbenix.izijia.dfy.util.JsonUtil;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleSelectSpotListActivity;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.yd.activity.StoresInfoActivity;
import com.pelbenix.izijia.yd.entity.Stores;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.util.StringUtil;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CampFragment extends Fragment implements View.OnClickListener,
        PullLoadMoreRecyclerView.PullLoadMoreListener,
        AMapNaviListener,
        AMap.OnMarkerClickListener,
        TimeScheduleSpot3Adapter.OnSpotBean3Listener{

    /**
     * Index into markerArrayList of the marker that onMapLoaded centers on; it stays 0 in this
     * class.
     */
    public static int POSITION = 0;
    public static Boolean FLAG = false;
    /**
     * Broadcast action that addSpotReceive listens for once register has been called.
     */
    public static String ADDSPOT = "CAMPADDSPOT";
    private PullLoadMoreRecyclerView recyclerView;

    private FrameLayout frameLayout;
    private MapView mapView;

    View view;
    private View con;
    public TextView had_add;

    public ImageView imageBackground, addSpot;
    public TextView spotName, visitTime;

    private TextView empty_view;
    private ViewPager pager;
    /**
     * Page total reported by the server's page_info. It starts at 1 so the first onLoadMore can
     * still fetch.
     */
    private int pagecount = 1;
    /**
     * Number of pages loaded so far; getUrl requests page pageindex + 1.
     */
    private int pageindex = 0;
    private String city = "北京";
    /**
     * Camps shown by the pager and the markers, refilled from the list adapter each time map mode
     * is entered.
     */
    private ArrayList<Stores.Data> data = new ArrayList<>();
    /**
     * Markers in data order, except that camps whose coordinates fail to parse have no marker.
     * Marker indexes can therefore differ from data indexes.
     */
    private ArrayList<Marker> markerArrayList = new ArrayList<>();
    private float defaultZoomLevel = 12;
    private TimeScheduleSpot3Adapter mAdapter;
    private TimeScheduleBean bean;
    private AMap aMap;
    private String url;
    /**
     * Index in markerArrayList of the marker currently drawn with the name icon.
     */
    private int markposition = 0;
    addSpotReceive addReceive;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The adapter must exist before loadDatas, because its response callback writes into
        // mAdapter.
        view = inflater.inflate(R.layout.fragment_watching_focus_layout, container, false);

        recyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.list_view);
        frameLayout = (FrameLayout) view.findViewById(R.id.map_framelayout);
        mapView = (MapView) view.findViewById(R.id.go_map);
        empty_view = (TextView) view.findViewById(R.id.empty_view);
        pager = (ViewPager) view.findViewById(R.id.upload_map_pager);
        bean = ((TimeScheduleSelectSpotListActivity)getActivity()).getTimeScheduleBean();
        // The adapter is built from getTimeScheduleBean, while the added spots below come from the
        // separate getActivityTimeScheduleBean.
        mAdapter = new TimeScheduleSpot3Adapter(getActivity(),bean);
        mAdapter.setSpotBeanListener(CampFragment.this);
        recyclerView.setFooterViewText("正在加载");
        recyclerView.setLinearLayout();
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnPullLoadMoreListener(this);
        TimeScheduleBean  bean = ((TimeScheduleSelectSpotListActivity)getActivity()).getActivityTimeScheduleBean();
        mAdapter.setAddedData(bean.getSpots());
        // The request is asynchronous; init runs right away and passes the saved state to
        // mapView.onCreate.
        loadDatas();
        init(savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the activity's schedule so that camps added on another screen, such as the
        // store detail screen, show as added when this fragment returns.
        TimeScheduleBean  bean = ((TimeScheduleSelectSpotListActivity)getActivity()).getActivityTimeScheduleBean();
        mAdapter.setAddedData(bean.getSpots());
        mAdapter.notifyDataSetChanged();
        // Because mAdapter2.getItemPosition returns POSITION_NONE, this rebuilds every pager card,
        // so the added badges are re-checked.
        mAdapter2.notifyDataSetChanged();
        // The MapView has to be handed the host's lifecycle calls (create, resume, pause, destroy)
        // to run its map.
        mapView.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    private void init(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        // Sets the map up only once, so a second init keeps the existing listeners.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);//设置地图导航和缩放不显示
            aMap.getUiSettings().setScaleControlsEnabled(false);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {

                    // Centers on the marker at POSITION once the map finishes loading, if any
                    // markers exist yet.
                    if (markerArrayList.size() > 0) {
                        Marker mark = markerArrayList.get(POSITION);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(mark.getPosition()));
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(defaultZoomLevel));
                    }

                }
            });



        }
        AMapNavi.getInstance(getActivity()).setAMapNaviListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        pager.setAdapter(mAdapter2);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("WLH", "onPageSelected data " + data.size());
                // Rejects page positions outside data, so a page event after data changes cannot
                // index past the list.
                if (data != null && position >= 0 && position < data.size()) {
                    Stores.Data spot = data.get(position);
                    if (!StringUtil.isEmpty(spot.yzuobiao + "," + spot.xzuobiao)) {
                        // yzuobiao is read as longitude and xzuobiao as latitude; camps whose
                        // coordinates do not parse leave the camera where it is.
                        LatLng latLng = stringToNaviLatLng(spot.yzuobiao + "," + spot.xzuobiao);
                        if (latLng != null
                                && aMap != null) {
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8));
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, defaultZoomLevel));
                        }
                    }


                    // Markers are matched to the selected camp by object identity through the
                    // object stored on each marker. The selected camp gets the labelled icon, and
                    // all others get the plain red pin.
                    for (int j = 0; j < markerArrayList.size(); j++) {
                        if (markerArrayList.get(j) != null
                                && markerArrayList.get(j) != null) {


                            Stores.Data markerSpot = (Stores.Data) markerArrayList.get(j).getObject();

                            if (markerSpot == spot) {
                                markerArrayList.get(j).setIcon(BitmapDescriptorFactory.fromView(getMyView(markerSpot.supplier_name)));
                            } else {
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
        AMapNavi.getInstance(getActivity()).setAMapNaviListener(this);

    }

    /**
     * Builds one card per camp in data. Each card shows the name, address and logo, an added
     * badge, and a click that opens the add/view popup.
     */
    private PagerAdapter mAdapter2 = new PagerAdapter() {
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View convertView = View.inflate(getActivity(), R.layout.time_made_map_item, null);
            // These fields are reassigned on every inflate, so they point at the views of the card
            // built most recently, not necessarily the one on screen.
            imageBackground = (ImageView) convertView.findViewById(R.id.spot_item_image);
            addSpot = (ImageView) convertView.findViewById(R.id.add_spot_id);
            spotName = (TextView) convertView.findViewById(R.id.viewspot_item_title);
            visitTime = (TextView) convertView.findViewById(R.id.viewspot_item_address);
            had_add = (TextView) convertView.findViewById(R.id.had_add);
            con = convertView.findViewById(R.id.time_made_map_item);
            // A camp counts as added by its name: a position would mark the camp at the same
            // place in another city's list.
            if(data != null && data.get(position) != null && mAdapter.getItemTitle().contains(data.get(position).supplier_name)){
                had_add.setVisibility(View.VISIBLE);
            }else {
                had_add.setVisibility(View.GONE);
            }
            // The item is captured as final so that the click handler keeps the camp this card was
            // built for.
            if (data != null && data.get(position) !=null) {
                final Stores.Data item = data.get(position);
                spotName.setText(item.supplier_name);
                visitTime.setText("" + item.address);
                ImageLoader.getInstance().displayImage(item.logo, imageBackground, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                con.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopwindow(item,position);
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
            // Returning POSITION_NONE makes the ViewPager destroy and re-create every card on
            // notifyDataSetChanged, instead of reusing cards that show an old added state.
            return POSITION_NONE;
        }
    };

    /**
     * Inflates the marker layout with pm_val in its label. The view is passed to
     * BitmapDescriptorFactory.fromView to draw the highlighted icon.
     */
    protected View getMyView(String pm_val) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.map_icon_spot_layout, null);
        TextView tv_val = (TextView) view.findViewById(R.id.marker_tv_val);
        ImageView view1 = (ImageView) view.findViewById(R.id.imageView1);
        tv_val.setText(pm_val);
        return view;
    }

    /**
     * Returns a copy of the red spot-pin drawable and ignores pm_val, so every unselected marker
     * looks the same.
     */
    protected Bitmap getMyBitmap(String pm_val) {
        Bitmap bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_spotred).getBitmap();
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }

    /**
     * Removes each marker from the map before the list is emptied; clearing the list alone would
     * leave the old pins drawn.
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
     * Expects exactly two comma-separated numbers, first longitude then latitude. "116.4,39.9"
     * gives LatLng(39.9, 116.4). Any other part count, or a non-numeric part, returns null.
     */
    private LatLng stringToNaviLatLng(String geo) {
        if (!StringUtil.isEmpty(geo)) {
            String[] parts = geo.split(",");
            if (parts != null && parts.length == 2) {
                try {
                    Double longti = Double.parseDouble(parts[0]);
                    Double lati = Double.parseDouble(parts[1]);
                    return new LatLng(lati, longti);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return null;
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
    public void onArriveDestination() {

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

    /**
     * Resets the previously highlighted marker, then highlights every marker at the clicked
     * marker's position. When positions repeat, markposition ends at the last match.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (markposition < markerArrayList.size()) {
            markerArrayList.get(markposition).setIcon(BitmapDescriptorFactory.fromBitmap(getMyBitmap("")));
        }
        for (int i = 0; i < markerArrayList.size(); i++) {
            if (markerArrayList.get(i) != null
                    && markerArrayList.get(i).getPosition().equals(marker.getPosition())) {

                Stores.Data markerSpot = (Stores.Data) marker.getObject();

                markerArrayList.get(i).setIcon(BitmapDescriptorFactory.fromView(getMyView(markerSpot.supplier_name)));
                // Moves the pager to the camp's index in data, since marker indexes can differ
                // from data indexes. The page change also re-runs the highlight loop in
                // onPageSelected.
                pager.setCurrentItem(data.indexOf(markerSpot));
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerArrayList.get(i).getPosition(), defaultZoomLevel));
                markposition = i;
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

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    /**
     * true shows the map and loads markers from whatever list pages are already fetched; false
     * shows the list and reveals the empty view if the adapter has no items.
     */
    public void setMapMode(boolean ifMap) {
        if (ifMap) {
            frameLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            view.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.GONE);

            loadMapSpot();

        } else {
            frameLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (mAdapter.getItemCount() == 0) {
                empty_view.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Starts the new city from page 1, dropping the old city's items before reloading.
     */
    public void setCity(String cityName) {
        city = cityName;
        pageindex = 0;
        mAdapter.clear();
        loadDatas();
    }

    /**
     * Only stores the city; nothing is fetched until the next loadDatas, such as a refresh or
     * load-more.
     */
    public void setCity2(String cityName) {
        city = cityName;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Works synchronously from the adapter's beans with no network call, so the map shows only
     * camps from pages already loaded into the list.
     */
    private void loadMapSpot() {
        data.clear();
        data.addAll(mAdapter.getBeans());
        addMarkers();
        mAdapter2.notifyDataSetChanged();
        view.findViewById(R.id.loading_view).setVisibility(View.GONE);
        if (data.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
        } else {
            empty_view.setVisibility(View.GONE);
        }


        if (data.size() == 0 && data.size() == 0) {
            pager.setVisibility(View.GONE);
        } else {
            pager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the list and resets paging so the next request asks for page 1.
     */
    @Override
    public void onRefresh() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        pageindex = 0;
        loadDatas();
    }

    @Override
    public void onLoadMore() {
        // Example: with page_count 3, three successful loads make pageindex 3, and the next pull
        // shows the no-more toast instead of fetching.
        if (pageindex < pagecount) {
            loadDatas();
        } else {
            recyclerView.setPullLoadMoreCompleted();
            Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
        }
    }

    private void addMarkers() {
        Log.e("WLH", "data is null?" + (data == null) + " aMap is null?" + (aMap == null));
        // Clears first, so entering map mode again does not stack duplicate markers.
        clearMarkers();
        ArrayList<LatLng> latLngs = new ArrayList<>();//用来存放途经点的集合
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                Stores.Data spot = data.get(i);
                if (!StringUtil.isEmpty(spot.yzuobiao + "," + spot.xzuobiao)) {
                    LatLng latLng = stringToNaviLatLng(spot.yzuobiao + "," + spot.xzuobiao);
                    if (latLng != null) {

                        latLngs.add(latLng);
                        markerArrayList.add(addMarkerToMap(latLng, spot, i));
                        // Only data index 0 moves the camera and is highlighted. If that camp's
                        // coordinates fail to parse, no camera move happens and markposition keeps
                        // its last value.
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
     * Index 0 gets the labelled icon and the rest get the plain pin. The anchor at 0.5, 0.5
     * centers the icon on the coordinate.
     */
    private Marker addMarkerToMap(LatLng latLng, Stores.Data spot, final int index) {
        MarkerOptions markerOption;
        if (index == 0) {
            markerOption = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromView(getMyView(spot.supplier_name)))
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
                    .icon(BitmapDescriptorFactory.fromBitmap(getMyBitmap(spot.supplier_name)));
        }
        Marker marker = aMap.addMarker(markerOption);


        // Attaches the camp to the marker; onPageSelected and onMarkerClick read it back to link
        // markers and cards.
        marker.setObject(spot);

        return marker;
    }

    private void loadDatas() {
        view.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        // Fetches the next page asynchronously. On success or failure the loading indicator is
        // hidden and the pull-to-load state is ended.
        OkHttpManager.get(getUrl(), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                try {

                    JSONObject object = new JSONObject(response.toString());
                    // If page_info is missing, getJSONObject throws before pageindex is
                    // incremented, so the same page is requested again next time.
                    JSONObject pageInfo = object.getJSONObject("page_info");
                    pageindex++;
                    pagecount =pageInfo.getInt("page_count");
                    // The list is parsed from the response's data array.
                    mAdapter.setData(getList(response.toString()));
                    mAdapter.notifyDataSetChanged();
                    recyclerView.setPullLoadMoreCompleted();
                    view.findViewById(R.id.loading_view).setVisibility(View.GONE);
                    if (mAdapter.getItemCount() == 0) {
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        empty_view.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A parse failure is handled like a network failure: a toast if the fragment
                    // still has an activity, and the loader is hidden.
                    e.printStackTrace();
                    recyclerView.setPullLoadMoreCompleted();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                    view.findViewById(R.id.loading_view).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {
                recyclerView.setPullLoadMoreCompleted();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }
                view.findViewById(R.id.loading_view).setVisibility(View.GONE);
            }
        }, "");
    }

    protected List<Stores.Data> getList(String json) {
        return JsonUtil.json2List(json, Stores.Data.class, "data");
    }

    public String getUrl() {
        Util.getUserInfo();
        // The city is inserted into the query as given, and the page is one past the count already
        // loaded, so the first request asks for page 1.
        url = "http://biz.campsite.example/camp/api/camplist_m.php?&city=" + city + "&page=" + (pageindex + 1);
        Log.e("yhm", "camp getUrl: url " +   url);
        return url;
    }

    /**
     * Shows a bottom popup for one camp with an add action and a detail action; position is the
     * camp's index in data.
     */
    private void showPopwindow(final Stores.Data spot, final int position){
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view1 = inflater.inflate(R.layout.around_map_popwind_layout,null);
        final PopupWindow window = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);

        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The popup is anchored to the window at the bottom, raised 100 px.
        window.showAtLocation(view1, Gravity.BOTTOM, 0, 100);
        TextView add_to = (TextView) view1.findViewById(R.id.addto);
        add_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Log.e("添加3", "onClick: position "+position );
                // Rejects a second add of the same camp before anything is built or sent.
                if(mAdapter.getItemTitle().contains(spot.supplier_name)){
                    Toast.makeText(getActivity(),"已经添加过了",Toast.LENGTH_SHORT).show();
                }else {

                    // Converts the camp into a schedule spot of type 5. The combined
                    // yzuobiao,xzuobiao string is stored both as lat and as lng.
                    BaseSpotBean baseSpotBean = new BaseSpotBean();
                    baseSpotBean.setId(spot.supplier_id);
                    baseSpotBean.setDesc(spot.address);
                    baseSpotBean.setImage(spot.logo);
                    baseSpotBean.setLat(spot.yzuobiao+ ","+spot.xzuobiao);
                    baseSpotBean.setLng(spot.yzuobiao+ ","+spot.xzuobiao);
                    baseSpotBean.setTitle(spot.supplier_name);
                    baseSpotBean.setType("5");
                    baseSpotBean.setUrl("http://biz.campsite.example/camp/supplier.php?suppId="+spot.supplier_id);
                    // The adapter's listener is this fragment, set in onCreateView, so this calls
                    // OnSpot3Bean, which appends the spot to the activity's schedule.
                    mAdapter.getOnSpotBeanListener().OnSpot3Bean(baseSpotBean,spot.supplier_name);
                    mAdapter.setAddeds(position);
                    // Recording the name makes the duplicate check and every rebuilt card's badge
                    // see this camp as added.
                    mAdapter.setItemTitle(spot.supplier_name);
                    had_add.setVisibility(View.VISIBLE);
                    mAdapter2.notifyDataSetChanged();
                    window.dismiss();
                }
            }
        });

        TextView look = (TextView) view1.findViewById(R.id.lookat);
        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StoresInfoActivity.class);
                intent.putExtra("id",""+spot.supplier_id);
                intent.putExtra("title",spot.supplier_name);
                intent.putExtra("img",spot.logo);
                intent.putExtra("geo",spot.yzuobiao+","+spot.xzuobiao);
                intent.putExtra("des",spot.address);
                intent.putExtra("showadd",true);
                // Tells the detail screen whether this camp's name is already recorded as added.
                intent.putExtra("added",mAdapter.getItemTitle().contains(spot.supplier_name));
                getActivity().startActivity(intent);
                window.dismiss();
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
            }
        });

    }

    @Override
    public void OnSpot3Bean(BaseSpotBean baseSpotBean,String name) {
        TimeScheduleBean  bean = ((TimeScheduleSelectSpotListActivity)getActivity()).getActivityTimeScheduleBean();
        for(int i = 0;i<bean.getSpots().size();i++){
            if(bean.getSpots().get(i).getTitle().equals(name)){
                Toast.makeText(getActivity(),"已添加",Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(getActivity(),"添加成功",Toast.LENGTH_SHORT).show();
        bean.getSpots().add(baseSpotBean);
        ((TimeScheduleSelectSpotListActivity)getActivity()).setActivityTimeScheduleBean(bean);
        mAdapter.notifyDataSetChanged();
        mAdapter2.notifyDataSetChanged();
    }

    /**
     * Must be called explicitly to receive ADDSPOT broadcasts; onDestroy unregisters the receiver
     * only if this ran.
     */
    public void register(){
        addReceive = new addSpotReceive();
        IntentFilter inf = new IntentFilter();
        inf.addAction(ADDSPOT);
        getActivity().registerReceiver(addReceive, inf);
    }

    @Override
    public void onDestroy() {
        // The map and navigation listener are released before super.onDestroy, while getActivity
        // still returns the host.
        mapView.onDestroy();
        AMapNavi.getInstance(getActivity()).removeAMapNaviListener(this);
        super.onDestroy();
        if(addReceive!=null){
            getActivity().unregisterReceiver(addReceive);
        }
    }

    /**
     * Records the itemTitle extra of an ADDSPOT broadcast as added and redraws both the list and
     * the cards, so a camp added elsewhere shows its badge.
     */
    public class addSpotReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!= null && intent.getAction().equals(ADDSPOT)){
                mAdapter.setItemTitle(intent.getStringExtra("itemTitle"));
                mAdapter2.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();

            }

        }
    }

}
