/*
 * Order submission response: the outer bean wraps a DataBean with log_id, order_id and order_sn as
 * Strings, the order amounts as doubles, gold as a String and a list of YoukeBean entries. All
 * classes are static and Serializable, and every setter returns void.
 */
package com.pelbenix.izijia.dfyli.drive.bean.order;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SubmitOrderBean extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean  implements Serializable{

        private String log_id;
        private String order_id;
        private String order_sn;
        /**
         * Reads 0 when unset.
         */
        private int is_validated;
        /**
         * A double defaults to 0.0, so an amount that was never set reads as zero rather than null
         * and can't be told apart from a real zero.
         */
        private double order_money;
        /**
         * Four fields share one declaration; each has its own getter and setter below.
         */
        private double ch_money,piao_money,dao_money,xian_money;
        /**
         * A double here but a String in OrderPayBean.DataBean, so values moving between the two
         * need conversion.
         */
        private double user_money;
        /**
         * gold stays a String though the other amounts here are doubles, so arithmetic with it
         * needs parsing and a null check.
         */
        private String gold;

        /**
         * Null until setYouke is called; getYouke returns the stored list itself.
         */
        private ArrayList<YoukeBean> youke;

        public double getOrder_money() {
            return order_money;
        }

        public void setOrder_money(double order_money) {
            this.order_money = order_money;
        }

        public double getCh_money() {
            return ch_money;
        }

        public void setCh_money(double ch_money) {
            this.ch_money = ch_money;
        }

        public double getPiao_money() {
            return piao_money;
        }

        public void setPiao_money(double piao_money) {
            this.piao_money = piao_money;
        }

        public double getDao_money() {
            return dao_money;
        }

        public void setDao_money(double dao_money) {
            this.dao_money = dao_money;
        }

        public double getXian_money() {
            return xian_money;
        }

        public void setXian_money(double xian_money) {
            this.xian_money = xian_money;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public double getUser_money() {
            return user_money;
        }

        public void setUser_money(double user_money) {
            this.user_money = user_money;
        }

        public int getIs_validated() {
            return is_validated;
        }

        public void setIs_validated(int is_validated) {
            this.is_validated = is_validated;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getLog_id() {
            return log_id;
        }

        public void setLog_id(String log_id) {
            this.log_id = log_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public ArrayList<YoukeBean> getYouke() {
            return youke;
        }

        public void setYouke(ArrayList<YoukeBean> youke) {
            this.youke = youke;
        }

        /**
         * A separate type from OrderPayBean's YoukeBean despite identical fields. Being static, it
         * can be built without a DataBean instance.
         */
        public static class YoukeBean  implements Serializable {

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
