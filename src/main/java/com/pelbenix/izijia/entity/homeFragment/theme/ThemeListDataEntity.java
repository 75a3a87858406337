/*
 * Holds one theme activity as Gson reads it from ThemeDataEntity's "data" list. Each field is
 * filled from the JSON key of the same name and stays null when that key is missing.
 */
package com.pelbenix.izijia.entity.homeFragment.theme;

/**
 * One theme activity: thumbnail, tag, price (shown after "￥"), title, text and the page it
 * opens.
 */
public class ThemeListDataEntity {

    private String thumb;
    private String tag;
    /**
     * Kept as text, so no number formatting or rounding happens here; a missing price stays null.
     */
    private String price;
    private String title;
    private String content;
    private String url;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
