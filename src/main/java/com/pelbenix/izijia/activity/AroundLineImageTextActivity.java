/*
 * Shows the detail page for a route passed in as a serialized LinesDetailUploadEntity. The header
 * gets its name, day count, up to three tags, a zero-to-five star rating, up to three titled
 * descriptions and a top image. Below it, a tabbed ViewPager holds one AroundDetailFragment per
 * trip day, with tabs titled by Chinese day numerals from convert. onPageSelected keeps
 * viewPosition in step with the visible page, so the add button can reach that page's fragment.
 * AppBar offset changes toggle the "onhere" view and broadcast the offset and line name. initViews
 * must run before initData, because initData writes into the views and add_name fields that
 * initViews finds.
 */
package com.pelbenix.izijia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.CareChooseEntity;
import com.pelbenix.izijia.entity.LinesDetailUploadEntity;
import com.pelbenix.izijia.fragment.AroundDetailFragment;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.view.StretchyTextView;
import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity;
import com.pelbenix.izijia.yhm.fragments.AroundDetailFragmentPageAdapter;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.app.TRSFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the AppBar offset listener in initViews, so onOffsetChanged can fire for the
 * life of the layout.
 */
public class AroundLineImageTextActivity extends TRSFragmentActivity implements AppBarLayout.OnOffsetChangedListener {
    AroundDetailFragmentPageAdapter pageadapter;
    /**
     * Set to the newest instance in onCreate, so each new instance overwrites the one before.
     */
    public static Activity activity;
    /**
     * Holds one fragment per trip day, in day order; its index matches the ViewPager position and
     * viewPosition.
     */
    private ArrayList<AroundDetailFragment> FragmentList;
    private ViewPager mViewPager;
    private TabLayout lmd_tl_tablayout;
    Toolbar lmd_toolbar;
    AppBarLayout lmd_app_bar_layout;
    private TextView mTitle;
    private StretchyTextView show_stv1, show_stv2, show_stv3;
    private TextView sTitle1, sTitle2, sTitle3, mVisitTv;
    private ImageView mImageStart1, mImageStart2, mImageStart3, mImageStart4, mImageStart5;
    private TextView mTagTv1, mTagTv2, mTagTv3;
    private ImageView TopImage;
    private ArrayList<TextView> TagsViews;
    /**
     * Key under which initData reads the Serializable LinesDetailUploadEntity; without it entity
     * stays null and initData fails on its first use.
     */
    public static String EXTRA_ENTITY = "entity";
    public static String EXTRA_LID = "lid";
    public static String EXTRA_ShareUrl = "ShareUrl";
    private LinesDetailUploadEntity entity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_around_line_image_text);
        // Adds this instance to the shared ActivityUtil.allActivity list.
        ActivityUtil.allActivity.add(this);
        activity = this;
        L.m("AroundLineImageTextActivity");
        // Views are looked up first, because initData sets their text and visibility straight
        // away.
        initViews();
        initData();
    }

    private void initViews() {
        TagsViews = new ArrayList<>();

        FragmentList = new ArrayList<>();
        lmd_tl_tablayout = (TabLayout) findViewById(R.id.lmd_tl_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.lmd_nsp_viewpager);
        mTitle = (TextView) findViewById(R.id.line_name);
        show_stv1 = (StretchyTextView) findViewById(R.id.stretchy1);
        show_stv2 = (StretchyTextView) findViewById(R.id.stretchy2);
        show_stv3 = (StretchyTextView) findViewById(R.id.stretchy3);
        sTitle1 = (TextView) findViewById(R.id.showtext1);
        sTitle2 = (TextView) findViewById(R.id.showtext2);
        sTitle3 = (TextView) findViewById(R.id.showtext3);
        mVisitTv = (TextView) findViewById(R.id.visit_time_tv);
        mImageStart1 = (ImageView) findViewById(R.id.star1);
        mImageStart2 = (ImageView) findViewById(R.id.star2);
        mImageStart3 = (ImageView) findViewById(R.id.star3);
        mImageStart4 = (ImageView) findViewById(R.id.star4);
        mImageStart5 = (ImageView) findViewById(R.id.star5);
        mTagTv1 = (TextView) findViewById(R.id.tag1);
        mTagTv2 = (TextView) findViewById(R.id.tag2);
        mTagTv3 = (TextView) findViewById(R.id.tag3);
        // Added in reverse, so tag 0 lands in tag3 and tag 2 in tag1. Tags past the third are not
        // shown.
        TagsViews.add(mTagTv3);
        TagsViews.add(mTagTv2);
        TagsViews.add(mTagTv1);
        TopImage = (ImageView) findViewById(R.id.image_top);
        lmd_app_bar_layout = (AppBarLayout) findViewById(R.id.lmd_app_bar_layout);
        lmd_toolbar = (Toolbar) findViewById(R.id.lmd_toolbar);
        // onOffsetChanged reads entity, which initData assigns right after initViews in onCreate.
        lmd_app_bar_layout.addOnOffsetChangedListener(this);
        add_name_title = (TextView) findViewById(R.id.add_name_title);
        add_Name = (RelativeLayout) findViewById(R.id.add_name);
        // Acts on the day page currently shown. With no trip there is no page, and the tap does
        // nothing.
        add_name_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPosition >= FragmentList.size()) {
                    return;
                }
                AroundDetailFragment fragment = FragmentList.get(viewPosition);
                fragment.OnAddAllSpot();
            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // "onhere" shows only in a 60-pixel band near full collapse; with a toolbar height of 168
        // it is visible for offsets from -108 down to -168 and gone otherwise, including the
        // expanded offset 0.
        if (-(lmd_toolbar.getHeight() - 50 - 10) >= verticalOffset && verticalOffset >= -lmd_toolbar
                .getHeight()) {
            findViewById(R.id.onhere).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.onhere).setVisibility(View.GONE);
        }

        // Sent on every offset change, carrying the raw offset and the line name under the action
        // "lmd_tl_tablayout".
        Intent intent = new Intent();
        intent.setAction("lmd_tl_tablayout");
        intent.putExtra("lmd_tl_tablayout", verticalOffset);
        intent.putExtra("lmd_tl_tablayoutName", entity.getSummary().getLine());
        sendBroadcast(intent);
    }

    /**
     * Optional extra; when present with spots, the same spot list is handed to every day fragment.
     */
    private TimeScheduleBean timeScheduleStr;
    /**
     * Read from the intent with default 0; the value 1 shows the add button and sets its text, and
     * the value is also passed on in each fragment's arguments.
     */
    private int if_show_add = 0;
    private RelativeLayout add_Name;
    private TextView add_name_title;
    /**
     * Starts at 0 to match the first page and changes only in onPageSelected.
     */
    private int viewPosition = 0;

    private void initData() {
        entity = (LinesDetailUploadEntity) getIntent().getSerializableExtra(EXTRA_ENTITY);
        if_show_add = getIntent().getIntExtra(AroundDesActivity.EXTRA_IF_SHOW_ADD, 0);
        timeScheduleStr = (TimeScheduleBean) getIntent().getSerializableExtra("timeScheduleStr");
        L.m("timeScheduleStr : " + timeScheduleStr);

        Log.e("if_show_add", "AroundLineImage: if_show_add " + if_show_add);
        if (if_show_add == 1) {
            add_Name.setVisibility(View.VISIBLE);
            add_name_title.setText("添加当天所有看点");
        }


        mTitle.setText(entity.getSummary().getLine());
        mVisitTv.setText(entity.getSummary().getRouteDays() + "日");

        // At most three non-null tags are shown, because only three views are in TagsViews; the
        // others stay in their layout state.
        for (int i = 0; i < entity.getSummary().getTags().length; i++) {
            if (i < TagsViews.size() && entity.getSummary().getTags()[i] != null) {
                TagsViews.get(i).setText(entity.getSummary().getTags()[i]);
                TagsViews.get(i).setVisibility(View.VISIBLE);
            }
        }
        // routeHot picks how many of the five stars are filled.
        showStart(entity.getSummary().getRouteHot());
        // Runs once per tag, not per extra; indexes 0 to 2 each read getExtras() at that index, so
        // the extras list needs at least that many entries.
        for (int i = 0; i < entity.getSummary().getTags().length; i++) {
            showMessage(i);
        }
        Log.e(TAG, "initData: getTourId " + entity.getSummary().getTourId());
        // A non-empty tour id also shows the add row, even when if_show_add is not 1, but the
        // button text is then left as the layout sets it.
        if (entity.getSummary().getTourId() != null && !entity.getSummary().getTourId().isEmpty()) {
            add_Name.setVisibility(View.VISIBLE);
        }
        // Loads the summary image into the header, using default_img_large as set by the display
        // options.
        ImageLoader.getInstance().displayImage(entity.getSummary().getImage(), TopImage, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        ArrayList<String> titles = new ArrayList<>();
        // Each trip entry becomes one page; an empty trip list gives no pages, and the add button
        // then does nothing.
        for (int i = 0; i < entity.getTrip().size(); i++) {
            AroundDetailFragment fragment = new AroundDetailFragment();
            Gson gson = new Gson();

            // Each fragment gets the same spot list from timeScheduleStr, not a per-day slice.
            if (timeScheduleStr != null && timeScheduleStr.getSpots() != null) {
                fragment.setBaseSpotBeens(timeScheduleStr.getSpots());
            }

            Bundle bundle = new Bundle();
            bundle.putString("lid", entity.getSummary().getLid());
            // Concatenating with "" turns the trip id into a string for the bundle.
            bundle.putString("tripID", entity.getTrip().get(i).getTripid() + "");
            bundle.putString("linename", entity.getTrip().get(i).getTripname());
            L.m("lid : " + entity.getSummary().getLid() +
                    "  tripID : " + entity.getTrip().get(i).getTripid() + "     linename " + entity.getTrip().get(i).getTripname());
            // daynum is 1-based, so the first page carries "1".
            bundle.putString("daynum", (i + 1) + "");
            bundle.putInt(AroundDesActivity.EXTRA_IF_SHOW_ADD,if_show_add);
            fragment.setArguments(bundle);
            // The title for i = 0 is "第一天"; for i = 10, convert(11) gives "一十一".
            titles.add("第" + convert(i + 1) + "天");
            FragmentList.add(fragment);
        }
        // The raw List cast lets the fragment list be handed to the adapter.
        pageadapter = new AroundDetailFragmentPageAdapter(getSupportFragmentManager(), (List) FragmentList);
        pageadapter.setTitles(titles);
        mViewPager.setAdapter(pageadapter);
        // Only onPageSelected matters here; it records the page the add button acts on.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPosition = position;
                L.m("viewPosition : "+viewPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Up to four days fit as fixed tabs; five or more switch to scrollable tabs.
        if (titles.size() < 5) {
            lmd_tl_tablayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            lmd_tl_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // Called after the adapter is set, so the tabs take their labels from the titles given to
        // pageadapter.
        lmd_tl_tablayout.setupWithViewPager(mViewPager);
    }

    /**
     *
     * @param number 要转化为中文的数字
     * @return 返回转换后的中文
     */
    public String convert(int number) {
        //第一组数字
        String[] chineseMessage = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
        //第二组权位
        String[] chineseUnit = new String[] { "", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千", "万亿" };
        //将要转化的数字number强制转换为字符串，将字符串按照每个数字设立好数组
        String numstr = String.valueOf(number);
        // Digits are handled from most to least significant; the unit index is the count of digits
        // still after the current one. The input must be non-negative, since a '-' sign gives a
        // negative array index.
        char[] y = numstr.toCharArray();
        String text = "";
        // For 105 this gives "一百", then "零" for the zero followed by 5, then "五", so "一百零五". For
        // 10000 it gives only "一万", because each zero is followed by another zero or ends the
        // number.
        for( int i=0;i<y.length;i++ ){
            //当前字符对应的数字；权位下标为其后剩余的位数 y.length-i-1
            int c = y[i]-48;
            //因为可能有10000，所以先要判断
            if(c == 0 ){
                //为零时所显示的汉字。
                if (i < y.length - 1 && y[i + 1] != '0') {
                    text += chineseMessage[c];
                }
            }else{
                //不为零时所显示的汉字。
                text += chineseMessage[c]+chineseUnit[y.length-i-1];
            }
        }

        // Returns an empty string only if no digit added text, which does not happen for a
        // positive input.
        return text;

    }

    /**
     * Maps extras 0, 1 and 2 to the three title and StretchyTextView pairs; any other index
     * changes nothing.
     */
    private void showMessage(int i) {
        switch (i) {
            case 0:
                sTitle1.setText(entity.getExtras().get(i).getTitle());
                show_stv1.setContent(entity.getExtras().get(i).getDesc());
                break;
            case 1:
                sTitle2.setText(entity.getExtras().get(i).getTitle());
                show_stv2.setContent(entity.getExtras().get(i).getDesc());
                break;
            case 2:
                sTitle3.setText(entity.getExtras().get(i).getTitle());
                show_stv3.setContent(entity.getExtras().get(i).getDesc());
                break;
            default:
                break;
        }
    }

    /**
     * num of the five stars get aroundline_star and the rest aroundline_startnull; for 3, stars
     * one to three are filled. Values outside 0 to 5 leave the star images as the layout set them.
     */
    private void showStart(int num) {
        switch (num) {
            case 0:
                mImageStart1.setImageResource(R.drawable.aroundline_startnull);
                mImageStart2.setImageResource(R.drawable.aroundline_startnull);
                mImageStart3.setImageResource(R.drawable.aroundline_startnull);
                mImageStart4.setImageResource(R.drawable.aroundline_startnull);
                mImageStart5.setImageResource(R.drawable.aroundline_startnull);
                break;
            case 1:
                mImageStart1.setImageResource(R.drawable.aroundline_star);
                mImageStart2.setImageResource(R.drawable.aroundline_startnull);
                mImageStart3.setImageResource(R.drawable.aroundline_startnull);
                mImageStart4.setImageResource(R.drawable.aroundline_startnull);
                mImageStart5.setImageResource(R.drawable.aroundline_startnull);
                break;
            case 2:
                mImageStart1.setImageResource(R.drawable.aroundline_star);
                mImageStart2.setImageResource(R.drawable.aroundline_star);
                mImageStart3.setImageResource(R.drawable.aroundline_startnull);
                mImageStart4.setImageResource(R.drawable.aroundline_startnull);
                mImageStart5.setImageResource(R.drawable.aroundline_startnull);
                break;
            case 3:
                mImageStart1.setImageResource(R.drawable.aroundline_star);
                mImageStart2.setImageResource(R.drawable.aroundline_star);
                mImageStart3.setImageResource(R.drawable.aroundline_star);
                mImageStart4.setImageResource(R.drawable.aroundline_startnull);
                mImageStart5.setImageResource(R.drawable.aroundline_startnull);
                break;
            case 4:
                mImageStart1.setImageResource(R.drawable.aroundline_star);
                mImageStart2.setImageResource(R.drawable.aroundline_star);
                mImageStart3.setImageResource(R.drawable.aroundline_star);
                mImageStart4.setImageResource(R.drawable.aroundline_star);
                mImageStart5.setImageResource(R.drawable.aroundline_startnull);
                break;
            case 5:
                mImageStart1.setImageResource(R.drawable.aroundline_star);
                mImageStart2.setImageResource(R.drawable.aroundline_star);
                mImageStart3.setImageResource(R.drawable.aroundline_star);
                mImageStart4.setImageResource(R.drawable.aroundline_star);
                mImageStart5.setImageResource(R.drawable.aroundline_star);

                break;
            default:
                break;
        }
    }

    /**
     * Log tag used by the tour id message in initData.
     */
    private static final String TAG = "LinesDetailImage";

}
