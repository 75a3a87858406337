/*
 * Lets the user pick spots for a schedule from four tabbed lists (SpotFragment, SceneryFragment,
 * CampFragment, LineFragment) in a FamousViewPager, with a city dropdown, a map/list toggle and a
 * search box. The incoming TimeScheduleBean is shared state. The search screen receives it, and a
 * receiver registered in onCreate adds each spot broadcast under ACTION to it, then rebroadcasts
 * the whole bean on two actions. A second receiver updates the city label. mapInt, listInt and
 * viewPageIndex carry the toggle state across tab changes, and both receivers are dropped in
 * finish or onDestroy, whichever runs first.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.mainfunction.fragment.CampFragment;
import com.pelbenix.izijia.mainfunction.fragment.LineFragment;
import com.pelbenix.izijia.mainfunction.fragment.SceneryFragment;
import com.pelbenix.izijia.mainfunction.fragment.SpotFragment;
import com.pelbenix.izijia.util.AppManager;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.view.FamousViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_time_schedule_select_spot_list_layout)
public class TimeScheduleSelectSpotListActivity extends FragmentActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    private Context mContext;

    @ViewInject(R.id.back_id)
    TextView back;

    @ViewInject(R.id.tab_layout)
    private TabLayout tabLayout;

    @ViewInject(R.id.time_schedule_select_city_view_pager)
    private FamousViewPager viewPager;

    private PageAdapter adapter;

    @ViewInject(R.id.image_list_id)
    private ImageView listImg;

    @ViewInject(R.id.search_txt)
    EditText editText;

    @ViewInject(R.id.image_map_id)
    private ImageView mapImg;

    @ViewInject(R.id.arrow_down_search)
    private ImageView downImage;

    private String locationStr = "北京";

    private Receive cityChangeReceiver;

    /**
     * Index of the selected tab, kept by onPageSelected; index 3 is the LineFragment tab, which
     * gets no map mode and hides both toggle icons.
     */
    private int viewPageIndex = 0;

    /**
     * Remembered visibilities of the map and list icons as View constants (the initial 8 is
     * View.GONE); initView overwrites them from the real views, and they are restored when leaving
     * tab 3.
     */
    private int mapInt = 0;
    private int listInt = 8;
    /**
     * 传过来的界面中的实体bean
     */
    private TimeScheduleBean bean;
    private DaySpotselectListListReceive daySpotsListListReceive;


    /**
     * tab控制
     */
    private static final int TAB_COUNT = 4;
    /**
     * The four page fragments in tab order; code elsewhere casts indexes 0 to 3 to fixed types, so
     * this order must match the casts in initView, chageFragmentMode and RightAdapter.
     */
    List<Fragment> data;

    @ViewInject(R.id.time_schedule_city_select_text_id)
    TextView locationText;

    /**
     * Cities from the starting intent; while this is null the city label opens no dropdown.
     */
    private List<String> citys;
    //悬浮框
    private PopupWindow pop;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView, which uses the injected views.
        ViewInjectUtils.inject(this);
        ActivityUtil.allActivity.add(this);
        AppManager.getAppManager().addActivity(this);
        mContext = this;
        registerBroadcast();
        initView();
    }

    private void initView() {
        // Shared schedule bean; it is handed to the search screen and changed in place by
        // DaySpotselectListListReceive.
        bean = (TimeScheduleBean) getIntent().getSerializableExtra("bean");
        mapImg.setOnClickListener(this);
        listImg.setOnClickListener(this);
        // Seeds the remembered icon state from the layout's own initial visibilities.
        mapInt = mapImg.getVisibility();
        listInt = listImg.getVisibility();
        locationText.setOnClickListener(this);
        back.setOnClickListener(this);
        // TYPE_NULL keeps the field from taking typed input, so a tap acts like a button that
        // opens SpotSearchActivity with the bean.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TimeScheduleSelectSpotListActivity.this, SpotSearchActivity.class);
                intent.putExtra("bean", bean);
                startActivity(intent);
            }
        });

        viewPager.setFocusable(false);
        viewPager.setNoScroll(true);
        data = new ArrayList<>();
        data.add(new SpotFragment());
        data.add(new SceneryFragment());
        data.add(new CampFragment());
        data.add(new LineFragment());

        // The first city becomes the initial location and is passed to every fragment through
        // setCity2 before the adapter is attached; a missing or empty list keeps the default
        // locationStr.
        if (getIntent() != null && getIntent().getStringArrayListExtra("citys") != null) {
            citys = getIntent().getStringArrayListExtra("citys");
            if (citys.size() != 0) {
                locationText.setText(citys.get(0));

                locationStr = locationText.getText().toString();
                ((SpotFragment) data.get(0)).setCity2(locationStr);
                ((SceneryFragment) data.get(1)).setCity2(locationStr);
                ((CampFragment) data.get(2)).setCity2(locationStr);
                ((LineFragment) data.get(3)).setCity2(locationStr);
            }
        }

        // A limit equal to the page count keeps all four fragments retained by the pager, so
        // changing tabs destroys none of the pages that the toggle and city calls target.
        viewPager.setOffscreenPageLimit(TAB_COUNT);
        String[] titles = getResources().getStringArray(R.array.time_schedule_select_city_array);
        adapter = new PageAdapter(getSupportFragmentManager(), data, titles);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPageIndex = position;
                // Entering tab 3 saves the current icon pair and hides both icons. Any other tab
                // restores the saved pair and reapplies the mode to its fragment; for example, a
                // saved listInt of VISIBLE gives setMapMode(true).
                if (position == 3) {
                    mapInt = mapImg.getVisibility();
                    listInt = listImg.getVisibility();
                    mapImg.setVisibility(View.GONE);
                    listImg.setVisibility(View.GONE);
                } else {
                    mapImg.setVisibility(mapInt);
                    listImg.setVisibility(listInt);

                    if (viewPageIndex != 3) {
                        chageFragmentMode(listInt == View.VISIBLE, viewPageIndex);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Linking the tabs after setAdapter takes their labels from PageAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_id:
                finish();
                break;
            case R.id.time_schedule_city_select_text_id:
                if (citys != null) {
                    showPop(new RightAdapter(citys));
                }
                break;
            // Map icon tapped: show the list icon instead and record the pair; listInt is then
            // VISIBLE, so the current fragment switches to map mode.
            case R.id.image_map_id:
                mapImg.setVisibility(View.GONE);
                listImg.setVisibility(View.VISIBLE);
                mapInt = mapImg.getVisibility();
                listInt = listImg.getVisibility();
                if (viewPageIndex != 3 && viewPageIndex != 3) {
                    chageFragmentMode(listInt == View.VISIBLE, viewPageIndex);
                }
                break;
            // List icon tapped: the reverse, so listInt becomes GONE and the current fragment
            // leaves map mode.
            case R.id.image_list_id:
                mapImg.setVisibility(View.VISIBLE);
                listImg.setVisibility(View.GONE);
                mapInt = mapImg.getVisibility();
                listInt = listImg.getVisibility();
                if (viewPageIndex != 3) {
                    chageFragmentMode(listInt == View.VISIBLE, viewPageIndex);
                }
                break;
        }
    }

    /**
     * ifMap is true when the list icon is visible; index 3 and any value outside 0 to 2 change
     * nothing.
     */
    private void chageFragmentMode(boolean ifMap, int index) {
        switch (index) {
            case 0:
                ((SpotFragment) data.get(index)).setMapMode(ifMap);
                break;
            case 1:
                ((SceneryFragment) data.get(index)).setMapMode(ifMap);
                break;
            case 2:
                ((CampFragment) data.get(index)).setMapMode(ifMap);
                break;
            case 3:
                break;
        }
    }

    @Override
    public void finish() {
        // Unregistering here as well as in onDestroy stops broadcasts from being handled after
        // finish but before destruction.
        super.finish();
        unregisterBroadcast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBroadcast();
    }

    /** Unregisters both receivers once; finish and a destroy without finish both come here. */
    private void unregisterBroadcast() {
        if (cityChangeReceiver != null) {
            // Nulling each field after unregistering prevents a second unregisterReceiver, which
            // throws IllegalArgumentException for a receiver that is no longer registered.
            unregisterReceiver(cityChangeReceiver);
            cityChangeReceiver = null;
        }
        if (daySpotsListListReceive != null) {
            unregisterReceiver(daySpotsListListReceive);
            daySpotsListListReceive = null;
        }
    }

    /**
     * 动态注册广播
     */
    private void registerBroadcast() {
        cityChangeReceiver = new Receive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelbenix.izijia.InteractFragment.CityChangeAction");
        registerReceiver(cityChangeReceiver, filter);

        //画布点击item的广播
        register();
    }

    /**
     * 显示menu弹出框
     */
    private void showPop(Adapter adapter) {
        // The arrow flips up and the window dims to half alpha until onDismiss undoes both.
        downImage.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up_search));
        backgroundAlpha(0.5f);
        View view = View.inflate(this, R.layout.dfy_item_pop_listview, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_content);
        // Rows are chosen through the click listener each row gets in Adapter.getView, not through
        // list item clicks.
        listView.setEnabled(false);
        listView.setAdapter(adapter);
        // A focusable popup with a background drawable closes on touches outside it, and closing
        // it triggers onDismiss.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setOnDismissListener(this);
        pop.setBackgroundDrawable(new ColorDrawable());
        pop.showAsDropDown(locationText);
    }

    /**
     * 当popWindow消失时，背景恢复
     */
    @Override
    public void onDismiss() {
        backgroundAlpha(1f);
        downImage.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down_search));
    }

    /**
     * Sets the alpha of the whole activity window; showPop passes 0.5 and onDismiss passes 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * viewpager填充
     */
    public class PageAdapter extends FragmentPagerAdapter {

        /**
         * The same list instance as the activity's data, so the pager and the casts elsewhere see
         * the same fragments; titles needs an entry for each of them, or getPageTitle throws.
         */
        private List<Fragment> data;
        private String[] titles;

        public PageAdapter(FragmentManager fm, List<Fragment> data, String[] titles) {
            super(fm);
            this.data = data;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return data.get(position);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * On ACTION, adds the BaseSpotBean from the BEAN extra to the current bean's spot list and
     * hands the bean to setActivityTimeScheduleBean, which rebroadcasts it; other actions are
     * ignored.
     */
    public class DaySpotselectListListReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION.equals(action)) {
                BaseSpotBean baseSpotBean = (BaseSpotBean) intent.getSerializableExtra(BEAN);
                // This local is the activity's field, so the add changes the shared schedule in
                // place.
                TimeScheduleBean bean = getTimeScheduleBean();
                bean.getSpots().add(baseSpotBean);
                setActivityTimeScheduleBean(bean);
            }
        }
    }

    public TimeScheduleBean getTimeScheduleBean() {
        return bean;
    }

    public PageAdapter getAdapter() {
        return adapter;
    }

    /**
     * 从画布页面接收过来的实体类
     */
    public void setActivityTimeScheduleBean(TimeScheduleBean bean) {
        // Both broadcasts carry the same bean under timeScheduleBean, and setPackage limits their
        // delivery to this app's own package.
        this.bean = bean;
        Intent intent = new Intent();
        Intent intent2 = new Intent();
        intent.setAction("com.izj.change.spot.list");//广播2 景点列表
        intent2.setAction("com.izj.change.schedule.list");//广播1 行程列表
        intent.setPackage(mContext.getPackageName());
        intent2.setPackage(mContext.getPackageName());
        intent.putExtra("timeScheduleBean", bean);
        intent2.putExtra("timeScheduleBean", bean);
        mContext.sendBroadcast(intent);//发送广播
        mContext.sendBroadcast(intent2);//发送广播
    }

    public TimeScheduleBean getActivityTimeScheduleBean() {
        return bean;
    }

    /*
     * 用于点击画布中某日某个景点时的popwindow  广播通知fragment
     */
    public static final String ACTION = "com.izj.change.spot.detail";
    /**
     * Extra key that holds the BaseSpotBean in ACTION broadcasts.
     */
    public static final String BEAN = "baseSpotBean";

    /**
     * Called once, from registerBroadcast during onCreate.
     */
    public void register() {
        daySpotsListListReceive = new DaySpotselectListListReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);//广播 画布点击item的时候通知fragment刷新
        registerReceiver(daySpotsListListReceive, filter);
    }


    /**
     * Base class for dropdown rows. Each row is inflated anew, shows one string and, when tapped,
     * runs OnClick and then dismisses the popup held in pop, so it relies on showPop having
     * created pop.
     */
    abstract class Adapter extends BaseAdapter {
        public List<String> list;

        public Adapter(List<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * No item object is exposed; subclasses read list by index instead.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View v = View.inflate(mContext, R.layout.dfy_item_order_pop, null);
            TextView tv = (TextView) v.findViewById(R.id.tv_content);
            tv.setText(list.get(i));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The map passed to OnClick is always a new, empty map.
                    Map<String, String> map = new HashMap<String, String>();
                    map.clear();
                    OnClick(i, map);
                    pop.dismiss();
                }
            });
            return v;
        }

        abstract void OnClick(int i, Map<String, String> map);

    }


    class RightAdapter extends Adapter {
        public RightAdapter(List<String> list) {
            super(list);
        }

        @Override
        void OnClick(int i, Map<String, String> map) {
            // Shows the chosen city and sends it to all four fragments through setCity;
            // locationStr is left unchanged here.
            locationText.setText(list.get(i));
            ((SpotFragment) data.get(0)).setCity(list.get(i));
            ((SceneryFragment) data.get(1)).setCity(list.get(i));
            ((CampFragment) data.get(2)).setCity(list.get(i));
            ((LineFragment) data.get(3)).setCity(list.get(i));
        }


    }

    /**
     * Shows the city string taken from the CityChangeCityString extra; only locationStr and the
     * label change.
     */
    private class Receive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.pelbenix.izijia.InteractFragment.CityChangeAction".equals(intent.getAction())) {
                L.m("INTERACTCITY_CHANGE_ACTION");
                locationStr = intent.getStringExtra("com.pelbenix.izijia.HomeFragment.CityChangeCityString");
                locationText.setText(locationStr);
            }

        }
    }


}
