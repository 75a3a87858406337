/*
 * Checks how ActivityUtil.intentDetailsActivity picks a screen from a link. campDetailOut?id=
 * opens CampDetailActivity with "id"; activeDetailIn followed by a number opens DetailsActivity
 * with that number as "id"; aroundOutDetailOut followed by a number opens
 * LinesDetailUserUploadActivity with EXTRA_LID. Any other link opens AWebViewActivity with the
 * full address as "url". open() calls the router on the application context and returns the intent
 * Robolectric recorded.
 */
package com.pelbenix.izijia.utils;

import android.app.Application;
import android.content.Intent;

import com.pelbenix.izijia.activity.LinesDetailUserUploadActivity;
import com.pelbenix.izijia.activity.portal.AWebViewActivity;
import com.pelbenix.izijia.dfy.activity.DetailsActivity;
import com.pelbenix.izijia.yd.activity.CampDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A content link opens the screen its kind names, any other link the web page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityUtilTest {

    static Intent open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityUtil.intentDetailsActivity(app, url);
        // Robolectric records the start instead of launching, so the test reads the intent the
        // router built.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachKindOfLinkOpensItsScreen() {
        Intent camp = open("http://m.camp-app.example/campDetailOut?id=104");
        assertEquals(CampDetailActivity.class.getName(), camp.getComponent().getClassName());
        assertEquals("104", camp.getStringExtra("id"));
        Intent group = open("http://m.travel.example/activeDetailIn1203");
        assertEquals(DetailsActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("1203", group.getStringExtra("id"));
        Intent destination = open("http://m.travel-app.example/aroundOutDetailOut3001");
        assertEquals(LinesDetailUserUploadActivity.class.getName(), destination.getComponent().getClassName());
        assertEquals("3001", destination.getStringExtra(LinesDetailUserUploadActivity.EXTRA_LID));
        Intent page = open("http://m.travel.example/notice/402.html");
        assertEquals(AWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.travel.example/notice/402.html", page.getStringExtra("url"));
    }

    /**
     * The digits in the host name must not be taken for the camp id, which still comes from the id
     * parameter.
     */
    @Test
    public void aCampLinkOnAHostWithDigitsOpensItsOwnCamp() {
        assertEquals("104", open("http://m.camp365.example/campDetailOut?id=104").getStringExtra("id"));
    }
}
