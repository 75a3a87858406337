package com.pelbenix.izijia.mainfunction.bean;

import java.io.Serializable;

/**
 * The hotel chosen for a day of a trip. lat holds the hotel's "lng,lat" geo text; desc its price
 * text (or "[]" when it has none).
 */
public class BaseSpotHotel implements Serializable {

    private String id;
    private String title;
    private String image;
    private String lat;
    private String desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
