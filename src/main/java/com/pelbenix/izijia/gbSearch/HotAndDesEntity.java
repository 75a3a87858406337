/*
 * Holds one search-result payload: a type code, a list of HotAroundData items and a PageInfo for
 * paging. It has plain getters and setters and no logic.
 */
package com.pelbenix.izijia.gbSearch;

import java.util.List;

public class HotAndDesEntity {
    /**
     * Type code of the payload. No value is interpreted in this class.
     */
    private int type;
    private List<HotAroundData> list;
    private PageInfo pageInfo;



    public int getType() {
        return type;
    }

    public List<HotAroundData> getList() {
        return list;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setList(List<HotAroundData> list) {
        this.list = list;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
