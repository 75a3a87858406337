package com.pelbenix.izijia.dfyli.drive.bean.order;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

public class OrderExitMoneyBean extends BaseBean {

    /**
     * This err is a String here, not an int as in other beans, so compare it as text or parse it
     * first.
     */
    private String err;

    public String getErr() {
        return err;
    }

    public OrderExitMoneyBean setErr(String err) {
        this.err = err;
        return this;
    }
}
