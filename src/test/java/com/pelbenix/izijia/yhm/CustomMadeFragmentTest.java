package com.pelbenix.izijia.yhm;

import android.content.Intent;

import com.froyo.commonjar.activity.BaseActivity;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.mystyle.MystyleActivity;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yhm.CustomMadeactivity.ProfessionCustomMadeActivity;
import com.pelbenix.izijia.yhm.fragments.CustomMadeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J14: the custom tab sends a user with custom spots or routes to them, others to the expert form. */
@RunWith(RobolectricTestRunner.class)
public class CustomMadeFragmentTest {

    /** The froyo-style screen that hosts the tab. */
    public static class Host extends BaseActivity {
        @Override
        protected int setLayoutResID() {
            return 0;
        }
    }

    private static Intent professional(String uid) {
        CampTests.signIn(uid);
        int focus = CampTests.served("/route/app/getFocusList");
        int routes = CampTests.served("/route/app/getRouteList");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CustomMadeFragment tab = new CustomMadeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TestBackend.waitFor(() -> CampTests.served("/route/app/getFocusList") >= focus + 2
                && CampTests.served("/route/app/getRouteList") >= routes + 2);
        long settle = System.currentTimeMillis() + 500;
        TestBackend.waitFor(() -> System.currentTimeMillis() > settle);
        tab.getView().findViewById(R.id.yhm_ll_professional).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aUserWithCustomSpotsGoesToTheirTrips() {
        assertEquals(MystyleActivity.class.getName(), professional("10087").getComponent().getClassName());
    }

    @Test
    public void aUserWithoutAnyGoesToTheExpertForm() {
        assertEquals(ProfessionCustomMadeActivity.class.getName(), professional("10088").getComponent().getClassName());
    }
}
