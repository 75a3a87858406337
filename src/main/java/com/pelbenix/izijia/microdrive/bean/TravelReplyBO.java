/*
 * Holds one comment for Gson to write, with the comment it answers and that comment's author as
 * optional fields. The JSON keys are the field names.
 */
package com.pelbenix.izijia.microdrive.bean;

/**
 * 评论: sent as the JSON "data" of the reply request. sid is the comment answered, touid its author.
 */
public class TravelReplyBO {

    private String content;
    private String itemid;
    /**
     * A bare int sent as it is; ResponseAnswerBody uses 4 for answers, and no value is checked
     * here.
     */
    private int type;
    private String touid;
    /**
     * When sid and touid are left null, Gson omits both keys.
     */
    private String sid;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    @Override
    public String toString() {
        return "TravelReplyBO{" +
                "content='" + content + '\'' +
                ", itemid='" + itemid + '\'' +
                ", type=" + type +
                ", touid='" + touid + '\'' +
                ", sid='" + sid + '\'' +
                '}';
    }
}
