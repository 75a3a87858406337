package com.pelbenix.izijia.microdrive.message;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.microdrive.Community;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J8: the message center's tabs list the signed-in user's messages, which are then read. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    private RecyclerView list(MessageCenterActivity center, Class<? extends Fragment> tab) {
        for (Fragment f : center.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.recycler_view_tour_map);
        }
        throw new AssertionError("no tab " + tab);
    }

    private static boolean shows(RecyclerView list, String start) {
        for (String text : Community.texts(list)) if (text.startsWith(start)) return true;
        return false;
    }

    @Test
    public void theTabsListTheUsersMessagesAndMarkThemRead() {
        Community.signIn("10086");
        MessageCenterActivity center = MainScreen.fromMenu(MessageCenterActivity.class, "消息中心");
        RecyclerView interaction = list(center, InteractionFragment.class);
        RecyclerView notices = list(center, NotificationMessageFragment.class);
        TestBackend.waitFor(() -> shows(interaction, "露营小李赞了你的游记"));
        TestBackend.waitFor(() -> shows(notices, "社区旅图上线标签筛选"));
        RecyclerView letters = list(center, PersonalLetterFragment.class);
        TestBackend.waitFor(() -> shows(letters, "老王，下个月去千岛湖露营一起吗？"));
        assertFalse(shows(letters, "好啊，我带天幕"));
        assertTrue(Community.item("md_messages", "itemid", "6001").get("read_by").toString().contains("10086"));
    }
}
