/*
 * Holds an int code and a message string. getMsg returns the field named message, so the getter
 * name and the field name differ.
 */
package com.pelbenix.izijia.dfyli.drive.bean.shop;

import java.io.Serializable;

/**
 * 收藏接口的返回：code 为 0 表示收藏成功，message 为提示文字
 */
public class CollectBean implements Serializable {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return message;
    }
}
