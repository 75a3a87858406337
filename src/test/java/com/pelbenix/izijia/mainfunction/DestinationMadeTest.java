package com.pelbenix.izijia.mainfunction;

import android.content.Intent;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.mainfunction.DestinationMade.DLocationListActivity;
import com.pelbenix.izijia.mainfunction.DestinationMade.DesMadeSearchActivity;
import com.pelbenix.izijia.mainfunction.DestinationMade.DestinationMadeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J7: the sights, hotels and photos along the drive between the two chosen cities go on the map. */
@RunWith(RobolectricTestRunner.class)
public class DestinationMadeTest {

    private static void pick(DestinationMadeActivity plan, int side, String city) {
        plan.findViewById(side).performClick();
        plan.sendBroadcast(new Intent(DLocationListActivity.ActionName)
                .putExtra("com.pelbenix.izijia.HomeFragment.CityChangeCityString", city));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> titles(AMap map) {
        List<String> out = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) out.add(m.getTitle());
        return out;
    }

    @Test
    public void theStopsAlongTheDriveShowOnTheMap() {
        TripPlanTests.server();
        DestinationMadeActivity plan = Robolectric.buildActivity(DestinationMadeActivity.class).setup().get();
        pick(plan, R.id.select_start_city_id, "北京");
        pick(plan, R.id.select_end_city_id, "上海");
        shadowOf(plan).clearNextStartedActivities();
        plan.findViewById(R.id.next_step_id).performClick();
        Intent next = shadowOf(plan).getNextStartedActivity();
        assertEquals("北京", next.getStringExtra("startCity"));

        DesMadeSearchActivity search = Robolectric.buildActivity(DesMadeSearchActivity.class, next).setup().get();
        AMap map = ((MapView) search.findViewById(R.id.go_map)).getMap();
        // A sight, a hotel and a photo by the road in Tianjin, in the strip of the map the screen
        // checks (HomeFragment.HOMEFRAGMENT_HEIGHT high).
        TestBackend.waitFor(() -> titles(map).containsAll(Arrays.asList("天津之眼", "天津利顺德大饭店", "海河夜景与天津之眼")));
    }
}
