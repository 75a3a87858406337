/*
 * Tests the car-rental tab of the my-orders screen and exports helpers other tests reuse. open
 * reaches the tab from the main menu and waits until its first page is settled; choose picks a
 * status or sort menu row; list and rowOf find the RecyclerView and a laid-out row of an order.
 * Answers arrive off the main thread, so every step waits by polling the backend's served-request
 * count, the adapter data and the row texts. The tests cover the default list, filtering, sorting
 * and paging, the second page of the group and camp tabs, an unknown sign-in, and cancelling and
 * paying from a row.
 */
package com.pelbenix.izijia.dfyli.drive.fragment;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.froyo.commonjar.utils.SpUtil;
import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.dfy.activity.OrderActivity;
import com.pelbenix.izijia.dfy.fragment.ZjtOrderFragment;
import com.pelbenix.izijia.dfyli.RentTests;
import com.pelbenix.izijia.mainfunction.TripPlanTests;
import com.pelbenix.izijia.dfyli.drive.activity.goods.OrderItemActivity;
import com.pelbenix.izijia.dfyli.drive.activity.goods.TelYanZhenActivity;
import com.pelbenix.izijia.dfyli.drive.adapter.OrderItemAdapter;
import com.pelbenix.izijia.dfyli.drive.bean.order.OrderItemBean;
import com.pelbenix.izijia.yd.fragment.YdOrderFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My car-rental orders with status filter, sort and paging; cancelling and paying from the list. */
@RunWith(RobolectricTestRunner.class)
public class DriveGroupFragmentTest {

    /** The car-rental tab of "my orders", once both answers for its first page are shown. */
    public static DriveGroupFragment open() {
        // Counted before the screen opens, so the wait below needs two new order_list requests
        // rather than ones left over from earlier tests.
        int asked = RentTests.served("/trip/api/order_list.php");
        OrderItemActivity orders = MainScreen.fromMenu(OrderActivity.class, "我的订单");
        DriveGroupFragment tab = null;
        // Keeps the last DriveGroupFragment in the manager; if none is found, page stays null and
        // the waits below fail on list(page).
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof DriveGroupFragment) tab = (DriveGroupFragment) f;
        }
        // A final copy, so the lambdas below can capture it.
        DriveGroupFragment page = tab;
        // page 1 is asked for twice (lazyLoad, then onResume); a page loaded more before the
        // second answer is shown would have that answer appended to it
        TestBackend.waitFor(() -> RentTests.served("/trip/api/order_list.php") >= asked + 2 && RentTests.answersPosted());
        // Runs the answer handlers already posted to the main looper before the list contents are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // the answer's orders, not the list's empty view
        TestBackend.waitFor(() -> list(page) != null && !((OrderItemAdapter) list(page).getAdapter()).getData().isEmpty()
                && RentTests.row(list(page), 0).size() > 0);
        return page;
    }

    public static RecyclerView list(Fragment page) {
        // Looked up on every call because a first page's answer can put a new RecyclerView in
        // place, which choose relies on to notice the change.
        return page.getView().findViewById(R.id.recy);
    }

    /** Picks a row of the status (tv_all) or sort (tv_) menu and waits for the new first page. */
    public static void choose(Fragment page, int menu, int position) {
        // The old RecyclerView is kept so the wait can tell when the new first page has replaced
        // it.
        RecyclerView before = list(page);
        page.getView().findViewById(menu).performClick();
        // Picks the row at position in the menu that the click just opened.
        RentTests.pick(position);
        // a first page's answer puts a new list in place
        TestBackend.waitFor(() -> list(page) != before && !((OrderItemAdapter) list(page).getAdapter()).getData().isEmpty()
                && RentTests.row(list(page), 0).size() > 0);
    }

    /** The laid-out row of the order, scrolled to. */
    public static View rowOf(Fragment page, String orderId) {
        // Scans every row and keeps the last index with this order id; -1 means the order is not
        // among the loaded rows.
        List<OrderItemBean.DataBean> data = ((OrderItemAdapter) list(page).getAdapter()).getData();
        int at = -1;
        for (int i = 0; i < data.size(); i++) if (orderId.equals(data.get(i).getOrder_id())) at = i;
        if (at < 0) throw new AssertionError("order " + orderId + " is not listed");
        int position = at;
        // Scrolling makes the list lay the row out, so findViewHolderForAdapterPosition turns
        // non-null before the row's view is read.
        list(page).scrollToPosition(position);
        TestBackend.waitFor(() -> list(page).findViewHolderForAdapterPosition(position) != null);
        return RentTests.rowView(list(page), position);
    }

    @Test
    public void listsTheOrdersNewestFirstFiltersAndSortsThem() {
        RentTests.signIn("10088", "13700137000");
        DriveGroupFragment page = open();
        // For this user page 1 holds five orders, the newest first.
        assertEquals(5, list(page).getAdapter().getItemCount());
        List<String> first = RentTests.row(list(page), 0);
        assertTrue(first.contains("订单编号:ZC2026120716406"));
        assertTrue(first.contains("新疆伊犁环线8日租车自驾"));
        assertTrue(first.contains("待支付"));
        assertTrue(first.contains("￥1080.00"));
        assertTrue(first.contains("去支付"));

        // page 2 follows page 1
        RecyclerView firstPage = list(page);
        // Load-more appends to the same RecyclerView instead of replacing it: 5 + 2 = 7 rows,
        // after which no further page can load.
        RentTests.loadMore((SmartRefreshLayout) page.getView().findViewById(R.id.refresh));
        TestBackend.waitFor(() -> firstPage.getAdapter().getItemCount() == 7);
        assertEquals(firstPage, list(page));
        assertFalse(RentTests.canLoadMore((SmartRefreshLayout) page.getView().findViewById(R.id.refresh)));
        assertTrue(RentTests.row(list(page), 0).contains("订单编号:ZC2026120716406"));
        assertTrue(RentTests.texts(rowOf(page, "9027")).contains("订单编号:ZC2026040208307"));

        // Status row 3 shows the to-review label with two orders; sort row 1 then puts a different
        // order at the top.
        choose(page, R.id.tv_all, 3);
        assertEquals("待评价", RentTests.texts(page.getView().findViewById(R.id.tv_all)).get(0));
        assertEquals(2, list(page).getAdapter().getItemCount());
        assertTrue(RentTests.row(list(page), 0).contains("订单编号:ZC2026081209423"));
        assertTrue(RentTests.row(list(page), 0).contains("去评价"));
        choose(page, R.id.tv_, 1);
        assertTrue(RentTests.row(list(page), 0).contains("订单编号:ZC2026040208307"));
        assertTrue(RentTests.row(list(page), 0).contains("2026-05-01"));
    }

    /** Taps the tab of "my orders" and waits for the orders of its first page. */
    private static <T extends Fragment> T tab(OrderItemActivity orders, int button, Class<T> type) {
        // Idling the main looper after the tap lets the tab's fragment transaction commit before
        // the manager is searched.
        orders.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        T page = null;
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) page = type.cast(f);
        }
        T shown = page;
        TestBackend.waitFor(() -> shown.getView() != null && list(shown) != null
                && !((OrderItemAdapter) list(shown).getAdapter()).getData().isEmpty() && RentTests.row(list(shown), 0).size() > 0);
        return shown;
    }

    /** Picks 待评价: page 1 shows five of its orders, a pull-up adds page 2's one, and the list ends. */
    private static void pageTwoOfTheReviews(Fragment page) {
        // Page 1 shows five of the six to-review orders and the pull-up adds the sixth, so 5 + 1 =
        // 6 rows and no further page.
        choose(page, R.id.tv_all, 3);
        assertEquals(5, list(page).getAdapter().getItemCount());
        RecyclerView firstPage = list(page);
        SmartRefreshLayout refresh = page.getView().findViewById(R.id.refresh);
        RentTests.loadMore(refresh);
        TestBackend.waitFor(() -> firstPage.getAdapter().getItemCount() == 6);
        assertEquals(firstPage, list(page));
        assertTrue(RentTests.row(list(page), 0).contains("订单编号:ZC2026081209423"));
        assertTrue(RentTests.texts(rowOf(page, "9844")).contains("订单编号:ZC2026030108304"));
        assertFalse(RentTests.canLoadMore(refresh));
    }

    @Test
    public void theGroupAndCampTabsLoadTheNextPageOfTheChosenStatus() throws Exception {
        RentTests.signIn("10088", "13700137000");
        // Order 9027 is the template each extra row copies.
        JsonObject seed = RentTests.order("9027");
        // with 9023 and 9027, six orders to review, these four the oldest: a page of five and one of one
        try (AutoCloseable rows = TestBackend.extraRows("rent_orders", 4, i -> TripPlanTests.copy(seed,
                "order_id", String.valueOf(9841 + i), "order_sn", "ZC2026030" + (4 - i) + "0830" + (i + 1), "add_time", "2026-03-0" + (4 - i) + " 08:30"))) {
            // open() first shows the rental tab; its activity hosts the group and camp tabs tapped
            // next.
            OrderItemActivity orders = (OrderItemActivity) open().getActivity();
            pageTwoOfTheReviews(tab(orders, R.id.rb_two, ZjtOrderFragment.class));
            pageTwoOfTheReviews(tab(orders, R.id.rb_three, YdOrderFragment.class));
        }
    }

    @Test
    public void aSignInTheServerDoesNotKnowListsNothing() {
        RentTests.signIn("10088", "13700137000");
        // Replaces the stored auth value with one the server does not know, before the screen is
        // opened.
        new SpUtil(RuntimeEnvironment.getApplication()).setValue("com.pelbenix.izijia.auth", "expired");
        OrderItemActivity orders = MainScreen.fromMenu(OrderActivity.class, "我的订单");
        // The first fragment in the manager is taken as the rental tab here, not searched for.
        DriveGroupFragment page = (DriveGroupFragment) orders.getSupportFragmentManager().getFragments().get(0);
        // Waits only for the list to exist; with this sign-in its data stays empty.
        TestBackend.waitFor(() -> list(page) != null);
        assertTrue(((OrderItemAdapter) list(page).getAdapter()).getData().isEmpty());
    }

    @Test
    public void aPendingOrderIsCancelledFromTheList() {
        RentTests.signIn("10086", "13800138000");
        DriveGroupFragment page = open();
        // tv_cancel asks for confirmation in a dialog; the toast and status 2 after its confirm
        // button show the cancel reached the server.
        rowOf(page, "9004").findViewById(R.id.tv_cancel).performClick();
        RentTests.click(RentTests.dialog(), "确定");
        TestBackend.waitFor(() -> "订单取消成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, RentTests.order("9004").get("ostatus").getAsInt());
    }

    @Test
    public void payingWithoutTheRealNameCheckLeadsToIt() {
        RentTests.signIn("10087", "13900139000");
        DriveGroupFragment page = open();
        // For this user paying shows a dialog about the missing real-name check; confirming it
        // must start TelYanZhenActivity.
        rowOf(page, "9011").findViewById(R.id.tv_pay).performClick();
        TestBackend.waitFor(() -> RentTests.dialogTexts().contains("用户未认证，否去认证!"));
        RentTests.click(RentTests.dialog(), "确定");
        RentTests.next(page.getActivity(), TelYanZhenActivity.class);
    }
}
