// Stand-in for AMap search SDK's GeocodeSearch: answers name-to-point and point-to-address queries from AMap's web service (WebGeocoder, answered by the server stand-in) on a worker thread (one query at a time, in order) and reports on the main thread, written from this project's callers.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.location.WebGeocoder;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int errorCode);

        void onGeocodeSearched(GeocodeResult result, int errorCode);
    }


    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    /**
     * Names the query's point with AMap's web service. With no answer the result holds an empty
     * RegeocodeAddress and the code is CODE_AMAP_NO_RESULT.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        WebGeocoder.execute(new Runnable() {
            @Override
            public void run() {
                RegeocodeAddress address = new RegeocodeAddress("", "", "", "", "", "");
                int code = AMapException.CODE_AMAP_INVALID_PARAMETER;
                LatLonPoint point = query == null ? null : query.getPoint();
                if (point != null) {
                    // The query's coordinate type is never read here, so a point given as GPS is
                    // looked up as it is, whereas AMap's GeocodeSearch converts GPS coordinates
                    // when the query says GPS.
                    JSONObject found = WebGeocoder.regeocode(point.getLatitude(), point.getLongitude(), query.getRadius());
                    code = AMapException.CODE_AMAP_NO_RESULT;
                    if (found != null) {
                        JSONObject a = component(found);
                        address = new RegeocodeAddress(found.optString("formatted_address"), a.optString("province"),
                                a.optString("city"), a.optString("district"), a.optString("citycode"), a.optString("adcode"));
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
     * Finds the query's name (in the query's city) with AMap's web service. With none the list is
     * empty and the code is CODE_AMAP_NO_RESULT.
     */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        WebGeocoder.execute(new Runnable() {
            @Override
            public void run() {
                List<GeocodeAddress> addresses = new ArrayList<>();
                int code = AMapException.CODE_AMAP_INVALID_PARAMETER;
                if (query != null && !TextUtils.isEmpty(query.getLocationName())) {
                    JSONArray found = WebGeocoder.geocode(query.getLocationName(), query.getCity());
                    for (int i = 0; i < found.length(); i++) {
                        JSONObject g = found.optJSONObject(i);
                        String[] lngLat = g.optString("location").split(",");
                        addresses.add(new GeocodeAddress(new LatLonPoint(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])),
                                g.optString("formatted_address"), g.optString("province"), g.optString("city"),
                                g.optString("district"), g.optString("adcode")));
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

    private static JSONObject component(JSONObject regeocode) {
        JSONObject a = regeocode.optJSONObject("addressComponent");
        return a == null ? new JSONObject() : a;
    }
}
