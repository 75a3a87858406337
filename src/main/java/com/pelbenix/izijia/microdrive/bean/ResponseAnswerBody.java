package com.pelbenix.izijia.microdrive.bean;

import java.util.List;

/**
 * 回答: sent as the JSON "data" of the reply request; itemid is the question, tuid its author and
 * type 4 marks an answer.
 */
public class ResponseAnswerBody {

    private String content;
    private String itemid;
    private String tuid;
    private int type;
    private List<Thumb> thumb;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getTuid() {
        return tuid;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Thumb> getThumb() {
        return thumb;
    }

    public void setThumb(List<Thumb> thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return "ResponseAnswerBody{" +
                "content='" + content + '\'' +
                ", itemid='" + itemid + '\'' +
                ", tuid='" + tuid + '\'' +
                ", type=" + type +
                ", thumb=" + thumb +
                '}';
    }

    public class Thumb {
        private String thumb;
        private int width;
        private int height;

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

        @Override
        public String toString() {
            return "Thumb{" +
                    "thumb='" + thumb + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }
}
