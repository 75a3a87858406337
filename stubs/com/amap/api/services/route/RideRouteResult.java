// Stand-in for AMap search SDK's RideRouteResult: the cycling route answer type of OnRouteSearchListener; the callers only receive it, and no cycling search is asked for, written from this project's callers.
package com.amap.api.services.route;

public class RideRouteResult {
}
