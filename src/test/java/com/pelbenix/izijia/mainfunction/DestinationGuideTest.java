/*
 * Tests a destination's guide, reached from the plan-by-dates city list. guide finds the city
 * list's row by title, clicks it, builds the guide from the started intent and waits for its
 * loading view to go. spots reads the text tab's spot list, plus every text in that tab's window.
 * map switches to the map tab, waits until its cards match the spot count, and returns the
 * on-screen markers. Each test checks which endpoint was called over TLS.
 */
package com.pelbenix.izijia.mainfunction;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.mainfunction.TimeMade.AroundDesImageTextActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.AroundDesMapActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.MadeAroundDesDetailActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleSelectCityActivity;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A destination's guide from plan-by-dates' city list: its text, its spots and its map. */
@RunWith(RobolectricTestRunner.class)
public class DestinationGuideTest {

    /** The guide that the city list's row of title opens, once its destination has loaded. */
    private static MadeAroundDesDetailActivity guide(TimeScheduleSelectCityActivity cities, String title) {
        // The city list is a child activity of the selector, reached through its
        // LocalActivityManager.
        RecyclerView rows = TripPlanTests.list((PullLoadMoreRecyclerView) cities.getLocalActivityManager()
                .getCurrentActivity().findViewById(R.id.list_view));
        // position returns -1 until the row with the title has appeared.
        TestBackend.waitFor(() -> position(rows, title) >= 0);
        rows.findViewHolderForAdapterPosition(position(rows, title)).itemView.findViewById(R.id.ll_con_citylist_item).performClick();
        // The guide is built from the intent the row click started, so it receives that row's
        // destination.
        MadeAroundDesDetailActivity guide = Robolectric.buildActivity(MadeAroundDesDetailActivity.class,
                shadowOf(cities).getNextStartedActivity()).setup().get();
        // The loading view disappears once the destination has loaded; the no-guide test needs
        // this too, before it reads the toast.
        TestBackend.waitFor(() -> guide.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        return guide;
    }

    /**
     * Scans rows in adapter order and returns the first whose texts contain the title, or -1 if
     * none does.
     */
    private static int position(RecyclerView rows, String title) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (TripPlanTests.row(rows, i).contains(title)) return i;
        }
        return -1;
    }

    /** The guide's text tab: the spots of its 看点 page once they have come, and its other texts. */
    private static List<String> spots(MadeAroundDesDetailActivity guide, String last) {
        // The text tab runs as the guide's current child activity.
        AroundDesImageTextActivity text = (AroundDesImageTextActivity) guide.getLocalActivityManager().getCurrentActivity();
        RecyclerView list = null;
        for (Fragment f : text.getSupportFragmentManager().getFragments()) {
            // The fragment whose "type" argument is 0 holds the spot list; if several do, the last
            // one found wins.
            if (f.getArguments().getInt("type") == 0) list = f.getView().findViewById(R.id.listview1);
        }
        // A final copy is needed because the lambda below cannot capture the reassigned variable.
        RecyclerView spots = list;
        TestBackend.waitFor(() -> TripPlanTests.rows(spots).contains(last));
        List<String> shown = TripPlanTests.rows(spots);
        // Adds every text in the tab's window, so checks can also reach texts outside the list,
        // such as the duration and best season.
        shown.addAll(TripPlanTests.texts(text.getWindow().getDecorView()));
        return shown;
    }

    /** The guide's map tab, once its cards hold the destination's spots: the spots marked on screen. */
    private static List<Marker> map(MadeAroundDesDetailActivity guide, int spots) {
        // The map tab is opened by clicking rd_image_text.
        guide.findViewById(R.id.rd_image_text).performClick();
        AroundDesMapActivity map = (AroundDesMapActivity) guide.getLocalActivityManager().getCurrentActivity();
        ViewPager cards = map.findViewById(R.id.upload_map_pager);
        // The card count reaching the spot count shows that the map has received all of the
        // destination's spots.
        TestBackend.waitFor(() -> cards.getAdapter().getCount() == spots);
        return ((MapView) map.findViewById(R.id.go_map)).getMap().getMapScreenMarkers();
    }

    @Test
    public void aCitysGuideShowsItsTextSpotsAndMapForEachDestination() {
        TimeScheduleSelectCityActivity cities = TimeScheduleCityTest.open();
        MadeAroundDesDetailActivity beijing = guide(cities, "北京城区");
        List<String> shown = spots(beijing, "簋街");
        assertTrue(shown.containsAll(Arrays.asList("故宫", "颐和园", "慕田峪长城", "4小时", "春秋两季气候宜人，景色最好。")));
        // Beijing has four spots, and its first marker sits at 39.9163, 116.3972.
        assertEquals(new LatLng(39.9163, 116.3972), map(beijing, 4).get(0).getPosition());

        // another city, found with the city list's search box
        EditText search = cities.findViewById(R.id.search_txt);
        search.setText("杭州");
        // The city list is searched with an Enter key-down in the same box, and the guide for 杭州
        // opens from the filtered rows.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        MadeAroundDesDetailActivity hangzhou = guide(cities, "杭州");
        shown = spots(hangzhou, "灵隐寺");
        assertTrue(shown.contains("西湖"));
        // The 杭州 guide shows none of Beijing's spots.
        assertFalse(shown.contains("故宫"));
        assertEquals(new LatLng(30.2428, 120.1551), map(hangzhou, 2).get(0).getPosition());
        // The guide data came over TLS from getdestination_new.do.
        TestBackend.assertSentOverTls("/app/mobilesearch/getdestination_new.do");
    }

    @Test
    public void aListedDestinationWithoutAGuideSaysSoAndOpensNoTabs() {
        MadeAroundDesDetailActivity guide = guide(TimeScheduleCityTest.open(), "延庆");
        // 延庆 is listed but has no guide: a load-failure toast appears.
        assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
        // No child activity was started, so neither tab opened.
        assertEquals(null, guide.getLocalActivityManager().getCurrentActivity());
        // This guide asked getdestination.do, not the _new endpoint, and also over TLS.
        TestBackend.assertSentOverTls("/app/mobilesearch/getdestination.do");
    }
}
