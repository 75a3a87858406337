/*
 * Robolectric tests change the pay password for user 10090 from the wallet's 修改支付密码 item. open
 * reaches UpdatePassActivity from the wallet. newPassword types the same password into both
 * entries and presses 确定. payPassword reads the stored password from the backend account. One test
 * confirms with the SMS code sent to the bound phone. The other switches to the old-password mode
 * and needs the stored old password.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.widget.EditText;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.dfyli.RentTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Changing the pay password by SMS code or by the old password. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePassActivityTest {

    private static UpdatePassActivity open() {
        CrashActivity wallet = CrashActivityTest.open();
        RentTests.click(wallet.findViewById(R.id.civ_item), "修改支付密码");
        return RentTests.start(UpdatePassActivity.class, RentTests.next(wallet, UpdatePassActivity.class));
    }

    private static void newPassword(UpdatePassActivity screen, String password) {
        ((EditText) screen.findViewById(R.id.et_pass)).setText(password);
        ((EditText) screen.findViewById(R.id.et_yanzhenpass)).setText(password);
        RentTests.click(screen.findViewById(R.id.toolbar), "确定");
    }

    /**
     * Fixed to account 10090, the one both tests sign in with.
     */
    private static String payPassword() {
        return RentTests.account("10090").get("pay_password").getAsString();
    }

    @Test
    public void theCodeSentToTheBoundPhoneSetsTheNewPassword() {
        RentTests.signIn("10090", "13600136000");
        UpdatePassActivity screen = open();
        // The prompt shows the phone bound to the signed-in account.
        assertEquals("您绑定的手机号码是13600136000,请点击获取验证码!", RentTests.text(screen, R.id.tv_tel));
        screen.findViewById(R.id.tv_yanzhen).performClick();
        TestBackend.waitFor(() -> "获取验证码成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The SMS code is read straight from the backend's "rent_sms" data for the bound phone.
        String code = RentTests.server().data("rent_sms").getAsJsonObject().getAsJsonObject("13600136000").get("code").getAsString();
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        newPassword(screen, "246810");
        TestBackend.waitFor(screen::isFinishing);
        assertEquals("修改密码成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("246810", payPassword());
    }

    @Test
    public void theOldPasswordMustBeRightToChangeIt() {
        RentTests.signIn("10090", "13600136000");
        String old = payPassword();
        UpdatePassActivity screen = open();
        // The mode switch is clicked by its label, searched from the root view.
        RentTests.click(screen.findViewById(R.id.tv_type).getRootView(), "使用原密码修改");
        ((EditText) screen.findViewById(R.id.et_oldpass)).setText("000000");
        newPassword(screen, "135790");
        // A wrong old password shows a toast and leaves the stored password unchanged.
        TestBackend.waitFor(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(old, payPassword());
        ((EditText) screen.findViewById(R.id.et_oldpass)).setText(old);
        newPassword(screen, "135790");
        TestBackend.waitFor(screen::isFinishing);
        assertEquals("135790", payPassword());
    }
}
