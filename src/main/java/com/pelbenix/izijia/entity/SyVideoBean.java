/*
 * Holds one page of entries: a list of Datas, each with an ID, a VEDIOID, a title, a duration, an
 * image, a comment count, ZANNUM and two creation-time strings, plus a Page_info with page index
 * and count. There is no parsing or computation; every field is filled through setters. Both
 * nested classes are inner, so each needs an enclosing SyVideoBean. Unlike PicTxtBean and
 * WavsBean, it is not Serializable.
 */
package com.pelbenix.izijia.entity;

import java.util.List;

public class SyVideoBean {

    /**
     * Null until setDatas is called; there is no default empty list.
     */
    private List<Datas> datas;
    private Page_info page_info;

    public void setDatas(List<Datas> datas) {
        this.datas = datas;
    }

    public List<Datas> getDatas() {
        return datas;
    }

    public void setPage_info(Page_info page_info) {
        this.page_info = page_info;
    }

    public Page_info getPage_info() {
        return page_info;
    }

    public class Page_info {
        private int page_count;
        private int page_index;

        public void setPage_index(int page_index) {
            this.page_index = page_index;
        }

        public int getPage_index() {
            return page_index;
        }

        public void setPage_count(int page_count) {
            this.page_count = page_count;
        }

        public int getPage_count() {
            return page_count;
        }
    }

    public class Datas {
        private String VEDIOID;
        /**
         * CRTIME and CRTIME_1 are independent fields; nothing here sets one from the other.
         */
        private String CRTIME;
        private String TITLE;
        /**
         * Stored as a String; unlike WavsBean, this class has no method that turns it into a
         * number.
         */
        private String DURATION;
        /**
         * COMMENT_CNT, ID and ZANNUM are ints and default to 0 if never set.
         */
        private int COMMENT_CNT;
        private String IMAGE;
        private int ID;
        private String CRTIME_1;
        private int ZANNUM;

        public void setZANNUM(int ZANNUM) {
            this.ZANNUM = ZANNUM;
        }

        public int getZANNUM() {
            return ZANNUM;
        }

        public void setCRTIME_1(String CRTIME_1) {
            this.CRTIME_1 = CRTIME_1;
        }

        public String getCRTIME_1() {
            return CRTIME_1;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getID() {
            return ID;
        }

        public void setIMAGE(String IMAGE) {
            this.IMAGE = IMAGE;
        }

        public String getIMAGE() {
            return IMAGE;
        }

        public void setCOMMENT_CNT(int COMMENT_CNT) {
            this.COMMENT_CNT = COMMENT_CNT;
        }

        public int getCOMMENT_CNT() {
            return COMMENT_CNT;
        }

        public void setDURATION(String DURATION) {
            this.DURATION = DURATION;
        }

        public String getDURATION() {
            return DURATION;
        }

        public void setVEDIOID(String VEDIOID) {
            this.VEDIOID = VEDIOID;
        }

        public String getVEDIOID() {
            return VEDIOID;
        }

        public void setCRTIME(String CRTIME) {
            this.CRTIME = CRTIME;
        }

        public String getCRTIME() {
            return CRTIME;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public String getTITLE() {
            return TITLE;
        }
    }
}
