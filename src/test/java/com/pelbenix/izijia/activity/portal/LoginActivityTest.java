/*
 * Signs in through the login screen under Robolectric against a backend started once for the
 * class, then reads what was kept in SpUtil preferences. Both open helpers fill the username and
 * password fields and press login. The short helper adds the extras id 3, notgotohomepage and
 * from_yd. The tests cover a good login returning its result to the caller, an empty field refused
 * without a request, a wrong password refused by the server, and the two places a login can return
 * to: the product that opened it, or the main screen.
 */
package com.pelbenix.izijia.activity.portal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.froyo.commonjar.utils.SpUtil;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainActivity;
import com.pelbenix.izijia.dfyli.drive.activity.goods.CarDetailAcitivity;
import com.pelbenix.izijia.fragment.HomeListsTest;
import com.pelbenix.izijia.fragment.home.themeActivity.ThemeActivityFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Starts TestBackend once before any test in the class runs.
     */
    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    private LoginActivity open(String userName, String password) {
        return open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("id", "3").putExtra("notgotohomepage", true).putExtra("from_yd", true), userName, password);
    }

    /**
     * Returns right after the click, so callers must wait for any server reply themselves.
     */
    private LoginActivity open(Intent intent, String userName, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_username)).setText(userName);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /**
     * Reads a string preference by key; the refusal tests expect an empty string for a uid that
     * was never stored.
     */
    private static String stored(String key) {
        return new SpUtil(RuntimeEnvironment.getApplication()).getStringValue(key);
    }

    @Test
    public void aGoodLoginStoresTheUserAndReturnsToTheCaller() {
        final LoginActivity activity = open("13800138000", "drive2024");
        TestBackend.waitFor(activity::isFinishing);
        // The result Intent echoes the caller's id and from_yd extras back.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("3", result.getStringExtra("id"));
        assertEquals(true, result.getBooleanExtra("from_yd", false));
        assertEquals("10086", stored("com.pelbenix.izijia.uid"));
        // The stored auth token is expected to be exactly 32 characters long.
        assertEquals(32, stored("com.pelbenix.izijia.auth").length());
        assertEquals("13800138000", stored("com.pelbenix.izijia.username"));
        TestBackend.assertSentOverTls("/ucenter/app/login");
    }

    @Test
    public void anEmptyFieldIsRefusedOnTheScreen() {
        LoginActivity activity = open("13800138000", "");
        // The empty password is caught on the screen, so the toast is read at once without
        // waiting.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("", stored("com.pelbenix.izijia.uid"));
    }

    @Test
    public void aWrongPasswordIsRefusedByTheServer() {
        final LoginActivity activity = open("13800138000", "wrong");
        // The server's refusal arrives asynchronously, so the test waits for its toast text before
        // checking that nothing was stored.
        TestBackend.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("", stored("com.pelbenix.izijia.uid"));
    }

    @Test
    public void aSignInFromAProductReturnsToItAndOneFromTheMenuToTheOpenMainScreen() {
        // Opens the main screen on home tab 6, fills its theme list to 5 rows, and taps row 1's
        // card to start a product screen.
        MainActivity main = HomeListsTest.mainOnHomeTab(6);
        RecyclerView list = HomeListsTest.filled(HomeListsTest.shown(main.getSupportFragmentManager(), ThemeActivityFragment.class), R.id.recycler_view, 5);
        HomeListsTest.tap(list, 1, R.id.cv_theme);
        CarDetailAcitivity product = Robolectric.buildActivity(CarDetailAcitivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Collecting while signed out starts LoginActivity, and that Intent is used for the login
        // here.
        product.findViewById(R.id.tv_collect).performClick();
        LoginActivity login = open(shadowOf(product).getNextStartedActivity(), "13800138000", "drive2024");
        TestBackend.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // After a login started from the product, no activity is started; the login only finishes
        // with RESULT_OK.
        assertNull(shadowOf(login).getNextStartedActivity());

        // Clearing the stored uid signs the user out, so that the side menu's user entry leads to
        // login.
        new SpUtil(RuntimeEnvironment.getApplication()).setValue("com.pelbenix.izijia.uid", "");
        main.findViewById(R.id.left_menu_user).performClick();
        login = open(shadowOf(main).getNextStartedActivity(), "13800138000", "drive2024");
        TestBackend.waitFor(login::isFinishing);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // A login started from the menu instead starts MainActivity with exactly CLEAR_TOP and
        // SINGLE_TOP and no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
    }
}
