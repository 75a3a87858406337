/*
 * Holds one tour-map item as plain mutable state: an item id, tag data kept both as one string and
 * as a list, a count kept as a string, a city, free text, two nested records and one int field.
 * One nested record holds a thumb, its size, coordinates and an address. The other holds an
 * avatar, a nickname and a uid. Every field is reached through a matching getter and setter with
 * no checks, so any reference field stays null, and any int stays 0, until it is set.
 */
package com.pelbenix.izijia.microdrive.bean;

import java.util.List;

public class TourMapBO {

    private String itemid;
    private String tags;
    /**
     * Kept alongside the tags string; the two are set separately and nothing here keeps them in
     * step.
     */
    private List<String> tag;
    /**
     * Stored as a string rather than a number, so any arithmetic on it needs parsing first, and a
     * null or non-numeric value passes through unchanged.
     */
    private String zan_num;
    private String city;
    private Thumbinfo thumbinfo;
    private String info;
    private Userinfo userinfo;

    /**
     * A primitive int, so it reads 0 until setDianzan runs, unlike the reference fields, which
     * read null.
     */
    private int dianzan;

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getItemid() {
        return itemid;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTags() {
        return tags;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    public String getZan_num() {
        return zan_num;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setThumbinfo(Thumbinfo thumbinfo) {
        this.thumbinfo = thumbinfo;
    }

    public Thumbinfo getThumbinfo() {
        return thumbinfo;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setUserinfo(Userinfo userinfo) {
        this.userinfo = userinfo;
    }

    public Userinfo getUserinfo() {
        return userinfo;
    }

    public void setDianzan(int dianzan) {
        this.dianzan = dianzan;
    }

    public int getDianzan() {
        return dianzan;
    }

    /**
     * Builds a one-line dump of every field: string fields are wrapped in single quotes, nulls
     * print as null, and the list uses its own toString. Thumbinfo has no toString override, so
     * its part shows Object's class-name-and-hash form, while Userinfo prints its three fields.
     */
    @Override
    public String toString() {
        return "TourMapBO{" +
                "itemid='" + itemid + '\'' +
                ", tags='" + tags + '\'' +
                ", tag=" + tag +
                ", zan_num='" + zan_num + '\'' +
                ", city='" + city + '\'' +
                ", thumbinfo=" + thumbinfo +
                ", info='" + info + '\'' +
                ", userinfo=" + userinfo +
                ", dianzan=" + dianzan +
                '}';
    }

    /**
     * Non-static inner class, so creating one outside TourMapBO needs an enclosing instance, as in
     * outer.new Thumbinfo().
     */
    public class Thumbinfo {
        private String thumb;

        /**
         * Width and height are ints, so each defaults to 0 when never set.
         */
        private int width;
        private int height;
        private String thumbnail;
        /**
         * Coordinates are kept as strings; nothing here parses them or checks their range.
         */
        private String lng;
        private String lat;
        private String address;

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

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLng() {
            return lng;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLat() {
            return lat;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

    }

    /**
     * Has the same three fields as the userinfo type in TravelNoteDetailBO but is a separate type,
     * so an instance of one cannot be assigned to the other. Unlike that type, it overrides
     * toString.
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

}
