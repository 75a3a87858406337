/*
 * Walks from the community tab through my community and its follow list to the user search, then
 * checks the results screen. searchFromTheFollowList opens each screen in turn by tapping, types
 * the keyword into the follow-list search box, fires the search editor action and returns the
 * intent that action started; it is public so that other tests can reach the search the same way.
 * The test opens that intent, waits for two matches, checks each row's nickname and signature,
 * then taps the second row to open that user's page.
 */
package com.pelbenix.izijia.yhm;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.activity.mystyle.InfoActivity;
import com.pelbenix.izijia.microdrive.Community;
import com.pelbenix.izijia.microdrive.community.FollowActivity;
import com.pelbenix.izijia.microdrive.community.MyCommunityActivity;
import com.pelbenix.izijia.microdrive.main.MicroDriveFragment;
import com.pelbenix.izijia.yhm.fragments.SearchMyAttentionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Searching users by nickname from the follow list of my community, and opening one's page. */
@RunWith(RobolectricTestRunner.class)
public class SearchMyAttentionActivityTest {

    /**
     * From the community tab, a signed-in user's my community, its follow list, and the keyword
     * searched in its search box: the screen that the search starts.
     */
    public static Intent searchFromTheFollowList(MicroDriveFragment home, String keyword) {
        MyCommunityActivity mine = MainScreen.open(MyCommunityActivity.class, MainScreen.tap(home.getActivity(), R.id.my_ommunity_id));
        FollowActivity follows = MainScreen.open(FollowActivity.class, MainScreen.tap(mine, R.id.tv_follow));
        EditText search = follows.findViewById(R.id.follow_search_ed);
        search.setText(keyword);
        // Fires the keyboard's search action directly, which starts the search screen.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The next activity started from the follow list, or null if the search action started
        // none.
        return shadowOf(follows).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theMatchingUsersAreListedWithTheirSignaturesAndOneOpensTheirPage() {
        // Signed in first, since my community is opened for a signed-in user.
        Community.signIn("10086");
        Intent start = searchFromTheFollowList(Community.home(), "老");
        // The keyword reaches the search screen in the keywords extra.
        assertEquals("老", start.getStringExtra("keywords"));
        SearchMyAttentionActivity activity = MainScreen.open(SearchMyAttentionActivity.class, start);
        ListView list = activity.findViewById(R.id.searchfriends_list);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("自驾老王", text(first, R.id.tv_title));
        // A user without a signature shows the 未填写 placeholder.
        assertEquals("未填写", text(first, R.id.tv_content));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("越野老周", text(second, R.id.tv_title));
        assertEquals("没有路也要开出一条路", text(second, R.id.tv_content));
        // Clicking a row view built by the adapter reaches its click handling, which opens
        // InfoActivity.
        second.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        // The user id is passed under an extra whose key is the id itself: 10090 under the key
        // 10090.
        assertEquals("10090", next.getStringExtra("10090"));
    }
}
