/*
 * Tests the travel note detail screen. A row in the TravelNotesFragment feed starts
 * TravelNoteDetailActivity with the note's itemid under "itemId", and the test builds that
 * activity from the recorded intent. The detail's title and first content block are compared with
 * the backend's md_travels record. The zan layout toggles between liking and unliking, and the
 * record's zan_num follows it. opened() builds the intent for note 3003 directly and waits for the
 * title, so each test starts from a loaded screen.
 */
package com.pelbenix.izijia.microdrive.travelnotes;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.microdrive.Community;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The travel notes feed opens a note with its blocks; a like is counted once per user and can be taken back. */
@RunWith(RobolectricTestRunner.class)
public class TravelNoteDetailActivityTest {

    @Test
    public void aRowOpensTheNoteAndALikeCounts() {
        Community.signIn("10089");
        TravelNotesFragment tab = Community.tab(TravelNotesFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view_travel_note);
        TestBackend.waitFor(() -> Community.row(list, 0).size() > 0);
        // Tapping the row's root view is what starts the detail screen; the intent is read back
        // from the fragment's activity.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.travel_root_view_id).performClick();
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        // The note is looked up by the intent's itemId, so the test does not depend on which note
        // the feed lists first.
        JsonObject note = Community.item("md_travels", "itemid", open.getStringExtra("itemId"));
        assertTrue(Community.row(list, 0).contains(note.get("title").getAsString()));

        TravelNoteDetailActivity detail = Robolectric.buildActivity(TravelNoteDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.title_id);
        TestBackend.waitFor(() -> note.get("title").getAsString().equals(title.getText().toString()));
        RecyclerView blocks = detail.findViewById(R.id.content_recycle_id);
        // The first block's text in the record must appear in the first row of the detail's block
        // list.
        String firstText = note.getAsJsonArray("content").get(0).getAsJsonObject().get("content").getAsString();
        TestBackend.waitFor(() -> Community.row(blocks, 0).contains(firstText));

        int likes = note.get("zan_num").getAsInt();
        detail.findViewById(R.id.travel_detail_zan_layout).performClick();
        // The record is waited on directly, because the like reaches the backend asynchronously.
        TestBackend.waitFor(() -> note.get("zan_num").getAsInt() == likes + 1);
        TestBackend.waitFor(() -> "点赞成功".equals(Community.toast()));
        // The like label changes to 已点赞 after a like.
        assertEquals("已点赞", ((TextView) detail.findViewById(R.id.text_dian_zan_id)).getText().toString());
    }

    @Test
    public void aLikedNoteCanBeUnliked() {
        Community.signIn("10090");
        JsonObject note = Community.item("md_travels", "itemid", "3003");
        int likes = note.get("zan_num").getAsInt();
        TravelNoteDetailActivity detail = opened();
        assertEquals(note.get("title").getAsString(), ((TextView) detail.findViewById(R.id.title_id)).getText().toString());

        detail.findViewById(R.id.travel_detail_zan_layout).performClick();
        // Waiting for the like's toast before the second tap keeps the unlike from being sent
        // before the like has finished.
        TestBackend.waitFor(() -> "点赞成功".equals(Community.toast()));
        detail.findViewById(R.id.travel_detail_zan_layout).performClick();
        // After the second tap the count must fall back to its starting value, and the label must
        // return to 点赞.
        TestBackend.waitFor(() -> note.get("zan_num").getAsInt() == likes);
        TestBackend.waitFor(() -> "取消赞成功".equals(Community.toast()));
        assertEquals("点赞", ((TextView) detail.findViewById(R.id.text_dian_zan_id)).getText().toString());
    }

    @Test
    public void aFavouriteOrCommentTheServerRefusesIsNotShownAsDone() {
        // An expired sign-in makes the server refuse both the favourite and the comment.
        Community.signInExpired("10090");
        TravelNoteDetailActivity detail = opened();

        // The helper's result must be null for the test to pass.
        assertNull(Community.favouriteTwiceAndComment(detail, "路上好走吗？"));
    }

    /** Note 3003's detail as its row opens it, once its title shows. */
    private static TravelNoteDetailActivity opened() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TravelNoteDetailActivity.class)
                .putExtra("itemId", "3003").putExtra("viewDetail", "2");
        TravelNoteDetailActivity detail = Robolectric.buildActivity(TravelNoteDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.title_id);
        // The title loads asynchronously, so a non-empty title marks the note as loaded.
        TestBackend.waitFor(() -> title.getText().length() > 0);
        return detail;
    }
}
