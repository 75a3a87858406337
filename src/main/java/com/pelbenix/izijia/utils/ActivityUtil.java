/*
 * Opens an app screen for a URL, or a web view when no known marker matches. The URL markers are
 * checked in a fixed order and the first match wins. The id is cut from the URL by subUrlForId, or
 * by a digit regex for campDetailOut. The class also lists which of three map apps are installed
 * and builds deep-link intents that start navigation in each. Coordinates for Baidu are converted
 * from GCJ-02 to BD-09 first.
 */
package com.pelbenix.izijia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.pelbenix.izijia.activity.LinesDetailImageTextActivity;
import com.pelbenix.izijia.activity.LinesDetailUserUploadActivity;
import com.pelbenix.izijia.activity.ViewSpotDetailActivity;
import com.pelbenix.izijia.activity.portal.AWebViewActivity;
import com.pelbenix.izijia.dfy.activity.DetailsActivity;
import com.pelbenix.izijia.dfyli.drive.activity.goods.CarDetailAcitivity;
import com.pelbenix.izijia.dfyli.drive.model.OrderInfoModel;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.yd.activity.CampDetailActivity;
import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity;
import com.trs.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityUtil {
    private static String price = "0";

    /**
     * A URL that contains several markers goes to the earliest branch in this chain. A null WebUrl
     * throws at the first contains call. Each intent started here carries FLAG_ACTIVITY_NEW_TASK.
     */
    public static void intentDetailsActivity(Context context, String WebUrl) {
        if (WebUrl.contains("campDetailOut")) {//营地详情
            // Takes the first run of digits after the campDetailOut marker. For example
            // ".../campDetailOut/45?p=2" gives "45".
            String regEx = "[0-9]+";
            Pattern p = Pattern.compile(regEx);
            // The search starts at the marker, so digits earlier in the URL, such as in a host or
            // path, are skipped.
            Matcher m = p.matcher(WebUrl.substring(WebUrl.indexOf("campDetailOut")));
            String id = m.find() ? m.group().trim() : "";
            // Nothing opens when the URL holds no digits after the marker.
            if (!StringUtil.isEmpty("" + id)) {
                Intent intent = new Intent(context, CampDetailActivity.class);
                intent.putExtra("id", id);
                // Android requires this flag when the context is not an Activity, for example the
                // application context; without it startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if (WebUrl.contains("trip/goods.php")) {//租车自驾产品推送
            Log.e("tlan", "租车自驾产品推送");
            // Only shop_id is filled in here. The rest of the order model keeps its defaults.
            OrderInfoModel orderInfoModel = new OrderInfoModel();
            // The id is the text after the first "id=", up to the next '&' or '#'.
            orderInfoModel.setShop_id(subUrlForId(WebUrl, "id="));
            Intent intent_turn_out = new Intent(context, CarDetailAcitivity.class);
            intent_turn_out.putExtra("order", orderInfoModel);
            intent_turn_out.putExtra("isUseUp", false);
            intent_turn_out.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent_turn_out);
        } else if (WebUrl.contains("linedetail.html")) {  //线路详情产品推送
            Log.e("tlan", "线路详情产品推送");
            Intent intent = new Intent(context, AroundDesActivity.class);
            // If the URL holds no "id=", the extra is an empty string rather than null.
            intent.putExtra(AroundDesActivity.EXTRA_LID, subUrlForId(WebUrl, "id="));
            intent.putExtra(AroundDesActivity.EXTRA_ACT_TYPE, 1);
            intent.putExtra(AroundDesActivity.EXTRA_IF_SHOW_ADD, 1);
            TimeScheduleBean timeScheduleBean = null;
            intent.putExtra("timeScheduleBean", timeScheduleBean);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (WebUrl.contains("pointdetail.html")) {  //搜看点产品推送
            Log.e("tlan", "搜看点产品推送");
            Intent intent = new Intent(context, ViewSpotDetailActivity.class);
            intent.putExtra(LinesDetailImageTextActivity.EXTRA_LID, subUrlForId(WebUrl, "id="));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (WebUrl.contains("aroundOutDetailOut")) {//目的地产品详情
            Log.e("tlan", "目的地产品详情推送");
            Intent intent = new Intent(context, LinesDetailUserUploadActivity.class);
            intent.putExtra(LinesDetailUserUploadActivity.EXTRA_ACT_TYPE, 2);
            intent.putExtra(LinesDetailUserUploadActivity.EXTRA_MY_TYPE, "2");
            // The marker itself is the key here, so the id is all text directly after
            // "aroundOutDetailOut" up to '&' or '#', including any separator such as '/'.
            intent.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, subUrlForId(WebUrl, "aroundOutDetailOut"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (WebUrl.contains("activeDetailIn")) { //自驾团产品推送
            Log.e("tlan", "自驾团产品推送");
            Intent intent = new Intent(context, DetailsActivity.class);
            intent.putExtra("id", subUrlForId(WebUrl, "activeDetailIn"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (WebUrl.contains("campdetail.html")) {//营地产品推送
            Log.e("tlan", "营地产品推送");
            Intent intent = new Intent(context, CampDetailActivity.class);
            // The key is case-sensitive, so "campId=" would not match and the id would be empty.
            intent.putExtra("id", subUrlForId(WebUrl, "campid="));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (WebUrl.contains("camp/supplier.php")) {  //营地商
            Intent intent = new Intent(context, CampDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", subUrlForId(WebUrl, "suppId="));
            context.startActivity(intent);
        } else if (WebUrl.contains("our/goods.php")) {  // 自驾团
            Intent intent = new Intent(context, DetailsActivity.class);
            intent.putExtra("id", subUrlForId(WebUrl, "id="));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {  //只是普通的网页
            // The fallback passes the whole URL through unchanged for the web view to load.
            Intent intent = new Intent(context, AWebViewActivity.class);
            intent.putExtra("url", WebUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    //从超链接中截取id的方法
    private static String subUrlForId(String Url, String Id) {
        // Returns the suffix after the first occurrence of Id, up to the next '&' or '#'. If Id
        // is absent, an empty string is returned.
        String tempId = "";
        // Only the first occurrence counts. With Id "id=", the URL "x.html?pid=3&id=7" matches
        // inside "pid=" and yields "3".
        int index = Url.indexOf(Id);
        Log.e("tlan", "截取id的index为：" + index);
        if (index < 0) {
            return tempId;
        }
        // Split limit 2 keeps only the part before the first '&' or '#'. Example:
        // "goods.php?id=42&from=app#top" leaves "42&from=app#top", which gives "42". A key at the
        // very end of the URL gives "".
        tempId = Url.substring(index + Id.length()).split("[&#]", 2)[0];
        Log.e("tlan", "最终截取到的id为:" + tempId);
        return tempId;
    }

    public static int refresh = 0, load = 1;
    public static List<Activity> allActivity = new ArrayList<Activity>();

    //设置价格
    public static String setPrice() {
        return price;
    }

    /**
     * These package names serve two purposes: isAvilibleList uses them to detect installed apps,
     * and each goto method uses the same literal to target its app.
     */
    public static final String BAIDU = "com.baidu.BaiduMap";     //百度地图
    public static final String GAODE = "com.autonavi.minimap";   //高德地图
    public static final String TENCENT = "com.tencent.map";      //腾讯搜搜地图

    /**
     * The result follows the order of the installed-package list. It is empty when none of the
     * three apps is present, and a name appears once per matching installed package.
     */
    public static List<String> isAvilibleList(Context context) {
        // 获取手机里安装的所有APP信息
        PackageManager pm = context.getPackageManager();
        // Flag 0 asks for basic package info only, which is enough to read packageName.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();

        // 判断packages中是否有需要的包名，有将其加入到新的list集合中
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packName = packages.get(i).packageName;
                if (packName.equals(BAIDU)) {
                    packageNames.add(BAIDU);
                } else if (packName.equals(GAODE)) {
                    packageNames.add(GAODE);
                } else if (packName.equals(TENCENT)) {
                    packageNames.add(TENCENT);
                }
            }
        }
        return packageNames;
    }

    /**
     * 调用高德地图导航，以lat/lon为终点
     *
     * @param context
     * @param sourceApplication 第三方应用的名称
     * @param lat               终点纬度
     * @param lon               终点经度
     * @param dev
     * @param style
     */
    public static void gotoGaodeNaviActivity(Context context, String sourceApplication, String lat, String lon, String dev, String style) {
        // The values are concatenated into the URI without encoding. With no AMap installed,
        // startActivity throws ActivityNotFoundException, so callers can check isAvilibleList
        // first. No NEW_TASK flag is added, so the context should be an Activity.
        Log.e("*-*-*-", lat + "=lat---lon" + lon);

        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("androidamap://navi?sourceApplication=" +
                sourceApplication + "&lat=" + lat + "&lon=" + lon + "&dev=" + dev + "&style=" + style));
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /**
     * 调用百度地图路线规划，起点和终点坐标先由火星坐标转换为百度坐标
     *
     * @param context
     * @param lat  起点纬度
     * @param lon  起点经度
     * @param lat2 终点纬度
     * @param lon2 终点经度
     * @param mode
     */
    public static void gotoBaiduNaviActivity(Context context, double lat, double lon, double lat2, double lon2, String mode) {
        Log.e("*-*-*-", lat2 + "=lat---lon" + lon2);
        // GCJ02ToBD09 takes (lng, lat) and returns {lng, lat}, while Baidu wants "lat,lng". That
        // is why index 1 is written before index 0. Each point is converted twice, once per index.
        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(
                "baidumap://map/direction?origin=" +
                        GCJ02ToBD09(lon, lat)[1] + "," + GCJ02ToBD09(lon, lat)[0] + "&destination=" +
                        GCJ02ToBD09(lon2, lat2)[1] + "," + GCJ02ToBD09(lon2, lat2)[0] + "&mode=" +
                        mode));
        intent.setPackage("com.baidu.BaiduMap");
        context.startActivity(intent); // 启动调用
    }

    /**
     * 调用腾讯地图路线规划
     *
     * @param context
     * @param type
     * @param lat_from 起点纬度
     * @param lon_from 起点经度
     * @param addr_to  目的地
     * @param lat_to   终点纬度
     * @param lon_to   终点经度
     */
    public static void gotoTengxunNaviActivity(Context context, String type, double lat_from, double lon_from, String addr_to, double lat_to, double lon_to) {
        // As with the other map methods, a missing Tencent Maps app makes startActivity throw
        // ActivityNotFoundException.
        Log.e("*-*-*-", lat_to + "=lat---lon" + lon_to);
        // Tencent expects "lat,lon" pairs. addr_to is URI-encoded.
        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("qqmap://map/routeplan?type=" +
                type + "&fromcoord=" + lat_from + "," + lon_from + "&to=" + android.net.Uri.encode(addr_to) + "&tocoord=" + lat_to + "," + lon_to));
        intent.setPackage("com.tencent.map");
        context.startActivity(intent);
    }


    /**
     * Equals pi times 3000/180, about 52.36. It scales the coordinates inside the sine and cosine
     * correction terms below.
     */
    private static double x_PI = 3.14159265358979324 * 3000.0 / 180.0;

    //火星坐标转换为百度坐标。
    public static Double[] GCJ02ToBD09(Double lng, Double lat) {
        double x = lng, y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_PI);
        double lng1 = z * Math.cos(theta) + 0.0065;
        double lat1 = z * Math.sin(theta) + 0.006;
        // Index 0 holds longitude and index 1 holds latitude, the same order as the parameters.
        Double[] fs = new Double[2];
        fs[0] = lng1;
        fs[1] = lat1;
        return fs;
    }

}
