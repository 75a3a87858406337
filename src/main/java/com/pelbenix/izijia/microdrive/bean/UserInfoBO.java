/*
 * Holds the profile a user center shows, as Gson reads it: id, nickname and avatar, the two counts
 * as text, and the viewer's follow state.
 */
package com.pelbenix.izijia.microdrive.bean;

/**
 * 用户信息 of the user center: counts of followed users and fans, and whether the viewer follows.
 */
public class UserInfoBO {

    private String uid;
    private String nickname;
    private String avatar;
    /**
     * The counts arrive as strings. A missing key leaves null rather than "0", so show them with a
     * fallback.
     */
    private String following;
    private String fans;
    /**
     * A missing key reads as false, so an unknown follow state looks the same as not following.
     */
    private boolean followed;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    @Override
    public String toString() {
        return "UserInfoBO{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", following='" + following + '\'' +
                ", fans='" + fans + '\'' +
                ", followed=" + followed +
                '}';
    }
}
