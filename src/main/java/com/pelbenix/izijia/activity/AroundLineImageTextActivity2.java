/*
 * Shows the detail page of a nearby route. It reads a LinesDetailUploadEntity, an add flag and an
 * optional TimeScheduleBean from the launching Intent. It then fills the header: route name, day
 * count, up to three tags, a star rating, up to three extra notes and the top image. Next it
 * builds one AroundDetailFragment per trip day in a ViewPager that is linked to a TabLayout. The
 * selected page is kept in viewPosition so that the add-all title can forward its click to that
 * day's fragment. Every app bar offset change toggles a view near the toolbar and is broadcast
 * together with the route name.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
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
import com.trs.app.ViewDisplayer;

import java.util.ArrayList;
import java.util.List;

public class AroundLineImageTextActivity2 extends TRSFragmentActivity implements AppBarLayout.OnOffsetChangedListener {

    private static final String TAG = "LinesDetailImage";
    /**
     * Static reference to the most recently created instance of this screen, assigned in onCreate.
     */
    public static Activity activity;
    //进入该页面的实体
    private LinesDetailUploadEntity entity;
    //一个标识，用于标识是否显示添加全天行程的文字以及（edit）这个键
    private int if_show_add = 0;
    /**
     * Filled in initViews; initData writes tag i of the entity into the view at index i.
     */
    private ArrayList<TextView> TagsViews;
    /**
     * One fragment per trip day, in day order, so a ViewPager page index is also an index into
     * this list.
     */
    private ArrayList<AroundDetailFragment> FragmentList;
    AroundDetailFragmentPageAdapter pageadapter;
    /**
     * Index of the selected day page, updated by the page change listener; it stays 0 until the
     * user switches pages.
     */
    private int viewPosition = 0;
    /**
     * Intent extra keys; EXTRA_LID is also the key under which each day fragment receives the
     * route id.
     */
    public static String EXTRA_ENTITY = "entity";
    public static String EXTRA_LID = "lid";
    public static String EXTRA_ShareUrl = "ShareUrl";

    private TabLayout lmd_tl_tablayout;
    private ViewPager mViewPager;

    private TextView mTitle;
    private StretchyTextView show_stv1, show_stv2, show_stv3;

    private TextView sTitle1, sTitle2, sTitle3;
    private TextView mVisitTv;
    private ImageView mImageStart1, mImageStart2, mImageStart3, mImageStart4, mImageStart5, TopImage;
    private TextView mTagTv1, mTagTv2, mTagTv3;

    AppBarLayout lmd_app_bar_layout;
    Toolbar lmd_toolbar;

    private RelativeLayout add_Name; //添加整天行程的层
    private TextView add_name_title; //添加整天行程的文字

    private TimeScheduleBean timeScheduleStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_around_line_image_text);
        //添加至activity队列
        ActivityUtil.allActivity.add(this);
        activity = this;
        L.m("AroundLineImageTextActivity");

        // initViews has to run first, because initData sets text and visibility on the views it
        // finds and fills the TagsViews and FragmentList lists it creates.
        initViews();

        initData();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the main activity and finishes this one; the key event is still passed to
        // super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ViewDisplayer.showMainActivity(AroundLineImageTextActivity2.this);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 初始化控件
     */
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
        // Added in reverse layout order, so the first tag of the entity appears in the tag3 view
        // and the third in the tag1 view.
        TagsViews.add(mTagTv3);
        TagsViews.add(mTagTv2);
        TagsViews.add(mTagTv1);
        TopImage = (ImageView) findViewById(R.id.image_top);

        lmd_app_bar_layout = (AppBarLayout) findViewById(R.id.lmd_app_bar_layout);

        lmd_toolbar = (Toolbar) findViewById(R.id.lmd_toolbar);

        // onOffsetChanged reads entity, which initData assigns later in onCreate.
        lmd_app_bar_layout.addOnOffsetChangedListener(this);

        //添加全天行程Title
        add_name_title = (TextView)findViewById(R.id.add_name_title);
        add_Name = (RelativeLayout) findViewById(R.id.add_name);


        //设置添加整天游的点击事件
        add_name_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FragmentList may be empty here, because viewPosition starts at 0 even when
                // the entity has no trip days.
                if (viewPosition >= FragmentList.size()) {
                    return;
                }
                // Forwards the click to the fragment of the day page that is currently selected.
                AroundDetailFragment fragment = FragmentList.get(viewPosition);
                //点击事件
                fragment.OnAddAllSpot();
            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        //滑动到toolbar底部附近时显示该层，否则隐藏
        if (-(lmd_toolbar.getHeight() - 50 - 10) >= verticalOffset && verticalOffset >= -lmd_toolbar.getHeight()) {
            findViewById(R.id.onhere).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.onhere).setVisibility(View.GONE);
        }

        // Each offset change is broadcast with the action lmd_tl_tablayout, carrying the raw
        // offset and the route name.
        Intent intent = new Intent();
        intent.setAction("lmd_tl_tablayout");
        intent.putExtra("lmd_tl_tablayout", verticalOffset);
        intent.putExtra("lmd_tl_tablayoutName", entity.getSummary().getLine());

        sendBroadcast(intent);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // entity is required, since every later step here dereferences its summary, trip list or
        // extras.
        entity = (LinesDetailUploadEntity) getIntent().getSerializableExtra(EXTRA_ENTITY);

        // Defaults to 0 when the extra is absent; the value 1 shows the add layer and sets its
        // title text.
        if_show_add = getIntent().getIntExtra(AroundDesActivity.EXTRA_IF_SHOW_ADD, 0);

        // Optional; when it and its spot list are non-null, those spots are handed to every day
        // fragment.
        timeScheduleStr = (TimeScheduleBean) getIntent().getSerializableExtra("timeScheduleStr");

        L.m("timeScheduleStr : " + timeScheduleStr);

        Log.e("if_show_add", "AroundLineImage: if_show_add " + if_show_add);

        if (if_show_add == 1) {
            add_Name.setVisibility(View.VISIBLE);
            add_name_title.setText("添加当天所有看点");
        }

        mTitle.setText(entity.getSummary().getLine());

        mVisitTv.setText(entity.getSummary().getRouteDays() + "日");
        //标签
        for (int i = 0; i < entity.getSummary().getTags().length; i++) {
            if (i < TagsViews.size() && entity.getSummary().getTags()[i] != null) {
                TagsViews.get(i).setText(entity.getSummary().getTags()[i]);
                TagsViews.get(i).setVisibility(View.VISIBLE);

            }
        }
        showStart(entity.getSummary().getRouteHot());
        // showMessage is called once per tag index and only handles indexes 0 to 2, each reading
        // the extra at that same index.
        for (int i = 0; i < entity.getSummary().getTags().length; i++) {
            showMessage(i);
        }
        //显示添加全天行程的层
        Log.e(TAG, "initData: getTourId " + entity.getSummary().getTourId());
        // The add layer is also shown for a non-empty tour id, even when if_show_add is 0, but its
        // title text is set only in the if_show_add case.
        if (entity.getSummary().getTourId() != null && !entity.getSummary().getTourId().isEmpty()) {
            add_Name.setVisibility(View.VISIBLE);
        }

        ImageLoader.getInstance().displayImage(entity.getSummary().getImage(), TopImage, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));

        ArrayList<String> titles = new ArrayList<String>();
        // No trip days means no fragments and no tabs; viewPosition then stays 0 while the list is
        // empty.
        for (int i = 0; i < entity.getTrip().size(); i++) {
            // 初始化Fragment
            AroundDetailFragment fragment = new AroundDetailFragment();
            Gson gson = new Gson();
            if (timeScheduleStr != null && timeScheduleStr.getSpots() != null) {
                fragment.setBaseSpotBeens(timeScheduleStr.getSpots());
            }
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_LID, entity.getSummary().getLid());
            bundle.putString("tripID", "" + entity.getTrip().get(i).getTripid());
            bundle.putString("linename", entity.getTrip().get(i).getTripname());

            L.m("lid : " + entity.getSummary().getLid() + "  tripID : " + entity.getTrip().get(i).getTripid() + "     linename " + entity.getTrip().get(i).getTripname());
            // Day numbers are 1-based, so trip index 0 is sent as daynum 1.
            bundle.putString("daynum", "" + (i + 1));
            bundle.putInt(AroundDesActivity.EXTRA_IF_SHOW_ADD, if_show_add);  //将是否显示添加（edit）这个键传给DetailFragment

            fragment.setArguments(bundle);


            // Tab titles use Chinese numerals from convert; for example, index 11 gives
            // convert(12) = 一十二, so the title is 第一十二天.
            titles.add("第" + convert(i + 1) + "天");
            FragmentList.add(fragment);
        }


        pageadapter = new AroundDetailFragmentPageAdapter(getSupportFragmentManager(), (List) FragmentList);
        pageadapter.setTitles(titles);
        mViewPager.setAdapter(pageadapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPosition = position;
                L.m("viewPosition : " + viewPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Up to four days the tabs share the width; with five or more they scroll.
        if (titles.size() < 5) {
            lmd_tl_tablayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            lmd_tl_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // Called after setAdapter so that the tabs are built from the adapter's titles.
        lmd_tl_tablayout.setupWithViewPager(mViewPager);

    }

    /**
     * Spells a positive integer in Chinese numerals digit by digit. Each nonzero digit gets its
     * place unit, and a zero gets one 零 only when a nonzero digit follows it. For example, 5 gives
     * 五, 10 gives 一十, 12 gives 一十二, 105 gives 一百零五 and 1005 gives 一千零五; 0 gives 零 through the
     * one-digit case.
     */
    public String convert(int number) {
        int n;
        String[] num = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
        String[] unit = { "", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千", "万亿" };
        String str = String.valueOf(number);
        char ch[] = str.toCharArray();
        String result = "";
        int len = ch.length;
        for (int i = 0; i < len; i++) {
            // unit is indexed by the power of ten of this digit, len - i - 1; for example, the
            // leading 1 of 105 uses unit[2], 百.
            n = ch[i] - '0';
            if (n != 0)
                result += num[n] + unit[len - i - 1];
            else if (len == 1 || (i < len - 1 && ch[i + 1] != '0'))
                result += num[n];
        }
        return result;
    }

    /**
     * 显示第i条附加说明的标题和内容
     * @param i
     */
    private void showMessage(int i) {
        // Each index from 0 to 2 maps to a fixed title and content view pair and reads the extra
        // at the same index; any other index does nothing.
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
        }
    }


    /**
     * 评分
     *
     * @param num
     */
    private void showStart(int num) {
        // num is the number of filled stars counted from the left; for example, 3 fills stars one
        // to three and leaves four and five empty. Values outside 0 to 5 leave the images as they
        // are.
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
        }

    }

}
