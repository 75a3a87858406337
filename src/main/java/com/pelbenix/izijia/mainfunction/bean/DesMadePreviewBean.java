/*
 * Holds one entry for a preview list plus per-visit details (a date string, a weekday label, a
 * long timestamp, distance, duration, lat and lng strings), and implements the three ItemDrag flag
 * methods. Most members are plain accessors. The two computed setters are setDate(int, int), which
 * builds a padded month.day string, and setWeekDday(int), which maps 0 to 6 to a weekday label.
 * Each has a String overload that stores its argument unchanged, and the date and week fields keep
 * whichever call ran last.
 */
package com.pelbenix.izijia.mainfunction.bean;

import com.pelbenix.izijia.mainfunction.dragUtils.bean.BaseItemData;
import com.pelbenix.izijia.mainfunction.dragUtils.item.ItemDrag;

import java.io.Serializable;

/**
 * Every field declared in this class is a String or a primitive, so none of them needs its own
 * Serializable support.
 */
public class DesMadePreviewBean extends BaseItemData implements ItemDrag, Serializable {

    private String focus_city;
    private String CHARACTERISTIC;
    private String GEO;
    private String TITILE;
    private String TIPS;
    private String FOCUS_NAME;
    /**
     * ID and mindist are numeric here (int and double), whereas DesMadeSearchBean.Data keeps both
     * as Strings. Copying a search result into this bean therefore needs Integer.parseInt and
     * Double.parseDouble.
     */
    private int ID;
    private String IMAGE;
    private String IconID;
    private String ADDR;
    private String TYPE;
    private double mindist;
    private String DOCPUBURL;
    private String city;
    private String distance;
    private String duration;
    private String lat;
    private String lng;
    private String date;
    private String week;
    /**
     * time is a long that reads 0 until setTime runs. It is kept apart from date and week, so
     * setting one never updates the others.
     */
    private long time;
    private String Url;
    public String getFocus_city() {
        return focus_city;
    }
    public void setFocus_city(String focus_city) {
        this.focus_city = focus_city;
    }


    public String getCHARACTERISTIC() {
        return CHARACTERISTIC;
    }

    public void setCHARACTERISTIC(String CHARACTERISTIC) {
        this.CHARACTERISTIC = CHARACTERISTIC;
    }

    public String getGEO() {
        return GEO;
    }

    public void setGEO(String GEO) {
        this.GEO = GEO;
    }

    public String getTITILE() {
        return TITILE;
    }

    public void setTITILE(String TITILE) {
        this.TITILE = TITILE;
    }

    public String getTIPS() {
        return TIPS;
    }

    public void setTIPS(String TIPS) {
        this.TIPS = TIPS;
    }

    public String getFOCUS_NAME() {
        return FOCUS_NAME;
    }

    public void setFOCUS_NAME(String FOCUS_NAME) {
        this.FOCUS_NAME = FOCUS_NAME;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getIMAGE() {
        return IMAGE;
    }

    public void setIMAGE(String IMAGE) {
        this.IMAGE = IMAGE;
    }

    public String getIconID() {
        return IconID;
    }

    public void setIconID(String iconID) {
        IconID = iconID;
    }

    public String getADDR() {
        return ADDR;
    }

    public void setADDR(String ADDR) {
        this.ADDR = ADDR;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public double getMindist() {
        return mindist;
    }

    public void setMindist(double mindist) {
        this.mindist = mindist;
    }

    public String getDOCPUBURL() {
        return DOCPUBURL;
    }

    public void setDOCPUBURL(String DOCPUBURL) {
        this.DOCPUBURL = DOCPUBURL;
    }


    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }


    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getDate() {
        return date;
    }

    // Formats the date as "MM.dd", zero-padding single digits.
    public void setDate(int mouth, int day) {
        String date = "";

        // A month below 10 gets a leading zero. For example, setDate(3, 7) gives "03" then ".07",
        // storing "03.07", while setDate(12, 25) gives "12.25". No range check is made, so a month
        // of 0 becomes "00".
        if (mouth < 10) {
            date = date + "0" + mouth;
        } else {
            date = date + mouth;
        }

        // In both branches the dot separator is appended together with the day, so the result
        // always has exactly one dot.
        if (day < 10) {
            date = date + ".0" + day;
        } else {
            date = date + "." + day;
        }
        // This assignment replaces any value stored earlier through setDate(String).
        this.date = date;
    }


    public String getWeek() {
        return week;
    }

    public void setWeekDday(int day) {
        String week = "";
        // 0 maps to the Sunday label and 1 to 6 map to Monday through Saturday. Any other value
        // matches no case, so week becomes an empty string, replacing any earlier label.
        switch (day) {
            case 0:
                week = "星期天";
                break;
            case 1:
                week = "星期一";
                break;
            case 2:
                week = "星期二";
                break;
            case 3:
                week = "星期三";
                break;
            case 4:
                week = "星期四";
                break;
            case 5:
                week = "星期五";
                break;
            case 6:
                week = "星期六";
                break;

        }
        this.week = week;
    }

    /**
     * Stores the text exactly as given, without the zero-padding that setDate(int, int) applies.
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Stores the label as given. Unlike setWeekDday(int), it accepts any text, not just the seven
     * labels.
     */
    public void setWeekDday(String week) {
        this.week = week;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    @Override
    public String toString() {
        // Lists every field declared in this class but none from BaseItemData, since
        // super.toString is not called.
        return "DesMadePreviewBean{" +
                "focus_city='" + focus_city + '\'' +
                ", CHARACTERISTIC='" + CHARACTERISTIC + '\'' +
                ", GEO='" + GEO + '\'' +
                ", TITILE='" + TITILE + '\'' +
                ", TIPS='" + TIPS + '\'' +
                ", FOCUS_NAME='" + FOCUS_NAME + '\'' +
                ", ID=" + ID +
                ", IMAGE='" + IMAGE + '\'' +
                ", IconID='" + IconID + '\'' +
                ", ADDR='" + ADDR + '\'' +
                ", TYPE='" + TYPE + '\'' +
                ", mindist=" + mindist +
                ", DOCPUBURL='" + DOCPUBURL + '\'' +
                ", city='" + city + '\'' +
                ", distance='" + distance + '\'' +
                ", duration='" + duration + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", date='" + date + '\'' +
                ", week='" + week + '\'' +
                ", time=" + time +
                ", Url='" + Url + '\'' +
                '}';
    }

    /**
     * Each of the three flag methods returns a constant true, regardless of the entry's fields.
     */
    @Override
    public boolean isCanMove() {
        return true;
    }

    @Override
    public boolean isCanChangeRecycler() {
        return true;
    }

    @Override
    public boolean isCanDrag() {
        return true;
    }
}
