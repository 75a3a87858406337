/*
 * Defines message categories as parallel constants: a string id from "0" to "6", a display label
 * and, for four categories, a drawable resource id. Constants that share a name prefix describe
 * the same category. CAT_ID_MSG, CAT_ID_HUO_DONG and CAT_ID_NOTIFICATION have no image constant.
 */
package com.pelbenix.izijia.microdrive.common;

import com.pelbenix.izijia.R;

public class Common {

    /**消息类型*/
    public final static String CAT_ID_MSG = "0";
    public final static String CAT_ID_MSG_TEXT = "聊天通知";

    public final static String CAT_ID_DIAN_ZAN = "1";
    public final static String CAT_ID_DIAN_ZAN_TEXT = "点赞通知";
    /**
     * Resource ids come from the generated R class, so these ints are fixed at build time and fail
     * to compile if the drawable is removed.
     */
    public final static int CAT_ID_DIAN_ZAN_IMG = R.drawable.mirco_tour_map_dian_zan;

    public final static String CAT_ID_PING_LUN = "2";
    public final static String CAT_ID_PING_LUN_TEXT = "评论通知";
    public final static int CAT_ID_PING_LUN_IMG = R.drawable.notification_ping_lun;


    public final static String CAT_ID_GUAN_ZHU = "3";
    public final static String CAT_ID_GUAN_ZHU_TEXT = "关注通知";
    public final static int CAT_ID_GUAN_ZHU_IMG = R.drawable.notification_add_fans;

    public final static String CAT_ID_WEN_DA = "4";
    public final static String CAT_ID_WEN_DA_TEXT = "问答通知";
    public final static int CAT_ID_WEN_DA_IMG = R.drawable.notification_wen_da;

    public final static String CAT_ID_HUO_DONG = "5";
    public final static String CAT_ID_HUO_DONG_TEXT = "活动通知";

    public final static String CAT_ID_NOTIFICATION = "6";
    public final static String CAT_ID_NOTIFICATION_TEXT = "系统通知";

}
