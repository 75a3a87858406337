// Stand-in for the old AMap navigation SDK's AMapNaviInfo: guidance info passed to onNaviInfoUpdated, which this stand-in never sends, written from this project's callers.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
