/*
 * Plain data holder for one message, with a getter and setter per field. It holds text fields, a
 * create_time string, an int read flag and several string ids. toString prints the fields from
 * itemid to pid and leaves out nickname and avatar64.
 */
package com.pelbenix.izijia.microdrive.bean;

public class MessageBO {

    private String itemid;
    private String title;
    private String content;
    private String create_time;
    /**
     * Stored as an int and reads 0 until set; this class attaches no meaning to particular values.
     */
    private int is_read;
    private String url;
    /**
     * talk_id, find_id, catid and pid are kept as strings and are not parsed in this class.
     */
    private String talk_id;
    private String find_id;
    private String catid;
    private String pid;
    /**
     * nickname and avatar64 sit apart from the other fields and are the only two missing from
     * toString.
     */
    private String nickname;
    private String avatar64;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar64() {
        return avatar64;
    }

    public void setAvatar64(String avatar64) {
        this.avatar64 = avatar64;
    }

    /**
     * Setters store values as given, with no null or format checks.
     */
    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getItemid() {
        return itemid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setTalk_id(String talk_id) {
        this.talk_id = talk_id;
    }

    public String getTalk_id() {
        return talk_id;
    }

    public void setFind_id(String find_id) {
        this.find_id = find_id;
    }

    public String getFind_id() {
        return find_id;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCatid() {
        return catid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    @Override
    public String toString() {
        // is_read prints as a bare number; the string fields print in single quotes, with null
        // printed as null.
        return "MessageBO{" +
                "itemid='" + itemid + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", create_time='" + create_time + '\'' +
                ", is_read=" + is_read +
                ", url='" + url + '\'' +
                ", talk_id='" + talk_id + '\'' +
                ", find_id='" + find_id + '\'' +
                ", catid='" + catid + '\'' +
                ", pid='" + pid + '\'' +
                '}';
    }
}
