/*
 * Holds a response whose data is a list of goods items, each with id, price, image, name and
 * xingcheng strings and three integer flags, plus a pageinfo boolean. The class does no checks, so
 * data stays null and pageinfo false until set, and getData hands back the stored list itself
 * rather than a copy.
 */
package com.pelbenix.izijia.dfyli.drive.bean.carbean;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

import java.util.ArrayList;

public class LocalItemBean extends BaseBean {

    private boolean pageinfo;
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * Returns this so the call can be chained; setPageinfo returns nothing.
     */
    public LocalItemBean setData(ArrayList<DataBean> data) {
        this.data = data;
        return this;
    }

    public boolean isPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(boolean pageinfo) {
        this.pageinfo = pageinfo;
    }

    public static class DataBean{

        private String goods_id;
        /**
         * The three is_ flags are plain ints with no range check; any value set is kept as given.
         */
        private int is_new;
        private int is_best;
        private int is_hot;
        /**
         * Price is kept as text, so callers must parse it before any arithmetic.
         */
        private String shop_price;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public int getIs_new() {
            return is_new;
        }

        public void setIs_new(int is_new) {
            this.is_new = is_new;
        }

        public int getIs_best() {
            return is_best;
        }

        public void setIs_best(int is_best) {
            this.is_best = is_best;
        }

        public int getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(int is_hot) {
            this.is_hot = is_hot;
        }

        public String getShop_price() {
            return shop_price;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        /**
         * These fields are declared below earlier accessors; Java resolves members regardless of
         * order.
         */
        private String goods_appimg;
        private String goods_appname;
        private String xingcheng;

        public String getGoods_appimg() {
            return goods_appimg;
        }

        public void setGoods_appimg(String goods_appimg) {
            this.goods_appimg = goods_appimg;
        }

        public String getGoods_appname() {
            return goods_appname;
        }

        public void setGoods_appname(String goods_appname) {
            this.goods_appname = goods_appname;
        }

        public String getXingcheng() {
            return xingcheng;
        }

        public void setXingcheng(String xingcheng) {
            this.xingcheng = xingcheng;
        }
    }


}
