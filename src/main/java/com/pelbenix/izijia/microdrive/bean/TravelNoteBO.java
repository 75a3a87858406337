/*
 * Holds one travel note of a list as Gson reads it, with the cover image and the author nested as
 * Thumbinfo and Userinfo. Any key missing from the JSON leaves its field null, including both
 * nested objects, so callers must check before reading thumbinfo or userinfo.
 */
package com.pelbenix.izijia.microdrive.bean;

/**
 * 游记列表的一项 (also a draft): counts are strings as the server sends them.
 */
public class TravelNoteBO {

    private String itemid;
    private String title;
    private String city;
    private String introduce;
    /**
     * The counts are kept as text, so showing them needs no parsing. Sorting or adding them needs
     * Integer.parseInt, which throws on null or non-numeric text.
     */
    private String view_num;
    private String reply_num;
    private String zan_num;
    private Thumbinfo thumbinfo;
    private Userinfo userinfo;

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getReply_num() {
        return reply_num;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    public String getZan_num() {
        return zan_num;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    public Thumbinfo getThumbinfo() {
        return thumbinfo;
    }

    public void setThumbinfo(Thumbinfo thumbinfo) {
        this.thumbinfo = thumbinfo;
    }

    public Userinfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(Userinfo userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Static nested, so Gson can build it without an outer TravelNoteBO instance.
     */
    public static class Thumbinfo {
        private String thumb;
        /**
         * Holds a second image address beside thumb, and nothing here decides which one a list
         * shows.
         */
        private String thumbnail;

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }

    /**
     * Static for the same reason as Thumbinfo; it holds only the avatar, nickname and uid of the
     * author.
     */
    public static class Userinfo {
        private String avatar128;
        private String nickname;
        private String uid;

        public String getAvatar128() {
            return avatar128;
        }

        public void setAvatar128(String avatar128) {
            this.avatar128 = avatar128;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
