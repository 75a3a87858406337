/*
 * Carries only an int err, which reads as 0 if never set.
 */
package com.pelbenix.izijia.dfyli.drive.bean.crash;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

public class ResetPasswordBean extends BaseBean {

    private int err;

    public int getErr() {
        return err;
    }

    public ResetPasswordBean setErr(int err) {
        this.err = err;
        return this;
    }
}
