package com.pelbenix.izijia.entity;

import com.pelbenix.izijia.gbSearch.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of items parsed with Gson: {"pageinfo": {"page_count", "page_index"}, "data": [...]}.
 * Each page type extends it with its item type, so Gson reads "data" as a list of that type.
 */
public class PageDataEntity<T> {

    private PageInfo pageinfo;
    private List<T> data;

    /**
     * Never null: a missing page info reads as zero pages.
     */
    public PageInfo getPageinfo() {
        if (pageinfo == null) {
            pageinfo = new PageInfo();
        }
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    /**
     * Never null: a missing list reads as empty.
     */
    public List<T> getData() {
        if (data == null) {
            data = new ArrayList<T>();
        }
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
