package com.pelbenix.izijia.microdrive.bean;

/**
 * 回答: sent as the JSON "data" of the reply request; itemid is the question, tuid its author and
 * type 4 marks an answer.
 */
public class ResponseAnswerBody extends ThumbsBody {

    private String content;
    private String itemid;
    private String tuid;
    private int type;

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

    @Override
    public String toString() {
        return "ResponseAnswerBody{" +
                "content='" + content + '\'' +
                ", itemid='" + itemid + '\'' +
                ", tuid='" + tuid + '\'' +
                ", type=" + type +
                ", thumb=" + getThumb() +
                '}';
    }
}
