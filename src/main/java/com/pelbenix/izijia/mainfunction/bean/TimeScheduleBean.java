/*
 * Holds one day of a schedule, with the same date and weekday handling as DestinationBean, plus a
 * single city and a tips text. The int overloads of setDate and setWeekDday build display labels,
 * while the String overloads store text as given. getCitys and getSpots create their lists on
 * first use. The class is Serializable so that whole schedule days can be passed on in serialized
 * form.
 */
package com.pelbenix.izijia.mainfunction.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TimeScheduleBean implements Serializable {
    private long timeInMillis;//时间
    private String date;//时间（MM.dd）
    private String weekDday;//星期几
    private String city;
    private ArrayList<String> citys;
    private ArrayList<BaseSpotBean> spots;
    private BaseSpotHotel hotel;
    private String tips;//建议

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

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
     * Pads month and day to two digits and joins them with a dot, e.g. (1, 5) gives "01.05" and
     * (11, 30) gives "11.30".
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

    public void setDate(String tempDate) {
        this.date = tempDate;
    }

    public void setWeekDday(String tempWeekDay) {
        this.weekDday = tempWeekDay;
    }

    public String getWeekDday() {
        return weekDday;
    }

    /**
     * Maps 0 to Sunday and 1 through 6 to Monday through Saturday. Any other value replaces the
     * stored label with an empty string.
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
     * Creates and stores an empty list when none is set, so items added to the returned list
     * remain in the bean.
     */
    public ArrayList<String> getCitys() {
        if (citys == null) {
            citys = new ArrayList<String>();
        }
        return citys;
    }

    public void setCitys(ArrayList<String> citys) {
        this.citys = citys;
    }

    public ArrayList<BaseSpotBean> getSpots() {
        if (spots == null) {
            spots = new ArrayList<BaseSpotBean>();
        }
        return spots;
    }

    public void setSpots(ArrayList<BaseSpotBean> spots) {
        this.spots = spots;
    }

    /**
     * Puts " ---> " before each city, e.g. [A, B] gives " ---> A ---> B"; an empty list gives "",
     * and a null list throws.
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

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Prints the raw fields, so citys and spots show as null until one of the getters has created
     * them. city is not printed.
     */
    @Override
    public String toString() {
        return "TimeScheduleBean{" +
                "timeInMillis=" + timeInMillis +
                ", date='" + date + '\'' +
                ", weekDday='" + weekDday + '\'' +
                ", tips='" + tips + '\'' +
                ", citys=" + citys +
                ", spots=" + spots +
                ", hotel=" + hotel +
                '}';
    }
}
