package com.pelbenix.izijia.vo;

/**
 * One row of /ucenter/app/following or /ucenter/app/fans ("data.following" / "data.fans"
 * items), parsed with Gson: {"user": {"uid", "avatar", "nickname", "sex", "signature",
 * "title"}}. The user's check and shown flags are local and never in the JSON.
 */
public class MyAttentionVo {

    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public static class User {
        private String uid;
        private String avatar;
        private String nickname;
        /**
         * "1" is male; anything else is shown as female.
         */
        private String sex;
        private String signature;
        private String title;
        private boolean check;
        private boolean shown;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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
}
