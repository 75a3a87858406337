// Stand-in for the old AMap navigation SDK's RouteOverLay: draws an AMapNaviPath as a Polyline (with start and end markers) on an AMap, written from this project's callers.
package com.amap.api.navi.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {
    private static final int ROUTE_COLOR = 0xFF3A8BFF;
    private static final float ROUTE_WIDTH = 18f;

    private final AMap mAMap;
    private AMapNaviPath mPath;
    private Polyline mPolyline;
    private Marker mStartMarker;
    private Marker mEndMarker;

    public RouteOverLay(AMap aMap, AMapNaviPath path) {
        mAMap = aMap;
        mPath = path;
    }

    public void setRouteInfo(AMapNaviPath path) {
        mPath = path;
    }

    /** Draws the route, replacing what this overlay drew before. */
    public void addToMap() {
        removeFromMap();
        if (mAMap == null || mPath == null || mPath.getCoordList().isEmpty()) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        for (NaviLatLng point : mPath.getCoordList()) {
            points.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        // This stub draws the route as one plain line of fixed colour and width, with default hued
        // markers at the two ends, where AMap's RouteOverLay uses its own route styling and start
        // and end icons.
        mPolyline = mAMap.addPolyline(new PolylineOptions().addAll(points).width(ROUTE_WIDTH).color(ROUTE_COLOR));
        mStartMarker = mAMap.addMarker(new MarkerOptions().position(points.get(0)).title("起点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        mEndMarker = mAMap.addMarker(new MarkerOptions().position(points.get(points.size() - 1)).title("终点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
    }

    public void removeFromMap() {
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
        if (mStartMarker != null) {
            mStartMarker.remove();
            mStartMarker = null;
        }
        if (mEndMarker != null) {
            mEndMarker.remove();
            mEndMarker = null;
        }
    }
}
