/*
 * Picks the departure city for the simple custom-trip form. It writes the city into
 * EasyCustomMadeActivity's static fields only when isEasy is set, and always returns RESULT_OK.
 */
package com.pelbenix.izijia.yhm.CustomMadeactivity;

/**
 * 初级定制选出发城市
 */
public class GDLocationListforCustomMadeActivity extends CustomMadeCityListActivity {
    /**
     * 由初级定制页打开时为 true
     */
    public static boolean isEasy = false;

    @Override
    protected void onCityChosen(String name, String code) {
        if (isEasy) {
            EasyCustomMadeActivity.StartCity = name;
            EasyCustomMadeActivity.StartCityCode = code;
        }
        setResult(RESULT_OK);
    }
}
