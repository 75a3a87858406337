/*
 * Models a search response: an int code, a message, a page value kept as a String, and a list of
 * Data records. Each record carries title, tips, address, image, type, distance and URL fields,
 * all as Strings. No method does more than store or return a value. Data is a non-static inner
 * class that implements Serializable, so an entry built directly in Java needs an enclosing
 * DesMadeSearchBean instance. getData returns the stored list itself, not a copy.
 */
package com.pelbenix.izijia.mainfunction.bean;

import java.io.Serializable;
import java.util.List;

public class DesMadeSearchBean {

    private int code;
    private List<Data> data;
    private String message;
    /**
     * page is a plain String at the top level rather than a nested page object as in CampBean, so
     * this response carries no count or pageCount.
     */
    private String page;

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

    public void setPage(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }


    /**
     * Every field is a String, including ID and mindist, so numeric use needs parsing. For
     * example, Double.parseDouble("1.5") gives 1.5 for a mindist of "1.5", and a null mindist
     * makes that call throw NullPointerException.
     */
    public class Data implements Serializable {

        private String focus_city;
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
        private String mindist;
        private String DOCPUBURL;
        /**
         * Url is stored separately from DOCPUBURL, and setting one never changes the other.
         */
        private String Url;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public void setFocus_city(String focus_city) {
            this.focus_city = focus_city;
        }

        public String getFocus_city() {
            return focus_city;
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

        public void setMindist(String mindist) {
            this.mindist = mindist;
        }

        public String getMindist() {
            return mindist;
        }

        public void setDOCPUBURL(String DOCPUBURL) {
            this.DOCPUBURL = DOCPUBURL;
        }

        public String getDOCPUBURL() {
            return DOCPUBURL;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "focus_city='" + focus_city + '\'' +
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
                    ", mindist=" + mindist +
                    ", DOCPUBURL='" + DOCPUBURL + '\'' +
                    '}';
        }
    }

}
