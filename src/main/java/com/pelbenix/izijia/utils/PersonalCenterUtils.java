/*
 * Reads the stored user id and auth value through SpUtil to tell whether a user is logged in and
 * to append both as query parameters to request URLs; the two URL builders differ only in the name
 * given to the auth value.
 */
package com.pelbenix.izijia.utils;

import android.content.Context;
import android.net.Uri;

import com.froyo.commonjar.utils.SpUtil;

/**
 * 个人中心：登录状态与带登录参数的接口地址
 */
public class PersonalCenterUtils {

    /**
     * Logged in only when both the uid and the auth values are non-empty.
     */
    public static boolean isLogin(Context context) {
        SpUtil sp = new SpUtil(context);
        return sp.getStringValue("com.pelbenix.izijia.uid").length() > 0
                && sp.getStringValue("com.pelbenix.izijia.auth").length() > 0;
    }

    /**
     * 接口地址后附加 uid 与 auth
     */
    public static String buildUrl(Context context, String url) {
        // The url must already carry a query part, as parameters are joined with "&"; only the
        // auth value is encoded with Uri.encode, while uid is appended as stored.
        SpUtil sp = new SpUtil(context);
        return url + "&uid=" + sp.getStringValue("com.pelbenix.izijia.uid")
                + "&auth=" + Uri.encode(sp.getStringValue("com.pelbenix.izijia.auth"));
    }

    /**
     * 接口地址后附加 uid 与 token（与 auth 相同）
     */
    public static String buildUrlMy(Context context, String url) {
        SpUtil sp = new SpUtil(context);
        return url + "&uid=" + sp.getStringValue("com.pelbenix.izijia.uid")
                + "&token=" + Uri.encode(sp.getStringValue("com.pelbenix.izijia.auth"));
    }
}
