/*
 * Models a paged response as an int status code, a message, a list of Data records and a nested
 * Page descriptor, all through plain getters and setters with no other logic. Data and Page are
 * non-static inner classes, so creating one directly in Java needs an enclosing CampBean instance,
 * as in outer.new Data(). Numeric fields start at zero and references at null until set. getData
 * returns the stored list itself, not a copy, so changes made through it are seen by the bean.
 * Neither nested type overrides toString.
 */
package com.pelbenix.izijia.mainfunction.bean;

import java.util.List;

public class CampBean {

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
     * One record in the data list: a supplier name, id and logo, a DISTANCE held as a double, a
     * public URL, and four further strings (X, Y, XZUOBIAO and YZUOBIAO). All four are stored as
     * given, with no parsing or cross-checking.
     */
    public class Data {

        /**
         * DISTANCE is a primitive double, so a record whose distance was never set reads 0.0
         * rather than null.
         */
        private double DISTANCE;
        private String XZUOBIAO;
        private String pubUrl;

        public void setDISTANCE(double DISTANCE) {
            this.DISTANCE = DISTANCE;
        }

        public double getDISTANCE() {
            return DISTANCE;
        }

        public void setXZUOBIAO(String XZUOBIAO) {
            this.XZUOBIAO = XZUOBIAO;
        }

        public String getXZUOBIAO() {
            return XZUOBIAO;
        }

        public void setPubUrl(String pubUrl) {
            this.pubUrl = pubUrl;
        }

        public String getPubUrl() {
            return pubUrl;
        }

        private String SUPPLIER_NAME;
        private String LOGO;
        private String Y;
        /**
         * SUPPLIER_ID is an int, so an unset id reads as 0 and cannot be told apart from a real id
         * of 0.
         */
        private int SUPPLIER_ID;
        private String X;
        private String YZUOBIAO;

        public void setSUPPLIER_NAME(String SUPPLIER_NAME) {
            this.SUPPLIER_NAME = SUPPLIER_NAME;
        }

        public String getSUPPLIER_NAME() {
            return SUPPLIER_NAME;
        }

        public void setLOGO(String LOGO) {
            this.LOGO = LOGO;
        }

        /**
         * Returns the stored value with its original case. If LOGO was never set, this call
         * returns null.
         */
        public String getLOGO() {
            return LOGO;
        }

        public void setY(String Y) {
            this.Y = Y;
        }

        public String getY() {
            return Y;
        }

        public void setSUPPLIER_ID(int SUPPLIER_ID) {
            this.SUPPLIER_ID = SUPPLIER_ID;
        }

        public int getSUPPLIER_ID() {
            return SUPPLIER_ID;
        }

        public void setX(String X) {
            this.X = X;
        }

        public String getX() {
            return X;
        }

        public void setYZUOBIAO(String YZUOBIAO) {
            this.YZUOBIAO = YZUOBIAO;
        }

        public String getYZUOBIAO() {
            return YZUOBIAO;
        }

    }

    /**
     * In this Page, page is held as a String while count and pageCount are ints. Comparing the
     * current page with pageCount therefore needs a parse first, e.g. Integer.parseInt(getPage())
     * < getPageCount(). That parse throws NumberFormatException if page is null or not numeric.
     */
    public class Page {

        private int count;
        private String page;
        private int pageCount;

        public void setPage(String page) {
            this.page = page;
        }

        public String getPage() {
            return page;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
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
