/*
 * Serializable container for one page of audio entries. Each Datas entry holds titles, summary,
 * guest, anchor, tags, duration, creation time, image, MP3URL, VINDEX and PERCENT, and a Page_info
 * holds the page index and count. The only logic is Datas.getTimelong, which turns the DURATION
 * text into milliseconds, stores the result in the timelong field and returns it.
 */
package com.pelbenix.izijia.entity;

import android.util.Log;

import java.io.Serializable;
import java.util.List;

public class WavsBean implements Serializable {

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

        private int page_index;
        private int page_count;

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

    /**
     * All fields are Strings except timelong, which holds only the value last computed by
     * getTimelong.
     */
    public class Datas {
        private String MAIN_TITLE;
        private String SUMMARY;
        private String GUEST;
        private String ANCHOR;
        private String DURATION;
        private String CRTIME;
        private String IMAGE;
        /**
         * No setter writes this; it stays 0 until getTimelong runs and is overwritten on each
         * call.
         */
        private int timelong;

        public void setVINDEX(String VINDEX) {
            this.VINDEX = VINDEX;
        }

        public String getVINDEX() {
            return VINDEX;
        }

        public void setSUMMARY(String SUMMARY) {
            this.SUMMARY = SUMMARY;
        }

        public String getSUMMARY() {
            return SUMMARY;
        }

        public void setSUB_TITLE(String SUB_TITLE) {
            this.SUB_TITLE = SUB_TITLE;
        }

        public String getSUB_TITLE() {
            return SUB_TITLE;
        }

        public void setTAGS(String TAGS) {
            this.TAGS = TAGS;
        }

        public String getTAGS() {
            return TAGS;
        }

        /**
         * Fields are declared in several places between the accessors; all belong to Datas and
         * start null.
         */
        private String SUB_TITLE;
        private String TAGS;

        public void setMP3URL(String MP3URL) {
            this.MP3URL = MP3URL;
        }

        public String getMP3URL() {
            return MP3URL;
        }

        private String MP3URL;
        private String VINDEX;

        public void setIMAGE(String IMAGE) {
            this.IMAGE = IMAGE;
        }

        public String getIMAGE() {
            return IMAGE;
        }

        public void setGUEST(String GUEST) {
            this.GUEST = GUEST;
        }

        public String getGUEST() {
            return GUEST;
        }

        public void setDURATION(String DURATION) {
            this.DURATION = DURATION;
        }

        public String getDURATION() {
            return DURATION;
        }

        public void setCRTIME(String CRTIME) {
            this.CRTIME = CRTIME;
        }

        public String getCRTIME() {
            return CRTIME;
        }

        public void setANCHOR(String ANCHOR) {
            this.ANCHOR = ANCHOR;
        }

        public String getANCHOR() {
            return ANCHOR;
        }

        public void setMAIN_TITLE(String MAIN_TITLE) {
            this.MAIN_TITLE = MAIN_TITLE;
        }

        public String getMAIN_TITLE() {
            return MAIN_TITLE;
        }

        private String PERCENT;

        public String getPERCENT() {
            return PERCENT;
        }

        public void setPERCENT(String PERCENT) {
            this.PERCENT = PERCENT;
        }

        // DURATION is "mm:ss"; result in milliseconds
        public int getTimelong(){

            // DURATION must be non-null and contain a ':', or split or the index [1] throws.
            // "03:25" splits to ["03","25"], giving 3*60000 + 25*1000 = 205000. Only the first two
            // parts are used, so "1:02:03" gives 62000, and non-numeric parts throw
            // NumberFormatException.
            String[] strAry=DURATION.split(":");
            // Logs at error level with tag "click" on every call.
            Log.e("click", "getTimelong: DURATION "+DURATION );
            // Computed in int, so a minutes value of 35792 or more exceeds Integer.MAX_VALUE and
            // wraps to a negative number.
            timelong= Integer.parseInt(strAry[0])*60000+Integer.parseInt(strAry[1])*1000;

            return timelong;
        }
    }
}
