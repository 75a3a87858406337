/*
 * Shows a detail screen for the line or destination identified by lid, hosting two embedded
 * activities in a TabHost: an image-text page and a map page. onCreate reads the intent extras,
 * then initStatus fetches the status flags, init wires the title bar, popup menu and receivers and
 * builds the data URL, and initData downloads JSON that parseData turns into a
 * LinesDetailUploadEntity before setupTabHost hands it to both tabs. Two broadcast receivers keep
 * the screen in step with the embedded pages: one recolors the title bar from an integer offset,
 * the other replaces the entity's view spots and rebuilds the tabs. The shared DetailStatusUtil
 * holds the praise, favorite and custom flags that the popup menu and the custom label read and
 * flip after each successful remote toggle.
 */
package com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity;

import android.app.Activity;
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
import android.view.KeyEvent;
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
import com.pelbenix.izijia.activity.AroundLineImageTextActivity2;
import com.pelbenix.izijia.activity.LinesDetailImageTextActivity;
import com.pelbenix.izijia.activity.LinesDetailMapActivity;
import com.pelbenix.izijia.activity.portal.AroundLinesDetailMapActivity;
import com.pelbenix.izijia.activity.portal.AroundLinesDetailMapActivity2;
import com.pelbenix.izijia.entity.LinesDetailUploadEntity;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.util.CollectUtil;
import com.pelbenix.izijia.util.CustomUtil;
import com.pelbenix.izijia.util.DetailStatusUtil;
import com.pelbenix.izijia.util.PraiseUtil;
import com.pelbenix.izijia.util.ShareUtil;
import com.pelbenix.izijia.util.Utility;
import com.froyo.commonjar.utils.SpUtil;
import com.trs.app.ViewDisplayer;
import com.trs.util.StringUtil;
import com.trs.wcm.RemoteDataService;
import com.trs.wcm.callback.BaseDataAsynCallback;
import com.trs.wcm.callback.IDataAsynCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ActivityGroup so that getLocalActivityManager can run both tab activities inside this
 * one window.
 */
public class AroundDesActivity2 extends ActivityGroup {
    /**
     * Intent key for the screen type; its value is one of the three codes below, and onCreate
     * falls back to 0 (UserUpload) when the extra is absent.
     */
    public static String EXTRA_ACT_TYPE = "fromact";
    public static final int UserUpload = 0;
    public static final int OfficialLines = 1;
    public static final int Destination = 2;

    public static String EXTRA_URL = "url";
    public static String EXTRA_LID = "lid";
    public static String EXTRA_MY_TYPE = "MY_type";

    public static String EXTRA_IF_SHOW_ADD = "if_show_add";

    private LinesDetailUploadEntity entity;


    private TabHost mTabHost;
    private ImageView mRdBtnImageText;
    private ImageView mRdBtnMap, mMoreImageBtn;
    private View mLoadingView;
    /**
     * Set in onCreate to the most recently created instance, so other classes can reach it through
     * the class.
     */
    static public Activity activity;
    /**
     * Set to true when the map button switches to tab_1, and reset to false by the back button.
     */
    public static boolean ifHadToMap = false;

    /**
     * Action that mapPointReceiver listens for; its intent carries a serialized list of view spots
     * under LinesDetailMapActivity.EXTRA_VIEWPOTS.
     */
    public static final String MAP_POINT_INTENT_ACTION = "com.pelbenix.izijia.activity.LinesDetailMapActivity.mappoint";


    /**
     * Read from the launching intent and forwarded unchanged to both tab activities.
     */
    private int if_show_add = 0;
    private int type = UserUpload;
    private String lid = "";
    /**
     * Last offset received by SVBroadcastReceiver; the title-bar logic tests its negation, so a
     * value of -150 counts as 150.
     */
    private int line = 0;
    /**
     * Replaced in onCreate by the EXTRA_URL extra; when that is empty, init builds a URL from type
     * and lid.
     */
    private String Url = "raw://line_detail_upload";
    /**
     * Base share link; the share action appends lid to it.
     */
    private String ShareUrl;
    private int showPop = 0;


    private PopupWindow popWindow;
    private TimeScheduleBean timeScheduleBean;

    /**
     * Assigned only here in this class, so every status, praise, collect and share call except the
     * UserUpload paths uses Constant.DETAIL_TYPE_LINE.
     */
    private String detailType = Constant.DETAIL_TYPE_LINE;


    /**
     * Registered in init for the "lmd_tl_tablayout" action and unregistered in onDestroy.
     */
    private SVBroadcastReceiver receiver = new SVBroadcastReceiver();


    /**
     * Holds the praise, favorite and custom flags; the popup menu and the custom label read them,
     * and the toggle callbacks update them locally after a successful remote call.
     */
    DetailStatusUtil statusUtil = new DetailStatusUtil(this);


    /**
     * Swaps in the view spots sent by the map page and rebuilds both tabs so their intents carry
     * the new list.
     */
    private BroadcastReceiver mapPointReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The constant is compared first-argument-free against getAction, which is fine as
            // long as the broadcast has an action; the filter in init only admits
            // MAP_POINT_INTENT_ACTION.
            if (intent != null && intent.getAction().equals(MAP_POINT_INTENT_ACTION)) {
                ArrayList<LinesDetailUploadEntity.ViewSpot> mapPoint = (ArrayList<LinesDetailUploadEntity.ViewSpot>) intent.getSerializableExtra(LinesDetailMapActivity.EXTRA_VIEWPOTS);
                entity.setViewspot(mapPoint);
                setupTabHost(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_detail_user_upload2);
        activity = this;

        // Read before initStatus, init and initData, because all three branch on type, lid or Url.
        type = getIntent().getIntExtra(EXTRA_ACT_TYPE, 0);
        my_type = getIntent().getStringExtra(EXTRA_MY_TYPE);

        if_show_add = getIntent().getIntExtra(EXTRA_IF_SHOW_ADD, 0);

        timeScheduleBean = (TimeScheduleBean) getIntent().getSerializableExtra("timeScheduleBean");

        Log.e("if_show_add", "onCreate: if_show_add " + if_show_add);

        ShareUrl = AroundLineImageTextActivity.EXTRA_ShareUrl;

        Url = getIntent().getStringExtra(EXTRA_URL);
        lid = getIntent().getStringExtra(EXTRA_LID);

        // Order matters: init sets mLoadingView, which initData shows at once, and initData's
        // result is what creates the tabs.
        initStatus();
        init();
        initData();
    }

    /**
     * Back button in the title bar: returns to the main screen, closes this one and clears the
     * static map flag.
     */
    public void onBtnBackClick(View v) {
        ViewDisplayer.showMainActivity(this);
        finish();
        ifHadToMap = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ViewDisplayer.showMainActivity(this);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With true it finds and sets up the TabHost; with false it reuses the mTabHost set up by an
     * earlier true call and removes its tabs before adding both again.
     */
    private void setupTabHost(boolean isFirstSetUp) {
        if (isFirstSetUp) {
            mTabHost = (TabHost) findViewById(R.id.tabhost);
            // Setting up with the local activity manager is what lets tabs whose content is an
            // Intent start those activities inside this group.
            mTabHost.setup(getLocalActivityManager());
        } else {
            mTabHost.clearAllTabs();
        }

        Intent dialIntent = new Intent();
        dialIntent.putExtra(AroundLineImageTextActivity.EXTRA_ENTITY, entity);
        dialIntent.putExtra(EXTRA_ACT_TYPE, type);

        dialIntent.putExtra(EXTRA_IF_SHOW_ADD, if_show_add);
        // Forwarded under the key "timeScheduleStr", not the "timeScheduleBean" key onCreate reads
        // it from.
        dialIntent.putExtra("timeScheduleStr", timeScheduleBean);
        dialIntent.putExtra(AroundLineImageTextActivity.EXTRA_LID, lid);
        dialIntent.setClass(this, AroundLineImageTextActivity2.class);
        mTabHost.addTab(buildTabSpec("tab_1", dialIntent));

        Intent mapIntent = new Intent();

        mapIntent.putExtra(AroundLinesDetailMapActivity.DAYLIST, entity);
        mapIntent.putExtra("timeScheduleStr", timeScheduleBean);
        // The map tab receives the view spot list separately as well as inside the whole entity.
        mapIntent.putExtra(AroundLinesDetailMapActivity.EXTRA_VIEWPOTS, entity.getViewspot());
        mapIntent.putExtra(EXTRA_IF_SHOW_ADD, if_show_add);
        mapIntent.putExtra(EXTRA_MY_TYPE, my_type);

        mapIntent.putExtra(LinesDetailImageTextActivity.EXTRA_LID, lid);
        mapIntent.setClass(this, AroundLinesDetailMapActivity2.class);
        mTabHost.addTab(buildTabSpec("tab_2", mapIntent));
    }

    /**
     * The tag serves both as the indicator label and as the key that setCurrentTabByTag switches
     * on.
     */
    private TabHost.TabSpec buildTabSpec(String tag, Intent content) {
        return mTabHost.newTabSpec(tag).setIndicator(tag)
                .setContent(content);
    }

    /**
     * A UserUpload screen (type 0) asks for status with the literal type code "13"; every other
     * type uses detailType. Either way the label is refreshed when the data arrives.
     */
    private void initStatus() {
        if (type == 0) {
            statusUtil.getDetailStatus(lid, "13", new BaseDataAsynCallback() {
                @Override
                public void onDataLoad(String s, boolean b) {
                    updateCustomLabel();
                }
            });
        } else {
            statusUtil.getDetailStatus(lid, detailType, new BaseDataAsynCallback() {
                @Override
                public void onDataLoad(String s, boolean b) {
                    updateCustomLabel();
                }
            });

        }

    }

    /**
     * Returns quietly if the layout has no txt_joinin view; otherwise the text reflects the
     * current custom flag in statusUtil.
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
     * Builds and shows a fresh popup menu with praise, collect and share entries under the more
     * button on each call; the previous popWindow reference is replaced.
     */
    private void showMoreDialog() {
        Log.e("showMoreDialog", "showMoreDialog: into");
        int width = mMoreImageBtn.getWidth();
        int height = mMoreImageBtn.getMaxHeight();
        View contentView = LayoutInflater.from(this).inflate(R.layout.more_dialog_layout, null);
        // Size is derived from the button width: a 40 px wide button gives a popup of (int)(40 *
        // 4.1) = 164 by 40 * 5 = 200 pixels.
        popWindow = new PopupWindow(contentView, (int) (width * 4.1),
                width * 5);
        popWindow.setAnimationStyle(R.style.anim);

        // A PopupWindow with a background drawable and outside-touchable set is dismissed by a
        // touch outside it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
        // On every dismiss the button rotates back by -180 degrees and isShow is cleared only 500
        // ms later, so a tap on the button within that half second does not reopen the menu.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                float cX = mMoreImageBtn.getWidth() / 2.0f;
                float cY = mMoreImageBtn.getHeight() / 2.0f;
                RotateAnimation rotateAnimation = new RotateAnimation(0, -180f, cX, cY);
                rotateAnimation.setDuration(250);
                rotateAnimation.setFillAfter(true);
                mMoreImageBtn.startAnimation(rotateAnimation);
                handler.sendEmptyMessageDelayed(0, 500);
                Log.e("showMoreDialog", "tester showMoreDialog miss ");
            }
        });
        LinearLayout linear_praise = (LinearLayout) contentView.findViewById(R.id.linear_praise);
        ImageView praiseImage = (ImageView) contentView.findViewById(R.id.praise_image);
        final TextView praiseTv = (TextView) contentView.findViewById(R.id.praise_tv);

        // The praise state is fetched again from the server and applied when the callback runs, so
        // it may update after the popup is already visible.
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
        LinearLayout linear_collect = (LinearLayout) contentView.findViewById(R.id.linear_collect);
        final ImageView collectImage = (ImageView) contentView.findViewById(R.id.collect_image);
        final TextView collectTv = (TextView) contentView.findViewById(R.id.collect_tv);
        LinearLayout linear_share = (LinearLayout) contentView.findViewById(R.id.linear_share);
        // Title, image and description come from the entity summary and are null when no entity
        // has been loaded; the link passed is ShareUrl followed by lid.
        linear_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = entity == null ? null : entity.getSummary().getLine();

                String imageURL = entity == null ? null : entity.getSummary().getImage();
                String content = entity == null ? null : entity.getSummary().getDesc();
                String url = entity == null ? null : entity.getSummary().getUrl();
                ShareUtil.showShare(AroundDesActivity2.this, lid, detailType, title, imageURL, ShareUrl + lid, content);
                popWindow.dismiss();
            }
        });
        // The favorite state, unlike praise, is taken synchronously from whatever statusUtil
        // already holds.
        if (statusUtil.IsFavorite()) {
            collectTv.setTextColor(getResources().getColor(R.color.collect_red));
            collectTv.setText("已收藏");
            collectImage.setImageResource(R.drawable.collect_image_red);
        } else {
            collectTv.setTextColor(getResources().getColor(R.color.black));
            collectTv.setText("收藏");
            collectImage.setImageResource(R.drawable.collect_image_black);
        }
        linear_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current favorite flag so the helper knows whether to collect or
                // cancel; the flag and the entry's look are flipped only when the result callback
                // reports success.
                CollectUtil.CollectOrCancel(AroundDesActivity2.this, lid, detailType, statusUtil.IsFavorite(), new PraiseUtil.ResultCallback() {
                    @Override
                    public void callback(boolean sucess) {
                        if (sucess) {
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

        linear_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as collecting: the current praise flag chooses praise or cancel,
                // and only a successful result flips the flag, restyles the entry and dismisses
                // the popup.
                PraiseUtil.PraiseOrCancel(AroundDesActivity2.this,
                        lid, detailType,
                        statusUtil.IsPraise(), new PraiseUtil.ResultCallback() {
                            @Override
                            public void callback(boolean sucess) {
                                if (sucess) {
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
                        }
                );
            }
        });
        int Width = popWindow.getWidth();
        int Height = popWindow.getHeight();
        // Drops the popup below the more button, shifted 112 pixels to the left.
        popWindow.showAsDropDown(mMoreImageBtn, -112, 0);

    }

    /**
     * True from the moment the menu is opened until 500 ms after it is dismissed; the more button
     * uses it to choose between opening and dismissing.
     */
    private boolean isShow = false;
    /**
     * Receives the delayed message posted on dismiss; any message simply clears isShow.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isShow = false;
        }
    };

    private String my_type;

    /**
     * The uid and auth token from shared preferences are read here only to build the fallback URL.
     */
    private void init() {

        SpUtil sp = new SpUtil(this);
        final String uid = sp.getStringValue("com.pelbenix.izijia.uid");
        final String token = sp.getStringValue("com.pelbenix.izijia.auth");
        // Only when no URL came with the intent: type 0 and 2 URLs include uid and the encoded
        // token, type 1 uses lid alone; for any other type Url is left unchanged.
        if (StringUtil.isEmpty(Url)) {
            if (type == 0) {
                Url = "https://member.routes.example/index.php?s=/interaction/index/get_line_detail"
                        + "&lid=" + lid + "&uid=" + uid + "&token=" + Utility.getUTF8XMLString(token);
            } else if (type == 1) {
                Url = "http://data.routes.example/app/mobilesearch/" + String.format("getrouteinfo_new.do?lid=%s", lid);
            } else if (type == 2) {
                Url = "https://data.routes.example/app/mobilesearch/" + String.format("getdestination.do?lid=%s", lid) + "&uid=" + uid + "&token=" + Utility.getUTF8XMLString(token);
            }
        }

        mMoreImageBtn = (ImageView) findViewById(R.id.around_line_more);
        title = (TextView) findViewById(R.id.title_tv);
        mMoreImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tap opens the menu and rotates the button 180 degrees; a tap while isShow
                // is true dismisses it, and the dismiss listener rotates the button back.
                if (!isShow) {
                    showMoreDialog();
                    Log.e("mMoreImageBtn", "tester onClick: 11111" + popWindow.isShowing());
                    isShow = true;
                    float cX = mMoreImageBtn.getWidth() / 2.0f;
                    float cY = mMoreImageBtn.getHeight() / 2.0f;
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 180f, cX, cY);
                    rotateAnimation.setDuration(250);
                    rotateAnimation.setFillAfter(true);
                    mMoreImageBtn.startAnimation(rotateAnimation);
                } else {
                    Log.e("mMoreImageBtn", "tester onClick: 2222222");
                    popWindow.dismiss();
                }
            }
        });


        mLoadingView = findViewById(R.id.loading_view);
        mRdBtnImageText = (ImageView) findViewById(R.id.rd_image_text);
        mRdBtnMap = (ImageView) findViewById(R.id.rd_map);

        final TextView mTxtCustom = (TextView) findViewById(R.id.txt_joinin);

        // Destination screens hide the custom label; other types show it with text from the
        // current custom flag.
        if (type == Destination) {
            mTxtCustom.setVisibility(View.GONE);
        } else {
            //判断是否加入定制
            updateCustomLabel();
        }

        // Toggles the custom state remotely and, on success, flips the local flag and the label
        // text.
        mTxtCustom.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                String type;
                // The local variable type hides the field, so the field is reached through
                // AroundDesActivity2.this; UserUpload uses the code "13" and other types use
                // detailType.
                if (AroundDesActivity2.this.type == UserUpload) {
                    type = "13";
                    CustomUtil.CustomOrCancel(AroundDesActivity2.this, AroundDesActivity2.this.lid, type, statusUtil.IsCustom(), new PraiseUtil.ResultCallback() {
                        @Override
                        public void callback(boolean success) {
                            if (success) {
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
                } else {
                    type = detailType;
                    CustomUtil.CustomOrCancel(AroundDesActivity2.this, AroundDesActivity2.this.lid, type, statusUtil.IsCustom(), new PraiseUtil.ResultCallback() {
                        @Override
                        public void callback(boolean success) {
                            if (success) {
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


        // Ignored while loading or before an entity exists; otherwise shows tab_2, which hosts the
        // map activity, swaps which button is visible and shows the line name on the gggg
        // background.
        mRdBtnImageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mLoadingView.isShown() && entity != null) {


                    mTabHost.setCurrentTabByTag("tab_2");
                    mRdBtnImageText.setVisibility(View.GONE);
                    mRdBtnMap.setVisibility(View.VISIBLE);

                    findViewById(R.id.top_bar_productdetail).setBackgroundResource(R.color.gggg);
                    title.setText(entity.getSummary().getLine());

                }
            }
        });
        // Also requires view spots; shows tab_1, the image-text activity, marks ifHadToMap and
        // restores the title bar to match the last offset received.
        mRdBtnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mLoadingView.isShown() && entity != null && entity.getViewspot() != null) {
                    mTabHost.setCurrentTabByTag("tab_1");
                    ifHadToMap = true;
                    mRdBtnImageText.setVisibility(View.VISIBLE);
                    mRdBtnMap.setVisibility(View.GONE);

                    // With line = -250 the negation is 250, which is above 60 so the line name is
                    // shown, and falls in the 210 to 350 band so the ffff color is used.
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
        });

        // Both receivers are registered here and released in onDestroy, so init must run only once
        // per instance.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("lmd_tl_tablayout");
        registerReceiver(receiver, intentFilter);

        IntentFilter mapFilter = new IntentFilter();
        mapFilter.addAction(MAP_POINT_INTENT_ACTION);
        registerReceiver(mapPointReceiver, mapFilter);


    }

    TextView title;


    /**
     * Keeps the loading view visible until the request answers; both an empty result and onError
     * hide it and show a load-failure toast.
     */
    private void initData() {
        mLoadingView.setVisibility(View.VISIBLE);
        RemoteDataService rd = new RemoteDataService(this);
        rd.alwaysLoadJSON(Url, new IDataAsynCallback() {

            @Override
            public void onDataLoad(String _result, boolean bIsChanged) {
                mLoadingView.setVisibility(View.GONE);
                if (!StringUtil.isEmpty(_result)) {
                    Log.e("onDataReceived", "onDataLoad _result " + _result);
                    parseData(_result);
                } else {
                    Toast.makeText(AroundDesActivity2.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDataChanged() {

            }

            @Override
            public void onError(String _szUrl) {
                mLoadingView.setVisibility(View.GONE);
                Toast.makeText(AroundDesActivity2.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A JSONException leaves entity at its previous value and shows the failure toast; tabs are
     * created only after a successful parse.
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
            Toast.makeText(AroundDesActivity2.this, "数据加载失败", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Unregisters the two receivers that init registered; calling this without init having run
     * would throw.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(mapPointReceiver);
        unregisterReceiver(receiver);
        super.onDestroy();
    }


    /**
     * Updates the title text and title-bar color from the offset and title name carried by
     * "lmd_tl_tablayout" broadcasts.
     */
    private class SVBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing extra gives 0, and since -0 is at most 60 the title is cleared and the
                // common gray background is used.
                line = intent.getIntExtra("lmd_tl_tablayout", 0);
                Log.d("SVBroadcastReceiver", "onReceive() returned: " + line);
                String t = intent.getStringExtra("lmd_tl_tablayoutName");
                Log.d("SVBroadcastReceiver", "onReceive() returned: title" + t);

                // Example: line = -150 gives 150, above 60 so the broadcast title t is shown, and
                // within 60 to 200 so the cccc color is applied.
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
}
