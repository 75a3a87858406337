/*
 * Shows the detail screen for a route or destination inside an ActivityGroup. The request URL
 * comes from the intent extras, or is built from the launch type, lid and the stored uid and
 * token. The JSON is loaded through RemoteDataService and parsed into a LinesDetailUploadEntity,
 * which then feeds two embedded child activities in a TabHost: an image-text tab and a map tab.
 * Two broadcast receivers registered in init carry state back from the children: a scroll offset
 * with a title that restyles the top bar, and a new view-spot list that rebuilds the tabs. A
 * shared DetailStatusUtil holds the custom, praise and favorite flags that the label, the popup
 * and the toggle callbacks read and flip.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.Constant;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.AroundLineImageTextActivity;
import com.pelbenix.izijia.activity.LinesDetailMapActivity;
import com.pelbenix.izijia.entity.LinesDetailUploadEntity;
import com.pelbenix.izijia.util.CollectUtil;
import com.pelbenix.izijia.util.CustomUtil;
import com.pelbenix.izijia.util.DetailStatusUtil;
import com.pelbenix.izijia.util.PraiseUtil;
import com.pelbenix.izijia.util.ShareUtil;
import com.pelbenix.izijia.util.Utility;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.froyo.commonjar.utils.SpUtil;
import com.trs.util.StringUtil;
import com.trs.wcm.RemoteDataService;
import com.trs.wcm.callback.BaseDataAsynCallback;
import com.trs.wcm.callback.IDataAsynCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ActivityGroup so that its LocalActivityManager can run the tab children embedded inside
 * this window.
 */
public class MadeAroundDesDetailActivity extends ActivityGroup {

    //请求参数
    public static String EXTRA_ACT_TYPE = "fromact";    //当前活动对应的类型：官方线路，用户自创，目的地攻略
    public static String EXTRA_URL = "url";             //数据的真实网络链接
    public static String EXTRA_LID = "lid";            //线路id，提供给子级的tab使用
    /**
     * Extra key read into my_type, which is passed on unchanged to the map tab.
     */
    public static String EXTRA_MY_TYPE = "MY_type";
    /**
     * Static, so it is shared across instances. The map button sets it to true and the back button
     * resets it to false.
     */
    public static boolean ifHadToMap = false;
    private int type = 0;                       //当前活动对应的类型，默认用户自创
    private String my_type; 
    //数据
    private TabHost mTabHost;                   //最顶部的tab内容，包含了实际的内容Activity
    /**
     * Null until parseData succeeds; the click handlers check it before use, and mapPointReceiver
     * replaces its view-spot list.
     */
    private LinesDetailUploadEntity entity;      //显示数据的实体

    //UI
    private View mLoadingView;                  //加载view
    private ImageView mRdBtnImageText;          //顶部的右边栏，切换为图文
    private ImageView mRdBtnMap;                //顶部的右边栏，切换为地图
    private ImageView mMoreImageBtn;
    /**
     * Top-bar title, cleared or set to the route name depending on the scroll offset held in line.
     */
    TextView title;                              //顶部栏名称的显示
    /**
     * Replaced in onCreate by getStringExtra, so it is null when the extra is absent. It is used
     * in the URLs, in every status, praise, collect and custom call, in the share link and in both
     * tab intents.
     */
    private String lid = "";
    /**
     * Rebuilt on every showMoreDialog call; the handlers dismiss whichever instance was built
     * last.
     */
    private PopupWindow popWindow;
    /**
     * Last offset received from a child broadcast. The code compares its negation against the
     * thresholds 60, 200, 210 and 350 to pick the top-bar colour.
     */
    private int line = 0;
    /**
     * Action of the broadcast that carries a replacement view-spot list; only mapPointReceiver
     * listens for it.
     */
    public static final String MAP_POINT_INTENT_ACTION = "com.pelbenix.izijia.activity.LinesDetailMapActivity.mappoint";
    /**
     * Overwritten in onCreate by EXTRA_URL; init builds a URL only when that value is empty.
     */
    private String Url = "raw://line_detail_upload";       //原来的原始数据链接,地址已经在发送时拼接好
    private int showPop = 0;
    /**
     * Prefix copied from AroundLineImageTextActivity.EXTRA_ShareUrl; the share action appends lid
     * to it.
     */
    private String ShareUrl;
    /**
     * Values carried by EXTRA_ACT_TYPE; UserUpload is also the fallback when the extra is missing.
     */
    public static final int UserUpload = 0;
    public static final int OfficialLines = 1;
    public static final int Destination = 2;
    /**
     * Category sent with the status, praise, collect and share calls, and with the custom calls
     * for non-user routes; user-uploaded routes send "13" instead in initStatus and in the custom
     * toggle.
     */
    private String detailType = Constant.DETAIL_TYPE_LINE;
    /**
     * Handles the lmd_tl_tablayout broadcast; it is registered in init and unregistered in
     * onDestroy.
     */
    private SVBroadcastReceiver receiver = new SVBroadcastReceiver();
    /**
     * Caches the custom, praise and favorite flags. getDetailStatus refreshes them asynchronously,
     * and the toggles flip them locally only after a successful server call.
     */
    DetailStatusUtil statusUtil = new DetailStatusUtil(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_made_around_des_detail);
        // Adds this activity to the shared ActivityUtil.allActivity list.
        ActivityUtil.allActivity.add(this);
        type = getIntent().getIntExtra(EXTRA_ACT_TYPE, UserUpload);
        my_type = getIntent().getStringExtra(EXTRA_MY_TYPE);

        ShareUrl = AroundLineImageTextActivity.EXTRA_ShareUrl;
        // Replaces the field default; a null or empty value makes init build the URL instead.
        Url = getIntent().getStringExtra(EXTRA_URL);
        Log.e("LinesDetailUserUpload", "onCreate: Url" + Url);
        lid = getIntent().getStringExtra(EXTRA_LID);
        // Starts the status request first; when it answers, updateCustomLabel rewrites the custom
        // label.
        initStatus();
        // init must run before initData, because initData shows mLoadingView and init is where
        // that view is looked up.
        init();
        initData();
    }

    /**
     * Closes the screen and clears the static ifHadToMap flag, so the next instance starts with it
     * false.
     */
    public void onBtnBackClick(View view) {
        finish();
        ifHadToMap = false;
    }

    /**
     * Needs a non-null entity. On the first call it finds the TabHost and attaches it to this
     * group's LocalActivityManager. Later calls clear the tabs and rebuild them, so the children
     * receive the current entity, for example after mapPointReceiver swaps in new view spots.
     */
    private void setupTabHost(boolean isFirstSetUp) {
        if (isFirstSetUp) {
            mTabHost = (TabHost) findViewById(R.id.tabhost);
            mTabHost.setup(this.getLocalActivityManager());
        } else {
            mTabHost.clearAllTabs();
        }
        // tab_1 hosts AroundDesImageTextActivity and receives the entity, the type, lid, and the
        // route name under the "city" key.
        Intent dialIntent = new Intent();
        // 将数据传递给AroundDesImageTextActivity
        dialIntent.putExtra(AroundDesImageTextActivity.EXTRA_ENTITY, entity);
        dialIntent.putExtra(EXTRA_ACT_TYPE, type);
        dialIntent.putExtra("city", entity.getSummary().getLine());
        dialIntent.putExtra(AroundDesImageTextActivity.EXTRA_LID, lid);
        dialIntent.setClass(this, AroundDesImageTextActivity.class);
        mTabHost.addTab(buildTabSpec("tab_1", dialIntent));

        // 地图-----------
        Intent mapIntent = new Intent();
        mapIntent.putExtra(AroundDesMapActivity.TABLIST, entity);
        mapIntent.putExtra(AroundDesMapActivity.EXTRA_VIEWPOTS, entity.getViewspot());
        mapIntent.putExtra(EXTRA_MY_TYPE, my_type);
        mapIntent.putExtra(AroundDesImageTextActivity.EXTRA_LID, lid);
        mapIntent.setClass(this, AroundDesMapActivity.class);
        mTabHost.addTab(buildTabSpec("tab_2", mapIntent));

    }

    /**
     * Uses the tag as both the tab id and its indicator label; the content intent is launched as
     * an embedded child.
     */
    private TabHost.TabSpec buildTabSpec(String tag, Intent content) {
        return mTabHost.newTabSpec(tag).setIndicator(tag).setContent(content);
    }

    /**
     * Fetches this detail's status flags. User uploads use the fixed category "13" and other types
     * use detailType. Both callbacks ignore the result and only refresh the custom label from
     * statusUtil.
     */
    private void initStatus(){
        if(type == UserUpload){
            statusUtil.getDetailStatus(lid, "13", new BaseDataAsynCallback() {
                @Override
                public void onDataLoad(String s, boolean b) {
                    updateCustomLabel();
                }
            });
        }else{
            statusUtil.getDetailStatus(lid, detailType, new BaseDataAsynCallback() {
                @Override
                public void onDataLoad(String s, boolean b) {
                    updateCustomLabel();
                }
            });
        }
    }

    /**
     * Shows "已经定制" when statusUtil reports custom and "加入定制" otherwise; it returns without action
     * if the label view is not found.
     */
    private void updateCustomLabel() {
        TextView txtCustom = (TextView) findViewById(R.id.txt_joinin);
        if (txtCustom == null) {
            return;
        }
        if (statusUtil.IsCustom()) {
            txtCustom.setText("已经定制");
        } else {
            txtCustom.setText("加入定制");
        }
    }

    /**
     * Builds a new popup each time, with share, collect and praise entries, sized from the more
     * button's width. For a button 40 px wide, the popup is 164 px wide (40 × 4.1, truncated) and
     * 200 px high (40 × 5).
     */
    private void showMoreDialog() {
        Log.e("showMoreDialog", "showMoreDialog: into");
        int width = mMoreImageBtn.getWidth();
        int height = mMoreImageBtn.getMaxHeight();
        View contentView = LayoutInflater.from(this).inflate(R.layout.more_dialog_layout, null);
        popWindow = new PopupWindow(contentView, (int) (width * 4.1), width * 5);
        popWindow.setAnimationStyle(R.style.anim);
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
        // Rotates the arrow back by 180 degrees and, 500 ms later, the handler clears isShow.
        // Until then a tap on the more button takes the else branch and only calls dismiss again.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                float centerX = mMoreImageBtn.getWidth() / 2f;
                float centerY = mMoreImageBtn.getHeight() / 2f;
                RotateAnimation rotateAnimation = new RotateAnimation(0, -180, centerX, centerY);
                rotateAnimation.setDuration(250);
                // Keeps the rotated end state after the animation finishes instead of snapping
                // back.
                rotateAnimation.setFillAfter(true);
                mMoreImageBtn.startAnimation(rotateAnimation);
                handler.sendEmptyMessageDelayed(0, 500);
                Log.e("showMoreDialog", "maixin showMoreDialog miss ");

            }
        });
        final LinearLayout linear_praise = (LinearLayout) contentView.findViewById(R.id.linear_praise);
        final ImageView praiseImage = (ImageView) contentView.findViewById(R.id.praise_image);
        final TextView praiseTv = (TextView) contentView.findViewById(R.id.praise_tv);
        // Refreshes the status from the server each time the popup opens and colours the praise
        // entry from that answer.
        statusUtil.getDetailStatus(lid, detailType, new BaseDataAsynCallback() {
            @Override
            public void onDataLoad(String s, boolean b) {
                if (statusUtil.IsPraise()) {
                    praiseTv.setTextColor(getResources().getColor(R.color.bottom_bar_blue));
                    praiseTv.setText("已赞");
                    praiseImage.setImageResource(R.drawable.praise_image_blue);
                } else {
                    praiseTv.setTextColor(getResources().getColor(R.color.black));
                    praiseTv.setText("点赞");
                    praiseImage.setImageResource(R.drawable.praise_image_black);
                }
            }
        });
        final LinearLayout linear_collect = (LinearLayout) contentView.findViewById(R.id.linear_collect);
        final ImageView collectImage = (ImageView) contentView.findViewById(R.id.collect_image);
        final TextView collectTv = (TextView) contentView.findViewById(R.id.collect_tv);
        LinearLayout linear_share = (LinearLayout) contentView.findViewById(R.id.linear_share);
        // Reads the title, image and description from the summary when entity is loaded and passes
        // nulls otherwise; the link sent is ShareUrl followed by lid.
        linear_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = null;
                String imageURL = null;
                String text = null;
                String siteUrl = null;
                if(entity != null){
                    title = entity.getSummary().getLine();
                }

                if(entity != null){
                    imageURL = entity.getSummary().getImage();
                }
                if(entity != null){
                    text = entity.getSummary().getDesc();
                }

                if(entity != null){
                    siteUrl = entity.getSummary().getUrl();
                }

                ShareUtil.showShare(MadeAroundDesDetailActivity.this, lid, detailType, title, imageURL, ShareUrl + lid, text);
                popWindow.dismiss();

            }
        });

        // Colours the collect entry immediately from the cached flag, which may be set before the
        // refresh started above has answered.
        if (statusUtil.IsFavorite()) {
            collectTv.setTextColor(getResources().getColor(R.color.collect_red));
            collectTv.setText("已收藏");
            collectImage.setImageResource(R.drawable.collect_image_red);
        } else {
            collectTv.setTextColor(getResources().getColor(R.color.black));
            collectTv.setText("收藏");
            collectImage.setImageResource(R.drawable.collect_image_black);
        }
        //收藏
        linear_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current flag so that CollectUtil knows whether to add or remove. On
                // success the local flag flips, the entry is restyled and the popup closes; on
                // failure nothing changes and the popup stays open.
                CollectUtil.CollectOrCancel(MadeAroundDesDetailActivity.this, lid, detailType, statusUtil.IsFavorite(), new PraiseUtil.ResultCallback() {
                    @Override
                    public void callback(boolean isSuccess) {
                        if (isSuccess) {
                            if (statusUtil.IsFavorite()) {
                                statusUtil.setIsFavorite(false);
                                collectTv.setTextColor(getResources().getColor(R.color.black));
                                collectTv.setText("收藏");
                                collectImage.setImageResource(R.drawable.collect_image_black);
                                popWindow.dismiss();

                            } else {
                                statusUtil.setIsFavorite(true);
                                collectTv.setTextColor(getResources().getColor(R.color.collect_red));
                                collectTv.setText("已收藏");
                                collectImage.setImageResource(R.drawable.collect_image_red);
                                popWindow.dismiss();
                            }
                        }
                    }
                });
            }
        });
        // 点赞
        linear_praise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Follows the same pattern as collect: the server call is chosen by the current
                // praise flag, and the flag and styling flip only on success.
                PraiseUtil.PraiseOrCancel(MadeAroundDesDetailActivity.this, lid,
                        detailType, statusUtil.IsPraise(), new PraiseUtil.ResultCallback() {
                            @Override
                            public void callback(boolean isSuccess) {
                                if (isSuccess) {
                                    if (statusUtil.IsPraise()) {
                                        statusUtil.setIsPraise(false);
                                        praiseTv.setTextColor(getResources().getColor(R.color.black));
                                        praiseTv.setText("点赞");
                                        praiseImage.setImageResource(R.drawable.praise_image_black);
                                        popWindow.dismiss();

                                    } else {
                                        statusUtil.setIsPraise(true);
                                        praiseTv.setTextColor(getResources().getColor(R.color.bottom_bar_blue));
                                        praiseTv.setText("已赞");
                                        praiseImage.setImageResource(R.drawable.praise_image_blue);
                                        popWindow.dismiss();

                                    }
                                }
                            }
                        });
            }
        });

        int pw = popWindow.getWidth();
        int ph = popWindow.getHeight();
        // Shows the popup below the more button, shifted 112 px to the left.
        popWindow.showAsDropDown(mMoreImageBtn, -112, 0);

    }

    /**
     * Fills Url when no extra was supplied, wires the views and click handlers, and registers both
     * receivers. The uid and token come from shared preferences, and the token passes through
     * Utility.getUTF8XMLString before it is appended.
     */
    private void init() {
        SpUtil sp = new SpUtil(this);
        String uid = sp.getStringValue("com.pelbenix.izijia.uid");
        String token = sp.getStringValue("com.pelbenix.izijia.auth");
        // Only user uploads and destinations carry uid and token; official routes are fetched by
        // lid alone. Any other type leaves Url empty.
        if (StringUtil.isEmpty(Url)) {
            if (type == UserUpload) {
                //用户上传
                Url = "https://member.example/index.php?s=/interaction/index/get_line_detail&lid=" + lid + "&uid=" + uid + "&token=" + Utility.getUTF8XMLString(token);
            } else if (type == OfficialLines) {
                //官方线路
                Url = "http://data.example/app/mobilesearch/" + String.format("getrouteinfo_new.do?lid=%s", lid);
            } else if (type == Destination) {
                // 目的地攻略
                Url = "https://data.example/app/mobilesearch/" + String.format("getdestination.do?lid=%s", lid) + "&uid=" + uid + "&token=" + Utility.getUTF8XMLString(token);
            }
        }
        mMoreImageBtn = (ImageView) findViewById(R.id.around_line_more);
        title = (TextView) findViewById(R.id.title_tv);
        mMoreImageBtn.setVisibility(View.GONE);
        mMoreImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShow guards against reopening. The first tap builds and shows the popup and
                // rotates the arrow 180 degrees. While isShow is true a tap only dismisses, and
                // the dismiss listener re-enables opening after a delay.
                if (!isShow) {
                    showMoreDialog();
                    Log.e("mMoreImageBtn", "maixin onClick: 11111" + popWindow.isShowing());
                    isShow = true;
                    float centerX = mMoreImageBtn.getWidth() / 2f;
                    float centerY = mMoreImageBtn.getHeight() / 2f;
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 180, centerX, centerY);
                    rotateAnimation.setDuration(250);
                    rotateAnimation.setFillAfter(true);
                    mMoreImageBtn.startAnimation(rotateAnimation);
                } else {
                    Log.e("mMoreImageBtn", "maixin onClick: 2222222");
                    popWindow.dismiss();

                }
            }
        });
        mLoadingView = findViewById(R.id.loading_view);
        mRdBtnImageText = (ImageView) findViewById(R.id.rd_image_text);
        mRdBtnMap = (ImageView) findViewById(R.id.rd_map);
        final TextView mTxtCustom = (TextView) findViewById(R.id.txt_joinin);
        // Destinations hide the custom label; other types show the cached flag straight away.
        if (type == Destination) {      //  目的地攻略 不加入定制
            mTxtCustom.setVisibility(View.GONE);
        } else {
            updateCustomLabel();
        }

        // Uses the same category rule as initStatus: "13" for user uploads and detailType
        // otherwise. The flag and the label flip only after the server reports success.
        mTxtCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type == UserUpload){
                    CustomUtil.CustomOrCancel(MadeAroundDesDetailActivity.this, lid, "13", statusUtil.IsCustom(), new PraiseUtil.ResultCallback() {
                        @Override
                        public void callback(boolean isSuccess) {
                            if (isSuccess) {
                                if (statusUtil.IsCustom()) {
                                    statusUtil.setIsCustom(false);

                                    mTxtCustom.setText("加入定制");

                                } else {
                                    statusUtil.setIsCustom(true);
                                    mTxtCustom.setText("已经定制");
                                }

                            }
                        }
                    });

                }else {
                    CustomUtil.CustomOrCancel(MadeAroundDesDetailActivity.this, lid, detailType, statusUtil.IsCustom(), new PraiseUtil.ResultCallback() {
                        @Override
                        public void callback(boolean isSuccess) {
                            if (isSuccess) {
                                if (statusUtil.IsCustom()) {
                                    statusUtil.setIsCustom(false);

                                    mTxtCustom.setText("加入定制");

                                } else {
                                    statusUtil.setIsCustom(true);
                                    mTxtCustom.setText("已经定制");
                                }

                            }
                        }
                    });
                }

            }
        });


        // Ignored while loading or before entity exists. Selects tab_2, swaps which button is
        // visible, and sets the top bar to the gggg colour with the route name as title.
        mRdBtnImageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mLoadingView.isShown()) {  // loading消失之后再响应点击事件
                    if (entity != null) {
                        mTabHost.setCurrentTabByTag("tab_2");
                        mRdBtnImageText.setVisibility(View.GONE);
                        mRdBtnMap.setVisibility(View.VISIBLE);
                        findViewById(R.id.top_bar_productdetail).setBackgroundResource(R.color.gggg);
                        title.setText(entity.getSummary().getLine());
                    }
                }
            }
        });

        // Also requires a view-spot list. Selects tab_1, sets ifHadToMap, and restores the title
        // and bar colour from the last offset, using the same thresholds as SVBroadcastReceiver.
        mRdBtnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mLoadingView.isShown()) {  // loading消失之后再响应点击事件
                    if (entity != null&&entity.getViewspot()!= null) {
                        mTabHost.setCurrentTabByTag("tab_1");
                        ifHadToMap = true;
                        mRdBtnImageText.setVisibility(View.VISIBLE);
                        mRdBtnMap.setVisibility(View.GONE);
                        // For line = -150, -line is 150: the title shows the route name and the
                        // next chain picks cccc.
                        if (-line <= 60) {
                            title.setText("");
                        } else {
                            title.setText(entity.getSummary().getLine());
                        }

                        if (-line <= 60) {
                            findViewById(R.id.top_bar_productdetail).setBackgroundResource(R.color.common_title_gray);
                        } else if (-line > 60 && -line <= 200) {
                            findViewById(R.id.top_bar_productdetail).setBackgroundResource(R.color.cccc);
                        } else if (-line > 200 && -line <= 210) {
                            findViewById(R.id.top_bar_productdetail).setBackgroundResource(R.color.dddd);
                        } else if (-line > 210 && -line <= 350) {
                            findViewById(R.id.top_bar_productdetail).setBackgroundResource(R.color.ffff);
                        } else if (-line > 350) {
                            findViewById(R.id.top_bar_productdetail).setBackgroundResource(R.color.gggg);
                        }

                    }

                }
            }
        });
        //接收子级传来的广播
        IntentFilter filter2 = new IntentFilter();
        // Children broadcast their offset and title under this action, and the extra keys reuse
        // the action name.
        filter2.addAction("lmd_tl_tablayout");
        registerReceiver(receiver, filter2);

        IntentFilter filter = new IntentFilter();
        filter.addAction(MAP_POINT_INTENT_ACTION);
        // Each onCreate registers both receivers once; onDestroy unregisters them as a pair.
        registerReceiver(mapPointReceiver, filter);

    }
    /**
     * Stores the offset in line so the map button can replay the style later, then restyles the
     * top bar. Up to 60 (on -line) the title is cleared and common_title_gray is used; above 60
     * the broadcast title is shown. For example, line = -205 gives 205 and the bar turns dddd,
     * while line = 0 or any positive value falls in the first band.
     */
    private class SVBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                // Defaults to 0 when the extra is missing, which lands in the first band.
                line = intent.getIntExtra("lmd_tl_tablayout", 0);
                Log.d("SVBroadcastReceiver", "onReceive() returned: " + line);
                String t = intent.getStringExtra("lmd_tl_tablayoutName");
                Log.d("SVBroadcastReceiver", "onReceive() returned: title" + t);
                if (-line <= 60) {
                    title.setText("");
                } else {
                    title.setText(t);
                }

                if (-line <= 60) {
                    findViewById(R.id.top_bar_productdetail).setBackgroundResource(R.color.common_title_gray);
                } else if (-line > 60 && -line <= 200) {
                    findViewById(R.id.top_bar_productdetail).setBackgroundResource(R.color.cccc);
                } else if (-line > 200 && -line <= 210) {
                    findViewById(R.id.top_bar_productdetail).setBackgroundResource(R.color.dddd);
                } else if (-line > 210 && -line <= 350) {
                    findViewById(R.id.top_bar_productdetail).setBackgroundResource(R.color.ffff);
                } else if (-line > 350) {
                    findViewById(R.id.top_bar_productdetail).setBackgroundResource(R.color.gggg);
                }
            }
        }
    }

    /**
     * Created on the main thread, so its message runs there. The delayed empty message from
     * onDismiss only resets isShow.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isShow = false;
        }
    };
    /**
     * True from the moment the popup opens until 500 ms after it closes.
     */
    private boolean isShow = false;

    /**
     * Shows the loading view and fetches Url through alwaysLoadJSON. The loading view is hidden on
     * both success and error, and the tab buttons check it before acting. An empty result or an
     * error shows a toast and leaves entity null, so the tabs are never built.
     */
    private void initData() {
        mLoadingView.setVisibility(View.VISIBLE);
        RemoteDataService rd = new RemoteDataService(this);
        Log.e("LinesDetailUserUpload", "initData: Url ");
        rd.alwaysLoadJSON(Url, new IDataAsynCallback() {
            @Override
            public void onDataChanged() {

            }

            @Override
            public void onDataLoad(String _result, boolean isChange) {
                mLoadingView.setVisibility(View.GONE);
                if (!StringUtil.isEmpty(_result)) {
                    Log.e("onDataReceived", "onDataLoad _result " + _result);
                    parseData(_result);
                } else {
                    Toast.makeText(MadeAroundDesDetailActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String url) {
                mLoadingView.setVisibility(View.GONE);
                Toast.makeText(MadeAroundDesDetailActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the entity from the JSON and sets up the tabs for the first time. A JSONException
     * shows the same failure toast as an empty response.
     */
    private void parseData(String result) {
        try {
            Log.e("LinesDetailUserUpload", "parseData result " + result);
            JSONObject object = new JSONObject(result);
            entity = new LinesDetailUploadEntity(object);
            if (entity != null) {
                setupTabHost(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(MadeAroundDesDetailActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Replaces entity's view spots with the list from the broadcast and rebuilds both tabs so the
     * children receive it. It dereferences entity, so data must already be loaded.
     */
    private BroadcastReceiver mapPointReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(MAP_POINT_INTENT_ACTION)) {
                // The list is read under LinesDetailMapActivity's EXTRA_VIEWPOTS key and cast to
                // an ArrayList of ViewSpot.
                ArrayList<LinesDetailUploadEntity.ViewSpot> mapPoint = (ArrayList<LinesDetailUploadEntity.ViewSpot>) intent
                        .getSerializableExtra(LinesDetailMapActivity.EXTRA_VIEWPOTS);
                entity.setViewspot(mapPoint);
                setupTabHost(false);
            }
        }
    };

    /**
     * Unregisters both receivers registered in init before the group itself is destroyed.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(mapPointReceiver);
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
