/*
 * Shared constants: detail and home type codes matched against the string type field of list data,
 * a camera request code, broadcast extra keys for the line search city change, and two service
 * addresses.
 */
package com.pelbenix.izijia;

import com.pelbenix.izijia.constant.iDriveConst;

/**
 * 详情类型、请求码和接口地址常量
 */
public class Constant {
    /** 详情类型：与列表数据的 type 字段对应 */
    public static final String DETAIL_TYPE_LINE = "1";
    public static final String DETAIL_TYPE_DES = "2";
    public static final String DETAIL_TYPE_ViewSpot = "3";
    public static final String DETAIL_TYPE_IMAGES = "4";
    public static final String DETAIL_TYPE_VIDEO = "5";
    public static final String DETAIL_TYPE_LINE_UPLOAD = "6";
    public static final String DETAIL_TYPE_PARK = "7";
    public static final String DETAIL_TYPE_DRIVE = "8";
    /**
     * Home types continue the same numbering; all codes are strings, so compare them with equals,
     * as InfoDetailActivity does with DETAIL_TYPE_VIDEO.
     */
    public static final String HOME_TYPE_DRIVE = "9";
    public static final String HOME_TYPE_Camp = "10";

    /** 拍照请求码 */
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    /** 线路搜索页切换城市广播的附加数据 */
    public static final String SEARCHLINE_CHANGE_CITY_STRING = "com.pelbenix.izijia.SearchLine.CityChangeCityString";
    public static final String SEARCHLINE_CHANGE_CITY_CODE = "com.pelbenix.izijia.SearchLine.CityChangeCityCode";

    /** 活动、公告、主题活动列表（POST catid、page） */
    public static final String ACTIVITY_BULLENTIN_URL = "http://biz.travel-app.example/activity/api/list.php";
    /** 目的地搜索（GET，后接关键字，再接 &pageIndex=） */
    public static final String SEARCH_DESTINATION_URL = iDriveConst.DOMAIN2 + "/mobilesearch/searchDestination.do?keyword=";
}
