/*
 * Carries a travel note for Gson to write: a title, an introduction, a status, a city and an
 * ordered list of content blocks. Each block holds either text or a list of images with their size
 * and position. Content and Image are inner, non-static classes, so they are created from a body
 * instance with body.new Content() and body.new Image(), and each keeps a reference to that body.
 * Gson writes the blocks in list order.
 */
package com.pelbenix.izijia.microdrive.bean;

import java.util.List;

/**
 * 发布或保存的游记: sent as the JSON "data" of travels_add. status 1 publishes, 3 saves a draft.
 * Each content block is text (type 0) or images (type 1).
 */
public class ResponseTourTravelBody {

    private String title;
    private String introduce;
    private int status;
    private String itemid;
    private String city;
    /**
     * A null list leaves the key out, because Gson skips null fields by default.
     */
    private List<Content> content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<Content> getContent() {
        return content;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

    public class Content {
        private int type;
        private String content;
        /**
         * Only an image block needs this list. For a text block it can stay null and is then not
         * written.
         */
        private List<Image> image;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<Image> getImage() {
            return image;
        }

        public void setImage(List<Image> image) {
            this.image = image;
        }
    }

    public class Image {
        private String thumb;
        private int width;
        private int height;
        /**
         * Float coordinates, as in ResponseTourMapBody, so each image in a block can carry its own
         * position.
         */
        private float lat;
        private float lng;
        private String address;

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public float getLat() {
            return lat;
        }

        public void setLat(float lat) {
            this.lat = lat;
        }

        public float getLng() {
            return lng;
        }

        public void setLng(float lng) {
            this.lng = lng;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
