/*
 * Models one page of the order list: a boolean flag for further pages, and a list of order
 * summaries. Each summary has an id, serial, time, name, category, a date string, status text, an
 * amount and a numeric status.
 */
package com.pelbenix.izijia.dfyli.drive.bean.order;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单列表（order_list.php act=order_list）：一页订单，pageinfo 为 true 时还有下一页。
 * ostatus：1 待支付，2 已取消，3 待出行，4 待评价，5 已评价
 */
public class OrderItemBean extends BaseBean implements Serializable {

    /**
     * A primitive boolean, so a response that omits it reads false, the same as having no further
     * page.
     */
    private boolean pageinfo;
    private List<DataBean> data;

    public boolean isPageinfo() {
        return pageinfo;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String order_id;
        private String order_sn;
        private String add_time;
        private String goods_name;
        private String cat_name;
        private String cfrq;
        private String status;
        private String amount;
        /**
         * The only numeric field here; an absent value reads 0, which matches none of the listed
         * states.
         */
        private int ostatus;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getCfrq() {
            return cfrq;
        }

        public String getStatus() {
            return status;
        }

        public String getAmount() {
            return amount;
        }

        public int getOstatus() {
            return ostatus;
        }
    }
}
