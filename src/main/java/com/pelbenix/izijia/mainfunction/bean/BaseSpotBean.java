package com.pelbenix.izijia.mainfunction.bean;

import com.pelbenix.izijia.mainfunction.dragUtils.bean.BaseItemData;
import com.pelbenix.izijia.mainfunction.dragUtils.item.ItemDrag;

import java.io.Serializable;

/**
 * A spot (view spot, scenery, camp, ...) planned for a day of a trip. It travels inside
 * TimeScheduleBean in Intents and as Gson JSON, and is dragged in the day's spot list.
 * lat and lng usually both hold the spot's "lng,lat" geo text. distance (metres) and duration
 * (seconds) are the drive from the spot before it, as integer text; type is the spot kind
 * ("1" a view spot), as text.
 */
public class BaseSpotBean extends BaseItemData implements ItemDrag, Serializable {

    private String id;
    private String title;
    private String desc;
    private String image;
    private String lat;
    private String lng;
    private String type;
    private String url;
    private String distance;
    private String duration;
    private String date;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Any spot may be dragged, moved in its day and moved to another day.
     */
    @Override
    public boolean isCanDrag() {
        return true;
    }

    @Override
    public boolean isCanMove() {
        return true;
    }

    @Override
    public boolean isCanChangeRecycler() {
        return true;
    }

    @Override
    public String toString() {
        return "BaseSpotBean{id='" + id + "', title='" + title + "', type='" + type + "', lat='" + lat
                + "', lng='" + lng + "', distance='" + distance + "', duration='" + duration + "'}";
    }
}
