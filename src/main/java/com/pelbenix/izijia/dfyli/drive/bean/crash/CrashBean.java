/*
 * Holds one data block of limits and amounts, kept as Strings except mix_money (a double) and
 * is_validated (an int). setData and the is_validated, amount and info setters return this for
 * chaining. The setters for mix_money, scale_money, mix_reward_money and reward_amount return
 * void, so a chain ends at any of them.
 */
package com.pelbenix.izijia.dfyli.drive.bean.crash;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

public class CrashBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public CrashBean setData(DataBean data) {
        this.data = data;
        return this;
    }

    /**
     * Non-static inner class: an instance can only exist attached to an enclosing CrashBean.
     */
    public class DataBean {
        /**
         * An int defaults to 0, so a bean where this was never set reads as 0, the "no" value in
         * the note.
         */
        private int is_validated;//是否验证实名关联 1是0否
        private String amount;//最大提现金额
        private String info;
        private  String reward_amount;//最大领取奖励金额
        private String  mix_reward_money;//单次单笔领取奖励开始额度
        private String  scale_money;//领取奖励比例
        /**
         * Unlike the other amounts this is a double that defaults to 0.0. Comparing it with amount
         * or reward_amount means parsing those Strings first and handling null.
         */
        private double              mix_money;//单次单笔提现开始额度

        public double getMix_money() {
            return mix_money;
        }

        public void setMix_money(double mix_money) {
            this.mix_money = mix_money;
        }

        public String getScale_money() {
            return scale_money;
        }

        public void setScale_money(String scale_money) {
            this.scale_money = scale_money;
        }

        public String getMix_reward_money() {
            return mix_reward_money;
        }

        public void setMix_reward_money(String mix_reward_money) {
            this.mix_reward_money = mix_reward_money;
        }

        public String getReward_amount() {
            return reward_amount;
        }

        public void setReward_amount(String reward_amount) {
            this.reward_amount = reward_amount;
        }

        public int getIs_validated() {
            return is_validated;
        }

        public DataBean setIs_validated(int is_validated) {
            this.is_validated = is_validated;
            return this;
        }

        public String getAmount() {
            return amount;
        }

        public DataBean setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public String getInfo() {
            return info;
        }

        public DataBean setInfo(String info) {
            this.info = info;
            return this;
        }
    }
}
