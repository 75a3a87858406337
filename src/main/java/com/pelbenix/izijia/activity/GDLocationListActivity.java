/*
 * Lets the user pick the province or city used by the interaction list. onCreate builds two
 * parallel lists, place entities and row labels: first the current location row, then a nationwide
 * row in province mode, then entries read from an asset JSON file. A tap is resolved in choose. In
 * province mode with city choice required, a province row reopens this activity as a city list;
 * otherwise the choice is stored through GDLocationUtil and announced by three broadcasts before
 * the screen closes.
 */
package com.pelbenix.izijia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.CityEntity;
import com.pelbenix.izijia.fragment.AroundFragment;
import com.pelbenix.izijia.fragment.HomeFragment;
import com.pelbenix.izijia.fragment.InteractFragment;
import com.pelbenix.izijia.fragment.MainInteractFragment;
import com.pelbenix.izijia.util.GDLocationUtil;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.trs.app.TRSFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 随行互动选择城市：第一行为当前定位，第二行为全国，其后是省份（assets/province.json）；
 * IsNeedChooseCity 时选中省份再列出该省的城市（assets/&lt;省份编码&gt;.json，{"datas":[{"CODE","NAME"}]}）。
 * 选定后广播 InteractFragment.CityChangeAction 与 HomeFragment.GDCityChangeAction（附带
 * HomeFragment.CityChangeCityString 与 CityChangeCodeString）；NEARBY_NEEDED 时可改选地图附近（HdMapActivity）。
 */
public class GDLocationListActivity extends TRSFragmentActivity {
    private static final String TAG = "GDLocationListActivity";
    public static final String IS_PROVINCE_LIST = "IsProvinceList";
    public static final String IS_NEED_CHOOSE_CITY = "IsNeedChooseCity";
    public static final String NEARBY_NEEDED = "NEARBY_NEEDED";
    public static final String PROVINCE_CODE = "ProvinceCode";
    public static final String PROVINCE = "Province";
    public static final String CITY_CHANGE_ACTION = "com.pelbenix.izijia.InteractFragment.CityChangeAction";
    public static final String CITY_CHANGE_CITY_STRING = "com.pelbenix.izijia.HomeFragment.CityChangeCityString";
    public static final String CITY_CHANGE_CODE_STRING = "com.pelbenix.izijia.HomeFragment.CityChangeCodeString";

    /**
     * Suffixes are tried in array order and only the first match is removed, e.g. 香港特别行政区 becomes
     * 香港.
     */
    private static final String[] SUFFIXES = {"特别行政区", "自治区", "自治州", "自治县", "省", "市", "地区"};

    private boolean mIsProvinceList;
    private boolean mIsNeedChooseCity;
    private String mProvince;
    private String mProvinceCode;
    private final List<CityEntity> mPlaces = new ArrayList<CityEntity>();
    private final List<String> mNames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gd_location_list);
        ActivityUtil.allActivity.add(this);
        // Province mode is the default when no extra is given; city mode needs PROVINCE and
        // PROVINCE_CODE, which give the title and the asset file name.
        mIsProvinceList = getIntent().getBooleanExtra(IS_PROVINCE_LIST, true);
        mIsNeedChooseCity = getIntent().getBooleanExtra(IS_NEED_CHOOSE_CITY, false);
        mProvince = getIntent().getStringExtra(PROVINCE);
        mProvinceCode = getIntent().getStringExtra(PROVINCE_CODE);

        ((TextView) findViewById(R.id.title_bar_title)).setText(mIsProvinceList ? "选择省份" : mProvince);
        View back = findViewById(R.id.title_bar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView nearby = (TextView) findViewById(R.id.location_nearby);
        // The nearby row appears only on request and replaces this screen with the map picker,
        // whose confirm switches the list into nearby mode.
        if (getIntent().getBooleanExtra(NEARBY_NEEDED, false)) {
            nearby.setVisibility(View.VISIBLE);
            nearby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(GDLocationListActivity.this, HdMapActivity.class));
                    finish();
                }
            });
        }

        // The first row shows the located province or city, with its code, to match the list mode.
        String gps = mIsProvinceList ? GDLocationUtil.getGDGpsProvince(getApplicationContext())
                : GDLocationUtil.getGDGpsCity(getApplicationContext());
        String gpsCode = mIsProvinceList ? GDLocationUtil.getGDGpsProvinceCode(getApplicationContext())
                : GDLocationUtil.getGDGpsCityCode(getApplicationContext());
        addPlace(gps, gpsCode, "当前定位：" + gps);
        if (mIsProvinceList) {
            // The nationwide row carries an empty code and sits at position 1, which choose treats
            // as a fixed row.
            addPlace("全国", "", "全国");
        }
        // Asset rows follow the fixed rows, so list positions map directly onto mPlaces indexes.
        readPlaces(mIsProvinceList ? "province.json" : mProvinceCode + ".json");

        ListView list = (ListView) findViewById(R.id.location_list);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.item_location, R.id.location_item_name, mNames));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
    }

    /**
     * The only place that grows mPlaces and mNames, so both lists keep the same length and a
     * clicked position indexes its entity.
     */
    private void addPlace(String name, String code, String label) {
        CityEntity entity = new CityEntity();
        entity.setName(name);
        entity.setCode(code);
        mPlaces.add(entity);
        mNames.add(label);
    }

    /**
     * Reads the whole asset into memory and adds one row per datas entry, using NAME as both name
     * and label; any read or parse error is only logged, and rows added before the error stay in
     * the list.
     */
    private void readPlaces(String asset) {
        try {
            InputStream in = getAssets().open(asset);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("datas");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                addPlace(obj.getString("NAME"), obj.getString("CODE"), obj.getString("NAME"));
            }
        } catch (Exception e) {
            Log.e(TAG, "readPlaces " + asset + ": " + e);
        }
    }

    /**
     * fixedRow marks the located row and, in province mode, the nationwide row; these are
     * broadcast but never stored.
     */
    private void choose(int position) {
        CityEntity place = mPlaces.get(position);
        boolean fixedRow = position == 0 || (mIsProvinceList && position == 1);
        // Picking a province when a city is required opens a city list for that province with city
        // choice switched off, so that list ends the chain.
        if (mIsProvinceList && mIsNeedChooseCity && !fixedRow) {
            Intent intent = new Intent(this, GDLocationListActivity.class);
            intent.putExtra(IS_PROVINCE_LIST, false);
            intent.putExtra(IS_NEED_CHOOSE_CITY, false);
            intent.putExtra(PROVINCE, place.getName());
            intent.putExtra(PROVINCE_CODE, place.getCode());
            startActivity(intent);
            finish();
            return;
        }
        String name = shortName(place.getName());
        // A province pick stores the province name and code; a city pick stores the city and, when
        // known, its parent province. The full name is stored, while the broadcasts carry the
        // shortened one.
        if (mIsProvinceList && !fixedRow) {
            GDLocationUtil.setGDCurrentSetProvince(getApplicationContext(), place.getName());
            GDLocationUtil.setGDCurrentSetProvinceCode(getApplicationContext(), place.getCode());
        } else if (!mIsProvinceList && !fixedRow) {
            GDLocationUtil.setGDCurrentSetCity(getApplicationContext(), place.getName());
            GDLocationUtil.setGDCurrentSetCityCode(getApplicationContext(), place.getCode());
            if (!TextUtils.isEmpty(mProvince)) {
                GDLocationUtil.setGDCurrentSetProvince(getApplicationContext(), mProvince);
                GDLocationUtil.setGDCurrentSetProvinceCode(getApplicationContext(), mProvinceCode);
            }
        }
        // Clears the nearby flag that HdMapActivity sets, so the interaction list returns to city
        // mode.
        MainInteractFragment.ifHdMapNearBy = false;
        Intent change = new Intent(CITY_CHANGE_ACTION);
        change.putExtra(CITY_CHANGE_CITY_STRING, name);
        change.putExtra(CITY_CHANGE_CODE_STRING, place.getCode());
        sendBroadcast(change);
        // A copy of the same intent, with the name and code extras, is sent again under the home
        // fragment action.
        sendBroadcast(new Intent(change).setAction(HomeFragment.GD_CITY_CHANGE_ACTION));
        Intent title = new Intent(InteractFragment.InteractCityChage);
        title.putExtra(AroundFragment.CITYCHAGE, name);
        sendBroadcast(title);
        finish();
    }

    /** 去掉行政区后缀，例如"河北省"为"河北"；两个字的名称不变 */
    static String shortName(String name) {
        // A null name becomes an empty string instead of failing.
        if (name == null) {
            return "";
        }
        for (String suffix : SUFFIXES) {
            if (name.length() > 2 && name.endsWith(suffix)) {
                return name.substring(0, name.length() - suffix.length());
            }
        }
        return name;
    }

    @Override
    protected void onDestroy() {
        ActivityUtil.allActivity.remove(this);
        super.onDestroy();
    }
}
