package com.pelbenix.izijia.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.dfy.activity.DetailsActivity2;
import com.pelbenix.izijia.yd.CampTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen loads the first-level menu and shows the advert, which opens its product. */
@RunWith(RobolectricTestRunner.class)
public class iDriveSplashActivityTest {

    @Test
    public void loadsTheMenuShowsTheAdvertAndOpensIt() {
        CampTests.server();
        int menus = CampTests.served("/app/mobilesearch/getchannels.do");
        iDriveSplashActivity splash = Robolectric.buildActivity(iDriveSplashActivity.class).setup().get();
        TestBackend.waitFor(() -> CampTests.served("/app/mobilesearch/getchannels.do") > menus);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView second = splash.findViewById(R.id.second_text_id);
        TestBackend.waitFor(() -> second.getText().toString().equals("跳过 3秒"));

        splash.findViewById(R.id.splash_background_id).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DetailsActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("1202", next.getStringExtra("id"));
    }
}
