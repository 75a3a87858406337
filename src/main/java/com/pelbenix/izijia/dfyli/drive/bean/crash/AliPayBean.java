/*
 * Wraps an integer err code and a nested object carrying one string; neither has a setter.
 */
package com.pelbenix.izijia.dfyli.drive.bean.crash;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

import java.io.Serializable;

/**
 * 支付宝下单（alipay.php）与余额支付（balance.php）的返回：err 为错误码，data.data 为签好的订单串
 */
public class AliPayBean extends BaseBean implements Serializable {

    private int err;
    /**
     * Null when nothing filled it, so getData().getData() throws unless the outer result is
     * checked first.
     */
    private DataBean data;

    public int getErr() {
        return err;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String data;

        public String getData() {
            return data;
        }
    }
}
