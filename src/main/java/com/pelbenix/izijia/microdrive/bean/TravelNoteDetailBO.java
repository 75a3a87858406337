/*
 * Holds the full detail of one travel-note item as mutable state: descriptive strings, counts kept
 * as strings, three int fields, a list of content blocks, a list of comments and the posting user.
 * The nested types are non-static inner classes and form a tree: the note owns content blocks,
 * each content block owns a list of Image entries, and each comment holds its own user. Every
 * field is set and read through accessors with no checks, so lists and nested objects stay null
 * until assigned.
 */
package com.pelbenix.izijia.microdrive.bean;

import java.util.List;

public class TravelNoteDetailBO {

    private String itemid;
    private String title;
    private String introduce;
    /**
     * The time is held as an unparsed string; no format is assumed or checked here.
     */
    private String create_time;
    /**
     * This count and the next two are strings, so a null or non-numeric value passes through
     * untouched, and arithmetic needs parsing first.
     */
    private String view_num;
    private String reply_num;
    private String zan_num;
    /**
     * The field and its element type share the name content; Java tells them apart by context, so
     * List<content> refers to the inner class declared below.
     */
    private List<content> content;
    private List<comment> comment;
    /**
     * The field and its type are both called userinfo; in this declaration the type resolves to
     * the inner class below.
     */
    private userinfo userinfo;

    /**
     * Primitive ints, so each reads 0 until its setter runs.
     */
    private int guanzhu;
    private int shoucang;
    private int dianzan;

    public void setUserinfo(userinfo userinfo) {
        this.userinfo = userinfo;
    }

    public userinfo getUserinfo() {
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

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getIntroduce() {
        return introduce;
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

    public void setContent(List<content> content) {
        this.content = content;
    }

    public List<content> getContent() {
        return content;
    }

    public void setComment(List<comment> comment) {
        this.comment = comment;
    }

    public List<comment> getComment() {
        return comment;
    }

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
     * Non-static inner class, so building one outside this class needs an enclosing
     * TravelNoteDetailBO instance.
     */
    public class comment {
        private String itemid;
        private String info;
        /**
         * rename and reinfo are stored next to info with no link enforced among them, and any of
         * the three may be null.
         */
        private String rename;
        private String reinfo;
        private String create_time;
        private userinfo userinfo;

        /**
         * This is the only nested type here that overrides toString. Its userinfo part prints
         * Object's default class-name-and-hash form, because userinfo has no override.
         */
        @Override
        public String toString() {
            return "comment{" +
                    "itemid='" + itemid + '\'' +
                    ", info='" + info + '\'' +
                    ", rename='" + rename + '\'' +
                    ", reinfo='" + reinfo + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", userinfo=" + userinfo +
                    '}';
        }

        public void setItemid(String itemid) {
            this.itemid = itemid;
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

        public void setRename(String rename) {
            this.rename = rename;
        }

        public String getRename() {
            return rename;
        }

        public void setReinfo(String reinfo) {
            this.reinfo = reinfo;
        }

        public String getReinfo() {
            return reinfo;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setUserinfo(userinfo userinfo) {
            this.userinfo = userinfo;
        }

        public userinfo getUserinfo() {
            return userinfo;
        }

    }

    /**
     * Has the same fields as TourMapBO.Userinfo but is a distinct type, and it has no toString
     * override.
     */
    public class userinfo {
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
     * One block of the note body. type is a free string, and nothing here ties its value to
     * whether image or content is filled.
     */
    public class content {
        private String type;
        private List<Image> image;

        /**
         * Has the same name as the enclosing inner class; used as an expression inside this class,
         * the identifier means this field.
         */
        private String content;

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setImage(List<Image> image) {
            this.image = image;
        }

        public List<Image> getImage() {
            return image;
        }

        public String getContent() {
            return content;
        }

        /**
         * The parameter is named text rather than content, so the plain assignment reaches the
         * field without needing this.
         */
        public void setContent(String text) {
            content = text;
        }
    }

    /**
     * Element type of a content block's image list; width and height are ints that default to 0
     * when unset.
     */
    public class Image {
        private String thumb;
        private int width;
        private int height;

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getThumb() {
            return thumb;
        }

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
