/*
 * Stands alone rather than extending BaseBean, and carries its own result, message and list of
 * address strings.
 */
package com.pelbenix.izijia.dfyli.drive.bean.person;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片上传（uploadpic.php）的返回：result 为字符串（"0" 成功），data 为上传后的图片地址
 */
public class UpLoadFileBean implements Serializable {

    /**
     * A string, so success checks compare text rather than numbers.
     */
    private String result;
    private String msg;
    private ArrayList<String> data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<String> getData() {
        return data;
    }
}
