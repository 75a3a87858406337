/*
 * Models a paged product list response: a result and msg string, a list of Data product entries,
 * and a Page_info holding the page index and page count. Every member is a plain field with a
 * setter and getter, with no checks or conversion, so values stay exactly as set. Data and
 * Page_info are non-static inner classes, so code that creates them directly needs an enclosing
 * instance, as in bean.new Data().
 */
package com.pelbenix.izijia.iCar.iCarBean;

public class productBean {

    private String result;
    private String msg;
    /**
     * Stays null until setData is called; the getter hands back the same list reference, so
     * changes made through it show up in this bean.
     */
    private java.util.List<Data> data;
    private Page_info page_info;
    public void setResult(String result) {
        this.result = result;
    }
    public String getResult() {
        return result;
    }

    public void setPage_info(Page_info page_info) {
        this.page_info = page_info;
    }
    public Page_info getPage_info() {
        return page_info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    public String getMsg() {
        return msg;
    }

    public void setData(java.util.List<Data> data) {
        this.data = data;
    }
    public java.util.List<Data> getData() {
        return data;
    }
    public class Data {
        private String goods_id;
        private String goods_name;
        private String intro;
        /**
         * Price is kept as text; nothing here parses it, so any numeric use needs its own parsing.
         */
        private String shop_price;
        private String thumb;
        /**
         * is_new, is_hot and is_best are flags kept as strings; their values are not checked here.
         */
        private String is_new;
        private String is_hot;
        private String is_best;
        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }
        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }
        public String getGoods_name() {
            return goods_name;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }
        public String getIntro() {
            return intro;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }
        public String getShop_price() {
            return shop_price;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
        public String getThumb() {
            return thumb;
        }

        public void setIs_new(String is_new) {
            this.is_new = is_new;
        }
        public String getIs_new() {
            return is_new;
        }

        public void setIs_hot(String is_hot) {
            this.is_hot = is_hot;
        }
        public String getIs_hot() {
            return is_hot;
        }

        public void setIs_best(String is_best) {
            this.is_best = is_best;
        }
        public String getIs_best() {
            return is_best;
        }

    }
    public class Page_info {
        /**
         * page_index and page_count read 0 until their setters run.
         */
        private int page_index;
        private int page_count;
        public void setPage_count(int page_count) {
            this.page_count = page_count;
        }
        public int getPage_count() {
            return page_count;
        }

        public void setPage_index(int page_index) {
            this.page_index = page_index;
        }
        public int getPage_index() {
            return page_index;
        }

    }
}
