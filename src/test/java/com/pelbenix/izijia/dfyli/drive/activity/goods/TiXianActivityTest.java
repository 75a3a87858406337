/*
 * Robolectric tests withdraw money from the wallet. withdraw opens the wallet with
 * CrashActivityTest.open, picks 提现, fills the holder, bank, card, amount and pay password, and
 * submits. An accepted withdrawal lowers the balance and appends a record to "rent_withdrawals",
 * sent over TLS, and no log line may contain the password or card number. An amount over the
 * balance or a wrong password leaves the balance as it was.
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Withdrawing money from the wallet to a bank card. */
@RunWith(RobolectricTestRunner.class)
public class TiXianActivityTest {

    /**
     * Each call starts a fresh withdrawal screen from the wallet, so one test can submit several
     * times.
     */
    private static TiXianActivity withdraw(String money, String password) {
        CrashActivity wallet = CrashActivityTest.open();
        RentTests.click(wallet.findViewById(R.id.civ_item), "提现");
        TiXianActivity form = RentTests.start(TiXianActivity.class, RentTests.next(wallet, TiXianActivity.class));
        ((EditText) form.findViewById(R.id.et_name)).setText("王大卫");
        ((EditText) form.findViewById(R.id.et_blank)).setText("招商银行");
        ((EditText) form.findViewById(R.id.et_number)).setText("6225880112346688");
        ((EditText) form.findViewById(R.id.et_money)).setText(money);
        ((EditText) form.findViewById(R.id.et_password)).setText(password);
        form.findViewById(R.id.tv_ok).performClick();
        return form;
    }

    @Test
    public void aWithdrawalWithThePayPasswordIsTakenFromTheBalance() {
        RentTests.signIn("10086", "13800138000");
        double before = RentTests.account("10086").get("amount").getAsDouble();
        TiXianActivity screen = withdraw("200", "123456");
        TestBackend.waitFor(screen::isFinishing);
        assertEquals("提现申请成功!", ShadowToast.getTextOfLatestToast());
        // Worked example: a balance of 1000 before must read 800 after withdrawing "200".
        assertEquals(before - 200, RentTests.account("10086").get("amount").getAsDouble(), 0.001);
        JsonArray asked = RentTests.server().data("rent_withdrawals").getAsJsonArray();
        // The newest withdrawal record is the last element of the array.
        JsonObject w = asked.get(asked.size() - 1).getAsJsonObject();
        assertEquals("招商银行", w.get("bank").getAsString());
        assertEquals(200, w.get("amount").getAsDouble(), 0.001);
        TestBackend.assertSentOverTls("/trip/api/cash_order.php");
        // Every captured log message is checked, and the failure message is the offending line.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("123456") || item.msg.contains("6225880112346688"));
        }
    }

    @Test
    public void moreThanTheBalanceOrAWrongPasswordIsRefused() {
        RentTests.signIn("10086", "13800138000");
        double before = RentTests.account("10086").get("amount").getAsDouble();
        // 99999 is refused as more than the balance, then "000000" is refused as the wrong pay
        // password.
        withdraw("99999", "123456");
        TestBackend.waitFor(() -> "提现金额大于余额!".equals(ShadowToast.getTextOfLatestToast()));
        withdraw("10", "000000");
        TestBackend.waitFor(() -> "支付密码错误!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, RentTests.account("10086").get("amount").getAsDouble(), 0.001);
    }
}
