/*
 * Holds nine text properties for one item (type, image, status, start and end time, start and end
 * site, name and day), each with a plain getter and setter and no validation or conversion. Every
 * field is a String that stays null until its setter runs. Setters overwrite without checks, so
 * callers may fill fields in any order. toString gives a one-line dump for logging.
 */
package com.pelbenix.izijia.mainfunction.bean;

public class BasicInfo {
    private String type;
    private String image;
    private String status;
    /**
     * Two fields are declared on each of these lines. They are still independent properties with
     * separate accessors.
     */
    private String startTime, endTime;
    private String startSite, endSite;
    private String name;
    private String day;

    public String getDay() {
        return day;
    }

    public String getEndSite() {
        return endSite;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getName() {
        return name;
    }

    public String getStartSite() {
        return startSite;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setEndSite(String endSite) {
        this.endSite = endSite;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartSite(String startSite) {
        this.startSite = startSite;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes by string concatenation. An unset field prints as
        // type='null', so null and the text "null" look the same in this output.
        return "BasicInfo{" +
                "type='" + type + '\'' +
                ", image='" + image + '\'' +
                ", status='" + status + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", startSite='" + startSite + '\'' +
                ", endSite='" + endSite + '\'' +
                ", name='" + name + '\'' +
                ", day='" + day + '\'' +
                '}';
    }
}
