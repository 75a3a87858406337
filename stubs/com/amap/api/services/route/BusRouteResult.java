// Stand-in for AMap search SDK's BusRouteResult: the bus route answer type of OnRouteSearchListener; the callers only receive it, and no bus search is asked for, written from this project's callers.
package com.amap.api.services.route;

public class BusRouteResult {
}
