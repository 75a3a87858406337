/*
 * Holds a name and a zjhm String with chainable setters; unlike the other models here it does not
 * implement Serializable.
 */
package com.pelbenix.izijia.dfyli.drive.model;

public class YouKeModel {
    private String name;
    private String zjhm;

    public String getName() {
        return name;
    }

    public YouKeModel setName(String name) {
        this.name = name;
        return this;
    }

    public String getZjhm() {
        return zjhm;
    }

    public YouKeModel setZjhm(String zjhm) {
        this.zjhm = zjhm;
        return this;
    }
}
