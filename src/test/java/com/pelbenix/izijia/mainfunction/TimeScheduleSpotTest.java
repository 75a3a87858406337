package com.pelbenix.izijia.mainfunction;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.LinesDetailImageTextActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.AroundSpotDetailActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleSelectSpotListActivity;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: the day's city's sights; one is added to the day and its detail opens. */
@RunWith(RobolectricTestRunner.class)
public class TimeScheduleSpotTest {

    @Test
    public void aSightOfTheCityIsAddedToTheDayAndItsDetailShows() {
        TripPlanTests.server();
        TimeScheduleBean day = new TimeScheduleBean();
        day.setCitys(new ArrayList<>(Arrays.asList("杭州")));
        // The day's 添加看点 as its group's list tab shows it opens the sights.
        TimeScheduleSelectSpotListActivity screen = Robolectric.buildActivity(TimeScheduleSelectSpotListActivity.class,
                TripPlanTests.fromDay(day, R.id.add_city_spots_id)).setup().get();
        SpotFragment sights = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof SpotFragment) sights = (SpotFragment) f;
        RecyclerView rows = TripPlanTests.list((PullLoadMoreRecyclerView) sights.getView().findViewById(R.id.list_view));
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 3 && TripPlanTests.row(rows, 2).size() > 0);
        assertTrue(TripPlanTests.row(rows, 0).contains("西湖"));

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_spot_id).performClick();
        assertEquals("西湖", screen.getActivityTimeScheduleBean().getSpots().get(0).getTitle());
        assertEquals("120.148530,30.242440", screen.getActivityTimeScheduleBean().getSpots().get(0).getLat());

        TestBackend.waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.viewspot_item).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals("1602", open.getStringExtra(LinesDetailImageTextActivity.EXTRA_LID));
        AroundSpotDetailActivity detail = Robolectric.buildActivity(AroundSpotDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.mtitle_tv);
        TestBackend.waitFor(() -> "灵隐寺".equals(title.getText().toString()));
        assertEquals("浙江省杭州市西湖区法云弄1号", ((TextView) detail.findViewById(R.id.maddress)).getText().toString());
        assertEquals("暂无内容", ((TextView) detail.findViewById(R.id.tips)).getText().toString());
    }

    @Test
    public void aCitysSightsFollowPageByPageAndAnotherCityStartsFromItsFirst() {
        TripPlanTests.server();
        TimeScheduleBean day = new TimeScheduleBean();
        day.setCitys(new ArrayList<>(Arrays.asList("北京", "杭州")));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TimeScheduleSelectSpotListActivity.class)
                .putStringArrayListExtra("citys", day.getCitys()).putExtra("bean", day);
        TimeScheduleSelectSpotListActivity screen = Robolectric.buildActivity(TimeScheduleSelectSpotListActivity.class, start).setup().get();
        SpotFragment sights = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof SpotFragment) sights = (SpotFragment) f;
        PullLoadMoreRecyclerView view = sights.getView().findViewById(R.id.list_view);
        RecyclerView rows = TripPlanTests.list(view);
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 5 && TripPlanTests.row(rows, 0).contains("故宫博物院"));
        TripPlanTests.pullUp(view);
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 8);
        rows.scrollToPosition(7);
        TestBackend.waitFor(() -> TripPlanTests.row(rows, 7).contains("军事博物馆"));

        screen.findViewById(R.id.time_schedule_city_select_text_id).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView cities = pop.getContentView().findViewById(R.id.lv_content);
        cities.getAdapter().getView(1, null, cities).performClick();
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 3 && TripPlanTests.row(rows, 0).contains("西湖"));
    }
}
