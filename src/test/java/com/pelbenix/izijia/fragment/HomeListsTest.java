/*
 * Covers the home screen's content tabs against the fake server: hot lines and destinations,
 * channels, hot news, theme activities, self-drive media, self-drive groups and the banner. Most
 * tests host one fragment with CampTests.host and wait on the list contents through filled.
 * Failures are injected with TestBackend.override and last only as long as the try block. Helpers
 * find a fragment in nested managers, bind and tap a row without scrolling, start MainActivity on
 * a chosen tab, and add older media rows so paging reaches a short last page. Detach and attach
 * cycles check that a tab lists its first page again.
 */
package com.pelbenix.izijia.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainActivity;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.activity.WebViewActivity;
import com.pelbenix.izijia.activity.WebViewHotActivity;
import com.pelbenix.izijia.activity.portal.AWebViewActivity;
import com.pelbenix.izijia.dfy.activity.DetailsActivity;
import com.pelbenix.izijia.dfyli.drive.activity.goods.CarDetailAcitivity;
import com.pelbenix.izijia.fragment.home.themeActivity.ThemeActivityFragment;
import com.pelbenix.izijia.yd.activity.CampDetailActivity;
import com.pelbenix.izijia.mainfunction.TripPlanTests;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tabs' lists and banner as the server computes them. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    static RecyclerView list(Fragment f, int id) {
        // The ids name PullLoadMoreRecyclerView wrappers; CampTests.list returns the RecyclerView
        // inside one.
        return CampTests.list((PullLoadMoreRecyclerView) f.getView().findViewById(id));
    }

    public static RecyclerView filled(Fragment f, int id, int rows) {
        // The list is looked up once, before waiting, so the wait holds only if rows arrive in
        // this same RecyclerView.
        RecyclerView list = list(f, id);
        // Needs at least rows items and a first row laid out with text; more rows than asked also
        // pass.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() >= rows && CampTests.row(list, 0).size() > 0);
        return list;
    }

    @Test
    public void hotListsLinesHottestFirstThenDestinationsAndOpensTheirPages() {
        CampTests.server();
        HotFragment hot = CampTests.host(new HotFragment());
        RecyclerView list = filled(hot, R.id.newhot_list_view, 7);
        assertEquals(7, list.getAdapter().getItemCount());
        assertTrue(CampTests.row(list, 0).contains("北京到内蒙古乌兰布统草原"));

        // des_rl switches the same list from hot lines to destinations, which hold two rows.
        hot.getView().findViewById(R.id.des_rl).performClick();
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2 && CampTests.row(list, 1).contains("杭州"));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.list_item_idrive).performClick();
        Intent next = shadowOf(hot.getActivity()).getNextStartedActivity();
        assertEquals(WebViewHotActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.travel-app.example/aroundOutDetailOut3101", next.getStringExtra("url"));
    }

    @Test
    public void choiceLoadsTheChannelsAndShowsTheSelectionPage() {
        CampTests.server();
        // Counted before hosting, so the wait sees this fragment's own channel request.
        int before = CampTests.served("/app/mobilesearch/getchannels.do");
        ChoiceFragment choice = CampTests.host(new ChoiceFragment());
        TestBackend.waitFor(() -> CampTests.served("/app/mobilesearch/getchannels.do") > before);
        RecyclerView list = choice.getView().findViewById(R.id.list_view);
        TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        WebView web = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.choice_fragment_webview);
        assertEquals("http://www.portal.example/sjjx/", shadowOf(web).getLastLoadedUrl());
        // Passes when no toast was shown or the latest one carries no failure text.
        assertTrue(ShadowToast.getTextOfLatestToast() == null || !ShadowToast.getTextOfLatestToast().contains("失败"));
    }

    @Test
    public void hotNewsPagesUntilTheLastAndOpensACamp() throws Exception {
        CampTests.server();
        HotNewFragment news = CampTests.host(new HotNewFragment());
        // Page 1 holds ten rows.
        RecyclerView list = filled(news, R.id.recycler_view, 10);
        assertTrue(CampTests.row(list, 0).contains("乌兰布统草原自驾全攻略：四天玩转坝上"));
        // a failed second page adds nothing and is asked for again
        try (AutoCloseable down = TestBackend.override("/app/mobilesearch/getMobileHotList.do", (r, own) -> {
            // Every request to this path throws while the override is open, so the client reports
            // a network failure.
            throw new IOException("down");
        })) {
            CampTests.scrollToEnd((PullLoadMoreRecyclerView) news.getView().findViewById(R.id.recycler_view));
            TestBackend.waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Still ten rows: the failed page appended nothing, and the next scroll asks for the same
        // page again, bringing 10 + 2 = 12.
        assertEquals(10, list.getAdapter().getItemCount());
        CampTests.scrollToEnd((PullLoadMoreRecyclerView) news.getView().findViewById(R.id.recycler_view));
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 12);
        // After the short last page a further pull-up only toasts that all data is loaded.
        CampTests.pullUp((PullLoadMoreRecyclerView) news.getView().findViewById(R.id.recycler_view));
        assertEquals("数据已加载完", ShadowToast.getTextOfLatestToast());

        list.scrollToPosition(1);
        TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // item_type2 rows open CampDetailActivity with the article's id and image.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_type2).performClick();
        Intent next = shadowOf(news.getActivity()).getNextStartedActivity();
        assertEquals(CampDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));
        assertEquals("http://img.example/news/qdh1.jpg", next.getStringExtra("img"));
    }

    @Test
    public void hotNewsStartFromTheFirstPageWhenTheTabComesBack() {
        CampTests.server();
        HotNewFragment news = CampTests.host(new HotNewFragment());
        RecyclerView list = filled(news, R.id.recycler_view, 10);
        CampTests.scrollToEnd((PullLoadMoreRecyclerView) news.getView().findViewById(R.id.recycler_view));
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 12);
        // the home pager detaches a tab that is swiped away and attaches it when it comes back
        news.getFragmentManager().beginTransaction().detach(news).commitNow();
        news.getFragmentManager().beginTransaction().attach(news).commitNow();
        // After reattaching, the first row must again be page 1's first row, so paging restarted
        // instead of keeping the twelve rows.
        assertTrue(CampTests.row(filled(news, R.id.recycler_view, 10), 0).contains("乌兰布统草原自驾全攻略：四天玩转坝上"));
    }

    @Test
    public void aHotNewsFailureThatComesAfterTheTabIsLeftShowsNothing() throws Exception {
        CampTests.server();
        // The fake answer blocks on this latch, for up to 60 seconds, until the fragment has been
        // removed, so the failure comes after the tab is gone.
        CountDownLatch left = new CountDownLatch(1);
        try (AutoCloseable late = TestBackend.override("/app/mobilesearch/getMobileHotList.do", (r, own) -> {
            left.await(60, TimeUnit.SECONDS);
            throw new IOException("down");
        })) {
            HotNewFragment news = CampTests.host(new HotNewFragment());
            // Removed before the blocked answer is released.
            news.getFragmentManager().beginTransaction().remove(news).commitNow();
            left.countDown();
            // Waits until the OkHttpManager client has finished the call, then idles the main
            // looper so any posted toast would already have run.
            TestBackend.waitFor(() -> TestBackend.answered(OkHttpManager.class, "CLIENT"));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No toast at all: the late failure shows nothing on a removed tab.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void themeActivitiesShowNewestFirstAndAFailedPageIsAskedForAgain() throws Exception {
        CampTests.server();
        ThemeActivityFragment theme = CampTests.host(new ThemeActivityFragment());
        RecyclerView list = filled(theme, R.id.recycler_view, 10);
        List<String> first = CampTests.row(list, 0);
        assertTrue(first.contains("川西秋色摄影团"));
        assertTrue(first.contains("￥3980起"));
        PullLoadMoreRecyclerView pull = theme.getView().findViewById(R.id.recycler_view);
        try (AutoCloseable down = TestBackend.override("/activity/api/list.php", (r, own) -> {
            // Each request for a theme page fails while the override is open.
            throw new IOException("down");
        })) {
            CampTests.scrollToEnd(pull);
            TestBackend.waitFor(() -> "主题活动数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
        }
        // the last page follows at the next scroll, then there is no more
        CampTests.scrollToEnd(pull);
        // At the next scroll the page that failed is asked for again and brings the last two rows:
        // 10 + 2 = 12.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        TestBackend.waitFor(() -> CampTests.row(list, 11).size() > 0);
        assertTrue(CampTests.row(list, 11).contains("阿尔山冰雪穿越"));
        CampTests.pullUp((PullLoadMoreRecyclerView) theme.getView().findViewById(R.id.recycler_view));
        // A pull-up after the last page only toasts; the row count stays at 12.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** The fragment of this class shown somewhere under fm, or null. */
    public static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        // Depth-first: each fragment is tested before its children are searched, and the first
        // match wins.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = shown(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Binds the row at position as the list does and taps the view id in it. */
    public static void tap(RecyclerView list, int position, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a holder the way the list would, so the row need not be on screen; the
        // holder is never attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.findViewById(id).performClick();
    }

    /** The main screen, started as the app starts it, on the home tab whose button has this id. */
    public static MainActivity mainOnHomeTab(int tab) {
        // setup() takes the activity through create, start and resume; checking the radio button
        // switches the tab, and idling the looper lets its fragment be shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.home_tab_group)).check(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void theHomeActivityRowsOpenProductsTheServerHolds() {
        CampTests.server();
        MainActivity main = mainOnHomeTab(6);
        // The theme fragment is found through shown, which also looks in child fragment managers.
        RecyclerView list = filled(shown(main.getSupportFragmentManager(), ThemeActivityFragment.class), R.id.recycler_view, 5);
        // Row 1 opens a car detail; building that activity from the intent and waiting for its
        // name shows the server holds the product.
        tap(list, 1, R.id.cv_theme);
        Intent car = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CarDetailAcitivity detail = Robolectric.buildActivity(CarDetailAcitivity.class, car).setup().get();
        TextView name = detail.findViewById(R.id.tv_goods_name);
        TestBackend.waitFor(() -> "海南环岛5日租车自驾".equals(name.getText().toString()));

        // Row 0 opens a group tour's DetailsActivity with id 1201.
        tap(list, 0, R.id.cv_theme);
        Intent group = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("1201", group.getStringExtra("id"));
    }

    @Test
    public void selfDriveMediaListsTheirTabsAndOpenAnArticle() {
        CampTests.server();
        SelfDrivingCarFragment media = CampTests.host(new SelfDrivingCarFragment());
        RecyclerView articles = filled(media, R.id.newhot_list_view, 5);
        assertTrue(CampTests.row(articles, 0).contains("SUV还是MPV？家庭自驾怎么选车"));
        // Each header switches to its own list: newhot_list_view1 for videos, newhot_list_view2
        // for audio.
        media.getView().findViewById(R.id.video_txt_ll).performClick();
        assertTrue(CampTests.row(filled(media, R.id.newhot_list_view1, 4), 0).contains("三分钟看懂自动挡坡道起步"));
        media.getView().findViewById(R.id.wavs_txt_ll).performClick();
        assertTrue(CampTests.row(filled(media, R.id.newhot_list_view2, 3), 0).contains("自驾电台：夜行京承高速"));
        // Switching back to image-text before tapping uses the articles list filled at the start.
        media.getView().findViewById(R.id.image_txt_ll).performClick();
        articles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pic_rl).performClick();
        Intent next = shadowOf(media.getActivity()).getNextStartedActivity();
        assertEquals(AWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.example/article/7001.html", next.getStringExtra("url"));

        VideoFragment share = CampTests.host(new VideoFragment());
        RecyclerView shared = filled(share, R.id.recycler_view, 4);
        assertTrue(CampTests.row(shared, 0).contains("航拍乌兰布统：草原上的公路"));
        // Once rows are in, the share fragment's loading view is gone.
        assertEquals(View.GONE, share.getView().findViewById(R.id.loading_view).getVisibility());
    }

    /**
     * Adds count copies of the media list's first row, titled title + 0 … count - 1 and older
     * than every seeded row, so they come last and in that order.
     */
    private static AutoCloseable olderRows(String data, String idKey, String titleKey, String title, int count) {
        // The first seeded row is the template; idKey and titleKey are the column names each data
        // set uses.
        JsonObject seed = CampTests.server().data(data).getAsJsonArray().get(0).getAsJsonObject();
        // For i = 0 to count - 1 ids run upward from 9901 and CRTIME falls one day per step, so
        // the last copy is the oldest and ends the list.
        return TestBackend.extraRows(data, count, i -> TripPlanTests.copy(seed,
                idKey, String.valueOf(9901 + i), titleKey, title + i, "CRTIME", String.format("2020-01-%02d", 28 - i)));
    }

    @Test
    public void theVideoTabLoadsItsLastPage() throws Exception {
        try (AutoCloseable videos = olderRows("portal_share_videos", "ID", "TITLE", "翻页视频", 11)) {
            VideoFragment page = MainScreen.homeTab(MainScreen.start(), "视频", VideoFragment.class);
            // Eleven copies are titled with indices 0 to 10, so the last row checked is the one
            // with index 10.
            TripPlanTests.pagesToTheEnd(page.getView().findViewById(R.id.recycler_view), 10, 15, "翻页视频10", "/app/mobilesearch/getZJFXList4App.do");
        }
    }

    @Test
    public void eachCarTalkTabLoadsItsLastPage() throws Exception {
        // Each media list gets its own copies; the last title checked per list is the copy with
        // index count - 1, that is 5, 6 and 7.
        try (AutoCloseable articles = olderRows("portal_articles", "DOCid", "DOCTITLE", "翻页图文", 6);
             AutoCloseable videos = olderRows("portal_videos", "ID", "TITLE", "翻页说车视频", 7);
             AutoCloseable audios = olderRows("portal_audios", "VINDEX", "MAIN_TITLE", "翻页电波", 8)) {
            SelfDrivingCarFragment page = MainScreen.homeTab(MainScreen.start(), "说车", SelfDrivingCarFragment.class);
            TripPlanTests.pagesToTheEnd(page.getView().findViewById(R.id.newhot_list_view), 10, 11, "翻页图文5", "/app/mobilesearch/getImageTextList4App.do");
            page.getView().findViewById(R.id.video_txt_ll).performClick();
            TripPlanTests.pagesToTheEnd(page.getView().findViewById(R.id.newhot_list_view1), 10, 11, "翻页说车视频6", "/app/mobilesearch/getZJSCVideoList.do");
            page.getView().findViewById(R.id.wavs_txt_ll).performClick();
            TripPlanTests.pagesToTheEnd(page.getView().findViewById(R.id.newhot_list_view2), 10, 11, "翻页电波7", "/app/mobilesearch/getAudioList4App.do");
        }
    }

    @Test
    public void aNewsLinkOpensTheWebPage() {
        CampTests.server();
        HotNewFragment news = CampTests.host(new HotNewFragment());
        RecyclerView list = filled(news, R.id.recycler_view, 10);
        list.scrollToPosition(4);
        TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(4) != null);
        // item_type3 rows open WebViewActivity with the news page's URL.
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.item_type3).performClick();
        Intent next = shadowOf(news.getActivity()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.example/news/9001.html", next.getStringExtra("url"));
    }

    @Test
    public void selfDriveGroupsListDomesticThenAbroad() {
        CampTests.server();
        SelfDrivingFragment groups = CampTests.host(new SelfDrivingFragment());
        // Runs main-looper tasks posted with delays of up to 500 ms before the list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        RecyclerView list = filled(groups, R.id.selfdrivehot_list_view, 4);
        assertTrue(CampTests.rows(list).contains("川藏线318国道12日自驾团"));
        groups.getView().findViewById(R.id.jingwai).performClick();
        // jingwai switches the same list to the abroad groups, which hold two rows.
        TestBackend.waitFor(() -> CampTests.rows(list).contains("冰岛环岛自驾团"));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void selfDriveGroupsAreListedAgainWhenTheirPageViewIsRecreated() {
        CampTests.server();
        SelfDrivingFragment groups = CampTests.host(new SelfDrivingFragment());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        filled(groups, R.id.selfdrivehot_list_view, 4);
        // a pager page swiped out of range loses its view, not the fragment
        FragmentManager fm = groups.getFragmentManager();
        // Detaching and attaching recreates the view; the list is found again in the new view and
        // must be filled again.
        fm.beginTransaction().detach(groups).commitNow();
        fm.beginTransaction().attach(groups).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        RecyclerView list = filled(groups, R.id.selfdrivehot_list_view, 4);
        assertTrue(CampTests.rows(list).contains("川藏线318国道12日自驾团"));
    }

    @Test
    public void theBannerShowsTheOnlineItemsInOrderAndOpensThem() {
        CampTests.server();
        HomeFragment home = CampTests.host(new HomeFragment());
        android.support.v4.view.ViewPager banner = home.getView().findViewById(R.id.home_banner_pager);
        TextView title = home.getView().findViewById(R.id.home_banner_title);
        // Five online items fill the pager; the title text follows the current item.
        TestBackend.waitFor(() -> banner.getAdapter().getCount() == 5);
        assertEquals("夜游古北水镇，看长城灯火", title.getText().toString());
        banner.setCurrentItem(3);
        TestBackend.waitFor(() -> "川藏线318国道12日自驾团火热报名".equals(title.getText().toString()));
        // instantiateItem returns the page fragment at index 3; the first child of its root view
        // opens the group tour.
        Fragment page = (Fragment) banner.getAdapter().instantiateItem(banner, 3);
        ((android.view.ViewGroup) page.getView()).getChildAt(0).performClick();
        Intent next = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1201", next.getStringExtra("id"));
    }
}
