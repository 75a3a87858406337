package com.pelbenix.izijia.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * The place the lists are shown for: the province or city the user picked, or else the located
 * one (see GDLocationUtil, which keeps both).
 */
public class LocationUtil {

    public static String getProvince(Context context) {
        String current = getCurrentSetProvince(context);
        return TextUtils.isEmpty(current) ? getGpsProvince(context) : current;
    }

    public static String getProvinceCode(Context context) {
        String code = GDLocationUtil.getGDCurrentSetProvinceCode(context);
        if (TextUtils.isEmpty(getCurrentSetProvince(context)) || TextUtils.isEmpty(code)) {
            return GDLocationUtil.getGDGpsProvinceCode(context);
        }
        return code;
    }

    public static String getCity(Context context) {
        String current = getCurrentSetCity(context);
        return TextUtils.isEmpty(current) ? getGpsCity(context) : current;
    }

    public static String getCityCode(Context context) {
        String code = GDLocationUtil.getGDCurrentSetCityCode(context);
        if (TextUtils.isEmpty(getCurrentSetCity(context)) || TextUtils.isEmpty(code)) {
            return getGpsCityCode(context);
        }
        return code;
    }

    /** The picked province, or "" when none was picked. */
    public static String getCurrentSetProvince(Context context) {
        return GDLocationUtil.getGDCurrentSetProvince(context);
    }

    /** The picked city, or "" when none was picked. */
    public static String getCurrentSetCity(Context context) {
        return GDLocationUtil.getGDCurrentSetCity(context);
    }

    public static String getGpsProvince(Context context) {
        return GDLocationUtil.getGDGpsProvince(context);
    }

    public static String getGpsCity(Context context) {
        return GDLocationUtil.getGDGpsCity(context);
    }

    public static String getGpsCityCode(Context context) {
        return GDLocationUtil.getGDGpsCityCode(context);
    }

    /** Forgets the picked province and city, so the located place is used again. */
    public static void clearCurrentLocation(Context context) {
        GDLocationUtil.prefs(context).edit()
                .remove(GDLocationUtil.CURRENT_PROVINCE)
                .remove(GDLocationUtil.CURRENT_PROVINCE_CODE)
                .remove(GDLocationUtil.CURRENT_CITY)
                .remove(GDLocationUtil.CURRENT_CITY_CODE)
                .apply();
    }
}
