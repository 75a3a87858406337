/*
 * Serializable holder for two String values, hid and key; each setter returns this, so calls can
 * be chained.
 */
package com.pelbenix.izijia.dfyli.drive.model;

import java.io.Serializable;

public class HotelModel implements Serializable {

    private String hid;
    private String key;

    public String getHid() {
        return hid;
    }

    public HotelModel setHid(String hid) {
        this.hid = hid;
        return this;
    }

    public String getKey() {
        return key;
    }

    public HotelModel setKey(String key) {
        this.key = key;
        return this;
    }
}
