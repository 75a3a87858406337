/*
 * Gson model of a saved route: the root holds Data, Data holds the day list, and each day holds
 * its spot list and one hotel. Gson sets the private fields directly, which is how Data.id gets a
 * value without a setter. The list getters of Data and of each day replace a missing list with an
 * empty one and store it, so callers can loop without null checks and items they add through the
 * returned list stay in the bean.
 */
package com.pelbenix.izijia.mainfunction.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A saved custom route (/route/interface/getRouteInfoByCustomId), parsed with Gson; the shape
 * saveRoteInfo is given: {"data": {"basicInfo": {...}, "datas": [{"citys", "remark", "dayTime"
 * ("yyyy-MM-dd", possibly followed by "T..."), "line": [spot...], "hotel": {...}}]}}.
 */
public class LinePreviewBean {

    /**
     * Null when the JSON has no data object; unlike the list getters, getData returns it as it is,
     * so callers must check it.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String id;
        /**
         * Null when basicInfo is absent; getBasicInfo returns it as it is.
         */
        private BasicInfo basicInfo;
        private List<Datas> datas;

        /**
         * The route's id, which its share link carries.
         */
        public String getId() {
            return id;
        }

        public BasicInfo getBasicInfo() {
            return basicInfo;
        }

        public void setBasicInfo(BasicInfo basicInfo) {
            this.basicInfo = basicInfo;
        }

        /**
         * Never null: a route without days has an empty list.
         */
        public List<Datas> getDatas() {
            // The new list is stored in the field, so later calls and any serialization of this
            // bean see the same list.
            if (datas == null) {
                datas = new ArrayList<Datas>();
            }
            return datas;
        }

        public void setDatas(List<Datas> datas) {
            this.datas = datas;
        }
    }

    /**
     * One day of the route.
     */
    public static class Datas {
        private String citys;
        private String remark;
        /**
         * Kept as the raw text and never parsed here; any part after the date is left in place for
         * the reader to cut off.
         */
        private String dayTime;
        private List<Line> line;
        /**
         * Null when the day's JSON has no hotel, so a day may lack a hotel either through a null
         * here or through an empty id.
         */
        private Hotel hotel;

        public String getCitys() {
            return citys;
        }

        public void setCitys(String citys) {
            this.citys = citys;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getDayTime() {
            return dayTime;
        }

        public void setDayTime(String dayTime) {
            this.dayTime = dayTime;
        }

        /**
         * Never null: a day without spots has an empty list.
         */
        public List<Line> getLine() {
            // Same rule as getDatas: the created list is stored, so spots added through it remain.
            if (line == null) {
                line = new ArrayList<Line>();
            }
            return line;
        }

        public void setLine(List<Line> line) {
            this.line = line;
        }

        public Hotel getHotel() {
            return hotel;
        }

        public void setHotel(Hotel hotel) {
            this.hotel = hotel;
        }
    }

    /**
     * One spot of a day. geo is "lng,lat"; distance and duration are the drive from the spot
     * before it, as saved.
     */
    public static class Line {
        private String id;
        private String title;
        private String type;
        private String image;
        private String url;
        private String geo;
        /**
         * Distance and duration stay as the text the server sent; nothing here converts them to
         * numbers.
         */
        private String distance;
        private String duration;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getGeo() {
            return geo;
        }

        public void setGeo(String geo) {
            this.geo = geo;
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
    }

    /**
     * The day's hotel; an empty id means the day has none.
     */
    public static class Hotel {
        /**
         * Null as well as empty when the JSON omits it, so both cases need checking.
         */
        private String id;
        private String title;
        private String desc;
        private String image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
