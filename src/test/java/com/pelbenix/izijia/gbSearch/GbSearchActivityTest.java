/*
 * Tests the global search screen against the test backend. open starts GbSearchActivity and waits
 * until the hot-words endpoint has been served once more. search types a word, presses Enter and
 * waits for the results fragment in gbsearch_fl, and child picks a child fragment of a given type
 * out of it. The tests check a word's news and the lines and destinations around it, and that a
 * search raises the word's count in portal_hotwords. They also page a full line list through its
 * pull-to-refresh view and page the car-talk and video tabs to their last page. For the paging
 * cases, extra backend rows are added inside try-with-resources blocks.
 */
package com.pelbenix.izijia.gbSearch;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainActivity;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.fragment.InteractFeedTest;
import com.pelbenix.izijia.mainfunction.TripPlanTests;
import com.pelbenix.izijia.searchAllFragments.SearchSelfDriveFragment;
import com.pelbenix.izijia.searchAllFragments.SearchVideoFragment;
import com.pelbenix.izijia.searchAllFragments.SearchHotNewFragment;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A searched word's results (news, and lines and destinations around) and its count among the hot words. */
@RunWith(RobolectricTestRunner.class)
public class GbSearchActivityTest {

    /**
     * Reads the word's count straight from the stored hot words. An absent word gives 0 rather
     * than failing.
     */
    static int searches(String word) {
        for (JsonElement e : CampTests.server().data("portal_hotwords").getAsJsonArray()) {
            if (e.getAsJsonObject().get("name").getAsString().equals(word)) return e.getAsJsonObject().get("count").getAsInt();
        }
        return 0;
    }

    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        // Returns the first child fragment of the given type. The results page hosts its parts as
        // child fragments, so they are looked up in the parent's child manager, not the
        // activity's.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Opens the search and waits for its hot words. */
    static GbSearchActivity open(Intent start) {
        // The served count is read before the activity starts, so the wait below sees this
        // screen's request and not an earlier one.
        int words = CampTests.served("/app/mobilesearch/getHotWorlds.do");
        GbSearchActivity search = Robolectric.buildActivity(GbSearchActivity.class, start).setup().get();
        TestBackend.waitFor(() -> CampTests.served("/app/mobilesearch/getHotWorlds.do") > words);
        return search;
    }

    /** Searches the word and gives the results fragment. */
    static Fragment search(GbSearchActivity search, String word) {
        EditText box = search.findViewById(R.id.gbsearch_ed);
        box.setText(word);
        // Only an ACTION_DOWN Enter is sent, and the test relies on that alone to submit the
        // search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestBackend.waitFor(() -> search.getSupportFragmentManager().findFragmentById(R.id.gbsearch_fl) != null);
        return search.getSupportFragmentManager().findFragmentById(R.id.gbsearch_fl);
    }

    @Test
    public void aWordShowsWhatMatchesItAndCountsAsASearch() {
        CampTests.server();
        int before = searches("长城");
        GbSearchActivity search = open(new Intent(RuntimeEnvironment.getApplication(), GbSearchActivity.class));
        Fragment all = search(search, "长城");
        SearchHotNewFragment news = child(all, SearchHotNewFragment.class);
        TestBackend.waitFor(() -> news.getView() != null);
        RecyclerView newsList = CampTests.list((PullLoadMoreRecyclerView) news.getView().findViewById(R.id.recycler_view));
        // Waits both for two items and for the first row to bind text, since the count can arrive
        // before the row is filled.
        TestBackend.waitFor(() -> newsList.getAdapter().getItemCount() == 2 && CampTests.row(newsList, 0).size() > 0);
        assertTrue(CampTests.row(newsList, 0).contains("古北水镇夜游：长城脚下的北方水乡"));
        // The search raised the word's stored count by exactly one.
        assertEquals(before + 1, searches("长城"));

        GBSearchResultFragment around = child(all, GBSearchResultFragment.class);
        TestBackend.waitFor(() -> around.getView() != null && ((ListView) around.getView().findViewById(R.id.first_smallListview)).getAdapter() != null);
        ListView lines = around.getView().findViewById(R.id.first_smallListview);
        ListView destinations = around.getView().findViewById(R.id.second_smallListview);
        // One line fits in the short list, so the more-lines link stays hidden. The next test
        // shows the link with more than four lines.
        assertEquals(1, lines.getAdapter().getCount());
        assertTrue(CampTests.texts(lines.getAdapter().getView(0, null, lines)).contains("京郊古北水镇两日游"));
        assertTrue(CampTests.texts(destinations.getAdapter().getView(0, null, destinations)).contains("北京"));
        assertEquals(View.GONE, around.getView().findViewById(R.id.getmorelines).getVisibility());
        // Clicking the first line opens its around-destination page with lid L2001.
        lines.performItemClick(null, 0, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(AroundDesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("L2001", next.getStringExtra(AroundDesActivity.EXTRA_LID));
    }

    static int rows(ListView list) {
        // Counts data rows only, leaving out the header and footer views the pull-to-refresh list
        // adds. With no adapter yet it gives 0, so waits can poll before loading starts.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void moreThanFourLinesAroundOpenTheirWholeListPageByPage() throws Exception {
        // Seeded line L2001 is the template for the extra rows.
        JsonObject line = TripPlanTests.record("camp_lines", "lid", "L2001");
        // with the five seeded Beijing lines, eleven: a page of ten and one of one
        try (AutoCloseable more = TestBackend.extraRows("camp_lines", 6, i -> TripPlanTests.copy(line, "lid", "L290" + (i + 1), "line", "京郊自驾线路" + (i + 1)))) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.home_search_tv).performClick();
            GbSearchActivity search = open(shadowOf(main).getNextStartedActivity());
            GBSearchResultFragment around = child(search(search, "北京"), GBSearchResultFragment.class);
            TestBackend.waitFor(() -> around.getView() != null && ((ListView) around.getView().findViewById(R.id.first_smallListview)).getAdapter() != null);
            // The short list shows only 4 of the eleven lines, plus a link to the whole list.
            assertEquals(4, ((ListView) around.getView().findViewById(R.id.first_smallListview)).getAdapter().getCount());
            View all = around.getView().findViewById(R.id.getmorelines);
            assertEquals(View.VISIBLE, all.getVisibility());
            all.performClick();

            // The link starts GBSearchResult, which the test builds from the started intent.
            GBSearchResult result = Robolectric.buildActivity(GBSearchResult.class, shadowOf(search).getNextStartedActivity()).setup().get();
            PullToRefreshListView pages = result.findViewById(R.id.list_view);
            ListView lines = pages.getRefreshableView();
            TestBackend.waitFor(() -> rows(lines) == 10);
            InteractFeedTest.pullUp(pages);
            TestBackend.waitFor(() -> rows(lines) == 11);
            // Data rows come after the header views, so the eleventh line sits at header count +
            // 10.
            assertTrue(CampTests.texts(lines.getAdapter().getView(lines.getHeaderViewsCount() + 10, null, lines)).contains("京郊自驾线路6"));
            // the row on the second page opens its own line
            lines.performItemClick(null, lines.getHeaderViewsCount() + 10, 0);
            Intent next = shadowOf(result).getNextStartedActivity();
            assertEquals(AroundDesActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("L2906", next.getStringExtra(AroundDesActivity.EXTRA_LID));
            // A pull-up past the last page ends with the no-more toast and leaves the list not
            // refreshing.
            InteractFeedTest.pullUp(pages);
            TestBackend.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(pages.isRefreshing());

            // a pull-down starts again at the first page, so the next pull-up brings the second
            InteractFeedTest.pullDown(pages);
            // After the pull-down the list holds one page of 10 again.
            TestBackend.waitFor(() -> rows(lines) == 10);
            InteractFeedTest.pullUp(pages);
            TestBackend.waitFor(() -> rows(lines) == 11);
        }
    }

    @Test
    public void theCarTalkAndVideoTabsOfASearchLoadTheirLastPage() throws Exception {
        // with the seeded one of each, twelve 草原 articles and videos: a page of ten and one of two
        JsonObject article = TripPlanTests.record("portal_articles", "DOCid", "7001");
        // Seeded article 7001 and video 8201 are the templates for the copies.
        JsonObject video = TripPlanTests.record("portal_share_videos", "ID", "8201");
        // The ids are 790 or 890 with i appended, for i from 0 to 10, giving 7900 to 79010. The
        // titles end in 0 to 10, which is why the last video expected is the one ending in 10.
        try (AutoCloseable articles = TestBackend.extraRows("portal_articles", 11, i -> TripPlanTests.copy(article, "DOCid", "790" + i, "DOCTITLE", "草原自驾说车" + i));
             AutoCloseable videos = TestBackend.extraRows("portal_share_videos", 11, i -> TripPlanTests.copy(video, "ID", "890" + i, "TITLE", "草原自驾视频" + i))) {
            MainActivity main = MainScreen.start();
            main.findViewById(R.id.home_search_tv).performClick();
            GbSearchActivity search = open(shadowOf(main).getNextStartedActivity());
            Fragment all = search(search, "草原");
            TabLayout tabs = all.getView().findViewById(R.id.lmd_tl_tablayout);
            // Index 4 is the car-talk tab and index 5 the video tab. The test selects a tab and
            // then waits for that tab's child fragment to have a view.
            tabs.getTabAt(4).select();
            Fragment carTalk = child(all, SearchSelfDriveFragment.class);
            TestBackend.waitFor(() -> carTalk.getView() != null);
            // Passes the page size 10, the total of 12, a title expected in the list and the
            // endpoint that serves the pages.
            TripPlanTests.pagesToTheEnd(carTalk.getView().findViewById(R.id.recycler_view), 10, 12, "草原自驾：越野车胎压与涉水", "/app/mobilesearch/getImageTextList4App.do");
            tabs.getTabAt(5).select();
            Fragment videoTab = child(all, SearchVideoFragment.class);
            TestBackend.waitFor(() -> videoTab.getView() != null);
            TripPlanTests.pagesToTheEnd(videoTab.getView().findViewById(R.id.recycler_view), 10, 12, "草原自驾视频10", "/app/mobilesearch/getZJFXList4App.do");
        }
    }
}
