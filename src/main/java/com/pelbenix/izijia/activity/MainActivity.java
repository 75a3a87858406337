/*
 * Runs the app's main screen: it shows a tab fragment with a left sliding menu, registers the
 * user's uid as the push alias, and routes a push payload URL to the matching detail screen. On
 * resume with a network, it works through a local queue of pending posts one row at a time.
 * HaveDataToSend copies the first row into the shared entity and MyPostDatasList, then sendGeoToGD
 * and onRegeocodeSearched reverse-geocode each coordinate in turn through async callbacks, and
 * uploadPost sends the photos with their addresses as one multipart request. The upload callback
 * removes the row and starts on the next one, while the static ifsendforphoto list stops a row
 * whose id is listed from being started again. It also handles the camera result, saves bitmaps
 * with GPS EXIF tags, and exits on a double press of back.
 */
package com.pelbenix.izijia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.portal.AWebViewActivity;
import com.pelbenix.izijia.adapter.CarTeamAdapter;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.dfy.activity.DetailsActivity;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.activity.goods.CarDetailAcitivity;
import com.pelbenix.izijia.dfyli.drive.model.OrderInfoModel;
import com.pelbenix.izijia.entity.CityEntity;
import com.pelbenix.izijia.entity.MediaEntity;
import com.pelbenix.izijia.entity.PostLatLngEntity;
import com.pelbenix.izijia.fragment.HomeFragment;
import com.pelbenix.izijia.fragment.LeftMenuFragment;
import com.pelbenix.izijia.fragment.MainTabFragment;
import com.pelbenix.izijia.fragment.MapFragment;
import com.pelbenix.izijia.iCar.cons.ActivityState;
import com.pelbenix.izijia.iCar.tasks.LisenerActivityStateThread;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.util.ImageUtil;
import com.pelbenix.izijia.util.StatusBarUtils;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.yd.activity.CampDetailActivity;
import com.pelbenix.izijia.yhm.PostDataBase.PostDataDBManager;
import com.pelbenix.izijia.yhm.PostDataBase.PostMsgEntity;
import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity;
import com.pelbenix.izijia.yhm.fragments.CustomMadeFragment;
import com.froyo.commonjar.utils.SpUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.trs.app.TRSFragmentActivity;
import com.trs.types.Channel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends TRSFragmentActivity implements GeocodeSearch.OnGeocodeSearchListener{
    private static String TAG ="MainActivity";
    private SlidingMenu mMenu;
    /**
     * Created with the activity and registered in initBroadcastReceiver. It is unregistered either
     * on the double-back exit or in onDestroy.
     */
    private MainActivityBroadcastReceiver mReceiver = new MainActivityBroadcastReceiver();
    private ArrayList<Channel> mIdriveTagList;
    private ArrayList<Channel> mInteractTagList;
    /**
     * Queue of posts waiting to be sent. It is built in onCreate and queried in onResume, so it
     * must exist before the first resume.
     */
    private PostDataDBManager postDBmanager = null ;
    /**
     * Overwritten for each photo in uploadPost with the last path segment of that photo's file.
     */
    private String imageName = "filedata";
    /**
     * One entry per coordinate of the current entity, matched by index with entity.getLatLonList()
     * and entity.getPhotoList(). HaveDataToSend clears it, and the geocode chain fills in each
     * address before uploadPost reads them.
     */
    private List<PostLatLngEntity> MyPostDatasList = new ArrayList<>();
    /**
     * Index of the coordinate whose reverse-geocode result is pending. onRegeocodeSearched writes
     * the address into this slot and then advances it.
     */
    private int sendPhotoNum = 0;
    /**
     * Static, so it is shared by every instance in the process. Ids are added in HaveDataToSend
     * and removed through ifSendMsgRemove after an upload succeeds, is rejected, or errors.
     */
    private static ArrayList<Integer> ifsendforphoto = new ArrayList<>();//只是为了让某一条数据只会被1080线程遍历使用一次，保存在该对应线程时候，需要

    private SpUtil sp;

    private ImageView mImage;   // 取得图片
    /**
     * Refreshed in onResume and again in the upload failure path to decide whether the device is
     * online.
     */
    ConnectivityManager con;
    boolean wifi;
    boolean internet;
    /**
     * The queued row being processed. It is set by HaveDataToSend and read by sendGeoToGD and
     * onRegeocodeSearched, which have no parameter that carries it.
     */
    PostMsgEntity entity;
    public CityEntity current_location;
    private LisenerActivityStateThread lisener;

    /**
     * When this is null, onActivityResult falls back to iDriveConst.MainActivityPhotoUri to find
     * the captured image.
     */
    public Uri photoUri; ///这个用来保存系统相机拍照片保存成的路径
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_main);
        // finsh掉所有登录前的页面
        ActivityUtil.allActivity.add(this);
        // The menu is built before the receiver is registered, because the receiver calls
        // mMenu.toggle and mMenu.setTouchModeAbove.
        initSlidingMenu();
        initBroadcastReceiver();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.bottom_bar_blue);

        // Created here so the first onResume, which follows onCreate, can ask it whether queued
        // posts exist.
        postDBmanager = new PostDataDBManager(this);
        sp = new SpUtil(this);
        // Static flags on other classes are reset each time this screen is created.
        CarTeamAdapter.CART_FLAG = true;    // 默认为 - 被点选 下次  点击结束拼团
        MapFragment.CAR_STATUS = "FALSE" ;

        /**
         * 设置别名，以为uid为唯一标示
         */
        sendAlias();

        //判断一带一路的推送，是否传过来有有值，把跳转至详情的页面
        turnToJpushInfo();

        // Started here and told to stop with setClose(true) either on the double-back exit or in
        // onDestroy.
        lisener = new LisenerActivityStateThread();
        lisener.start();
    }

    /***
     * 根据推送过来的值，跳转至推送内容的详情页面
     */
    private void turnToJpushInfo() {
        // Only a launch that carries extras, such as one from a notification, is routed. The
        // push's EXTRA_EXTRA value is a JSON string whose "url" decides which screen opens.
        if (getIntent().getExtras() != null) {
            Intent intent;
            String id;
            String jsonUrl = getIntent().getExtras().getString(JPushInterface.EXTRA_EXTRA);

            String url = "";
            // If the JSON cannot be parsed, url stays "". That matches none of the markers below,
            // so the web view is opened with an empty url.
            try {
                JSONObject jsonObject = new JSONObject(jsonUrl);
                url = jsonObject.getString("url");
                // The value of "type" is discarded. Because url is assigned first, a payload
                // without "type" still routes by its url and only logs the exception.
                jsonObject.getString("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Markers are tested in order and the first match wins, so a URL containing two
            // markers opens the screen of the earlier test.
            if (url.contains("activeDetailIn")) {
                //自驾团产品推送
                Log.e("tlan", "自驾团产品推送");
                // The id is the text right after "activeDetailIn" up to the next '&' or '#'.
                id = subUrlForId(url, "activeDetailIn");
                intent = new Intent(this, DetailsActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            } else if (url.contains("campdetail.html")) {
                //营地产品推送
                Log.e("tlan", "营地产品推送");
                // Camp URLs carry the id in a "campid=" parameter rather than "id=".
                id = subUrlForId(url, "campid=");
                intent = new Intent(this, CampDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            } else if (url.contains("trip/goods.php")) {
                //租车自驾产品推送
                Log.e("tlan", "租车自驾产品推送");
                id = subUrlForId(url, "id=");
                // The car detail screen receives an order model with only the shop id set, and
                // isUseUp is false.
                OrderInfoModel orderInfoModel = new OrderInfoModel();
                orderInfoModel.setShop_id(id);
                intent = new Intent(this, CarDetailAcitivity.class);
                intent.putExtra("order", orderInfoModel);
                intent.putExtra("isUseUp", false);
                startActivity(intent);
            } else if (url.contains("linedetail.html")) {
                //线路详情产品推送
                Log.e("tlan", "线路详情产品推送");
                id = subUrlForId(url, "id=");
                intent = new Intent(this, AroundDesActivity.class);
                intent.putExtra(AroundDesActivity.EXTRA_LID, id);
                intent.putExtra(AroundDesActivity.EXTRA_ACT_TYPE, 1);
                intent.putExtra(AroundDesActivity.EXTRA_IF_SHOW_ADD, 1);
                // A null TimeScheduleBean is put into the extras explicitly under the
                // "timeScheduleBean" key.
                TimeScheduleBean timeScheduleBean = null;
                intent.putExtra("timeScheduleBean", timeScheduleBean);
                // The share URL is passed through a static field on another activity, not through
                // the intent, so it must be set before startActivity.
                AroundLineImageTextActivity.EXTRA_ShareUrl = iDriveConst.Around_Share;
                startActivity(intent);
            } else if (url.contains("pointdetail.html")) {
                //搜看点产品推送
                Log.e("tlan", "搜看点产品推送");
                id = subUrlForId(url, "id=");
                intent = new Intent(this, ViewSpotDetailActivity.class);
                // The view-spot screen is given its id under LinesDetailImageTextActivity's
                // EXTRA_LID key.
                intent.putExtra(LinesDetailImageTextActivity.EXTRA_LID, id);
                startActivity(intent);
            } else if (url.contains("aroundOutDetailOut")) {
                //自由交互，目的地详情产品推送
                Log.e("tlan", "目的地产品详情推送");
                id = subUrlForId(url, "aroundOutDetailOut");
                intent = new Intent(this, LinesDetailUserUploadActivity.class);
                intent.putExtra(LinesDetailUserUploadActivity.EXTRA_ACT_TYPE, 2);
                intent.putExtra(LinesDetailUserUploadActivity.EXTRA_MY_TYPE, "2");
                intent.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, id);
                // As with the line detail branch, the share URL goes through a static field set
                // before the screen starts.
                LinesDetailImageTextActivity.EXTRA_ShareUrl = iDriveConst.Around_des_Share;
                startActivity(intent);
            } else {
                Log.e("tlan", "wap页面推送");
                Log.e("tlan", "我们获取到的url为：" + url);
                //资讯WAP页面
                intent = new Intent(this, AWebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }

        }
    }

    /***
     * 从url中截取想要的id
     *
     * @param url
     * @param key
     */
    private String subUrlForId(String url, String key) {
        // This returns the text after the first occurrence of key, up to the next '&' or '#'. For
        // example, "...linedetail.html?id=42&x=1" with "id=" gives "42"; without key it is "".
        int num = url.indexOf(key);
        Log.e("tlan", "截取id的index为：" + num);
        if (num < 0) {
            return "";
        }
        // The split limit of 2 means only the first '&' or '#' matters. If the text after the key
        // starts with '&', the id is "".
        String id = url.substring(num + key.length()).split("[&#]", 2)[0];
        Log.e("tlan", "最终截取到的id为:" + id);
        return id;
    }

    /**
     * 极光推送的别名设置方法
     */
    private void sendAlias() {

        // Registers the current user's uid as the push alias with no tags. The result arrives in
        // gotResult.
        JPushInterface.setAliasAndTags(this, Util.getUserInfo().getUid(), null, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.e("tlan", "极光推送注册的别名是否成功的结果值：" + i + "注册的别名值：" + Util.getUserInfo().getUid());
                // Code 0 is logged as success. Code 6002 waits 60 seconds on the callback's thread
                // and then registers again, which repeats for as long as 6002 comes back. Other
                // codes are ignored.
                switch (i) {
                    case 0:
                        Log.e("tlan", "极光推送别名注册成功");
                        break;
                    case 6002:
                        Log.e("tlan", "极光推送别名注册失败");
                        try {
                            Thread.sleep(60 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        sendAlias();
                        break;
                    default:
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The double-back exit has already unregistered the receiver, and a second
        // unregisterReceiver throws IllegalArgumentException.
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // already unregistered on the double-back exit path
        }
        // Signals the state listener thread started in onCreate to stop.
        lisener.setClose(true);
        super.onDestroy();
    }

    /***
     * 初始化滑动菜单
     */
    private void initSlidingMenu(){
        // The main tabs go into content_frame, and the sliding menu is then attached around that
        // content.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new MainTabFragment()).commit();

        mMenu = new SlidingMenu(this);
        mMenu.setMode(SlidingMenu.LEFT);
        //设置主界面上不能通过滑动划出slide menu
        mMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        //设置slide menu的背景阴影
        mMenu.setShadowDrawable(R.drawable.shadow_content_left);
        mMenu.setShadowWidthRes(R.dimen.shadow_width);
        //设置slide menu的背景窗口宽度，用于测量屏幕大小以及为slide menu窗口布局
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The offset is 26% of the screen width, cut down to an int. For example, a 1080 px wide
        // screen gives 280 px, from 280.8.
        mMenu.setBehindOffset((int)(dm.widthPixels * 0.26));
        mMenu.setFadeDegree(0.35f);
        mMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        //设置slide menu的布局
        mMenu.setMenu(R.layout.frame_left_menu);
        //将左侧菜单切换为LeftMenuFragment
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame, new LeftMenuFragment()).commit();
    }

    private void initBroadcastReceiver() {
        // Four actions are registered, but only the first two change anything in
        // MainActivityBroadcastReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelbenix.izijia.LeftMenuFragment.TagClickAction");
        filter.addAction("com.pelbenix.izijia.MainTabFragment.MainTabChangeAction");
        filter.addAction("com.pelbenix.izijia.HomeFragment.CityChangeAction");
        filter.addAction("com.pelbenix.izijia.HomeFragment.GDCityChangeAction");
        registerReceiver(mReceiver, filter);
    }

    /**
     * Time of the back press that showed the exit toast. Its start value of 0 makes the first
     * press show the toast, because the current time minus 0 exceeds 1500.
     */
    private long lastBackKeyDownTick = 0;
    /**
     * Window in milliseconds within which a second back press exits.
     */
    public static final long MAX_DOUBLE_BACK_DURATION = 1500;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back with the menu open only closes the menu and consumes the event.
            if (mMenu.isMenuShowing()) {
                mMenu.toggle();
            } else {
                long currentTick = System.currentTimeMillis();
                // For example, a press at 10000 ms shows the toast. A second press at 11200 ms
                // (1200 ≤ 1500) exits, while one at 12000 ms (2000 > 1500) shows the toast again
                // and resets the timestamp.
                if (currentTick - lastBackKeyDownTick > MAX_DOUBLE_BACK_DURATION) {
                    // 第一次连击
                    Toast.makeText(this, R.string.exit_app, Toast.LENGTH_SHORT)
                            .show();
                    lastBackKeyDownTick = currentTick;
                } else {
                    //再次连击，退出APP
                    iDriveApplication.app().stopLocation();
                    iDriveApplication.app().destoryNavi();
                    Log.e("tlan","退出主界面并清空我们程序所使用的大型缓存");
                    unregisterReceiver(mReceiver);
                    ActivityState.activityState = 2;
                    lisener.setClose(true);

                    // 清空保存的activity列表
                    ActivityUtil.allActivity.clear();
                    finish();
                }
                // Back is consumed whenever the menu is closed. Other keys go to the superclass.
                result = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode,
                                    Intent data) {
        Log.e("MainActivity", resultCode + " ------  " + requestCode + "     000 maixin  onActivityResult Constant.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE =100");
        Log.e(TAG, "onActivityResult: resultCode " + resultCode);
        // Request code 100 is the camera capture, as the log text says.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
            case 100:
                Log.e("MainActivity", "onActivityResult Constant.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE =100");
                // The captured image becomes a single-item media list, passed to PostEditActivity
                // with media type 1.
                Intent postedit = new Intent(this, PostEditActivity.class);
                postedit.putExtra("MediaPickerActivityMediaType", 1);
                MediaEntity entity;
                // The URI held in this activity is preferred, and the constant URI is used when it
                // is null.
                if(photoUri == null) {
                    entity = ImageUtil.getMediaEntityFromMediaStore(this,
                            iDriveConst.MainActivityPhotoUri);
                    Log.e(TAG, "onActivityResult: 1");
                    Log.e(TAG, "onActivityResult: iDriveConst.MainActivityPhotoUri"+ iDriveConst.MainActivityPhotoUri);
                }
                else {
                    entity = ImageUtil.getMediaEntityFromMediaStore(this,
                            photoUri);
                    Log.e(TAG, "onActivityResult: 2");
                    Log.e(TAG, "onActivityResult: photoUri" + photoUri);
                }
                ArrayList<MediaEntity> mlist = new ArrayList<MediaEntity>();
                mlist.add(entity);
                postedit.putExtra("CheckedMediaList", mlist);
                startActivity(postedit);
                break;
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
            case 100:
                // 删除图片，释放内存
                MediaEntity entity = ImageUtil.getMediaEntityFromMediaStore(this,
                        photoUri != null ? photoUri : iDriveConst.MainActivityPhotoUri);
                if (entity != null) {
                    int result = ImageUtil.deleteNewImageFromMediaStore(this,
                            entity.getPath());
                    if (result == 0) {
                        Log.e("MainActivity", "Delete fail");
                    }
                }
                break;
            }
        } else if (resultCode == CustomMadeFragment.REQUESTCODE) {
            Intent refreshintent = new Intent();
            refreshintent.setAction(CustomMadeFragment.Receiver);
            this.sendBroadcast(refreshintent);
        }
        // super runs after the branches above, so fragments still receive the result.
        super.onActivityResult(requestCode, resultCode, data);

    }



    /**
     * Writes the bitmap as a quality-100 JPEG named bitName plus ".jpg" in a fixed camera folder
     * and asks the media scanner to index it. If a current location exists it adds GPS EXIF tags,
     * then returns the absolute path. The string "create_bitmap_error" is returned only when
     * compress throws.
     */
    public String saveMyBitmap(Context mContext, String bitName, Bitmap mBitmap) {
        File f = new File("/storage/emulated/0/DCIM/Camera/" + bitName
                + ".jpg");
        try {
            // Failures to create or open the file are only printed. If opening failed, fOut is
            // null and compress throws, which lands in the catch below.
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String a = "create_bitmap_error";
        try {
            // 把Bitmap对象解析成流
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (Exception e) {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ignored) {
                }
            }
            return a;
        }
        try {
            // Flush and close failures are only printed, and the path is still returned.
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 告诉系统存储了图片
        mContext.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                + f.getAbsolutePath())));
        Log.e(TAG, "saveMyBitmap: file file://" + f.getAbsolutePath());
        // GPS tags are written only when the app has a current location.
        if(iDriveApplication.app().getLocation() != null) {
            writeLatLonIntoJpeg(f.getAbsolutePath(),
                    iDriveApplication.app().getLocation().getLatitude(),
                    iDriveApplication.app().getLocation().getLongitude());
        }
        return f.getAbsolutePath();
    }

    /**
     * Stamps the current time and the given coordinates into an existing JPEG's EXIF data. Any
     * exception is swallowed, so the caller gets no signal of failure.
     */
    public void writeLatLonIntoJpeg(String picPath,double dLat,double dLon) {
        String path = picPath;
        File file = new File(path);
        boolean isSuccess = file.exists();
        try {
            if(isSuccess) {
                ExifInterface exifInterface = new ExifInterface(path);
                // EXIF DateTime uses colons in the date part, as in this pattern.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                exifInterface.setAttribute(ExifInterface.TAG_DATETIME, dateFormat.format(System.currentTimeMillis()));
                String sLat = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                String sLng = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                // Coordinates are written only when the file has neither GPS tag. saveAttributes
                // runs only inside this branch, so a file that already has GPS tags keeps its old
                // DateTime too.
                if (sLat == null && sLng == null) {
                    exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE, decimalToDMS(dLat));
                    // Only strictly positive values give N or E. For example, 0.0 gives "S" and
                    // "W", and -33.9 gives "S".
                    exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, (dLat > 0) ? "N" : "S");
                    exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, decimalToDMS(dLon));
                    exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, (dLon > 0) ? "E" : "W");
                    exifInterface.saveAttributes();
                }
            }
        }
        catch (Exception e) {
        }
    }


    /**
     * This builds the EXIF rational triple "deg/1,min/1,sec/1". Minutes and seconds are truncated
     * toward zero and made positive. The degrees are made positive too; the hemisphere is carried
     * by the ref tag. For example, -79.982195 gives "79/1,58/1,55/1".
     */
    public String decimalToDMS(double coord) {
        String output, degrees, minutes, seconds;
        // gets the modulus the coordinate divided by one (MOD1).
        // in other words gets all the numbers after the decimal point.
        // e.g.  mod := -79.982195      0.982195.
        //
        // next get the integer part of the coord. On other words the whole number part.
        // e.g. degrees := -79.982195   79
        double mod = coord % 1; int intPart = (int)coord; degrees = String.valueOf(Math.abs(intPart)); // gets the minutes by timing by 60.
        // e.g.  mod := 0.982195 60       58.9317
        // separates out the minutes by looking at the whole number.
        // e.g. minutes := 58.9317      58
        mod = mod * 60; intPart = (int)mod; if(intPart < 0) { // Converts the negative value to positive value.
            intPart *= -1;
        }

        minutes = String.valueOf(intPart); // gets the seconds by multiplying the remaing decimal by 60
        // e.g. mod := 0.9317        mod * 60    55.902
        // separates out the seconds by looking at the whole number
        // e.g.  seconds = 55
        mod = (mod % 1) * 60; intPart = (int)mod; if(intPart < 0) {
            intPart *= -1;
        }

        seconds = String.valueOf(intPart);
        output = degrees + "/1," + minutes + "/1," + seconds + "/1"; return output;
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Upload runs only if wifi or mobile data is connected or connecting. The mobile entry is
        // null-checked because getNetworkInfo returns null for a network type the device does not
        // support.
        con=(ConnectivityManager)getSystemService(Activity.CONNECTIVITY_SERVICE);
        wifi=con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        internet=con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();

        Log.e(TAG, "onResume: into");
        if (wifi||internet) {
            Log.e(TAG, "onResume: into  postDBmanager.ifHaveDatas()  " + postDBmanager.ifHaveDatas());
            // ifHaveDatas returns the number of queued rows, so processing starts only when at
            // least one is waiting.
            if(postDBmanager.ifHaveDatas()>0) {
                HaveDataToSend();
            }
        }
    }

    public void HaveDataToSend() {
        Log.e(TAG, "uploadPost: into");
        // Every queued row is loaded, but only the first is taken. The others are reached later
        // through the upload callback, which calls this method again.
        ArrayList<PostMsgEntity> dataList = postDBmanager.query();
        Log.e(TAG, "uploadPost: into dataList.size() " + dataList.size());
            // Assigned to the field because the geocode callbacks read the current row from it.
            entity = dataList.get(0);
            if(ifsendforphoto.size() == 0 || !ifsendforphoto.contains(entity.getId())) {////这一步主要时防止由于网络不好一个照片被多个线程所请求的错误问题，这个listcontians是遍历arraylist的每个值，花费一定的开销，这样在联网情况下减少可能就省了微小的时间
                // Marking the id before any async work means a later resume skips this row until
                // its id is removed again.
                ifsendforphoto.add(entity.getId());
                MyPostDatasList.clear();
                // The photo list is read with the same index j, so it must have at least as many
                // entries as the coordinate list.
                for(int j =0;j<entity.getLatLonList().size();j++){
                    Log.e(TAG, "uploadPost: into for  j"+entity.getLatLonList().size());
                    PostLatLngEntity poEntity = new PostLatLngEntity();
                    poEntity.setNativeLat(entity.getLatLonList().get(j).getLatitude());
                    poEntity.setNativeLng(entity.getLatLonList().get(j).getLongitude());
                    try {
                        // The photo's EXIF DateTime becomes the entry's time. If the file cannot
                        // be read, the time stays unset and the loop goes on.
                        ExifInterface exif = new ExifInterface(entity.getPhotoList().get(j));
                        String time = exif.getAttribute(ExifInterface.TAG_DATETIME);
                        poEntity.setTime(time);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                        poEntity.setPoint(entity.getLatLonList().get(j));


                    MyPostDatasList.add(poEntity);
                    Log.e(TAG, "HaveDataToSend: getLatitude "+entity.getLatLonList().get(j).getLatitude());
                    Log.e(TAG, "HaveDataToSend: getLongitude "+entity.getLatLonList().get(j).getLongitude());
                }
                    // Starts the reverse-geocode chain at index 0. Each callback moves it on, and
                    // the last one calls uploadPost.
                    sendGeoToGD(0);

            }
    }

    private String forGaoDeAddress = "";
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        Log.e(TAG, "onRegeocodeSearched: rCode "+rCode);
        forGaoDeAddress = "";
        if (result != null && result.getRegeocodeAddress() != null) {
            Log.e(TAG, "onRegeocodeSearched: getLatitude "+result.getRegeocodeQuery().getPoint().getLatitude());
            Log.e(TAG, "onRegeocodeSearched: getLongitude "+result.getRegeocodeQuery().getPoint().getLongitude());
            Log.e(TAG, "onRegeocodeSearched: getFormatAddress "+result.getRegeocodeAddress().getFormatAddress());

            result.getRegeocodeQuery().getPoint();
            forGaoDeAddress = result.getRegeocodeAddress().getFormatAddress();
        }
        // getFormatAddress can give null, and uploadPost calls isEmpty on each address.
        if (forGaoDeAddress == null) forGaoDeAddress = "";
        MyPostDatasList.get(sendPhotoNum).setAddress(forGaoDeAddress);
        sendPhotoNum++;
        if(sendPhotoNum<entity.getLatLonList().size()) {
            sendGeoToGD(sendPhotoNum);
        }
        else {
            uploadPost(entity, MyPostDatasList);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Indices at or past the size of MyPostDatasList do nothing, which also covers an entity with
     * no coordinates.
     */
    private void sendGeoToGD(int getLatLonObjectnumber) {
        if (getLatLonObjectnumber < MyPostDatasList.size() ) {
            sendPhotoNum = getLatLonObjectnumber;
            // A point of exactly (0, 0) counts as having no location. It gets an empty address
            // without a network query, and the recursion moves on, so a run of such points is
            // handled without waiting for any callback.
            if(entity.getLatLonList().get(getLatLonObjectnumber).getLatitude() == 0.0d &&
                    entity.getLatLonList().get(getLatLonObjectnumber).getLongitude() == 0.0d) {
                MyPostDatasList.get(getLatLonObjectnumber).setAddress("");
                sendPhotoNum++;
                if (sendPhotoNum < entity.getLatLonList().size()) {
                    sendGeoToGD(sendPhotoNum);
                } else {
                    uploadPost(entity, MyPostDatasList);
                }
            }
            else {
                // A new search object is made per query, with this activity as listener and a
                // search radius of 200 metres in AMap coordinates.
                GeocodeSearch geocoderSearch = new GeocodeSearch(this);
                geocoderSearch.setOnGeocodeSearchListener(this);
                RegeocodeQuery query = new RegeocodeQuery(entity.getLatLonList().get(getLatLonObjectnumber), 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
            }
        }
    }
    /**
     * 封装好请求，提交请求,把待发送数据库的数据发送出去
     */
    public void uploadPost(final PostMsgEntity entity,List<PostLatLngEntity> MyPostDatasList) {
        Log.e(TAG, "uploadPost: uploadPost into 2");

        Log.e(TAG, "onProgressEnd  HaveDataToSend 上传");
        // Both auth and uid must be non-empty in preferences, or nothing is sent and the row stays
        // in the database.
        String auth = sp.getStringValue("com.pelbenix.izijia.auth");
        String uid = sp.getStringValue("com.pelbenix.izijia.uid");
        String city = "";
        String geo = "";
        String photoaddress = "";
        String curCity ;
        // The city comes from the app's current location when it has a non-empty city, otherwise
        // from HomeFragment.CITY, and is "" if that is null. geo is "lat,lng" only when a location
        // exists.
        if(iDriveApplication.app().getLocation() != null) {
            curCity = iDriveApplication.app().getLocation().getCity();
            geo = iDriveApplication.app().getLocation().getLatitude()+","+iDriveApplication.app().getLocation().getLongitude();
        }
        else {
            curCity = HomeFragment.CITY ;
        }
        if(curCity != null && !curCity.isEmpty()) {
            city = curCity;
        }else{
            curCity = HomeFragment.CITY ;
            city = curCity;
        }
        if(city == null) city = "";
        Log.e("yhm", "uploadPost2: HomeFragment.CITY "+HomeFragment.CITY);
        Log.e(TAG, "onProgressEnd  HaveDataToSend 上传1111");

        if (auth != null && !auth.equals("") && uid != null
                && !uid.equals("")) {
            try {
                final PostRequest<String> postRequest = OkGo
                        .post("https://member.example/index.php?s=/interaction/service/upload_data");
                Log.e("tlan", "mainActivity uploadPost方法在上传文件");
                postRequest.params("token", auth);
                postRequest.params("uid", uid);
                postRequest.params("tag", entity.getTag());
                postRequest.params("content", entity.getMsg());
                postRequest.params("filetype", String.valueOf(1));
                postRequest.params("city", city);

                postRequest.params("geo", geo);
                Log.e(TAG, "uploadPost: 1 entity.getPhotoList().size() "+entity.getPhotoList().size());
                // j runs alongside i and numbers the file fields from 1: filedata1, filedata2, and
                // so on.
                int j = 0;
                for (int i = 0; i < entity.getPhotoList().size(); i++) {
                    Log.e(TAG, "uploadPost: entity.getPhotoList().get(i) " + entity.getPhotoList().get(i));
                    // MyPostDatasList.get(i) below is read with the same index, so it must be at
                    // least as long as the photo list.
                    imageName = entity.getPhotoList().get(i).substring(entity.getPhotoList().get(i).lastIndexOf("/") + 1);
                    postRequest.params("filedata" + String.valueOf(j + 1),
                            new File(entity.getPhotoList().get(i)));
                    // Each photo's entry is its file name without commas, its 1-based number and
                    // '#', followed by the address if any, and entries are joined with '|'. For
                    // example, "/x/a,b.jpg" with address "Road 1" and then "/x/c.jpg" with none
                    // give "ab.jpg1#Road 1|c.jpg2#".
                    String head = imageName.replace(",", "") + String.valueOf(j + 1) + "#" ;
                    Log.e(TAG, "uploadPost: 2"+MyPostDatasList.get(i).getAddress()+"  第"+i+"个");
                    if (MyPostDatasList.get(i).getAddress().isEmpty()) {
                        if (j < 1) {
                            photoaddress = head;
                        } else {
                            photoaddress += ("|" + head);
                        }
                    } else {
                        String address ;
                        if(MyPostDatasList.get(i).getAddress().isEmpty()) {
                            address = "";
                        }
                        else {

                            address = MyPostDatasList.get(i).getAddress();
                        }
                        if (j < 1) {
                            photoaddress = head + address;
                        } else {
                            photoaddress += ("|" + head + address);
                        }
                    }
                    j++;
                }
                Log.e(TAG, "uploadPost: photoLocation   " + entity.getLocationStr());
                Log.e(TAG, "uploadPost: photoCity   " + entity.getCityStr());
                Log.e(TAG, "uploadPost: photoTime   " + entity.getTimeStr());
                Log.e(TAG, "uploadPost: photoAddress   " + photoaddress);
                Log.e(TAG, "onProgressEnd  HaveDataToSend 上传333");
                postRequest.params("photoCity", entity.getCityStr());
                postRequest.params("photoLocation", entity.getLocationStr());
                postRequest.params("photoTime", entity.getTimeStr());
                postRequest.params("photoAddress", photoaddress);

                Log.e("yhm", "MuploadPost: auth <hidden>");
                Log.e("yhm", "MuploadPost: uid " + uid);
                Log.e("yhm", "MuploadPost: getTagValue() " + entity.getTag());
                Log.e("yhm", "MuploadPost: post_edit.getText().toString() " + entity.getMsg());
                Log.e("yhm", "MuploadPost: filetype  " + String.valueOf(1));
                Log.e("yhm", "MuploadPost: city " + city);
                Log.e("yhm", "MuploadPost: geo " + geo);


                // The response runs asynchronously. The body must be JSON with an integer "code",
                // and 0 means the server accepted the post.
                postRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject obj = new JSONObject(response.body().toString());
                            Log.e(TAG, "onProgressEnd code" + obj.getInt("code"));
                            if (obj.getInt("code") == 0) {
                                Log.e(TAG, "onProgressEnd 上传成功");
                                Log.e(TAG, "onProgressEnd 上传成功前数据库" + postDBmanager.ifHaveDatas()+ "条数据");
                                // After success the local photo files are deleted, the id is
                                // released, the row is deleted, the list screen is told to
                                // refresh, and the next queued row is started.
                                for(int i = 0;i<entity.getPhotoList().size();i++) {
                                    File delfile = new File(entity.getPhotoList().get(i));
                                    delfile.delete();
                                }
                                Log.e(TAG, "onProgressEnd: before ifsendforphoto.size() "+ifsendforphoto.size() );
                                ifSendMsgRemove(entity.getId());
                                Log.e(TAG, "onProgressEnd: after ifsendforphoto.size() "+ifsendforphoto.size() );
                                postDBmanager.delete(entity.getId());
                                Log.e(TAG, "onProgressEnd 上传成功后数据库" + postDBmanager.ifHaveDatas()+ "条数据");
                                /**
                                 * 发送修改随行互动页面已发的广播
                                 */
                                Intent intent = new Intent();
                                intent.setAction("com.pelbenix.izijia.HomeInteractListFragment.InteractListUpdate");
                                sendBroadcast(intent);
                                if(postDBmanager.ifHaveDatas()>0){
                                    HaveDataToSend();
                                }
                            } else {
                                // A non-zero code also drops the row and starts the next one, but
                                // the photo files are kept, and message 771 shows the failure
                                // toast.
                                ifSendMsgRemove(entity.getId());
                                postDBmanager.delete(entity.getId());
                                /**
                                 * 发送修改随行互动页面已发的广播
                                 */
                                Intent intent = new Intent();
                                intent.setAction("com.pelbenix.izijia.HomeInteractListFragment.InteractListUpdate");
                                sendBroadcast(intent);
                                if(postDBmanager.ifHaveDatas()>0){
                                    HaveDataToSend();
                                }
                                handler.sendEmptyMessage(771);
                                Log.e(TAG, "onProgressEnd message" + obj.getString("message"));
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "onProgressEnd: e"+e );
                            e.printStackTrace();
                            // When the body cannot be handled, the row is dropped only if the
                            // device is online. Offline, the row stays in the database, and the
                            // failure toast is shown either way.
                            con=(ConnectivityManager)getSystemService(Activity.CONNECTIVITY_SERVICE);
                            wifi=con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
                            internet=con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();

                            Log.e(TAG, "onResume: into");
                            if (wifi||internet) {
                                ifSendMsgRemove(entity.getId());
                                postDBmanager.delete(entity.getId());
                                Intent intent = new Intent();
                                intent.setAction("com.pelbenix.izijia.HomeInteractListFragment.InteractListUpdate");
                                sendBroadcast(intent);
                                if(postDBmanager.ifHaveDatas()>0){
                                    HaveDataToSend();
                                }
                            }
                            handler.sendEmptyMessage(771);
                            Log.e(TAG, "onProgressEnd 失败了");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A transport error only releases the id. The row stays queued, so a later
                        // resume can send it again.
                        ifSendMsgRemove(entity.getId());
                    }
                });

            } catch (Exception e) {

                e.printStackTrace();

            }
        } else {


            Log.e(TAG, "onProgressEnd 未登录");
        }

    }


    /**
     * Created with the activity on the main thread, so the toast for message 771 runs there even
     * though the upload callback asks for it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==771) {
                Log.e(TAG, "handleMessage: 11111");
                Toast.makeText(MainActivity.this,"传输失败，请重新上传!", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Releases an id so HaveDataToSend may process that row again. remove(i) uses the int
     * overload, so it removes by position, not by value.
     */
    private void ifSendMsgRemove(int id) {
        if(ifsendforphoto.contains(id)) {
            for(int i = 0;i<ifsendforphoto.size();i++) {

                if(ifsendforphoto.get(i).intValue()==id) {
                    ifsendforphoto.remove(i);
                }
            }
        }
    }

    /**
     * Plain accessors: within this class the two lists are assigned only through these setters.
     */
    public ArrayList<Channel> getIdriveTagList() {
        return mIdriveTagList;
    }

    public void setIdriveTagList(ArrayList<Channel> idriveTagList) {
        mIdriveTagList = idriveTagList;
    }

    public ArrayList<Channel> getInteractTagList() {
        return mInteractTagList;
    }

    public void setInteractTagList(ArrayList<Channel> interactTagList) {
        mInteractTagList = interactTagList;
    }

    /***
     * 当界面启动时，处于激活状态
     */
    @Override
    protected void onStart() {
        // Marks the screen as active (1). The double-back exit sets the state to 2.
        ActivityState.activityState = 1;
        super.onStart();
    }

    private class MainActivityBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if(action.equals("com.pelbenix.izijia.LeftMenuFragment.TagClickAction")){
                // A tag click in the left menu toggles the menu with animation.
                mMenu.toggle(true);
            }

            if(action.equals("com.pelbenix.izijia.MainTabFragment.MainTabChangeAction")){
                // The tab index defaults to 0 when absent. Both branches set TOUCHMODE_NONE, so
                // swiping never opens the menu on any tab.
                int index = intent.getIntExtra("com.pelbenix.izijia.MainTabFragment.TagChangeIndex", 0);
                if(index != 0){
                    mMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                }
                else{
                    mMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                }
            }

            if(action.equals("com.pelbenix.izijia.HomeFragment.CityChangeAction")){
            }
            if(action.equals("com.pelbenix.izijia.HomeFragment.GDCityChangeAction")){

            }
        }
    }
}
