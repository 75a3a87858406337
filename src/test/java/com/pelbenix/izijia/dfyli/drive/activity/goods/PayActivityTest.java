/*
 * Robolectric tests pay an order that is reached from its detail screen's pay button. payScreen
 * opens the detail, waits for PayActivity to be started and starts it. payFromWallet picks the
 * wallet radio, submits and types the password into the dialog fragment tagged "xxx". A right
 * password moves the order's ostatus from 1 to 3 and lowers the balance by the order amount. A
 * wrong one changes neither. Alipay and WeChat only append entries to the order's "pay_requests".
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.app.DialogFragment;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.dfyli.RentTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order from the wallet with the pay password, or by Alipay or WeChat (never paid here). */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /** The pay screen opened from the order's detail ("去支付"). */
    private static PayActivity payScreen(String orderId) {
        OrderDetailActivity detail = OrderDetailActivityTest.open(orderId);
        detail.findViewById(R.id.tv_order_submit).performClick();
        // The detail screen starts PayActivity only after a backend answer, so the wait polls
        // until an activity start has been recorded.
        TestBackend.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return RentTests.start(PayActivity.class, RentTests.next(detail, PayActivity.class));
    }

    private static void payFromWallet(PayActivity pay, String password) {
        ((RadioButton) pay.findViewById(R.id.rb_chuzhipay)).setChecked(true);
        pay.findViewById(R.id.tv_submit).performClick();
        // Submitting shows the password dialog through a fragment transaction; running pending
        // transactions attaches it so findFragmentByTag can return it instead of null.
        pay.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) pay.getFragmentManager().findFragmentByTag("xxx");
        ((EditText) dialog.getView().findViewById(R.id.et_pw)).setText(password);
        dialog.getView().findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void theWalletPaysWithTheRightPasswordAndThePaidOrderIsShown() {
        RentTests.signIn("10086", "13800138000");
        // Order 9001 is fetched before paying so its ostatus can be checked once the payment is
        // done.
        JsonObject order = RentTests.order("9001");
        double before = RentTests.account("10086").get("amount").getAsDouble();
        PayActivity pay = payScreen("9001");
        // The screen shows ￥1912.00, and the balance check below expects exactly this amount to be
        // taken.
        assertEquals("￥1912.00", RentTests.text(pay, R.id.tv_crash));
        payFromWallet(pay, "123456");
        TestBackend.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent done = RentTests.next(pay, PayOkActivity.class);
        assertEquals(3, order.get("ostatus").getAsInt());
        // Worked example: a balance of 5000 before the payment must read 3088 after it.
        assertEquals(before - 1912, RentTests.account("10086").get("amount").getAsDouble(), 0.001);

        PayOkActivity ok = RentTests.start(PayOkActivity.class, done);
        // PayOkActivity fills its fields from a request, so the wait holds until the order number
        // is shown.
        TestBackend.waitFor(() -> RentTests.text(ok, R.id.tv_order).length() > 0);
        assertEquals("ZC2026120109301", RentTests.text(ok, R.id.tv_order));
        assertEquals("余额支付", RentTests.text(ok, R.id.tv_type));
        assertEquals("￥1912.00", RentTests.text(ok, R.id.tv_title));
        TestBackend.assertSentOverTls("/trip/api/balance.php");
    }

    @Test
    public void aWrongPasswordIsToldAndNothingIsPaid() {
        RentTests.signIn("10086", "13800138000");
        double before = RentTests.account("10086").get("amount").getAsDouble();
        PayActivity pay = payScreen("9002");
        payFromWallet(pay, "111111");
        // A refused password only shows a toast, so the wait is on the toast text rather than on a
        // new screen.
        TestBackend.waitFor(() -> "密码不正确!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, RentTests.order("9002").get("ostatus").getAsInt());
        assertEquals(before, RentTests.account("10086").get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void alipayAndWeChatAreAskedButLeaveTheOrderUnpaid() {
        RentTests.signIn("10086", "13800138000");
        JsonObject order = RentTests.order("9002");
        // The count of earlier requests locates the two new entries at indexes asked and asked +
        // 1.
        int asked = order.getAsJsonArray("pay_requests").size();
        PayActivity pay = payScreen("9002");
        // No radio is changed before this submit, and the later check records this first request's
        // channel as "alipay".
        pay.findViewById(R.id.tv_submit).performClick();
        // The "支付失败" toast confirms the Alipay attempt ended before the WeChat one is made.
        TestBackend.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        ((RadioButton) pay.findViewById(R.id.rb_wechat)).setChecked(true);
        pay.findViewById(R.id.tv_submit).performClick();
        // Both attempts are recorded on the backend before the channels are checked, so the wait
        // is for exactly two new entries.
        TestBackend.waitFor(() -> order.getAsJsonArray("pay_requests").size() == asked + 2);
        assertEquals("alipay", order.getAsJsonArray("pay_requests").get(asked).getAsJsonObject().get("channel").getAsString());
        assertEquals("weixin", order.getAsJsonArray("pay_requests").get(asked + 1).getAsJsonObject().get("channel").getAsString());
        assertEquals(1, order.get("ostatus").getAsInt());
        // Neither the order status (1) nor pay_status (0) moves, since only the requests were
        // recorded.
        assertEquals(0, order.get("pay_status").getAsInt());
        TestBackend.assertSentOverTls("/trip/alipay.php");
    }
}
