package com.pelbenix.izijia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.portal.AroundLinesDetailMapActivity;
import com.pelbenix.izijia.entity.LinesDetailUploadEntity;
import com.pelbenix.izijia.fragment.AroundDetailFragment;
import com.pelbenix.izijia.yd.CampTests;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16, J17: a route's day page (spots, food, hotel) and its map of spots and hotels. */
@RunWith(RobolectricTestRunner.class)
public class RouteDetailTest {

    /** The line as its detail screen loads it before opening the day and map tabs. */
    static LinesDetailUploadEntity line(String lid) throws Exception {
        CampTests.server();
        try (InputStream in = new URL("http://data.example/app/mobilesearch/getrouteinfo_new.do?lid=" + lid).openStream()) {
            return new LinesDetailUploadEntity(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    @Test
    public void aDayTabShowsThatDaysSpotsFoodAndHotel() {
        CampTests.signIn("10087");
        AroundDetailFragment day = new AroundDetailFragment();
        Bundle args = new Bundle();
        args.putString("lid", "L2001");
        args.putString("tripID", "2");
        args.putString("linename", "第二天");
        args.putString("daynum", "2");
        day.setArguments(args);
        CampTests.host(day);
        RecyclerView list = day.getView().findViewById(R.id.listview1);
        TestBackend.waitFor(() -> CampTests.rows(list).contains("司马台长城"));
        List<String> rows = CampTests.rows(list);
        assertTrue(rows.contains("密云水库鱼"));
        assertTrue(rows.contains("3小时"));
        assertEquals("DAY2: ", ((TextView) day.getView().findViewById(R.id.day_title_tv)).getText().toString());
    }

    @Test
    public void theMapMarksTheRoutesSpotsAndHotelsAndASpotOpensItsPage() throws Exception {
        LinesDetailUploadEntity line = line("L2001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AroundLinesDetailMapActivity.class)
                .putExtra(AroundLinesDetailMapActivity.DAYLIST, line)
                .putExtra(AroundLinesDetailMapActivity.EXTRA_VIEWPOTS, line.getViewspot());
        AroundLinesDetailMapActivity map = Robolectric.buildActivity(AroundLinesDetailMapActivity.class, start).setup().get();
        AMap aMap = ((MapView) map.findViewById(R.id.go_map)).getMap();
        TestBackend.waitFor(() -> aMap.getMapScreenMarkers().size() == 3);
        Marker spot = aMap.getMapScreenMarkers().get(1);
        aMap.getOnMarkerClickListener().onMarkerClick(spot);
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(ViewSpotDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("S502", next.getStringExtra(LinesDetailImageTextActivity.EXTRA_LID));
    }
}
