package com.pelbenix.izijia.vo;

import java.io.Serializable;

/**
 * The signed-in user: uid and auth token (sent as uid/token or auth on most requests), the login
 * name (the phone number), nickname and avatar. Every field is null until set.
 */
public class UserVo implements Serializable {

    private String uid;
    private String auth;
    private String userName;
    private String nickName;
    private String userPhoto;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    @Override
    public String toString() {
        return "UserVo{uid='" + uid + "', userName='" + userName + "', nickName='" + nickName + "'}";
    }
}
