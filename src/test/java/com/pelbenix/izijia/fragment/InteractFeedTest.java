/*
 * Drives the interaction feed under Robolectric against the test backend. listOf and adapter pull
 * the ListView and its unwrapped adapter out of a hosted InteractFragment, while rows and rowWith
 * bind every row so one can be found by its text. pullUp and pullDown send synthetic touch
 * gestures to the pull-to-refresh view to page or reload the feed. The tests cover paging to the
 * end, a city switch by broadcast, the nearby filter chosen through the map, deleting one's own
 * post and posting a comment. post reads the backend's stored rows to confirm what the server
 * kept. The static city fields on MainInteractFragment are shared by all tests, so they are reset
 * around each one.
 */
package com.pelbenix.izijia.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.CommentActivity;
import com.pelbenix.izijia.activity.GDLocationListActivity;
import com.pelbenix.izijia.activity.HdMapActivity;
import com.pelbenix.izijia.activity.InfoDetailActivity;
import com.pelbenix.izijia.activity.LinesDetailUserUploadActivity;
import com.pelbenix.izijia.activity.MainActivity;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.view.YHMPullToRefrashCoordinateLayout;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yhm.PhotoNaviActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The interaction feed, by city, with the signed-in user's own posts deletable and posts commented on. */
@RunWith(RobolectricTestRunner.class)
public class InteractFeedTest {

    /**
     * Runs both before and after each test. A test that switches city or turns on the nearby
     * filter therefore leaves MainInteractFragment's static fields back at the nationwide
     * defaults, whatever order the tests run in.
     */
    @Before
    @After
    public void nationwide() {
        MainInteractFragment.TAB_CITY = "city";
        MainInteractFragment.ifHdMapNearBy = false;
    }

    static ListView listOf(InteractFragment host) {
        // The list_view id names the pull-to-refresh layout, not a plain ListView, so the ListView
        // it wraps is returned, since that is what holds the adapter.
        return ((YHMPullToRefrashCoordinateLayout) host.getView().findViewById(R.id.list_view)).getRefreshableView();
    }

    static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        // Once header or footer views are added, ListView wraps the adapter in a
        // HeaderViewListAdapter. Unwrapping it makes getCount count only the feed's posts, so the
        // waits for exactly 10 are not thrown off by extra rows.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The rows as the list binds them. */
    static List<View> rows(ListView list) {
        List<View> out = new ArrayList<>();
        // Each row is built fresh through getView with no recycled view, so the texts read match
        // the adapter's data now, even for rows off screen. The count is read again on every pass
        // of the loop.
        for (int i = 0; i < adapter(list).getCount(); i++) out.add(adapter(list).getView(i, null, list));
        return out;
    }

    static View rowWith(ListView list, String text) {
        // Returns the first row whose collected texts include the exact string. Because it throws
        // AssertionError otherwise, a bare rowWith call works as an assertion that the row exists.
        for (View row : rows(list)) if (CampTests.texts(row).contains(text)) return row;
        throw new AssertionError("no row with " + text);
    }

    /** A finger's pull-up at the end of the list, as the pull-to-refresh library reads it. */
    public static void pullUp(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        // Selecting the last item puts the list at its end, where an upward drag means load more.
        // The drag then starts 10 px above the view's bottom edge and moves up.
        list.setSelection(list.getCount() - 1);
        drag(view, view.getHeight() - 10, -10);
    }

    /** A finger's pull-down at the top of the list. */
    public static void pullDown(PullToRefreshListView view) {
        view.getRefreshableView().setSelection(0);
        drag(view, 10, 10);
    }

    private static void drag(PullToRefreshListView view, float y, int step) {
        // Drains pending main-looper work first, so layout and any list update are finished before
        // the gesture reads the view's size.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves in steps until 600 px of travel. With step -10 that is 60 moves, from y-10 up to
        // y-600; with step 10 it is 60 moves down. Every event shares time t.
        for (int d = step; Math.abs(d) <= 600; d += step) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + d, 0));
        }
        // Releases at y + 60*step, the same spot as the last move (600 px away), so the pull ends
        // at its full distance instead of springing back first.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + 60 * step, 0));
    }

    @Test
    public void showsPostsNationwideThenOfOneCityAndOpensWhatAPostShares() {
        // Starts nationwide, the default set by nationwide(), and waits for the first page of 10
        // posts.
        InteractFragment host = MainScreen.tab(MainScreen.start(), R.id.main_tab_interact, InteractFragment.class);
        TestBackend.waitFor(() -> listOf(host) != null && adapter(listOf(host)).getCount() == 10);
        View photos = rowWith(listOf(host), "新都桥的傍晚，光线太好了");
        assertTrue(CampTests.texts(photos).contains("川藏线阿杰"));
        pullUp((PullToRefreshListView) host.getView().findViewById(R.id.list_view));
        TestBackend.waitFor(() -> adapter(listOf(host)).getCount() > 10);
        rowWith(listOf(host), "青海湖边的油菜花开了"); // the oldest post, on the second page
        // A pull-up after the last page brings no rows, so the end is detected by the toast rather
        // than by a count change.
        pullUp((PullToRefreshListView) host.getView().findViewById(R.id.list_view));
        TestBackend.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));

        // The city switch arrives as a broadcast with the action and city extra the fragment
        // listens for, and the feed reloads to that city's 3 posts.
        host.getActivity().sendBroadcast(new Intent("com.pelbenix.izijia.InteractFragment.CityChangeAction")
                .putExtra("com.pelbenix.izijia.HomeFragment.CityChangeCityString", "杭州"));
        TestBackend.waitFor(() -> adapter(listOf(host)).getCount() == 3);
        rowWith(listOf(host), "千岛湖房车营地第一晚，湖风很舒服");
        rowWith(listOf(host), "西湖边开车要避开周末下午").performClick();
        // Tapping a shared-line post starts the line detail screen, with the line id 3101 in
        // EXTRA_LID.
        Intent next = shadowOf(host.getActivity()).getNextStartedActivity();
        assertEquals(LinesDetailUserUploadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3101", next.getStringExtra(LinesDetailUserUploadActivity.EXTRA_LID));
    }

    @Test
    public void nearbyListsThePostsWithPhotosWithinTheRangeAroundTheFix() throws Exception {
        // The fix is set before the main screen starts, so the nearby filter measures from it.
        PhotoNaviActivityTest.locate(40.6562, 117.2713); // 古北水镇, where post 6011's photos were taken
        JsonObject seeded = post("6011");
        // a post whose photos are 20 km to the north, outside the 5 公里 picked
        try (AutoCloseable north = TestBackend.extraRows("portal_interactions", 1, i -> {
            JsonObject p = seeded.deepCopy();
            p.addProperty("hudong_id", "6911");
            p.addProperty("id", "6911");
            p.addProperty("summary", "雾灵山北坡的云海");
            // Each image of the copy moves to latitude 40.8362, the same longitude. That is 0.18
            // degrees, roughly 20 km, north of the fix, so only the seeded 6011 should stay in
            // range.
            for (JsonElement img : p.getAsJsonArray("images")) img.getAsJsonObject().addProperty("geo", "117.2713,40.8362");
            return p;
        })) {
            MainActivity main = MainScreen.start();
            InteractFragment host = MainScreen.tab(main, R.id.main_tab_interact, InteractFragment.class);
            TestBackend.waitFor(() -> listOf(host) != null && adapter(listOf(host)).getCount() == 10);
            // The city picker's nearby entry opens the map, and confirming on the map switches the
            // feed to posts near the fix.
            host.getView().findViewById(R.id.interact_city_rl).performClick();
            GDLocationListActivity places = MainScreen.open(GDLocationListActivity.class, shadowOf(main).getNextStartedActivity());
            HdMapActivity map = MainScreen.open(HdMapActivity.class, MainScreen.tap(places, R.id.location_nearby));
            map.findViewById(R.id.hd_map_ok).performClick();
            // Exactly one post remains, which shows the copy 20 km away was filtered out.
            TestBackend.waitFor(() -> adapter(listOf(host)).getCount() == 1);
            rowWith(listOf(host), "周末带家人去了趟古北水镇，夜景绝了");
        }
    }

    @Test
    public void aSignedInUserDeletesTheirOwnPostOnly() {
        CampTests.signIn("10086");
        InteractFragment host = CampTests.host(new InteractFragment());
        TestBackend.waitFor(() -> listOf(host) != null && adapter(listOf(host)).getCount() == 10);
        // Another user's post hides the delete button, while user 10086's own post shows it.
        assertEquals(View.GONE, rowWith(listOf(host), "新都桥的傍晚，光线太好了").findViewById(R.id.list_delete).getVisibility());
        View own = rowWith(listOf(host), "慕田峪长城的早晨，人少风大").findViewById(R.id.list_delete);
        assertEquals(View.VISIBLE, own.getVisibility());

        // Deleting goes through a confirm dialog, and the request is sent by its OK button.
        own.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否删除该帖子？", ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        TestBackend.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server side is checked directly: no stored post has hudong_id 6008 any more. The
        // list is then waited on to drop the row.
        assertFalse(CampTests.server().data("portal_interactions").toString().contains("\"hudong_id\":\"6008\""));
        TestBackend.waitFor(() -> rows(listOf(host)).stream().noneMatch(r -> CampTests.texts(r).contains("慕田峪长城的早晨，人少风大")));
    }

    @Test
    public void aSignedInUsersCommentCountsOnThePost() {
        CampTests.signIn("10089");
        // The comment count is read from the backend first, so the check is relative to it and not
        // tied to the seed value.
        int before = post("6012").get("comment").getAsInt();
        // CommentActivity is started directly, with the post id under InfoDetailActivity's doc id
        // extra and type 11, without going through the feed.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra(InfoDetailActivity.EXTRA_DOCID, "6012").putExtra(CommentActivity.EXTRA_TYPE, "11");
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, start).setup().get();
        ((EditText) comment.findViewById(R.id.comment_edit)).setText("光线真好，求机位");
        comment.findViewById(R.id.comment_send).performClick();
        // The activity finishes after a successful send, so isFinishing marks the end of the round
        // trip.
        TestBackend.waitFor(comment::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, post("6012").get("comment").getAsInt());
        assertTrue(post("6012").getAsJsonArray("comments").toString().contains("光线真好，求机位"));
    }

    static JsonObject post(String id) {
        // Scans the backend's live portal_interactions array, so the result reflects changes made
        // by the app and by extraRows. It throws instead of returning null when the id is absent.
        for (JsonElement e : CampTests.server().data("portal_interactions").getAsJsonArray()) {
            if (e.getAsJsonObject().get("hudong_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new AssertionError("no post " + id);
    }
}
