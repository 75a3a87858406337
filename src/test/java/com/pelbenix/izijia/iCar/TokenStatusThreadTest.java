/*
 * Starts TokenStatusThread for a signed-in user and waits until the token endpoint has been served
 * once more, then checks that the thread is still running after its check.
 */
package com.pelbenix.izijia.iCar;

import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.iCar.tasks.TokenStatusThread;
import com.pelbenix.izijia.yd.CampTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The background watch asks the member service every five seconds whether the token holds. */
@RunWith(RobolectricTestRunner.class)
public class TokenStatusThreadTest {

    @Test
    public void aSignedInUsersTokenIsCheckedInTheBackground() {
        CampTests.signIn("10087");
        // Counted before the thread starts, so only a request from this watch can raise the count.
        int served = CampTests.served("/Ucenter/app/app_token");
        TokenStatusThread watch = new TokenStatusThread();
        watch.start();
        try {
            TestBackend.waitFor(() -> CampTests.served("/Ucenter/app/app_token") > served);
            // The thread is still alive after a check, so it keeps polling rather than stopping
            // after one request.
            assertTrue(watch.isAlive());
        } finally {
            // setClose asks the loop to end and interrupt wakes the thread if it is blocked, so
            // the watch does not outlive the test even when an assertion fails.
            watch.setClose(true);
            watch.interrupt();
        }
    }
}
