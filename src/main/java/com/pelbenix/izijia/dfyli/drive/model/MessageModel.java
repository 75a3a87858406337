/*
 * Holds one int code, which reads 0 whenever nothing assigned it.
 */
package com.pelbenix.izijia.dfyli.drive.model;

import java.io.Serializable;

/**
 * 社区接口的返回：code 为 0 表示成功
 */
public class MessageModel implements Serializable {

    private int code;

    public int getCode() {
        return code;
    }
}
