/*
 * Covers the wallet top-up screen. topUp() opens the wallet, follows its top-up entry to the
 * top-up screen, types the amount and confirms. A valid amount creates a recharge record with an
 * Alipay pay request on the backend, the app reports that payment failed, and the balance is
 * unchanged. An amount below the minimum only shows a toast and sends no order request.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.dfyli.RentTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Topping up the wallet through Alipay, which never pays here. */
@RunWith(RobolectricTestRunner.class)
public class ChuZhiActivityTest {

    private static ChuZhiActivity topUp(String money) {
        CrashActivity wallet = CrashActivityTest.open();
        wallet.findViewById(R.id.tv_chuzhi).performClick();
        // The top-up screen is started from the intent the wallet recorded, so it gets the
        // wallet's minimum and bonus extras.
        ChuZhiActivity screen = RentTests.start(ChuZhiActivity.class, RentTests.next(wallet, ChuZhiActivity.class));
        ((EditText) screen.findViewById(R.id.et_money)).setText(money);
        screen.findViewById(R.id.tv_ok).performClick();
        return screen;
    }

    @Test
    public void aTopUpOrderIsMadeAndAlipayLeavesItUnpaid() {
        RentTests.signIn("10090", "13600136000");
        double before = RentTests.account("10090").get("amount").getAsDouble();
        topUp("500");
        TestBackend.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray recharges = RentTests.server().data("rent_recharges").getAsJsonArray();
        // The newest recharge is the last element of the array.
        JsonObject rec = recharges.get(recharges.size() - 1).getAsJsonObject();
        assertEquals("10090", rec.get("uid").getAsString());
        assertEquals(500, rec.get("amount").getAsDouble(), 0.001);
        assertEquals(0, rec.get("status").getAsInt());
        assertEquals("alipay", rec.getAsJsonArray("pay_requests").get(0).getAsJsonObject().get("channel").getAsString());
        // The balance equal to before shows nothing was credited for the unpaid top-up.
        assertEquals(before, RentTests.account("10090").get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void lessThanTheMinimumIsNotSent() {
        RentTests.signIn("10090", "13600136000");
        // Counting order requests before the tap proves the rejected amount sends none.
        int served = RentTests.served("/trip/api/surplus_order.php");
        topUp("50");
        // 50 is below the 100.0 minimum the wallet passes as minMoney.
        assertEquals("单笔储值不能低于100.0元!", ShadowToast.getTextOfLatestToast());
        assertEquals(served, RentTests.served("/trip/api/surplus_order.php"));
    }
}
