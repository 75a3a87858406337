/*
 * Holds one special activity as Gson reads it from SpecialDataEntity's "data" list. Each field
 * matches the JSON key of the same name, so renaming one leaves it null.
 */
package com.pelbenix.izijia.entity.activitySpecial;

/**
 * One special activity: title, thumbnail and the H5 page it opens.
 */
public class SpecialListDataEntity {

    private String title;
    private String thumb;
    private String h5_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }
}
