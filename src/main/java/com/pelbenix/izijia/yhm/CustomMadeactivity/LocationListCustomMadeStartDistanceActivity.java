/*
 * Picks the start or destination city for the intermediate custom-trip forms and stores it in
 * static fields of both form activities.
 */
package com.pelbenix.izijia.yhm.CustomMadeactivity;

import com.pelbenix.izijia.entity.CityEntity;

/**
 * 中级定制选出发地或目的地
 */
public class LocationListCustomMadeStartDistanceActivity extends CustomMadeCityListActivity {
    public static boolean isNormalStart = false;
    public static boolean isNormalDistance = false;

    @Override
    protected void onCityChosen(String name, String code) {
        CityEntity city = new CityEntity();
        city.setName(name);
        city.setCode(code);
        // isNormalStart wins when both flags are set; with neither set, only RESULT_OK is
        // returned.
        if (isNormalStart) {
            NormalCustomMadeActvity2.NormalStartCity = city;
            NormalCustomMadeActvity2.NormalStartCityString = name;
            NormalCustomMadeActvity.NormalStartCity = name;
        } else if (isNormalDistance) {
            NormalCustomMadeActvity2.NormalDistanceCity = city;
            NormalCustomMadeActvity2.NormalDistanceCityString = name;
            NormalCustomMadeActvity.NormalDistanceCity = name;
        }
        setResult(RESULT_OK);
    }
}
