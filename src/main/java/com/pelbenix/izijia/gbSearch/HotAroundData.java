package com.pelbenix.izijia.gbSearch;

/**
 * One hit of the global search's route and destination results; its type code ("0", "1", ...)
 * decides which screen opens it.
 */
public class HotAroundData {

    private String type;
    private String title;
    private String lid;
    private String image;
    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
