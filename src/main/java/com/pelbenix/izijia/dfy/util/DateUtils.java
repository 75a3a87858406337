package com.pelbenix.izijia.dfy.util;

import java.util.Calendar;

/**
 * Calendar helpers for the month grid of the date picker. Months are 1-based (1 = January).
 */
public class DateUtils {

    /**
     * Weekday of the first day of the month, 0 for Sunday up to 6 for Saturday. This is also the
     * number of blank cells before day 1 in a grid that starts on Sunday.
     */
    public static int returnFirstdayIsWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /** Number of days in the month, e.g. 29 for February 2024. */
    public static int maxDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
