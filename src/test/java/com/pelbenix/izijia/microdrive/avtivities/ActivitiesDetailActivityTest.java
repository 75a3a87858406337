/*
 * Drives the activities tab and the activity detail screen against the test backend. The first
 * test follows a list row into the detail, posts a comment through the reply dialog, and checks
 * both the visible comment list and the stored md_activities row. The other two open activity 2002
 * directly through opened(). The expired sign-in case expects the favourite-and-comment helper to
 * return null. In each test the uid given at sign-in is the one later expected in stored data.
 */
package com.pelbenix.izijia.microdrive.avtivities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.microdrive.Community;
import com.pelbenix.izijia.microdrive.view.TravelReplyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The activities list opens an activity's detail, where a comment is posted and shown. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesDetailActivityTest {

    @Test
    public void aRowOpensItsDetailWhereACommentIsAdded() {
        Community.signIn("10089");
        ActivitiesFragment tab = Community.tab(ActivitiesFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view_tour_map);
        // Rows load asynchronously, so the title and click target of row 0 are read only once that
        // row has content; before that, findViewHolderForAdapterPosition may return null.
        TestBackend.waitFor(() -> Community.row(list, 0).size() > 0);
        String route = ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.activity_title)).getText().toString();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.activity_root_view_id).performClick();
        // This captured Intent is passed unchanged to build the detail, so its extras (viewDetail
        // "1", itemId) reach the detail exactly as the row sent them.
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("viewDetail"));

        ActivitiesDetailActivity detail = Robolectric.buildActivity(ActivitiesDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.title_id);
        // The row shows the title after a route prefix while the detail shows it bare, so the
        // prefix is added before comparing.
        TestBackend.waitFor(() -> ("路线: " + title.getText()).equals(route));

        detail.findViewById(R.id.edit_comment_id).performClick();
        TravelReplyDialog reply = (TravelReplyDialog) ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.edit_reply_id)).setText("我也想去，还有位置吗？");
        reply.findViewById(R.id.text_reply_ok).performClick();
        RecyclerView comments = detail.findViewById(R.id.comment_recycle_id);
        // A new comment is expected at the last adapter position, so the row at itemCount − 1 is
        // checked rather than row 0.
        TestBackend.waitFor(() -> comments.getAdapter().getItemCount() > 0
                && Community.row(comments, comments.getAdapter().getItemCount() - 1).contains("我也想去，还有位置吗？"));
        JsonObject activity = Community.item("md_activities", "itemid", open.getStringExtra("itemId"));
        // Stored comments are matched as serialized JSON text, so uid must come directly before
        // info in the stored object for this substring to match.
        assertEquals(true, activity.get("comments").toString().contains("\"uid\":\"10089\",\"info\":\"我也想去，还有位置吗？\""));
        TestBackend.assertSentOverTls("/Interaction/wzj/reply/");
    }

    @Test
    public void theOrganiserIsFollowedAndUnfollowedFromTheActivity() {
        Community.signIn("10089");
        ActivitiesDetailActivity detail = opened();

        Community.followAndUnfollow(detail, "10089", "10090");
    }

    @Test
    public void aFavouriteOrCommentTheServerRefusesIsNotShownAsDone() {
        Community.signInExpired("10089");
        ActivitiesDetailActivity detail = opened();

        assertNull(Community.favouriteTwiceAndComment(detail, "几点集合？"));
    }

    /** Activity 2002's detail as its row opens it, once its title shows. */
    private static ActivitiesDetailActivity opened() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivitiesDetailActivity.class)
                .putExtra("itemId", "2002").putExtra("viewDetail", "1");
        ActivitiesDetailActivity detail = Robolectric.buildActivity(ActivitiesDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.title_id);
        // The title is empty until the detail's data arrives, so any text there means the data has
        // loaded before the caller acts.
        TestBackend.waitFor(() -> title.getText().length() > 0);
        return detail;
    }
}
