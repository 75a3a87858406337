// Stand-in for the old AMap navigation SDK's NaviLatLng: a latitude/longitude pair, written from this project's callers.
package com.amap.api.navi.model;

public class NaviLatLng {
    private double mLatitude;
    private double mLongitude;

    public NaviLatLng(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    @Override
    public String toString() {
        return mLatitude + "," + mLongitude;
    }
}
