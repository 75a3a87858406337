/*
 * Drives SearchViewSpotActivity, opened from the home screen's search-spot entry, against the test
 * backend's sights. It checks that pull-ups add pages and end with a toast, and that a city-change
 * broadcast replaces the rows. Tapping a sight opens ViewSpotDetailActivity with its id. The
 * second test adds sights and checks that picking a category after page two restarts at page one.
 */
package com.pelbenix.izijia.mainfunction;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.activity.LinesDetailImageTextActivity;
import com.pelbenix.izijia.activity.ViewSpotDetailActivity;
import com.pelbenix.izijia.mainfunction.SearchLineSpot.SearchViewSpotActivity;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The located city's sights page by page; another city picked on the city list replaces them. */
@RunWith(RobolectricTestRunner.class)
public class SearchViewSpotTest {

    @Test
    public void theCitySightsComePageByPageAndAnotherCityReplacesThem() {
        TripPlanTests.server();
        SearchViewSpotActivity screen = MainScreen.fromHome(SearchViewSpotActivity.class, R.id.home_entry_search_spot);
        PullLoadMoreRecyclerView view = screen.findViewById(R.id.search_spot_recycler_view);
        RecyclerView rows = TripPlanTests.list(view);
        // The first page has 5 sights, and a row shows its name and its visit time, e.g. 4小时.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 5 && TripPlanTests.row(rows, 0).size() > 0);
        assertTrue(TripPlanTests.row(rows, 0).contains("故宫博物院"));
        assertTrue(TripPlanTests.row(rows, 0).contains("4小时"));
        TripPlanTests.pullUp(view);
        // Page two brings the total to 8, and the next pull-up only shows the end-of-list toast.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 8);
        TripPlanTests.pullUp(view);
        assertEquals("已加载全部内容", ShadowToast.getTextOfLatestToast());

        // A city change reaches the screen as a broadcast with this action, carrying the new city
        // in this extra.
        screen.sendBroadcast(new Intent("com.pelbenix.izijia.SearchSpot.CityChangeAction")
                .putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString", "杭州"));
        // 杭州 has 3 sights, and the wait also needs row 2 bound so the rows checked below are
        // filled.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 3 && TripPlanTests.row(rows, 2).size() > 0);
        assertTrue(TripPlanTests.row(rows, 1).contains("灵隐寺"));

        // The second 杭州 sight, 灵隐寺, opens with id "1602" in EXTRA_LID.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.viewspot_item).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewSpotDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1602", open.getStringExtra(LinesDetailImageTextActivity.EXTRA_LID));
        ViewSpotDetailActivity detail = MainScreen.open(ViewSpotDetailActivity.class, open);
        TextView stay = detail.findViewById(R.id.mspot_tour_time);
        // The visit time is filled in after the detail loads, so the wait runs until it ends in 小时
        // before the exact value is checked.
        TestBackend.waitFor(() -> stay.getText().toString().endsWith("小时"));
        assertEquals("2小时", stay.getText().toString());
    }

    @Test
    public void aCategoryPickedAfterPageTwoStartsAgainAtPageOne() throws Exception {
        JsonObject seed = TripPlanTests.record("plan_spots", "metadataid", "1001");
        // Four copies of sight 1001 are added with new ids and names. Try-with-resources closes
        // them even when an assertion fails.
        try (AutoCloseable added = TestBackend.extraRows("plan_spots", 4, i -> TripPlanTests.copy(seed, "metadataid", "720" + i, "focusName", "翻页历史看点" + i))) {
            SearchViewSpotActivity screen = MainScreen.fromHome(SearchViewSpotActivity.class, R.id.home_entry_search_spot);
            PullLoadMoreRecyclerView view = screen.findViewById(R.id.search_spot_recycler_view);
            RecyclerView rows = TripPlanTests.list(view);
            TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 5);
            TripPlanTests.pullUp(view);
            // With the four added sights, two full pages of 5 give 10 rows.
            TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 10);
            rows.scrollToPosition(9);
            TestBackend.waitFor(() -> TripPlanTests.row(rows, 9).size() > 0);
            assertTrue(TripPlanTests.row(rows, 9).contains("翻页历史看点1"));

            // 历史 in 北京: 故宫博物院, 八达岭长城 and the four added sights, 5 on page 1
            screen.findViewById(R.id.class_rl).performClick();
            TripPlanTests.pick("历史");
            TestBackend.waitFor(() -> rows.getAdapter().getItemCount() > 0 && TripPlanTests.row(rows, 0).size() > 0);
            // Exactly 5 rows after the category pick shows the list restarted at page one instead
            // of appending to the 10.
            assertEquals(5, rows.getAdapter().getItemCount());
            assertTrue(TripPlanTests.row(rows, 0).contains("故宫博物院"));
            // Row 2 holds the first added sight, after the two listed in the comment above.
            assertTrue(TripPlanTests.row(rows, 2).contains("翻页历史看点0"));
            // The 5 and the 6 match the page-one count and the six 历史 sights the comment above
            // counts.
            TripPlanTests.pagesToTheEnd(view, 5, 6, "翻页历史看点3", "/app/mobilesearch/getPointsDataList.do", "已加载全部内容");
        }
    }
}
