package com.pelbenix.izijia.mainfunction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.activity.Made_line_into_Activity;
import com.pelbenix.izijia.mainfunction.DestinationMade.DLocationListActivity;
import com.pelbenix.izijia.mainfunction.DestinationMade.DesMadePreviewActivity;
import com.pelbenix.izijia.mainfunction.DestinationMade.DesMadePreviewActivity1;
import com.pelbenix.izijia.mainfunction.DestinationMade.DesMadeSearch2Activity;
import com.pelbenix.izijia.mainfunction.DestinationMade.DesMadeSearchActivity;
import com.pelbenix.izijia.mainfunction.DestinationMade.DestinationMadeActivity;
import com.pelbenix.izijia.view.PickTimeView;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the main screen: the sights, hotels and photos along the drive between the two chosen
 * cities go on the map, and a tapped one is added to the trip and previewed.
 */
@RunWith(RobolectricTestRunner.class)
public class DestinationMadeTest {

    /** Builds the next activity that from started, which must be of type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return MainScreen.open(type, shadowOf(from).getNextStartedActivity());
    }

    /** Main screen → 定制线路 → 按目的地定制. */
    public static DestinationMadeActivity plan() {
        Made_line_into_Activity made = MainScreen.fromHome(Made_line_into_Activity.class, R.id.home_entry_made);
        RecyclerView list = TripPlanTests.list((PullLoadMoreRecyclerView) made.findViewById(R.id.newhot_list_view));
        TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.line_img_rl).performClick();
        return next(made, DestinationMadeActivity.class);
    }

    /** Main screen → 定制线路 with 11 lines from 北京: a pull-up shows the last page's line, the next one has no more. */
    @Test
    public void theCustomRouteListLoadsItsLastPage() throws Exception {
        JsonObject seed = TripPlanTests.record("camp_lines", "lid", "L2001");
        try (AutoCloseable lines = TestBackend.extraRows("camp_lines", 6, i -> TripPlanTests.copy(seed, "lid", "L290" + i, "line", "翻页线路" + i))) {
            Made_line_into_Activity made = MainScreen.fromHome(Made_line_into_Activity.class, R.id.home_entry_made);
            // the head and ten lines, then the last page's one
            TripPlanTests.pagesToTheEnd(made.findViewById(R.id.newhot_list_view), 11, 12, "翻页线路5", "/app/mobilesearch/getchannelcontent.do");
        }
    }

    private static void pick(DestinationMadeActivity plan, int side, String city) {
        plan.findViewById(side).performClick();
        plan.sendBroadcast(new Intent(DLocationListActivity.ActionName)
                .putExtra("com.pelbenix.izijia.HomeFragment.CityChangeCityString", city));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the two cities and goes on to the map of what lies along the drive. */
    public static DesMadeSearchActivity search(DestinationMadeActivity plan, String from, String to) {
        pick(plan, R.id.select_start_city_id, from);
        pick(plan, R.id.select_end_city_id, to);
        shadowOf(plan).clearNextStartedActivities();
        plan.findViewById(R.id.next_step_id).performClick();
        return next(plan, DesMadeSearchActivity.class);
    }

    public static AMap map(Activity search) {
        return ((MapView) search.findViewById(R.id.go_map)).getMap();
    }

    public static List<String> titles(AMap map) {
        List<String> out = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) out.add(m.getTitle());
        return out;
    }

    /** The search screen names its markers in their snippets. */
    private static List<String> snippets(AMap map) {
        List<String> out = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) out.add(m.getSnippet());
        return out;
    }

    /**
     * Runs the main looper until no pass of the screen's threads is under way and the map's
     * markers stay the same for half a second. A marker tapped during a pass finds no place, as
     * the pass empties the screen's lists on its own thread before it fills them again.
     */
    private static void settle(AMap map) {
        List<String> last = null;
        for (int same = 0; same < 10; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            SystemClock.sleep(50);
            List<String> now = new ArrayList<>();
            for (Marker m : map.getMapScreenMarkers()) now.add(m.getTitle() + m.getPosition());
            same = now.equals(last) && !passUnderWay() ? same + 1 : 0;
            last = now;
        }
    }

    private static boolean passUnderWay() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getClass().getName().startsWith(DesMadeSearchActivity.class.getName() + "$")) return true;
        }
        return false;
    }

    /** A sight's place as the server keeps it. */
    private static LatLng geo(String title) {
        for (JsonElement e : CampTests.server().data("plan_spots").getAsJsonArray()) {
            JsonObject spot = e.getAsJsonObject();
            if (title.equals(spot.get("focusName").getAsString())) {
                String[] lngLat = spot.get("point").getAsString().split(",");
                return new LatLng(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0]));
            }
        }
        throw new AssertionError("no sight " + title);
    }

    public static Marker marker(AMap map, String title) {
        for (Marker m : map.getMapScreenMarkers()) {
            if (title.equals(m.getTitle())) return m;
        }
        throw new AssertionError("no marker " + title);
    }

    @Test
    public void theStopsAlongTheDriveShowOnTheMapAndOneIsAddedAndPreviewed() {
        DestinationMadeActivity plan = plan();
        DesMadeSearchActivity search = search(plan, "北京", "承德");
        AMap map = map(search);
        TestBackend.waitFor(() -> titles(map).containsAll(Arrays.asList("故宫博物院", "北京王府井希尔顿酒店", "雪后的故宫角楼")));
        settle(map);

        map.getOnMarkerClickListener().onMarkerClick(marker(map, "故宫博物院"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.view_boom_add).getVisibility());
        assertEquals("北京市东城区景山前街4号", ((TextView) search.findViewById(R.id.boom_address_tv)).getText().toString());
        search.findViewById(R.id.boom_spot_add).performClick();
        assertEquals("已选 1 个游玩点", ((TextView) search.findViewById(R.id.had_choose_spot_number_text_id)).getText().toString());
        search.findViewById(R.id.edit_spot_text_id).performClick();
        DesMadePreviewActivity preview = next(search, DesMadePreviewActivity.class);
        TestBackend.waitFor(() -> TripPlanTests.texts(preview.getWindow().getDecorView()).contains("故宫博物院"));

        // A second pair: a sight, a hotel and a photo by the road in Tianjin.
        search.finish();
        DesMadeSearchActivity south = search(plan, "北京", "上海");
        AMap southMap = map(south);
        TestBackend.waitFor(() -> titles(southMap).containsAll(Arrays.asList("天津之眼", "天津利顺德大饭店", "海河夜景与天津之眼")));

        // 杭州 → 北京: once every answer is in and the map has settled, each sight stands once, at its own place.
        south.finish();
        int served = CampTests.served("/route/interface/dataSourceForRouteByType");
        AMap far = map(search(plan, "杭州", "北京"));
        TestBackend.waitFor(() -> CampTests.served("/route/interface/dataSourceForRouteByType") == served + 6
                && titles(far).containsAll(Arrays.asList("中山陵", "天津之眼", "南京金陵饭店", "梧桐大道的金秋")));
        settle(far);
        for (String sight : Arrays.asList("中山陵", "夫子庙", "天津之眼", "五大道")) {
            assertEquals(sight, 1, Collections.frequency(titles(far), sight));
            assertEquals(sight, geo(sight), marker(far, sight).getPosition());
        }
    }

    /** A word of the search grid finds the places of that kind along the drive, not only by name. */
    @Test
    public void aCategoryOfTheGridFindsThePlacesOfThatKindAlongTheDrive() {
        DesMadeSearchActivity search = search(plan(), "北京", "承德");
        search.findViewById(R.id.search_txt).performClick();
        RecyclerView grid = search.findViewById(R.id.des_made_search_top_recycle);
        TestBackend.waitFor(() -> grid.findViewHolderForAdapterPosition(10) != null);
        assertEquals("风景名胜", ((TextView) grid.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.title_id)).getText().toString());
        grid.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.icon_id).performClick();
        DesMadeSearch2Activity found = next(search, DesMadeSearch2Activity.class);
        AMap map = map(found);
        TestBackend.waitFor(() -> snippets(map).containsAll(Arrays.asList("故宫博物院", "天坛公园")));
        assertFalse(snippets(map).contains("北京王府井希尔顿酒店"));
    }

    /**
     * 北京 → 承德 with 故宫博物院 added and previewed, the stop then given the day a year from today
     * in the date dialog.
     */
    private static DesMadePreviewActivity datedAYearAhead() {
        DesMadeSearchActivity search = search(plan(), "北京", "承德");
        AMap map = map(search);
        TestBackend.waitFor(() -> titles(map).contains("故宫博物院"));
        settle(map);
        map.getOnMarkerClickListener().onMarkerClick(marker(map, "故宫博物院"));
        search.findViewById(R.id.boom_spot_add).performClick();
        search.findViewById(R.id.edit_spot_text_id).performClick();
        DesMadePreviewActivity screen = next(search, DesMadePreviewActivity.class);
        TestBackend.waitFor(() -> screen.findViewById(R.id.add_time_id) != null);
        screen.findViewById(R.id.add_time_id).performClick();
        pickAYearAhead();
        return screen;
    }

    /** Gives the date dialog that is open the day a year from today and confirms it. */
    private static void pickAYearAhead() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        PickTimeView picker = dialog.findViewById(R.id.pickDate);
        NumberPicker year = (NumberPicker) picker.getChildAt(0);
        int now = year.getValue();
        year.setValue(now + 1);
        picker.onValueChange(year, now, now + 1);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    /** Two stops given the same day are saved on that day. */
    @Test
    public void twoStopsGivenTheSameDayAreSavedOnThatDay() {
        TripPlanTests.signIn("10086");
        DesMadeSearchActivity search = search(plan(), "北京", "承德");
        AMap map = map(search);
        TestBackend.waitFor(() -> titles(map).containsAll(Arrays.asList("故宫博物院", "天坛公园")));
        settle(map);
        for (String stop : Arrays.asList("故宫博物院", "天坛公园")) {
            map.getOnMarkerClickListener().onMarkerClick(marker(map, stop));
            search.findViewById(R.id.boom_spot_add).performClick();
        }
        search.findViewById(R.id.edit_spot_text_id).performClick();
        DesMadePreviewActivity preview = next(search, DesMadePreviewActivity.class);
        for (String stop : Arrays.asList("故宫博物院", "天坛公园")) {
            TestBackend.waitFor(() -> addTime(preview.getWindow().getDecorView(), stop) != null);
            addTime(preview.getWindow().getDecorView(), stop).performClick();
            pickAYearAhead();
        }
        JsonObject saved = previewAndSave(preview, "故宫和天坛");
        String date = aYearAhead();
        assertEquals(date, saved.getAsJsonObject("basicInfo").get("startTime").getAsString());
        assertEquals(date, saved.getAsJsonArray("datas").get(0).getAsJsonObject().get("dayTime").getAsString());
    }

    /** The shown add-time button of the stop's row, or null. */
    private static View addTime(View view, String stop) {
        if (view.getId() == R.id.spot_name && stop.equals(((TextView) view).getText().toString())) {
            View row = view;
            while (row.findViewById(R.id.add_time_id) == null) row = (View) row.getParent();
            View button = row.findViewById(R.id.add_time_id);
            return button.getVisibility() == View.VISIBLE ? button : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = addTime(((ViewGroup) view).getChildAt(i), stop);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Where the server has no cover for the user's city, the dated stops still go on to the day-by-day preview. */
    @Test
    public void withoutACoverForTheCityTheDatedStopsArePreviewed() {
        RuntimeEnvironment.getApplication().getSharedPreferences("gd_location", Context.MODE_PRIVATE)
                .edit().putString("gps_city", "保定").commit();
        DesMadePreviewActivity preview = datedAYearAhead();
        preview.findViewById(R.id.preview).performClick();
        DesMadePreviewActivity1 days = next(preview, DesMadePreviewActivity1.class);
        TestBackend.waitFor(() -> TripPlanTests.texts(days.getWindow().getDecorView()).contains("故宫博物院"));
    }

    /** A saved one-day line starts and ends on that day. */
    @Test
    public void aOneDayLineIsSavedWithItsDay() {
        TripPlanTests.signIn("10086");
        JsonObject basic = previewAndSave(datedAYearAhead(), "故宫一日游").getAsJsonObject("basicInfo");
        String date = aYearAhead();
        assertEquals("故宫一日游", basic.get("name").getAsString());
        assertEquals(date, basic.get("startTime").getAsString());
        assertEquals(date, basic.get("endTime").getAsString());
        TestBackend.assertSentOverTls("/route/interface/saveRoteInfo");
    }

    /** Previews the dated stops and saves them under the name; the line as the server keeps it. */
    private static JsonObject previewAndSave(DesMadePreviewActivity preview, String name) {
        preview.findViewById(R.id.preview).performClick();
        DesMadePreviewActivity1 days = next(preview, DesMadePreviewActivity1.class);
        days.findViewById(R.id.line_save_id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.hotel_text_id)).setText(name);
        dialog.findViewById(R.id.sure_text).performClick();
        TestBackend.waitFor(() -> "已保存，请至我的线路查看".equals(ShadowToast.getTextOfLatestToast()));
        return TripPlanTests.record("plan_routes", "id", String.valueOf(lastRoute()));
    }

    /** The day a year from today, as a saved line writes it. */
    private static String aYearAhead() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    private static int lastRoute() {
        int last = 0;
        for (JsonElement e : CampTests.server().data("plan_routes").getAsJsonArray()) {
            last = Math.max(last, Integer.parseInt(e.getAsJsonObject().get("id").getAsString()));
        }
        return last;
    }
}
