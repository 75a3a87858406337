/*
 * Shows a nearby-area detail screen for a line entity passed in the launching intent: a header
 * image, an intro text, and a six-page ViewPager with matching tabs, each page an
 * AroundDesFragment. Page 0 gets the line id and type 0, and pages 1 to 5 each get one of the
 * entity's lists with type 1. A grid of trip tags, with an "all" cell first, can be opened only
 * while page 0 is showing. A tap on a tag passes that trip id to page 0's fragment through
 * setTripid. App bar scrolling toggles the "onhere" view and broadcasts the current offset. The
 * add-city button posts a TimeCityMessage on the EventBus.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.LinesDetailUploadEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.mainfunction.bean.TimeCityMessage;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.utils.ToastUtil;
import com.pelbenix.izijia.view.GridViewForScrollView;
import com.pelbenix.izijia.view.StretchyTextView;
import com.pelbenix.izijia.yhm.fragments.AroundDetailFragmentPageAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.app.TRSFragmentActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Description :周边详情
 */
public class AroundDesImageTextActivity extends TRSFragmentActivity implements AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener{
    private static final String TAG = "DesDetailImage";
    AppBarLayout lmd_app_bar_layout;
    Toolbar lmd_toolbar;
    /**
     * AroundSpotDetailActivity also uses this key, to read its spot id extra.
     */
    public static String EXTRA_LID = "lid";//线路id
    public static String EXTRA_ShareUrl = "ShareUrl";//分享url
    /**
     * Key for the serialized LinesDetailUploadEntity that initData reads. The caller must supply
     * it, because initData and onOffsetChanged use the entity directly.
     */
    public static String EXTRA_ENTITY = "entity";
    private ViewPager mViewPager;
    AroundDetailFragmentPageAdapter pageadapter;
    private TabLayout lmd_tl_tablayout;
    // 线路的内容
    private LinesDetailUploadEntity entity;
    // 当前线路的城市
    private LinesDetailUploadEntity.Trip currentTrip;
    private StretchyTextView introMsg;

    private ImageView TopImage;
    private TextView add_city_toline;

    /**
     * Holds the six page fragments in the same order as title. The tag click handler casts index 0
     * to AroundDesFragment.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private GridViewForScrollView tabGridView;
    private TabAdapter tabAdapter;
    /**
     * Set by a tag click to that cell's tag string: "" for the all cell, otherwise the trip id.
     */
    private String newTripId = "";
    private String currentWord_id = "";
    /**
     * Stays "" when the intent has no "city" extra. Both the toast and the TimeCityMessage use it.
     */
    String city = "";
    private ImageView select_tab_image;
    private String[] title = new String[]{"看点", "美食", "特产", "娱乐", "购物", "文化活动"};
    /**
     * Grid position of the selected tag, where 0 means the all cell. getView reads it so that a
     * rebound cell keeps its highlight.
     */
    private int currentTagItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_around_des_image_text);
        ActivityUtil.allActivity.add(this);
        // initViews must run first, because initData fills introMsg, TopImage, mViewPager, the tab
        // layout and tabAdapter, which initViews creates.
        initViews();
        initData();
    }

    private void initViews() {
        if (getIntent().getStringExtra("city") != null) {
            city = getIntent().getStringExtra("city");
        }
        introMsg = (StretchyTextView) findViewById(R.id.stretchy1);

        add_city_toline = (TextView) findViewById(R.id.add_city_toline);

        TopImage = (ImageView) findViewById(R.id.image_top);

        mViewPager = (ViewPager) findViewById(R.id.lmd_nsp_viewpager);
        lmd_tl_tablayout = (TabLayout) findViewById(R.id.lmd_tl_tablayout);
        lmd_toolbar = (Toolbar) findViewById(R.id.lmd_toolbar);
        lmd_app_bar_layout = (AppBarLayout) findViewById(R.id.lmd_app_bar_layout);
        // Offsets can arrive once layout starts. The handler reads entity, which initData sets
        // later in this same onCreate.
        lmd_app_bar_layout.addOnOffsetChangedListener(this);
        select_tab_image = (ImageView) findViewById(R.id.select_tab_image);
        tabAdapter = new TabAdapter();
        //标签
        tabGridView = (GridViewForScrollView) findViewById(R.id.viewspot_chosetab);
        tabGridView.setAdapter(tabAdapter);
        // The grid starts hidden and its picker icon visible, because page 0 is the current page
        // at start.
        tabGridView.setVisibility(View.GONE);
        select_tab_image.setVisibility(View.VISIBLE);
        //选择标签
        select_tab_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only shows the grid. A tag click hides it again, and so does paging away
                // from page 0.
                tabGridView.setVisibility(View.VISIBLE);
                Log.e(TAG, "onClick: 点了显示");
            }
        });
        //添加该城市
        add_city_toline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.getInstance(AroundDesImageTextActivity.this).getShortToast("添加" + city);
                // The day comes from the intent's "day" extra and falls back to 0. Any EventBus
                // subscriber for TimeCityMessage receives the city.
                EventBus.getDefault().post(new TimeCityMessage(0, city, getIntent().getIntExtra("day", 0)));
            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {


        // i is the app bar offset, 0 when fully expanded and more negative as it collapses. The
        // view shows while -H <= i <= -(H - 60), with H the toolbar height. For example, with H =
        // 150 it is visible for offsets -150 through -90 and hidden from -89 up to 0.
        if (-(lmd_toolbar.getHeight() - 50 - 10) >= i && i >= -lmd_toolbar.getHeight()) {
            findViewById(R.id.onhere).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.onhere).setVisibility(View.GONE);
        }


        // Sent on every offset change, carrying the raw offset and the line name, so receivers
        // registered for this action can follow the collapse.
        Intent intent = new Intent();
        intent.setAction("lmd_tl_tablayout");
        intent.putExtra("lmd_tl_tablayout", i);
        intent.putExtra("lmd_tl_tablayoutName", entity.getSummary().getLine());
        sendBroadcast(intent);
    }

    private void initData() {
        entity = (LinesDetailUploadEntity) getIntent().getSerializableExtra(EXTRA_ENTITY);//获得内容

        //获取图片
        ImageLoader.getInstance().displayImage(entity.getSummary().getImage(), TopImage, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));

        //介绍
        introMsg.setContent(entity.getExtras().get(0).getDesc());

        ArrayList<String> titles = new ArrayList<String>();
        // Builds titles and fragments in step, so page i gets title[i]. Page 0 is keyed by lid and
        // an empty tripID, which matches the all cell's "" tag. Pages 1 to 5 take the food,
        // special, yule, shopping and culture lists in that order.
        for (int i = 0; i < 6; i++) {
            titles.add(title[i]);
            switch (i) {
                case 0:
                    Log.e(TAG, "initData: 0");
                    Log.e(TAG, "initData: getFood " + entity.getFood().size());
                    AroundDesFragment fragment = new AroundDesFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("lid", entity.getSummary().getLid());
                    bundle.putString("tripID", "");
                    bundle.putInt("type", 0);
                    fragment.setArguments(bundle);
                    fragmentList.add(fragment);
                    break;
                case 1:
                    Log.e(TAG, "initData: 1");
                    AroundDesFragment fragment1 = new AroundDesFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("type", 1);
                    bundle1.putSerializable("list", entity.getFood());
                    fragment1.setArguments(bundle1);
                    fragmentList.add(fragment1);
                    break;
                case 2:
                    Log.e(TAG, "initData: 2");
                    AroundDesFragment fragment2 = new AroundDesFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("list", entity.getSpecial());
                    bundle2.putInt("type", 1);
                    fragment2.setArguments(bundle2);
                    fragmentList.add(fragment2);
                    break;
                case 3:
                    Log.e(TAG, "initData: 3");
                    AroundDesFragment fragment3 = new AroundDesFragment();
                    Bundle bundle3 = new Bundle();
                    bundle3.putSerializable("list", entity.getYule());
                    bundle3.putInt("type", 1);
                    fragment3.setArguments(bundle3);
                    fragmentList.add(fragment3);
                    break;
                case 4:
                    Log.e(TAG, "initData: 4");
                    AroundDesFragment fragment4 = new AroundDesFragment();
                    Bundle bundle4 = new Bundle();
                    bundle4.putSerializable("list", entity.getShopping());
                    bundle4.putInt("type", 1);
                    fragment4.setArguments(bundle4);
                    fragmentList.add(fragment4);
                    break;
                case 5:
                    Log.e(TAG, "initData: 5");
                    AroundDesFragment fragment5 = new AroundDesFragment();
                    Bundle bundle5 = new Bundle();
                    bundle5.putSerializable("list", entity.getCulture());
                    bundle5.putInt("type", 1);
                    fragment5.setArguments(bundle5);
                    fragmentList.add(fragment5);
                    break;
            }
        }
        // The adapter receives the same fragmentList object that the tag handler later indexes.
        pageadapter = new AroundDetailFragmentPageAdapter(getSupportFragmentManager(), fragmentList);

        pageadapter.setTitles(titles);//设置标题
        mViewPager.setAdapter(pageadapter);
        // With the limit at 6, all six pages are kept alive, so page 0's fragment is not recreated
        // while the user views the other tabs.
        mViewPager.setOffscreenPageLimit(6);
        // Tab labels come from the pager's adapter, so the adapter and its titles are set before
        // this call.
        lmd_tl_tablayout.setupWithViewPager(mViewPager);

        // The grid then shows one more cell than there are trips, because the all cell comes
        // first.
        tabAdapter.setTabAdapterData(entity.getTrip());

        tabAdapter.notifyDataSetChanged();
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        // Tag filtering only targets page 0's fragment, so the picker is offered only there.
        // Leaving page 0 also closes any open grid.
        if (position == 0) {
            Log.e(TAG, "onPageSelected: 0");
            select_tab_image.setVisibility(View.VISIBLE);
        } else {
            Log.e(TAG, "onPageSelected: " + position);
            select_tab_image.setVisibility(View.GONE);
            tabGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Backs the trip tag grid. Position 0 is the synthetic all cell, and position i > 0 shows
     * spotDataList[i - 1].
     */
    class TabAdapter extends BaseAdapter {
        private ArrayList<LinesDetailUploadEntity.Trip> spotDataList = new ArrayList<LinesDetailUploadEntity.Trip>();
        /**
         * Every label that getView binds is appended here. The click handler walks the whole list
         * to reset colours by comparing tags.
         */
        private ArrayList<TextView> textViews = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        public TabAdapter() {
            super();
        }

        /**
         * Stores the caller's list itself, so the caller has to call notifyDataSetChanged
         * afterwards.
         */
        public void setTabAdapterData(ArrayList<LinesDetailUploadEntity.Trip> lookspotDataList) {
            spotDataList = null;
            spotDataList = lookspotDataList;
        }

        @Override
        public int getCount() {
            // Adds one for the all cell. For example, 3 trips give 4 cells, at positions 0 to 3.
            return spotDataList.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return spotDataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(AroundDesImageTextActivity.this).inflate(R.layout.lookspotitem, viewGroup, false);
                holder = new ViewHolder();
                holder.text = (TextView) view.findViewById(R.id.lookspot_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The all cell gets tag "", which is the trip id that a click then hands to page 0.
            if (i == 0) {
                holder.text.setText("全部");
                holder.text.setTag("");
                holder.text.setTextColor(getResources().getColor(R.color.idrive_blue));
                textViews.add(holder.text);
            } else {
                // Only the remembered selection is drawn blue. It also turns the first stored
                // label, the all cell from the first bind, black, so two cells are never
                // highlighted together.
                if (i == currentTagItem && currentTagItem != 0) {
                    holder.text.setText(spotDataList.get(i - 1).getTripname());
                    // The tag is an Integer parsed from the trip id, so a trip id that does not
                    // parse as an int throws here.
                    holder.text.setTag(Integer.valueOf(spotDataList.get(i - 1).getTripid()));
                    holder.text.setTextColor(getResources().getColor(R.color.idrive_blue));
                    textViews.add(holder.text);
                    textViews.get(0).setTextColor(getResources().getColor(R.color.black));
                } else {
                    holder.text.setText(spotDataList.get(i - 1).getTripname());
                    holder.text.setTag(Integer.valueOf(spotDataList.get(i - 1).getTripid()));
                    holder.text.setTextColor(getResources().getColor(R.color.black));
                    Log.e(TAG, "getView: text  " + holder.text.getText().toString());
                    textViews.add(holder.text);
                }
            }
            // A final copy so that the listener reaches this cell's label.
            final ViewHolder clickHolder = holder;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Colours the clicked label blue and every stored label with a different tag
                    // string black. Example: with stored tags "", "12" and "15", a click on 15
                    // blackens "" and "12". Stored copies tagged 15 keep their colour.
                    clickHolder.text.setTextColor(getResources().getColor(R.color.idrive_blue));
                    for (int j = 0; j < textViews.size(); j++) {
                        if (!textViews.get(j).getTag().toString().equals(clickHolder.text.getTag().toString())) {
                            textViews.get(j).setTextColor(getResources().getColor(R.color.black));
                        }
                    }
                    // Remembered so that later getView calls keep this cell highlighted.
                    currentTagItem = i;
                    newTripId = clickHolder.text.getTag().toString();
                    currentWord_id = "";
                    // Closes the grid, then passes the tag string to page 0's fragment: "" for
                    // all, otherwise the trip id.
                    tabGridView.setVisibility(View.GONE);
                    ((AroundDesFragment)fragmentList.get(0)).setTripid(clickHolder.text.getTag().toString());
                }
            });
            return view;
        }

        class ViewHolder {
            TextView text;
        }
    }
}
