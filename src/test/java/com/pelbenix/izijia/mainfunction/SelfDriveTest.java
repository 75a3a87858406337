/*
 * Starts the self-drive screen against the test server and checks that its hot list shows two of
 * the domestic tour groups the server returns. The list fills asynchronously, so the test polls
 * for the first group before it reads the rows again.
 */
package com.pelbenix.izijia.mainfunction;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.mainfunction.SearchLineSpot.SelfDriveActivity;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The self-drive screen lists the domestic self-drive tour groups. */
@RunWith(RobolectricTestRunner.class)
public class SelfDriveTest {

    @Test
    public void theDomesticTourGroupsAreListed() {
        TripPlanTests.server();
        SelfDriveActivity screen = Robolectric.buildActivity(SelfDriveActivity.class).setup().get();
        // Runs the main-thread work posted in the first 500 ms after setup before the list view is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView rows = TripPlanTests.list((PullLoadMoreRecyclerView) screen.findViewById(R.id.selfdrivehot_list_view));
        // The first row is waited for, but the second is checked at once, so both groups must
        // arrive in the same load.
        TestBackend.waitFor(() -> TripPlanTests.rows(rows).contains("川藏线318国道12日自驾团"));
        assertTrue(TripPlanTests.rows(rows).contains("青甘大环线8日自驾团"));
    }
}
