// Stand-in for AMap location SDK's AMapLocationClient: asks Android's LocationManager for GPS/network updates and hands each fix, with its place names from AMap's web service (WebGeocoder, asked on a worker thread), to the listeners on the main thread, written from this project's callers.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for AMap's location client by asking Android's LocationManager for GPS and network
 * fixes rather than using AMap's own positioning. Each fix is named by WebGeocoder on its worker
 * thread, then handed to the listeners on the main thread. startLocation must come first, since
 * deliver drops anything that arrives while stopped, and stopLocation also discards results that
 * were posted but not yet delivered.
 */
public class AMapLocationClient {
    private static final String TAG = "AMapLocationClient";
    /** The radius in metres within which a fix takes the name of a known place. */
    private static final float PLACE_RADIUS = 1000f;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;
    private AMapLocation mLastLocation;

    private final LocationListener mSystemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locate(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option != null ? option : new AMapLocationClientOption();
        if (mStarted) {
            stopLocation();
            startLocation();
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        mListeners.remove(listener);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * Requests updates from the providers of the option's mode, delivered on the main looper.
     * The newest fix the providers already hold is delivered first; if no provider can be asked,
     * an error location (code 12) is delivered instead.
     */
    public void startLocation() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        int requested = 0;
        String failure = "no location service";
        if (mLocationManager != null) {
            for (String provider : providers()) {
                try {
                    mLocationManager.requestLocationUpdates(provider, mOption.getInterval(), 0f, mSystemListener,
                            Looper.getMainLooper());
                    requested++;
                } catch (SecurityException | IllegalArgumentException e) {
                    failure = e.getMessage();
                    Log.w(TAG, "can't request " + provider + " updates: " + e);
                }
            }
        }
        if (requested == 0) {
            final AMapLocation error = new AMapLocation("");
            error.setError(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, failure);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(error);
                }
            });
            return;
        }
        Location cached = newestLastKnown();
        if (cached != null) {
            locate(cached);
        }
    }

    public void stopLocation() {
        mStarted = false;
        mMainHandler.removeCallbacksAndMessages(null);
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mSystemListener);
        }
    }

    public void onDestroy() {
        stopLocation();
        mListeners.clear();
    }

    /** The last fix delivered, else the newest one Android's providers hold, else null. */
    public AMapLocation getLastKnownLocation() {
        if (mLastLocation != null) {
            return mLastLocation;
        }
        Location cached = newestLastKnown();
        return cached == null ? null : toAMapLocation(cached);
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        AMapLocationClientOption.AMapLocationMode mode = mOption.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private Location newestLastKnown() {
        Location newest = null;
        if (mLocationManager == null) {
            return null;
        }
        for (String provider : providers()) {
            try {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, "no last location from " + provider + ": " + e);
            }
        }
        return newest;
    }

    /** Names the fix on the worker thread, then delivers it on the main thread. */
    private void locate(final Location fix) {
        WebGeocoder.execute(new Runnable() {
            @Override
            public void run() {
                final AMapLocation location = toAMapLocation(fix);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(location);
                    }
                });
            }
        });
    }

    private void deliver(AMapLocation location) {
        if (!mStarted) {
            return;
        }
        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            mLastLocation = location;
        }
        for (AMapLocationListener listener : mListeners) {
            listener.onLocationChanged(location);
        }
    }

    /** A successful AMapLocation for the fix, with the place names AMap's web service gives it. */
    private static AMapLocation toAMapLocation(Location fix) {
        AMapLocation location = new AMapLocation(fix);
        JSONObject place = WebGeocoder.regeocode(fix.getLatitude(), fix.getLongitude(), PLACE_RADIUS);
        if (place != null) {
            JSONObject a = place.optJSONObject("addressComponent");
            if (a == null) {
                a = new JSONObject();
            }
            location.setPlace(a.optString("country"), a.optString("province"), a.optString("city"), a.optString("district"),
                    a.optString("street"), place.optString("formatted_address"), a.optString("citycode"), a.optString("adcode"));
        }
        return location;
    }
}
