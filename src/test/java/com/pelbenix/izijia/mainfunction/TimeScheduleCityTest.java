/*
 * Tests the city picker that a day's 添加城市 opens: a group screen whose tabs are child activities
 * reached through its LocalActivityManager. open() builds the day screen, clicks 添加城市 and starts
 * the group from the intent that click produced, so every test begins on the list tab showing the
 * located province. The list pages in with pull-up until the server has no more, and its rows add
 * a city to the day. The map tab's detail and add buttons act on whichever card is current, and do
 * nothing when a city has no destinations.
 */
package com.pelbenix.izijia.mainfunction;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.mainfunction.TimeMade.MadeAroundDesDetailActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleDayCityActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleSelectCityActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleSelectCityListActivity;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The located province's destinations, page by page, and adding one as the day's city; the map
 * tab's buttons act on the destination swiped to.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeScheduleCityTest {

    /** A day's cities as the plan's row opens them; 添加城市 opens the group, whose list tab loads the located province. */
    static TimeScheduleSelectCityActivity open() {
        TripPlanTests.server();
        // Day 1, dated 10.01, with 北京 already on it, matching the extras the plan's row passes.
        Intent day = new Intent(RuntimeEnvironment.getApplication(), TimeScheduleDayCityActivity.class)
                .putExtra("date", "10.01").putExtra("day", 1).putStringArrayListExtra("cityList", new ArrayList<>(Arrays.asList("北京")));
        TimeScheduleDayCityActivity cities = Robolectric.buildActivity(TimeScheduleDayCityActivity.class, day).setup().get();
        cities.findViewById(R.id.add_city_line_id).performClick();
        // Built from the intent the 添加城市 click started, so the group sees the day's extras.
        return Robolectric.buildActivity(TimeScheduleSelectCityActivity.class, shadowOf(cities).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theProvinceDestinationsComePageByPageAndOneIsAdded() {
        // The list tab is the group's current child, so it is reached through the
        // LocalActivityManager rather than started on its own.
        TimeScheduleSelectCityListActivity tab = (TimeScheduleSelectCityListActivity) open().getLocalActivityManager().getCurrentActivity();
        PullLoadMoreRecyclerView view = tab.findViewById(R.id.list_view);
        RecyclerView rows = TripPlanTests.list(view);
        // Five rows after the first page, and the test also waits for row 1 to be bound, since
        // binding can trail the adapter count.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 5 && TripPlanTests.row(rows, 1).size() > 0);
        assertTrue(TripPlanTests.row(rows, 1).contains("延庆"));
        assertTrue(TripPlanTests.row(rows, 1).contains("八达岭长城 龙庆峡 世园会"));

        TripPlanTests.pullUp(view);
        // One pull-up loads a second page with a single row, so the list grows from five to six.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 6);
        // Counts the destination requests made so far, so the next pull can be shown to make none.
        int served = TripPlanTests.served("/app/mobilesearch/getDestinationByLocation.do");
        TripPlanTests.pullUp(view);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        // With no more pages the pull only shows 没有更多了 and sends no request, so the end is known
        // without asking the server.
        assertEquals(served, TripPlanTests.served("/app/mobilesearch/getDestinationByLocation.do"));

        // Adding row 1's destination toasts at once, but its label changes to 已添加 only after a
        // later rebind, hence the wait.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.add_city_id).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        TestBackend.waitFor(() -> TripPlanTests.row(rows, 1).contains("已添加"));
    }

    @Test
    public void theMapTabsOwnButtonsActOnTheDestinationSwipedTo() {
        TimeScheduleSelectCityActivity group = open();
        // The map button switches the group to its map tab, which then becomes the current child.
        group.findViewById(R.id.image_map_id).performClick();
        Activity map = group.getLocalActivityManager().getCurrentActivity();
        ViewPager cards = map.findViewById(R.id.upload_map_pager);
        // At least two cards are needed to show that the buttons follow a swipe.
        TestBackend.waitFor(() -> cards.getAdapter().getCount() > 1);
        map.findViewById(R.id.look_detail).performClick();
        // The detail button opens the current card's destination: 3001 on the first card, then
        // 3002 after swiping to the second.
        assertEquals("3001", shadowOf(map).getNextStartedActivity().getStringExtra(MadeAroundDesDetailActivity.EXTRA_LID));
        cards.setCurrentItem(1);
        map.findViewById(R.id.look_detail).performClick();
        assertEquals("3002", shadowOf(map).getNextStartedActivity().getStringExtra(MadeAroundDesDetailActivity.EXTRA_LID));
        // a city without destinations leaves nothing for the buttons to act on
        map.sendBroadcast(new Intent(TimeScheduleSelectCityActivity.ActionName2)
                .putExtra("com.pelbenix.izijia.HomeFragment.CityChangeCityString", "无名镇"));
        // Waits for loading to end with no cards, so the clicks below meet an empty pager rather
        // than one still loading.
        TestBackend.waitFor(() -> map.findViewById(R.id.loading_view).getVisibility() == View.GONE && cards.getAdapter().getCount() == 0);
        map.findViewById(R.id.look_detail).performClick();
        map.findViewById(R.id.add_city).performClick();
        // Neither button starts anything when there is no card to act on.
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    @Test
    public void theKeyboardsSearchKeyListsTheDestinationsOfTheTypedCity() {
        TimeScheduleSelectCityActivity group = open();
        TimeScheduleSelectCityListActivity tab = (TimeScheduleSelectCityListActivity) group.getLocalActivityManager().getCurrentActivity();
        RecyclerView rows = TripPlanTests.list((PullLoadMoreRecyclerView) tab.findViewById(R.id.list_view));
        // The first page has to be shown first, so the drop to two rows can only come from the
        // search.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 5);

        // the on-screen keyboard's search key reports the action with no KeyEvent
        EditText search = group.findViewById(R.id.search_txt);
        search.setText("杭州");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 杭州 gives two rows, and row 1 must be bound before it is read.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 2 && TripPlanTests.row(rows, 1).size() > 0);
        assertTrue(TripPlanTests.row(rows, 1).contains("千岛湖"));
    }
}
