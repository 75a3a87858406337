/*
 * Robolectric tests for the car section's "mine" tab, which lead to sign-in, orders or messages
 * depending on whether a user is signed in. Each test that needs a signed-in user calls
 * CampTests.signIn before mineTab, so the tab is first shown with that user already stored. The
 * order-screen test launches the intent that the mine tab started. For each status tab it calls
 * tab, which selects the tab, finds that page's list, waits until the expected number of rows are
 * bound, and returns their texts for comparison.
 */
package com.pelbenix.izijia.iCar;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.iCar.activity.iCarMainActivity;
import com.pelbenix.izijia.iCar.activity.iCarMessageActivity;
import com.pelbenix.izijia.iCar.activity.iCarMyOrderActivity;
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
import static org.robolectric.Shadows.shadowOf;

/** The car section's tabs; its "mine" tab sends an unsigned user to sign in, a signed-in one to their orders by status. */
@RunWith(RobolectricTestRunner.class)
public class ICarMainActivityTest {

    /**
     * Shared setup: starts the test server, opens the car section from the main menu, clicks the
     * mine tab, then drains the main looper so the work posted by the click has run before a
     * caller reads any view.
     */
    private static iCarMainActivity mineTab() {
        CampTests.server();
        iCarMainActivity main = MainScreen.fromMenu(iCarMainActivity.class, "爱车");
        main.findViewById(R.id.mine_rl).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void anUnsignedUserIsAskedToSignInForOrders() {
        iCarMainActivity main = mineTab();
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.icar_mine_name)).getText().toString());
        main.findViewById(R.id.icar_mine_order).performClick();
        // Only the started intent's target class is checked; the sign-in screen itself is never
        // launched.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignedInUserReachesOrdersAndMessages() {
        CampTests.signIn("10086");
        iCarMainActivity main = mineTab();
        main.findViewById(R.id.icar_mine_order).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so the next call after
        // the message click sees only the message screen's intent.
        assertEquals(iCarMyOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.icar_mine_msg).performClick();
        assertEquals(iCarMessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks the tab and waits until its page lists that many orders; returns their texts. */
    private static List<String> tab(iCarMyOrderActivity orders, int position, int count) {
        ((TabLayout) orders.findViewById(R.id.lmd_tl_tablayout)).getTabAt(position).select();
        ViewPager pager = orders.findViewById(R.id.home_tab_viewpager);
        // Confirms that selecting the tab also moved the pager, so the page read below is the one
        // the tab names.
        assertEquals(position, pager.getCurrentItem());
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        // CampTests.list unwraps the RecyclerView held inside the page's pull-to-load view.
        RecyclerView list = CampTests.list((PullLoadMoreRecyclerView) page.getView().findViewById(R.id.icar_order_list));
        // The item count can reach the target before the rows are bound, so the wait also needs
        // the last row to give back at least one text.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == count && CampTests.row(list, count - 1).size() > 0);
        return CampTests.rows(list);
    }

    @Test
    public void theOrderScreenShowsEachTabsOrders() {
        CampTests.signIn("10088");
        iCarMainActivity main = mineTab();
        main.findViewById(R.id.icar_mine_order).performClick();
        // The screen is built from the intent the mine click started, so it receives whatever
        // extras that click put on it.
        iCarMyOrderActivity orders = Robolectric.buildActivity(iCarMyOrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TabLayout tabs = orders.findViewById(R.id.lmd_tl_tablayout);
        assertEquals(4, tabs.getTabCount());
        // Index 2 is the third of the four tabs; the calls to tab below use positions 0 to 3 in
        // the same order.
        assertEquals("待出行", tabs.getTabAt(2).getText().toString());

        // On the first tab all four orders appear, and 2024070308812 must be listed above
        // 2024041907731.
        List<String> all = tab(orders, 0, 4);
        assertTrue(all.indexOf("订单号：2024070308812") < all.indexOf("订单号：2024041907731"));
        List<String> unpaid = tab(orders, 1, 1);
        assertTrue(unpaid.contains("订单号：2024070308812"));
        List<String> toTravel = tab(orders, 2, 2);
        assertTrue(toTravel.contains("订单号：2024062110455"));
        assertTrue(toTravel.contains("订单号：2024060508120"));
        // No row on the to-travel tab carries the unpaid status text.
        assertFalse(toTravel.contains("待付款"));
        List<String> toReview = tab(orders, 3, 1);
        assertTrue(toReview.contains("订单号：2024041907731"));
        // The to-review order's amount is shown formatted with two decimals, here ¥2580.00.
        assertTrue(toReview.contains("¥2580.00"));
    }
}
