/*
 * Holds server endpoint strings as public constants. Nine endpoints are built by appending a path
 * segment that ends in a slash to BASE_API. Eight others are spelled out in full under the ucenter
 * or Interaction/service paths of the same host; of those, only the two message-center entries end
 * in a slash.
 */
package com.pelbenix.izijia.microdrive.common;

public class Constant {

    /**
     * Ends in a slash, and each appended segment also ends in one. For example, TOUR_MAP is
     * BASE_API followed by tourmap/, a path ending in wzj/tourmap/. Dropping either slash would
     * merge two segments.
     */
    public static final String BASE_API = "https://member.travel.example/index.php?s=/Interaction/wzj/";
    /**
     * 关注
     */
    public static final String FOLLOW = "https://member.travel.example/index.php?s=/ucenter/app/follow";
    /**
     * 取消关注
     */
    public static final String UNFOLLOW = "https://member.travel.example/index.php?s=/ucenter/app/unfollow";

    /**
     * 粉丝列表
     */
    public static final String FANS_LIST = "https://member.travel.example/index.php?s=/ucenter/app/fans";

    /**
     * 关注列表
     */
    public static final String FOLLOW_LIST = "https://member.travel.example/index.php?s=/ucenter/app/following";



    //目的地搜索
    public static final String DES_CITY_LIST = BASE_API + "search_city/";

    //标签搜索
    public static final String TAG_LIST = BASE_API + "tags/";

    //活动搜索
    public static final String ACTIVITY_LIST = BASE_API + "activity/";

    //活动详情
    public static final String ACTIVITY_VIEW = BASE_API + "activity_view/";

    //问答
    public final static String QUESTION_LIST = BASE_API + "question/";

    //旅游图
    public final static String TOUR_MAP = BASE_API + "tourmap/";

    /**
     * 游记列表
     */
    public static final String TRAVEL_NOTE_LIST = BASE_API + "travels/";

    /**
     * 游记详情
     */
    public static final String TRAVEL_NOTE_DETAIL = BASE_API + "travels_view/";

    /**
     * 游记添加收藏
     */
    public static final String TRAVEL_NOTE_ADDFAV = "https://member.travel.example/index.php?s=/Interaction/service/addFav";
    /**
     * 游记取消收藏
     */
    public static final String TRAVEL_NOTE_DELFAV = "https://member.travel.example/index.php?s=/Interaction/service/delFav";
    /**
     * 新游记评论
     */
    public final static String TRAVEL_NOTE_REPLY = BASE_API + "reply/";

    /**
     * 消息中心
     */
    public static final String MESSAGE_CENTER = "https://member.travel.example/index.php?s=/ucenter/app/messagecenter/";
    /**
     * 新站内信列表
     */
    public static final String MESSAGE_NEW = "https://member.travel.example/index.php?s=/ucenter/app/messagenew/";
}
