/*
 * Tests the wallet screen and supplies open(), which reaches it from the side menu item 我的钱包 and
 * waits until the balance text is filled. A user who has passed the real-name check sees balance
 * and plan text, the top-up entry starts the top-up screen with minimum and bonus extras, and
 * withdraw starts TiXianActivity. A user without the check gets a confirm dialog from the bills
 * entry that leads to TelYanZhenActivity. When the balance request fails on a bad token, tapping
 * top-up starts nothing.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.content.Intent;
import android.os.Looper;

import com.froyo.commonjar.utils.SpUtil;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.dfyli.RentTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The wallet's balance with its top-up, bills, withdraw and password entries. */
@RunWith(RobolectricTestRunner.class)
public class CrashActivityTest {

    /** The wallet screen, opened from the side menu, once the balance is shown. */
    public static CrashActivity open() {
        CrashActivity wallet = MainScreen.fromMenu(CrashActivity.class, "我的钱包");
        TestBackend.waitFor(() -> RentTests.text(wallet, R.id.tv_money).length() > 0);
        return wallet;
    }

    @Test
    public void aCheckedUserSeesTheBalanceAndReachesTopUpAndWithdraw() {
        RentTests.signIn("10090", "13600136000");
        CrashActivity wallet = open();
        assertEquals("320.00", RentTests.text(wallet, R.id.tv_money));
        assertEquals("储值满1000元按5%赠送奖励金，奖励金可用于支付租车订单；提现1-3个工作日到账。", RentTests.text(wallet, R.id.tv_plan_content));
        wallet.findViewById(R.id.tv_chuzhi).performClick();
        Intent topUp = RentTests.next(wallet, ChuZhiActivity.class);
        // The minimum amount, the bonus threshold and the rate passed here match the figures in
        // the plan text above.
        assertEquals(100.0, topUp.getDoubleExtra("minMoney", 0), 0.001);
        assertEquals("1000", topUp.getStringExtra("minFMoney"));
        assertEquals("5%", topUp.getStringExtra("fmoney"));
        RentTests.click(wallet.findViewById(R.id.civ_item), "提现");
        RentTests.next(wallet, TiXianActivity.class);
    }

    @Test
    public void anUncheckedUserIsAskedToPassTheRealNameCheckFirst() {
        RentTests.signIn("10095", "13500135095");
        CrashActivity wallet = open();
        assertEquals("0.00", RentTests.text(wallet, R.id.tv_money));
        RentTests.click(wallet.findViewById(R.id.civ_item), "账单明细");
        assertEquals(true, RentTests.dialogTexts().contains("用户未认证，否去认证!"));
        RentTests.click(RentTests.dialog(), "确定");
        RentTests.next(wallet, TelYanZhenActivity.class);
    }

    @Test
    public void topUpTappedWhenTheBalanceCouldNotBeLoadedLeavesTheWalletOpen() {
        RentTests.signIn("10090", "13600136000");
        // Overwriting the stored token after sign-in makes the account request fail.
        new SpUtil(RuntimeEnvironment.getApplication()).setValue("com.pelbenix.izijia.auth", "expired");
        int served = RentTests.served("/trip/api/account.php");
        // Started directly, not through open(), because open() would wait for a balance that never
        // appears.
        CrashActivity wallet = RentTests.start(CrashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CrashActivity.class));
        // Waits for the account request to reach the backend and for its answer to be posted, then
        // idles the main looper so the failure is handled before the tap.
        TestBackend.waitFor(() -> RentTests.served("/trip/api/account.php") > served && RentTests.answersPosted());
        shadowOf(Looper.getMainLooper()).idle();
        wallet.findViewById(R.id.tv_chuzhi).performClick();
        // Nothing started means the tap was ignored.
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }
}
