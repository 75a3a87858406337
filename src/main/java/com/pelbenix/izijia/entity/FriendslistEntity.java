/*
 * Plain holder of one searched user, with a getter and a setter for each field and no logic or
 * conversion.
 */
package com.pelbenix.izijia.entity;

/**
 * One user of the follow search (mname, mid, mimage, sex, signature). Sex "1" is male.
 */
public class FriendslistEntity {

    private String name;
    /**
     * Numeric user id; 0 until it is set.
     */
    private int mid;
    private String imgurl;
    /**
     * Kept as the raw string, so callers compare it with "1" themselves instead of getting a
     * boolean.
     */
    private String sex;
    private String signature;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
