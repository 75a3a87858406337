// Stand-in for AMap search SDK's DriveStep: one straight leg of a DrivePath, its points, length in metres and time in seconds, written from this project's callers.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {
    private final List<LatLonPoint> mPolyline;
    private final float mDistance;
    private final float mDuration;

    DriveStep(List<LatLonPoint> polyline, float distance, float duration) {
        mPolyline = polyline;
        mDistance = distance;
        mDuration = duration;
    }

    public List<LatLonPoint> getPolyline() {
        return mPolyline;
    }

    public float getDistance() {
        return mDistance;
    }

    public float getDuration() {
        return mDuration;
    }
}
