// Stand-in for AMap location SDK's AMapLocationClientOption: the location mode (which Android providers to use) and the update interval, written from this project's callers.
package com.amap.api.location;

public class AMapLocationClientOption {
    /** Hight_Accuracy uses GPS and network, Battery_Saving the network only, Device_Sensors GPS only. */
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;
    private long mInterval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        if (mode != null) {
            mLocationMode = mode;
        }
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return mLocationMode;
    }

    /** Milliseconds between updates; values below 1000 become 1000. */
    public AMapLocationClientOption setInterval(long interval) {
        mInterval = Math.max(1000, interval);
        return this;
    }

    public long getInterval() {
        return mInterval;
    }
}
