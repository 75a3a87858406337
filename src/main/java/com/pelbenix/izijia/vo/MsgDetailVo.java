package com.pelbenix.izijia.vo;

/**
 * One message of a private conversation: sender uid, text, create_time in seconds since the
 * epoch and the sender's avatar. send is a local flag set when the message is the signed-in
 * user's own.
 */
public class MsgDetailVo {

    private String uid;
    private String content;
    private long create_time;
    private User user;
    private boolean send;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public static class User {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
