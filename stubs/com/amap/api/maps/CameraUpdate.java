// Stand-in for AMap 3D map SDK's CameraUpdate: a camera change (new target, new zoom, or a box to fit) that AMap applies to its camera, written from this project's callers.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private final LatLng mTarget;
    private final float mZoom;
    private final LatLngBounds mBounds;
    private final int mPadding;

    /** target null keeps the target, zoom NaN keeps the zoom; bounds, when set, decides both. */
    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        mTarget = target;
        mZoom = zoom;
        mBounds = bounds;
        mPadding = padding;
    }

    /** The camera after this change, for a map view of width x height pixels. */
    CameraPosition applyTo(CameraPosition current, int width, int height) {
        if (mBounds != null) {
            double lonSpan = Math.abs(mBounds.northeast.longitude - mBounds.southwest.longitude);
            double latSpan = Math.abs(mBounds.northeast.latitude - mBounds.southwest.latitude);
            double availableWidth = Math.max(1, width - 2 * mPadding);
            double availableHeight = Math.max(1, height - 2 * mPadding);
            double pixelsPerDegree = Double.MAX_VALUE;
            if (lonSpan > 0) {
                pixelsPerDegree = Math.min(pixelsPerDegree, availableWidth / lonSpan);
            }
            if (latSpan > 0) {
                pixelsPerDegree = Math.min(pixelsPerDegree, availableHeight / latSpan);
            }
            float zoom = MAX_ZOOM;
            if (pixelsPerDegree != Double.MAX_VALUE) {
                zoom = (float) (Math.log(pixelsPerDegree * 360.0 / Projection.TILE_SIZE) / Math.log(2));
            }
            return new CameraPosition(mBounds.getCenter(), clampZoom(zoom), current.tilt, current.bearing);
        }
        LatLng target = mTarget != null ? mTarget : current.target;
        float zoom = Float.isNaN(mZoom) ? current.zoom : mZoom;
        return new CameraPosition(target, clampZoom(zoom), current.tilt, current.bearing);
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
