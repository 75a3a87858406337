/*
 * Lists provinces or cities from JSON assets and reports the one the user picks. In province mode
 * a located-city row comes first; the list is then filled from province.json. In city mode the
 * list comes from <ProvinceCode>.json. allCities holds everything loaded, and shownCities holds
 * the rows that match the search box; the adapter, the click handler and the letter sidebar all
 * index shownCities. Picking a province with IsNeedChooseCity set reopens this class in city mode.
 * Any other pick stores the choice through GDLocationUtil (except for the GPS row) and broadcasts
 * the name with its suffix trimmed.
 */
package com.pelbenix.izijia.mainfunction.DestinationMade;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.CityEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.util.GDLocationUtil;
import com.pelbenix.izijia.util.HanziToPinyinUtil;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.view.CitiyListSideBar;
import com.trs.app.TRSFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Picks the start or end city of a route. With IsProvinceList and IsNeedChooseCity the provinces
 * of assets/province.json are listed first (row 0 is the located city); a province opens its
 * cities from assets/<code>.json in a second instance of this screen. The chosen city is sent as
 * the broadcast ActionName with the name under "...HomeFragment.CityChangeCityString".
 */
public class DLocationListActivity extends TRSFragmentActivity {

    /**
     * Action of the result broadcast; subclasses may override sendCity to use another action.
     */
    public static String ActionName = "com.pelbenix.izijia.Dstart.CityChangeCityCode";

    public static final String IS_PROVINCE_LIST = "IsProvinceList";
    public static final String IS_NEED_CHOOSE_CITY = "IsNeedChooseCity";
    public static final String NEARBY_NEEDED = "NEARBY_NEEDED";
    public static final String PROVINCE_CODE = "ProvinceCode";
    public static final String PROVINCE = "Province";

    /**
     * Removed from chosen names in this order by trimSuffix; for example, "广西壮族自治区" becomes
     * "广西壮族".
     */
    private static final String[] SUFFIXES = {"省", "市", "辖区", "地区", "特别行政区", "自治区", "自治州", "自治县"};

    private boolean isProvinceList;
    private boolean isNeedChooseCity;
    private String provinceCode;
    private ListView locationList;
    private RelativeLayout loadingView;
    /**
     * Every row loaded for the current file, including the GPS row in province mode.
     */
    private final ArrayList<CityEntity> allCities = new ArrayList<CityEntity>();
    /**
     * The filtered subset that the adapter shows; list positions refer to this list, not to
     * allCities.
     */
    private final ArrayList<CityEntity> shownCities = new ArrayList<CityEntity>();
    private CityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_list);
        ActivityUtil.allActivity.add(this);
        // Province mode is the default when the extra is absent.
        isProvinceList = getIntent().getBooleanExtra(IS_PROVINCE_LIST, true);
        isNeedChooseCity = getIntent().getBooleanExtra(IS_NEED_CHOOSE_CITY, false);
        provinceCode = getIntent().getStringExtra(PROVINCE_CODE);
        initView();
        loadCity();
    }

    private void initView() {
        findViewById(R.id.txt_nearby).setVisibility(View.GONE);
        findViewById(R.id.title_layout).setVisibility(View.GONE);
        loadingView = (RelativeLayout) findViewById(R.id.loading_view);
        locationList = (ListView) findViewById(R.id.location_list);
        adapter = new CityAdapter();
        locationList.setAdapter(adapter);
        locationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCityClick(shownCities.get(position));
            }
        });
        EditText searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.setHint(isProvinceList ? R.string.search_province_hint : R.string.search_city_hint);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString().replaceAll(" ", ""));
            }
        });
        // Declared final so the touch listener can read its height.
        final CitiyListSideBar sideBar = (CitiyListSideBar) findViewById(R.id.sidebar);
        sideBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Maps the touch height to one of 26 letters: a touch halfway down gives 13, which
                // is 'N', and the value is clamped to A–Z. The list then jumps to the first shown
                // row whose sort key starts with that letter. If no row matches, the list stays
                // where it is. The GPS row has an empty key, so it never matches.
                int letter = (int) (event.getY() / sideBar.getHeight() * 26);
                letter = 'A' + Math.max(0, Math.min(25, letter));
                for (int i = 0; i < shownCities.size(); i++) {
                    String key = shownCities.get(i).getSort_key();
                    if (key != null && key.length() > 0 && key.toUpperCase().charAt(0) == letter) {
                        locationList.setSelection(i);
                        break;
                    }
                }
                // Always consumes the touch, so moving a finger along the bar keeps updating the
                // selection.
                return true;
            }
        });
    }

    private void loadCity() {
        loadingView.setVisibility(View.VISIBLE);
        allCities.clear();
        if (isProvinceList) {
            // The located-city row is marked by province "GPS"; that marker is how the adapter and
            // onCityClick recognise it. It is added before the sort, so it stays at row 0.
            CityEntity gps = new CityEntity();
            gps.setName(gpsCity());
            gps.setCode(GDLocationUtil.getGDGpsCityCode(getApplicationContext()));
            gps.setSort_key("");
            gps.setSort_key_full("");
            gps.setProvince("GPS");
            allCities.add(gps);
        }
        // In city mode a missing ProvinceCode makes this "null.json", which fails to open.
        String file = isProvinceList ? "province.json" : provinceCode + ".json";
        ArrayList<CityEntity> cities = new ArrayList<CityEntity>();
        try {
            JSONArray datas = new JSONObject(readAsset(file)).getJSONArray("datas");
            for (int i = 0; i < datas.length(); i++) {
                JSONObject item = datas.getJSONObject(i);
                CityEntity city = new CityEntity();
                city.setCode(item.getString("CODE"));
                city.setName(item.getString("NAME"));
                city.setSort_key(HanziToPinyinUtil.getFirstPinYin(city.getName()));
                city.setSort_key_full(HanziToPinyinUtil.getFullPinYin(city.getName()));
                city.setProvince("");
                cities.add(city);
            }
            // Entries are sorted by CityEntity's own ordering. If parsing throws part way, the
            // sort is skipped, but the entries parsed so far are still added below, in file order.
            Collections.sort(cities);
        } catch (Exception e) {
            e.printStackTrace();
        }
        allCities.addAll(cities);
        // An empty search copies every loaded row into shownCities and refreshes the list.
        filter("");
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Prefers the stored AMap city, then the application's last location, and falls back to "北京"
     * when both are empty.
     */
    private String gpsCity() {
        String city = GDLocationUtil.getGDGpsCity(getApplicationContext());
        if ((city == null || city.length() == 0) && iDriveApplication.app() != null
                && iDriveApplication.app().getLocation() != null) {
            city = iDriveApplication.app().getLocation().getCity();
        }
        return city == null || city.length() == 0 ? "北京" : city;
    }

    private String readAsset(String name) throws Exception {
        InputStream in = getAssets().open(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at end of stream, which ends the loop; the whole file is then decoded as
        // UTF-8.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * A row matches when its name contains the text as typed, or either pinyin key contains the
     * upper-cased text. Lowercase input therefore only matches keys that are stored in upper case.
     */
    private void filter(String search) {
        shownCities.clear();
        String upper = search.toUpperCase();
        for (CityEntity city : allCities) {
            if (search.length() == 0 || city.getName().contains(search)
                    || city.getSort_key().contains(upper) || city.getSort_key_full().contains(upper)) {
                shownCities.add(city);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void onCityClick(CityEntity city) {
        // The GPS row never leads into a province's city list and is never stored as the user's
        // own choice.
        boolean isGpsRow = "GPS".equals(city.getProvince());
        if (isProvinceList && isNeedChooseCity && !isGpsRow) {
            // 选了省份，再选该省的城市
            Intent intent = new Intent(getIntent());
            intent.setClass(this, getClass());
            intent.putExtra(IS_PROVINCE_LIST, false);
            intent.putExtra(IS_NEED_CHOOSE_CITY, false);
            intent.putExtra(PROVINCE_CODE, city.getCode());
            intent.putExtra(PROVINCE, city.getName());
            startActivity(intent);
            finish();
            return;
        }
        if (!isGpsRow) {
            if (isProvinceList) {
                GDLocationUtil.setGDCurrentSetProvince(getApplicationContext(), city.getName());
                GDLocationUtil.setGDCurrentSetProvinceCode(getApplicationContext(), city.getCode());
            } else {
                GDLocationUtil.setGDCurrentSetCity(getApplicationContext(), city.getName());
                GDLocationUtil.setGDCurrentSetCityCode(getApplicationContext(), city.getCode());
            }
        }
        // The city or province code goes out unchanged; only the name is trimmed.
        sendCity(trimSuffix(city.getName()), city.getCode());
        finish();
    }

    /**
     * Names of two characters or fewer are kept as they are. Longer ones lose every listed suffix
     * anywhere in the string, so "北京市" becomes "北京".
     */
    protected String trimSuffix(String city) {
        if (city != null && city.length() > 2) {
            for (String suffix : SUFFIXES) {
                city = city.replace(suffix, "");
            }
        }
        return city;
    }

    /**
     * Tells the screen that opened the picker which city was chosen.
     */
    protected void sendCity(String name, String code) {
        Intent intent = new Intent(ActionName);
        // Restricting the broadcast to this app's package keeps other apps from receiving the
        // chosen city.
        intent.setPackage(getPackageName());
        intent.putExtra("com.pelbenix.izijia.HomeFragment.CityChangeCityString", name);
        intent.putExtra("com.pelbenix.izijia.HomeFragment.CityChangeCodeString", code);
        sendBroadcast(intent);
    }

    private class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shownCities.size();
        }

        @Override
        public CityEntity getItem(int position) {
            return shownCities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Two view types keep the GPS layout and the city layout from being recycled into each
         * other's rows.
         */
        @Override
        public int getItemViewType(int position) {
            return "GPS".equals(getItem(position).getProvince()) ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityEntity city = getItem(position);
            LayoutInflater inflater = LayoutInflater.from(DLocationListActivity.this);
            if (getItemViewType(position) == 0) {
                View view = convertView != null ? convertView : inflater.inflate(R.layout.list_item_city_gps, parent, false);
                ((TextView) view.findViewById(R.id.txt_name_GPS)).setText(city.getName());
                return view;
            }
            View view = convertView != null ? convertView : inflater.inflate(R.layout.list_item_city, parent, false);
            ((TextView) view.findViewById(R.id.name)).setText(city.getName());
            ((ImageView) view.findViewById(R.id.icon_city_checked)).setVisibility(View.GONE);
            LinearLayout sortKeyLayout = (LinearLayout) view.findViewById(R.id.sort_key_layout);
            String key = city.getSort_key();
            // A letter header is shown when this row's first letter differs from the previous
            // row's, or when the previous key is empty. For example, the first "B" city after the
            // GPS row gets a "B" header, and the next "B" city does not.
            String previous = position > 0 ? getItem(position - 1).getSort_key() : "";
            if (key != null && key.length() > 0 && (previous == null || previous.length() == 0
                    || key.toUpperCase().charAt(0) != previous.toUpperCase().charAt(0))) {
                ((TextView) view.findViewById(R.id.sort_key)).setText(key.substring(0, 1).toUpperCase());
                sortKeyLayout.setVisibility(View.VISIBLE);
            } else {
                sortKeyLayout.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
