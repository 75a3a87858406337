/*
 * Mutable holder for one search response: an int type code, a list of JXDataEntity records and a
 * PageInfo, all null or 0 until their setters run.
 */
package com.pelbenix.izijia.gbSearch;

import java.util.List;

/**
 *Function:国标搜索 JXEntity
 */
public class JXEntity  {

    /**
     * Has the same type as the enclosing class, so one JXEntity can wrap another under JX.
     */
    private JXEntity JX;

    private int type;
    private List<JXDataEntity> list;
    private PageInfo pageInfo;


    public void setJX(JXEntity JX) {
        this.JX = JX;
    }

    public JXEntity getJX() {
        return JX;
    }

    public int getType() {
        return type;
    }

    public List<JXDataEntity> getList() {
        return list;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }


    public void setList(List<JXDataEntity> list) {
        this.list = list;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

}
