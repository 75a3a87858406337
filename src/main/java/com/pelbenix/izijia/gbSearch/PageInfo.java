/*
 * Paging state for the search: page_count and page_index are plain ints that stay 0 until set and
 * are never checked against each other.
 */
package com.pelbenix.izijia.gbSearch;

/**
 * Function:国标搜索 PageInfo
 */
public class PageInfo {
    private int page_count;
    private int page_index;

    public int getPage_count() {
        return page_count;
    }

    public int getPage_index() {
        return page_index;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }


}
