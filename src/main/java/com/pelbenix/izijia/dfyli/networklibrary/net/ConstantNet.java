/*
 * Holds network constants: an exception label, response codes 1002 for a failed request and 1003
 * for a server error, prefixes for logging URLs and JSON results, and request URLs, where LAW_HOME
 * is built by joining string literals.
 */
package com.pelbenix.izijia.dfyli.networklibrary.net;

public class ConstantNet {

    public static final String JSONEXCEPTION = "JsonException";


    /**
     * 请求网络出错
     */
    public static final int RESPONCE_CODE_INVALID=1002;
    /**
     * 服务器出错
     */
    public static final int RESPONCE_CODE_SERVICE=1003;


    /**
     * URL
     */
    public static final String LOG_URL = "URL: ";
    /**
     * 返回结果
     */
    public static final String LOG_JSON = "JSON : ";






    /**基类*/
    public static final String  BASE_URL = "http:"  ;

    /**法律首页*/
    public static final String LAW_HOME = "http:"+"home/Index/index";
    /**详情*/
    public static final String  LAW_DETAIL ="";
}
