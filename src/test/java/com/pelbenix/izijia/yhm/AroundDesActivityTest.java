/*
 * Tests the route detail screen AroundDesActivity, opened as an official line by lid, against the
 * test backend. open() waits for the loading view to hide. The tests then toggle the custom-trip
 * button and check camp_customs, check that an unsigned user gets only a toast, and set the
 * favourite from the more menu and check md_favs. answered() reads HttpUtils' OkHttp dispatcher by
 * reflection to tell when no call is running or queued.
 */
package com.pelbenix.izijia.yhm;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.util.HttpUtils;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A route's detail with its text and map tabs, adding it to a custom trip, and the favourite. */
@RunWith(RobolectricTestRunner.class)
public class AroundDesActivityTest {

    private static AroundDesActivity open(String lid) {
        CampTests.server();
        // OfficialLines is passed as EXTRA_ACT_TYPE to select the official-line mode.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AroundDesActivity.class)
                .putExtra(AroundDesActivity.EXTRA_LID, lid).putExtra(AroundDesActivity.EXTRA_ACT_TYPE, AroundDesActivity.OfficialLines);
        AroundDesActivity activity = Robolectric.buildActivity(AroundDesActivity.class, start).setup().get();
        TestBackend.waitFor(() -> activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        return activity;
    }

    /** Whether every call sent through HttpUtils' client (the route's status, its favourite) has been answered. */
    private static boolean answered() throws ReflectiveOperationException {
        // client is a private static method, so it is invoked reflectively with a null receiver.
        Method client = HttpUtils.class.getDeclaredMethod("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.invoke(null)).dispatcher();
        // True only when nothing runs and nothing waits on this client; calls made through other
        // clients are not counted.
        return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
    }

    /**
     * Matches the record's exact JSON text, so the field order uid, type, docid matters.
     */
    private static boolean custom(String uid, String lid) {
        return CampTests.server().data("camp_customs").toString()
                .contains("{\"uid\":\"" + uid + "\",\"type\":\"1\",\"docid\":\"" + lid + "\"}");
    }

    @Test
    public void aRouteIsAddedToAndTakenOffTheCustomTrip() {
        CampTests.signIn("10086");
        AroundDesActivity route = open("L2001");
        TabHost tabs = route.findViewById(R.id.tabhost);
        // The screen starts on the text tab, tab_1.
        assertEquals("tab_1", tabs.getCurrentTabTag());
        TextView join = route.findViewById(R.id.txt_joinin);
        assertEquals("加入定制", join.getText().toString());
        join.performClick();
        // The first tap changes the label to 已经定制 and adds the record; the second tap restores
        // 加入定制 and removes it.
        TestBackend.waitFor(() -> "已经定制".equals(join.getText().toString()));
        assertEquals(true, custom("10086", "L2001"));
        join.performClick();
        TestBackend.waitFor(() -> "加入定制".equals(join.getText().toString()));
        assertEquals(false, custom("10086", "L2001"));
    }

    @Test
    public void anUnsignedUserIsAskedToSignIn() {
        // No signIn before opening this route.
        AroundDesActivity route = open("L2004");
        TextView join = route.findViewById(R.id.txt_joinin);
        join.performClick();
        TestBackend.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the label stays unchanged.
        assertEquals("加入定制", join.getText().toString());
    }

    @Test
    public void theMoreMenuKeepsTheFavourite() {
        CampTests.signIn("10087");
        AroundDesActivity route = open("L2005");
        route.findViewById(R.id.around_line_more).performClick();
        // the menu asks for the route's status again; a user taps 收藏 after that answer, so wait for it
        TestBackend.waitFor(AroundDesActivityTest::answered);
        // The menu is the latest popup the application has shown.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.linear_collect).performClick();
        TestBackend.waitFor(() -> CampTests.server().data("md_favs").toString()
                .contains("{\"uid\":\"10087\",\"type\":\"1\",\"docid\":\"L2005\"}"));
        // the answer's toast and callback come after the server kept it: wait for them here, not in the next test
        TextView collect = menu.getContentView().findViewById(R.id.collect_tv);
        // Once the answer's callback has run, collect_tv in the menu reads 已收藏.
        TestBackend.waitFor(() -> "已收藏".equals(collect.getText().toString()));
    }
}
