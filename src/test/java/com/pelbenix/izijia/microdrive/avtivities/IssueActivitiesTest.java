/*
 * Fills the publish-activity form and publishes it. The departure and destination rows are tapped
 * in turn, each followed by a city name posted on RxBus under ISSUE_TRAVEL_CITY. The date is set
 * through the picker dialog's number wheels, then the description is typed. Both posts use the
 * same tag, so the row clicked just before each post decides which field it fills; the stored
 * title then reads departure, a dash, destination. The result is checked in the md_activities row
 * found by its content, the success dialog and the TLS request path.
 */
package com.pelbenix.izijia.microdrive.avtivities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.microdrive.Community;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.microdrive.view.IssueActivitySuccessDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Publishing a self-drive activity from its places, date and description. */
@RunWith(RobolectricTestRunner.class)
public class IssueActivitiesTest {

    @Test
    public void publishesTheActivity() {
        Community.signIn("10088");
        IssueActivities screen = Robolectric.buildActivity(IssueActivities.class).setup().get();
        screen.findViewById(R.id.chu_fa_di_layout).performClick();
        RxBus.getInstance().post(IssueActivities.ISSUE_TRAVEL_CITY, "上海");
        screen.findViewById(R.id.mu_di_layout).performClick();
        RxBus.getInstance().post(IssueActivities.ISSUE_TRAVEL_CITY, "舟山");
        // departures lie ahead: a date next year, then one the year after, can be picked
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // A second pick replaces the first. The text is year-MM-dd with zero padding, so (year+2,
        // 1, 8) reads as (year+2)-01-08; the later asserts expect the second date.
        pickDate(screen, year + 1, 5, 20);
        assertEquals((year + 1) + "-05-20", ((TextView) screen.findViewById(R.id.text_time_id)).getText().toString());
        pickDate(screen, year + 2, 1, 8);
        String date = ((TextView) screen.findViewById(R.id.text_time_id)).getText().toString();
        assertEquals((year + 2) + "-01-08", date);
        ((EditText) screen.findViewById(R.id.introduce_edit_id)).setText("周末去东极岛看日出，还差两台车");
        screen.findViewById(R.id.issue_tour_map_right_text_id).performClick();

        // Publishing is asynchronous, so the row is polled by its content before its fields are
        // read.
        TestBackend.waitFor(() -> Community.item("md_activities", "content", "周末去东极岛看日出，还差两台车") != null);
        JsonObject posted = Community.item("md_activities", "content", "周末去东极岛看日出，还差两台车");
        assertEquals("上海—舟山", posted.get("title").getAsString());
        assertEquals("10088", posted.get("uid").getAsString());
        assertEquals(date, posted.get("chufa_time").getAsString());
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof IssueActivitySuccessDialog);
        TestBackend.assertSentOverTls("/Interaction/wzj/activity_add/");
    }

    /** Turns the departure date wheels to the date and confirms it. */
    private static void pickDate(IssueActivities screen, int year, int month, int day) {
        // Wheels are taken in layout order as year, month, day. The month wheel takes 1-based
        // values: setting 5 yields "-05-".
        screen.findViewById(R.id.chu_fa_time_layout).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog, wheels);
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        Community.click(dialog, "确定");
    }

    /**
     * Depth-first walk that adds each NumberPicker in child order. It checks NumberPicker before
     * ViewGroup, so it never descends into a picker's own child views.
     */
    private static void collect(View view, List<NumberPicker> into) {
        if (view instanceof NumberPicker) into.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
