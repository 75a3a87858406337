// Stand-in helper with no AMap counterpart: the one android.location.Geocoder (per application) that the AMap location and search stand-ins ask for addresses, so a test can give it answers through Robolectric's ShadowGeocoder (shadowOf(SharedGeocoder.get(context)).setFromLocation(...)).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class SharedGeocoder {
    private static final String TAG = "SharedGeocoder";
    private static final long WAIT_SECONDS = 30;

    private static Context sContext;
    private static Geocoder sGeocoder;

    private SharedGeocoder() {
    }

    /** The application's Geocoder, made again when the application changes. */
    public static synchronized Geocoder get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sGeocoder == null || sContext != app) {
            sContext = app;
            sGeocoder = new Geocoder(app);
        }
        return sGeocoder;
    }

    /** Geocoder's addresses for a point; empty when there is no Geocoder, no answer or an error. */
    public static List<Address> fromLocation(Context context, double latitude, double longitude, int max) {
        return lookUp(context, null, latitude, longitude, max);
    }

    /** Geocoder's addresses for a place name; empty when there is no Geocoder, no answer or an error. */
    public static List<Address> fromLocationName(Context context, String name, int max) {
        return lookUp(context, name, 0, 0, max);
    }

    /** The address lines joined, or the address's names from province down when it has no lines. */
    public static String formatAddress(Address address) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (address.getAddressLine(i) != null) {
                text.append(text.length() > 0 ? " " : "").append(address.getAddressLine(i));
            }
        }
        if (text.length() == 0) {
            String[] parts = {address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                    address.getThoroughfare(), address.getSubThoroughfare(), address.getFeatureName()};
            String previous = null;
            for (String part : parts) {
                if (part != null && !part.equals(previous)) {
                    text.append(part);
                    previous = part;
                }
            }
        }
        return text.toString();
    }

    private static List<Address> lookUp(Context context, String name, double latitude, double longitude, int max) {
        if (!Geocoder.isPresent()) {
            return Collections.emptyList();
        }
        Geocoder geocoder = get(context);
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                final List<List<Address>> answer = new ArrayList<>();
                final CountDownLatch done = new CountDownLatch(1);
                Geocoder.GeocodeListener listener = new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        synchronized (answer) {
                            answer.add(addresses);
                        }
                        done.countDown();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Log.w(TAG, "geocoder error: " + errorMessage);
                        done.countDown();
                    }
                };
                if (name != null) {
                    geocoder.getFromLocationName(name, max, listener);
                } else {
                    geocoder.getFromLocation(latitude, longitude, max, listener);
                }
                done.await(WAIT_SECONDS, TimeUnit.SECONDS);
                synchronized (answer) {
                    return answer.isEmpty() || answer.get(0) == null
                            ? Collections.<Address>emptyList() : new ArrayList<>(answer.get(0));
                }
            }
            List<Address> addresses = name != null ? geocoder.getFromLocationName(name, max)
                    : geocoder.getFromLocation(latitude, longitude, max);
            return addresses == null ? Collections.<Address>emptyList() : addresses;
        } catch (Exception e) {
            Log.w(TAG, "geocoder failed: " + e);
            return Collections.emptyList();
        }
    }
}
