/*
 * Reuses the region-picker screen but turns its city-change broadcast into a direct onCityChosen()
 * call on the subclass. When the base screen opens another GDLocationListSearchActivity for the
 * next level, the intent is redirected to the same subclass with FLAG_ACTIVITY_FORWARD_RESULT. The
 * result set by the inner screen then goes back to whoever opened the first one.
 */
package com.pelbenix.izijia.yhm.CustomMadeactivity;

import android.content.Intent;

import com.pelbenix.izijia.mainfunction.SearchLineSpot.GDLocationListSearchActivity;

/**
 * 定制页面的城市选择：沿用地区选择页（省份、城市两级与搜索），但选中的城市不广播，
 * 交给 onCityChosen；进入下一级时仍打开本类，并把结果转交给最初的调用方
 */
public abstract class CustomMadeCityListActivity extends GDLocationListSearchActivity {
    private static final String EXTRA_CITY_NAME = "com.pelbenix.izijia.SearchLine.CityChangeCityString";
    private static final String EXTRA_CITY_CODE = "com.pelbenix.izijia.SearchLine.CityChangeCityCode";

    /**
     * 选中一个城市（或“全国”，code 为空）
     */
    protected abstract void onCityChosen(String name, String code);

    @Override
    public void sendBroadcast(Intent intent) {
        String action = intent.getAction();
        String name = intent.getStringExtra(EXTRA_CITY_NAME);
        // Only intents whose action ends in CityChangeAction and that carry a city name are
        // swallowed; all others are broadcast normally.
        if (action != null && action.endsWith("CityChangeAction") && name != null) {
            String code = intent.getStringExtra(EXTRA_CITY_CODE);
            onCityChosen(name, code == null ? "" : code);
            return;
        }
        super.sendBroadcast(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        if (intent.getComponent() != null
                && GDLocationListSearchActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent.setClass(this, getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }
        super.startActivity(intent);
    }
}
