/*
 * Drives the car-team screens under Robolectric against the seeded backend, then checks both what
 * the screen shows and the team records the server kept. The team helper looks a team up by title
 * in the portal_fleet_teams data. Each test can then assert who is sharing location or who is a
 * member after a click. Tests set static fields such as MapFragment.CAR_STATUS and
 * NewCarTeamActivity.ifEditState before building an activity, so each starts from a known value.
 * The last test chains the menu, team list, team editor and follow picker, handing each started
 * Intent to the next buildActivity.
 */
package com.pelbenix.izijia.activity.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainActivity;
import com.pelbenix.izijia.entity.MyCarTeamMemberEntity;
import com.pelbenix.izijia.fragment.MapFragment;
import com.pelbenix.izijia.yd.CampTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's car teams, location sharing switched to one team, leaving a team and creating one. */
@RunWith(RobolectricTestRunner.class)
public class CarTeamTest {

    /**
     * Scans portal_fleet_teams for the first entry whose team_title equals title exactly and
     * returns it. It returns null when no team has that title, so a caller that chains
     * getAsJsonArray on a missing team fails with a NullPointerException rather than an assertion.
     */
    static JsonObject team(String title) {
        for (JsonElement e : CampTests.server().data("portal_fleet_teams").getAsJsonArray()) {
            if (e.getAsJsonObject().get("team_title").getAsString().equals(title)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void listsTheUsersTeamsAndSwitchesSharingToAnother() {
        CampTests.signIn("10088");
        // Sharing starts as FALSE so that the later wait for TRUE can only pass through the toggle
        // click below.
        MapFragment.CAR_STATUS = "FALSE";
        CarTeam2Activity teams = Robolectric.buildActivity(CarTeam2Activity.class).setup().get();
        ListView list = teams.findViewById(R.id.lv_list);
        // The test waits for exactly two rows, the teams of user 10088, before inflating any of
        // them with getView.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("国庆川西车队", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("周末京郊穿越", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());

        // Toggling sharing on the second team must put uid 10088 into that team's sharing list and
        // leave it out of the first team's, so sharing is held for one team at a time.
        second.findViewById(R.id.tg_btn).performClick();
        TestBackend.waitFor(() -> "TRUE".equals(MapFragment.CAR_STATUS));
        assertTrue(team("周末京郊穿越").getAsJsonArray("sharing").toString().contains("10088"));
        assertTrue(!team("国庆川西车队").getAsJsonArray("sharing").toString().contains("10088"));

        // Tapping the row body, not the toggle, opens the team editor with that team's id, 502 for
        // this seeded team.
        second.findViewById(R.id.rl).performClick();
        Intent next = shadowOf(teams).getNextStartedActivity();
        assertEquals(NewCarTeamActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("502", next.getStringExtra(NewCarTeamActivity.NewCarTeamActivityTeamID));
    }

    @Test
    public void aMemberSeesTheTeamAndLeavesIt() {
        CampTests.signIn("10087");
        // With ifEditState true and the uid, team id and title extras, team 501 opens as an
        // existing team. The uid extra, 10086, is not the signed-in user 10087, and the action
        // button reads 退出车队 for this member.
        NewCarTeamActivity.ifEditState = true;
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), NewCarTeamActivity.class)
                .putExtra(NewCarTeamActivity.NewCarTeamActivityUID, "10086")
                .putExtra(NewCarTeamActivity.NewCarTeamActivityTeamID, "501")
                .putExtra(NewCarTeamActivity.NewCarTeamActivityTeamTitle, "国庆川西车队");
        NewCarTeamActivity team = Robolectric.buildActivity(NewCarTeamActivity.class, edit).setup().get();
        GridView members = team.findViewById(R.id.mycarteam_member_gridview);
        // Team 501 is seeded with three members; waiting on that count makes sure the members have
        // loaded before the leave click.
        TestBackend.waitFor(() -> members.getAdapter().getCount() == 3);
        TextView leave = team.findViewById(R.id.car_edt);
        assertEquals("退出车队", leave.getText().toString());

        leave.performClick();
        // The screen only finishes after the leave request returns, so the toast and the stored
        // members list are read after that.
        TestBackend.waitFor(team::isFinishing);
        assertEquals("已退出车队", ShadowToast.getTextOfLatestToast());
        assertTrue(!team("国庆川西车队").getAsJsonArray("members").toString().contains("10087"));
    }

    @Test
    public void aNewTeamNeedsANameAndIsLedByItsCreator() {
        CampTests.signIn("10089");
        // With ifEditState false and no extras, the editor opens as a blank creation form.
        NewCarTeamActivity.ifEditState = false;
        NewCarTeamActivity team = Robolectric.buildActivity(NewCarTeamActivity.class).setup().get();
        // With the name still empty the commit is refused on the screen, so the toast is read at
        // once without waiting for the backend.
        team.findViewById(R.id.commit).performClick();
        assertEquals("请给您的车队起一个名字吧", ShadowToast.getTextOfLatestToast());

        ((EditText) team.findViewById(R.id.carTeam_name_ed)).setText("三亚自驾小分队");
        team.findViewById(R.id.commit).performClick();
        TestBackend.waitFor(team::isFinishing);
        assertEquals("车队创建成功", ShadowToast.getTextOfLatestToast());
        // The creator's uid is stored as the new team's uid field.
        assertEquals("10089", team("三亚自驾小分队").get("uid").getAsString());
    }

    @Test
    public void aTeamMadeFromTheMenuKeepsTheFollowedUserAdded() {
        CampTests.signIn("10086");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.left_menu_list)).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The team list is built from the Intent the menu actually started, so the extras it
        // carries reach the new activity.
        CarTeam2Activity teams = Robolectric.buildActivity(CarTeam2Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        teams.findViewById(R.id.make_new).performClick();
        NewCarTeamActivity team = Robolectric.buildActivity(NewCarTeamActivity.class, shadowOf(teams).getNextStartedActivity()).setup().get();
        assertEquals("新建车队", ((TextView) team.findViewById(R.id.title_bar_title)).getText().toString());

        // The plus button starts the follow picker. Its Intent is kept so the result can be
        // delivered against that same request.
        team.findViewById(R.id.carteam_plus).performClick();
        Intent pick = shadowOf(team).getNextStartedActivity();
        CarTeamAddActivity add = Robolectric.buildActivity(CarTeamAddActivity.class, pick).setup().get();
        ListView follows = add.findViewById(R.id.carteamadd_list);
        // More than two rows means the follows have loaded; row 1 is the user 海岸线小雨, whose
        // checkbox is ticked.
        TestBackend.waitFor(() -> follows.getAdapter().getCount() > 2);
        View row = follows.getAdapter().getView(1, null, follows);
        assertEquals("海岸线小雨", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        row.findViewById(R.id.checkbox).performClick();
        add.findViewById(R.id.commit_carteamadd).performClick();
        // The picker's result comes back as RESULT_CANCELED with no data, yet the pick is not
        // dropped. The grid shows one entry here, and the commit below still stores both 10086 and
        // 10089.
        shadowOf(team).receiveResult(pick, Activity.RESULT_CANCELED, null);
        GridView members = team.findViewById(R.id.mycarteam_member_gridview);
        assertEquals(1, members.getAdapter().getCount());

        ((EditText) team.findViewById(R.id.carTeam_name_ed)).setText("古北水镇周末团");
        team.findViewById(R.id.commit).performClick();
        TestBackend.waitFor(team::isFinishing);
        // Members are stored as a JSON array of uid strings, with the creator first and then the
        // picked user.
        assertEquals("[\"10086\",\"10089\"]", team("古北水镇周末团").getAsJsonArray("members").toString());

        // A fresh team list for 10086 now holds three teams, the new one at position 2; its row
        // opens the editor in edit mode.
        CarTeam2Activity again = Robolectric.buildActivity(CarTeam2Activity.class).setup().get();
        ListView list = again.findViewById(R.id.lv_list);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 3);
        View made = list.getAdapter().getView(2, null, list);
        made.findViewById(R.id.rl).performClick();
        NewCarTeamActivity edit = Robolectric.buildActivity(NewCarTeamActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        GridView shown = edit.findViewById(R.id.mycarteam_member_gridview);
        // In edit mode the grid loads both stored members from the server.
        TestBackend.waitFor(() -> shown.getAdapter().getCount() == 2);

        // the leader looks at the picks, takes the followed user off; a pick left with back, or
        // confirmed as it is, keeps them off
        edit.findViewById(R.id.carteam_plus).performClick();
        // The picker is opened and cancelled once before any change is made.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // The minus button is pressed before a cell's delete icon is clicked.
        edit.findViewById(R.id.carteam_minus).performClick();
        // The test does not assume the grid order: whichever of positions 0 and 1 holds uid 10089
        // has its delete icon tapped.
        int at = "10089".equals(((MyCarTeamMemberEntity.User) shown.getAdapter().getItem(0)).getUid()) ? 0 : 1;
        shown.getAdapter().getView(at, null, shown).findViewById(R.id.delete_carteam_icon).performClick();
        assertEquals(1, shown.getAdapter().getCount());
        // A cancelled pick after the removal must not bring 10089 back.
        edit.findViewById(R.id.carteam_plus).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(1, shown.getAdapter().getCount());
        // Confirming the picker without touching a checkbox, followed by a cancelled result, must
        // also leave the count at 1.
        edit.findViewById(R.id.carteam_plus).performClick();
        Intent repick = shadowOf(edit).getNextStartedActivity();
        CarTeamAddActivity unchanged = Robolectric.buildActivity(CarTeamAddActivity.class, repick).setup().get();
        ListView choices = unchanged.findViewById(R.id.carteamadd_list);
        TestBackend.waitFor(() -> choices.getAdapter().getCount() > 2);
        unchanged.findViewById(R.id.commit_carteamadd).performClick();
        shadowOf(edit).receiveResult(repick, Activity.RESULT_CANCELED, null);
        assertEquals(1, shown.getAdapter().getCount());

        ((EditText) edit.findViewById(R.id.carTeam_name_ed)).setText("古北水镇周末游");
        edit.findViewById(R.id.commit).performClick();
        TestBackend.waitFor(edit::isFinishing);
        // After renaming and saving, only the leader 10086 remains in the stored members.
        assertEquals("[\"10086\"]", team("古北水镇周末游").getAsJsonArray("members").toString());
        // The editTeam request is checked to have gone over TLS.
        TestBackend.assertSentOverTls("/fleet/app/editTeam");
    }
}
