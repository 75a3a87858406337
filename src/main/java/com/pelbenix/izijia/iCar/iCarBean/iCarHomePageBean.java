/*
 * Parsed reply of the car home page: a result and message, plus one Data block holding four lists
 * of carousel ads, topics, hot news and goods. Each list holds its own inner class, and no field
 * has a setter, so the code shown only reads these objects.
 */
package com.pelbenix.izijia.iCar.iCarBean;

import java.util.List;

/**
 * 爱车首页 index.php 的返回：轮播（ad）、专题（topic）、热门资讯（hot_news）与热卖商品（goods_list）
 */
public class iCarHomePageBean {

    private String result;
    private String msg;
    private Data data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * Data and the four item classes are non-static inner classes, so each instance needs an
     * enclosing iCarHomePageBean.
     */
    public class Data {
        private List<Ad> ad;
        private List<Topic> topic;
        private List<Hot_news> hot_news;
        private List<Goods_list> goods_list;

        public List<Ad> getAd() {
            return ad;
        }

        public List<Topic> getTopic() {
            return topic;
        }

        public List<Hot_news> getHot_news() {
            return hot_news;
        }

        public List<Goods_list> getGoods_list() {
            return goods_list;
        }
    }

    public class Ad {
        private String thumb;
        private String title;
        private String ad_link;
        private String ad_type;
        private String itemid;

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }

        public String getAd_link() {
            return ad_link;
        }
    }

    public class Topic {
        private String title;
        private String thumb;
        private String topic_id;

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTopic_id() {
            return topic_id;
        }
    }

    /**
     * css_type 在返回中有时是数字有时是字符串，按字符串读取（0 至 3 选择四种行布局）
     */
    public class Hot_news {
        private String itemid;
        private String title;
        private String author;
        private String css_type;
        private List<String> tags;
        private List<String> pic;
        private String add_time;

        public String getItemid() {
            return itemid;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getCss_type() {
            return css_type;
        }

        public List<String> getTags() {
            return tags;
        }

        public List<String> getPic() {
            return pic;
        }
    }

    /**
     * The price and the is_new, is_hot and is_best flags are kept as the strings sent, so callers
     * compare text rather than numbers or booleans.
     */
    public class Goods_list {
        private String goods_id;
        private String goods_name;
        private String shop_price;
        private String thumb;
        private String is_new;
        private String is_hot;
        private String is_best;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getThumb() {
            return thumb;
        }

        public String getIs_new() {
            return is_new;
        }

        public String getIs_hot() {
            return is_hot;
        }

        public String getIs_best() {
            return is_best;
        }
    }
}
