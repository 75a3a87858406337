package com.pelbenix.izijia.microdrive.bean;

/**
 * 粉丝列表的一项: the fan and the uid that follows; followed tells whether the viewer follows back.
 */
public class FanBO extends UserItemBO {

    private String who_follow;
    private boolean followed;

    public String getWho_follow() {
        return who_follow;
    }

    public void setWho_follow(String who_follow) {
        this.who_follow = who_follow;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    @Override
    public String toString() {
        return "FanBO{" +
                "user=" + getUser() +
                ", who_follow='" + who_follow + '\'' +
                ", followed=" + followed +
                '}';
    }
}
