/*
 * Walks a camp booking from camp 101's first offer through FavourableActivity to the filled-in
 * CampWriteOrderActivity, then places the order and opens CampPayAtivity. Orders are read from the
 * backend's camp_orders list. lastOrder returns the newest order, or null when the list is empty.
 * The WeChat and UnionPay tests check that asking a provider to pay leaves pay_status at 0. A user
 * who is not signed in is sent to LoginActivity, and no order is added.
 */
package com.pelbenix.izijia.yd;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.yd.activity.CampDetailActivity;
import com.pelbenix.izijia.yd.activity.CampPayAtivity;
import com.pelbenix.izijia.yd.activity.CampWriteOrderActivity;
import com.pelbenix.izijia.yd.activity.FavourableActivity;
import com.pelbenix.izijia.yd.view.CountTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Booking a camp offer and paying for it; payment providers never report it paid. */
@RunWith(RobolectricTestRunner.class)
public class CampBookingTest {

    /** From the camp's first offer to the filled-in order form. */
    private static CampWriteOrderActivity orderForm() {
        CampDetailActivity camp = CampDetailActivityTest.open("101");
        android.support.v7.widget.RecyclerView offers = camp.findViewById(R.id.listview_discount);
        // The offers load asynchronously, so the test waits for the first row to have content
        // before tapping it.
        TestBackend.waitFor(() -> CampTests.row(offers, 0).size() > 0);
        offers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.camp_discount_item_layout).performClick();
        FavourableActivity offer = Robolectric.buildActivity(FavourableActivity.class, shadowOf(camp).getNextStartedActivity()).setup().get();
        offer.findViewById(R.id.fav_pay).performClick();
        CampWriteOrderActivity form = Robolectric.buildActivity(CampWriteOrderActivity.class, shadowOf(offer).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.name1_ev)).setText("王大卫");
        ((EditText) form.findViewById(R.id.call1_ev)).setText("13800138000");
        return form;
    }

    private static JsonObject lastOrder() {
        JsonArray orders = CampTests.server().data("camp_orders").getAsJsonArray();
        return orders.size() == 0 ? null : orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void anOrderForTwoIsPlacedAndStaysUnpaidWhenWeChatIsAsked() {
        CampTests.signIn("10086");
        CampWriteOrderActivity form = orderForm();
        CountTextView count = form.findViewById(R.id.tv_count);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at the right edge of the counter, x = width - 1, raises the count from 1 to
        // 2.
        count.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, count.getWidth() - 1, 1, 0));
        assertEquals(2, count.getCount());
        // The order count is taken before the tap, so exactly one new order can be checked for.
        int before = CampTests.server().data("camp_orders").getAsJsonArray().size();
        form.findViewById(R.id.fav_pay).performClick();
        // The order is placed asynchronously. Peeking leaves the recorded intent in place for
        // getNextStartedActivity below.
        TestBackend.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        JsonObject order = lastOrder();
        assertEquals(before + 1, CampTests.server().data("camp_orders").getAsJsonArray().size());
        // Two people at 680.00 each, the amount the single-person order below shows, give 1360.00.
        assertEquals("1360.00", order.get("order_amount").getAsString());
        assertEquals(2, order.get("num").getAsInt());
        assertEquals("10086", order.get("uid").getAsString());

        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(CampPayAtivity.class.getName(), pay.getComponent().getClassName());
        CampPayAtivity payment = Robolectric.buildActivity(CampPayAtivity.class, pay).setup().get();
        payment.findViewById(R.id.iv_wx).performClick();
        payment.findViewById(R.id.bt_submit).performClick();
        // The WeChat request is recorded on the order with the channel weixin. The order's
        // pay_status stays 0 afterwards.
        TestBackend.waitFor(() -> order.getAsJsonArray("pay_requests").size() == 1);
        assertEquals("weixin", order.getAsJsonArray("pay_requests").get(0).getAsJsonObject().get("channel").getAsString());
        assertEquals(0, order.get("pay_status").getAsInt());
    }

    @Test
    public void unionPayWithoutItsAppLeavesTheOrderUnpaid() {
        CampTests.signIn("10087");
        CampWriteOrderActivity form = orderForm();
        form.findViewById(R.id.fav_pay).performClick();
        TestBackend.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        JsonObject order = lastOrder();
        assertEquals("680.00", order.get("order_amount").getAsString());
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(CampPayAtivity.class.getName(), pay.getComponent().getClassName());
        CampPayAtivity payment = Robolectric.buildActivity(CampPayAtivity.class, pay).setup().get();
        payment.findViewById(R.id.iv_yl).performClick();
        payment.findViewById(R.id.bt_submit).performClick();
        // Without the UnionPay app installed, only a toast shows, and the order stays unpaid.
        TestBackend.waitFor(() -> "请先安装银联支付客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, order.get("pay_status").getAsInt());
    }

    @Test
    public void anUnsignedUserIsSentToSignInAndNothingIsOrdered() {
        CampWriteOrderActivity form = orderForm();
        int before = CampTests.server().data("camp_orders").getAsJsonArray().size();
        form.findViewById(R.id.fav_pay).performClick();
        // No wait is needed, because the click starts LoginActivity at once and places no order.
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(before, CampTests.server().data("camp_orders").getAsJsonArray().size());
    }
}
