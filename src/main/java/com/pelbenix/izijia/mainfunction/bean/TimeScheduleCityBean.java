/*
 * Plain holder for one city card: an image URL, a rating, a city name and a spots text. The rating
 * is kept as a String, not a number.
 */
package com.pelbenix.izijia.mainfunction.bean;

public class TimeScheduleCityBean {
    private String imageUrl;
    private String ratingBar;
    private String cityName;
    private String citySpots;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRatingBar() {
        return ratingBar;
    }

    public void setRatingBar(String ratingBar) {
        this.ratingBar = ratingBar;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCitySpots() {
        return citySpots;
    }

    public void setCitySpots(String citySpots) {
        this.citySpots = citySpots;
    }
}
