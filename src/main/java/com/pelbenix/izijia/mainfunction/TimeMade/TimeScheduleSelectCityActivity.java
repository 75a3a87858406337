/*
 * Hosts a city picker for trip planning as two tabs: a list child activity and a map child
 * activity, each started with this screen's "day" and "cityList" extras. At start it strips
 * administrative suffixes from the GPS province and broadcasts the result under ActionName. The
 * receiver here shows that name in the city label, and the list child reloads for that province.
 * Pressing Enter in the search box, or the first switch to the map tab, broadcasts a city query
 * under ActionName2. The receiver is registered in onCreate and unregistered in finish.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.util.AppManager;
import com.pelbenix.izijia.util.LocationUtil;
import com.pelbenix.izijia.utils.ActivityUtil;

/**
 * 行程定制时选择城市
 */
@ContentView(R.layout.activity_time_schedule_select_city_layout)
public class TimeScheduleSelectCityActivity extends ActivityGroup implements View.OnClickListener {

    @ViewInject(R.id.back_icon)
    private TextView backText;
    //列表与地图两个标签页
    @ViewInject(R.id.tabhost)
    private TabHost mTabHost;

    @ViewInject(R.id.image_map_id)
    private ImageView mapImg;
    @ViewInject(R.id.image_list_id)
    private ImageView listImg;

    //当前城市与搜索框
    @ViewInject(R.id.city_name)
    private TextView city_name;
    @ViewInject(R.id.search_txt)
    EditText editText;

    //搜索框外层
    @ViewInject(R.id.search_forsy)
    private RelativeLayout editCity;

    //选择城市
    @ViewInject(R.id.city_select_layout)
    private RelativeLayout selectCity;


    /**
     * Public static and never changed in this class; it starts as the rd_idrive view id.
     */
    public static int currentCheckId = R.id.rd_idrive;

    private Receive cityChangeReceiver;

    /**
     * Action for a province change; the list child also filters on this action, so both sides use
     * this constant.
     */
    public static String ActionName = "ProvinceChage";
    /**
     * Action for a city or search query; this class only sends it and its own receiver does not
     * listen for it.
     */
    public static String ActionName2 = "ProvinceChageHint";

    /**
     * Suffixes removed from the GPS province name before it is broadcast; order matters, because
     * longer forms such as 自治区 must go before the ethnic-group words.
     */
    String[] provinceSuffixes = new String[]{"省", "市", "辖区", "地区", "特别行政区", "自治区", "自治州", "自治县",
            "苗族侗族", "布依族苗族", "壮族", "回族", "维吾尔"};

    /**
     * Set to 1 after the first map-tab switch, so later switches don't broadcast the query again.
     */
    private int mapSearchDone = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjectUtils.inject(this);
        ActivityUtil.allActivity.add(this);
        AppManager.getAppManager().addActivity(this);

        // init sends the first province broadcast, but the receiver is registered right after it;
        // sendBroadcast delivers asynchronously, so this activity's receiver still gets that first
        // broadcast.
        init();
        registerBroadcast();
    }

    private void init() {
        // setup with the local activity manager is needed before tabs whose content is an Intent
        // can be added.
        mTabHost.setup(getLocalActivityManager());
        Intent intent1 = new Intent();
        intent1.setClass(this, TimeScheduleSelectCityListActivity.class);
        intent1.putExtra("day", getIntent().getIntExtra("day", 0));
        intent1.putStringArrayListExtra("cityList", getIntent().getStringArrayListExtra("cityList"));
        mTabHost.addTab(buildTabSpec("tab_1", intent1));
        Intent intent2 = new Intent();
        intent2.setClass(this, TimeScheduleSelectCityMapActivity.class);
        intent2.putExtra("day", getIntent().getIntExtra("day", 0));
        Log.e("loadDatas", "init:1 "+editText.getText().toString());
        intent2.putStringArrayListExtra("cityList", getIntent().getStringArrayListExtra("cityList"));
        mTabHost.addTab(buildTabSpec("tab_2", intent2));

        String province = LocationUtil.getGpsProvince(getApplicationContext());

        // Removes each suffix in array order, wherever it occurs. Example: 新疆维吾尔自治区 loses 自治区,
        // giving 新疆维吾尔, and then loses 维吾尔, giving 新疆.
        for (int i = 0; i < provinceSuffixes.length; i++) {
            if (province.contains(provinceSuffixes[i])) {
                province = province.replace(provinceSuffixes[i], "");
            }
        }

        Intent intent = new Intent();
        intent.setAction(ActionName);
        intent.putExtra("com.pelbenix.izijia.HomeFragment.CityChangeCityString", province);
        sendBroadcast(intent);
        
        //显示当前城市String
        city_name.setText("全国");


        mapImg.setOnClickListener(this);
        listImg.setOnClickListener(this);
        backText.setOnClickListener(this);

        selectCity.setOnClickListener(this);
        editCity.setOnClickListener(this);

        // 软件盘按回车搜索
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // 0 is IME_ACTION_UNSPECIFIED, which an Enter key reports; the broadcast goes out
                // once, on the key down or when no KeyEvent comes with the action.
                if (actionId == 0 || actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // A null event means the IME sent the action without a key event; checking for
                    // ACTION_DOWN keeps a hardware Enter from broadcasting on both down and up.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        L.m("点击搜索要做的操作");
                            Intent intent = new Intent();
                             intent.setAction(ActionName2);
                             intent.putExtra("com.pelbenix.izijia.HomeFragment.CityChangeCityString", editText.getText().toString());
                             sendBroadcast(intent);
                    }
                }
                // Returning false leaves the default IME handling of the action in place.
                return false;
            }
        });

    }


    private TabHost.TabSpec buildTabSpec(String tag, final Intent content) {
        return mTabHost.newTabSpec(tag).setIndicator(tag)
                .setContent(content);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //返回
            case R.id.back_icon:
                finish();
                break;
           case R.id.image_map_id:
                mapImg.setVisibility(View.GONE);
                listImg.setVisibility(View.VISIBLE);
               mTabHost.setCurrentTabByTag("tab_2");
              // Picks the query in order: search text if any, else the city label, with 全国 sent as
              // 北京; the map child cannot centre on the whole country.
              if(mapSearchDone==0) {
                 if(editText.getText().toString().isEmpty()) {
                    if (city_name.getText().equals("全国")){
                        //全国默认为北京
                        Intent intent = new Intent();
                        intent.setAction(ActionName2);
                        intent.putExtra("com.pelbenix.izijia.HomeFragment.CityChangeCityString", "北京");
                        sendBroadcast(intent);
                    }else{
                        Intent intent = new Intent();
                        intent.setAction(ActionName2);
                        intent.putExtra("com.pelbenix.izijia.HomeFragment.CityChangeCityString", city_name.getText().toString());
                        sendBroadcast(intent);
                    }
                }else{
                    Intent intent = new Intent();
                    intent.setAction(ActionName2);
                    intent.putExtra("com.pelbenix.izijia.HomeFragment.CityChangeCityString", editText.getText().toString());
                    sendBroadcast(intent);
                }
                mapSearchDone=1;
        }
                break;
            case R.id.image_list_id:
                mapImg.setVisibility(View.VISIBLE);
                listImg.setVisibility(View.GONE);
                mTabHost.setCurrentTabByTag("tab_1");
                break;
            case R.id.city_select_layout://选择省份列表
                Intent intent = new Intent(this, TimeLocationListActivity.class);
                intent.putExtra("IsProvinceList", true);
                intent.putExtra("IsNeedChooseCity", false);
                intent.putExtra("NEARBY_NEEDED", false);
                startActivity(intent);
                break;
        }
       }


    private void registerBroadcast() {
        cityChangeReceiver = new Receive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionName);
        registerReceiver(cityChangeReceiver, filter);
    }


    @Override
    public void finish() {
        super.finish();
        if (cityChangeReceiver != null)
            unregisterReceiver(cityChangeReceiver);
    }

    /**
     * Only ActionName is registered, so it updates the label with each province broadcast,
     * including the one this class sends from init.
     */
    private class Receive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ActionName.equals(intent.getAction())) {
                // 显示收到的省份名
                L.m("INTERACTCITY_CHANGE_ACTION");
                city_name.setText(intent.getStringExtra("com.pelbenix.izijia.HomeFragment.CityChangeCityString"));
            }
        }
    }
}
