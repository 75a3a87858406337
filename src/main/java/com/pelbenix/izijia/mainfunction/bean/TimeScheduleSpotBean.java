/*
 * Plain holder for one spot row: an image URL, a spot name, a rating and a time. Every value,
 * including rating and time, is kept as a String.
 */
package com.pelbenix.izijia.mainfunction.bean;

public class TimeScheduleSpotBean {
    private String imgUrl;
    private String spotName;
    private String ratingNum;
    private String time;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSpotName() {
        return spotName;
    }

    public void setSpotName(String spotName) {
        this.spotName = spotName;
    }

    public String getRatingNum() {
        return ratingNum;
    }

    public void setRatingNum(String ratingNum) {
        this.ratingNum = ratingNum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
