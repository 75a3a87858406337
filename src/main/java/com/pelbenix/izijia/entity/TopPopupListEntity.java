package com.pelbenix.izijia.entity;

/**
 * One channel of the 精选 page's top menu (getchannels.do "datas": cid, name, url).
 */
public class TopPopupListEntity {

    private int id;
    private String name;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
