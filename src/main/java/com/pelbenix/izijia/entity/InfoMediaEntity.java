/*
 * Holds one picture URL. Being Serializable lets an InfoDetailEntity list of these be serialized
 * along with it.
 */
package com.pelbenix.izijia.entity;

import java.io.Serializable;

/**
 * One picture of an interaction post.
 */
public class InfoMediaEntity implements Serializable {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
