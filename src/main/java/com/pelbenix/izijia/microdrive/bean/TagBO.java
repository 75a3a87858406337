/*
 * Holds one tag as Gson reads it. Only name is the tag's own text, while title belongs to its
 * group, so two tags of one group share a title.
 */
package com.pelbenix.izijia.microdrive.bean;

/**
 * 标签: id, name and the name of the group it belongs to.
 */
public class TagBO {

    /**
     * The id is kept as a string, as the server sends it.
     */
    private String itemid;
    private String name;
    private String title;

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "TagBO{" +
                "itemid='" + itemid + '\'' +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
