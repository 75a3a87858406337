/*
 * Tests saving a planned trip from the preview. preview() builds a two-day plan as JSON and opens
 * the preview with it, and saveAs() names the trip through the save dialog. Signed in, the route
 * lands in the server's plan_routes under the user's uid, with the name, start day, stops, hotel,
 * cities and tips. Signed out, the screen asks the user to sign in and nothing is stored.
 */
package com.pelbenix.izijia.mainfunction;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeSchedulePreviewActivity;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotHotel;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A planned trip is saved under the name given and is the user's line from then on. */
@RunWith(RobolectricTestRunner.class)
public class TimeSchedulePreviewTest {

    private static TimeSchedulePreviewActivity preview() {
        // Only the date fields are set, so the calendar keeps its current milliseconds; the check
        // on startTime reads only the day.
        Calendar start = Calendar.getInstance();
        start.set(2024, Calendar.OCTOBER, 1, 0, 0, 0);
        List<TimeScheduleBean> days = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            TimeScheduleBean day = new TimeScheduleBean();
            day.setDate(10, i + 1);
            // Day one stays in 北京 and day two covers 北京 and 承德, so the saved cities show how
            // several are joined.
            day.setCitys(new ArrayList<>(i == 0 ? Arrays.asList("北京") : Arrays.asList("北京", "承德")));
            days.add(day);
        }
        BaseSpotBean spot = new BaseSpotBean();
        spot.setTitle("故宫博物院");
        // The whole "lng,lat" pair goes into the lat field, as the list screen stores it.
        spot.setLat("116.397026,39.918058");
        spot.setType("1");
        days.get(0).getSpots().add(spot);
        BaseSpotHotel hotel = new BaseSpotHotel();
        hotel.setId("B000A83M61");
        hotel.setTitle("北京王府井希尔顿酒店");
        // The price is stored as the bare amount, as the hotel picker sets it.
        hotel.setDesc("1288.00");
        days.get(0).setHotel(hotel);
        days.get(1).setTips("早点出发避开堵车");
        // The days go in as Gson JSON under "info", with the cover, the start and end calendars
        // and sumday 2, as the list's preview button passes them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeSchedulePreviewActivity.class)
                .putExtra("info", new Gson().toJson(days)).putExtra("background", "http://img.example/plan/cover/beijing_1.jpg")
                .putExtra("startDay", start).putExtra("endDay", start).putExtra("sumday", 2);
        return Robolectric.buildActivity(TimeSchedulePreviewActivity.class, intent).setup().get();
    }

    private static void saveAs(TimeSchedulePreviewActivity screen, String name) {
        // The save button opens a dialog that takes the route's name.
        screen.findViewById(R.id.line_save_id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.hotel_text_id)).setText(name);
        dialog.findViewById(R.id.sure_text).performClick();
    }

    @Test
    public void theTripIsSavedUnderItsNameForTheUser() {
        TripPlanTests.signIn("10087");
        // The test reads the same array again after saving, so it relies on the server appending
        // new routes to it in place.
        JsonArray routes = TripPlanTests.server().data("plan_routes").getAsJsonArray();
        int before = routes.size();
        saveAs(preview(), "国庆北京承德两日游");
        TestBackend.waitFor(() -> "已保存，请至我的线路查看".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, routes.size());
        // The new route sits at the old size, the first index past the earlier entries.
        JsonObject saved = routes.get(before).getAsJsonObject();
        assertEquals("10087", saved.get("uid").getAsString());
        assertEquals("国庆北京承德两日游", saved.getAsJsonObject("basicInfo").get("name").getAsString());
        // The start calendar's day is saved in yyyy-MM-dd form.
        assertEquals("2024-10-01", saved.getAsJsonObject("basicInfo").get("startTime").getAsString());
        JsonArray datas = saved.getAsJsonArray("datas");
        assertEquals("故宫博物院", datas.get(0).getAsJsonObject().getAsJsonArray("line").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("北京王府井希尔顿酒店", datas.get(0).getAsJsonObject().getAsJsonObject("hotel").get("title").getAsString());
        // A day's cities are joined with "->" into one string, and its tips are saved as remark.
        assertEquals("北京->承德", datas.get(1).getAsJsonObject().get("citys").getAsString());
        assertEquals("早点出发避开堵车", datas.get(1).getAsJsonObject().get("remark").getAsString());
    }

    @Test
    public void aSignedOutUserIsToldToSignInAndNothingIsSaved() {
        TripPlanTests.signOut();
        int before = TripPlanTests.server().data("plan_routes").getAsJsonArray().size();
        saveAs(preview(), "我的线路");
        TestBackend.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The route count is unchanged, so a signed-out save stops before reaching the server.
        assertEquals(before, TripPlanTests.server().data("plan_routes").getAsJsonArray().size());
    }
}
