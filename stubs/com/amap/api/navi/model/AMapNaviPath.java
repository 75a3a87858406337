// Stand-in for the old AMap navigation SDK's AMapNaviPath: a calculated drive route (its points, length and time), written from this project's callers.
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> mCoords;
    private final int mAllLength;
    private final int mAllTime;

    public AMapNaviPath(List<NaviLatLng> coords, int allLength, int allTime) {
        mCoords = Collections.unmodifiableList(new ArrayList<>(coords));
        mAllLength = allLength;
        mAllTime = allTime;
    }

    /** The route's points, start to end. */
    public List<NaviLatLng> getCoordList() {
        return mCoords;
    }

    /** Length in metres. */
    public int getAllLength() {
        return mAllLength;
    }

    /** Driving time in seconds. */
    public int getAllTime() {
        return mAllTime;
    }
}
