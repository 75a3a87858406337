/*
 * Drives IssueTourMapActivity the way a user would. Photos and a place arrive over RxBus under the
 * activity's IMAGE_LIST and ADD_DES keys, a hot tag is tapped once the tag layout shows it, and
 * the publish text starts the upload and then the tourmap_add post. Each test signs in first,
 * because the stored entry is checked against the signed-in uid. Results are read from the
 * backend's md_tourmaps records and from the latest dialog: an IssueTourSuccessDialog on success,
 * or a ProgressDialog whose title carries the failure reason.
 */
package com.pelbenix.izijia.microdrive.tourmap;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.entity.MediaEntity;
import com.pelbenix.izijia.microdrive.Community;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.microdrive.view.IssueTourSuccessDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A picked photo goes up through appupload.php, then tourmap_add publishes it. */
@RunWith(RobolectricTestRunner.class)
public class IssueTourMapActivityTest {

    /** Picks one photo, the hot tag 露营 and the place 丽江, writes the text and taps publish. */
    private void publish(String text) {
        // setup() runs the activity to the resumed state, so its views exist before anything is
        // posted to the screen.
        IssueTourMapActivity screen = Robolectric.buildActivity(IssueTourMapActivity.class).setup().get();
        File photo = Community.photo();
        MediaEntity picked = new MediaEntity();
        picked.setPath(photo.getPath());
        RxBus.getInstance().post(IssueTourMapActivity.IMAGE_LIST, Collections.singletonList(picked));
        // The hot tags load asynchronously, so clicking 露营 before it shows would find no view to
        // tap.
        TestBackend.waitFor(() -> Community.texts(screen.findViewById(R.id.hot_tag_layout)).contains("露营"));
        Community.click(screen.findViewById(R.id.hot_tag_layout), "露营");
        RxBus.getInstance().post(IssueTourMapActivity.ADD_DES, "丽江");
        ((EditText) screen.findViewById(R.id.edit_tour_map_id)).setText(text);
        screen.findViewById(R.id.issue_tour_map_right_text_id).performClick();
    }

    @Test
    public void publishesThePhotoWithItsTagAndPlace() {
        Community.signIn("10087");
        publish("玉龙雪山脚下的房车营地");
        // Publishing finishes off the test's thread, so the test waits for the entry to appear and
        // only then reads it.
        TestBackend.waitFor(() -> Community.item("md_tourmaps", "info", "玉龙雪山脚下的房车营地") != null);
        JsonObject posted = Community.item("md_tourmaps", "info", "玉龙雪山脚下的房车营地");
        assertEquals("10087", posted.get("uid").getAsString());
        assertEquals("丽江", posted.get("city").getAsString());
        assertEquals("露营", posted.get("tags").getAsString());
        // The thumb address holds the upload path under the user's id, which shows the photo went
        // through appupload.php before the tour map entry was added.
        assertTrue(posted.get("thumb").getAsString().contains("/md/upload/10087/"));
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof IssueTourSuccessDialog);
        // The add request must also have gone out over TLS, not only have reached the backend.
        TestBackend.assertSentOverTls("/Interaction/wzj/tourmap_add/");
    }

    @Test
    public void anExpiredSignInStopsAtTheUpload() {
        // With an expired sign-in the failure is expected at the photo upload, before anything is
        // added.
        Community.signInExpired("10087");
        publish("过期的登录发不出去");
        TestBackend.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The reason is read from the ProgressDialog's title, as the prefix 图片上传失败 followed by
            // the server's message in parentheses.
            return d instanceof ProgressDialog && "图片上传失败(登录已失效，请重新登录)".equals(String.valueOf(shadowOf(d).getTitle()));
        });
        // A failed upload must leave no tour map entry behind.
        assertNull(Community.item("md_tourmaps", "info", "过期的登录发不出去"));
    }

    @Test
    public void aRetriedPublishPostsEachPhotoOnce() throws Exception {
        Community.signIn("10087");
        IssueTourMapActivity screen = Robolectric.buildActivity(IssueTourMapActivity.class).setup().get();
        MediaEntity photo = new MediaEntity();
        photo.setPath(Community.photo().getPath());
        MediaEntity empty = new MediaEntity();
        // createTempFile makes a zero-length file, so this second picked image has no content to
        // upload, and the first publish fails on it.
        empty.setPath(File.createTempFile("empty", ".jpg").getPath());
        RxBus.getInstance().post(IssueTourMapActivity.IMAGE_LIST, Arrays.asList(photo, empty));
        TestBackend.waitFor(() -> Community.texts(screen.findViewById(R.id.hot_tag_layout)).contains("露营"));
        Community.click(screen.findViewById(R.id.hot_tag_layout), "露营");
        RxBus.getInstance().post(IssueTourMapActivity.ADD_DES, "丽江");
        ((EditText) screen.findViewById(R.id.edit_tour_map_id)).setText("第二张没传上去，删掉再发");
        screen.findViewById(R.id.tag_all_image).performClick();
        screen.findViewById(R.id.location_all_image).performClick();
        screen.findViewById(R.id.issue_tour_map_right_text_id).performClick();
        TestBackend.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The first attempt stops with the 没有收到图片 reason before anything is published.
            return d instanceof ProgressDialog && "图片上传失败(没有收到图片)".equals(String.valueOf(shadowOf(d).getTitle()));
        });
        // The failure dialog is cancelled so that the retry starts from the screen, as a user
        // would.
        ShadowDialog.getLatestDialog().cancel();
        // Index 1 removes the empty file and leaves the real photo at index 0.
        RxBus.getInstance().post(IssueTourMapActivity.DEL_IMAGE, 1);
        screen.findViewById(R.id.issue_tour_map_right_text_id).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof IssueTourSuccessDialog);
        // Entries are counted over the whole table instead of with Community.item, which returns a
        // single match. A post from each attempt would give 2 and fail the test.
        int posted = 0;
        for (JsonElement e : Community.server().data("md_tourmaps").getAsJsonArray()) {
            if ("第二张没传上去，删掉再发".equals(e.getAsJsonObject().get("info").getAsString())) posted++;
        }
        assertEquals(1, posted);
    }
}
