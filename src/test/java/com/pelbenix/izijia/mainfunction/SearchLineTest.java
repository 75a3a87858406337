/*
 * Drives Search_line_Activity, opened from the home screen's search-line entry, against the test
 * backend. It checks that pull-ups add pages and stop with a toast at the end. A province picked
 * on SLLocationListActivity, from the list or through its search box, narrows the lines, and a
 * tapped line opens AroundDesActivity. The last test adds lines and checks that picking a theme
 * after page two starts again from page one.
 */
package com.pelbenix.izijia.mainfunction;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.entity.CityEntity;
import com.pelbenix.izijia.mainfunction.SearchLineSpot.SLLocationListActivity;
import com.pelbenix.izijia.mainfunction.SearchLineSpot.Search_line_Activity;
import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Route lines country-wide page by page, narrowed to a province picked on the city list. */
@RunWith(RobolectricTestRunner.class)
public class SearchLineTest {

    @Test
    public void linesComePageByPageAndAProvinceNarrowsThem() {
        TripPlanTests.server();
        Search_line_Activity screen = MainScreen.fromHome(Search_line_Activity.class, R.id.home_entry_search_line);
        PullLoadMoreRecyclerView view = screen.findViewById(R.id.search_line_recycler_view);
        RecyclerView rows = TripPlanTests.list(view);
        // The first page has 4 lines.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 4 && TripPlanTests.row(rows, 0).size() > 0);
        assertTrue(TripPlanTests.row(rows, 0).contains("京郊古北水镇两日游"));
        TripPlanTests.pullUp(view);
        // The second pull-up adds the fifth and last line.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 5);
        // The request count is taken before the third pull-up. An equal count afterwards shows
        // that the end-of-list toast came without a new request.
        int served = TripPlanTests.served("/app/mobilesearch/getRouteLineList_new.do");
        TripPlanTests.pullUp(view);
        assertEquals("已加载全部内容", ShadowToast.getTextOfLatestToast());
        assertEquals(served, TripPlanTests.served("/app/mobilesearch/getRouteLineList_new.do"));

        // 浙江 on the province list the city button opens
        screen.findViewById(R.id.cityname_rl).performClick();
        // The city list is built from the intent the screen started, so a province picked there
        // reaches the still-open line screen.
        SLLocationListActivity cities = Robolectric.buildActivity(SLLocationListActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView provinces = cities.findViewById(R.id.location_list);
        // The main looper is advanced by one second before the wait for the province list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The list holds 2 + 34 entries, and the province scan below starts at index 2.
        TestBackend.waitFor(() -> provinces.getAdapter().getCount() == 2 + 34);
        int zhejiang = -1;
        for (int i = 2; i < provinces.getAdapter().getCount(); i++) {
            if ("浙江".equals(((CityEntity) provinces.getAdapter().getItem(i)).getName())) zhejiang = i;
        }
        // The click passes no view, only the position of 浙江.
        provinces.performItemClick(null, zhejiang, zhejiang);
        // The original screen's list is replaced by the two 浙江 lines.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 2 && TripPlanTests.row(rows, 1).size() > 0);
        assertTrue(TripPlanTests.row(rows, 0).contains("杭州到千岛湖环湖一日游"));
        assertTrue(TripPlanTests.row(rows, 1).contains("杭州周边乌镇西塘古镇游"));

        // Tapping the first 浙江 line starts AroundDesActivity with lid L2004 in EXTRA_LID.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lines_rl).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(AroundDesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("L2004", open.getStringExtra(AroundDesActivity.EXTRA_LID));
    }

    @Test
    public void aProvinceFoundWithTheSearchBoxNarrowsTheLines() {
        TripPlanTests.server();
        Search_line_Activity screen = MainScreen.fromHome(Search_line_Activity.class, R.id.home_entry_search_line);
        RecyclerView rows = TripPlanTests.list((PullLoadMoreRecyclerView) screen.findViewById(R.id.search_line_recycler_view));
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 4);
        screen.findViewById(R.id.cityname_rl).performClick();
        SLLocationListActivity cities = Robolectric.buildActivity(SLLocationListActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView provinces = cities.findViewById(R.id.location_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestBackend.waitFor(() -> provinces.getAdapter().getCount() == 2 + 34);
        ((EditText) cities.findViewById(R.id.search_edit)).setText("浙江");
        assertEquals("浙江", ((CityEntity) provinces.getAdapter().getItem(0)).getName());
        provinces.performItemClick(null, 0, 0);
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 2 && TripPlanTests.row(rows, 1).size() > 0);
        assertTrue(TripPlanTests.row(rows, 0).contains("杭州到千岛湖环湖一日游"));
    }

    @Test
    public void aThemePickedAfterPageTwoStartsAgainAtPageOne() throws Exception {
        // Three copies of line L2001 are added with new lids and titles. Try-with-resources closes
        // them when the block ends, even after a failed assertion.
        JsonObject seed = TripPlanTests.record("plan_lines", "lid", "L2001");
        try (AutoCloseable added = TestBackend.extraRows("plan_lines", 3, i -> TripPlanTests.copy(seed, "lid", "L71" + i, "title", "翻页人文线路" + i))) {
            Search_line_Activity screen = MainScreen.fromHome(Search_line_Activity.class, R.id.home_entry_search_line);
            PullLoadMoreRecyclerView view = screen.findViewById(R.id.search_line_recycler_view);
            RecyclerView rows = TripPlanTests.list(view);
            TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 4);
            TripPlanTests.pullUp(view);
            // The 5 base lines plus 3 copies make 8, so page two fills the list to 8 and row 7 is
            // the last.
            TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 8);
            rows.scrollToPosition(7);
            TestBackend.waitFor(() -> TripPlanTests.row(rows, 7).size() > 0);
            assertTrue(TripPlanTests.row(rows, 7).contains("翻页人文线路2"));

            // 人文: L2001, L2005 and the three added lines, 4 on page 1
            screen.findViewById(R.id.theme_rl).performClick();
            TripPlanTests.pick("人文");
            TestBackend.waitFor(() -> rows.getAdapter().getItemCount() > 0 && TripPlanTests.row(rows, 0).size() > 0);
            // Exactly 4 rows after the theme pick shows the list restarted at page one instead of
            // appending to the 8 already shown.
            assertEquals(4, rows.getAdapter().getItemCount());
            assertTrue(TripPlanTests.row(rows, 0).contains("京郊古北水镇两日游"));
            // The 4 and the 5 match the page-one count above and the five 人文 lines the comment
            // above counts.
            TripPlanTests.pagesToTheEnd(view, 4, 5, "翻页人文线路2", "/app/mobilesearch/getRouteLineList_new.do", "已加载全部内容");
        }
    }
}
