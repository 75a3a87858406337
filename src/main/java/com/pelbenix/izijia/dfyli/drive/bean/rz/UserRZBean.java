/*
 * Response type extending BaseBean with one integer err field, whose setter returns the bean so
 * calls can be chained.
 */
package com.pelbenix.izijia.dfyli.drive.bean.rz;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

public class UserRZBean extends BaseBean {

    private int err;

    public int getErr() {
        return err;
    }

    public UserRZBean setErr(int err) {
        this.err = err;
        return this;
    }
}
