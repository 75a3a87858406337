package com.pelbenix.izijia.microdrive.bean;

/**
 * 关注列表的一项: the followed user and the uid followed; follow tells whether the viewer still follows.
 */
public class FollowBO {

    private User user;
    private String follow_who;
    private boolean follow;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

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
                "user=" + user +
                ", follow_who='" + follow_who + '\'' +
                ", follow=" + follow +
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
