/*
 * Holds one nested object of five read-only strings describing a payment result, including its pay
 * status.
 */
package com.pelbenix.izijia.dfyli.drive.bean.order;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

import java.io.Serializable;

/**
 * 支付结果（payresult.php）：商品名、金额、订单号、支付方式和支付状态（"0" 未支付，"1" 已支付）
 */
public class PayReturnBean extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String goods_name;
        private String order_money;
        private String order_sn;
        private String pay_name;
        /**
         * A string, so "1" is matched with equals rather than parsed; a null value fits neither
         * listed state.
         */
        private String pay_status;

        public String getGoods_name() {
            return goods_name;
        }

        public String getOrder_money() {
            return order_money;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getPay_name() {
            return pay_name;
        }

        public String getPay_status() {
            return pay_status;
        }
    }
}
