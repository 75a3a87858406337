/*
 * Keeps two fixed request endpoint strings as shared constants for network calls.
 */
package com.pelbenix.izijia.iCar.cons;

public class RequestUrl {
    public static final String TOKENSTATUS = "http://member.app.example/index.php?s=/Ucenter/app/app_token";
    public static final String MESSAGELISTNOTICE = "http://biz.app.example/iche/api/message_list.php";
}
