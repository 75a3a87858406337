/*
 * Holds one feed post as it arrives from the server: the nested User and Image types carry the
 * author and each picture address, and every other field is a string. Each getter returns its
 * field as stored, with no defaults, so any field may be null when the source lacked it, the image
 * list included.
 */
package com.pelbenix.izijia.vo;

import java.util.List;

/**
 * One post of a user's feed: the author, the pictures, the text, counters (kept as text, as they
 * are shown) and the docid/url/type that open its detail screen. Type "11" is a plain
 * interaction post.
 */
public class TrendVo {

    private User user;
    /**
     * May be null or empty, so a caller showing pictures must check both before indexing.
     */
    private List<Image> image;
    private String type;
    private String title;
    private String content;
    /**
     * The counters are strings so they display as received; doing arithmetic on one needs parsing
     * first, which fails on empty text.
     */
    private String comment;
    private String like;
    private String share;
    private String time;
    /**
     * Together with url and type, this is what the detail screen needs to open the post.
     */
    private String docid;
    private String url;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<Image> getImage() {
        return image;
    }

    public void setImage(List<Image> image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Holds only the author fields a feed row shows, and is separate from the other User types in
     * this package.
     */
    public static class User {
        private String avatar;
        private String name;
        /**
         * "1" is male; anything else is shown as female.
         */
        private String sex;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }

    /**
     * Each element wraps one picture address in pic.
     */
    public static class Image {
        private String pic;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
