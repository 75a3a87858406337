package com.pelbenix.izijia.microdrive.message;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.microdrive.Community;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message center's tabs list the signed-in user's messages, which are then read. */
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

    /** Flings the list past its end and lets it come to rest there, as a pull-up at its end does. */
    private static void pullUp(RecyclerView list) {
        list.smoothScrollBy(0, 2 * list.computeVerticalScrollRange());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A copy of the seeded message with its own id and text, newer than every seeded one. */
    private static JsonObject message(String seed, int itemid, String text) {
        JsonObject m = Community.item("md_messages", "itemid", seed).deepCopy();
        m.addProperty("itemid", String.valueOf(itemid));
        m.addProperty("title", text);
        m.addProperty("content", text);
        m.addProperty("create_time", 1800000000 - itemid);
        m.add("read_by", new JsonArray());
        return m;
    }

    /**
     * Picks the tab and pulls its list of pages (text0, text1 … first) up: page 2's rows follow
     * page 1, each pull-up brings the next page, also after the loading footer first showed
     * under 40 rows, and after the last page the end footer shows and no further page is asked.
     */
    private void pagesToTheEnd(MessageCenterActivity center, String tab, Class<? extends Fragment> type, String text, int pages) {
        Community.click(center.findViewById(R.id.view_pager_indicator_id), tab);
        RecyclerView list = list(center, type);
        TestBackend.waitFor(() -> shows(list, text + 0));
        pullUp(list);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        TestBackend.waitFor(() -> Community.row(list, 19).contains(text + 19));
        for (int page = 3; page <= pages; page++) {
            int rows = 10 * page;
            pullUp(list);
            TestBackend.waitFor(() -> list.getAdapter().getItemCount() >= rows);
        }
        int last = 10 * (pages - 1);
        list.scrollToPosition(last);
        TestBackend.waitFor(() -> Community.row(list, last).contains(text + last));
        int asked = Community.served("/ucenter/app/messagecenter/");
        pullUp(list);
        TestBackend.waitFor(() -> Community.texts(list).contains("已经到底了"));
        assertEquals(asked, Community.served("/ucenter/app/messagecenter/"));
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
        TestBackend.assertSentOverTls("/ucenter/app/messagecenter/");
    }

    @Test
    public void theActivityAndNoticeTabsPageOnToTheirEnd() throws Exception {
        Community.signIn("10086");
        // with the seeded activity and two notices, six full pages of activities and five of
        // notices: the footer first shows under a list of 40 rows
        try (AutoCloseable activities = TestBackend.extraRows("md_messages", 59, i -> message("6005", 6300 + i, "活动分页" + i));
             AutoCloseable notices = TestBackend.extraRows("md_messages", 48, i -> message("6006", 6400 + i, "通知分页" + i))) {
            MessageCenterActivity center = MainScreen.fromMenu(MessageCenterActivity.class, "消息中心");
            pagesToTheEnd(center, "活动", ActivityMessageFragment.class, "活动分页", 6);
            pagesToTheEnd(center, "通知", NotificationMessageFragment.class, "通知分页", 5);
        }
    }
}
