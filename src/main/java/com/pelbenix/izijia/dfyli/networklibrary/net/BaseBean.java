/*
 * Common response head with the result code and the message. Setters return the bean for chaining,
 * and Serializable lets subclasses pass through an Intent or Bundle.
 */
package com.pelbenix.izijia.dfyli.networklibrary.net;

import java.io.Serializable;

/**
 * 基本的bean：接口统一返回的 result（0 为成功）与 msg，子类再加 err、data、pageinfo 等字段
 */
public class BaseBean implements Serializable {

    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public BaseBean setResult(int result) {
        this.result = result;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public BaseBean setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
