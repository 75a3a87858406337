/*
 * Exercises the question list and question detail against md_questions data. One test opens the
 * first row, matches its title and answer count, and posts an answer through AnswerActivity, which
 * is started for a result. Another pages the all-questions list after ten extra questions are
 * seeded. A third follows the asker of question 4002. The two list tests find AllQueFragment among
 * the Q&A tab's child fragments, where the list lives.
 */
package com.pelbenix.izijia.microdrive.questans;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A question opens from the list with its answers, and a new answer joins them. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailActivityTest {

    @Test
    public void aQuestionShowsItsAnswersAndTakesANewOne() {
        Community.signIn("10087");
        QuestansFragment qa = Community.tab(QuestansFragment.class);
        AllQueFragment all = null;
        for (Fragment f : qa.getChildFragmentManager().getFragments()) {
            if (f instanceof AllQueFragment) all = (AllQueFragment) f;
        }
        RecyclerView list = all.getView().findViewById(R.id.recycler_view_travel_note);
        // Rows load asynchronously, so row 0 is clicked only after it has content.
        TestBackend.waitFor(() -> Community.row(list, 0).size() > 0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_view).performClick();
        Intent open = shadowOf(all.getActivity()).getNextStartedActivity();
        // The stored question is looked up by the itemId extra that the row click put on its
        // Intent, so later checks compare the screen with that same row.
        JsonObject question = Community.item("md_questions", "itemid", open.getStringExtra("itemId"));

        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.title_id);
        TestBackend.waitFor(() -> question.get("title").getAsString().equals(title.getText().toString()));
        RecyclerView answers = detail.findViewById(R.id.comment_recycle_id);
        // Comparing answer counts right after the title matches expects title and answers to
        // arrive together.
        assertEquals(question.getAsJsonArray("comments").size(), answers.getAdapter().getItemCount());

        detail.findViewById(R.id.answer_id).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(detail).getNextStartedActivityForResult();
        // The answer screen is started for a result and receives the asker's uid as tuid.
        assertEquals(question.get("uid").getAsString(), ask.intent.getStringExtra("tuid"));
        AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class, ask.intent).setup().get();
        ((EditText) answer.findViewById(R.id.edit_id)).setText("冬天一定要换雪地胎，还要带防滑链。");
        answer.findViewById(R.id.issue_travel_right_text_id).performClick();
        TestBackend.waitFor(answer::isFinishing);
        // The same question object fetched before answering is checked again, so the new answer is
        // expected to appear in it without a refetch.
        assertTrue(question.getAsJsonArray("comments").toString().contains("冬天一定要换雪地胎，还要带防滑链。"));

        // The result is delivered by hand with code 0 and null data; this is what makes the detail
        // show the new answer.
        shadowOf(detail).receiveResult(ask.intent, 0, null);
        TestBackend.waitFor(() -> Community.texts(answers).contains("冬天一定要换雪地胎，还要带防滑链。"));
    }

    @Test
    public void aScrollToTheEndOfTheQuestionsBringsTheNextPage() throws Exception {
        // The first stored question is the template; each copy gets itemid 4900+i and its own
        // title, so i = 0..9 gives 4900 to 4909.
        JsonObject seed = Community.server().data("md_questions").getAsJsonArray().get(0).getAsJsonObject();
        try (AutoCloseable more = TestBackend.extraRows("md_questions", 10, i -> {
            JsonObject question = seed.deepCopy();
            question.addProperty("itemid", String.valueOf(4900 + i));
            question.addProperty("title", "翻页问答" + i);
            return question;
        })) {
            // total is read inside the try, so it counts the seeded rows plus the ten extras.
            int total = Community.server().data("md_questions").getAsJsonArray().size();
            QuestansFragment qa = Community.tab(QuestansFragment.class);
            AllQueFragment all = null;
            for (Fragment f : qa.getChildFragmentManager().getFragments()) {
                if (f instanceof AllQueFragment) all = (AllQueFragment) f;
            }
            RecyclerView list = all.getView().findViewById(R.id.recycler_view_travel_note);
            // The first page is expected to hold exactly ten rows, and the extras ensure a second
            // page exists beyond it.
            TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 10 && Community.row(list, 0).size() > 0);
            // Scrolling smoothly to row 9 and idling the looper lets the end-of-list scroll load
            // the rest, until the count equals total.
            list.smoothScrollToPosition(9);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            TestBackend.waitFor(() -> list.getAdapter().getItemCount() == total);
        }
    }

    @Test
    public void theAskerIsFollowedAndUnfollowedFromTheQuestion() {
        Community.signIn("10087");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class).putExtra("itemId", "4002");
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, open).setup().get();
        JsonObject question = Community.item("md_questions", "itemid", "4002");
        TextView title = detail.findViewById(R.id.title_id);
        // Waiting for the title confirms question 4002 has loaded before its asker is followed.
        TestBackend.waitFor(() -> question.get("title").getAsString().equals(title.getText().toString()));

        Community.followAndUnfollow(detail, "10087", "10090");
    }
}
