/*
 * Tests the travel note editor IssueTravelNoteActivity. Text blocks come back from
 * IssueTravelEditActivity, and photos arrive over RxBus as a TravelNoteContentBO of type "1" at
 * position 0 under ISSUE_TRAVEL_IMAGE. The city arrives under ISSUE_TRAVEL_CITY. Saving stores an
 * md_travels record with status 3. TravelNoteDraftActivity lists that draft and reopens the editor
 * with its itemid under "itemId". Publishing stores status 1 with the uploaded photo addresses in
 * the content. photoNote builds a signed-in editor with one photo, and photos pulls the upload
 * addresses out of a content string so two notes can be compared.
 */
package com.pelbenix.izijia.microdrive.travelnotes;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.microdrive.Community;
import com.pelbenix.izijia.microdrive.bean.TravelNoteContentBO;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.microdrive.view.IssueTravelNoteSuccessDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a travel note: a saved draft comes back from the draft list; a published note goes up with its photo. */
@RunWith(RobolectricTestRunner.class)
public class IssueTravelNoteActivityTest {

    /**
     * Every test sets this intro before it taps publish. The steps that only save leave it empty.
     */
    private static final String INTRO = "从布尔津出发，沿着喀纳斯河一路向北，九月底的白桦林和落叶松全都黄了，"
            + "禾木村的清晨有雾，骑马上观景台能看到整个村子，这一路开了三天，路况很好，适合家庭自驾。";

    @Test
    public void aSavedDraftReopensFromTheDraftList() {
        Community.signIn("10090");
        IssueTravelNoteActivity editor = Robolectric.buildActivity(IssueTravelNoteActivity.class).setup().get();
        // The add-text button starts IssueTravelEditActivity. Its right-hand text hands the
        // written block back to the editor, which is built again from the recorded intent.
        editor.findViewById(R.id.issue_add_travel_note_text_id).performClick();
        Intent write = shadowOf(editor).getNextStartedActivity();
        IssueTravelEditActivity text = Robolectric.buildActivity(IssueTravelEditActivity.class, write).setup().get();
        ((EditText) text.findViewById(R.id.edit_content_id)).setText("禾木村的早晨，炊烟和雾混在一起。");
        text.findViewById(R.id.issue_travel_right_text_id).performClick();
        ((EditText) editor.findViewById(R.id.travel_note_title_id)).setText("喀纳斯的秋天");
        editor.findViewById(R.id.save_travel_right_text_id).performClick();
        TestBackend.waitFor(() -> Community.item("md_travels", "title", "喀纳斯的秋天") != null);
        JsonObject draft = Community.item("md_travels", "title", "喀纳斯的秋天");
        // Status 3 marks a saved draft. A published note is checked for status 1.
        assertEquals(3, draft.get("status").getAsInt());
        assertEquals("10090", draft.get("uid").getAsString());

        TravelNoteDraftActivity drafts = Robolectric.buildActivity(TravelNoteDraftActivity.class).setup().get();
        RecyclerView list = drafts.findViewById(R.id.recycle_travel_note_draft_id);
        TestBackend.waitFor(() -> Community.row(list, 0).contains("喀纳斯的秋天"));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_view_id).performClick();
        Intent reopen = shadowOf(drafts).getNextStartedActivity();
        // The draft row passes the record's server itemid, which is how the reopened editor finds
        // the saved title and blocks.
        assertEquals(draft.get("itemid").getAsString(), reopen.getStringExtra("itemId"));
        IssueTravelNoteActivity again = Robolectric.buildActivity(IssueTravelNoteActivity.class, reopen).setup().get();
        EditText title = again.findViewById(R.id.travel_note_title_id);
        // The title and the blocks load asynchronously after the reopen, so both are waited for.
        TestBackend.waitFor(() -> "喀纳斯的秋天".equals(title.getText().toString()));
        RecyclerView blocks = again.findViewById(R.id.travel_note_recycle_id);
        TestBackend.waitFor(() -> Community.texts(blocks).contains("禾木村的早晨，炊烟和雾混在一起。"));
    }

    @Test
    public void aPublishedNoteCarriesItsUploadedPhoto() {
        photoNote(Community.photo(), "喀纳斯三日").findViewById(R.id.issue_travel_right_text_id).performClick();

        TestBackend.waitFor(() -> Community.item("md_travels", "title", "喀纳斯三日") != null);
        JsonObject note = Community.item("md_travels", "title", "喀纳斯三日");
        assertEquals(1, note.get("status").getAsInt());
        assertEquals("阿勒泰", note.get("city").getAsString());
        // The content must hold an address under the upload path for user 10089, the user
        // photoNote signs in.
        assertTrue(note.get("content").toString().contains("/md/upload/10089/"));
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof IssueTravelNoteSuccessDialog);
        TestBackend.assertSentOverTls("/Interaction/wzj/travels_add/");
    }

    @Test
    public void aPhotoDeletedFromTheDeviceStopsThePublishing() {
        File photo = Community.photo();
        IssueTravelNoteActivity editor = photoNote(photo, "白哈巴一日");
        // Deleting the file after it was picked leaves the editor pointing at a path that no
        // longer exists; the assert checks that the deletion happened.
        assertTrue(photo.delete());
        editor.findViewById(R.id.issue_travel_right_text_id).performClick();

        // The only photo, at position 0, is named in the message as 第1张.
        TestBackend.waitFor(() -> "第1张图片被你删掉了，发布失败".equals(Community.toast()));
        // Waiting for something to stay absent cannot end by itself, so the wait stops after three
        // seconds, or earlier if the note shows up and the assertion below fails.
        long settled = System.currentTimeMillis() + 3000;
        TestBackend.waitFor(() -> Community.item("md_travels", "title", "白哈巴一日") != null || System.currentTimeMillis() > settled);
        assertNull(Community.item("md_travels", "title", "白哈巴一日"));
    }

    @Test
    public void aReopenedDraftsUploadedPhotosArePublishedAsTheyAre() {
        Community.signIn("10090");
        IssueTravelNoteActivity editor = Robolectric.buildActivity(IssueTravelNoteActivity.class).setup().get();
        TravelNoteContentBO picked = new TravelNoteContentBO();
        picked.setType("1");
        picked.setPosition(0);
        // Two copies of the photo are picked, so the saved draft holds two uploaded addresses.
        picked.setPaths(Arrays.asList(Community.photo().getPath(), Community.photo().getPath()));
        RxBus.getInstance().post(IssueTravelNoteActivity.ISSUE_TRAVEL_IMAGE, picked);
        RxBus.getInstance().post(IssueTravelNoteActivity.ISSUE_TRAVEL_CITY, "布尔津");
        ((EditText) editor.findViewById(R.id.travel_note_title_id)).setText("禾木村两日");
        editor.findViewById(R.id.save_travel_right_text_id).performClick();
        TestBackend.waitFor(() -> Community.item("md_travels", "title", "禾木村两日") != null);
        // The saved content is kept as text so that its addresses can be compared with those in
        // the published note.
        String saved = Community.item("md_travels", "title", "禾木村两日").get("content").toString();
        assertTrue(saved.contains("/md/upload/10090/"));

        TravelNoteDraftActivity drafts = Robolectric.buildActivity(TravelNoteDraftActivity.class).setup().get();
        RecyclerView list = drafts.findViewById(R.id.recycle_travel_note_draft_id);
        TestBackend.waitFor(() -> Community.row(list, 0).contains("禾木村两日"));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_view_id).performClick();
        IssueTravelNoteActivity again = Robolectric.buildActivity(IssueTravelNoteActivity.class, shadowOf(drafts).getNextStartedActivity()).setup().get();
        EditText title = again.findViewById(R.id.travel_note_title_id);
        TestBackend.waitFor(() -> "禾木村两日".equals(title.getText().toString()));
        ((EditText) again.findViewById(R.id.travel_note_introduction_id)).setText(INTRO);
        again.findViewById(R.id.issue_travel_right_text_id).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof IssueTravelNoteSuccessDialog);
        // No toast at all is accepted. Any toast containing 删掉, the wording used when a picked
        // file is missing, would mean the uploaded addresses were treated as local files. The
        // toast's value is put in the failure message.
        assertTrue(String.valueOf(Community.toast()), Community.toast() == null || !Community.toast().contains("删掉"));
        JsonObject note = Community.item("md_travels", "title", "禾木村两日");
        assertEquals(1, note.get("status").getAsInt());
        // Publishing must keep the draft's uploaded addresses unchanged and in order. The size
        // check makes sure the comparison is not between two empty lists.
        assertEquals(photos(saved), photos(note.get("content").toString()));
        assertEquals(2, photos(saved).size());
    }

    @Test
    public void aPlaceIsFoundByItsInitialBesideALatinName() throws Exception {
        JsonObject latin = new JsonObject();
        latin.addProperty("cityName", "Kanas");
        latin.addProperty("indexCode", "K");
        latin.addProperty("type", 1);
        latin.addProperty("hot", false);
        // Adds one city with a Latin name and index code K to md_citys for the length of the try
        // block. Try-with-resources closes it even when an assertion fails.
        try (AutoCloseable row = TestBackend.extraRows("md_citys", 1, i -> latin)) {
            IssueTravelSearchCityActivity places = Robolectric.buildActivity(IssueTravelSearchCityActivity.class).setup().get();
            ListView list = places.findViewById(R.id.recycle_city_id);
            // Waits until the city list has loaded more than two entries before opening the
            // search.
            TestBackend.waitFor(() -> list.getAdapter().getCount() > 2);
            places.findViewById(R.id.gbsearch_ed).performClick();
            TravelNoteEditCityActivity search = Robolectric.buildActivity(TravelNoteEditCityActivity.class, shadowOf(places).getNextStartedActivity()).setup().get();
            ((EditText) search.findViewById(R.id.gbsearch_ed)).setText("d");
            assertTrue(Community.texts(search.findViewById(R.id.gbsearch_historyLayout)).contains("大理"));
        }
    }

    /** The editor of a new note by 10089 in 阿勒泰 with the given title, the intro and one photo. */
    private static IssueTravelNoteActivity photoNote(File photo, String title) {
        // Signs in as 10089 itself, so callers need no sign-in of their own.
        Community.signIn("10089");
        IssueTravelNoteActivity editor = Robolectric.buildActivity(IssueTravelNoteActivity.class).setup().get();
        TravelNoteContentBO picked = new TravelNoteContentBO();
        picked.setType("1");
        picked.setPosition(0);
        picked.setPaths(Collections.singletonList(photo.getPath()));
        RxBus.getInstance().post(IssueTravelNoteActivity.ISSUE_TRAVEL_IMAGE, picked);
        RxBus.getInstance().post(IssueTravelNoteActivity.ISSUE_TRAVEL_CITY, "阿勒泰");
        ((EditText) editor.findViewById(R.id.travel_note_title_id)).setText(title);
        ((EditText) editor.findViewById(R.id.travel_note_introduction_id)).setText(INTRO);
        return editor;
    }

    /** The uploaded photos' addresses in a note's content, in order. */
    private static List<String> photos(String content) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("http://[^\"]+/md/upload/[^\"]+").matcher(content);
        while (m.find()) out.add(m.group());
        return out;
    }

    @Test
    public void aFailedSaveShowsTheServersMessage() {
        // With an expired sign-in the save is refused, and the toast shows 保存游记失败,请先登录.
        Community.signInExpired("10089");
        IssueTravelNoteActivity editor = Robolectric.buildActivity(IssueTravelNoteActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.travel_note_title_id)).setText("不会保存的草稿");
        editor.findViewById(R.id.save_travel_right_text_id).performClick();
        TestBackend.waitFor(() -> "保存游记失败,请先登录".equals(Community.toast()));
    }
}
