// Stand-in for the old AMap navigation SDK's AMapNaviLocation: a location passed to onLocationChange, which this stand-in never sends, written from this project's callers.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
