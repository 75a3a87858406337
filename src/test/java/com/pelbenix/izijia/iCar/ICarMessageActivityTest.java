/*
 * Tests the car section's message screen for a signed-in user. open builds the screen with no
 * intent and returns the RecyclerView inside its pull-to-load view. One test checks which messages
 * appear and in what order. The other stores a token minted for a different user and expects an
 * empty list.
 */
package com.pelbenix.izijia.iCar;

import android.support.v7.widget.RecyclerView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.iCar.activity.iCarMessageActivity;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The car section's system messages of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ICarMessageActivityTest {

    /**
     * Built with no intent, so the screen works only from the stored sign-in and token.
     */
    private RecyclerView open() {
        iCarMessageActivity activity = Robolectric.buildActivity(iCarMessageActivity.class).setup().get();
        return CampTests.list((PullLoadMoreRecyclerView) activity.findViewById(R.id.icar_meglist_view));
    }

    @Test
    public void showsTheUsersAndEveryonesMessagesNewestFirst() {
        CampTests.signIn("10086");
        RecyclerView list = open();
        // The adapter is null until the first answer arrives, so the wait checks for it before
        // reading rows; the second row having text means both rows are bound.
        TestBackend.waitFor(() -> list.getAdapter() != null && CampTests.row(list, 1).size() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> first = CampTests.row(list, 0);
        assertTrue(first.contains("订单出行提醒"));
        // The first row shows the message time as 2024-06-01 09:30.
        assertTrue(first.contains("2024-06-01 09:30"));
        assertTrue(CampTests.row(list, 1).contains("系统升级通知"));
        // The 订单待付款 message must not appear anywhere in the list.
        assertFalse(CampTests.rows(list).contains("订单待付款"));
    }

    @Test
    public void aTokenThatIsNotTheUsersGetsNoMessages() {
        CampTests.signIn("10086");
        // Replaces the stored auth value with a token issued for user 10087 while 10086 stays
        // signed in, so the request carries a token that is not this user's.
        new com.froyo.commonjar.utils.SpUtil(org.robolectric.RuntimeEnvironment.getApplication())
                .setValue("com.pelbenix.izijia.auth", CampTests.server().newToken("10087"));
        // The request count is taken before the screen opens, so the wait below is satisfied only
        // by this screen's own request.
        int served = CampTests.served("/iche/api/message_list.php");
        RecyclerView list = open();
        // An empty list cannot be told apart from one still loading, so the wait first requires a
        // new message_list request to have been served.
        TestBackend.waitFor(() -> CampTests.served("/iche/api/message_list.php") > served && list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
