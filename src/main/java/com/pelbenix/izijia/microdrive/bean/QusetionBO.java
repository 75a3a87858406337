/*
 * Plain data holder for one question in a list: a user, title, info, string counts and two image
 * lists, thumbinfo and re_pic_list. Both image lists use classes with the same thumb and thumbnail
 * fields. They are distinct inner types, so an element of one cannot be added to the other.
 * toString prints only title and the two image lists, leaving out the other fields.
 */
package com.pelbenix.izijia.microdrive.bean;

import java.util.List;

public class QusetionBO {

    private Userinfo userinfo;
    private String itemid;
    private String title;
    /**
     * view_num and reply_num are strings, so callers parse them before comparing or adding.
     */
    private String view_num;
    private String reply_num;
    private String info;
    private List<Thumbinfo> thumbinfo;
    /**
     * Null until setRe_pic_list is called; kept apart from thumbinfo as its own list.
     */
    private List<Re_pic_list> re_pic_list;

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

    public void setThumbinfo(List<Thumbinfo> thumbinfo) {
        this.thumbinfo = thumbinfo;
    }

    public List<Thumbinfo> getThumbinfo() {
        return thumbinfo;
    }

    /**
     * Stored as given; passing null clears the user.
     */
    public void setUserinfo(Userinfo userinfo) {
        this.userinfo = userinfo;
    }

    public Userinfo getUserinfo() {
        return userinfo;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setRe_pic_list(List<Re_pic_list> re_pic_list) {
        this.re_pic_list = re_pic_list;
    }

    public List<Re_pic_list> getRe_pic_list() {
        return re_pic_list;
    }

    /**
     * Inner class without a toString; new needs an enclosing QusetionBO instance.
     */
    public class Userinfo {

        private String avatar128;
        private String nickname;
        private String uid;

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

        public void setAvatar128(String avatar128) {
            this.avatar128 = avatar128;
        }

        public String getAvatar128() {
            return avatar128;
        }
    }

    /**
     * Its toString prints thumb and thumbnail, so the list fields in the outer toString show each
     * image.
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
     * Same fields as Thumbinfo but a separate type; its toString is declared before its fields.
     */
    public class Re_pic_list {
        @Override
        public String toString() {
            return "Re_pic_list{" +
                    "thumb='" + thumb + '\'' +
                    ", thumbnail='" + thumbnail + '\'' +
                    '}';
        }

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

    @Override
    public String toString() {
        // A null list prints as null; a set list prints each element's thumb and thumbnail.
        return "QusetionBO{" +
                "title='" + title + '\'' +
                ", thumbinfo=" + thumbinfo +
                ", re_pic_list=" + re_pic_list +
                '}';
    }
}
