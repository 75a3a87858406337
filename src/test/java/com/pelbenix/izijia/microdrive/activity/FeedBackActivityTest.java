/*
 * Signs in a user, types feedback on the feedback screen and taps confirm. It then waits until the
 * screen is finishing, which orders the checks after the asynchronous send. Finally it checks that
 * the md_feedback row with that exact content carries the signed-in uid, and that the last toast
 * equals the success text exactly.
 */
package com.pelbenix.izijia.microdrive.activity;

import android.widget.EditText;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.microdrive.Community;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feedback is kept under the signed-in user and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        Community.signIn("10087");
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_text_id)).setText("游记详情页希望能放大看图");
        screen.findViewById(R.id.ok_text_id).performClick();
        TestBackend.waitFor(screen::isFinishing);
        assertEquals("10087", Community.item("md_feedback", "content", "游记详情页希望能放大看图").get("uid").getAsString());
        assertTrue("意见反馈成功".equals(Community.toast()));
    }
}
