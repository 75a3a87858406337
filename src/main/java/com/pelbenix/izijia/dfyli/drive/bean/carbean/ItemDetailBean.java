/*
 * Holds the product-detail response: data.goods carries the product fields and data.cfrq the list
 * of departure dates. Every class is Serializable, so the whole tree can be put in an Intent or
 * Bundle. Getters return fields unchanged, except getJsrq and getPrice, which turn null into "".
 */
package com.pelbenix.izijia.dfyli.drive.bean.carbean;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品详情（product.php）：goods 为商品信息，cfrq 为可选的出发日期（sid、出发日、报名截止日、价格）
 */
public class ItemDetailBean extends BaseBean implements Serializable {

    /**
     * Returned as stored and may be null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private GoodsBean goods;
        /**
         * Returned as stored: unlike jsrq and price, a missing list is not replaced, so callers
         * must handle null.
         */
        private ArrayList<CfrqBean> cfrq;

        public GoodsBean getGoods() {
            return goods;
        }

        public ArrayList<CfrqBean> getCfrq() {
            return cfrq;
        }

        public static class GoodsBean implements Serializable {
            /**
             * All product values are kept as strings, including shop_price.
             */
            private String goods_id;
            private String goods_name;
            private String goods_brief;
            private String goods_appimg;
            private String shop_price;
            private String xingcheng;
            private String goods_desc;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_brief() {
                return goods_brief;
            }

            public String getGoods_appimg() {
                return goods_appimg;
            }

            public String getShop_price() {
                return shop_price;
            }

            public String getXingcheng() {
                return xingcheng;
            }

            /**
             * 图文详情（HTML）
             */
            public String getGoods_desc() {
                return goods_desc;
            }
        }

        /**
         * 出发日期：cfrq 出发日（yyyy-MM-dd），jsrq 报名截止日（为空时以出发日为准）。
         * jsrq 和 price 没有返回时为 ""，调用方直接与 "" 比较
         */
        public static class CfrqBean implements Serializable {
            /**
             * sid and cfrq are returned unchanged and may be null.
             */
            private String sid;
            private String cfrq;
            private String jsrq;
            private String price;

            public String getSid() {
                return sid;
            }

            public String getCfrq() {
                return cfrq;
            }

            public String getJsrq() {
                return jsrq == null ? "" : jsrq;
            }

            public String getPrice() {
                return price == null ? "" : price;
            }
        }
    }
}
