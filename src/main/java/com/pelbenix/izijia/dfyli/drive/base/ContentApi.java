/*
 * Server endpoint constants. Most are bare script names with no host, so they only form a request
 * once joined to a base such as BASE_URL. COLLECT_ITEM_URL, SHARE_URL and SCOLLECT_URL are
 * complete addresses that need no base.
 */
package com.pelbenix.izijia.dfyli.drive.base;

public class ContentApi {

    /**
     * Not final, so any code can change this shared value. It starts at 1.
     */
    public static int CODE = 1;
    public static final String BASE_URL = "http://biz.example/trip/api/";
    /**
     * The same host without the api segment, for scripts that are not under it.
     */
    public static final String BASE_NOAPI_URL = "http://biz.example/trip/";
    public static final String TEL_URL = "shop_info.php";  //获取客服电话
    public static final String ACCOUNT_URL = "account.php";  //获取绑卡的账号
    public static final String BALANCE_URL = "balance.php";  //获取账户余额
    public static final String CHOSE_CAR_URL = "change_car.php";  //获取车司订单类型
    public static final String SAVE_CHOSE_CAR_URL = "save_car.php";  //车司订单类型保存
    public static final String CAR_CHOSE_ADDRESS = "change_carline.php";  //获取接/送机/火车的时候的地址信息
    public static final String SAVE_CAR_CHOSE_ADDRESS = "save_carline.php";  //保存接/送机/火车的时候的地址信息
    public static final String ACCOUNT_LIST_URL = "account_list.php";  //获取账户列表
    public static final String PERSON_URL = "address_lists.php";  //获取出行人信息
    public static final String DELETE_PERSON_URL = "del_address.php";  //删除出行人信息
    public static final String HOTL_URL = "change_hotel.php";  //获取酒店信息
    public static final String SAVE_HOTL_URL = "save_hotel.php";  //保存酒店地址信息
    public static final String SAVE_PERSON_URL = "save_address.php";  //保存出行人信息
    public static final String TEL_CODE_URL = "mobile_code.php";  //获取手机验证码
    public static final String RZ_URL = "validate.php";  //验证
    public static final String ACCOUNT_INFO_URL = "account_info.php";  //设置安全账户手机号
    public static final String UPLOAD_URL = "uploadpic.php";  //上传头像
    public static final String ALIPAY_URL = "alipay.php";  //支付宝支付
    public static final String SURPLUS_URL = "surplus_order.php";
    public static final String CRASH_EGT_URL = "cash_order.php";  //现金支付
    public static final String PW_RESET_URL = "reset_password.php";  //修改密码
    /**
     * Shares the change-password comment with PW_RESET_URL but calls a separate mobile script.
     */
    public static final String TEL_RESET_URL = "reset_password_mobile.php";  //修改密码
    public static final String WEIXINPAY_URL = "weixinApp.php";  //微信支付
    public static final String CARITEM_URL = "category.php";  //车速搜条件
    /**
     * Shares its comment with CARITEM_URL but points to the search script instead of the category
     * one.
     */
    public static final String CAR_SEARCH_ITEM = "search.php";  //车速搜条件
    public static final String DETAIL_URL = "product.php";  //商品详情
    public static final String SUBMIT_ORDER_URL = "order.php";  //提交订单
    /**
     * A full address with its own query string, so it must not be joined to BASE_URL.
     */
    public static final String COLLECT_ITEM_URL = "http://member.example/index.php?s=/Favorite/app/fav_zjzc_list";  //自驾租车列表
    /**
     * Holds the same script name as ORDER_ITEM_URL. Listing and cancelling are therefore not told
     * apart by the path.
     */
    public static final String DELETE_ORDER_URL = "order_list.php";  //其实是取消订单
    public static final String PAY_EXIT_URL = "return_order.php";  //其实是取消订单
    public static final String PAY_RETURN_URL = "payresult.php"; // 从支付返回的回调
    public static final String ORDERPAY_URL = "orderpay.php";
    public static final String ORDER_ITEM_URL = "order_list.php"; // 全部订单
    public static final String ORDER_DETAIL_URL = "orderinfo.php"; // 订单详情
    public static final String COMMENT_URL = "comment_list.php"; // 评论列表
    public static final String ADD_SHOP_URL = "cart.php"; // 自驾租车添加到购物车
    public static final String COMMENT_WRITE_URL = "comment.php"; //评论
    /**
     * SHARE_URL and SCOLLECT_URL hold the same full address.
     */
    public static final String SHARE_URL = "http://member.example/index.php"; //分享地址
    public static final String SCOLLECT_URL = "http://member.example/index.php";


}
