package com.pelbenix.izijia.microdrive.bean;

import java.util.List;

/**
 * 提问: sent as the JSON "data" of question_add, the question text and its uploaded images.
 */
public class ResponseQuestionBody {

    private String title;
    private List<Thumb> thumb;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Thumb> getThumb() {
        return thumb;
    }

    public void setThumb(List<Thumb> thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return "ResponseQuestionBody{" +
                "title='" + title + '\'' +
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
