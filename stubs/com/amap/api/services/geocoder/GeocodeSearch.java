// Stand-in for AMap search SDK's GeocodeSearch: answers name-to-point and point-to-address queries with Android's Geocoder (SharedGeocoder) on a worker thread (one query at a time, in order) and reports on the main thread, written from this project's callers.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.location.SharedGeocoder;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int errorCode);

        void onGeocodeSearched(GeocodeResult result, int errorCode);
    }

    private static final int MAX_RESULTS = 10;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "GeocodeSearch");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    /**
     * Names the query's point with the first address Geocoder has for it. With no address the
     * result holds an empty RegeocodeAddress and the code is CODE_AMAP_NO_RESULT.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                RegeocodeAddress address = new RegeocodeAddress("", "", "", "", "", "");
                int code = AMapException.CODE_AMAP_INVALID_PARAMETER;
                LatLonPoint point = query == null ? null : query.getPoint();
                if (point != null) {
                    List<Address> found = SharedGeocoder.fromLocation(mContext, point.getLatitude(), point.getLongitude(), 1);
                    code = AMapException.CODE_AMAP_NO_RESULT;
                    if (!found.isEmpty()) {
                        Address a = found.get(0);
                        address = new RegeocodeAddress(SharedGeocoder.formatAddress(a), text(a.getAdminArea()), city(a),
                                text(a.getSubLocality()), extra(a, "citycode"), extra(a, "adcode"));
                        code = AMapException.CODE_AMAP_SUCCESS;
                    }
                }
                final RegeocodeResult result = new RegeocodeResult(query, address);
                final int resultCode = code;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onRegeocodeSearched(result, resultCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * Finds the query's name with Geocoder. Addresses that carry the name (and the city, when one
     * is given) come first; if none does, every address found with a point is kept. With none the
     * list is empty and the code is CODE_AMAP_NO_RESULT.
     */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                List<GeocodeAddress> addresses = new ArrayList<>();
                int code = AMapException.CODE_AMAP_INVALID_PARAMETER;
                if (query != null && !TextUtils.isEmpty(query.getLocationName())) {
                    List<Address> found = SharedGeocoder.fromLocationName(mContext, query.getLocationName(), MAX_RESULTS);
                    List<Address> matching = new ArrayList<>();
                    List<Address> located = new ArrayList<>();
                    for (Address a : found) {
                        if (!a.hasLatitude() || !a.hasLongitude()) {
                            continue;
                        }
                        located.add(a);
                        String names = SharedGeocoder.formatAddress(a) + "|" + text(a.getFeatureName()) + "|" + city(a) + "|"
                                + text(a.getAdminArea());
                        boolean cityOk = TextUtils.isEmpty(query.getCity()) || names.contains(query.getCity());
                        if (cityOk && names.contains(query.getLocationName())) {
                            matching.add(a);
                        }
                    }
                    for (Address a : matching.isEmpty() ? located : matching) {
                        addresses.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude()),
                                SharedGeocoder.formatAddress(a), text(a.getAdminArea()), city(a), text(a.getSubLocality()),
                                extra(a, "adcode")));
                    }
                    code = addresses.isEmpty() ? AMapException.CODE_AMAP_NO_RESULT : AMapException.CODE_AMAP_SUCCESS;
                }
                final GeocodeResult result = new GeocodeResult(query, addresses);
                final int resultCode = code;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onGeocodeSearched(result, resultCode);
                        }
                    }
                });
            }
        });
    }

    private static String city(Address a) {
        return text(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
    }

    private static String extra(Address a, String key) {
        Bundle extras = a.getExtras();
        return extras == null ? "" : text(extras.getString(key));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
