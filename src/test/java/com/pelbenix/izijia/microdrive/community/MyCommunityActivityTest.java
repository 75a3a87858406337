/*
 * Opens another user's page and a fans list as a signed-in user and taps follow on each. The
 * result is checked in md_follows as uid and follow_uid pairs. The page test reads the fans count
 * before following and expects it to begin with 1 and two spaces. It also checks that the draft
 * entry is gone on a page that isn't the viewer's own. The fans test waits for the success toast
 * and checks the fans request went over TLS.
 */
package com.pelbenix.izijia.microdrive.community;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.microdrive.Community;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A user's page with their counts and a follow button; the fans list follows back. */
@RunWith(RobolectricTestRunner.class)
public class MyCommunityActivityTest {

    @Test
    public void anotherUsersPageShowsThemAndFollowsThem() {
        Community.signIn("10086");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyCommunityActivity.class).putExtra("uid", "10088");
        MyCommunityActivity page = Robolectric.buildActivity(MyCommunityActivity.class, open).setup().get();
        TextView name = page.findViewById(R.id.tv_name);
        // The name is set once the page's data loads, so the fans count read next is only taken
        // after this matches.
        TestBackend.waitFor(() -> "川藏线阿杰".equals(name.getText().toString()));
        String fans = ((TextView) page.findViewById(R.id.tv_fans)).getText().toString();
        page.findViewById(R.id.follow_image_id).performClick();
        // The unfollow view turning visible marks the follow as done, so stored data is checked
        // only after it.
        TestBackend.waitFor(() -> page.findViewById(R.id.un_follow_text_id).getVisibility() == View.VISIBLE);
        assertTrue(Community.server().data("md_follows").toString().contains("\"uid\":\"10086\",\"follow_uid\":\"10088\""));
        assertEquals(View.GONE, page.findViewById(R.id.text_travel_draft_id).getVisibility());
        assertTrue(fans.startsWith("1  "));
    }

    @Test
    public void theFansListFollowsAFanBack() {
        Community.signIn("10089");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FansActivity.class).putExtra("uid", "10089");
        FansActivity fans = Robolectric.buildActivity(FansActivity.class, open).setup().get();
        RecyclerView list = fans.findViewById(R.id.recycler_view_id);
        TestBackend.waitFor(() -> Community.row(list, 0).contains("自驾老王"));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.follow_image_id).performClick();
        TestBackend.waitFor(() -> "关注成功".equals(Community.toast()));
        assertTrue(Community.server().data("md_follows").toString().contains("\"uid\":\"10089\",\"follow_uid\":\"10086\""));
        TestBackend.assertSentOverTls("/ucenter/app/fans");
    }
}
