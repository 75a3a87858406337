// Stand-in for AMap search SDK's DriveRouteResult: the answer to a DriveRouteQuery, its start, end and paths, written from this project's callers.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveRouteResult {
    private final RouteSearch.DriveRouteQuery mQuery;
    private final List<DrivePath> mPaths;

    DriveRouteResult(RouteSearch.DriveRouteQuery query, List<DrivePath> paths) {
        mQuery = query;
        mPaths = paths;
    }

    public RouteSearch.DriveRouteQuery getDriveQuery() {
        return mQuery;
    }

    public List<DrivePath> getPaths() {
        return mPaths;
    }

    public LatLonPoint getStartPos() {
        return mQuery.getFromAndTo().getFrom();
    }

    public LatLonPoint getTargetPos() {
        return mQuery.getFromAndTo().getTo();
    }
}
