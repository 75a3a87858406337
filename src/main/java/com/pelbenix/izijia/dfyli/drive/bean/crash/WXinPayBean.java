/*
 * Carries the seven string fields needed to start a WeChat payment, nested under data, each with a
 * read-only getter.
 */
package com.pelbenix.izijia.dfyli.drive.bean.crash;

import com.google.gson.annotations.SerializedName;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

import java.io.Serializable;

/**
 * 微信下单（weixinApp.php）的返回：发起微信支付所需的字段
 */
public class WXinPayBean extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * Gson maps the JSON key package onto packageX because package is a reserved word in Java
         * and cannot name a field; renaming this field only works if the annotation is kept.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * Kept as a string, so it is passed on exactly as received, with no numeric conversion.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
