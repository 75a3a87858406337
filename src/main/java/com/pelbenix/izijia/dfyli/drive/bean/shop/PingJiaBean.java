/*
 * Response type extending BaseBean with a single String data field, whose setter returns the bean
 * so calls can be chained.
 */
package com.pelbenix.izijia.dfyli.drive.bean.shop;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

public class PingJiaBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }

    public PingJiaBean setData(String data) {
        this.data = data;
        return this;
    }
}
