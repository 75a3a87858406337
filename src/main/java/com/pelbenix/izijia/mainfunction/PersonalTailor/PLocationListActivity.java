package com.pelbenix.izijia.mainfunction.PersonalTailor;

import android.content.Intent;

import com.pelbenix.izijia.mainfunction.DestinationMade.DLocationListActivity;

/**
 * City picker of the tailor-made trip: LINEORSPOT 0 answers for the start city on
 * "...Psatrt.CityChangeCityCode", 1 for the destination on "...Pdes.CityChangeCityCode", with the
 * name under "...SearchLine.CityChangeCityString".
 */
public class PLocationListActivity extends DLocationListActivity {

    public static final String LINEORSPOT = "LINEORSPOT";

    @Override
    protected void sendCity(String name, String code) {
        Intent intent = new Intent(getIntent().getIntExtra(LINEORSPOT, 0) == 1
                ? "com.pelbenix.izijia.Pdes.CityChangeCityCode"
                : "com.pelbenix.izijia.Psatrt.CityChangeCityCode");
        intent.setPackage(getPackageName());
        intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString", name);
        intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityCode", code);
        sendBroadcast(intent);
    }
}
