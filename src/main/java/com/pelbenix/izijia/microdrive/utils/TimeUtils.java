/*
 * Converts between epoch-second timestamps, Date objects and date strings, and builds a relative
 * "time ago" label for list items. Timestamps given as a long or a string are treated as seconds
 * and multiplied by 1000 before a Date is built. Formatting uses a new SimpleDateFormat on each
 * call in the device's default time zone, except dateToString, which fixes GMT+8 and the Chinese
 * locale.
 */
package com.pelbenix.izijia.microdrive.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    public static final String pattern1 = "yyyy-MM-dd HH:mm:ss";
    public static final String pattern2 = "yyyy-MM-dd ";


    /**
     * 将时间戳转换为指定格式
     *
     * @param s
     * @return
     */
    public static String getDateToString(long s, String pattern) {
        // s is in seconds; for example, 1000000 becomes a Date at 1000000000 ms.
        Date d = new Date(s * 1000);                // 根据时间戳创建时间
        SimpleDateFormat sf = new SimpleDateFormat(pattern);    // 格式化时间
        return sf.format(d);                            // 返回结果
    }

    /**
     * 获取当前日期
     *
     * @return
     */
    public static Date getTodayDate() {
        Calendar calendar = Calendar.getInstance(); // 得到日历
        return calendar.getTime();
    }

    /**
     * 将时间戳换换为时间格式
     *
     * @param dt 时间戳
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTimeForListView(String dt) {
        if (dt == null) {
            return "";
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); // 设置日期格式


        // dt must be decimal seconds; any other text throws NumberFormatException.
        long myTime = new Long(dt);

        Date date = new Date(myTime * 1000);
        // The difference is positive for past times and negative for future ones.
        Long _diff = getTodayDate().getTime() - date.getTime();
        // long arithmetic, a 30-day month in milliseconds
        long month = _diff / (3600L * 1000 * 24 * 30);
        // day counts whole 24-hour periods, and hour, min and seconds are the remainders within
        // the day, hour and minute. For example, 90061000 ms gives day 1, hour 1, min 1 and
        // seconds 1.
        long day = _diff / (60 * 60 * 1000 * 24);
        long hour = _diff / (60 * 60 * 1000) - 24 * day;
        long min = _diff / (60 * 1000) - 24 * day * 60 - 60 * hour;
        long seconds = _diff / (1000) - 24 * day * 60 * 60 - 60 * hour * 60 - 60 * min;


        // A gap of 12 or more 30-day months in either direction shows the date only.
        if (month >= 12 || month <= -12) {
            return df.format(date);
        }
        if (day == 1) {
            return day + "天前";
        } else if (day == 0) {
            if (hour < 1) {
                if (min < 1) {
                    if (seconds < 0) {
                        seconds = Math.abs(seconds);
                    }

                    // A gap of under one second still shows as 1 second.
                    if (seconds == 0) {
                        seconds = 1;
                    }
                    return seconds + "秒钟前";
                } else {
                    if (min < 0) {
                        min = Math.abs(min);
                    }
                    return min + "分钟前";
                }
            } else {
                if (hour < 0) {
                    hour = Math.abs(hour);
                }
                return hour + "小时前";
            }
        } else {
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return df2.format(date);
        }
    }


    /**
     * 获取当前年份
     *
     * @return
     */
    public static int getYear() {
        Calendar calendar = Calendar.getInstance(); // 得到日历
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 得到当前日期
     *
     * @return
     */
    public static String getToday() {
        Calendar ca = Calendar.getInstance();// 获取当前日期
        int year = ca.get(Calendar.YEAR);// 获取年份
        int month = ca.get(Calendar.MONTH) + 1;// 获取月份
        int day = ca.get(Calendar.DATE);// 获取日
        // The month is padded to two digits but the day is appended as is, so the 5th of March
        // gives month 03 and day 5.
        return new StringBuilder().append(year).append("-")
                .append((month > 9) ? month : ("0" + month)).append("-")
                .append(day).toString();
    }

    public static List<Integer> getDateForString(String date) {
        // Expects at least three dash-separated numeric parts. Fewer parts throw
        // ArrayIndexOutOfBoundsException and non-numeric parts throw NumberFormatException. The
        // values are returned in input order, so getToday output gives year, month, day.
        String[] sourceDate = date.split("-");
        List<Integer> list=new ArrayList<>();
        list.add(Integer.parseInt(sourceDate[0]));
        list.add(Integer.parseInt(sourceDate[1]));
        list.add(Integer.parseInt(sourceDate[2]));
        return list;
    }

    public static String dateToString(Date date) {
        if (date == null) {
            return "";
        }
        // Fixed locale and zone make the output independent of device settings.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return formatter.format(date);

    }

}
