/*
 * Holds a type code, a total count and a list of HotAroundData items, with plain getters and
 * setters and no logic.
 */
package com.pelbenix.izijia.gbSearch;

import java.util.List;

public class HotAroundEntity {
    private int type;
    /**
     * Stored separately from dataList. Nothing in this class keeps it equal to the list's size.
     */
    private int total;
    private List<HotAroundData> dataList;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getTotal() {
        return total;
    }

    public void setDataList(List<HotAroundData> dataList) {
        this.dataList = dataList;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<HotAroundData> getDataList() {
        return dataList;
    }
}
