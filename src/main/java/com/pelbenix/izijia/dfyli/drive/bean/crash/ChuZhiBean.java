/*
 * Response holder pairing an int err with a nested record id. Setters return this so calls chain,
 * and an err that was never set reads as 0.
 */
package com.pelbenix.izijia.dfyli.drive.bean.crash;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

public class ChuZhiBean extends BaseBean {

    private int err;
    private DataBena data;

    public DataBena getData() {
        return data;
    }

    public ChuZhiBean setData(DataBena data) {
        this.data = data;
        return this;
    }

    public int getErr() {
        return err;
    }

    public ChuZhiBean setErr(int err) {
        this.err = err;
        return this;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing ChuZhiBean and
     * can only be created through one.
     */
    public class DataBena {

        private String rec_id;

        public String getRec_id() {
            return rec_id;
        }

        public DataBena setRec_id(String rec_id) {
            this.rec_id = rec_id;
            return this;
        }
    }
}
