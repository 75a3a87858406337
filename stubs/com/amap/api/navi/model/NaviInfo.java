// Stand-in for the old AMap navigation SDK's NaviInfo: guidance info passed to onNaviInfoUpdate, which this stand-in never sends, written from this project's callers.
package com.amap.api.navi.model;

public class NaviInfo {
}
