/*
 * Drives the custom tab of the main screen for two signed-in users and checks where tapping the
 * professional entry leads: to the styles screen for one user and to the expert form for the
 * other. customTab signs in, starts the main screen and waits until the focus-list and route-list
 * endpoints have each been served at least twice more, then waits another half second.
 * professional taps the entry and returns the intent that the tap starts. The second test then
 * works the expert form, hands its result back to the main activity and checks which screen starts
 * next.
 */
package com.pelbenix.izijia.yhm;

import android.content.Intent;
import android.os.Looper;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainActivity;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.activity.mystyle.MystyleActivity;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yhm.CustomMadeactivity.ProfessionCustomMadeActivity;
import com.pelbenix.izijia.yhm.fragments.CustomMadeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The custom tab sends a user with custom spots or routes to them, others to the expert form. */
@RunWith(RobolectricTestRunner.class)
public class CustomMadeFragmentTest {

    /** The custom tab of the main screen, once it knows whether the user has spots or routes. */
    static CustomMadeFragment customTab(String uid) {
        CampTests.signIn(uid);
        // Counts are taken before the screen starts, so the waits below count only requests made
        // after this point.
        int focus = CampTests.served("/route/app/getFocusList");
        int routes = CampTests.served("/route/app/getRouteList");
        CustomMadeFragment tab = MainScreen.tab(MainScreen.start(), R.id.main_tab_custom, CustomMadeFragment.class);
        TestBackend.waitFor(() -> CampTests.served("/route/app/getFocusList") >= focus + 2
                && CampTests.served("/route/app/getRouteList") >= routes + 2);
        // Fixed half-second settle: the wait polls until the clock passes the deadline, so if it
        // starts at time t it returns once the time exceeds t+500 ms.
        long settle = System.currentTimeMillis() + 500;
        TestBackend.waitFor(() -> System.currentTimeMillis() > settle);
        return tab;
    }

    private static Intent professional(CustomMadeFragment tab) {
        return MainScreen.tap(tab.getActivity(), R.id.yhm_ll_professional);
    }

    @Test
    public void aUserWithCustomSpotsGoesToTheirTrips() {
        assertEquals(MystyleActivity.class.getName(), professional(customTab("10087")).getComponent().getClassName());
    }

    @Test
    public void aUserWithoutAnyGoesToTheExpertFormWhoseMyStyleOpensTheirStyles() {
        CustomMadeFragment tab = customTab("10088");
        Intent form = professional(tab);
        ProfessionCustomMadeActivity expert = MainScreen.open(ProfessionCustomMadeActivity.class, form);
        expert.findViewById(R.id.yhm_iv_gomystyle).performClick();
        MainActivity main = (MainActivity) tab.getActivity();
        // Hands the expert form's result code and data to the main activity as the answer to the
        // intent that opened the form, as if the form had finished.
        shadowOf(main).receiveResult(form, shadowOf(expert).getResultCode(), shadowOf(expert).getResultIntent());
        // Runs the queued main-looper work so that the result handling can start its next activity
        // before that activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MystyleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
