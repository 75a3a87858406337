/*
 * Shows one place on an AMap map, with a marker whose info window shows the name, centred at zoom
 * 14. onCreate reads the "name" and "geo" extras, fills the title bar and parses geo through
 * parseGeo. If the value cannot be parsed, the map stays unmarked and a toast is shown. The
 * MapView needs the activity lifecycle passed to it, so onResume, onPause, onSaveInstanceState and
 * onDestroy each forward the call after calling super.
 */
package com.pelbenix.izijia.yd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.pelbenix.izijia.R;
import com.trs.app.TRSFragmentActivity;

/**
 * 在地图上显示一个地点：extra "geo" 为 "经度,纬度"，"name" 为地点名称。
 */
public class YDInfoMapActivity extends TRSFragmentActivity {

    private MapView mapView;
    private AMap aMap;
    private Marker marker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yd_info_map);
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.title_bar_title)).setText(name == null ? "" : name);
        View back = findViewById(R.id.title_bar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mapView = (MapView) findViewById(R.id.yd_info_map);
        // The saved state is handed to the map view here so it can restore itself, and the other
        // lifecycle overrides below pair with this call.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        LatLng point = parseGeo(getIntent().getStringExtra("geo"));
        if (point != null) {
            marker = aMap.addMarker(new MarkerOptions().position(point).title(name));
            marker.showInfoWindow();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 14f));
        } else {
            toast("地理位置不确定!");
        }
    }

    /**
     * "经度,纬度" 转为坐标，格式不对时为 null
     */
    static LatLng parseGeo(String geo) {
        if (TextUtils.isEmpty(geo)) return null;
        String[] parts = geo.split(",");
        // Anything other than exactly one comma, such as "1,2,3" or "1", yields null.
        if (parts.length != 2) return null;
        try {
            // The string puts longitude first but LatLng takes latitude first, so parts[1] is
            // passed first: " 120.1, 30.2" gives LatLng(30.2, 120.1), and trim allows spaces
            // around the comma.
            return new LatLng(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
