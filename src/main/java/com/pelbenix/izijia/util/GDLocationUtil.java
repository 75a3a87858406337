/*
 * Every GPS getter first copies the application's current AMap fix into SharedPreferences through
 * storeLiveLocation and then reads the stored value, so the stored place is refreshed on each read
 * and remains when no fix is available. The "current set" getters and setters read and write their
 * keys directly, defaulting to empty and storing null as empty. All access goes through one
 * preferences file, reached through the application context where there is one.
 */
package com.pelbenix.izijia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.pelbenix.izijia.iDriveApplication;

/**
 * The user's place, kept in SharedPreferences: the province and city picked in a city list
 * ("current set", empty until one is picked) and the last place the AMap location gave ("GPS",
 * Beijing until a fix arrives). Codes are administrative codes, e.g. 110000 for the province of
 * Beijing and 110100 for the city.
 */
public class GDLocationUtil {
    /**
     * Package-private, so other classes in this package can read the same file and keys.
     */
    static final String PREFS = "gd_location";
    static final String CURRENT_PROVINCE = "current_province";
    static final String CURRENT_PROVINCE_CODE = "current_province_code";
    static final String CURRENT_CITY = "current_city";
    static final String CURRENT_CITY_CODE = "current_city_code";
    private static final String GPS_PROVINCE = "gps_province";
    private static final String GPS_PROVINCE_CODE = "gps_province_code";
    private static final String GPS_CITY = "gps_city";
    private static final String GPS_CITY_CODE = "gps_city_code";

    /**
     * Used only when the matching GPS key is empty or absent.
     */
    private static final String DEFAULT_PROVINCE = "北京";
    private static final String DEFAULT_PROVINCE_CODE = "110000";
    private static final String DEFAULT_CITY = "北京";
    private static final String DEFAULT_CITY_CODE = "110100";

    public static String getGDGpsProvince(Context context) {
        return getGps(context, GPS_PROVINCE, DEFAULT_PROVINCE);
    }

    public static String getGDGpsProvinceCode(Context context) {
        return getGps(context, GPS_PROVINCE_CODE, DEFAULT_PROVINCE_CODE);
    }

    public static String getGDGpsCity(Context context) {
        return getGps(context, GPS_CITY, DEFAULT_CITY);
    }

    public static String getGDGpsCityCode(Context context) {
        return getGps(context, GPS_CITY_CODE, DEFAULT_CITY_CODE);
    }

    public static String getGDCurrentSetProvince(Context context) {
        return prefs(context).getString(CURRENT_PROVINCE, "");
    }

    public static String getGDCurrentSetProvinceCode(Context context) {
        return prefs(context).getString(CURRENT_PROVINCE_CODE, "");
    }

    public static String getGDCurrentSetCity(Context context) {
        return prefs(context).getString(CURRENT_CITY, "");
    }

    public static String getGDCurrentSetCityCode(Context context) {
        return prefs(context).getString(CURRENT_CITY_CODE, "");
    }

    public static void setGDCurrentSetProvince(Context context, String province) {
        put(context, CURRENT_PROVINCE, province);
    }

    public static void setGDCurrentSetProvinceCode(Context context, String code) {
        put(context, CURRENT_PROVINCE_CODE, code);
    }

    public static void setGDCurrentSetCity(Context context, String city) {
        put(context, CURRENT_CITY, city);
    }

    public static void setGDCurrentSetCityCode(Context context, String code) {
        put(context, CURRENT_CITY_CODE, code);
    }

    static SharedPreferences prefs(Context context) {
        // The application context is preferred, so any context given reaches the same file.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        // null is stored as "", matching the getters' default, so these keys never read back as
        // null.
        prefs(context).edit().putString(key, value == null ? "" : value).apply();
    }

    private static String getGps(Context context, String key, String fallback) {
        // Each read refreshes the stored fix first. Without a fix, the last stored value, or the
        // default, is returned.
        storeLiveLocation(context);
        String value = prefs(context).getString(key, "");
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    /** Copies the application's latest AMap fix, when it has a usable one, into the GPS keys. */
    private static void storeLiveLocation(Context context) {
        Object location = null;
        // The application or its location may not be ready; a RuntimeException there counts as
        // having no fix.
        try {
            if (iDriveApplication.app() != null) {
                location = iDriveApplication.app().getLocation();
            }
        } catch (RuntimeException e) {
            location = null;
        }
        // Also rejects null.
        if (!(location instanceof AMapLocation)) {
            return;
        }
        AMapLocation fix = (AMapLocation) location;
        // A fix with an error code or without a city writes nothing, so older values stay.
        if (fix.getErrorCode() != 0 || TextUtils.isEmpty(fix.getCity())) {
            return;
        }
        String adCode = fix.getAdCode();
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString(GPS_CITY, fix.getCity());
        // When the fix has no province, the city name is stored as the province.
        editor.putString(GPS_PROVINCE, TextUtils.isEmpty(fix.getProvince()) ? fix.getCity() : fix.getProvince());
        // Codes come from a six-digit adcode: "110105" gives province "110000" and city "110100".
        // Any other length leaves the stored codes untouched, so they may belong to an earlier fix
        // than the names.
        if (adCode != null && adCode.length() == 6) {
            editor.putString(GPS_PROVINCE_CODE, adCode.substring(0, 2) + "0000");
            editor.putString(GPS_CITY_CODE, adCode.substring(0, 4) + "00");
        }
        // All keys are written in one apply.
        editor.apply();
    }
}
