/*
 * Models a city listing response: a list of Datas entries, a message, a Page_info block with the
 * current index and total page count, and a code held as a String. All members are plain getters
 * and setters. The outer class and both nested classes override toString, and the outer version
 * embeds the list and Page_info through their own toString, giving one nested dump. Datas and
 * Page_info are non-static inner classes, so direct construction in Java needs a CityBean
 * instance.
 */
package com.pelbenix.izijia.mainfunction.bean;

import java.util.List;

public class CityBean {

    private List<Datas> datas;

    public void setDatas(List<Datas> datas) {
        this.datas = datas;
    }

    public List<Datas> getDatas() {
        return datas;
    }

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    private Page_info page_info;

    public void setPage_info(Page_info page_info) {
        this.page_info = page_info;
    }

    public Page_info getPage_info() {
        return page_info;
    }

    /**
     * Unlike the other response beans here, code is a String. Status checks must therefore use
     * String.equals rather than comparing ints with ==.
     */
    private String code;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        // The datas list prints through List.toString, which calls Datas.toString for each
        // element, so every entry appears in full inside this string.
        return "CityBean{" +
                "datas=" + datas +
                ", message='" + message + '\'' +
                ", page_info=" + page_info +
                ", code='" + code + '\'' +
                '}';
    }

    /**
     * One listing entry. lid is an int that reads 0 when unset, city_dis is a float, and every
     * other field is a String that stays null until set.
     */
    public class Datas {

        private int lid;

        public void setLid(int lid) {
            this.lid = lid;
        }

        public int getLid() {
            return lid;
        }

        private String title;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        private String keywords;

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getKeywords() {
            return keywords;
        }

        private String desc_citypoint;

        public void setDesc_citypoint(String desc_citypoint) {
            this.desc_citypoint = desc_citypoint;
        }

        public String getDesc_citypoint() {
            return desc_citypoint;
        }

        private String image;

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage() {
            return image;
        }

        private String heat;

        public void setHeat(String heat) {
            this.heat = heat;
        }

        public String getHeat() {
            return heat;
        }

        private float city_dis;

        /**
         * The setter takes an int while the field and getter use float, so the value is widened on
         * store: setCity_dis(12) makes getCity_dis() return 12.0. Ints above 16777216 in magnitude
         * may round, e.g. 16777217 is stored as 16777216.0.
         */
        public void setCity_dis(int city_dis) {
            this.city_dis = city_dis;
        }

        public float getCity_dis() {
            return city_dis;
        }

        private String url;

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return "Datas{" +
                    "lid=" + lid +
                    ", title='" + title + '\'' +
                    ", keywords='" + keywords + '\'' +
                    ", desc_citypoint='" + desc_citypoint + '\'' +
                    ", image='" + image + '\'' +
                    ", heat='" + heat + '\'' +
                    ", city_dis=" + city_dis +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * Paging details as two ints, page_index and page_count. Both read 0 until set, and toString
     * prints them unquoted.
     */
    public class Page_info {

        private int page_index;

        public void setPage_index(int page_index) {
            this.page_index = page_index;
        }

        public int getPage_index() {
            return page_index;
        }

        private int page_count;

        public void setPage_count(int page_count) {
            this.page_count = page_count;
        }

        public int getPage_count() {
            return page_count;
        }

        @Override
        public String toString() {
            return "Page_info{" +
                    "page_index=" + page_index +
                    ", page_count=" + page_count +
                    '}';
        }
    }
}
