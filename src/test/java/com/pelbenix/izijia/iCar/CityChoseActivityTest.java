/*
 * Checks the city picker for car trips. The left list of regions and the right list of cities open
 * on the first region, and tapping another region replaces the city list with that region's
 * cities.
 */
package com.pelbenix.izijia.iCar;

import android.support.v7.widget.RecyclerView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.iCar.activity.CityChoseActivity;
import com.pelbenix.izijia.yd.CampTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Picking a city for a tailor-made car trip, region by region. */
@RunWith(RobolectricTestRunner.class)
public class CityChoseActivityTest {

    @Test
    public void aRegionShowsItsCities() {
        CampTests.server();
        CityChoseActivity activity = Robolectric.buildActivity(CityChoseActivity.class).setup().get();
        RecyclerView regions = activity.findViewById(R.id.leftListView);
        RecyclerView cities = activity.findViewById(R.id.city_recycleview);
        // Waits until the fourth region row has bound and the first city is Beijing, so both lists
        // are loaded before their whole contents are compared.
        TestBackend.waitFor(() -> CampTests.row(regions, 3).size() > 0 && CampTests.row(cities, 0).contains("北京"));
        assertEquals(Arrays.asList("北京", "浙江", "四川", "青海"), CampTests.rows(regions));
        assertEquals(Arrays.asList("北京"), CampTests.rows(cities));
        // Clicks the itemView of the second region's holder, as a tap on that row would.
        regions.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Waits for 3 cities and for the third row to bind text before reading them all.
        TestBackend.waitFor(() -> cities.getAdapter().getItemCount() == 3 && CampTests.row(cities, 2).size() > 0);
        assertEquals(Arrays.asList("杭州", "宁波", "湖州"), CampTests.rows(cities));
    }
}
