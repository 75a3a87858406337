/*
 * Paged list response. The outer bean carries a pageinfo flag and a DataBean holding recharge,
 * return_amount and consume totals plus a list of ListBean rows. Every class here implements
 * Serializable, and both nested classes are non-static. A serialized DataBean or ListBean
 * therefore also writes its enclosing CrashItemBean. All setters return this for chaining.
 */
package com.pelbenix.izijia.dfyli.drive.bean.crash;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class CrashItemBean  extends BaseBean implements Serializable {

    /**
     * Defaults to false when never set.
     */
    private boolean pageinfo;

    public boolean isPageinfo() {
        return pageinfo;
    }

    public CrashItemBean setPageinfo(boolean pageinfo) {
        this.pageinfo = pageinfo;
        return this;
    }

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public CrashItemBean setData(DataBean data) {
        this.data = data;
        return this;
    }

    /**
     * Needs an enclosing CrashItemBean; every instance created through one carries a hidden
     * reference to it.
     */
    public class DataBean implements Serializable {

        private String recharge;
        private String return_amount;
        private String consume;
        /**
         * Stays null until setList is called. getList returns this same list, not a copy, so
         * adding or removing through it changes the bean.
         */
        private ArrayList<CrashItemBean.ListBean> list;

        public ArrayList<CrashItemBean.ListBean> getList() {
            return list;
        }

        public DataBean setList(ArrayList<CrashItemBean.ListBean> list) {
            this.list = list;
            return this;
        }

        public String getRecharge() {
            return recharge;
        }

        public DataBean setRecharge(String recharge) {
            this.recharge = recharge;
            return this;
        }

        public String getConsume() {
            return consume;
        }

        public DataBean setConsume(String consume) {
            this.consume = consume;
            return this;
        }

        public String getReturn_amount() {
            return return_amount;
        }

        public DataBean setReturn_amount(String return_amount) {
            this.return_amount = return_amount;
            return this;
        }

    }

    /**
     * ListBean sits beside DataBean in the outer class rather than inside it, which is why
     * DataBean's list names it CrashItemBean.ListBean. Each row keeps change_desc, change_time,
     * user_money, aid and amount as Strings that may be null.
     */
    public class ListBean implements Serializable {

        private String change_desc;
        private String change_time;
        private String user_money;
        private String aid;
        private String amount;


        public String getAid() {
            return aid;
        }

        public ListBean setAid(String aid) {
            this.aid = aid;
            return this;
        }

        public String getChange_time() {
            return change_time;
        }

        public ListBean setChange_time(String change_time) {
            this.change_time = change_time;
            return this;
        }

        public String getUser_money() {
            return user_money;
        }

        public ListBean setUser_money(String user_money) {
            this.user_money = user_money;
            return this;
        }

        public String getChange_desc() {
            return change_desc;
        }

        public ListBean setChange_desc(String change_desc) {
            this.change_desc = change_desc;
            return this;
        }


        public String getAmount() {
            return amount;
        }

        public ListBean setAmount(String amount) {
            this.amount = amount;
            return this;
        }


    }
}
