package com.pelbenix.izijia.vo;

/**
 * One saved route of the user's route list. selected and shown are local flags for the list's
 * checkboxes (shown makes the checkbox visible) and never in the JSON.
 */
public class LineInfoVo {

    private String id;
    private String route_name;
    private String thumb;
    private boolean selected;
    private boolean shown;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoute_name() {
        return route_name;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
