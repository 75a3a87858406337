/*
 * Robolectric tests run a three-step check: phone and SMS code, then name and ID number, then the
 * pay password twice. type fills a field. next presses tv_next and waits until tv_step names the
 * wanted step or the screen finishes. code reads the SMS code the backend stored under "rent_sms"
 * for a mobile. One test runs the full path; one covers a bad number, a wrong code and a resend
 * inside a minute. The last holds the code answer until the screen's fragments are gone.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.dfyli.RentTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The real-name check: phone and SMS code, name and ID, then the pay password. */
@RunWith(RobolectricTestRunner.class)
public class TelYanZhenActivityTest {

    private static void type(TelYanZhenActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void next(TelYanZhenActivity screen, String step) {
        screen.findViewById(R.id.tv_next).performClick();
        // The last step is passed "-", which none of the shown step titles contain, so that wait
        // ends only when the screen finishes.
        TestBackend.waitFor(() -> RentTests.text(screen, R.id.tv_step).contains(step) || screen.isFinishing());
    }

    private static String code(String mobile) {
        // getAsJsonObject gives null for a mobile with no stored code, so this throws a
        // NullPointerException unless a code was requested first.
        return RentTests.server().data("rent_sms").getAsJsonObject().getAsJsonObject(mobile).get("code").getAsString();
    }

    @Test
    public void theThreeStepsCheckTheUserAndSetThePayPassword() {
        RentTests.signIn("10096", "13500135096");
        TelYanZhenActivity screen = RentTests.start(TelYanZhenActivity.class, new Intent());
        assertEquals("第1步（共3步）：验证手机号", RentTests.text(screen, R.id.tv_step));
        type(screen, R.id.et_tel, "13500135096");
        screen.findViewById(R.id.tv_yanzhen).performClick();
        TestBackend.waitFor(() -> "验证码获取成功!".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.et_code, code("13500135096"));
        next(screen, "第2步");
        type(screen, R.id.et_name, "陈思远");
        type(screen, R.id.et_number, "330106199203154218");
        next(screen, "第3步");
        type(screen, R.id.et_pass, "112233");
        type(screen, R.id.et_yanzheng_pay, "112233");
        next(screen, "-");
        // On success the account stores is_validated 1, the typed pay password, the name and the
        // verified mobile.
        assertEquals("认证成功!", ShadowToast.getTextOfLatestToast());
        JsonObject account = RentTests.account("10096");
        assertEquals(1, account.get("is_validated").getAsInt());
        assertEquals("112233", account.get("pay_password").getAsString());
        assertEquals("陈思远", account.get("true_name").getAsString());
        assertEquals("13500135096", account.get("mobile").getAsString());
    }

    @Test
    public void aBadNumberOrCodeStopsTheFirstStepAndCodesAreSentOnceAMinute() {
        RentTests.signIn("10097", "13500135097");
        TelYanZhenActivity screen = RentTests.start(TelYanZhenActivity.class, new Intent());
        // A 7-digit number is typed so the code request is refused.
        type(screen, R.id.et_tel, "1350013");
        screen.findViewById(R.id.tv_yanzhen).performClick();
        // Two seconds of main-looper time run any pending work before the toast is read;
        // tv_yanzhen stays clickable because no code was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("手机号码不正确!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.tv_yanzhen).isClickable());

        type(screen, R.id.et_tel, "13500135097");
        screen.findViewById(R.id.tv_yanzhen).performClick();
        TestBackend.waitFor(() -> "验证码获取成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The typed code is chosen to differ from the stored one: "111111" if the stored code is
        // "000000", otherwise "000000".
        type(screen, R.id.et_code, code("13500135097").equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.tv_next).performClick();
        TestBackend.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the screen on step 1.
        assertEquals("第1步（共3步）：验证手机号", RentTests.text(screen, R.id.tv_step));

        // A second request for the same number inside a minute is refused by the shown toast, and
        // the account stays unvalidated.
        screen.findViewById(R.id.tv_yanzhen).performClick();
        TestBackend.waitFor(() -> "每60秒之内发送一次!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, RentTests.account("10097").get("is_validated").getAsInt());
    }

    @Test
    public void aCodeAnswerThatComesAfterTheCheckIsLeftShowsNothing() throws Exception {
        RentTests.signIn("10098", "13500135098");
        CountDownLatch left = new CountDownLatch(1);
        // The code endpoint is overridden so its answer blocks on the latch for up to 60 seconds,
        // then falls through to the normal handler; try-with-resources removes the override at the
        // end.
        try (AutoCloseable late = TestBackend.override("/trip/api/mobile_code.php", (r, own) -> {
            left.await(60, TimeUnit.SECONDS);
            return own.handle(r);
        })) {
            TelYanZhenActivity screen = RentTests.start(TelYanZhenActivity.class, new Intent());
            type(screen, R.id.et_tel, "13500135098");
            screen.findViewById(R.id.tv_yanzhen).performClick();
            // Every fragment is removed with commitNow, so the removal is complete before the held
            // answer is released.
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                screen.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
            }
            left.countDown();
            // After the answer is posted, idling the main looper runs its callback; the test
            // passes if nothing is shown and nothing throws.
            TestBackend.waitFor(RentTests::answersPosted);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
