/*
 * Shows a driving route from the shared AMapNavi instance as a one-line summary and a list of
 * coordinates. onCreate registers the page as the navigator's listener and then either shows the
 * route already computed or asks for a fastest-time route from the current fix to the given point.
 * In the second case the route arrives asynchronously through onCalculateRouteSuccess or
 * onCalculateRouteFailure. Both paths end in showPath, which fills the summary text and the list.
 * Only the two route callbacks do anything; the other listener callbacks are empty.
 */
package com.pelbenix.izijia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.trs.app.TRSFragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 应用内导航：显示 AMapNavi 算好的驾车路线（全程距离、预计用时与途经坐标）。
 * 调用方先算路再打开本页；带 EXTRA_LAT/EXTRA_LNG 打开时，本页从当前位置算路到该点。
 */
public class SimpleNaviActivity extends TRSFragmentActivity implements AMapNaviListener {
    /**
     * Both EXTRA_LAT and EXTRA_LNG must be present to trigger a new calculation; with only one of
     * them the page shows the existing route.
     */
    public static final String EXTRA_LAT = "lat";
    public static final String EXTRA_LNG = "lng";

    private TextView mSummaryView;
    private ListView mPointList;
    /**
     * Obtained through AMapNavi.getInstance, so it is shared and may hold a route computed before
     * this page opened.
     */
    private AMapNavi mNavi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_navi);
        ActivityUtil.allActivity.add(this);
        ((TextView) findViewById(R.id.title_bar_title)).setText("导航");
        View back = findViewById(R.id.title_bar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSummaryView = (TextView) findViewById(R.id.navi_summary);
        mPointList = (ListView) findViewById(R.id.navi_point_list);
        mNavi = AMapNavi.getInstance(this);
        // The listener is set before any calculation, so the success or failure callback reaches
        // this page.
        mNavi.setAMapNaviListener(this);

        if (getIntent().hasExtra(EXTRA_LAT) && getIntent().hasExtra(EXTRA_LNG)) {
            calculate(getIntent().getDoubleExtra(EXTRA_LAT, 0), getIntent().getDoubleExtra(EXTRA_LNG, 0));
        } else {
            showPath(mNavi.getNaviPath());
        }
    }

    private void calculate(double lat, double lng) {
        AMapLocation me = iDriveApplication.app().getLocation();
        // Without a current fix there is no start point, so no calculation is requested and the
        // page stays on this message.
        if (me == null) {
            mSummaryView.setText("暂时无法获取当前位置，请稍后再试");
            return;
        }
        mSummaryView.setText("正在计算路线……");
        List<NaviLatLng> from = new ArrayList<NaviLatLng>();
        from.add(new NaviLatLng(me.getLatitude(), me.getLongitude()));
        List<NaviLatLng> to = new ArrayList<NaviLatLng>();
        to.add(new NaviLatLng(lat, lng));
        // One start, one end, no waypoints (null), using the fastest-time strategy.
        mNavi.calculateDriveRoute(from, to, null, AMapNavi.DrivingFastestTime);
    }

    private void showPath(AMapNaviPath path) {
        if (path == null) {
            mSummaryView.setText("没有可用的路线");
            return;
        }
        // getAllTime()/60 gives whole minutes, with a floor of 1: 5430 gives 90 minutes, shown as
        // "1 小时 30 分钟", and 30 gives 1 minute rather than 0.
        int minutes = Math.max(1, path.getAllTime() / 60);
        // getAllLength()/1000f turns the length into kilometres to one decimal place, e.g. 12345
        // shows as 12.3.
        mSummaryView.setText(String.format(Locale.CHINA, "全程 %.1f 公里，预计 %d 小时 %d 分钟",
                path.getAllLength() / 1000f, minutes / 60, minutes % 60));
        List<String> rows = new ArrayList<String>();
        List<NaviLatLng> points = path.getCoordList();
        for (int i = 0; i < points.size(); i++) {
            // The first point is checked first, so a one-point path is labelled the start; the
            // middle points are numbered by their index from 1.
            String name = i == 0 ? "起点" : (i == points.size() - 1 ? "终点" : "途经点 " + i);
            rows.add(String.format(Locale.CHINA, "%s：%.5f, %.5f", name,
                    points.get(i).getLatitude(), points.get(i).getLongitude()));
        }
        mPointList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onDestroy() {
        // The navigator outlives this page, so the listener is removed to stop callbacks reaching
        // a destroyed activity.
        mNavi.removeAMapNaviListener(this);
        ActivityUtil.allActivity.remove(this);
        super.onDestroy();
    }

    @Override
    public void onCalculateRouteSuccess() {
        // Reads the new route back from the navigator, because this callback carries no path.
        showPath(mNavi.getNaviPath());
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        // The raw error code is shown to the user inside the message.
        mSummaryView.setText("路线计算失败（" + errorCode + "）");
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
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int wayPointIndex) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }
}
