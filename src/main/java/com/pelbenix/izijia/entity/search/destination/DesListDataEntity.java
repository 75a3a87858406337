/*
 * Holds one page of destination results: a list of DesEntity items, the paging info that came with
 * them and a type string. Each is exposed through a plain getter and setter with no checks or
 * copying.
 */
package com.pelbenix.izijia.entity.search.destination;

import java.util.List;

/**
 * 名称：详细地区信息
 */
public class DesListDataEntity {

    List<DesEntity>datas;
    PageInfoEntity page_info;
    String type;

    public List<DesEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<DesEntity> datas) {
        this.datas = datas;
    }

    public PageInfoEntity getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfoEntity page_info) {
        this.page_info = page_info;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
