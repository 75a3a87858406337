/*
 * Holds the token check reply: a result string and a message, both read-only.
 */
package com.pelbenix.izijia.iCar.entity;

/**
 * app_token 的返回：result 为 "false" 时登录已失效
 */
public class TokenVfct {
    private String result;
    private String msg;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
