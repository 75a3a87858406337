/*
 * Plain data holder for one entry in a list of activities, with getters and setters over string
 * fields, a list of image entries and the user's details. Counts such as view_num, reply_num and
 * zan_num are held as strings, so callers parse them before doing arithmetic. The nested Thumbinfo
 * and Userinfo are inner classes, so creating one with new needs an enclosing ActivitiesBO
 * instance. toString prints every field, including the nested list and user through their own
 * toString.
 */
package com.pelbenix.izijia.microdrive.bean;

import java.util.List;

public class ActivitiesBO {

    private String itemid;
    private String title;
    private String chufa_time;
    private String view_num;
    private String reply_num;
    private String zan_num;
    private String info;
    /**
     * Each element pairs a thumb string with a thumbnail string; the list is null if never set.
     */
    private List<Thumbinfo> thumbinfo;
    /**
     * Null until setUserinfo is called, so callers check it before reading nickname or avatar128.
     */
    private Userinfo userinfo;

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

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setThumbinfo(List<Thumbinfo> thumbinfo) {
        this.thumbinfo = thumbinfo;
    }

    public List<Thumbinfo> getThumbinfo() {
        return thumbinfo;
    }

    public void setUserinfo(Userinfo userinfo) {
        this.userinfo = userinfo;
    }

    public Userinfo getUserinfo() {
        return userinfo;
    }

    /**
     * Separate from the Thumbinfo classes of the other beans, some of which hold different fields,
     * so values are not interchangeable between them.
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

        @Override
        public String toString() {
            return "Thumbinfo{" +
                    "thumb='" + thumb + '\'' +
                    ", thumbnail='" + thumbnail + '\'' +
                    '}';
        }
    }

    /**
     * Carries avatar128, nickname and uid as strings; this type is distinct from the same-named
     * classes in other beans.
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

        @Override
        public String toString() {
            return "Userinfo{" +
                    "avatar128='" + avatar128 + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", uid='" + uid + '\'' +
                    '}';
        }
    }

    /**
     * A null list or user prints as null; a set list prints each element through
     * Thumbinfo.toString.
     */
    @Override
    public String toString() {
        return "ActivitiesBO{" +
                "itemid='" + itemid + '\'' +
                ", title='" + title + '\'' +
                ", chufa_time='" + chufa_time + '\'' +
                ", view_num='" + view_num + '\'' +
                ", reply_num='" + reply_num + '\'' +
                ", zan_num='" + zan_num + '\'' +
                ", info='" + info + '\'' +
                ", thumbinfo=" + thumbinfo +
                ", userinfo=" + userinfo +
                '}';
    }
}
