/*
 * Tests the screen for one day's stops, a group whose list tab shows the stops in order. Under
 * each stop after the first it shows the driving distance and time from the stop before. 智能排序
 * reorders the stops nearest first, and 添加贴士 starts a tips screen whose result the group passes
 * back to the tab. spot() builds stops from fixed coordinates, and stops() reads the on-screen
 * texts of one view id in layout order, so the checks are on what the screen shows.
 */
package com.pelbenix.izijia.mainfunction;

import android.app.Activity;
import android.app.ComponentCaller;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleDaySpotsActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleTipsActivity;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A day's stops get the driving distance and time from the one before; 智能排序 puts the nearest first; its tips. */
@RunWith(RobolectricTestRunner.class)
public class TimeScheduleDaySpotsTest {

    private static BaseSpotBean spot(String title, String lngLat) {
        // Builds a stop whose lat and lng fields both hold the same "lng,lat" string, with type
        // "1".
        BaseSpotBean spot = new BaseSpotBean();
        spot.setTitle(title);
        spot.setLat(lngLat);
        spot.setLng(lngLat);
        spot.setType("1");
        return spot;
    }

    /** The stop names and their distance texts, top to bottom. */
    private static List<String> stops(View view, int id) {
        // Depth-first walk: a view's own text comes before its children's, and children go in
        // index order, so for a vertical list the texts come out top to bottom.
        List<String> out = new ArrayList<>();
        if (view.getId() == id) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(stops(((ViewGroup) view).getChildAt(i), id));
        }
        return out;
    }

    @Test
    public void stopsShowTheDriveFromThePreviousOneAndSortByNearness() {
        TripPlanTests.server();
        TimeScheduleBean day = new TimeScheduleBean();
        day.setCitys(new ArrayList<>(Arrays.asList("北京")));
        // 故宫 to 天坛 is about 0.036° of latitude, roughly 4 km, while 故宫 to 八达岭 is over 0.4° of
        // latitude and 0.38° of longitude, roughly 58 km straight, so nearest first from 故宫 gives
        // 故宫, 天坛, 八达岭.
        day.setSpots(new ArrayList<>(Arrays.asList(spot("故宫博物院", "116.397026,39.918058"),
                spot("八达岭长城", "116.016170,40.356188"), spot("天坛公园", "116.410829,39.882206"))));
        // The day as the plan's row opens it; the group's list tab shows the stops.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TimeScheduleDaySpotsActivity.class)
                .putExtra("day", 1).putExtra("date", "10.01").putExtra("week", "周二")
                .putStringArrayListExtra("citys", day.getCitys()).putExtra("bean", day);
        // The day goes in as the "bean" extra, with its cities, date and weekday alongside, as the
        // plan's row sends them.
        TimeScheduleDaySpotsActivity group = Robolectric.buildActivity(TimeScheduleDaySpotsActivity.class, start).setup().get();
        Activity screen = group.getLocalActivityManager().getCurrentActivity();
        View root = screen.getWindow().getDecorView();
        // At least two texts in the form "12.3km" are needed, one for each stop after the first,
        // because the distances arrive from the route requests after the first draw.
        TestBackend.waitFor(() -> stops(root, R.id.spot_distance_text_id).toString().matches(".*\\d+\\.\\dkm.*\\d+\\.\\dkm.*"));
        // Before sorting, the stops keep the order the bean gave them.
        assertEquals(Arrays.asList("故宫博物院", "八达岭长城", "天坛公园"), stops(root, R.id.spot_name));
        assertTrue(stops(root, R.id.spot_time_text_id).toString().contains("小时"));

        group.findViewById(R.id.time_schedule_smart_sort_id).performClick();
        // Sorting runs only after the dialog's sure_text confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        TestBackend.waitFor(() -> stops(root, R.id.spot_name).equals(Arrays.asList("故宫博物院", "天坛公园", "八达岭长城")));

        // 添加贴士: what the tips screen gives back reaches the day's tab through its group
        screen.findViewById(R.id.add_city_tips_id).performClick();
        // The tab starts the tips screen through its group, so the started intent is recorded on
        // the group and not on the tab.
        Intent write = shadowOf(group).getNextStartedActivity();
        TimeScheduleTipsActivity tips = Robolectric.buildActivity(TimeScheduleTipsActivity.class, write).setup().get();
        ((EditText) tips.findViewById(R.id.edit)).setText("早上八点前出发");
        // The back icon ends the tips screen, leaving the result code and intent that are
        // delivered below.
        tips.findViewById(R.id.imv_back_icon).performClick();
        // The result as the system sends it to a tab: under the id the tab was started with
        // (Robolectric's receiveResult drops that id for a child's request).
        ReflectionHelpers.callInstanceMethod(Activity.class, group, "dispatchActivityResult",
                ClassParameter.from(String.class, ReflectionHelpers.getField(screen, "mEmbeddedID")), ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, shadowOf(tips).getResultCode()),
                ClassParameter.from(Intent.class, shadowOf(tips).getResultIntent()),
                ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "result"));
        // The tab shows the returned text as the day's tips.
        assertEquals("早上八点前出发", ((TextView) screen.findViewById(R.id.tips_text_id)).getText().toString());
    }

    /**
     * With only one stop there is nothing to reorder, and the lone stop must survive the sort.
     */
    @Test
    public void smartSortLeavesADayWithOneStopAsItIs() {
        TripPlanTests.server();
        TimeScheduleBean day = new TimeScheduleBean();
        day.setCitys(new ArrayList<>(Arrays.asList("北京")));
        day.setSpots(new ArrayList<>(Arrays.asList(spot("故宫博物院", "116.397026,39.918058"))));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TimeScheduleDaySpotsActivity.class)
                .putExtra("day", 1).putExtra("date", "10.01").putExtra("week", "周二")
                .putStringArrayListExtra("citys", day.getCitys()).putExtra("bean", day);
        TimeScheduleDaySpotsActivity group = Robolectric.buildActivity(TimeScheduleDaySpotsActivity.class, start).setup().get();
        group.findViewById(R.id.time_schedule_smart_sort_id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        // Runs the click's posted work first, so any request it makes has been sent before the
        // wait below.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until the HTTP client has answered, then idles again so whatever the answers
        // posted to the main looper has run before the list is read.
        TestBackend.waitFor(() -> TestBackend.answered(OkHttpManager.class, "CLIENT"));
        shadowOf(Looper.getMainLooper()).idle();
        View root = group.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
        assertEquals(Arrays.asList("故宫博物院"), stops(root, R.id.spot_name));
    }
}
