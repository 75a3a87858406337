package com.pelbenix.izijia.entity.search.destination;

/**
 * One destination of the destination search: its route id, picture and title.
 */
public class DesEntity {

    private String lid;
    private String image;
    private String title;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
