/*
 * Models a hotel search response with an int code, a message, a list of Data records and a nested
 * Page object, all through plain getters and setters. Each Data record holds twelve String fields,
 * including a cityname not present in DesMadeSearchBean.Data or DesSearchPhotoBean.Data. Data
 * overrides toString to list all twelve, while Page and the outer class keep Object's default.
 * Both nested types are non-static inner classes, so direct construction in Java needs an
 * enclosing DesSearchHotelBean instance.
 */
package com.pelbenix.izijia.mainfunction.bean;

import java.util.List;

public class DesSearchHotelBean {

    private int code;
    private List<Data> data;
    private String message;
    private Page page;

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

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public Page getPage() {
        return page;
    }


    /**
     * Unlike DesMadeSearchBean.Data, this record has no mindist, DOCPUBURL or Url field and does
     * not implement Serializable.
     */
    public class Data {

        private String focus_city;
        /**
         * cityname and focus_city are stored independently, and nothing here keeps them
         * consistent.
         */
        private String cityname;
        private String CHARACTERISTIC;
        private String GEO;
        private String TITILE;
        private String TIPS;
        private String FOCUS_NAME;
        private String ID;
        private String IMAGE;
        private String IconID;
        private String ADDR;
        private String TYPE;

        /**
         * Each field is quoted, so an unset one prints as focus_city='null'.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "focus_city='" + focus_city + '\'' +
                    ", cityname='" + cityname + '\'' +
                    ", CHARACTERISTIC='" + CHARACTERISTIC + '\'' +
                    ", GEO='" + GEO + '\'' +
                    ", TITILE='" + TITILE + '\'' +
                    ", TIPS='" + TIPS + '\'' +
                    ", FOCUS_NAME='" + FOCUS_NAME + '\'' +
                    ", ID='" + ID + '\'' +
                    ", IMAGE='" + IMAGE + '\'' +
                    ", IconID='" + IconID + '\'' +
                    ", ADDR='" + ADDR + '\'' +
                    ", TYPE='" + TYPE + '\'' +
                    '}';
        }

        public void setFocus_city(String focus_city) {
            this.focus_city = focus_city;
        }

        public String getFocus_city() {
            return focus_city;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public String getCityname() {
            return cityname;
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

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getID() {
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

    }

    /**
     * Here page is an int and count a String, the reverse of CampBean.Page, where getPage()
     * returns text and getCount() an int. Code that reads both beans cannot share one accessor
     * path without converting.
     */
    public class Page {

        /**
         * page reads 0 until set, so an unset Page cannot be told apart from one explicitly set to
         * page 0.
         */
        private int page;
        private String count;
        private int pageCount;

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

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getPageCount() {
            return pageCount;
        }

    }

}
