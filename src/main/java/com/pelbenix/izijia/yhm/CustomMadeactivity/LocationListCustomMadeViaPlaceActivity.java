/*
 * Picks a via city and writes it into the shared via list and into the via-name fields of both
 * forms.
 */
package com.pelbenix.izijia.yhm.CustomMadeactivity;

import com.pelbenix.izijia.entity.CityEntity;

import java.util.List;

/**
 * 中级定制选途经地：写入途经地列表的第 index 项
 */
public class LocationListCustomMadeViaPlaceActivity extends CustomMadeCityListActivity {
    public static boolean isShowViaPlace = false;
    /**
     * 要填写的途经地位置
     */
    public static int index = 0;

    @Override
    protected void onCityChosen(String name, String code) {
        CityEntity city = new CityEntity();
        city.setName(name);
        city.setCode(code);
        List<CityEntity> list = NormalCustomMadeActvity2.MyviaPlaceDatasList;
        // An index outside the list, whether negative or too large, appends instead: index 3 on a
        // two-entry list adds the city at position 2.
        if (index >= 0 && index < list.size()) {
            list.set(index, city);
        } else {
            list.add(city);
        }
        NormalCustomMadeActvity2.NormalViaPlace = name;
        NormalCustomMadeActvity.NormalViaPlace = name;
        setResult(RESULT_OK);
    }
}
