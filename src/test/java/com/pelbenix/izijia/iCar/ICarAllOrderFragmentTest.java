/*
 * Checks the car section's order list for the signed-in user and its empty state without sign-in.
 * The fragment is hosted through CampTests, and rows are read from the RecyclerView inside
 * PullLoadMoreRecyclerView.
 */
package com.pelbenix.izijia.iCar;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.iCar.fragment.iCarAllOrderFragment;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The car section's orders of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ICarAllOrderFragmentTest {

    @Test
    public void listsTheUsersOrdersNewestFirst() {
        CampTests.signIn("10086");
        iCarAllOrderFragment page = CampTests.host(new iCarAllOrderFragment());
        RecyclerView list = CampTests.list((PullLoadMoreRecyclerView) page.getView().findViewById(R.id.icar_order_list));
        // Waiting on the second row's text makes sure both orders have bound before the count and
        // contents are checked.
        TestBackend.waitFor(() -> CampTests.row(list, 1).size() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first row is the newer order, with its number, price and status.
        assertTrue(CampTests.row(list, 0).contains("订单号：2024052012345"));
        assertTrue(CampTests.row(list, 0).contains("¥2560.00"));
        assertTrue(CampTests.row(list, 0).contains("待出行"));
        assertTrue(CampTests.row(list, 1).contains("探丹霞奇观 观壶口冰凌5日自驾之旅"));
    }

    @Test
    public void withoutSignInItAsksToSignInAndSendsNothing() {
        // The endpoint's served count is taken before hosting, so an equal count afterwards shows
        // no order request was sent.
        int served = CampTests.served("/iche/api/order_list.php");
        iCarAllOrderFragment page = CampTests.host(new iCarAllOrderFragment());
        TextView empty = page.getView().findViewById(R.id.empty_tv);
        // The prompt is checked right after hosting, with no wait.
        assertEquals("请先登录", empty.getText().toString());
        assertEquals(served, CampTests.served("/iche/api/order_list.php"));
    }
}
