// Stand-in for AMap search SDK's RouteSearch: "plans" a drive as straight legs from the start through the pass-by points to the end (length from the coordinates, time at 60 km/h) and answers on the main thread, written from this project's callers.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint mFrom;
        private final LatLonPoint mTo;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            mFrom = from;
            mTo = to;
        }

        public LatLonPoint getFrom() {
            return mFrom;
        }

        public LatLonPoint getTo() {
            return mTo;
        }
    }

    /**
     * The mode, avoid polygons and avoid road are only stored; this stub plans the same straight
     * legs whatever they hold, while AMap's search uses them to choose the route.
     */
    public static class DriveRouteQuery {
        private final FromAndTo mFromAndTo;
        private final int mMode;
        private final List<LatLonPoint> mPassedByPoints;
        private final List<List<LatLonPoint>> mAvoidPolygons;
        private final String mAvoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            mFromAndTo = fromAndTo;
            mMode = mode;
            mPassedByPoints = passedByPoints;
            mAvoidPolygons = avoidPolygons;
            mAvoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return mFromAndTo;
        }

        public int getMode() {
            return mMode;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return mPassedByPoints;
        }

        public List<List<LatLonPoint>> getAvoidpolygons() {
            return mAvoidPolygons;
        }

        public String getAvoidRoad() {
            return mAvoidRoad;
        }
    }

    private static final double EARTH_RADIUS_M = 6371000.0;
    private static final double SPEED_M_PER_S = 60000.0 / 3600.0;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener mListener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    /**
     * One path with one step per leg: start, each non-null pass-by point, end. A query without a
     * start or end answers null with CODE_AMAP_INVALID_PARAMETER.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        // This stub builds the result at once on the calling thread and only posts the callback,
        // unlike AMap, which asks its web service for the route and does not block the caller.
        DriveRouteResult result = null;
        int code = AMapException.CODE_AMAP_INVALID_PARAMETER;
        FromAndTo fromAndTo = query == null ? null : query.getFromAndTo();
        if (fromAndTo != null && fromAndTo.getFrom() != null && fromAndTo.getTo() != null) {
            List<LatLonPoint> points = new ArrayList<>();
            points.add(fromAndTo.getFrom());
            if (query.getPassedByPoints() != null) {
                for (LatLonPoint point : query.getPassedByPoints()) {
                    if (point != null) {
                        points.add(point);
                    }
                }
            }
            points.add(fromAndTo.getTo());
            List<DriveStep> steps = new ArrayList<>();
            double total = 0;
            for (int i = 1; i < points.size(); i++) {
                List<LatLonPoint> leg = new ArrayList<>();
                leg.add(points.get(i - 1));
                leg.add(points.get(i));
                double length = distance(points.get(i - 1), points.get(i));
                total += length;
                // Each leg is a straight line with its time at 60 km/h, so a 1500 m leg gives 90
                // s, unlike AMap, which answers road routes with the service's own estimated
                // times.
                steps.add(new DriveStep(leg, (float) length, (float) (length / SPEED_M_PER_S)));
            }
            List<DrivePath> paths = new ArrayList<>();
            paths.add(new DrivePath(steps, (float) total, Math.round(total / SPEED_M_PER_S)));
            result = new DriveRouteResult(query, paths);
            code = AMapException.CODE_AMAP_SUCCESS;
        }
        final DriveRouteResult answer = result;
        final int answerCode = code;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onDriveRouteSearched(answer, answerCode);
                }
            }
        });
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
