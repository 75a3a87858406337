package com.pelbenix.izijia.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An interaction post as the picture viewer gets it: its pictures in order.
 */
public class InfoDetailEntity implements Serializable {

    private List<InfoMediaEntity> medias = new ArrayList<InfoMediaEntity>();

    public List<InfoMediaEntity> getMedias() {
        return medias;
    }

    public void setMedias(List<InfoMediaEntity> medias) {
        this.medias = medias;
    }
}
