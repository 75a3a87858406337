package com.pelbenix.izijia.vo;

import java.io.Serializable;

/**
 * A spot picked for a custom route (from favourites, a route's view spots or a day of the
 * schedule). Parsed with Gson from /route/app/getFocusList and passed in Intents and Bundles.
 * soptid (the server's spelling) and spotid are kept apart; callers set both where they mean the
 * same spot, and each getter falls back on the other one when its own is unset, so a spot built
 * with only one of them still has an id. getId falls back on the spot id the same way. lat and
 * lng hold whatever the caller stored, often the "lng,lat" geo text.
 */
public class BespokeVo implements Serializable {

    private String id;
    private String soptid;
    private String spotid;
    private String name;
    private String geo;
    private String lat;
    private String lng;
    private int type;
    private String des;
    private String image;
    private String date;
    private String distance;
    private String duration;
    private String from_fav;

    public String getId() {
        return id != null ? id : getSpotid();
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSoptid() {
        return soptid != null ? soptid : spotid;
    }

    public void setSoptid(String soptid) {
        this.soptid = soptid;
    }

    public String getSpotid() {
        return spotid != null ? spotid : soptid;
    }

    public void setSpotid(String spotid) {
        this.spotid = spotid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getFrom_fav() {
        return from_fav;
    }

    public void setFrom_fav(String from_fav) {
        this.from_fav = from_fav;
    }

    @Override
    public String toString() {
        return "BespokeVo{id='" + id + "', spotid='" + spotid + "', name='" + name + "', geo='" + geo + "'}";
    }
}
