/*
 * Paged response: the outer bean holds a pageinfo flag and a DataBean, which pairs one InfoBean
 * summary with a list of ListsBean rows. All three nested classes are static, so unlike the inner
 * classes in the crash beans they can be created without an AllPingjiaBean instance. ListsBean is
 * the only nested class that implements Serializable; DataBean and InfoBean do not. Every setter
 * returns its own object, so calls chain.
 */
package com.pelbenix.izijia.dfyli.drive.bean.order;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class AllPingjiaBean extends BaseBean {

    /**
     * Defaults to false when unset; the getter uses the boolean form isPageinfo.
     */
    private boolean pageinfo;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public AllPingjiaBean setData(DataBean data) {
        this.data = data;
        return this;
    }

    public boolean isPageinfo() {
        return pageinfo;
    }

    public AllPingjiaBean setPageinfo(boolean pageinfo) {
        this.pageinfo = pageinfo;
        return this;
    }

    /**
     * DataBean is not Serializable, so a ListsBean taken from it can be serialized by itself, but
     * the DataBean holding it cannot.
     */
    public static class DataBean {
        private InfoBean info;
        /**
         * Null until setList is called. getList hands back this same list, so changes made through
         * it change the bean.
         */
        private ArrayList<ListsBean> list;

        public InfoBean getInfo() {
            return info;
        }

        public DataBean setInfo(InfoBean info) {
            this.info = info;
            return this;
        }

        public ArrayList<ListsBean> getList() {
            return list;
        }

        public DataBean setList(ArrayList<ListsBean> list) {
            this.list = list;
            return this;
        }

    }

    /**
     * Summary block for the whole list. Every field is a String, so numeric-looking values such as
     * maxcount or comments_percent must be parsed before any arithmetic, and any of them may be
     * null.
     */
    public static class InfoBean {

        private String goods_name;
        /**
         * zs, zc, tj and cp appear both here and in each ListsBean with the same String type. A
         * row's values can be compared with, or set straight from, the summary without conversion.
         */
        private String zs;
        private String zc;
        private String tj;
        private String cp;
        private String info;
        private String maxcount;
        private String comments_percent;

        public String getGoods_name() {
            return goods_name;
        }

        public InfoBean setGoods_name(String goods_name) {
            this.goods_name = goods_name;
            return this;
        }

        public String getComments_percent() {
            return comments_percent;
        }

        public InfoBean setComments_percent(String comments_percent) {
            this.comments_percent = comments_percent;
            return this;
        }

        public String getInfo() {
            return info;
        }

        public InfoBean setInfo(String info) {
            this.info = info;
            return this;
        }

        public String getMaxcount() {
            return maxcount;
        }

        public InfoBean setMaxcount(String maxcount) {
            this.maxcount = maxcount;
            return this;
        }

        public String getZs() {
            return zs;
        }

        public InfoBean setZs(String zs) {
            this.zs = zs;
            return this;
        }

        public String getZc() {
            return zc;
        }

        public InfoBean setZc(String zc) {
            this.zc = zc;
            return this;
        }

        public String getTj() {
            return tj;
        }

        public InfoBean setTj(String tj) {
            this.tj = tj;
            return this;
        }

        public String getCp() {
            return cp;
        }

        public InfoBean setCp(String cp) {
            this.cp = cp;
            return this;
        }


    }

    /**
     * One row of the list. It is Serializable so it can be passed on its own, and because the
     * class is static its serialized form does not pull in an enclosing AllPingjiaBean.
     */
    public static class ListsBean implements Serializable {

        private String add_time;
        private String user_name;
        private String thumb;
        private String content;
        private String zc;
        private String tj;
        private String cp;
        private String zs;
        /**
         * Kept as a String like every other field here, so any numeric use needs parsing and a
         * null check.
         */
        private String comment_rank;
        /**
         * The images are five separate fields rather than a list. Code reading them has to check
         * img1 through img5 one by one, and any of them may be null.
         */
        private String img1;
        private String img2;
        private String img3;
        private String img4;
        private String img5;

        public String getUser_name() {
            return user_name;
        }

        public ListsBean setUser_name(String user_name) {
            this.user_name = user_name;
            return this;
        }

        public String getThumb() {
            return thumb;
        }

        public ListsBean setThumb(String thumb) {
            this.thumb = thumb;
            return this;
        }

        public String getContent() {
            return content;
        }

        public ListsBean setContent(String content) {
            this.content = content;
            return this;
        }

        public String getAdd_time() {
            return add_time;
        }

        public ListsBean setAdd_time(String add_time) {
            this.add_time = add_time;
            return this;
        }

        public String getZc() {
            return zc;
        }

        public ListsBean setZc(String zc) {
            this.zc = zc;
            return this;
        }

        public String getTj() {
            return tj;
        }

        public ListsBean setTj(String tj) {
            this.tj = tj;
            return this;
        }

        public String getCp() {
            return cp;
        }

        public ListsBean setCp(String cp) {
            this.cp = cp;
            return this;
        }

        public String getZs() {
            return zs;
        }

        public ListsBean setZs(String zs) {
            this.zs = zs;
            return this;
        }


        public String getComment_rank() {
            return comment_rank;
        }

        public ListsBean setComment_rank(String comment_rank) {
            this.comment_rank = comment_rank;
            return this;
        }

        public String getImg1() {
            return img1;
        }

        public ListsBean setImg1(String img1) {
            this.img1 = img1;
            return this;
        }

        public String getImg2() {
            return img2;
        }

        public ListsBean setImg2(String img2) {
            this.img2 = img2;
            return this;
        }

        public String getImg3() {
            return img3;
        }

        public ListsBean setImg3(String img3) {
            this.img3 = img3;
            return this;
        }

        public String getImg4() {
            return img4;
        }

        public ListsBean setImg4(String img4) {
            this.img4 = img4;
            return this;
        }

        public String getImg5() {
            return img5;
        }

        public ListsBean setImg5(String img5) {
            this.img5 = img5;
            return this;
        }
    }
}
