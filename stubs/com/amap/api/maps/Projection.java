// Stand-in for AMap 3D map SDK's Projection: converts between screen pixels and coordinates with a linear projection of the map's current camera (360 degrees span 256 * 2^zoom pixels, the target at the view's centre), written from this project's callers.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    static final double TILE_SIZE = 256.0;

    private final AMap mMap;

    Projection(AMap map) {
        mMap = map;
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = mMap.getCameraPosition();
        double degreesPerPixel = degreesPerPixel(camera.zoom);
        double longitude = camera.target.longitude + (point.x - mMap.viewWidth() / 2.0) * degreesPerPixel;
        double latitude = camera.target.latitude - (point.y - mMap.viewHeight() / 2.0) * degreesPerPixel;
        return new LatLng(latitude, longitude);
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = mMap.getCameraPosition();
        double degreesPerPixel = degreesPerPixel(camera.zoom);
        double x = mMap.viewWidth() / 2.0 + (latLng.longitude - camera.target.longitude) / degreesPerPixel;
        double y = mMap.viewHeight() / 2.0 - (latLng.latitude - camera.target.latitude) / degreesPerPixel;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    static double degreesPerPixel(float zoom) {
        return 360.0 / (TILE_SIZE * Math.pow(2, zoom));
    }
}
