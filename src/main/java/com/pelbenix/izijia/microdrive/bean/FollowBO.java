package com.pelbenix.izijia.microdrive.bean;

/**
 * 关注列表的一项: the followed user and the uid followed; follow tells whether the viewer still follows.
 */
public class FollowBO extends UserItemBO {

    private String follow_who;
    private boolean follow;

    public String getFollow_who() {
        return follow_who;
    }

    public void setFollow_who(String follow_who) {
        this.follow_who = follow_who;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    @Override
    public String toString() {
        return "FollowBO{" +
                "user=" + getUser() +
                ", follow_who='" + follow_who + '\'' +
                ", follow=" + follow +
                '}';
    }
}
