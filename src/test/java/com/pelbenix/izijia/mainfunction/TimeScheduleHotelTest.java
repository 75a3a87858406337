/*
 * Tests picking a hotel for a day. A day's 添加酒店, built through TripPlanTests.fromDay, opens a
 * group with a list tab and a map tab. The list shows the city's hotels with their lowest prices,
 * searches from the group's box and pages to the end. Picking a hotel toasts and broadcasts the
 * changed day, with the price in the hotel's desc. The map tab pages past a hotel with no
 * location, runs its map only while resumed, and on destroy leaves no queued search or receiver
 * behind.
 */
package com.pelbenix.izijia.mainfunction;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.amap.api.maps.MapView;
import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleSelectHotelActivity;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotHotel;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The day's city's hotels with their lowest prices, a search, and the pick as the day's hotel. */
@RunWith(RobolectricTestRunner.class)
public class TimeScheduleHotelTest {

    @Test
    public void theCityHotelsShowTheirPricesAndThePickedOneIsTheDayHotel() {
        TripPlanTests.server();
        TimeScheduleBean day = new TimeScheduleBean();
        day.setCitys(new ArrayList<>(Arrays.asList("北京")));
        // The day's 添加酒店 as its group's list tab shows it opens the hotel group.
        TimeScheduleSelectHotelActivity group = Robolectric.buildActivity(TimeScheduleSelectHotelActivity.class,
                TripPlanTests.fromDay(day, R.id.add_city_hotel_id)).setup().get();
        Activity tab = group.getLocalActivityManager().getCurrentActivity();
        RecyclerView rows = TripPlanTests.list((PullLoadMoreRecyclerView) tab.findViewById(R.id.list_view));
        // 北京 has six hotels, and row 0 must already be bound before its texts are read.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 6 && TripPlanTests.row(rows, 0).size() > 0);
        List<String> first = TripPlanTests.row(rows, 0);
        assertTrue(first.contains("北京王府井希尔顿酒店"));
        // The list shows the lowest price wrapped as ¥…元.
        assertTrue(first.contains("¥1288.00元"));
        // Scrolling makes row 5 exist, since a holder is only bound once it is laid out.
        rows.scrollToPosition(5);
        TestBackend.waitFor(() -> TripPlanTests.row(rows, 5).size() > 0);
        // The sixth hotel shows 暂无 where the others show a price.
        assertTrue(TripPlanTests.row(rows, 5).contains("暂无"));

        // the group's search box, searched with the Enter key
        EditText search = group.findViewById(R.id.search_txt);
        search.setText("快捷");
        // Only the key-down of Enter is sent, so that is enough to start the search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // 快捷 matches one hotel.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 1 && TripPlanTests.row(rows, 0).size() > 0);
        assertTrue(TripPlanTests.row(rows, 0).contains("如家快捷酒店(北京天安门店)"));

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_spot_ids).performClick();
        assertEquals("添加如家快捷酒店(北京天安门店)成功", ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent change = sent.get(sent.size() - 1);
        // The pick goes out as a broadcast of the whole changed day, not a result to the opener.
        assertEquals("com.izj.change.schedule.list", change.getAction());
        TimeScheduleBean picked = (TimeScheduleBean) change.getSerializableExtra("timeScheduleBean");
        assertEquals("B000A9R4H9", picked.getHotel().getId());
        // The day's hotel keeps the bare amount, for example "298.00", while the list showed it as
        // ¥298.00元.
        assertEquals("298.00", picked.getHotel().getDesc());
    }

    @Test
    public void theMapTabPagesToAHotelAfterOneWithoutAPlace() {
        // Changes the shared plan_hotels record itself, so the finally block must put the location
        // back or later tests would see a hotel with no place.
        JsonObject first = TripPlanTests.record("plan_hotels", "id", "B000A83M61");
        String place = first.get("location").getAsString();
        first.addProperty("location", "");
        try {
            TimeScheduleBean day = new TimeScheduleBean();
            day.setCitys(new ArrayList<>(Arrays.asList("北京")));
            TimeScheduleSelectHotelActivity group = Robolectric.buildActivity(TimeScheduleSelectHotelActivity.class,
                    TripPlanTests.fromDay(day, R.id.add_city_hotel_id)).setup().get();
            group.findViewById(R.id.image_map_id).performClick();
            Activity map = group.getLocalActivityManager().getCurrentActivity();
            ViewPager cards = map.findViewById(R.id.upload_map_pager);
            // All six hotels get a card, including the one with no location.
            TestBackend.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 6);
            // the first hotel has no marker: the last page has no marker of its own index
            cards.setCurrentItem(5);
            // Paging to the last card must stick there.
            assertEquals(5, cards.getCurrentItem());
            // a hotel added from its card keeps its price, as one added from the list does
            cards.getChildAt(0).findViewById(R.id.add_spot_id).performClick();
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            BaseSpotHotel hotel = ((TimeScheduleBean) sent.get(sent.size() - 1).getSerializableExtra("timeScheduleBean")).getHotel();
            // Looks the hotel up by name, so the check holds for any card.
            assertEquals(TripPlanTests.record("plan_hotels", "name", hotel.getTitle()).get("lowest_price").getAsString(), hotel.getDesc());
        } finally {
            first.addProperty("location", place);
        }
    }

    @Test
    public void theMapTabRunsItsMapWhileShownAndLetsGoOfItWhenClosed() {
        TripPlanTests.server();
        TimeScheduleBean day = new TimeScheduleBean();
        day.setCitys(new ArrayList<>(Arrays.asList("北京")));
        ActivityController<TimeScheduleSelectHotelActivity> group = Robolectric.buildActivity(TimeScheduleSelectHotelActivity.class,
                TripPlanTests.fromDay(day, R.id.add_city_hotel_id)).setup();
        group.get().findViewById(R.id.image_map_id).performClick();
        Activity map = group.get().getLocalActivityManager().getCurrentActivity();
        MapView view = map.findViewById(R.id.go_map);
        // The map is resumed while its tab is shown in a resumed group.
        assertTrue(view.isResumed());
        group.pause();
        // Pausing the group must pause the tab's map as well.
        assertFalse(view.isResumed());
        group.stop().destroy();
        // the area search it queued as it opened is not made for the closed screen
        int served = TripPlanTests.served("/v3/place/polygon");
        // Four seconds of main-looper time let any delayed search fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Waits until the HTTP client has answered, so a search that was sent would already be
        // counted.
        TestBackend.waitFor(() -> TestBackend.answered(OkHttpManager.class, "CLIENT"));
        assertEquals(served, TripPlanTests.served("/v3/place/polygon"));
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // No receiver left registered may belong to the map tab's class, so the tab
            // unregisters its receivers when it is destroyed.
            assertNotSame(map.getClass(), receiver.broadcastReceiver.getClass().getEnclosingClass());
        }
    }

    @Test
    public void theCityHotelsFollowToTheirLastPageAndThenEnd() throws Exception {
        JsonObject seed = TripPlanTests.record("plan_hotels", "id", "B000A83M61");
        // 北京's 6 hotels and 15 more: a page of 20 and a last page of 1
        try (AutoCloseable more = TestBackend.extraRows("plan_hotels", 15, i -> TripPlanTests.copy(seed, "id", "B0PAGE" + (10 + i),
                "name", "翻页酒店" + i))) {
            TimeScheduleBean day = new TimeScheduleBean();
            day.setCitys(new ArrayList<>(Arrays.asList("北京")));
            TimeScheduleSelectHotelActivity group = Robolectric.buildActivity(TimeScheduleSelectHotelActivity.class,
                    TripPlanTests.fromDay(day, R.id.add_city_hotel_id)).setup().get();
            Activity tab = group.getLocalActivityManager().getCurrentActivity();
            // A page of 20 and then 21 in all, with 翻页酒店14 the last row, served from
            // /v3/place/text.
            TripPlanTests.pagesToTheEnd(tab.findViewById(R.id.list_view), 20, 21, "翻页酒店14", "/v3/place/text");
        }
    }
}
