package com.pelbenix.izijia.microdrive.avtivities;

import android.widget.EditText;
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

import static org.junit.Assert.assertEquals;

/** J4: publishing a self-drive activity from its places, date and description. */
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
        screen.findViewById(R.id.chu_fa_time_layout).performClick();
        Community.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        String date = ((TextView) screen.findViewById(R.id.text_time_id)).getText().toString();
        ((EditText) screen.findViewById(R.id.introduce_edit_id)).setText("周末去东极岛看日出，还差两台车");
        screen.findViewById(R.id.issue_tour_map_right_text_id).performClick();

        TestBackend.waitFor(() -> Community.item("md_activities", "content", "周末去东极岛看日出，还差两台车") != null);
        JsonObject posted = Community.item("md_activities", "content", "周末去东极岛看日出，还差两台车");
        assertEquals("上海—舟山", posted.get("title").getAsString());
        assertEquals("10088", posted.get("uid").getAsString());
        assertEquals(date, posted.get("chufa_time").getAsString());
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof IssueActivitySuccessDialog);
    }
}
