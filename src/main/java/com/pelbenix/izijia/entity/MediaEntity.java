package com.pelbenix.izijia.entity;

import java.io.Serializable;

/**
 * A picture picked from the gallery or taken with the camera: its file path, display name, time
 * taken (milliseconds since the epoch) and content type text, which the issue screens keep per
 * path.
 */
public class MediaEntity implements Serializable {

    private String path;
    private String name;
    private long createtime;
    private String contenttype;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    @Override
    public String toString() {
        return "MediaEntity{path='" + path + "', name='" + name + "', createtime=" + createtime
                + ", contenttype='" + contenttype + "'}";
    }
}
