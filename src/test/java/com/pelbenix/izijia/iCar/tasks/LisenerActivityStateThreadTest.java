/*
 * Tests the chain of threads that watches the token. It reads MainActivity's private lisener
 * thread through reflection, then the tokenState thread that lisener creates, and waits until the
 * token endpoint has been served again. Two back presses leave the app, and both threads must then
 * end within five seconds each.
 */
package com.pelbenix.izijia.iCar.tasks;

import android.view.KeyEvent;

import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainActivity;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.dfyli.RentTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The token watch: the main screen starts it, it asks the server about the token, and leaving the app ends it. */
@RunWith(RobolectricTestRunner.class)
public class LisenerActivityStateThreadTest {

    /**
     * getDeclaredField searches only the owner's own class, not its superclasses, and the value is
     * cast to Thread.
     */
    private static Thread field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (Thread) f.get(owner);
    }

    @Test
    public void theMainScreenWatchesTheTokenUntilTheAppIsLeft() throws Exception {
        RentTests.signIn("10086", "13800138000");
        int checked = RentTests.served("/Ucenter/app/app_token");
        MainActivity main = MainScreen.start();
        Thread watch = field(main, "lisener");
        assertTrue(watch.isAlive());
        // the token watch asks every 5 s
        TestBackend.waitFor(() -> field(watch, "tokenState") != null && RentTests.served("/Ucenter/app/app_token") > checked);
        Thread token = field(watch, "tokenState");

        // back twice leaves the app
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A single back press does not leave the app; the second one does.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Bounded joins make a thread that fails to stop fail the asserts below instead of hanging
        // the test.
        watch.join(5000);
        token.join(5000);
        assertFalse(watch.isAlive());
        assertFalse(token.isAlive());
    }
}
