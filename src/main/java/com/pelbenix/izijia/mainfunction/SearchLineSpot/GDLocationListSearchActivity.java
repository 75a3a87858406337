/*
 * Region picker that lists either provinces or the cities of one province, loaded from a JSON
 * asset one second after creation, pinyin-sorted, and always led by two fixed rows: the GPS
 * location at index 0 and the nationwide entry "全国" at index 1. locationList is the shared state
 * behind the full-list adapter, the search filter, the side bar and the click handler, and every
 * one of them relies on that two-row prefix. Typing in the search box swaps in a filtered
 * SearchAdapter, and clearing it restores LocationListAdapter. A tap either broadcasts the chosen
 * name and code under an action picked from the LINEORSPOT extra and finishes, or reopens this
 * activity as a city list for the tapped province.
 */
package com.pelbenix.izijia.mainfunction.SearchLineSpot;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.HdMapActivity;
import com.pelbenix.izijia.entity.CityEntity;
import com.pelbenix.izijia.util.GDLocationUtil;
import com.pelbenix.izijia.util.HanziToPinyinUtil;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.view.CitiyListSideBar;
import com.trs.app.TRSFragmentActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地区选择
 * <p/>
 * 添加了搜索功能
 */
public class GDLocationListSearchActivity extends TRSFragmentActivity {

    /**
     * Read from GD_IS_PROVINCE_LIST, which defaults to true; it picks which stored values are
     * read, which hint is shown, which asset is loaded and how a tap is handled.
     */
    private boolean isProvinceList;
    /**
     * Only matters together with isProvinceList. When both are true, tapping a province opens its
     * city list instead of broadcasting the province.
     */
    private boolean isNeedChooseCity;
    /**
     * Stored current province or city name. When it is an empty string, initView replaces it with
     * the province name passed in the intent.
     */
    private String current_location;
    private String current_location_code;//当前选定地区代码
    /**
     * Name shown in row 0 and sent when row 0 is tapped. A null value is replaced by "北京" at tap
     * time.
     */
    private String gps_location;
    private String gps_location_code;//GPS定位地区代码
    /**
     * Extra keys that this activity reads in initView and also writes when it starts itself as a
     * city list.
     */
    public static final String GD_IS_PROVINCE_LIST = "IsProvinceList";
    public static final String GD_IS_NEED_CHOOSE_CITY = "IsNeedChooseCity";
    public static final String GD_PROVINCE_CODE = "ProvinceCode";
    public static final String GD_PROVINCE = "Province";

    /**
     * Substrings removed from the GPS name before it is broadcast, for example "北京市" becomes "北京".
     * Each match is replaced everywhere in the name, in array order.
     */
    String[] administrativeSuffixes = new String[]{"省", "市", "辖区", "地区", "特别行政区",
            "自治区", "自治州", "自治县", "苗族侗族", "布依族苗族"};


    private LinearLayout titleLayout;
    private TextView title;
    private ListView location_list;
    private RelativeLayout mLoadingView;
    private EditText search_edit;
    /**
     * Intent extra: 1 selects the line action, 2 the spot action, and any other value hides the
     * search layout.
     */
    public static final String LINEORSPOT = "LINEORSPOT";
    /**
     * When true, shows txt_nearby, which opens HdMapActivity and closes this screen.
     */
    public static final String NEARBY_NEEDED = "NEARBY_NEEDED";
    private TextView txt_nearby;

    /**
     * Set from the GD_PROVINCE_CODE extra. It names the city asset "<code>.json" and is saved as
     * the current province code when a city is picked.
     */
    private String provinceCode = "";
    private String province = "";
    /**
     * Rows 0 and 1 are the fixed GPS and nationwide entries, and from index 2 on come the parsed,
     * sorted regions. initCitiList removes and re-adds the fixed rows around its sort to keep this
     * layout.
     */
    private ArrayList<CityEntity> locationList = new ArrayList<CityEntity>();
    /**
     * Starts at -1 so the first scroll that shows the header always resets its margin and title.
     */
    private int lastFirstVisibleItem = -1;

    private LocationListAdapter locationListAdapter;
    /**
     * Broadcast action for every selection. It keeps the line action unless LINEORSPOT is 2.
     */
    public String ActionName = "com.pelbenix.izijia.SearchLine.CityChangeAction";
    /**
     * Mirrors LINEORSPOT as 1, 2 or 3 and is forwarded when a city list is opened. A forwarded 3
     * makes the next screen hide its search box as well.
     */
    private int intaction = 1;

    /**
     * initView must run before initListView, because the fixed GPS row is built from the
     * gps_location fields that initView fills. initSideBar needs the adapter that initListView
     * creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_list);
        ActivityUtil.allActivity.add(this);
        initView();
        initListView();
        initSideBar();

        // The loading view stays up until loadCity finishes. The Handler is created on the main
        // thread, so the delayed asset read and parse also run there.
        mLoadingView.setVisibility(View.VISIBLE);
        /*延迟1秒加载*/
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCity();
            }
        }, 1000);
    }

    /**
     * Reads every intent extra and stored location value, sets the broadcast action, looks up the
     * loading view and the search box, and installs the search text watcher.
     */
    private void initView() {
        txt_nearby = (TextView) findViewById(R.id.txt_nearby);
        if (getIntent().getBooleanExtra(NEARBY_NEEDED, false)) {
            txt_nearby.setVisibility(View.VISIBLE);
        }
        Log.e("=======", "initView: LINEORSPOT " + getIntent().getIntExtra(LINEORSPOT, 0));
        // Line and spot use different actions. Any other value keeps the default action but sets
        // intaction to 3 and removes search.
        if (getIntent().getIntExtra(LINEORSPOT, 0) == 1) {
            ActionName = "com.pelbenix.izijia.SearchLine.CityChangeAction";
            intaction = 1;
        } else if (getIntent().getIntExtra(LINEORSPOT, 0) == 2) {
            ActionName = "com.pelbenix.izijia.SearchSpot.CityChangeAction";
            intaction = 2;
        } else {
            intaction = 3;
            findViewById(R.id.search_layout).setVisibility(View.GONE);
        }
        Log.e("=======", "initView: ActionName " + ActionName);
        txt_nearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GDLocationListSearchActivity.this, HdMapActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Province/city mode decides whether the province or the city getters of GDLocationUtil
        // feed the current and GPS fields.
        isProvinceList = getIntent().getBooleanExtra(GD_IS_PROVINCE_LIST, true);
        isNeedChooseCity = getIntent().getBooleanExtra(GD_IS_NEED_CHOOSE_CITY, false);
        current_location = isProvinceList ? GDLocationUtil.getGDCurrentSetProvince(getApplicationContext())
                : GDLocationUtil.getGDCurrentSetCity(getApplicationContext());
        current_location_code = isProvinceList ? GDLocationUtil.getGDCurrentSetProvinceCode(getApplicationContext())
                : GDLocationUtil.getGDCurrentSetCityCode(getApplicationContext());
        gps_location = isProvinceList ? GDLocationUtil.getGDGpsProvince(getApplicationContext())
                : GDLocationUtil.getGDGpsCity(getApplicationContext());
        gps_location_code = isProvinceList ? GDLocationUtil.getGDGpsProvinceCode(getApplicationContext())
                : GDLocationUtil.getGDGpsCityCode(getApplicationContext());
        // getStringExtra returns null when the extra is absent, which replaces the "" initial
        // values.
        provinceCode = getIntent().getStringExtra(GD_PROVINCE_CODE);
        province = getIntent().getStringExtra(GD_PROVINCE);

        if (current_location.equals("")) {
            current_location = province;
        }

        // Looked up here rather than in onCreate because onCreate shows it right after initView
        // returns.
        mLoadingView = (RelativeLayout) findViewById(R.id.loading_view);
        search_edit = (EditText) findViewById(R.id.search_edit);
        if (isProvinceList) {
            search_edit.setHint(R.string.search_province_hint);
        } else
            search_edit.setHint(R.string.search_city_hint);

        search_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // Only plain spaces are removed, so "bei jing" is searched as "beijing". Input
                // made only of spaces counts as empty and restores the full list.
                key = key.replaceAll(" ", "");
                if (!key.equals("")) {
                    doSearch(key);
                } else {
                    // Putting the full adapter back also lets onScroll show the section header
                    // again, since it checks adapter identity.
                    location_list.setAdapter(locationListAdapter);
                    locationListAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Seeds the two fixed rows before any data exists, so the list shows them during the
     * one-second delay and initCitiList can later take them from indexes 0 and 1.
     */
    private void initListView() {

        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        title = (TextView) findViewById(R.id.title);
        location_list = (ListView) findViewById(R.id.location_list);

        CityEntity city_first = new CityEntity();
        city_first.setCode(gps_location_code);
        city_first.setName(gps_location);
        city_first.setProvince("");
        city_first.setIsSelected(false);
        // An empty sort key is fine here only because onScroll, getView and getPositionForSection
        // never ask rows 0 and 1 for a section; charAt(0) on "" would throw.
        city_first.setSort_key("");
        locationList.add(city_first);
        CityEntity china = new CityEntity();
        china.setCode("");
        china.setName("全国");
        china.setProvince("");
        china.setIsSelected(false);
        china.setSort_key("");
        locationList.add(china);
        locationListAdapter = new LocationListAdapter();
        location_list.setAdapter(locationListAdapter);

        // Keeps a pinned letter header over the list that changes with the first visible row and
        // is pushed up by the next section.
        location_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                /** 不显示头部 */
                if (firstVisibleItem == 0 || firstVisibleItem == 1 || view.getAdapter() != locationListAdapter) {
                    // The fixed rows have no section, and the search adapter has no section
                    // support, so the header is hidden in both cases.
                    titleLayout.setVisibility(View.GONE);
                    return;
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                }
                // A section is the character code of the first sort-key character. If row 5 starts
                // with "B", section is 66 and nextSecPosition is the first row starting with "C",
                // or -1 when there is none.
                int section = locationListAdapter.getSectionForPosition(firstVisibleItem);
                int nextSecPosition = locationListAdapter.getPositionForSection(section + 1);
                // Margin and title are reset only when the first visible row changes, not on every
                // scroll callback.
                if (firstVisibleItem != lastFirstVisibleItem) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                    params.topMargin = 0;
                    titleLayout.setLayoutParams(params);
                    title.setText(String.valueOf((char) section));
                }
                // Push-up effect: when the next section begins right below the first visible row,
                // the header slides up by the amount that row's bottom sits above the header
                // height. With a 40px header and a row bottom of 25, topMargin becomes -15.
                if (nextSecPosition == firstVisibleItem + 1) {
                    /** 当前第一位置的view */
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        /** 标题栏的高度 */
                        int height = titleLayout.getHeight();
                        /** 当前第一位置view的底部位置 */
                        int proBottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                        if (proBottom < height) {
                            float dist = proBottom - height;
                            params.topMargin = (int) dist;
                            titleLayout.setLayoutParams(params);
                        } else {
                            // Once the row bottom is at or below the header height again, the
                            // margin goes back to 0, but only if it changed.
                            if (params.topMargin != 0) {
                                params.topMargin = 0;
                                titleLayout.setLayoutParams(params);
                            }
                        }
                    }
                }
                lastFirstVisibleItem = firstVisibleItem;
            }
        });

        location_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is taken from whichever adapter is attached. Both lists start with the
                // same two fixed rows, so positions 0 and 1 mean the same thing in either.
                CityEntity city = null;
                ListAdapter listAdapter = location_list.getAdapter();
                if (listAdapter.getClass().equals(SearchAdapter.class)) {
                    city = searchAdapter.getSearchCityList().get(position);
                }
                if (listAdapter.getClass().equals(LocationListAdapter.class)){
                    city = locationList.get(position);
                }

                // Three modes: a province list that leads to a city list, a province list that
                // selects directly, and a city list.
                if (isProvinceList && isNeedChooseCity) {
                    if (position == 0) {
                        String city_string = gps_location;
                        // With no GPS name, the broadcast name falls back to "北京", while the code
                        // sent is still gps_location_code.
                        if (gps_location == null) {
                            city_string = "北京";
                        }

                        // Names of two characters or fewer are left as they are. Longer ones lose
                        // every listed suffix, so "广东省" becomes "广东".
                        if (city_string.length() > 2) {
                            for (int i = 0; i < administrativeSuffixes.length; i++) {
                                if (city_string.contains(administrativeSuffixes[i])) {
                                    city_string = city_string.replace(administrativeSuffixes[i], "");
                                }
                            }
                        }

                        Intent intent = new Intent();
                        intent.setAction(ActionName);
                        intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString", city_string);
                        intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityCode", gps_location_code);
                        sendBroadcast(intent);
                        finish();
                    } else if (position == 1) {
                        Intent intent = new Intent();
                        intent.setAction(ActionName);
                        intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString", "全国");
                        intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityCode", "");
                        sendBroadcast(intent);
                        finish();
                    } else {
                        // Reopens this screen as a city list for the tapped province and forwards
                        // intaction so the same action is used. finish() keeps the province list
                        // off the back stack.
                        Intent intent = new Intent(GDLocationListSearchActivity.this, GDLocationListSearchActivity.class);
                        intent.putExtra(GD_IS_PROVINCE_LIST, false);
                        intent.putExtra(GD_IS_NEED_CHOOSE_CITY, false);
                        intent.putExtra(GD_PROVINCE_CODE, city.getCode());
                        intent.putExtra(GD_PROVINCE, city.getName());

                        intent.putExtra(LINEORSPOT, intaction);
                        startActivity(intent);
                        finish();
                    }
                } else if (isProvinceList) {
                    if (position == 0) {
                        //选择当前区域
                        Log.e("yhm", "isProvinceList: 0");
                        String city_string = gps_location;
                        if (gps_location == null) {
                            city_string = "北京";
                        }

                        if (city_string.length() > 2) {
                            for (int i = 0; i < administrativeSuffixes.length; i++) {
                                if (city_string.contains(administrativeSuffixes[i])) {
                                    city_string = city_string.replace(administrativeSuffixes[i], "");
                                }
                            }
                        }


                        Intent intent = new Intent();
                        intent.setAction(ActionName);
                        intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString", city_string);
                        intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityCode", gps_location_code);

                        sendBroadcast(intent);
                        finish();
                    } else if (position == 1) {
                        //选择全国
                        Log.e("yhm", "isProvinceList: 1");
                        Intent intent = new Intent();
                        intent.setAction(ActionName);
                        intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString", "全国");
                        intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityCode", "");
                        sendBroadcast(intent);
                        finish();
                    } else {
                        //省份
                        Log.e("yhm", "isProvinceList: 2");
                        GDLocationUtil.setGDCurrentSetProvince(getApplicationContext(), city.getName());
                        GDLocationUtil.setGDCurrentSetProvinceCode(getApplicationContext(), city.getCode());

                        Intent intent = new Intent();
                        intent.setAction(ActionName);
                        intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString", city.getName());
                        // The code is sent under two keys, the HomeFragment key and the SearchLine
                        // key, so receivers of either name get it.
                        intent.putExtra("com.pelbenix.izijia.HomeFragment.CityChangeCodeString", city.getCode());
                        intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityCode", city.getCode());
                        sendBroadcast(intent);
                        finish();
                    }
                } else {
                    // In a city list, rows 0 and 1 get no special handling: the GPS or "全国" row is
                    // saved and broadcast like any city. "全国" is saved with an empty code.
                    Log.e("yhm", "isProvinceList: isProvinceList" + isProvinceList);
                    GDLocationUtil.setGDCurrentSetCity(getApplicationContext(), city.getName());
                    GDLocationUtil.setGDCurrentSetCityCode(getApplicationContext(), city.getCode());

                    // The province saved alongside the city is the one this screen was opened for,
                    // taken from the intent extras.
                    GDLocationUtil.setGDCurrentSetProvince(getApplicationContext(), province);
                    GDLocationUtil.setGDCurrentSetProvinceCode(getApplicationContext(), provinceCode);

                    Intent intent = new Intent();
                    intent.setAction(ActionName);
                    Log.e("mm", "onItemClick: city.getName() " + city.getName());
                    intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString", city.getName());
                    intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityCode", city.getCode());
                    sendBroadcast(intent);
                    finish();
                }
            }
        });

    }

    /**
     * Splits the side bar height into 26 equal bands for A to Z. For a 520px bar, a touch at y=130
     * falls in band 6, and 6+65 is 71, 'G'. Out-of-range touches are clamped to A or Z. The result
     * is -1 when no row starts with that letter. Returning true consumes every touch event on the
     * bar.
     */
    private void initSideBar() {
        final CitiyListSideBar sidebar = (CitiyListSideBar) findViewById(R.id.sidebar);
        sidebar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float height = sidebar.getHeight();
                float touched_y = event.getY();
                float sectionHeight = height / 26;
                int index = (int) (touched_y / sectionHeight);
                if (index < 0) {
                    index = 0;
                } else if (index > 25) {
                    index = 25;
                }
                int position = locationListAdapter.getPositionForSection(index + 65);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        location_list.setSelection(position);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        location_list.setSelection(position);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * locationList
     */
    private class LocationListAdapter extends BaseAdapter implements SectionIndexer {

        /**
         * Shared by rows 0 and 1 and overwritten on each inflate, so it only ever holds the most
         * recently built fixed row's label.
         */
        private TextView txt_name_GPS;

        @Override
        public int getCount() {
            return locationList.size();
        }

        @Override
        public CityEntity getItem(int position) {
            return locationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows 0 and 1 are inflated fresh each time from their own RelativeLayout layouts and
         * tagged "0". Other rows reuse convertView only when its tag is not "0", because a
         * recycled fixed row cannot be cast to LinearLayout.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            final LinearLayout layout_content;
            CityEntity city = getItem(position);
            if (position == 0) {
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(GDLocationListSearchActivity.this).inflate(R.layout.list_item_city_gps, null);
                view = layout;
                txt_name_GPS = (TextView) layout.findViewById(R.id.txt_name_GPS);
                txt_name_GPS.setText(city.getName());
                layout.setTag("0");
            } else if (position == 1) {
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(GDLocationListSearchActivity.this).inflate(R.layout.list_item_city_chinaflag, null);
                view = layout;
                txt_name_GPS = (TextView) layout.findViewById(R.id.txt_name_GPS);
                txt_name_GPS.setText("全国");
                layout.setTag("0");
            } else {
                if (convertView == null || convertView.getTag().equals("0")) {
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(GDLocationListSearchActivity.this).inflate(R.layout.list_item_city, null);
                    layout_content = layout;
                    // The tag is an Integer, so equals("0") is false for it and this view can be
                    // reused later.
                    layout_content.setTag(position);
                } else {
                    layout_content = (LinearLayout) convertView;
                }
                //city name
                TextView city_name = (TextView) layout_content.findViewById(R.id.name);
                LinearLayout sort_key_layout = (LinearLayout) layout_content.findViewById(R.id.sort_key_layout);
                TextView sort_key = (TextView) layout_content.findViewById(R.id.sort_key);

                city_name.setText(city.getName());
                ImageView icon_city_checked = (ImageView) layout_content.findViewById(R.id.icon_city_checked);

                int section = getSectionForPosition(position);
                // The letter band is shown only on the first row of its section. If rows 2 to 4
                // all start with "A", only row 2 shows "A".
                if (position == getPositionForSection(section)) {
                    String first_word = city.getSort_key();
                    first_word = first_word.substring(0, 1);
                    sort_key.setText(first_word);
                    sort_key_layout.setVisibility(View.VISIBLE);
                } else {
                    sort_key_layout.setVisibility(View.GONE);
                }

                if (city.isSelected()) {
                    icon_city_checked.setVisibility(View.VISIBLE);
                } else {
                    icon_city_checked.setVisibility(View.GONE);
                }
                view = layout_content;
            }
            return view;
        }

        /**
         * Returning null gives no section labels; sections are handled only through the two
         * position methods below.
         */
        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public int getPositionForSection(int section) {
            // Linear scan that skips the two fixed rows and compares each upper-cased first
            // sort-key character to the section code, returning -1 when none matches. The first
            // match is returned, so this depends on rows being sorted by that character.
            for (int i = 2; i < getCount(); i++) {
                String sortStr = locationList.get(i).getSort_key();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the raw first character without upper-casing it, unlike
            // getPositionForSection.
            return locationList.get(position).getSort_key().charAt(0);
        }
    }

    /**
     * 加载JSON
     */
    private void loadCity() {
        // Both branches differ only in the asset name: "province.json", or the province code plus
        // ".json" for a city list.
        String url;
        if (isProvinceList) {
            url = "province.json";

            initCitiList(getFromAssets(url));
            locationListAdapter.notifyDataSetChanged();
            mLoadingView.setVisibility(View.GONE);
        } else {
            url = provinceCode + ".json";
            initCitiList(getFromAssets(url));
            locationListAdapter.notifyDataSetChanged();
            mLoadingView.setVisibility(View.GONE);
        }

    }

    /**
     * Reads a whole asset into a string. On any exception it prints the trace and returns "",
     * which initCitiList then fails to parse.
     */
    public String getFromAssets(String fileName) {
        String result = "";
        try {
            InputStream in = getResources().getAssets().open(fileName);
            // 获取文件的字节数
            int lenght = in.available();
            // 创建byte数组
            byte[] buffer = new byte[lenght];
            // 将文件中的数据读到byte数组中
            in.read(buffer);

            // Decodes the bytes as UTF-8 using the Apache HTTP EncodingUtils helper.
            result = EncodingUtils.getString(buffer, "UTF-8");
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Expects a JSON object whose "datas" array holds objects with "CODE" and "NAME". Each region
     * gets a first-letter and a full pinyin key for sorting, section headers and search.
     */
    private void initCitiList(final String cities) {
        try {

            final CityEntity city_first = locationList.get(0);
            final CityEntity china = locationList.get(1);
            // The fixed rows are taken out first so that sorting cannot move them. A parse failure
            // after this point leaves locationList empty, without the fixed rows.
            locationList.clear();
            JSONArray array = new JSONObject(cities).getJSONArray("datas");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String code = object.getString("CODE");
                String cityName = object.getString("NAME");

                CityEntity city = new CityEntity();
                city.setCode(code);
                city.setName(cityName);
                city.setSort_key(HanziToPinyinUtil.getFirstPinYin(cityName));
                city.setSort_key_full(HanziToPinyinUtil.getFullPinYin(cityName));
                locationList.add(city);
            }

            // Order comes from CityEntity's own compareTo, and the two fixed rows are re-inserted
            // at 0 and 1 only afterwards.
            Collections.sort(locationList);

            locationList.add(0, city_first);
            locationList.add(1, china);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * searchCityList
     */
    private SearchAdapter searchAdapter;

    private class SearchAdapter extends BaseAdapter {

        /**
         * Replaced with a new list on every search. getCount would fail before doSearch has set
         * it, but the adapter is only attached after that.
         */
        private ArrayList<CityEntity> searchCityList;

        public void setSearchCityList(ArrayList<CityEntity> city) {
            searchCityList = city;
        }

        public ArrayList<CityEntity> getSearchCityList() {
            return searchCityList;
        }

        @Override
        public int getCount() {
            return searchCityList.size();
        }

        @Override
        public CityEntity getItem(int position) {
            return searchCityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final LinearLayout layout_content;
            CityEntity city = getItem(position);
            // Every row uses the plain city layout, including the two fixed rows, and there are no
            // section bands. The position tag is set on each bind, so views bound here are never
            // tagged "0".
            if (convertView == null || convertView.getTag().equals("0")) {
                LinearLayout layout = (LinearLayout) LayoutInflater.from(GDLocationListSearchActivity.this).inflate(R.layout.list_item_city, null);
                layout_content = layout;
            } else {
                layout_content = (LinearLayout) convertView;
            }
            layout_content.setTag(position);
            //city name
            TextView city_name = (TextView) layout_content.findViewById(R.id.name);
            city_name.setText(city.getName());
            //icon
            ImageView icon_city_checked = (ImageView) layout_content.findViewById(R.id.icon_city_checked);
            if (city.isSelected()) {
                icon_city_checked.setVisibility(View.VISIBLE);
            } else {
                icon_city_checked.setVisibility(View.GONE);
            }
            return layout_content;
        }
    }

    /**
     * Keeps the two fixed rows and then adds every region whose name, first-letter key or full
     * pinyin key contains the key. For example, typing "bj" becomes "BJ" and is matched against
     * the pinyin keys as is.
     */
    private void doSearch(String key) {

        // Upper-casing leaves Chinese characters unchanged, so name matches are unaffected.
        // Matches on the pinyin keys depend on those keys containing upper-case letters.
        key = key.toUpperCase();

        ArrayList<CityEntity> searchCityList = new ArrayList<CityEntity>();
        // The GPS row and the nationwide row stay first in the results, so positions 0 and 1 still
        // mean those choices in onItemClick. The loop starts at 2 so the two fixed rows are never matched.
        searchCityList.add(locationList.get(0));
        searchCityList.add(locationList.get(1));
        for (int i = 2; i < locationList.size(); i++) {
            CityEntity city = locationList.get(i);
            String city_name = city.getName();
            String city_sort_key = city.getSort_key();
            String city_full_sort_key = city.getSort_key_full();
            if (city_name.contains(key) || city_sort_key.contains(key) || city_full_sort_key.contains(key)) {
                searchCityList.add(city);
            }
        }

        // One adapter is created lazily and reused. Only its list is replaced on each keystroke.
        if (searchAdapter == null) {
            searchAdapter = new SearchAdapter();
        }
        searchAdapter.setSearchCityList(searchCityList);
        // setAdapter is called on every search, which resets the scroll position and makes
        // onScroll hide the pinned header.
        location_list.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();

    }

}
