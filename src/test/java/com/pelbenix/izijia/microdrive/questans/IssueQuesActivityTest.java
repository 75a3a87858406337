/*
 * Asks a question through ask(), which builds the ask screen, types the text and taps publish.
 * Signed in, the question is stored in md_questions under the asker's uid, then the success dialog
 * shows and the request went over TLS. Signed out, the login screen is started and no row with
 * that title exists.
 */
package com.pelbenix.izijia.microdrive.questans;

import android.widget.EditText;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.microdrive.Community;
import com.pelbenix.izijia.microdrive.view.IssueQuestionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Asking a question; only a signed-in user can. */
@RunWith(RobolectricTestRunner.class)
public class IssueQuesActivityTest {

    /**
     * Returns the screen so the signed-out test can read which activity it started; rows are later
     * found by the typed text as their title.
     */
    private IssueQuesActivity ask(String text) {
        IssueQuesActivity screen = Robolectric.buildActivity(IssueQuesActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.introduce_edit_id)).setText(text);
        screen.findViewById(R.id.issue_tour_map_right_text_id).performClick();
        return screen;
    }

    @Test
    public void aQuestionIsPostedUnderTheAskersName() {
        Community.signIn("10088");
        ask("独库公路六月能通车吗？需要提前预约吗？");
        TestBackend.waitFor(() -> Community.item("md_questions", "title", "独库公路六月能通车吗？需要提前预约吗？") != null);
        assertEquals("10088", Community.item("md_questions", "title", "独库公路六月能通车吗？需要提前预约吗？").get("uid").getAsString());
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof IssueQuestionDialog);
        TestBackend.assertSentOverTls("/Interaction/wzj/question_add/");
    }

    @Test
    public void anUnsignedUserIsSentToLogin() {
        Community.signOut();
        IssueQuesActivity screen = ask("没有登录的人问的问题，不会发出去");
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(Community.item("md_questions", "title", "没有登录的人问的问题，不会发出去"));
    }
}
