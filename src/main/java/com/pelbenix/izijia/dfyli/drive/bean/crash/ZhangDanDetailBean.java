/*
 * Single-entry detail response. The outer bean wraps one DataBean holding change_desc,
 * change_time, aid and user_money as Strings, the same names as a CrashItemBean.ListBean row minus
 * amount. Setters return this for chaining.
 */
package com.pelbenix.izijia.dfyli.drive.bean.crash;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

public class ZhangDanDetailBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public ZhangDanDetailBean setData(DataBean data) {
        this.data = data;
        return this;
    }

    /**
     * Non-static inner class, so it needs an enclosing ZhangDanDetailBean instance. It is a
     * separate type from CrashItemBean.ListBean, so values move between the two only field by
     * field.
     */
    public class DataBean {

        private String change_desc;
        private String change_time;
        private String aid;
        private String user_money;

        public String getAid() {
            return aid;
        }

        public DataBean setAid(String aid) {
            this.aid = aid;
            return this;
        }

        public String getChange_time() {
            return change_time;
        }

        public DataBean setChange_time(String change_time) {
            this.change_time = change_time;
            return this;
        }

        public String getUser_money() {
            return user_money;
        }

        public DataBean setUser_money(String user_money) {
            this.user_money = user_money;
            return this;
        }

        public String getChange_desc() {
            return change_desc;
        }

        public DataBean setChange_desc(String change_desc) {
            this.change_desc = change_desc;
            return this;
        }

    }
}
