/*
 * Plain data holder for one question's detail: a user, text fields, an int guanzhu flag, images
 * and a list of comments, all through getters and setters. The nested Comment class reuses this
 * file's Userinfo and Thumbinfo, so a comment's author and images have the same shape as the
 * question's. All three nested classes are inner classes, so new needs an enclosing
 * QuestionDetailBO instance. No class here overrides toString, so printing one shows Object's
 * default form.
 */
package com.pelbenix.izijia.microdrive.bean;

import java.util.List;

public class QuestionDetailBO {

    private Userinfo userinfo;
    private String itemid;
    private String title;
    private String create_time;
    private String view_num;
    /**
     * Reads 0 until setGuanzhu is called.
     */
    private int guanzhu;
    private List<Thumbinfo> thumbinfo;
    /**
     * Null until setComment is called; callers check it before iterating.
     */
    private List<Comment> comment;

    public void setUserinfo(Userinfo userinfo) {
        this.userinfo = userinfo;
    }

    public Userinfo getUserinfo() {
        return userinfo;
    }

    /**
     * Setters store values as given, with no null or format checks.
     */
    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getItemid() {
        return itemid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getView_num() {
        return view_num;
    }

    public void setThumbinfo(List<Thumbinfo> thumbinfo) {
        this.thumbinfo = thumbinfo;
    }

    public List<Thumbinfo> getThumbinfo() {
        return thumbinfo;
    }

    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public void setGuanzhu(int guanzhu) {
        this.guanzhu = guanzhu;
    }

    public int getGuanzhu() {
        return guanzhu;
    }

    /**
     * Holds avatar128, nickname and uid as strings, with no toString of its own.
     */
    public class Userinfo {

        private String avatar128;
        private String nickname;
        private String uid;

        public void setAvatar128(String avatar128) {
            this.avatar128 = avatar128;
        }

        public String getAvatar128() {
            return avatar128;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNickname() {
            return nickname;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }
    }

    /**
     * Holds a thumb string and a thumbnail string; shared by the question and its comments.
     */
    public class Thumbinfo {

        private String thumb;
        private String thumbnail;

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }

    /**
     * Each comment has its own user, text, time and images, plus rename and reinfo strings carried
     * alongside.
     */
    public class Comment {

        /**
         * Typed by the enclosing class's Userinfo, not by another bean's Userinfo.
         */
        private Userinfo userinfo;
        private String itemid;
        private String info;
        private String create_time;
        private List<Thumbinfo> thumbinfo;
        private String rename;
        private String reinfo;

        public void setItemid(String itemid) {
            this.itemid = itemid;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCreate_time() {
            return create_time;
        }


        public String getItemid() {
            return itemid;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getInfo() {
            return info;
        }

        public void setUserinfo(Userinfo id) {
            this.userinfo = id;
        }

        public Userinfo getUserinfo() {
            return userinfo;
        }

        public void setThumbinfo(List<Thumbinfo> thumbinfo) {
            this.thumbinfo = thumbinfo;
        }

        public List<Thumbinfo> getThumbinfo() {
            return thumbinfo;
        }

        /**
         * rename and reinfo are plain strings, and no link to the other fields is enforced here.
         */
        public String getRename() {
            return rename;
        }

        public void setRename(String rename) {
            this.rename = rename;
        }

        public String getReinfo() {
            return reinfo;
        }

        public void setReinfo(String reinfo) {
            this.reinfo = reinfo;
        }

    }
}
