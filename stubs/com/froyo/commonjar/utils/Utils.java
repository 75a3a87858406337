// Stand-in for froyo commonjar's Utils: emptiness checks and time formatting, written from this project's callers.
package com.froyo.commonjar.utils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /** Formats a time in milliseconds (as text) as "yyyy-MM-dd HH:mm"; bad input comes back as is. */
    public static String formatTime(String millis) {
        try {
            long t = Long.parseLong(millis.trim());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(t));
        } catch (Exception e) {
            return millis == null ? "" : millis;
        }
    }
}
