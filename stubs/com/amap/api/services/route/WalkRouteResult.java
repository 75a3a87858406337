// Stand-in for AMap search SDK's WalkRouteResult: the walking route answer type of OnRouteSearchListener; the callers only receive it, and no walking search is asked for, written from this project's callers.
package com.amap.api.services.route;

public class WalkRouteResult {
}
