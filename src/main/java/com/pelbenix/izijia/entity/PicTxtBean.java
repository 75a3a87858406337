/*
 * Serializable container for one page of picture-and-text articles: a list of Datas entries plus a
 * Page_info with the page index and page count. It has no parsing code, so everything is set
 * through setters. Both nested classes are inner (non-static), so each instance is tied to an
 * enclosing PicTxtBean.
 */
package com.pelbenix.izijia.entity;

import java.io.Serializable;
import java.util.List;

public class PicTxtBean implements Serializable {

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

    public class Page_info implements Serializable {

        /**
         * page_index and page_count are stored as given; nothing here checks that the index falls
         * within the count.
         */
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

    public class Datas implements Serializable {
        private String IMAGES;//图片体1,图片体1,图片体1
        private String TAGS;//文章标签
        private String DOCPUBURL;//文章图文链接（URI）
        /**
         * The only numeric field in an entry; it defaults to 0 if never set.
         */
        private int DOCid;//文章ID
        private String DOCTITLE;//文章标题
        /**
         * Kept as a String; no date parsing happens here.
         */
        private String CRTIME;

        public void setDOCid(int DOCid) {
            this.DOCid = DOCid;
        }

        public int getDOCid() {
            return DOCid;
        }

        public void setDOCPUBURL(String DOCPUBURL) {
            this.DOCPUBURL = DOCPUBURL;
        }

        public String getDOCPUBURL() {
            return DOCPUBURL;
        }

        public void setTAGS(String TAGS) {
            this.TAGS = TAGS;
        }

        public String getTAGS() {
            return TAGS;
        }

        public void setIMAGES(String IMAGES) {
            this.IMAGES = IMAGES;
        }

        public String getIMAGES() {
            return IMAGES;
        }

        public void setDOCTITLE(String DOCTITLE) {
            this.DOCTITLE = DOCTITLE;
        }

        public String getDOCTITLE() {
            return DOCTITLE;
        }

        public void setCRTIME(String CRTIME) {
            this.CRTIME = CRTIME;
        }

        public String getCRTIME() {
            return CRTIME;
        }
    }
}
