package com.pelbenix.izijia.microdrive.bean;

/**
 * 粉丝列表的一项: the fan and the uid that follows; followed tells whether the viewer follows back.
 */
public class FanBO {

    private User user;
    private String who_follow;
    private boolean followed;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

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
                "user=" + user +
                ", who_follow='" + who_follow + '\'' +
                ", followed=" + followed +
                '}';
    }

    public static class User {
        private String uid;
        private String nickname;
        private String avatar;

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

        @Override
        public String toString() {
            return "User{" +
                    "uid='" + uid + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", avatar='" + avatar + '\'' +
                    '}';
        }
    }
}
