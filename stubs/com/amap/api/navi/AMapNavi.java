// Stand-in for the old (v1) AMap navigation SDK's AMapNavi: "calculates" a drive route as straight segments through the points given (length from the coordinates, time at 60 km/h) and reports it to the listeners on the main thread, written from this project's callers.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    public static final int DrivingFastestTime = 4;

    /** Error code for a route request without a usable start or end point. */
    private static final int ERROR_BAD_POINTS = 3;
    private static final double EARTH_RADIUS_M = 6371000;
    private static final double SPEED_M_PER_S = 60000 / 3600.0;

    private static AMapNavi sInstance;

    private final List<AMapNaviListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AMapNaviPath mPath;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AMapNavi();
        }
        return sInstance;
    }

    public void setAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        mListeners.remove(listener);
    }

    /** Drops the listeners and the route; the next getInstance starts afresh. */
    public void destroy() {
        mListeners.clear();
        mPath = null;
        synchronized (AMapNavi.class) {
            sInstance = null;
        }
    }

    /** The route of the last successful calculation, or null. */
    public AMapNaviPath getNaviPath() {
        return mPath;
    }

    /** Routes from the first start point through the way points (may be null) to the first end point. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
                                       int strategy) {
        List<NaviLatLng> points = new ArrayList<>();
        boolean ok = from != null && !from.isEmpty() && from.get(0) != null
                && to != null && !to.isEmpty() && to.get(0) != null;
        if (ok) {
            points.add(from.get(0));
            if (wayPoints != null) {
                for (NaviLatLng point : wayPoints) {
                    if (point != null) {
                        points.add(point);
                    }
                }
            }
            points.add(to.get(0));
        }
        if (!ok) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (AMapNaviListener listener : mListeners) {
                        listener.onCalculateRouteFailure(ERROR_BAD_POINTS);
                    }
                }
            });
            return false;
        }
        double length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += distance(points.get(i - 1), points.get(i));
        }
        final AMapNaviPath path = new AMapNaviPath(points, (int) Math.round(length),
                (int) Math.round(length / SPEED_M_PER_S));
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mPath = path;
                for (AMapNaviListener listener : mListeners) {
                    listener.onCalculateRouteSuccess();
                }
            }
        });
        return true;
    }

    /** Great-circle distance in metres. */
    private static double distance(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
