package com.pelbenix.izijia.vo;

/**
 * One favourite of the user's collection: fid is the favourite's id, group_id the collected
 * item's docid, soptid the spot id (the server's spelling), geo "lng,lat". lat, lng and name may
 * be missing; callers then fall back on geo and pic_exif_address. check and shown are local
 * flags for the edit mode and never in the JSON.
 */
public class CollectVo {

    private String fid;
    private String group_id;
    private String soptid;
    private String name;
    private String image;
    private String geo;
    private String lat;
    private String lng;
    private String pic_exif_address;
    private boolean check;
    private boolean shown;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getSoptid() {
        return soptid;
    }

    public void setSoptid(String soptid) {
        this.soptid = soptid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPic_exif_address() {
        return pic_exif_address;
    }

    public void setPic_exif_address(String pic_exif_address) {
        this.pic_exif_address = pic_exif_address;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
