/*
 * Plain data holder for an activity with chufa, mudi, chufa_time and content strings plus a list
 * of images. Each image is a Thumb with a string and integer width and height. Every field has a
 * getter and setter that store and return values as given. toString prints all fields, including
 * each Thumb.
 */
package com.pelbenix.izijia.microdrive.bean;

import java.util.List;

public class ResponseActivityBody {

    private String chufa;
    private String content;
    private String mudi;
    private String chufa_time;
    /**
     * Null until setThumb is called; getThumb returns the stored list itself.
     */
    private List<Thumb> thumb;

    @Override
    public String toString() {
        return "ResponseActivityBody{" +
                "chufa='" + chufa + '\'' +
                ", content='" + content + '\'' +
                ", mudi='" + mudi + '\'' +
                ", chufa_time='" + chufa_time + '\'' +
                ", thumb=" + thumb +
                '}';
    }

    public String getChufa() {
        return chufa;
    }

    public void setChufa(String chufa) {
        this.chufa = chufa;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMudi() {
        return mudi;
    }

    public void setMudi(String mudi) {
        this.mudi = mudi;
    }

    public String getChufa_time() {
        return chufa_time;
    }

    public void setChufa_time(String chufa_time) {
        this.chufa_time = chufa_time;
    }

    public List<Thumb> getThumb() {
        return thumb;
    }

    public void setThumb(List<Thumb> thumb) {
        this.thumb = thumb;
    }

    /**
     * Inner class, so new needs an enclosing ResponseActivityBody instance; width and height read
     * 0 until set.
     */
    public class Thumb {

        private String thumb;
        private int width;
        private int height;

        @Override
        public String toString() {
            // Width and height print inside single quotes, for example width='640'.
            return "Thumb{" +
                    "thumb='" + thumb + '\'' +
                    ", width='" + width + '\'' +
                    ", height='" + height + '\'' +
                    '}';
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public int getWidth() {
            return width;
        }

        /**
         * No range checks, so zero or negative sizes are stored as given.
         */
        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
