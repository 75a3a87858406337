package com.pelbenix.izijia.mainfunction;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.froyo.commonjar.utils.SpUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleDaySpotsActivity;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.view.WheelView;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the trip-planning tests share. */
public final class TripPlanTests {

    private TripPlanTests() {
    }

    public static BackendServer server() {
        return TestBackend.start();
    }

    /** Stores uid with a fresh token under the keys the screens read; returns the token. */
    public static String signIn(String uid) {
        String token = server().newToken(uid);
        SpUtil sp = new SpUtil(RuntimeEnvironment.getApplication());
        sp.setValue("com.pelbenix.izijia.uid", uid);
        sp.setValue("com.pelbenix.izijia.auth", token);
        return token;
    }

    public static void signOut() {
        SpUtil sp = new SpUtil(RuntimeEnvironment.getApplication());
        sp.setValue("com.pelbenix.izijia.uid", "");
        sp.setValue("com.pelbenix.izijia.auth", "");
    }

    /** The list inside a PullLoadMoreRecyclerView. */
    public static RecyclerView list(PullLoadMoreRecyclerView view) {
        ViewGroup refresh = (ViewGroup) view.getChildAt(0);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof RecyclerView) return (RecyclerView) refresh.getChildAt(i);
        }
        throw new AssertionError("no list in " + view);
    }

    /** What the list's pull-up at its end does (the gesture itself needs a real scroll). */
    public static void pullUp(PullLoadMoreRecyclerView view) {
        CampTests.pullUp(view);
    }

    /** The texts of the row at position, once it is laid out. */
    public static List<String> row(RecyclerView list, int position) {
        return CampTests.row(list, position);
    }

    /** The texts of every laid-out row. */
    public static List<String> rows(RecyclerView list) {
        return CampTests.rows(list);
    }

    /** Every shown text of the view tree, in order. */
    public static List<String> texts(View view) {
        return CampTests.texts(view);
    }

    /** How many times the route was served so far. */
    public static int served(String route) {
        return CampTests.served(route);
    }

    /** What the day (its group as the plan's row opens it) starts from its list tab's button. */
    public static Intent fromDay(TimeScheduleBean day, int button) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TimeScheduleDaySpotsActivity.class)
                .putExtra("day", 1).putStringArrayListExtra("citys", day.getCitys()).putExtra("bean", day);
        TimeScheduleDaySpotsActivity group = Robolectric.buildActivity(TimeScheduleDaySpotsActivity.class, start).setup().get();
        group.getLocalActivityManager().getCurrentActivity().findViewById(button).performClick();
        return shadowOf(group).getNextStartedActivity();
    }

    /** Scrolls the wheel of the dialog shown last until item sits in its middle, then taps 确定. */
    public static void pick(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        WheelView wheel = dialog.findViewById(R.id.wheel_view_wv);
        ViewGroup items = (ViewGroup) wheel.getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            if (item.equals(((TextView) row).getText().toString())) {
                wheel.scrollTo(0, row.getTop() - (wheel.getHeight() - row.getHeight()) / 2);
                dialog.findViewById(R.id.txt_confirm).performClick();
                return;
            }
        }
        throw new AssertionError("no " + item + " on the wheel");
    }

    /** The seeded record of name whose key is value. */
    public static JsonObject record(String name, String key, String value) {
        for (JsonElement e : server().data(name).getAsJsonArray()) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no " + name + " with " + key + " " + value);
    }

    /** The seeded record with these keys (key, value, key, value, ...) set to new values. */
    public static JsonObject copy(JsonObject seed, String... keyValues) {
        JsonObject row = seed.deepCopy();
        for (int i = 0; i < keyValues.length; i += 2) row.addProperty(keyValues[i], keyValues[i + 1]);
        return row;
    }

    /**
     * After page 1 (first rows) a pull-up shows the last page, up to all rows ending with last;
     * the next pull-up shows 没有更多了 without asking the route again.
     */
    public static void pagesToTheEnd(PullLoadMoreRecyclerView view, int first, int all, String last, String route) {
        pagesToTheEnd(view, first, all, last, route, "没有更多了");
    }

    /** As above, for a list whose last pull-up says end. */
    public static void pagesToTheEnd(PullLoadMoreRecyclerView view, int first, int all, String last, String route, String end) {
        RecyclerView rows = list(view);
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == first && row(rows, 0).size() > 0);
        pullUp(view);
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() > first);
        assertEquals(all, rows.getAdapter().getItemCount());
        rows.scrollToPosition(all - 1);
        TestBackend.waitFor(() -> row(rows, all - 1).size() > 0);
        assertTrue(row(rows, all - 1).contains(last));

        int asked = served(route);
        pullUp(view);
        assertEquals(end, ShadowToast.getTextOfLatestToast());
        assertEquals(asked, served(route));
        assertEquals(all, rows.getAdapter().getItemCount());
    }
}
