/*
 * Tests the car section's trips and home tabs. The trips page shows a headline pager and a list of
 * reviews. The home test waits for a new index.php request and the server's texts, then checks the
 * topic tile, where a topic tap leads, and the goods list. The last test holds the index.php
 * answer with a latch until the fragment has been removed, then makes it fail, and passes only if
 * the late failure causes no crash.
 */
package com.pelbenix.izijia.iCar;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.fragment.HomeListsTest;
import com.pelbenix.izijia.iCar.activity.iCarMainActivity;
import com.pelbenix.izijia.iCar.fragment.iCarFragment;
import com.pelbenix.izijia.iCar.fragment.tripFragment;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The car section's travels tab (headlines and reviews) and its home tab, whose late failure after
 * the section is left shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TripFragmentTest {

    @Test
    public void showsHeadlinesAndReviewsNewestFirst() {
        CampTests.server();
        tripFragment page = CampTests.host(new tripFragment());
        RecyclerView list = CampTests.list((PullLoadMoreRecyclerView) page.getView().findViewById(R.id.triprecycler_view));
        // Waiting on the first row's text also checks the order: 青甘大环线回顾 must come first.
        TestBackend.waitFor(() -> CampTests.row(list, 0).contains("青甘大环线回顾"));
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(CampTests.row(list, 0).contains("青甘大环线回顾"));
        assertTrue(CampTests.row(list, 0).contains("越野老周"));
        ViewPager pager = page.getView().findViewById(R.id.tirp_viewpager);
        // The headline pager holds two pages, separate from the four review rows.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(CampTests.texts(pager).contains("川藏线自驾全攻略"));
    }

    @Test
    public void theHomeTabShowsItsSectionsOnceTheServerAnswers() {
        // Taken before the section opens, so the wait below needs this screen's own index request.
        int served = CampTests.served("/iche/api/index.php");
        iCarMainActivity main = MainScreen.fromMenu(iCarMainActivity.class, "爱车");
        // HomeListsTest.shown returns the fragment of the given class that the main screen's
        // manager is showing.
        iCarFragment page = HomeListsTest.shown(main.getSupportFragmentManager(), iCarFragment.class);
        // Both conditions are needed: a new request and the server's 青岛喝啤酒 text on screen.
        TestBackend.waitFor(() -> CampTests.served("/iche/api/index.php") > served
                && CampTests.texts(page.getView()).contains("青岛喝啤酒"));
        // the server's two topics, on the two-topic tile
        assertTrue(CampTests.texts(page.getView().findViewById(R.id.hottdoor_ll)).containsAll(Arrays.asList("热门活动", "春季踏青")));
        ((View) page.getView().findViewById(R.id.ll2_image1).getParent()).performClick();
        // The started intent carries the topic image's address in its url extra.
        assertEquals("http://img.example/icar/topic-3.jpg", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // the best goods as the server answers them, not the built-in sample's nine
        RecyclerView goods = page.getView().findViewById(R.id.hotgiveevent_list_view);
        // Seven rows, the server's count, and the second row bound before the rows are read.
        TestBackend.waitFor(() -> goods.getAdapter().getItemCount() == 7 && CampTests.row(goods, 1).size() > 0);
        assertTrue(CampTests.row(goods, 0).contains("皖南川藏线三日自驾"));
        assertTrue(CampTests.row(goods, 0).contains("1280.00"));
        assertTrue(CampTests.row(goods, 1).contains("2580.00"));
    }

    @Test
    public void aHomeTabFailureThatComesAfterTheSectionIsLeftShowsNothing() throws Exception {
        // The server handler blocks on this latch, so its failure can only arrive after the
        // fragment is gone.
        CountDownLatch left = new CountDownLatch(1);
        // The override replaces index.php with a handler that waits for the latch and then throws
        // an IOException; closing it at the end of the try block puts back the normal answer.
        try (AutoCloseable late = TestBackend.override("/iche/api/index.php", (r, own) -> {
            left.await(60, TimeUnit.SECONDS);
            throw new IOException("down");
        })) {
            iCarMainActivity main = MainScreen.fromMenu(iCarMainActivity.class, "爱车");
            iCarFragment page = HomeListsTest.shown(main.getSupportFragmentManager(), iCarFragment.class);
            // commitNow removes the fragment at once, so it is already detached when the failure
            // comes in.
            main.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
            // Releases the handler, which now fails the held request.
            left.countDown();
            // Waits until TestBackend reports that OkHttpManager's CLIENT has received its answer,
            // here the failure.
            TestBackend.waitFor(() -> TestBackend.answered(OkHttpManager.class, "CLIENT"));
            // Runs the failure callback on the main thread; the test has no assertion and fails
            // only if that callback throws.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
