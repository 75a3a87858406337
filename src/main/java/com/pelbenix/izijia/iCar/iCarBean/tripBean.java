/*
 * Models a trip content response whose data splits into two lists, toutiao and huigu, of Toutiao
 * and Huigu entries. The outer bean keeps result, msg and a page_info that is a plain string, not
 * an object with page fields. Toutiao and Huigu carry the same ten fields with the same types
 * except css_type, which is an int in Toutiao and a String in Huigu, so code reading both lists
 * cannot treat that field the same way. All members are plain fields with setters and getters;
 * Data, Toutiao and Huigu are non-static inner classes, so direct creation needs an enclosing
 * tripBean instance.
 */
package com.pelbenix.izijia.iCar.iCarBean;

public class tripBean {

    private String result;
    private String msg;
    private Data data;
    /**
     * Held as raw text; nothing here splits it into an index or a count.
     */
    private String page_info;
    public void setResult(String result) {
        this.result = result;
    }
    public String getResult() {
        return result;
    }

    public void setPage_info(String page_info) {
        this.page_info = page_info;
    }
    public String getPage_info() {
        return page_info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    public String getMsg() {
        return msg;
    }

    public void setData(Data data) {
        this.data = data;
    }
    public Data getData() {
        return data;
    }
    public class Data {
        /**
         * Either list stays null until its setter runs; the getters return the stored reference,
         * not a copy.
         */
        private java.util.List<Toutiao> toutiao;
        private java.util.List<Huigu> huigu;
        public void setHuigu(java.util.List<Huigu> huigu) {
            this.huigu = huigu;
        }
        public java.util.List<Huigu> getHuigu() {
            return huigu;
        }

        public void setToutiao(java.util.List<Toutiao> toutiao) {
            this.toutiao = toutiao;
        }
        public java.util.List<Toutiao> getToutiao() {
            return toutiao;
        }

    }
    public class Toutiao {
        private String itemid;
        private String title;
        /**
         * zan and hits are counts kept as strings, so any arithmetic on them needs parsing first.
         */
        private String zan;
        private String hits;
        private String author;
        /**
         * An int here, so it reads 0 when never set, whereas the String css_type in Huigu reads
         * null.
         */
        private int css_type;
        /**
         * tags and pic are lists of strings and stay null until set.
         */
        private java.util.List<String> tags;
        /**
         * Stored as a java.util.Date, which is mutable; the getter returns the same object, so
         * changing it alters this entry.
         */
        private java.util.Date add_time;
        private java.util.List<String> pic;
        /**
         * Kept as given; nothing here checks that it is a usable address.
         */
        private String h5_url;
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

        public void setZan(String zan) {
            this.zan = zan;
        }
        public String getZan() {
            return zan;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }
        public String getHits() {
            return hits;
        }

        public void setAuthor(String author) {
            this.author = author;
        }
        public String getAuthor() {
            return author;
        }

        public void setCss_type(int css_type) {
            this.css_type = css_type;
        }
        public int getCss_type() {
            return css_type;
        }

        public void setTags(java.util.List<String> tags) {
            this.tags = tags;
        }
        public java.util.List<String> getTags() {
            return tags;
        }

        public void setAdd_time(java.util.Date add_time) {
            this.add_time = add_time;
        }
        public java.util.Date getAdd_time() {
            return add_time;
        }

        public void setPic(java.util.List<String> pic) {
            this.pic = pic;
        }
        public java.util.List<String> getPic() {
            return pic;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }
        public String getH5_url() {
            return h5_url;
        }

    }
    /**
     * Matches Toutiao field for field apart from the type of css_type.
     */
    public class Huigu {
        private String itemid;
        private String title;
        private String zan;
        private String hits;
        private String author;
        /**
         * Text here, unlike the int in Toutiao, so comparing or switching on it needs the string
         * form.
         */
        private String css_type;
        private java.util.List<String> tags;
        private java.util.Date add_time;
        private java.util.List<String> pic;
        private String h5_url;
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

        public void setZan(String zan) {
            this.zan = zan;
        }
        public String getZan() {
            return zan;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }
        public String getHits() {
            return hits;
        }

        public void setAuthor(String author) {
            this.author = author;
        }
        public String getAuthor() {
            return author;
        }

        public void setCss_type(String css_type) {
            this.css_type = css_type;
        }
        public String getCss_type() {
            return css_type;
        }

        public void setTags(java.util.List<String> tags) {
            this.tags = tags;
        }
        public java.util.List<String> getTags() {
            return tags;
        }

        public void setAdd_time(java.util.Date add_time) {
            this.add_time = add_time;
        }
        public java.util.Date getAdd_time() {
            return add_time;
        }

        public void setPic(java.util.List<String> pic) {
            this.pic = pic;
        }
        public java.util.List<String> getPic() {
            return pic;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }
        public String getH5_url() {
            return h5_url;
        }

    }
}
