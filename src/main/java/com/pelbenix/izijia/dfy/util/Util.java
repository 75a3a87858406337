/*
 * Static helpers shared by the screens. getUserInfo rebuilds the current user from five
 * shared-preference keys, getSaveUrl builds a cache key from a URL and its parameters, and getMa5
 * hashes text. The other two methods reach the application object and its resources. Nothing is
 * kept between calls.
 */
package com.pelbenix.izijia.dfy.util;

import android.content.res.ColorStateList;

import com.froyo.commonjar.utils.SpUtil;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.vo.UserVo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 登录信息、颜色、缓存键与 MD5 等公共方法
 */
public class Util {

    /**
     * 当前登录用户（未登录时 uid 与 auth 为空字符串）
     */
    public static UserVo getUserInfo() {
        // Nothing is cached, so a login or logout is seen by the next call. Callers test getUid
        // for emptiness to decide whether a user is logged in.
        SpUtil sp = new SpUtil(iDriveApplication.getContext());
        UserVo vo = new UserVo();
        vo.setUid(sp.getStringValue("com.pelbenix.izijia.uid"));
        vo.setAuth(sp.getStringValue("com.pelbenix.izijia.auth"));
        vo.setUserName(sp.getStringValue("com.pelbenix.izijia.username"));
        vo.setNickName(sp.getStringValue("com.pelbenix.izijia.nickname"));
        vo.setUserPhoto(sp.getStringValue("com.pelbenix.izijia.avatar"));
        return vo;
    }

    public static iDriveApplication getMyApplication() {
        return iDriveApplication.app();
    }

    /**
     * 颜色资源（可直接用于 setTextColor）
     */
    public static ColorStateList getColor(int resId) {
        return iDriveApplication.getContext().getResources().getColorStateList(resId);
    }

    /**
     * 本地缓存的键：地址加按名称排序的参数
     */
    public static String getSaveUrl(Map<String, ?> params, String url) {
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            // The TreeMap copy sorts by key, so the same parameters give the same key whatever the
            // map's order. For example, "a.php" with {b=2, a=1} gives "a.php?a=1&b=2", and a URL
            // that already holds '?' gets '&' before its first parameter. A null key makes the
            // copy throw.
            for (Map.Entry<String, ?> e : new TreeMap<String, Object>(params).entrySet()) {
                sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * 字符串的 MD5（32 位小写十六进制）
     */
    public static String getMa5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a byte such as -1 into 255, printed as "ff", so the 16
                // digest bytes always give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
