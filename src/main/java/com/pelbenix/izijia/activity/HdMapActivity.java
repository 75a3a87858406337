/*
 * Lets the user choose a map center and a radius for the nearby interaction list. The center
 * starts at the last known location, or at fixed default coordinates when there is none, and
 * follows the map whenever a camera move ends; the radio group sets the radius. drawRange redraws
 * after either change, and confirm writes center and radius into static MainInteractFragment
 * fields before broadcasting. If creating the map fails, only the text label is kept up to date.
 */
package com.pelbenix.izijia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.fragment.AroundFragment;
import com.pelbenix.izijia.fragment.InteractFragment;
import com.pelbenix.izijia.fragment.MainInteractFragment;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.trs.app.TRSFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动地图附近：以地图中心（默认当前位置，拖动地图可改变）为圆心选择范围，确定后随行互动列表改为显示该范围内的照片
 * （MainInteractFragment 的 HdMapNearByGeo 为"经度,纬度"，HdMapNearByDistance 为公里数）。
 */
public class HdMapActivity extends TRSFragmentActivity {
    private static final String TAG = "HdMapActivity";

    private MapView mMapView;
    private AMap mAMap;
    private LatLng mCenter = new LatLng(39.909, 116.397);
    /**
     * Radius in kilometres, limited to the values 1, 5, 10 and 50 that the radio group sets.
     */
    private int mDistance = 5;
    private TextView mRangeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hd_map);
        ActivityUtil.allActivity.add(this);
        ((TextView) findViewById(R.id.title_bar_title)).setText("附近");
        View back = findViewById(R.id.title_bar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AMapLocation location = iDriveApplication.app().getLocation();
        // A location at exactly 0,0 counts as no location and keeps the default center.
        if (location != null && (location.getLatitude() != 0 || location.getLongitude() != 0)) {
            mCenter = new LatLng(location.getLatitude(), location.getLongitude());
        }
        mRangeView = (TextView) findViewById(R.id.hd_map_range);
        FrameLayout container = (FrameLayout) findViewById(R.id.hd_map_container);
        // Any failure while building the map, errors included, leaves mMapView and mAMap null, and
        // every later map call checks for that.
        try {
            mMapView = new MapView(this);
            container.addView(mMapView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mMapView.onCreate(savedInstanceState);
            mAMap = mMapView.getMap();
            mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition position) {
                }

                @Override
                public void onCameraChangeFinish(CameraPosition position) {
                    // drawRange moves the camera itself, so the equality test keeps that move from
                    // redrawing again when the camera settles exactly on mCenter.
                    if (position != null && position.target != null && !position.target.equals(mCenter)) {
                        mCenter = position.target;
                        drawRange();
                    }
                }
            });
        } catch (Throwable t) {
            Log.e(TAG, "map unavailable: " + t);
            mMapView = null;
            mAMap = null;
        }
        RadioGroup group = (RadioGroup) findViewById(R.id.hd_map_distance_group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.hd_map_distance_1) {
                    mDistance = 1;
                } else if (checkedId == R.id.hd_map_distance_5) {
                    mDistance = 5;
                } else if (checkedId == R.id.hd_map_distance_10) {
                    mDistance = 10;
                } else if (checkedId == R.id.hd_map_distance_50) {
                    mDistance = 50;
                }
                drawRange();
            }
        });
        // Checking the 5 km button fires the listener when it was not already checked; the
        // drawRange call below draws the range either way.
        group.check(R.id.hd_map_distance_5);
        findViewById(R.id.hd_map_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        drawRange();
    }

    private void drawRange() {
        mRangeView.setText(String.format("中心 %.4f, %.4f，范围 %d 公里", mCenter.latitude, mCenter.longitude, mDistance));
        if (mAMap == null) {
            return;
        }
        mAMap.clear();
        mAMap.addMarker(new MarkerOptions().position(mCenter).title("中心"));
        mAMap.addPolyline(new PolylineOptions().addAll(circle(mCenter, mDistance * 1000))
                .width(4).color(0xFF1E88E5));
        // Larger radii zoom further out: 1 km uses 14, 5 km uses 12, 10 km uses 11 and 50 km uses
        // 8.
        float zoom = mDistance <= 1 ? 14 : mDistance <= 5 ? 12 : mDistance <= 10 ? 11 : 8;
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCenter, zoom));
    }

    /** 以 center 为圆心、radius 米为半径的圆周上的 48 个点（首尾相连） */
    private static List<LatLng> circle(LatLng center, double radius) {
        List<LatLng> points = new ArrayList<LatLng>();
        // Uses about 111,320 metres per degree of latitude and shrinks longitude degrees by
        // cos(latitude); for 5000 m at latitude 39.909, dLat is about 0.0449 and dLng about
        // 0.0586. i runs from 0 to 48, so the last point repeats the first and closes the
        // polyline.
        double dLat = radius / 111320.0;
        double dLng = radius / (111320.0 * Math.cos(Math.toRadians(center.latitude)));
        for (int i = 0; i <= 48; i++) {
            double a = 2 * Math.PI * i / 48;
            points.add(new LatLng(center.latitude + dLat * Math.sin(a), center.longitude + dLng * Math.cos(a)));
        }
        return points;
    }

    private void confirm() {
        MainInteractFragment.ifHdMapNearBy = true;
        // The geo string puts longitude before latitude, and the radius is written as plain
        // kilometres, e.g. "5".
        MainInteractFragment.HdMapNearByGeo = mCenter.longitude + "," + mCenter.latitude;
        MainInteractFragment.HdMapNearByDistance = String.valueOf(mDistance);
        Intent title = new Intent(InteractFragment.InteractCityChage);
        title.putExtra(AroundFragment.CITYCHAGE, "附近");
        // The first broadcast relabels the city as 附近, and the second asks the interaction list to
        // reload.
        sendBroadcast(title);
        sendBroadcast(new Intent("com.pelbenix.izijia.HomeInteractListFragment.InteractListUpdate"));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls reach the map view only when it was created; pause and destroy reach it
        // before the activity's own super calls.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        ActivityUtil.allActivity.remove(this);
        super.onDestroy();
    }
}
