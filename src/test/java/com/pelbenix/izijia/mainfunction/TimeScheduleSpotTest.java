/*
 * Robolectric tests that drive the day's add-sight screen, TimeScheduleSelectSpotListActivity,
 * against the TestBackend server and its seeded plan data. Each test builds the screen either
 * through the day's group screen (spotsOfDay or TripPlanTests.fromDay) or from a hand-made intent.
 * It then takes the tab fragment it needs (sights, scenes, camps or lines) and waits for that
 * fragment's list or map-card pager to fill. A city is switched by tapping a row built from the
 * city popup's adapter. Cards are added through the card popup in addCard. Paging and
 * missing-coordinate cases add rows with TestBackend.extraRows inside try-with-resources, so the
 * extra rows are tied to one test.
 */
package com.pelbenix.izijia.mainfunction;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.LinesDetailImageTextActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.AroundDesImageTextActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.AroundSpotDetailActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleSelectSpotListActivity;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.mainfunction.fragment.CampFragment;
import com.pelbenix.izijia.mainfunction.fragment.LineFragment;
import com.pelbenix.izijia.mainfunction.fragment.SceneryFragment;
import com.pelbenix.izijia.mainfunction.fragment.SpotFragment;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The day's city's sights, scenes, camps and lines, page by page; a sight is added to the day and its detail opens. */
@RunWith(RobolectricTestRunner.class)
public class TimeScheduleSpotTest {

    @Test
    public void aSightOfTheCityIsAddedToTheDayAndItsDetailShows() {
        // Starts the backend with its seeded data before any screen asks it for rows; the screen
        // built below loads from it.
        TripPlanTests.server();
        TimeScheduleBean day = new TimeScheduleBean();
        // The cities are held in an ArrayList because fromDay hands them on through
        // putStringArrayListExtra.
        day.setCitys(new ArrayList<>(Arrays.asList("杭州")));
        // The day's 添加看点 as its group's list tab shows it opens the sights.
        TimeScheduleSelectSpotListActivity screen = Robolectric.buildActivity(TimeScheduleSelectSpotListActivity.class,
                TripPlanTests.fromDay(day, R.id.add_city_spots_id)).setup().get();
        SpotFragment sights = null;
        // The sights page is picked from the fragments the manager holds; if none is a
        // SpotFragment, sights stays null and the next line throws a NullPointerException rather
        // than failing an assertion.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof SpotFragment) sights = (SpotFragment) f;
        // list() returns the RecyclerView that sits inside the first child of the pull-to-load
        // wrapper.
        RecyclerView rows = TripPlanTests.list((PullLoadMoreRecyclerView) sights.getView().findViewById(R.id.list_view));
        // Waits for 3 rows (杭州's seeded sights) and for the third to be bound with text; the count
        // alone can be reached before the rows are laid out, and the text checks below need
        // laid-out rows.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 3 && TripPlanTests.row(rows, 2).size() > 0);
        assertTrue(TripPlanTests.row(rows, 0).contains("西湖"));

        // The add button of the first row puts that sight into the screen's own day bean, which
        // the next asserts read back.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_spot_id).performClick();
        assertEquals("西湖", screen.getActivityTimeScheduleBean().getSpots().get(0).getTitle());
        // The getter named getLat holds the whole coordinate string as served, with both numbers
        // and the comma.
        assertEquals("120.148530,30.242440", screen.getActivityTimeScheduleBean().getSpots().get(0).getLat());

        // Right after the click the second row may have no view holder yet, so the test waits for
        // one before tapping its item area.
        TestBackend.waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.viewspot_item).performClick();
        // Robolectric does not start the detail; the intent is taken from the shadow and must
        // carry the sight id 1602 under LinesDetailImageTextActivity.EXTRA_LID.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals("1602", open.getStringExtra(LinesDetailImageTextActivity.EXTRA_LID));
        AroundSpotDetailActivity detail = Robolectric.buildActivity(AroundSpotDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.mtitle_tv);
        // The title is set only once the detail's own request has answered, so the field checks
        // wait on it.
        TestBackend.waitFor(() -> "灵隐寺".equals(title.getText().toString()));
        assertEquals("浙江省杭州市西湖区法云弄1号", ((TextView) detail.findViewById(R.id.maddress)).getText().toString());
        // For this seeded sight the tips field is expected to show the placeholder 暂无内容.
        assertEquals("暂无内容", ((TextView) detail.findViewById(R.id.tips)).getText().toString());
    }

    @Test
    public void aSightAddedFromItsDetailCarriesItsOwnId() {
        TripPlanTests.server();
        // Opens the detail straight from an intent carrying the id under
        // AroundDesImageTextActivity.EXTRA_LID, with no list screen behind it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AroundSpotDetailActivity.class)
                .putExtra(AroundDesImageTextActivity.EXTRA_LID, "1602");
        AroundSpotDetailActivity detail = Robolectric.buildActivity(AroundSpotDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.mtitle_tv);
        TestBackend.waitFor(() -> "灵隐寺".equals(title.getText().toString()));
        // Adding from the detail does not change a day bean here; it is seen only as a broadcast
        // with the list screen's ACTION, carrying a BaseSpotBean under "baseSpotBean".
        detail.findViewById(R.id.add_spot_id).performClick();
        BaseSpotBean added = null;
        // The last matching broadcast wins; if none matches, added stays null and the id check
        // below throws.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (TimeScheduleSelectSpotListActivity.ACTION.equals(sent.getAction())) added = (BaseSpotBean) sent.getSerializableExtra("baseSpotBean");
        }
        assertEquals("1602", added.getId());
        assertEquals("http://img.example/plan/spot/1602.jpg", added.getImage());
    }

    @Test
    public void aSightWithoutDetailsIsNotAddedFromItsPage() {
        TripPlanTests.server();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AroundSpotDetailActivity.class)
                .putExtra(AroundDesImageTextActivity.EXTRA_LID, "1699");
        AroundSpotDetailActivity detail = Robolectric.buildActivity(AroundSpotDetailActivity.class, open).setup().get();
        // For 1699 no title is awaited; the test waits only until the loading view is gone, so the
        // add tap comes after the request has answered.
        TestBackend.waitFor(() -> detail.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        detail.findViewById(R.id.add_spot_id).performClick();
        // Every broadcast so far is checked and none may carry the add ACTION; with no broadcasts
        // at all the loop passes trivially.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertNotEquals(TimeScheduleSelectSpotListActivity.ACTION, sent.getAction());
        }
    }

    @Test
    public void aCitysSightsFollowPageByPageAndAnotherCityStartsFromItsFirst() {
        TripPlanTests.server();
        TimeScheduleBean day = new TimeScheduleBean();
        // 北京 comes first, so the screen opens on 北京's sights; 杭州 is the popup row at index 1.
        day.setCitys(new ArrayList<>(Arrays.asList("北京", "杭州")));
        // Starts the screen directly with the citys and bean extras instead of going through the
        // group screen.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TimeScheduleSelectSpotListActivity.class)
                .putStringArrayListExtra("citys", day.getCitys()).putExtra("bean", day);
        TimeScheduleSelectSpotListActivity screen = Robolectric.buildActivity(TimeScheduleSelectSpotListActivity.class, start).setup().get();
        SpotFragment sights = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof SpotFragment) sights = (SpotFragment) f;
        PullLoadMoreRecyclerView view = sights.getView().findViewById(R.id.list_view);
        RecyclerView rows = TripPlanTests.list(view);
        // Page 1 of 北京 holds 5 rows, with 故宫博物院 first.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 5 && TripPlanTests.row(rows, 0).contains("故宫博物院"));
        // pullUp runs the list's load-more action without a real scroll; growing from 5 to 8 rows
        // means the second page added 3.
        TripPlanTests.pullUp(view);
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 8);
        // Row 7 must be scrolled into view before it has a holder that row() can read; otherwise
        // row() returns an empty list.
        rows.scrollToPosition(7);
        TestBackend.waitFor(() -> TripPlanTests.row(rows, 7).contains("军事博物馆"));

        screen.findViewById(R.id.time_schedule_city_select_text_id).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView cities = pop.getContentView().findViewById(R.id.lv_content);
        // The row view is built from the popup adapter's getView(1, …) and clicked itself, so the
        // switch relies on that row's own click handling.
        cities.getAdapter().getView(1, null, cities).performClick();
        // After the switch the list must drop 北京's 8 rows and show only 杭州's first page of 3,
        // starting with 西湖.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 3 && TripPlanTests.row(rows, 0).contains("西湖"));
    }

    @Test
    public void aSightWithoutAPointStillLetsTheMapCardsBeSwipedToTheEnd() throws Exception {
        // The seeded sight 1603 is the template for the extra row.
        JsonObject seed = TripPlanTests.record("plan_spots", "metadataid", "1603");
        // 杭州's 3 sights and one more there without a point: 4 cards and 3 markers
        try (AutoCloseable more = TestBackend.extraRows("plan_spots", 1, i -> TripPlanTests.copy(seed, "metadataid", "1699",
                "focusName", "无坐标景点", "point", ""))) {
            TimeScheduleSelectSpotListActivity screen = spotsOfDay("杭州");
            SpotFragment sights = null;
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof SpotFragment) sights = (SpotFragment) f;
            // image_map_id turns the sights page to its map of cards.
            screen.findViewById(R.id.image_map_id).performClick();
            ViewPager cards = sights.getView().findViewById(R.id.upload_map_pager);
            // Four cards, one per sight, including the one with no point, while only three points
            // exist for markers.
            TestBackend.waitFor(() -> cards.getAdapter().getCount() == 4);
            // The pager must settle on the fourth card; the assert checks that it actually moved
            // to index 3.
            cards.setCurrentItem(3);
            assertEquals(3, cards.getCurrentItem());
        }
    }

    @Test
    public void aMapCardAddedInOneCityDoesNotBlockTheCardAtTheSamePlaceInAnother() {
        // spotsOfDay also starts the server, so this test needs no server() call of its own.
        TimeScheduleSelectSpotListActivity screen = spotsOfDay("北京", "杭州");
        SpotFragment sights = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof SpotFragment) sights = (SpotFragment) f;
        ViewPager cards = sights.getView().findViewById(R.id.upload_map_pager);
        screen.findViewById(R.id.image_map_id).performClick();
        // Five cards match 北京's first page of 5 sights.
        TestBackend.waitFor(() -> cards.getAdapter().getCount() == 5);
        addCard(cards, 2, "颐和园");

        screen.findViewById(R.id.time_schedule_city_select_text_id).performClick();
        ListView cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_content);
        cities.getAdapter().getView(1, null, cities).performClick();
        // Going to the list and back to the map makes the map rebuild from 杭州's list, which has 3
        // cards.
        screen.findViewById(R.id.image_list_id).performClick();
        screen.findViewById(R.id.image_map_id).performClick();
        TestBackend.waitFor(() -> cards.getAdapter().getCount() == 3);
        // The card at the same position 2 in 杭州 is 杭州宋城; it must be added as a second spot and not
        // taken as the one already added at position 2 in 北京.
        addCard(cards, 2, "杭州宋城");
        assertEquals(2, screen.getActivityTimeScheduleBean().getSpots().size());
        assertEquals("杭州宋城", screen.getActivityTimeScheduleBean().getSpots().get(1).getTitle());
        // The added spot's id comes from the seeded record 1603.
        assertEquals("1603", screen.getActivityTimeScheduleBean().getSpots().get(1).getId());
    }

    @Test
    public void aSightTheDayHoldsOpensFromItsMapCardAsAdded() {
        TripPlanTests.server();
        TimeScheduleBean day = new TimeScheduleBean();
        day.setCitys(new ArrayList<>(Arrays.asList("杭州")));
        BaseSpotBean held = new BaseSpotBean();
        held.setTitle("西湖");
        // The day already holds a spot that has only its title, 西湖, set.
        day.setSpots(new ArrayList<>(Arrays.asList(held)));
        TimeScheduleSelectSpotListActivity screen = Robolectric.buildActivity(TimeScheduleSelectSpotListActivity.class,
                TripPlanTests.fromDay(day, R.id.add_city_spots_id)).setup().get();
        ViewPager cards = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SpotFragment) cards = f.getView().findViewById(R.id.upload_map_pager);
        }
        // Copied into a final local so the lambda below can use it, since cards is assigned in the
        // loop.
        ViewPager shown = cards;
        screen.findViewById(R.id.image_map_id).performClick();
        // card() finds only pages the pager has created as children, so the test waits until the
        // 西湖 card is among them.
        TestBackend.waitFor(() -> card(shown, "西湖") != null);
        card(cards, "西湖").findViewById(R.id.time_made_map_item).performClick();
        // The card's popup offers lookat, which starts the detail screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lookat).performClick();
        // The started intent must carry added=true because the day already held a spot with this
        // title.
        assertTrue(shadowOf(screen).getNextStartedActivity().getBooleanExtra("added", false));
    }

    /** Turns the map cards to position and adds its sight, named name, through the card's popup. */
    private static void addCard(ViewPager cards, int position, String name) {
        cards.setCurrentItem(position);
        // A ViewPager keeps only pages near the current one as children, so the test waits for the
        // named card after turning to it.
        TestBackend.waitFor(() -> card(cards, name) != null);
        card(cards, name).findViewById(R.id.time_made_map_item).performClick();
        // The popup shown last belongs to the tapped card; its addto button adds the sight to the
        // screen's day bean.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.addto).performClick();
    }

    /**
     * Scans only the pager's current child views for one whose viewspot_item_title text equals
     * name, and returns that page view or null; pages without that id are skipped.
     */
    private static View card(ViewPager cards, String name) {
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView title = cards.getChildAt(i).findViewById(R.id.viewspot_item_title);
            if (title != null && name.contentEquals(title.getText())) return cards.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aCitysScenesFollowToTheirLastPageAndThenEnd() throws Exception {
        // The seeded scene 7601 is the template for the extra rows.
        JsonObject seed = TripPlanTests.record("plan_scenes", "id", "7601");
        // 杭州's 2 scenes and 10 older ones: a page of 10 and a last page of 2
        try (AutoCloseable more = TestBackend.extraRows("plan_scenes", 10, i -> TripPlanTests.copy(seed, "id", "79" + i,
                "pic_desc", "翻页时景" + i, "pic_exif_time", "2020-01-" + (20 - i) + " 08:00:00"))) {
            PullLoadMoreRecyclerView view = tab(spotsOfDay("杭州"), "时景", SceneryFragment.class);
            // Page 1 holds 10 rows and the total is 12; the route is counted to prove the final
            // pull-up sends no request.
            TripPlanTests.pagesToTheEnd(view, 10, 12, "翻页时景9", "/route/interface/dataSourceForTimeByType");
        }
    }

    @Test
    public void theScenesMapShowsTheCitysScenesAfterTheListHasLoaded() {
        TimeScheduleSelectSpotListActivity screen = spotsOfDay("杭州");
        RecyclerView rows = TripPlanTests.list(tab(screen, "时景", SceneryFragment.class));
        // The map's cards come from the loaded list, so the list must hold its 2 scenes before the
        // map opens.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        screen.findViewById(R.id.image_map_id).performClick();
        ViewPager cards = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SceneryFragment) cards = f.getView().findViewById(R.id.upload_map_pager);
        }
        ViewPager shown = cards;
        // Two cards, one per scene, once the map has been filled.
        TestBackend.waitFor(() -> shown.getAdapter().getCount() == 2);
    }

    @Test
    public void aCitysCampsFollowToTheirLastPageAndAnotherCityListsItsOwnFromTheFirst() throws Exception {
        JsonObject seed = TripPlanTests.record("camp_stores", "supplier_id", "101");
        // 杭州's camp and 11 more there: a page of 10 and a last page of 2
        try (AutoCloseable more = TestBackend.extraRows("camp_stores", 11, i -> TripPlanTests.copy(seed, "supplier_id", "190" + i,
                "supplier_name", "翻页营地" + i))) {
            // 杭州 comes first, so camps start with 杭州's 12; 北京 is index 1 in the popup.
            TimeScheduleSelectSpotListActivity screen = spotsOfDay("杭州", "北京");
            PullLoadMoreRecyclerView view = tab(screen, "营地", CampFragment.class);
            TripPlanTests.pagesToTheEnd(view, 10, 12, "翻页营地10", "/camp/api/camplist_m.php");

            screen.findViewById(R.id.time_schedule_city_select_text_id).performClick();
            ListView cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_content);
            cities.getAdapter().getView(1, null, cities).performClick();
            RecyclerView rows = TripPlanTests.list(view);
            // After the switch the list must start again from 北京's first page rather than append
            // to 杭州's 12, so exactly 1 row remains.
            TestBackend.waitFor(() -> rows.getAdapter().getItemCount() > 0 && TripPlanTests.row(rows, 0).size() > 0);
            assertEquals(1, rows.getAdapter().getItemCount());
            assertTrue(TripPlanTests.row(rows, 0).contains("京承高速密云汽车驿站"));
        }
    }

    @Test
    public void campsAddedFromTheirMapCardsAreTheDaysStopsUnderTheirNames() {
        TimeScheduleSelectSpotListActivity screen = spotsOfDay("杭州", "北京");
        RecyclerView rows = TripPlanTests.list(tab(screen, "营地", CampFragment.class));
        // 杭州 has a single camp before the map opens.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        screen.findViewById(R.id.image_map_id).performClick();
        ViewPager cards = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof CampFragment) cards = f.getView().findViewById(R.id.upload_map_pager);
        }
        // Adds the camp at card 0, and its supplier name becomes the spot's title.
        addCard(cards, 0, "千岛湖房车营地");
        assertEquals("千岛湖房车营地", screen.getActivityTimeScheduleBean().getSpots().get(0).getTitle());

        // the camp at the same place in another city's list is not taken as added
        screen.findViewById(R.id.time_schedule_city_select_text_id).performClick();
        ListView cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_content);
        cities.getAdapter().getView(1, null, cities).performClick();
        // Shows the list first so the test can wait for 北京's row before opening the map for that
        // city.
        screen.findViewById(R.id.image_list_id).performClick();
        TestBackend.waitFor(() -> TripPlanTests.row(rows, 0).contains("京承高速密云汽车驿站"));
        screen.findViewById(R.id.image_map_id).performClick();
        // Card 0 in 北京 sits at the same position as the added 杭州 camp; it must still be added, so
        // the day ends with 2 spots.
        addCard(cards, 0, "京承高速密云汽车驿站");
        assertEquals(2, screen.getActivityTimeScheduleBean().getSpots().size());
    }

    @Test
    public void aCityWithCampsAfterOneWithoutShowsThemWithoutTheEmptyNote() {
        // 无名镇 comes first, so the camp page opens on a city whose list shows the empty view.
        TimeScheduleSelectSpotListActivity screen = spotsOfDay("无名镇", "杭州");
        PullLoadMoreRecyclerView view = tab(screen, "营地", CampFragment.class);
        // The empty view is found in the list's parent, next to the list.
        View empty = ((View) view.getParent()).findViewById(R.id.empty_view);
        TestBackend.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.time_schedule_city_select_text_id).performClick();
        ListView cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_content);
        cities.getAdapter().getView(1, null, cities).performClick();
        RecyclerView rows = TripPlanTests.list(view);
        TestBackend.waitFor(() -> TripPlanTests.row(rows, 0).contains("千岛湖房车营地"));
        // Once 杭州's camps are shown, the empty view must be hidden again.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void aCitysLinesFollowToTheirLastPageAndThenEnd() throws Exception {
        JsonObject seed = TripPlanTests.record("plan_lines", "lid", "L2004");
        // 杭州's 2 lines and 4 more: a page of 4 and a last page of 2
        try (AutoCloseable more = TestBackend.extraRows("plan_lines", 4, i -> TripPlanTests.copy(seed, "lid", "L29" + i,
                "title", "杭州翻页线路" + i))) {
            PullLoadMoreRecyclerView view = tab(spotsOfDay("杭州"), "线路", LineFragment.class);
            TripPlanTests.pagesToTheEnd(view, 4, 6, "杭州翻页线路3", "/app/mobilesearch/getRouteLineList_new.do");
        }
    }

    @Test
    public void aCampWithoutALocationOnTheMapLetsThePagerMoveToItsPage() throws Exception {
        JsonObject seed = TripPlanTests.record("camp_stores", "supplier_id", "101");
        // a second 杭州 camp whose location is not set, so the map has one marker for two pages
        try (AutoCloseable more = TestBackend.extraRows("camp_stores", 1, i -> TripPlanTests.copy(seed, "supplier_id", "1901",
                "supplier_name", "未定位营地", "lat", "", "lng", ""))) {
            TimeScheduleSelectSpotListActivity screen = spotsOfDay("杭州");
            PullLoadMoreRecyclerView view = tab(screen, "营地", CampFragment.class);
            RecyclerView rows = TripPlanTests.list(view);
            // Both camps must be listed before the map opens, so the pager has 2 pages.
            TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 2);
            screen.findViewById(R.id.image_map_id).performClick();
            ViewPager pager = null;
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof CampFragment) pager = f.getView().findViewById(R.id.upload_map_pager);
            }
            // Page 1 is the camp without a location; the pager must still reach it.
            pager.setCurrentItem(1);
            assertEquals(1, pager.getCurrentItem());
        }
    }

    /** The day's 添加看点 screen for its cities, as its group's list tab opens it. */
    private static TimeScheduleSelectSpotListActivity spotsOfDay(String... citys) {
        TripPlanTests.server();
        TimeScheduleBean day = new TimeScheduleBean();
        day.setCitys(new ArrayList<>(Arrays.asList(citys)));
        // Goes through fromDay so the screen gets the same intent that the group's
        // add_city_spots_id button starts.
        return Robolectric.buildActivity(TimeScheduleSelectSpotListActivity.class,
                TripPlanTests.fromDay(day, R.id.add_city_spots_id)).setup().get();
    }

    /** Picks the screen's tab with this title; returns the list of its fragment. */
    private static PullLoadMoreRecyclerView tab(TimeScheduleSelectSpotListActivity screen, String title, Class<? extends Fragment> type) {
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        // Selects each tab whose text matches title; with no match the current tab stays selected.
        for (int i = 0; i < tabs.getTabCount(); i++) if (title.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Several fragments of one type can exist; only one whose user-visible hint is set is
            // taken, and its list is returned.
            if (type.isInstance(f) && f.getUserVisibleHint()) return f.getView().findViewById(R.id.list_view);
        }
        // Fails when no fragment of that type is marked visible after the selection.
        throw new AssertionError("no tab " + title + " showing " + type.getName());
    }
}
