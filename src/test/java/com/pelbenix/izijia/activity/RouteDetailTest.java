/*
 * Opens AroundDesActivity for official line L2001 against the test backend and checks the two
 * screens it hosts through its LocalActivityManager: the day tabs and the map. open waits until
 * the loading view is gone, which marks the line as loaded. The day test selects pager page 1 and
 * finds the fragment whose daynum argument is 2, then waits for that day's rows. The map test
 * waits for three markers and clicks one to reach the spot's page.
 */
package com.pelbenix.izijia.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.portal.AroundLinesDetailMapActivity;
import com.pelbenix.izijia.fragment.AroundDetailFragment;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A route's day tabs (spots, food, hotel) and its map of spots and hotels, in its detail's tabs. */
@RunWith(RobolectricTestRunner.class)
public class RouteDetailTest {

    /** The route's detail as a line row opens it, once its line is loaded. */
    private static AroundDesActivity open(String lid) {
        CampTests.server();
        // The activity type is set to OfficialLines, as a line row opens it, and the line id is
        // passed under AroundDesActivity.EXTRA_LID.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AroundDesActivity.class)
                .putExtra(AroundDesActivity.EXTRA_LID, lid).putExtra(AroundDesActivity.EXTRA_ACT_TYPE, AroundDesActivity.OfficialLines);
        AroundDesActivity route = Robolectric.buildActivity(AroundDesActivity.class, start).setup().get();
        // A gone loading view is taken as the sign that the line has loaded, before any hosted
        // screen is read.
        TestBackend.waitFor(() -> route.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        return route;
    }

    @Test
    public void aDayTabShowsThatDaysSpotsFoodAndHotel() {
        CampTests.signIn("10087");
        // Right after opening, the current hosted activity is the day tabs, and the cast fails
        // otherwise.
        AroundLineImageTextActivity days = (AroundLineImageTextActivity) open("L2001").getLocalActivityManager().getCurrentActivity();
        ((ViewPager) days.findViewById(R.id.lmd_nsp_viewpager)).setCurrentItem(1);
        AroundDetailFragment day = null;
        // The fragment is found by its daynum argument, 2, not by its index in the list. Every
        // fragment in the manager must have arguments, or getString throws.
        for (Fragment f : days.getSupportFragmentManager().getFragments()) {
            if ("2".equals(f.getArguments().getString("daynum"))) day = (AroundDetailFragment) f;
        }
        RecyclerView list = day.getView().findViewById(R.id.listview1);
        // The rows hold the day's spot, food and hotel texts, and 司马台长城 appearing shows that the
        // day's data is bound.
        TestBackend.waitFor(() -> CampTests.rows(list).contains("司马台长城"));
        List<String> rows = CampTests.rows(list);
        assertTrue(rows.contains("密云水库鱼"));
        assertTrue(rows.contains("3小时"));
        // The day title keeps a trailing colon and space, so day 2 reads "DAY2: ".
        assertEquals("DAY2: ", ((TextView) day.getView().findViewById(R.id.day_title_tv)).getText().toString());
        TestBackend.assertSentOverTls("/app/mobilesearch/gettripdetail_new.do");
    }

    @Test
    public void theTenthDayIsNamedWithoutATrailingZero() {
        AroundLineImageTextActivity days = (AroundLineImageTextActivity) open("L2001").getLocalActivityManager().getCurrentActivity();
        // convert names tens with the digit and 十 and drops the zero units digit, so 10 gives 一十
        // and 20 gives 二十.
        assertEquals("一十", days.convert(10));
        assertEquals("二十", days.convert(20));
    }

    @Test
    public void theMapMarksTheRoutesSpotsAndHotelsAndASpotOpensItsPage() {
        AroundDesActivity route = open("L2001");
        // Tapping rd_image_text makes the map screen the hosted current activity.
        route.findViewById(R.id.rd_image_text).performClick();
        AroundLinesDetailMapActivity map = (AroundLinesDetailMapActivity) route.getLocalActivityManager().getCurrentActivity();
        AMap aMap = ((MapView) map.findViewById(R.id.go_map)).getMap();
        // Three markers are expected for L2001's spots and hotels.
        TestBackend.waitFor(() -> aMap.getMapScreenMarkers().size() == 3);
        Marker spot = aMap.getMapScreenMarkers().get(1);
        // The click listener is called directly with the marker at index 1, which is a spot. It
        // must open ViewSpotDetailActivity with the spot id S502 under
        // LinesDetailImageTextActivity.EXTRA_LID.
        aMap.getOnMarkerClickListener().onMarkerClick(spot);
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(ViewSpotDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("S502", next.getStringExtra(LinesDetailImageTextActivity.EXTRA_LID));
    }
}
