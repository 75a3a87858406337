/*
 * Builds the home screen: a top bar (side menu, city, search, camera), shortcut entries, a banner
 * pager filled by loadBanner, and a tab row kept in step with a ViewPager of nine child lists. The
 * current city and its code live in the static CITY and CITY_CODE. onCreate seeds them from
 * LocationUtil, and changeCity updates them and rebroadcasts them as CITY_CHANGE_ACTION. A
 * receiver, registered in onActivityCreated and removed in onDestroy, turns GD_CITY_CHANGE_ACTION
 * into changeCity and DISPLAY_PHOTO_ACTION into takePhoto. Four child lists report how far they
 * have scrolled, and moveHeader fades the banner by that amount.
 */
package com.pelbenix.izijia.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.DestinationActivity;
import com.pelbenix.izijia.activity.GDLocationListActivity;
import com.pelbenix.izijia.activity.MainActivity;
import com.pelbenix.izijia.activity.Made_line_into_Activity;
import com.pelbenix.izijia.activity.SyCampActivity;
import com.pelbenix.izijia.activity.activityBulletin.BulletinActivity;
import com.pelbenix.izijia.activity.activitySpecial.SpecialActivity;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.dfyli.drive.activity.goods.CarSearchActiviy;
import com.pelbenix.izijia.dfyli.drive.fragment.LocalFragment;
import com.pelbenix.izijia.entity.HeadPictureEntity;
import com.pelbenix.izijia.fragment.home.themeActivity.ThemeActivityFragment;
import com.pelbenix.izijia.gbSearch.GbSearchActivity;
import com.pelbenix.izijia.mainfunction.SearchLineSpot.SearchViewSpotActivity;
import com.pelbenix.izijia.mainfunction.SearchLineSpot.Search_line_Activity;
import com.pelbenix.izijia.util.LocationUtil;
import com.pelbenix.izijia.view.AutoScrollViewFragment;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：顶部城市与搜索、轮播图、功能入口（含搜线路、搜看点、租车搜索），下方以标签页承载热门、
 * 周边、精选、自驾团、资讯、主题活动、自驾说车、视频与租车列表。城市切换后发送 CityChangeAction，
 * 收到 DisplayPhotoLayoutAction 时打开相机拍照（结果由 MainActivity 的请求码 100 处理）。
 */
public class HomeFragment extends Fragment implements HotFragment.HomeGetThis,
        AroundFragment.HomeGetAroundThis, ChoiceFragment.HomeGetChoiceThis,
        SelfDrivingFragment.HomeGetZJTThis {
    private static final String TAG = "HomeFragment";

    public static final String CITY_CHANGE_ACTION = "com.pelbenix.izijia.HomeFragment.CityChangeAction";
    public static final String CITY_CHANGE_CITY_STRING = "com.pelbenix.izijia.HomeFragment.CityChangeCityString";
    public static final String CITY_CHANGE_CODE_STRING = "com.pelbenix.izijia.HomeFragment.CityChangeCodeString";
    /**
     * Incoming city choice. Its sender must put the city and code under CITY_CHANGE_CITY_STRING
     * and CITY_CHANGE_CODE_STRING, the same keys the outgoing CITY_CHANGE_ACTION uses.
     */
    public static final String GD_CITY_CHANGE_ACTION = "com.pelbenix.izijia.HomeFragment.GDCityChangeAction";
    public static final String DISPLAY_PHOTO_ACTION = "com.pelbenix.izijia.HomeFragment.DisplayPhotoLayoutAction";
    /**
     * Request code passed to the activity's startActivityForResult, so the capture result reaches
     * the activity's onActivityResult under this value.
     */
    public static final int REQUEST_CAPTURE_IMAGE = 100;

    /** 当前城市名与城市编码，首页列表与上传使用 */
    public static String CITY = "北京";
    /**
     * Paired with the default CITY; both change only to non-empty values.
     */
    public static String CITY_CODE = "110100";

    /**
     * 首页宽度、各列表顶部留给轮播区的高度与屏幕高度（像素），在 onCreate 中按屏幕重新计算。
     * 轮播区放在标签页之上，列表不从轮播区下面滚过，所以列表顶部不留空（高度为 0）。
     */
    public static int HOMEFRAGMENT_TABWIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int HOMEFRAGMENT_TABHEIGHT = 0;
    public static int HOMEFRAGMENT_HEIGHT = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * The order sets the pages: tab i gets view id i+1, and page i comes from
     * HomePagerAdapter.getItem(i). Inserting a title therefore means moving the switch cases too.
     */
    private static final String[] TAB_TITLES = {"热门", "周边", "精选", "自驾团", "资讯", "活动", "说车", "视频", "租车"};

    private TextView mCityView;
    private ViewPager mBannerPager;
    private TextView mBannerTitle;
    private ViewPager mPager;
    private RadioGroup mTabGroup;
    private HorizontalScrollView mTabScroll;
    /**
     * Shared by BannerAdapter and showBannerTitle; loadBanner refills it in place before notifying
     * the adapter.
     */
    private final List<HeadPictureEntity> mBanners = new ArrayList<HeadPictureEntity>();
    private BannerAdapter mBannerAdapter;
    /**
     * A single instance, so onDestroy unregisters the same receiver that onActivityCreated
     * registered.
     */
    private final HomeReceiver mReceiver = new HomeReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        // Replaces the values taken from Resources.getSystem() with this fragment's own display
        // metrics.
        HOMEFRAGMENT_TABWIDTH = res.getDisplayMetrics().widthPixels;
        HOMEFRAGMENT_HEIGHT = res.getDisplayMetrics().heightPixels;
        Context context = getActivity().getApplicationContext();
        String city = LocationUtil.getCity(context);
        String code = LocationUtil.getCityCode(context);
        // With no stored city or code, the defaults 北京 and 110100 stay; an empty value never
        // replaces a known one.
        if (!TextUtils.isEmpty(city)) {
            CITY = city;
        }
        if (!TextUtils.isEmpty(code)) {
            CITY_CODE = code;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mCityView = (TextView) view.findViewById(R.id.home_city_tv);
        // Shows the city known when the view is inflated; later changes arrive through changeCity.
        mCityView.setText(CITY);
        view.findViewById(R.id.home_menu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().sendBroadcast(new Intent(LeftMenuFragment.TAG_CLICK_ACTION));
            }
        });
        mCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GDLocationListActivity.class);
                intent.putExtra(GDLocationListActivity.IS_NEED_CHOOSE_CITY, true);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.home_search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GbSearchActivity.class));
            }
        });
        view.findViewById(R.id.home_camera_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        initEntries(view);
        initBanner(view);
        initTabs(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(DISPLAY_PHOTO_ACTION);
        filter.addAction(GD_CITY_CHANGE_ACTION);
        // Stays registered until onDestroy, so both broadcasts are handled for the whole life of
        // this fragment instance.
        getActivity().registerReceiver(mReceiver, filter);
        // Called after onCreateView has built mBannerAdapter, which onSuccess notifies.
        loadBanner();
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for instance if onActivityCreated never ran; that case is logged instead of crashing.
        try {
            getActivity().unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "onDestroy: " + e);
        }
        super.onDestroy();
    }

    private void initEntries(View view) {
        bindEntry(view, R.id.home_entry_destination, DestinationActivity.class);
        bindEntry(view, R.id.home_entry_made, Made_line_into_Activity.class);
        bindEntry(view, R.id.home_entry_camp, SyCampActivity.class);
        bindEntry(view, R.id.home_entry_special, SpecialActivity.class);
        bindEntry(view, R.id.home_entry_bulletin, BulletinActivity.class);
        bindEntry(view, R.id.home_entry_search_line, Search_line_Activity.class, "搜线路");
        bindEntry(view, R.id.home_entry_search_spot, SearchViewSpotActivity.class, "搜看点");
        bindEntry(view, R.id.home_entry_car_search, CarSearchActiviy.class);
    }

    private void bindEntry(View view, int id, final Class<? extends Activity> target) {
        bindEntry(view, id, target, null);
    }

    /**
     * hint is put as the "hint" extra even when it is null, so a target opened without one reads
     * null.
     */
    private void bindEntry(View view, int id, final Class<? extends Activity> target, final String hint) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), target).putExtra("hint", hint));
            }
        });
    }

    private void initBanner(View view) {
        mBannerPager = (ViewPager) view.findViewById(R.id.home_banner_pager);
        mBannerTitle = (TextView) view.findViewById(R.id.home_banner_title);
        // The banner height is two fifths of the width. Multiplying first keeps integer division
        // from truncating to zero: 1080 px wide gives 1080 * 2 / 5 = 432 px.
        mBannerPager.getLayoutParams().height = HOMEFRAGMENT_TABWIDTH * 2 / 5;
        // Uses the child fragment manager, so the banner pages belong to this fragment.
        mBannerAdapter = new BannerAdapter(getChildFragmentManager());
        mBannerPager.setAdapter(mBannerAdapter);
        mBannerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showBannerTitle(position);
            }
        });
    }

    private void showBannerTitle(int position) {
        // Ignores positions outside the list, which covers showBannerTitle(0) after an empty
        // answer.
        if (position >= 0 && position < mBanners.size()) {
            String title = mBanners.get(position).getTitle();
            mBannerTitle.setText(title == null ? "" : title);
        }
    }

    /** 轮播图：getHeadPicture.do 返回 {"datas":[{"title","piclink","doclink","lid","type","channeltype","orders"}]} */
    private void loadBanner() {
        OkHttpManager.get(iDriveConst.HomeHeadPictuerUrl, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onSuccess(Object response) {
                // The answer may arrive after the fragment has left its activity; in that case the
                // banner state is left alone.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // findArray accepts a bare array or an object with "datas" or "data". A parse
                    // error jumps to the catch before mBanners is cleared, so the old banners are
                    // kept.
                    JSONArray array = findArray(response.toString());
                    mBanners.clear();
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        if (obj == null) {
                            continue;
                        }
                        HeadPictureEntity entity = new HeadPictureEntity();
                        entity.setTitle(obj.optString("title"));
                        // Falls back to "image", and then to "", when "piclink" is missing;
                        // "doclink" falls back to "url" in the same way.
                        entity.setPiclink(obj.optString("piclink", obj.optString("image")));
                        entity.setDoclink(obj.optString("doclink", obj.optString("url")));
                        entity.setLid(obj.optString("lid"));
                        entity.setType(obj.optString("type"));
                        entity.setChanneltype(obj.optInt("channeltype", 0));
                        // Without "orders", the banner's position in the array is used; for
                        // example, the third entry gets 2.
                        entity.setOrders(obj.optInt("orders", i));
                        mBanners.add(entity);
                    }
                    mBannerAdapter.notifyDataSetChanged();
                    // Set after any answer that parses, even one with no banners.
                    iDriveConst.ifHeadPicLoad = true;
                    // onPageSelected fires only on page changes, so the first title is shown here
                    // by hand after each load.
                    showBannerTitle(0);
                } catch (Exception e) {
                    Log.e(TAG, "loadBanner: " + e);
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.e(TAG, "loadBanner onFailure: " + msg);
            }
        }, TAG);
    }

    /**
     * Trims surrounding whitespace before checking for "[". An object with neither key gives null,
     * which the caller's loop treats as empty; text that is not JSON throws for the caller to
     * catch.
     */
    private static JSONArray findArray(String json) throws Exception {
        String text = json.trim();
        if (text.startsWith("[")) {
            return new JSONArray(text);
        }
        JSONObject obj = new JSONObject(text);
        JSONArray array = obj.optJSONArray("datas");
        if (array == null) {
            array = obj.optJSONArray("data");
        }
        return array;
    }

    private void initTabs(View view) {
        mPager = (ViewPager) view.findViewById(R.id.home_pager);
        mTabGroup = (RadioGroup) view.findViewById(R.id.home_tab_group);
        mTabScroll = (HorizontalScrollView) view.findViewById(R.id.home_tab_scroll);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < TAB_TITLES.length; i++) {
            // Inflated with the group as parent for its layout parameters, then added by hand, so
            // the tabs are appended in title order.
            RadioButton button = (RadioButton) inflater.inflate(R.layout.item_home_tab, mTabGroup, false);
            // Ids start at 1, so tab id checkedId maps to page checkedId - 1; for example, 精选 at
            // index 2 has id 3. RadioGroup reports -1 for no selection, which the checkedId > 0
            // test ignores.
            button.setId(i + 1);
            button.setText(TAB_TITLES[i]);
            mTabGroup.addView(button);
        }
        mPager.setAdapter(new HomePagerAdapter(getChildFragmentManager()));
        // Checked before the listener is attached, so this first selection does not move the
        // pager.
        mTabGroup.check(1);
        mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The two listeners call each other: a page change checks a tab, and a tab check
                // sets the page. Comparing with the current item stops this echo.
                if (checkedId > 0 && mPager.getCurrentItem() != checkedId - 1) {
                    mPager.setCurrentItem(checkedId - 1);
                }
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabGroup.check(position + 1);
                // Relies on the group holding only the tab buttons, in order, so the child index
                // equals the page index.
                View tab = mTabGroup.getChildAt(position);
                if (tab != null) {
                    // Scrolls so that one tab width stays visible to the left of the selected tab:
                    // a tab at left 600 px and 150 px wide scrolls to 450.
                    mTabScroll.smoothScrollTo(tab.getLeft() - tab.getWidth(), 0);
                }
            }
        });
    }

    /** 切换城市并通知首页各列表 */
    public void changeCity(String city, String code) {
        // Empty arguments keep the current values, so a broadcast without extras just re-sends the
        // current city.
        if (!TextUtils.isEmpty(city)) {
            CITY = city;
        }
        if (!TextUtils.isEmpty(code)) {
            CITY_CODE = code;
        }
        mCityView.setText(CITY);
        Intent intent = new Intent(CITY_CHANGE_ACTION);
        intent.putExtra(CITY_CHANGE_CITY_STRING, CITY);
        intent.putExtra(CITY_CHANGE_CODE_STRING, CITY_CODE);
        // Receivers get the merged static values, not the raw arguments.
        getActivity().sendBroadcast(intent);
    }

    /** 打开系统相机，照片先登记到媒体库，结果回到 MainActivity（请求码 100） */
    private void takePhoto() {
        Activity activity = getActivity();
        ContentValues values = new ContentValues();
        // The current time in milliseconds gives each photo row its own title.
        values.put(MediaStore.Images.Media.TITLE, "izj_" + System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = null;
        try {
            // insert can throw or return null; either way uri stays null and the capture goes on
            // without an output file.
            uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Log.e(TAG, "takePhoto: " + e);
        }
        // Stored globally and on MainActivity for the result handler; it is null when the insert
        // failed.
        iDriveConst.MainActivityPhotoUri = uri;
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).photoUri = uri;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without EXTRA_OUTPUT, the camera app returns only a small thumbnail in the result's
        // "data" extra instead of writing a full-size file.
        if (uri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // No activity handles ACTION_IMAGE_CAPTURE here; starting one anyway would throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // Started from the activity rather than the fragment, so the request code arrives
        // unchanged as 100 in the activity's onActivityResult.
        activity.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    /**
     * The hot, around, choice and self-drive lists each report through their own callback, and all
     * four end in moveHeader.
     */
    @Override
    public void chageView(float info) {
        moveHeader(info);
    }

    @Override
    public void chageViewfromAround(float info) {
        moveHeader(info);
    }

    @Override
    public void chageViewfromChoice(float vf) {
        moveHeader(vf);
    }

    @Override
    public void chageViewfromZJT(float info) {
        moveHeader(info);
    }

    /** 列表上滑时轮播区随之淡出，collapsedFraction 为 0（展开）到 1（收起） */
    private void moveHeader(float collapsedFraction) {
        if (mBannerPager != null) {
            // Clamps the fraction to 0..1 so overscroll values stay valid: 0.25 gives alpha 0.75,
            // 1.4 gives 0 (hidden) and -0.2 gives 1.
            float f = Math.max(0f, Math.min(1f, collapsedFraction));
            mBannerPager.setAlpha(1f - f);
        }
    }

    /**
     * getItem only builds a new page; the four scroll-reporting lists receive this fragment as
     * their callback here.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {
        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    HotFragment hot = new HotFragment();
                    hot.setHomeGetThis(HomeFragment.this);
                    return hot;
                case 1:
                    AroundFragment around = new AroundFragment();
                    around.setHomeGetAroundThis(HomeFragment.this);
                    return around;
                case 2:
                    ChoiceFragment choice = new ChoiceFragment();
                    choice.setHomeGetChoiceThis(HomeFragment.this);
                    return choice;
                case 3:
                    SelfDrivingFragment selfDriving = new SelfDrivingFragment();
                    selfDriving.setHomeGetZJTThis(HomeFragment.this);
                    return selfDriving;
                case 4:
                    return new HotNewFragment();
                case 5:
                    return new ThemeActivityFragment();
                case 6:
                    return new SelfDrivingCarFragment();
                // Index 8 is 租车; index 7 (视频) has no case and takes the default.
                case 8:
                    return LocalFragment.newInstance();
                default:
                    return new VideoFragment();
            }
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }
    }

    private class BannerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        BannerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            HeadPictureEntity entity = mBanners.get(position);
            // Each page gets the image link, the whole entry and its type.
            return AutoScrollViewFragment.newInstance(entity.getPiclink(), entity, entity.getType());
        }

        @Override
        public int getCount() {
            return mBanners.size();
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged rebuild all banner pages from the
         * refreshed mBanners instead of keeping the old ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    private class HomeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Photo broadcasts open the camera just as the camera button does; city broadcasts go
            // through changeCity, where a missing extra keeps the current value.
            if (DISPLAY_PHOTO_ACTION.equals(intent.getAction())) {
                takePhoto();
            } else if (GD_CITY_CHANGE_ACTION.equals(intent.getAction())) {
                changeCity(intent.getStringExtra(CITY_CHANGE_CITY_STRING),
                        intent.getStringExtra(CITY_CHANGE_CODE_STRING));
            }
        }
    }
}
