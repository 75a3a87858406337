/*
 * Shows a list of cities on an AMap map as markers joined by a blue line, after turning each city
 * name into coordinates. onCreate removes duplicate names, sends one asynchronous geocode query
 * per remaining city and shows a wait dialog. Each onGeocodeSearched answer stores the first
 * coordinate found on the matching city and increments the shared counter num. When num reaches
 * the list size, drawWhenAllAnswered posts message 232 one second later. The handler then
 * dismisses the dialog, orders the located cities with CompareDistanceToAddLine and draws them
 * with addLine.
 */
package com.pelbenix.izijia.yhm.CustomMadeactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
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
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.CityEntity;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.xutils.view.annotation.ViewInject;
import com.froyo.commonjar.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class NormalMadeMapActivity extends BaseActivity implements AMapNaviListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {
    @ViewInject(R.id.normalmade_map)
    private MapView mapView;
    @ViewInject(R.id.yhm_tv_title)
    private TextView TitleText;

    @ViewInject(R.id.yhm_tv_sure)
    private TextView TextSure;
    @ViewInject(R.id.yhm_iv_back)
    private ImageView goBackImageView;
    private static String TAG = NormalMadeMapActivity.class.getSimpleName();

    /**
     * The back arrow closes the screen without setting a result.
     */
    @OnClick(R.id.yhm_iv_back)
    public void GoBackClick(View v) {
        finish();
    }

    /**
     * Returns the extra NormalNums with the value 2, using NormalCustomMadeActvity2.RequestCode2
     * as the result code, then finishes.
     */
    @OnClick(R.id.yhm_tv_sure)
    public void SureClick(View v) {
        Intent intent = new Intent();
        intent.putExtra(NormalNums, 2);
        setResult(NormalCustomMadeActvity2.RequestCode2, intent);
        finish();
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.yhm_activity_normalmademap_layout;
    }

    /**
     * Fills the shared title bar: sets the title, makes the confirm and back controls visible and
     * labels the confirm control.
     */
    @Override
    public void doBusiness() {
        super.doBusiness();
        TitleText.setText("地图模式");
        TextSure.setVisibility(View.VISIBLE);
        goBackImageView.setVisibility(View.VISIBLE);
        TextSure.setText("确认");
    }

    /**
     * Obtained from mapView in onCreate; addLine and the marker listener need it to be set there
     * first.
     */
    private AMap aMap;
    /**
     * Cities to place, in the order received; geocode answers write their coordinates into these
     * same entries.
     */
    private ArrayList<CityEntity> CityList = new ArrayList<CityEntity>();
    /**
     * Number of geocode answers received so far, whether successful or not; it is compared with
     * CityList.size() to tell when every query has answered.
     */
    private int num = 0;
    /**
     * Equatorial radius in metres, so getDistance returns metres.
     */
    private static final double EARTH_RADIUS = 6378137.0;
    /**
     * Intent extra key under which SureClick returns its value.
     */
    public static String NormalNums = "NormalNums";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view must receive onCreate before getMap is called below.
        mapView.onCreate(savedInstanceState);//在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图。
        // Registers this activity for navigation callbacks, all of which are empty here; onDestroy
        // removes the registration.
        AMapNavi.getInstance(this).setAMapNaviListener(this);

        CityList = (ArrayList<CityEntity>) getVo("0");
        // Duplicates are removed before querying, so each name is geocoded once and the number of
        // answers can reach CityList.size().
        getCityListEliminateDuplicate();
        //初始化地址和经纬度的对象 GeocodeSearch并设置监听
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // 地址或者经纬度转换成经纬度或者地址的对象
        for (int i = 0; i < CityList.size(); i++) {
            // The city name is passed both as the place name and as the city to search within.
            GeocodeQuery geocodeQuery = new GeocodeQuery(CityList.get(i).getName(), CityList.get(i).getName());
            geocodeSearch.getFromLocationNameAsyn(geocodeQuery);// 根据地址/名称异步查询地理编码
        }
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                }
            });
            aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker arg0) {
                }
            });
            aMap.setOnMarkerClickListener(this);
        }

        // Starts zoomed out to level 4.5, so a wide area is visible while the answers arrive.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(4.5f));
        // The dialog stays up until the handler receives message 232 after all answers have
        // arrived.
        showDialog();//等待。。。
    }

    /**
     * Draws arrlist in its given order: it clears everything already on the map, adds a draggable
     * marker titled with the city name at each point, and joins the points with one polyline.
     * Every entry must already have a LatLonPoint, which CompareDistanceToAddLine ensures.
     */
    private void addLine(ArrayList<CityEntity> arrlist) {
        PolylineOptions polylineOptions = new PolylineOptions();
        aMap.clear();
        polylineOptions.width(5);
        polylineOptions.color(Color.BLUE);
        for (CityEntity vo : arrlist) {
            LatLng latLng = new LatLng(vo.getLatlng().getLatitude(), vo.getLatlng().getLongitude());
            polylineOptions.add(latLng);
            Log.e("addLine ", "===" + latLng.toString());
            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.defaultMarker())
                    .draggable(true).perspective(true).title(vo.getName()));

            // Each city moves the camera to zoom 6 on itself, so the last call in the loop targets
            // the final city.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 6));
        }
        Polyline polyline = aMap.addPolyline(polylineOptions);
        // Overrides the width of 5 set on the options, so the drawn line ends up 25 wide.
        polyline.setWidth(25);
        polyline.setVisible(true);
    }


    /**
     * Reorders the middle cities nearest-first and keeps the first and last fixed. Cities without
     * a LatLonPoint are left out. With two or fewer cities the order is left as is.
     */
    private void CompareDistanceToAddLine() {
        ArrayList<CityEntity> arrlist = new ArrayList<>();
        for (CityEntity vo : CityList) {
            if (vo.getLatlng() != null) {
                arrlist.add(vo);
            }
        }
        if (arrlist.size() > 2) {
            CityEntity fristModel = arrlist.get(0);
            CityEntity lastModel = arrlist.get(arrlist.size() - 1);
            // Greedy nearest-neighbour ordering: for each middle slot i, the inner loop swaps in
            // any later middle city that is closer to the city at i-1, so slot i ends up with the
            // closest remaining city. Both loop bounds stop before size()-1, which keeps the last
            // city out of the swaps. Example: for A,C,B,D where B is nearer to A than C is, i=1
            // and j=2 swap them, giving A,B,C,D.
            for (int i = 1; i < arrlist.size() - 1; i++) {
                for (int j = i + 1; j < arrlist.size() - 1; j++) {
                    // The city at i is read again for every j, because an earlier swap may have
                    // replaced it.
                    CityEntity iModel = arrlist.get(i);
                    CityEntity jMoedel = arrlist.get(j);
                    CityEntity i_LModel = arrlist.get(i - 1);
                    double distance1 = this.getDistance(iModel.getLatlng().getLongitude(),
                            iModel.getLatlng().getLatitude(),
                            i_LModel.getLatlng().getLongitude(),
                            i_LModel.getLatlng().getLatitude());

                    double distance2 = this.getDistance(jMoedel.getLatlng().getLongitude(),
                            jMoedel.getLatlng().getLatitude(),
                            i_LModel.getLatlng().getLongitude(),
                            i_LModel.getLatlng().getLatitude());
                    if (distance2 < distance1) {
                        //交换
                        arrlist.set(i, jMoedel);
                        arrlist.set(j, iModel);
                    }


                }
            }

        }

        addLine(arrlist);
    }

    //去掉数组中相同的数据
    private void getCityListEliminateDuplicate() {
        // Keeps the first entry of each name and removes later ones in place; j-- makes the loop
        // recheck the slot that a removal shifted into. Example: A,B,A,A removes index 2, tests
        // the new index 2 (A), removes it too and leaves A,B. Every name must be non-null.
        for (int i = 0; i < CityList.size(); i++) {
            CityEntity model = CityList.get(i);
            for (int j = i + 1; j < CityList.size(); j++) {
                if (model.getName().equals(CityList.get(j).getName())) {
                    CityList.remove(j);
                    j--;
                }
            }
        }
        Log.e(TAG, "getCityListEliminateDuplicate CityList.size() " + CityList.size());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();//同样需要与地图生命周期保持一致
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending draw message, so the handler does not draw on the map after it is
        // destroyed.
        handler.removeMessages(232);
        super.onDestroy();
        mapView.onDestroy();
        AMapNavi.getInstance(this).removeAMapNaviListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public boolean onNavigateUp() {
        return super.onNavigateUp();
    }

    /**
     * These navigation callbacks do nothing.
     */
    @Override
    public void onStartNavi(int type) {

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    @Override
    public void onArrivedWayPoint(int wayID) {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onCalculateRouteSuccess() {

    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {

    }

    @Override
    public void onGetNavigationText(int type, String text) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    /**
     * Returning false leaves the click to the map's default handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Only forward geocoding is requested in this class, so this callback is empty.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // The answer is counted before the checks, so a failed or empty answer still moves the
        // count toward the total that triggers drawing.
        num++;
        if (geocodeResult == null || geocodeResult.getGeocodeAddressList() == null
                || geocodeResult.getGeocodeAddressList().isEmpty()) {
            drawWhenAllAnswered();
            return;
        }
        String t = geocodeResult.getGeocodeQuery().getLocationName();//地址名称或经纬度
        String city = geocodeResult.getGeocodeQuery().getCity();//城市名称
        //返回经纬度地址集
        List<GeocodeAddress> g = geocodeResult.getGeocodeAddressList();
        // Only the first returned address is used. It goes to every city whose name equals the
        // queried name, which after de-duplication is a single entry.
        for (int m = 0; m < CityList.size(); m++) {
            LatLonPoint lailng = g.get(0).getLatLonPoint();
            if (t.equals(CityList.get(m).getName())) {
                CityList.get(m).setLatlng(lailng);
            }
        }
        Log.e(TAG, "onGeocodeSearched CompareDistanceToAddLine t" + t);
        Log.e(TAG, "onGeocodeSearched CompareDistanceToAddLine CityList.get(CityList.size()-1).getName()) " + CityList.get(CityList.size() - 1).getName());
        drawWhenAllAnswered();


    }

    /**
     * Once every city has been answered, the drawing starts one second later. A city the
     * geocoder could not find has no location and is left off the route.
     */
    private void drawWhenAllAnswered() {
        // The equality test means the message is posted once, on the answer that makes the count
        // equal the list size.
        if (num == CityList.size()) {
            handler.sendEmptyMessageDelayed(232, 1 * 1000);
        }
    }

    //计算两点距离
    public static double getDistance(double longitude1, double latitude1,
                                     double longitude2, double latitude2) {
        // Great-circle distance in metres by the haversine formula, rounded to four decimals;
        // longitude comes first in the arguments. Example: (0,0) to (0,1) is one degree of
        // latitude, so a = 0.0174533 rad, s = a, and 0.0174533 × 6378137 ≈ 111319.49 m.
        double Lat1 = rad(latitude1); // 纬度
        double Lat2 = rad(latitude2);
        double a = Lat1 - Lat2;//两点纬度之差
        double b = rad(longitude1) - rad(longitude2); //经度之差
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));//计算两点距离的公式
        s = s * EARTH_RADIUS;//弧长乘地球半径=距离
        // Multiplying by 10000, rounding to a long and dividing back keeps four decimal places,
        // that is 0.1 mm.
        s = Math.round(s * 10000) / 10000.0;//精确距离的数值
        return s;
    }

    /**
     * Converts degrees to radians; for example, 180 becomes π.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * Created with the looper of the thread that constructs the activity, so the ordering and
     * drawing run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 232) {
                dismissDialog();
                CompareDistanceToAddLine();
            }
        }
    };
}
