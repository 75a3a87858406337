/*
 * Base for list items that wrap a user. FanBO and FollowBO add the follow direction and state
 * beside it, and their toString prints the user through getUser.
 */
package com.pelbenix.izijia.microdrive.bean;

/**
 * What an item of the fans list and of the follow list share: the JSON "user" {uid, nickname, avatar}.
 */
public class UserItemBO {

    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Static nested, so Gson can create it alone; a missing "user" key leaves getUser returning
     * null.
     */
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
