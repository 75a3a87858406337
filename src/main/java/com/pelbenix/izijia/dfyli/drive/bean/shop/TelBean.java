/*
 * Holds a single phone string nested under data. getData() may return null, so read
 * getData().getTel() only after checking it.
 */
package com.pelbenix.izijia.dfyli.drive.bean.shop;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

import java.io.Serializable;

/**
 * 客服电话（shop_info.php）
 */
public class TelBean extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String tel;

        public String getTel() {
            return tel;
        }
    }
}
