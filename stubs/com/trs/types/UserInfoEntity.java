// Stand-in for the TRS app framework's UserInfoEntity: the author of a list item, written from this project's callers.
package com.trs.types;

import org.json.JSONObject;

public class UserInfoEntity {
    private String uid = "";
    private String name = "";
    private String avatar = "";
    private int sex;

    public UserInfoEntity() {
    }

    /** Reads {"uid":..,"name":..,"avatar":..,"sex":..}. */
    UserInfoEntity(JSONObject json) {
        uid = json.optString("uid");
        name = json.optString("name");
        avatar = json.optString("avatar");
        sex = json.optInt("sex");
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
