/*
 * Models a photo search response: an int code, a message, a page value kept as a String, and a
 * list of Data records, with plain accessors and no other logic. Each Data record stores ten
 * String fields plus TYPE as an int and mindist as a double, so those two read 0 when never set
 * rather than null. Data is a non-static inner class, so creating one directly in Java needs an
 * enclosing DesSearchPhotoBean instance.
 */
package com.pelbenix.izijia.mainfunction.bean;

import java.util.List;

public class DesSearchPhotoBean {

    private int code;
    private List<Data> data;
    private String message;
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
     * Data shares its field names with DesMadeSearchBean.Data, but TYPE is an int and mindist a
     * double here. ID stays a String, whereas DesMadePreviewBean uses an int.
     */
    public class Data {

        private String focus_city;
        private String CHARACTERISTIC;
        private String GEO;
        private String IMAGE;
        private String ID;
        private String TIPS;
        private String TITILE;
        private String FOCUS_NAME;
        private String IconID;
        private String ADDR;
        /**
         * TYPE is numeric, so comparisons use == rather than the equals call that the String TYPE
         * in the other search beans would need.
         */
        private int TYPE;
        /**
         * mindist defaults to 0.0, so a missing distance cannot be told apart from a distance of
         * exactly 0.0.
         */
        private double mindist;

        @Override
        public String toString() {
            // TYPE and mindist are printed without quotes (e.g. TYPE=2, mindist=1.5), while every
            // String field is quoted.
            return "Data{" +
                    "focus_city='" + focus_city + '\'' +
                    ", CHARACTERISTIC='" + CHARACTERISTIC + '\'' +
                    ", GEO='" + GEO + '\'' +
                    ", IMAGE='" + IMAGE + '\'' +
                    ", ID='" + ID + '\'' +
                    ", TIPS='" + TIPS + '\'' +
                    ", TITILE='" + TITILE + '\'' +
                    ", FOCUS_NAME='" + FOCUS_NAME + '\'' +
                    ", IconID='" + IconID + '\'' +
                    ", ADDR='" + ADDR + '\'' +
                    ", TYPE=" + TYPE +
                    ", mindist=" + mindist +
                    '}';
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

        public void setIMAGE(String IMAGE) {
            this.IMAGE = IMAGE;
        }

        public String getIMAGE() {
            return IMAGE;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getID() {
            return ID;
        }

        public void setTIPS(String TIPS) {
            this.TIPS = TIPS;
        }

        public String getTIPS() {
            return TIPS;
        }

        public void setTITILE(String TITILE) {
            this.TITILE = TITILE;
        }

        public String getTITILE() {
            return TITILE;
        }

        public void setFOCUS_NAME(String FOCUS_NAME) {
            this.FOCUS_NAME = FOCUS_NAME;
        }

        public String getFOCUS_NAME() {
            return FOCUS_NAME;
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

        public void setTYPE(int TYPE) {
            this.TYPE = TYPE;
        }

        public int getTYPE() {
            return TYPE;
        }

        public void setMindist(double mindist) {
            this.mindist = mindist;
        }

        public double getMindist() {
            return mindist;
        }

    }

}
