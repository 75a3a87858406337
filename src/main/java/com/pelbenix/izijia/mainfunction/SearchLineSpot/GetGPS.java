/*
 * Starts AMap location updates every 5 seconds in high-accuracy mode as soon as it is constructed.
 * It keeps the latest error-free fix. Until such a fix arrives, the latitude and longitude getters
 * fall back to the application's last location, and return 0 if that is missing too.
 * destroyAMapLocationListener releases the client and should be called when the owner is done with
 * it.
 */
package com.pelbenix.izijia.mainfunction.SearchLineSpot;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelbenix.izijia.iDriveApplication;

/**
 * Locates the device with AMap from construction until destroyAMapLocationListener. Until its own
 * fix arrives it answers with the application's last location, or 0.
 */
public class GetGPS implements AMapLocationListener {

    private static final String TAG = "GetGPS";

    private AMapLocationClient mClient;
    private AMapLocation mLocation;

    public GetGPS(Context context) {
        try {
            // The application context is used so the client does not keep the caller alive; a
            // failure while setting up is only logged, and no updates will arrive.
            mClient = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setInterval(5000);
            mClient.setLocationOption(option);
            mClient.setLocationListener(this);
            mClient.startLocation();
        } catch (Exception e) {
            Log.e(TAG, "GetGPS: " + e);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Fixes with a non-zero error code are ignored, so a failed update never replaces the last
        // good one.
        if (location != null && location.getErrorCode() == 0) {
            mLocation = location;
        }
    }

    private AMapLocation location() {
        if (mLocation != null) {
            return mLocation;
        }
        // Used only until the first good fix of this instance.
        return iDriveApplication.app() != null ? iDriveApplication.app().getLocation() : null;
    }

    public double getLatitude() {
        AMapLocation location = location();
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        AMapLocation location = location();
        return location != null ? location.getLongitude() : 0;
    }

    /**
     * Nulls the client, so calling this again does nothing. The last fix is kept, so the getters
     * still answer afterwards.
     */
    public void destroyAMapLocationListener() {
        if (mClient != null) {
            mClient.unRegisterLocationListener(this);
            mClient.stopLocation();
            mClient.onDestroy();
            mClient = null;
        }
    }
}
