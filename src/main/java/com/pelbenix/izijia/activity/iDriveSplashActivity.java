/*
 * Shows a full-screen splash that either goes straight to the main screen or first shows a fetched
 * advert. A Handler drives it with four message codes: 3 starts the advert request, 0 shows the
 * skip button and starts the countdown, 1 ticks it each second, and 2 opens the main screen and
 * closes the splash. onCreate queues the first messages, the request callback stores the advert's
 * image and link and sends 0, and taps on the image route by substrings of the link to a matching
 * detail, search or web screen. finish drops every queued message so nothing fires after the
 * splash is gone.
 */
package com.pelbenix.izijia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.portal.AWebViewActivity;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.dfy.activity.DetailsActivity2;
import com.pelbenix.izijia.dfy.activity.SearchActivity2;
import com.pelbenix.izijia.dfy.callBack.MyCallBack;
import com.pelbenix.izijia.dfyli.Const.Cons;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.app.SplashActivity;
import com.trs.app.TRSApplication;
import com.trs.app.ViewDisplayer;
import com.trs.util.NetUtil;
import com.trs.util.StringUtil;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalvaria.util.Util;

import org.json.JSONObject;

public class iDriveSplashActivity extends SplashActivity {

    private ImageView backgroundView;
    private LinearLayout nextStepView;
    private TextView secondView;

    /**
     * Countdown start value in seconds; message 0 shows it and each message 1 lowers it by one.
     */
    private int second = 3;
    String imageUrl;
    String WebUrl;
    /**
     * Stays false until message 0, which is only sent after WebUrl has been set from the advert,
     * so earlier taps on the image are ignored.
     */
    private boolean isCanClick;

    /**
     * Each step reschedules itself or sends a later step, so the codes here must stay in step with
     * the removals in finish.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Log.e("yyy", "handleMessage: 0");
                    // Cancels the 5-second fallback queued in onCreate, so from here the countdown
                    // alone decides when the main screen opens.
                    mHandler.removeMessages(2);
                    isCanClick = true;

                    nextStepView.setVisibility(View.VISIBLE);
                    secondView.setText("跳过 " + second + "秒");
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
                case 1:
                    // Trace from 3: message 0 shows 3, the next ticks show 2, 1 and 0, and the
                    // fourth tick brings second to -1 and sends 2, about four seconds after the
                    // advert arrived.
                    second--;
                    if (second < 0){
                        mHandler.sendEmptyMessage(2);
                        return;
                    }
                    secondView.setText("跳过 " + second + "秒");
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                    Log.e("yyy", "handleMessage: 1");
                    break;
                case 2:
                    ViewDisplayer.showMainActivity(iDriveSplashActivity.this);
                    finish();
                    Log.e("yyy", "handleMessage: 2");
                    break;
                case 3:
                    loadDatas();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.allActivity.add(this);
        // requestWindowFeature has to run before setContentView or Android throws, so this order
        // must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_splash);
        backgroundView = (ImageView) findViewById(R.id.splash_background_id);
        nextStepView = (LinearLayout) findViewById(R.id.next_step_layout_id);
        secondView = (TextView) findViewById(R.id.second_text_id);
        // Without a connection no advert is requested; the main screen opens after 3 seconds.
        if (!NetUtil
                .isConntected(TRSApplication.app())) {
            Toast toast = Toast.makeText(
                    TRSApplication.app(),
                    getResources()
                            .getText(R.string.please_connnect_network),
                    Toast.LENGTH_SHORT);
            toast.show();
            // 3秒后跳入首页
            mHandler.sendEmptyMessageDelayed(2, 3000);
        } else {
            // With a connection the advert request starts at 2 seconds and the main screen opens
            // at 5 seconds unless message 0 cancels that first.
            mHandler.sendEmptyMessageDelayed(2, 5000);
            mHandler.sendEmptyMessageDelayed(3, 2000);
        }



        // The skip button opens the main screen directly whenever it is shown; finish then clears
        // the countdown still queued.
        nextStepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewDisplayer.showMainActivity(iDriveSplashActivity.this);
                finish();
            }
        });
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCanClick){
                    return;
                }
                // Branches are tested in this order and the first substring found wins, so a link
                // holding two keys goes to the earlier screen.
                if (WebUrl.contains("wapvideo.html?&videoid=")) {
                    // Every non-digit is removed, so all digits anywhere in the link are joined
                    // into one id; for wapvideo.html?&videoid=42 with no other digits the id is
                    // 42.
                    String regEx="[^0-9]";
                    Pattern p = Pattern.compile(regEx);
                    String id = p.matcher(WebUrl).replaceAll("").trim();
                    Log.e("isp", "onClick: id " + id);
                    Log.e("isp", "onClick: WebUrl " + WebUrl);
                    Intent intent = new Intent(iDriveSplashActivity.this, VideoWebViewActivity2.class);

                    intent.putExtra("id", ""+id);
                    intent.putExtra("title", "自驾说车");
                    intent.putExtra("img", imageUrl);
                    intent.putExtra("url", "http://m.travel.example/video/wapvideoforAndroid.html?&videoid=");
                    startActivity(intent);
                    finish();
                } else if (WebUrl.contains("aroundOutDetailOut")) {
                    String regEx="[^0-9]";
                    Pattern p = Pattern.compile(regEx);
                    String id = p.matcher(WebUrl).replaceAll("").trim();
                    Intent intent = new Intent(iDriveSplashActivity.this, LinesDetailUserUploadActivity2.class);
                    intent.putExtra(LinesDetailUserUploadActivity.EXTRA_ACT_TYPE, 2);
                    intent.putExtra(LinesDetailUserUploadActivity.EXTRA_MY_TYPE, "2");
                    Log.e("LinesDetailUserUpload", "onCreate: 点了目的地 =2" );
                    intent.putExtra(LinesDetailUserUploadActivity2.EXTRA_LID, ""+id);
                    // The share URL is handed over through a static field on another activity
                    // class rather than through the intent.
                    LinesDetailImageTextActivity.EXTRA_ShareUrl= iDriveConst.Around_des_Share;
                    startActivity(intent);
                    finish();
                } else if (WebUrl.contains("linedetail")) {
                    String regEx="[^0-9]";
                    Pattern p = Pattern.compile(regEx);
                    String id = p.matcher(WebUrl).replaceAll("").trim();
                    Intent intent = new Intent(iDriveSplashActivity.this, AroundDesActivity2.class);
                    intent.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, ""+id);
                    intent.putExtra(AroundDesActivity2.EXTRA_ACT_TYPE, 1);
                    intent.putExtra(AroundDesActivity2.EXTRA_MY_TYPE, "1");
                    AroundLineImageTextActivity.EXTRA_ShareUrl=iDriveConst.Around_Share;
                    startActivity(intent);
                    finish();
                } else if (WebUrl.contains("activeDetailIn")) {
                    String regEx="[^0-9]";
                    Pattern p = Pattern.compile(regEx);
                    String id = p.matcher(WebUrl).replaceAll("").trim();
                    Log.e("isp", "onClick: activeDetailIn"+WebUrl+" "+id);
                    Intent intent = new Intent(iDriveSplashActivity.this,  DetailsActivity2.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                    finish();
                } else if (WebUrl.contains("activeSearch")) {
                    // Takes everything after the first '='; if the link has no '=', indexOf gives
                    // -1 and the whole link becomes the search text.
                    String searchTxt = WebUrl.substring(WebUrl.indexOf("=") + 1, WebUrl.length());
                    Intent intent = new Intent(iDriveSplashActivity.this, SearchActivity2.class);
                    intent.putExtra("search", searchTxt);
                    startActivity(intent);
                    finish();
                } else if (WebUrl.contains("campDetailOut")) {
                    // Only the first run of digits after the campDetailOut key is used, e.g.
                    // campDetailOut?id=57&p=2 gives 57.
                    String regEx="[0-9]+";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(WebUrl.substring(WebUrl.indexOf("campDetailOut")));
                    String id = m.find() ? m.group() : "";
                    // With no digits the tap is dropped and the splash stays open, still counting
                    // down.
                    if (StringUtil.isEmpty(""+id)){
                        return;
                    }
                    Intent intent = new Intent(iDriveSplashActivity.this, CampDetailActivity2.class);
                    intent.putExtra("id", ""+id);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(iDriveSplashActivity.this,  AWebViewActivity.class);
                    Log.e("tlan", "跳转至广告界面");
                    Cons.isAD = true;
                    intent.putExtra("url", WebUrl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }


    @Override
    protected void initData() {
        // Downloads the first-class menu JSON as UTF-8 text and stores the menu built from it on
        // the application; any failure is only printed, leaving the menu as it was.
        try {
            InputStream is = Util.getStream(TRSApplication.app(),
                    TRSApplication.app().getFirstClassUrl());
            String JSONString;
            JSONString = Util.readStreamString(is, "UTF-8");
            TRSApplication.app().setFirstClassMenu(
                    createFirstClassMenu(JSONString));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private String getUrl(){
        return  "http://data.travel.example/app/mobilesearch/getAdvertForApp.do";
    }
    private void loadDatas(){
        // Plain GET with no parameters; the callbacks can arrive after the splash has closed,
        // hence the isFinishing check below.
        com.pelbenix.izijia.dfy.util.NetUtil.get(getUrl(), null, new MyCallBack() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // An answer that comes after the timer has opened the main screen must not start the
                // countdown again.
                if (isFinishing()) {
                    return;
                }
                try {
                    Log.e("isp", "onSuccess: s " + s);
                    // Only the first entry of the datas array is used; an empty array or a missing
                    // key throws, is caught, and no countdown starts, so the fallback message 2
                    // still opens the main screen at 5 seconds.
                    JSONObject object = new JSONObject(s).getJSONArray("datas").getJSONObject(0);
                     imageUrl = object.getString("image");
                     WebUrl = object.getString("url");
                    // Both fields are set before message 0 enables taps, which read WebUrl.
                    mHandler.sendEmptyMessage(0);
                    ImageLoader.getInstance().displayImage(imageUrl, backgroundView, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                // On failure only a toast is shown; the queued message 2 still leads on to the
                // main screen.
                toast("获取数据失败");
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Removing all four codes stops a queued tick, advert load or second main-screen launch;
        // e.g. a skip tap at 1 second would otherwise still request the advert at 2 and open the
        // main screen again at 5.
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        mHandler.removeMessages(3);
    }
}
