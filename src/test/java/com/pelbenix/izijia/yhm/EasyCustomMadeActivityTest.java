/*
 * Opens the quick custom screen from the custom tab with the test server running, waits until its
 * theme and six hot cities have loaded, then taps through to the routes screen and reads the
 * single route it lists. StartCity and StartCityCode are static fields on the activity, shared by
 * every test, so the third test seeds them before opening the screen and the @After hook resets
 * both. The tests cover the default choices, a tapped hot city and a city with no routes.
 */
package com.pelbenix.izijia.yhm;

import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainActivity;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yhm.CustomMadeactivity.EasyCustomMadeActivity;
import com.pelbenix.izijia.yhm.CustomMadeactivity.EasyMadeSecondActivtiy;
import com.pelbenix.izijia.yhm.fragments.CustomMadeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The quick custom trip: start city, theme and distance pick the matching route lines. */
@RunWith(RobolectricTestRunner.class)
public class EasyCustomMadeActivityTest {

    /**
     * Runs after each test; without it a city picked or seeded in one test would still be in the
     * static fields when the next test opens its screen.
     */
    @After
    public void forgetThePickedCity() {
        EasyCustomMadeActivity.StartCity = "";
        EasyCustomMadeActivity.StartCityCode = "";
    }

    private static String text(EasyCustomMadeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The quick custom screen, opened from the custom tab of the main screen, once loaded. */
    private static EasyCustomMadeActivity easy() {
        CampTests.server();
        MainActivity main = MainScreen.start();
        MainScreen.tab(main, R.id.main_tab_custom, CustomMadeFragment.class);
        EasyCustomMadeActivity easy = MainScreen.open(EasyCustomMadeActivity.class, MainScreen.tap(main, R.id.yhm_ll_easymade));
        // The screen counts as ready only when the theme label shows its all-themes text and the
        // hot-city grid holds 6 cities; checking earlier would read labels that are still being
        // filled.
        TestBackend.waitFor(() -> text(easy, R.id.easy_theme_tv).equals("全部")
                && ((GridView) easy.findViewById(R.id.easy_hot)).getAdapter().getCount() == 6);
        return easy;
    }

    /** The routes screen that the quick custom screen opens with its choices. */
    private static EasyMadeSecondActivtiy next(EasyCustomMadeActivity easy) {
        return MainScreen.open(EasyMadeSecondActivtiy.class, MainScreen.tap(easy, R.id.easy_next));
    }

    /** The one route line that the routes screen lists. */
    private static String onlyRoute(EasyMadeSecondActivtiy routes) {
        ListView list = ((PullToRefreshListView) routes.findViewById(R.id.easysecond_list_view)).getRefreshableView();
        // A list with header views hands out a HeaderViewListAdapter, whose count includes the
        // headers, so the wrapped adapter is used to count only data rows; a list without headers
        // uses its own adapter.
        ListAdapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        // Waits for at least one row, then requires exactly one.
        TestBackend.waitFor(() -> adapter.getCount() > 0);
        assertEquals(1, adapter.getCount());
        // Builds the row view straight from the adapter, so no layout pass of the list is needed
        // to read the title.
        View row = adapter.getView(0, null, list);
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void theChoicesFromBeijingListTheShortRoutes() {
        EasyCustomMadeActivity easy = easy();
        assertEquals("北京", text(easy, R.id.easy_StarCity_tv));
        assertEquals("100公里以内（短途）", text(easy, R.id.easy_distance_tv));
        assertEquals("野三坡亲子自驾三日游", onlyRoute(next(easy)));
    }

    @Test
    public void aHotCityTappedIsTheStartOfTheTrip() {
        EasyCustomMadeActivity easy = easy();
        GridView hot = easy.findViewById(R.id.easy_hot);
        // Index 2 is the third hot city; clicking its built view picks it, which sets both the
        // label and the static city code.
        hot.getAdapter().getView(2, null, hot).performClick();
        assertEquals("杭州", text(easy, R.id.easy_StarCity_tv));
        assertEquals("330100", EasyCustomMadeActivity.StartCityCode);
        assertEquals("杭州周边乌镇西塘古镇游", onlyRoute(next(easy)));
    }

    @Test
    public void aCityWithoutRoutesSaysSoAndCloses() {
        // Seeded before easy() opens the screen, so the screen finds this city already set instead
        // of its default 北京.
        EasyCustomMadeActivity.StartCity = "上海";
        EasyCustomMadeActivity.StartCityCode = "310100";
        EasyMadeSecondActivtiy routes = next(easy());
        // The routes screen finishes itself when no lines come back, and the test waits for that
        // to happen.
        TestBackend.waitFor(routes::isFinishing);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        // Shows that the screen closed after the route-line request was actually served.
        assertTrue(CampTests.served("/app/custom/getRouteLineDatas.do") > 0);
    }
}
