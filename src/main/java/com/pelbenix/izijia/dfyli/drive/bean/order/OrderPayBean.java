/*
 * Order payment response: the outer bean wraps a DataBean with order identifiers, dates, counts,
 * money fields and a list of YoukeBean entries, each holding zjhm and name. Every nested class is
 * static and implements Serializable, as does the outer bean, so the whole data tree can go
 * through Java serialization together. All setters return void, so values are set one call at a
 * time.
 */
package com.pelbenix.izijia.dfyli.drive.bean.order;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderPayBean extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Most values here are Strings, while dao_fee, xian_fee and piao_fee are doubles
         * defaulting to 0.0. Adding a fee to order_money therefore means parsing order_money
         * first.
         */
        private String order_sn;
        private String goods_name;
        private String order_id;
        private String add_time;
        private String cfrq;
        private String crnum;
        private String etnum;
        /**
         * order_money, ch_money and user_money are Strings here but doubles in
         * SubmitOrderBean.DataBean. Copying between the two beans needs a String-to-double
         * conversion for each.
         */
        private String order_money;
        private String ch_money;
        private String gold;
        private String user_money;
        private String pay_status;
        /**
         * An int that reads 0 when unset, the same as is_validated in SubmitOrderBean.
         */
        private int is_validated;
        /**
         * These names end in _fee while SubmitOrderBean uses _money (dao_fee versus dao_money), so
         * mapping one bean onto the other is done by hand.
         */
        private double dao_fee;
        private double xian_fee;
        private double piao_fee;
        /**
         * Null until setYouke is called; getYouke returns this same list, not a copy.
         */
        private ArrayList<YoukeBean> youke;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getCfrq() {
            return cfrq;
        }

        public void setCfrq(String cfrq) {
            this.cfrq = cfrq;
        }

        public String getCrnum() {
            return crnum;
        }

        public void setCrnum(String crnum) {
            this.crnum = crnum;
        }

        public String getEtnum() {
            return etnum;
        }

        public void setEtnum(String etnum) {
            this.etnum = etnum;
        }

        public String getOrder_money() {
            return order_money;
        }

        public void setOrder_money(String order_money) {
            this.order_money = order_money;
        }

        public String getCh_money() {
            return ch_money;
        }

        public void setCh_money(String ch_money) {
            this.ch_money = ch_money;
        }

        public double getPiao_fee() {
            return piao_fee;
        }

        public void setPiao_fee(double piao_fee) {
            this.piao_fee = piao_fee;
        }

        public double getDao_fee() {
            return dao_fee;
        }

        public void setDao_fee(double dao_fee) {
            this.dao_fee = dao_fee;
        }

        public double getXian_fee() {
            return xian_fee;
        }

        public void setXian_fee(double xian_fee) {
            this.xian_fee = xian_fee;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getUser_money() {
            return user_money;
        }

        public void setUser_money(String user_money) {
            this.user_money = user_money;
        }

        public int getIs_validated() {
            return is_validated;
        }

        public void setIs_validated(int is_validated) {
            this.is_validated = is_validated;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public ArrayList<YoukeBean> getYouke() {
            return youke;
        }

        public void setYouke(ArrayList<YoukeBean> youke) {
            this.youke = youke;
        }

        /**
         * Has the same two fields as SubmitOrderBean.DataBean.YoukeBean but is a separate type. A
         * list of one cannot be assigned to a list of the other; entries must be copied field by
         * field.
         */
        public static class YoukeBean implements Serializable {

            private String zjhm;
            private String name;

            public String getZjhm() {
                return zjhm;
            }

            public void setZjhm(String zjhm) {
                this.zjhm = zjhm;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
