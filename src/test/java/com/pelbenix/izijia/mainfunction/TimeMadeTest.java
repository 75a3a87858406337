/*
 * Walks the custom-time plan from date choice to preview against the test server. The chooser's
 * next button starts the plan list, and each test builds the list from that exact intent so its
 * extras reach it as in the app. The list's preview button then carries the days as JSON under
 * "info" and the cover URL under "background", and most tests read that intent to check the plan.
 * The tests cover the located city's cover and one row a day, deleting a middle day and adding
 * one, replacing the cover with a gallery photo, and adding a city from the map twice.
 */
package com.pelbenix.izijia.mainfunction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeChooseActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeSchedulePreviewActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleListActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleSelectCityActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleSelectCityMapActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chosen dates become one row a day under the located city's cover, which a photo can replace; 预览 takes them on. */
@RunWith(RobolectricTestRunner.class)
public class TimeMadeTest {

    @Test
    public void chosenDatesGiveOneRowADayUnderTheCityCover() {
        // Called before any screen is built so the test server answers the screens' requests.
        TripPlanTests.server();
        TimeChooseActivity choose = Robolectric.buildActivity(TimeChooseActivity.class).setup().get();
        // The calendar is left untouched, so its default selection is what is handed on.
        choose.findViewById(R.id.next_step_id).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        // That default selection is three days, passed to the plan as "sumday".
        assertEquals(3, next.getIntExtra("sumday", 0));

        TimeScheduleListActivity plan = Robolectric.buildActivity(TimeScheduleListActivity.class, next).setup().get();
        ImageView cover = plan.findViewById(R.id.time_schedule_background_id);
        // The cover's tag is set only once the city's cover URL has loaded, so a non-null tag
        // means the load is done.
        TestBackend.waitFor(() -> cover.getTag() != null);
        assertEquals("http://img.example/plan/cover/beijing_1.jpg", cover.getTag());
        RecyclerView days = plan.findViewById(R.id.recyclerView);
        // One row a day: three days give three rows, and the first row names the located city.
        assertEquals(3, days.getAdapter().getItemCount());
        assertTrue(TripPlanTests.row(days, 0).contains("北京"));

        plan.findViewById(R.id.preview).performClick();
        Intent preview = shadowOf(plan).getNextStartedActivity();
        assertEquals(TimeSchedulePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the same cover URL the list showed, so the cover travels with the plan.
        assertEquals("http://img.example/plan/cover/beijing_1.jpg", preview.getStringExtra("background"));
    }

    @Test
    public void aDayAddedAfterAMiddleDayIsDeletedFollowsTheLastDay() {
        TripPlanTests.server();
        TimeChooseActivity choose = Robolectric.buildActivity(TimeChooseActivity.class).setup().get();
        choose.findViewById(R.id.next_step_id).performClick();
        TimeScheduleListActivity plan = Robolectric.buildActivity(TimeScheduleListActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        RecyclerView days = plan.findViewById(R.id.recyclerView);
        // Waits until the third row has a view holder, so all three days are laid out before any
        // click.
        TestBackend.waitFor(() -> days.findViewHolderForAdapterPosition(2) != null);
        // The top control of the middle row asks to delete that day, and the dialog's sure_text
        // confirms it.
        days.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_top).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        // Two children and a holder at position 1 show that the deletion has been applied, so
        // position 1 now holds what was the third day.
        TestBackend.waitFor(() -> days.getChildCount() == 2 && days.findViewHolderForAdapterPosition(1) != null);
        // Adds a day after the row that is now last.
        days.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.add_one_day_id).performClick();

        plan.findViewById(R.id.preview).performClick();
        JsonArray info = JsonParser.parseString(shadowOf(plan).getNextStartedActivity().getStringExtra("info")).getAsJsonArray();
        assertEquals(3, info.size());
        // The new day must fall exactly one day after the last one: 24 × 60 × 60 × 1000 =
        // 86,400,000 ms later than its timeInMillis.
        assertEquals(info.get(1).getAsJsonObject().get("timeInMillis").getAsLong() + 24 * 60 * 60 * 1000L,
                info.get(2).getAsJsonObject().get("timeInMillis").getAsLong());
    }

    @Test
    public void aPhotoPickedFromTheGalleryBecomesTheCover() {
        // Signs in as 10086, so the upload is expected to be stored under that uid.
        TripPlanTests.signIn("10086");
        TimeChooseActivity choose = Robolectric.buildActivity(TimeChooseActivity.class).setup().get();
        choose.findViewById(R.id.next_step_id).performClick();
        TimeScheduleListActivity plan = Robolectric.buildActivity(TimeScheduleListActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        ImageView cover = plan.findViewById(R.id.time_schedule_background_id);
        TestBackend.waitFor(() -> cover.getTag() != null);

        Uri photo = Uri.parse("content://media/external/images/media/42");
        // Encodes an 8×8 bitmap as JPEG at quality 90 and registers the bytes under a content URI,
        // so the screen reads real image data when it opens the picked photo.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(plan.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));
        plan.findViewById(R.id.change_background_id).performClick();
        // The change-background popup's tv_select starts the gallery pick, and receiveResult
        // answers it with the photo URI as the picker would.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_select).performClick();
        shadowOf(plan).receiveResult(shadowOf(plan).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));

        // The success toast is the screen's signal that the upload has been answered.
        TestBackend.waitFor(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray covers = TripPlanTests.server().data("plan_covers").getAsJsonArray();
        // The newest entry in the server's plan_covers is the one just uploaded.
        JsonObject uploaded = covers.get(covers.size() - 1).getAsJsonObject();
        assertEquals("10086", uploaded.get("uid").getAsString());
        // The cover shows the stored URL, so the screen displays what the server kept rather than
        // the local photo.
        assertEquals(uploaded.get("url").getAsString(), cover.getTag());
        // Also requires that the upload request went over TLS.
        TestBackend.assertSentOverTls("/route/interface/uploadCoverForRoute");
    }

    @Test
    public void aCityAddedTwiceFromTheMapIsOnTheDayOnce() {
        TripPlanTests.server();
        TimeChooseActivity choose = Robolectric.buildActivity(TimeChooseActivity.class).setup().get();
        choose.findViewById(R.id.next_step_id).performClick();
        TimeScheduleListActivity plan = Robolectric.buildActivity(TimeScheduleListActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        // Opens the map city picker for day 0 with 北京 already on that day, as the day's row would.
        Intent map = new Intent(RuntimeEnvironment.getApplication(), TimeScheduleSelectCityMapActivity.class)
                .putExtra("day", 0).putStringArrayListExtra("cityList", new ArrayList<>(Arrays.asList("北京")));
        TimeScheduleSelectCityMapActivity cities = Robolectric.buildActivity(TimeScheduleSelectCityMapActivity.class, map).setup().get();
        // A city-change broadcast points the map at 北京, so destination cards load for it.
        cities.sendBroadcast(new Intent(TimeScheduleSelectCityActivity.ActionName2)
                .putExtra("com.pelbenix.izijia.HomeFragment.CityChangeCityString", "北京"));
        ViewPager cards = cities.findViewById(R.id.upload_map_pager);
        TestBackend.waitFor(() -> cards.getChildCount() > 0);
        View add = cards.getChildAt(0).findViewById(R.id.add_city);
        add.performClick();
        // The second click on the same card must not add it again.
        add.performClick();

        plan.findViewById(R.id.preview).performClick();
        String info = shadowOf(plan).getNextStartedActivity().getStringExtra("info");
        JsonArray citys = JsonParser.parseString(info).getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("citys");
        // The day already holds 北京, so two entries means the card's city went in once; the message
        // prints the array when the check fails.
        assertEquals(citys.toString(), 2, citys.size());
    }
}
