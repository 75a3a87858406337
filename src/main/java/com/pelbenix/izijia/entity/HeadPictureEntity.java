/*
 * Plain Serializable holder for one header picture entry: a type, a channel type, an id, a sort
 * order, a detail page URL, an image URL and a title. Values are set and read only through the
 * accessors, with no checks and no defaults beyond Java's nulls and zeros.
 */
package com.pelbenix.izijia.entity;

import java.io.Serializable;

public class HeadPictureEntity implements Serializable{
    /**
     * Kept as a String, unlike channeltype and orders, which are ints and default to 0.
     */
    private String type;
    private int channeltype;
    private String lid;
    private int orders;// 排序
    private String doclink;// 详情页URL
    private String piclink;// 图片URL
    private String title;

    public void setType(String type) {
        this.type = type;
    }

    public void setChanneltype(int channeltype) {
        this.channeltype = channeltype;
    }

    public void setDoclink(String doclink) {
        this.doclink = doclink;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public void setPiclink(String piclink) {
        this.piclink = piclink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChanneltype() {
        return channeltype;
    }

    public String getLid() {
        return lid;
    }

    public int getOrders() {
        return orders;
    }

    public String getDoclink() {
        return doclink;
    }

    public String getPiclink() {
        return piclink;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
