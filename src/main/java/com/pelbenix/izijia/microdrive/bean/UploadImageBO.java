package com.pelbenix.izijia.microdrive.bean;

/**
 * 上传图片结果: url is the address the server gives the image, name the local path it came from.
 */
public class UploadImageBO {

    private String url;
    private String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "UploadImageBO{" +
                "url='" + url + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
