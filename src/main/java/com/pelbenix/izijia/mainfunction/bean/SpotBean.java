/*
 * Holds a spot list response: an int result code, a message, a Page and a list of Data entries.
 * Unlike GdHotelBean and LineBean it contains no parsing code; its values come in only through the
 * setters. toString prints the whole tree, calling Page.toString and each Data.toString.
 */
package com.pelbenix.izijia.mainfunction.bean;

import java.util.List;

public class SpotBean {

    /**
     * code defaults to 0, and message, page and data stay null until set, so getData may return
     * null.
     */
    private int code;
    private String message;
    private Page page;
    private List<Data> data;

    @Override
    public String toString() {
        return "SpotBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", page=" + page +
                ", data=" + data +
                '}';
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public Page getPage() {
        return page;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Paging data for the response. page is an int but count is kept as a String, e.g. page 2 and
     * count "415", so numeric use of count needs parsing.
     */
    public class Page {
        /**
         * page : 2
         * count : 415
         */
        private int page;
        private String count;

        public void setPage(int page) {
            this.page = page;
        }

        public int getPage() {
            return page;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getCount() {
            return count;
        }

        @Override
        public String toString() {
            return "Page{" +
                    "page=" + page +
                    ", count='" + count + '\'' +
                    '}';
        }
    }

    /**
     * One spot entry. The doc comment above shows sample values: GEO and CHARACTERISTIC can be
     * empty strings, and IMAGE can be a relative path rather than a full URL.
     */
    public class Data {

        /**
         * focus_city : "市"
         * DOCPUBURL : "http://static.example/doc.htm"
         * CHARACTERISTIC : ""
         * GEO : ""
         * TITILE : "测试"
         * TIPS : "备注"
         * FOCUS_NAME : "中国"
         * ID : 7
         * IMAGE : "/templat/2016/12/11/5758528fb0e265711.png"
         * IconID : "icon45"
         * ADDR : "地址(北京市)"
         * TYPE : "标签"
         */

        private String focus_city;
        private String DOCPUBURL;
        private String CHARACTERISTIC;
        private String GEO;
        private String TITILE;
        private String TIPS;
        private String FOCUS_NAME;
        /**
         * ID is the only primitive field here, so it reads 0 until set, while the String fields
         * read null.
         */
        private int ID;
        private String IMAGE;
        private String IconID;
        private String ADDR;
        private String TYPE;

        public void setFocus_city(String focus_city) {
            this.focus_city = focus_city;
        }

        public String getFocus_city() {
            return focus_city;
        }

        public void setDOCPUBURL(String DOCPUBURL) {
            this.DOCPUBURL = DOCPUBURL;
        }

        public String getDOCPUBURL() {
            return DOCPUBURL;
        }

        public void setCHARACTERISTIC(String CHARACTERISTIC) {
            this.CHARACTERISTIC = CHARACTERISTIC;
        }

        public String getCHARACTERISTIC() {
            return CHARACTERISTIC;
        }

        public void setGEO(String GEO) {
            this.GEO = GEO;
        }

        public String getGEO() {
            return GEO;
        }

        public void setTITILE(String TITILE) {
            this.TITILE = TITILE;
        }

        public String getTITILE() {
            return TITILE;
        }

        public void setTIPS(String TIPS) {
            this.TIPS = TIPS;
        }

        public String getTIPS() {
            return TIPS;
        }

        public void setFOCUS_NAME(String FOCUS_NAME) {
            this.FOCUS_NAME = FOCUS_NAME;
        }

        public String getFOCUS_NAME() {
            return FOCUS_NAME;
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

        public void setIconID(String IconID) {
            this.IconID = IconID;
        }

        public String getIconID() {
            return IconID;
        }

        public void setADDR(String ADDR) {
            this.ADDR = ADDR;
        }

        public String getADDR() {
            return ADDR;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getTYPE() {
            return TYPE;
        }

        /**
         * Prints all twelve fields; unset strings appear as null and an unset ID as 0.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "focus_city='" + focus_city + '\'' +
                    ", DOCPUBURL='" + DOCPUBURL + '\'' +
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
                    '}';
        }
    }
}
