// Stand-in for AMap location SDK's AMapLocationListener: receives each fix (or error) from AMapLocationClient on the main thread, written from this project's callers.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
