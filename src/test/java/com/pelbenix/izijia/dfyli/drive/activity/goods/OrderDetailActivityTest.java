/*
 * Tests the order detail screen, started directly with an order id for the signed-in user. open()
 * waits until the order number is shown, and it checks first that tv_ordernum exists because
 * text() would fail on a missing view. A paid order shows product, number, count, state, totals
 * and rental period with the bottom bar gone, plus traveller and insurance rows. A pending order,
 * after the confirm dialog, is cancelled on the backend and the screen closes.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.dfyli.RentTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An order's detail, and cancelling a pending one. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    /** The detail of the signed-in user's order, once it is shown. */
    public static OrderDetailActivity open(String orderId) {
        OrderDetailActivity detail = RentTests.start(OrderDetailActivity.class, new Intent().putExtra("order", orderId));
        TestBackend.waitFor(() -> detail.findViewById(R.id.tv_ordernum) != null && RentTests.text(detail, R.id.tv_ordernum).length() > 0);
        return detail;
    }

    @Test
    public void showsTheWholeOrderWithoutThePayBarOnceItIsPaid() {
        RentTests.signIn("10086", "13800138000");
        OrderDetailActivity detail = open("9006");
        assertEquals("新疆伊犁环线8日租车自驾", RentTests.text(detail, R.id.tv_add));
        assertEquals("ZC2026060109106", RentTests.text(detail, R.id.tv_ordernum));
        assertEquals("3", RentTests.text(detail, R.id.tv_onum));
        assertEquals("待出行", RentTests.text(detail, R.id.et_name));
        assertEquals("￥3525.00", RentTests.text(detail, R.id.tv_omoney));
        assertEquals("￥2045.0", RentTests.text(detail, R.id.tv_fcping));
        assertEquals("2026-07-02至2026-07-09(8天)", RentTests.text(detail, R.id.tv_fzuce));
        // A paid order hides the bottom pay bar entirely, not just its button.
        assertEquals(View.GONE, detail.findViewById(R.id.bottom).getVisibility());
        RecyclerView travellers = detail.findViewById(R.id.recy_cxing);
        // Row 3 is the fourth traveller; rows are read only after they are laid out.
        TestBackend.waitFor(() -> RentTests.row(travellers, 3).size() > 0);
        assertTrue(RentTests.row(travellers, 3).contains("王小宝"));
        RecyclerView insurance = detail.findViewById(R.id.recy_bao);
        TestBackend.waitFor(() -> RentTests.row(insurance, 2).size() > 0);
        assertTrue(RentTests.row(insurance, 2).contains("￥200(1份)"));
    }

    @Test
    public void aPendingOrderIsCancelledAfterConfirming() {
        RentTests.signIn("10086", "13800138000");
        OrderDetailActivity detail = open("9005");
        assertEquals("总价：1080.00", RentTests.text(detail, R.id.tv_totalmoney));
        // tv_phone opens the cancel confirmation dialog.
        detail.findViewById(R.id.tv_phone).performClick();
        RentTests.click(RentTests.dialog(), "确定");
        // The screen finishes only after the cancel answer arrives, so the test waits for it.
        TestBackend.waitFor(detail::isFinishing);
        assertEquals("订单取消成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, RentTests.order("9005").get("ostatus").getAsInt());
    }
}
