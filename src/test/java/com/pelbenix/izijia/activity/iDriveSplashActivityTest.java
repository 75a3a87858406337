/*
 * Runs the splash screen under Robolectric with fake looper time, covering the normal path and a
 * race between the advert request and the splash timer. The first test counts hits on the
 * channel-menu endpoint, advances time until the countdown shows, and taps the advert. The second
 * test holds the advert response behind a latch until the splash has already moved on to
 * MainActivity. It then releases the response and checks that no second start follows.
 */
package com.pelbenix.izijia.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.dfy.activity.DetailsActivity2;
import com.pelbenix.izijia.dfy.util.NetUtil;
import com.pelbenix.izijia.yd.CampTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash screen loads the first-level menu and shows the advert, which opens its product; a late
 * advert leaves the main screen opened once.
 */
@RunWith(RobolectricTestRunner.class)
public class iDriveSplashActivityTest {

    @Test
    public void loadsTheMenuShowsTheAdvertAndOpensIt() {
        CampTests.server();
        // Served counts are cumulative on the shared server, so the count taken before start is
        // the baseline the wait compares against.
        int menus = CampTests.served("/app/mobilesearch/getchannels.do");
        iDriveSplashActivity splash = Robolectric.buildActivity(iDriveSplashActivity.class).setup().get();
        TestBackend.waitFor(() -> CampTests.served("/app/mobilesearch/getchannels.do") > menus);
        // Advances the main looper by two seconds, after which the skip text is expected to reach
        // 跳过 3秒.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView second = splash.findViewById(R.id.second_text_id);
        TestBackend.waitFor(() -> second.getText().toString().equals("跳过 3秒"));

        // Tapping the advert background starts DetailsActivity2 with product id 1202.
        splash.findViewById(R.id.splash_background_id).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DetailsActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("1202", next.getStringExtra("id"));
    }

    @Test
    public void anAdvertThatComesAfterTheTimerLeavesTheMainScreenOpenedOnce() throws Exception {
        CampTests.server();
        CountDownLatch timerRan = new CountDownLatch(1);
        // The override blocks the advert handler on the latch for up to 60 seconds and then passes
        // the request to the normal handler, own. Closing the try restores the normal handler.
        try (AutoCloseable late = TestBackend.override("/app/mobilesearch/getAdvertForApp.do", (r, own) -> {
            timerRan.await(60, TimeUnit.SECONDS);
            return own.handle(r);
        })) {
            iDriveSplashActivity splash = Robolectric.buildActivity(iDriveSplashActivity.class).setup().get();
            // Five seconds pass with no advert, so the timer alone finishes the splash and starts
            // MainActivity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue(splash.isFinishing());
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

            timerRan.countDown();
            // After the latch is released, the test waits on TestBackend.answered for NetUtil's
            // sClient and then runs five more seconds. A null next-started activity shows the late
            // advert started nothing more.
            TestBackend.waitFor(() -> TestBackend.answered(NetUtil.class, "sClient"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }
}
