/*
 * Plain data holder for the full detail of one activity: text fields, counts stored as strings,
 * three int flags, images and comments, each with a getter and setter. Its nested Userinfo and
 * Thumbinfo are inner classes distinct from those in ActivitiesBO. Here Thumbinfo carries width
 * and height instead of a thumbnail string. Comments reuse the element type
 * TravelNoteDetailBO.comment, so this class and TravelNoteDetailBO share one comment shape.
 * toString prints every field, with ints as bare numbers.
 */
package com.pelbenix.izijia.microdrive.bean;

import java.util.List;

public class ActivitiesDetailBO {

    /**
     * Null until setUserinfo is called.
     */
    private Userinfo userinfo;
    private String itemid;
    private String title;
    /**
     * create_time and chufa_time are strings; no date parsing happens in this class.
     */
    private String create_time;
    private String chufa_time;
    private String view_num;
    private String reply_num;
    private String zan_num;
    private String content;
    /**
     * guanzhu, shoucang and dianzan are ints that read 0 until set, unlike the string counts.
     */
    private int guanzhu;
    private int shoucang;
    private int dianzan;
    private List<Thumbinfo> thumbinfo;
    /**
     * Typed by TravelNoteDetailBO.comment, so a change to that type changes what this list holds.
     */
    private List<TravelNoteDetailBO.comment> comment;

    @Override
    public String toString() {
        // Fields print in a different order from their declaration, with the three int fields
        // last.
        return "ActivitiesDetailBO{" +
                "userinfo=" + userinfo +
                ", itemid='" + itemid + '\'' +
                ", title='" + title + '\'' +
                ", create_time='" + create_time + '\'' +
                ", chufa_time='" + chufa_time + '\'' +
                ", view_num='" + view_num + '\'' +
                ", reply_num='" + reply_num + '\'' +
                ", zan_num='" + zan_num + '\'' +
                ", content='" + content + '\'' +
                ", thumbinfo=" + thumbinfo +
                ", comment=" + comment +
                ", guanzhu=" + guanzhu +
                ", shoucang=" + shoucang +
                ", dianzan=" + dianzan +
                '}';
    }

    public void setUserinfo(Userinfo userinfo) {
        this.userinfo = userinfo;
    }

    public Userinfo getUserinfo() {
        return userinfo;
    }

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

    public void setChufa_time(String chufa_time) {
        this.chufa_time = chufa_time;
    }

    public String getChufa_time() {
        return chufa_time;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getView_num() {
        return view_num;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    public String getReply_num() {
        return reply_num;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    public String getZan_num() {
        return zan_num;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setThumbinfo(List<Thumbinfo> thumbinfo) {
        this.thumbinfo = thumbinfo;
    }

    public List<Thumbinfo> getThumbinfo() {
        // Returns the stored list itself, so edits by the caller change this bean.
        return thumbinfo;
    }

    public void setComment(List<TravelNoteDetailBO.comment> comment) {
        this.comment = comment;
    }

    public List<TravelNoteDetailBO.comment> getComment() {
        return comment;
    }

    /**
     * Stored as given; no range is enforced, so any int value is accepted.
     */
    public void setGuanzhu(int guanzhu) {
        this.guanzhu = guanzhu;
    }

    public int getGuanzhu() {
        return guanzhu;
    }

    public void setShoucang(int shoucang) {
        this.shoucang = shoucang;
    }

    public int getShoucang() {
        return shoucang;
    }

    public void setDianzan(int dianzan) {
        this.dianzan = dianzan;
    }

    public int getDianzan() {
        return dianzan;
    }

    /**
     * Inner class, so creating it with new needs an enclosing ActivitiesDetailBO instance.
     */
    public class Userinfo {
        @Override
        public String toString() {
            return "Userinfo{" +
                    "avatar128='" + avatar128 + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", uid='" + uid + '\'' +
                    '}';
        }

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
     * Unlike ActivitiesBO.Thumbinfo, this holds an image string plus integer width and height,
     * which read 0 until set.
     */
    public class Thumbinfo {

        private String thumb;
        private int width;
        private int height;

        @Override
        public String toString() {
            // Width and height print unquoted, and thumb prints in single quotes.
            return "Thumbinfo{" +
                    "thumb='" + thumb + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getThumb() {
            return thumb;
        }

        /**
         * Accepts any int, including zero or negative values, without checks.
         */
        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }
}
