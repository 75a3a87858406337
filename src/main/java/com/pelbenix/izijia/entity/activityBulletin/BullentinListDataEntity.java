/*
 * Holds one activity bulletin as Gson reads it from BullenDataEntity's "data" list. Each field is
 * filled from the JSON key of the same name, so renaming a field leaves that value null.
 */
package com.pelbenix.izijia.entity.activityBulletin;

/**
 * One bulletin: title, text, creation time as shown, and the H5 page it opens.
 */
public class BullentinListDataEntity {

    private String title;
    private String content;
    /**
     * Kept as the server's text and shown without being parsed as a date.
     */
    private String create_time;
    private String h5_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }
}
