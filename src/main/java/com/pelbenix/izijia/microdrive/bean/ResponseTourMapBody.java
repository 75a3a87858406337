/*
 * Holds one published tour map photo as Gson writes it, so the JSON keys are these field names and
 * renaming a field changes what the server receives. Every field is a plain value with a getter
 * and setter and no checks. Unset strings stay null and unset numbers stay 0.
 */
package com.pelbenix.izijia.microdrive.bean;

/**
 * 发布的一张旅图: sent in the JSON list "data" of tourmap_add. tags are comma separated; lat, lng and
 * address come from the photo's EXIF position.
 */
public class ResponseTourMapBody {

    private String city;
    private String content;
    private String thumb;
    private String tags;
    private int width;
    private int height;
    /**
     * Coordinates are floats, which keep about seven significant digits, so a longitude near 120
     * keeps roughly four decimal places.
     */
    private float lat;
    private float lng;
    private String address;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        // Lists every field, and unset strings show as null.
        return "ResponseTourMapBody{" +
                "city='" + city + '\'' +
                ", content='" + content + '\'' +
                ", thumb='" + thumb + '\'' +
                ", tags='" + tags + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", lat=" + lat +
                ", lng=" + lng +
                ", address='" + address + '\'' +
                '}';
    }
}
