/*
 * Opens the spot-picking screen for Beijing with the test server running and checks that it shows
 * the spots of its first category. The city code travels in the static CityCode field, while the
 * city name and the count of already selected spots go in the start intent. The @After hook blanks
 * CityCode so later tests don't inherit it. The test waits until the list adapter holds three
 * rows, then reads each row's name from a freshly built row view.
 */
package com.pelbenix.izijia.yhm;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yhm.CustomMadeactivity.NormalLookSelect;
import com.pelbenix.izijia.yhm.CustomMadeactivity.NormalLookSelectDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Picking the spots of a city for a custom trip, category by category. */
@RunWith(RobolectricTestRunner.class)
public class NormalLookSelectDetailActivityTest {

    @After
    public void forgetTheCity() {
        NormalLookSelectDetailActivity.CityCode = "";
    }

    @Test
    public void aCityShowsTheSpotsOfItsFirstCategory() {
        CampTests.server();
        // Set before the activity is built, so the code is already in place when the screen loads.
        NormalLookSelectDetailActivity.CityCode = "110100";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NormalLookSelectDetailActivity.class)
                .putExtra(NormalLookSelectDetailActivity.CityName, "北京").putExtra(NormalLookSelect.SelectSoptNumsStr, 5);
        NormalLookSelectDetailActivity activity = Robolectric.buildActivity(NormalLookSelectDetailActivity.class, start).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        // The adapter may be attached only once data arrives, so it is checked for null before its
        // count is read.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("景点", ((TextView) activity.findViewById(R.id.txt_category)).getText().toString());
        assertEquals("北京", ((TextView) activity.findViewById(R.id.yhm_tv_title)).getText().toString());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.imagetext_name)).getText().toString());
        }
        assertEquals(Arrays.asList("故宫", "颐和园", "慕田峪长城"), names);
    }
}
