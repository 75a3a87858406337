// Stand-in for AMap search SDK's DrivePath: a drive route made of DriveSteps, its length in metres and time in seconds, written from this project's callers.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {
    private final List<DriveStep> mSteps;
    private final float mDistance;
    private final long mDuration;

    DrivePath(List<DriveStep> steps, float distance, long duration) {
        mSteps = steps;
        mDistance = distance;
        mDuration = duration;
    }

    public List<DriveStep> getSteps() {
        return mSteps;
    }

    public float getDistance() {
        return mDistance;
    }

    public long getDuration() {
        return mDuration;
    }
}
