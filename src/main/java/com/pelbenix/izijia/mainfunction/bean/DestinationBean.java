/*
 * Holds one day of a trip plan: the departure time in milliseconds, a "MM.dd" date label, a
 * weekday label, the cities for the day, the spots under them and one hotel. The int overloads of
 * setDate and setWeekDday build the labels from numbers, while the String overloads store whatever
 * text they are given. getCitys and getSpots create their lists on first use, so callers can add
 * to them without null checks. Through ItemDrag the item answers true to every drag query, so it
 * can always be moved and dragged.
 */
package com.pelbenix.izijia.mainfunction.bean;

import com.pelbenix.izijia.mainfunction.dragUtils.bean.BaseItemData;
import com.pelbenix.izijia.mainfunction.dragUtils.item.ItemDrag;

import java.util.ArrayList;

public class DestinationBean extends BaseItemData implements ItemDrag {
    private long timeInMillis;//出发的时间
    private String date;//时间（MM.dd）
    private String weekDday;//星期几
    private ArrayList<String> citys;//城市
    private ArrayList<BaseSpotBean> spots;//每个城市下面的景点
    private BaseSpotHotel hotel;//当前城市的酒店

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public String getDate() {
        return date;
    }

    /**
     * Pads month and day to two digits and joins them with a dot, e.g. (3, 7) gives "03.07" and
     * (12, 25) gives "12.25". Nothing checks the range, so any value below 10 is padded, e.g. -1
     * becomes "0-1".
     */
    public void setDate(int mouth, int day) {
        String tempDate = "";
        if (mouth < 10) {
            tempDate += "0" + mouth;
        } else {
            tempDate += mouth;
        }
        if (day < 10) {
            tempDate += ".0" + day;
        } else {
            tempDate += "." + day;
        }
        this.date = tempDate;
    }

    public String getWeekDday() {
        return weekDday;
    }

    /**
     * Maps 0 to Sunday and 1 through 6 to Monday through Saturday. Any other value falls to
     * default and replaces the stored label with an empty string.
     */
    public void setWeekDday(int day) {
        String tempWeekDay = "";
        switch (day) {
            case 0:
                tempWeekDay = "星期天";
                break;
            case 1:
                tempWeekDay = "星期一";
                break;
            case 2:
                tempWeekDay = "星期二";
                break;
            case 3:
                tempWeekDay = "星期三";
                break;
            case 4:
                tempWeekDay = "星期四";
                break;
            case 5:
                tempWeekDay = "星期五";
                break;
            case 6:
                tempWeekDay = "星期六";
                break;
            default:
                break;
        }
        this.weekDday = tempWeekDay;
    }

    /**
     * Creates and keeps an empty list when none is set, so the returned list belongs to the bean
     * and items added to it persist.
     */
    public ArrayList<String> getCitys() {
        if (citys == null) {
            citys = new ArrayList<>();
        }
        return citys;
    }

    public void setCitys(ArrayList<String> citys) {
        this.citys = citys;
    }

    public ArrayList<BaseSpotBean> getSpots() {
        if (spots == null) {
            spots = new ArrayList<>();
        }
        return spots;
    }

    public void setSpots(ArrayList<BaseSpotBean> spots) {
        this.spots = spots;
    }

    /**
     * Puts " ---> " before each city, e.g. [A, B] gives " ---> A ---> B" and an empty list gives
     * "". toString passes getCitys(), which never returns null.
     */
    private String cityToString(ArrayList<String> citys) {
        String city = "";
        for (int some = 0; some < citys.size(); some++) {
            city += " ---> " + citys.get(some);
        }
        return city;
    }

    public BaseSpotHotel getHotel() {
        return hotel;
    }

    public void setHotel(BaseSpotHotel hotel) {
        this.hotel = hotel;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setWeekDday(String weekDday) {
        this.weekDday = weekDday;
    }

    @Override
    public String toString() {
        // The city list is read through getCitys() so that cityToString never sees null. The hotel
        // is not printed.
        return "TimeScheduleBean{" +
                "timeInMillis=" + timeInMillis +
                ", date='" + date + '\'' +
                ", weekDday='" + weekDday + '\'' +
                ", citys=" + cityToString(getCitys()) +
                ", spots=" + spots +
                '}';
    }

    /**
     * isCanMove, isCanChangeRecycler and isCanDrag all return a constant true, so no state of the
     * bean can block a drag.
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
