package com.pelbenix.izijia.microdrive.bean;

import java.util.List;

/**
 * What the answer and question bodies share: the JSON list "thumb" of uploaded images, each
 * {thumb, width, height}. Thumb is an inner class, made with body.new Thumb().
 */
public class ThumbsBody {

    private List<Thumb> thumb;

    public List<Thumb> getThumb() {
        return thumb;
    }

    public void setThumb(List<Thumb> thumb) {
        this.thumb = thumb;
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
