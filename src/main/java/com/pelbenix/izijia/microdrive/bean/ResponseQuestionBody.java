package com.pelbenix.izijia.microdrive.bean;

/**
 * 提问: sent as the JSON "data" of question_add, the question text and its uploaded images.
 */
public class ResponseQuestionBody extends ThumbsBody {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "ResponseQuestionBody{" +
                "title='" + title + '\'' +
                ", thumb=" + getThumb() +
                '}';
    }
}
