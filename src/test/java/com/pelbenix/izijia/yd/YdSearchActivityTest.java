/*
 * Exercises YdSearchActivity against the test backend. search() starts it with a search extra and
 * lets the main looper run for 400 ms. names() then reads the bound result rows through the
 * ListView adapter. Tests click the sort headers yd_2 and yd_3 and the option filter yd_4, then
 * wait for an exact order of camp names. One test instead follows the home's camp entry to check
 * that the search opens empty with its filter bar hidden.
 */
package com.pelbenix.izijia.yd;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainActivity;
import com.pelbenix.izijia.activity.SyCampActivity;
import com.pelbenix.izijia.yd.activity.YdSearchActivity;
import com.pelbenix.izijia.yhm.PhotoNaviActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Searching camps, sorting the results and narrowing them with the option filters. */
@RunWith(RobolectricTestRunner.class)
public class YdSearchActivityTest {

    private YdSearchActivity activity;
    private ListView results;

    /**
     * Starts the backend first; each call replaces activity and results.
     */
    private void search(String text) {
        CampTests.server();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), YdSearchActivity.class).putExtra("search", text);
        activity = Robolectric.buildActivity(YdSearchActivity.class, start).setup().get();
        // Runs 400 ms of virtual time on the main looper, so delayed work started at launch runs
        // before results is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        results = activity.findViewById(R.id.filter_list);
    }

    /** The camp names of the result rows, as the list's adapter binds them. */
    private List<String> names() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            // getView with a null convertView binds each item fresh, so rows need not be on screen
            // to be read.
            View row = results.getAdapter().getView(i, null, results);
            out.add(((TextView) row.findViewById(R.id.tv_top)).getText().toString());
        }
        return out;
    }

    /**
     * On timeout, the assertEquals reports the expected and actual lists instead of the wait's
     * bare error.
     */
    private void waitForNames(List<String> expected) {
        try {
            TestBackend.waitFor(() -> expected.equals(names()));
        } catch (AssertionError e) {
            assertEquals(expected, names());
        }
    }

    @Test
    public void resultsComeByPopularityThenByPrice() {
        search("营地");
        // Default order; each tap on yd_2 flips the sort, so the third list is exactly the second
        // reversed.
        waitForNames(Arrays.asList("莫干山森林营地", "青海湖二郎剑营地", "千岛湖房车营地", "坝上草原木屋营地", "北戴河海滨房车营地"));
        activity.findViewById(R.id.yd_2).performClick();
        waitForNames(Arrays.asList("北戴河海滨房车营地", "坝上草原木屋营地", "青海湖二郎剑营地", "千岛湖房车营地", "莫干山森林营地"));
        activity.findViewById(R.id.yd_2).performClick();
        waitForNames(Arrays.asList("莫干山森林营地", "千岛湖房车营地", "青海湖二郎剑营地", "坝上草原木屋营地", "北戴河海滨房车营地"));
    }

    @Test
    public void theDistanceSortStartsFromWhereTheUserIs() {
        // Sets the location before the search starts, so the distance sort uses it.
        PhotoNaviActivityTest.locate(36.60, 100.50); // by 青海湖
        search("营地");
        // Waits for all five results before sorting.
        TestBackend.waitFor(() -> names().size() == 5);
        activity.findViewById(R.id.yd_3).performClick(); // farthest first
        waitForNames(Arrays.asList("莫干山森林营地", "千岛湖房车营地", "北戴河海滨房车营地", "坝上草原木屋营地", "青海湖二郎剑营地"));
    }

    @Test
    public void theCampSearchFromTheHomeOpensWithAnEmptyBox() {
        CampTests.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_entry_camp).performClick();
        // Each screen is built from the intent its predecessor started, following the real
        // navigation.
        SyCampActivity camps = Robolectric.buildActivity(SyCampActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        camps.findViewById(R.id.search_view).performClick();
        activity = Robolectric.buildActivity(YdSearchActivity.class, shadowOf(camps).getNextStartedActivity()).setup().get();
        // Reached this way, the box must be empty and fg_filter hidden.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.fg_filter).getVisibility());
    }

    @Test
    public void theOptionFiltersKeepTheCampsThatHaveThemAll() {
        search("营地");
        TestBackend.waitFor(() -> names().size() == 5);
        activity.findViewById(R.id.yd_4).performClick();
        // The option popup appears asynchronously, so the test waits until the application reports
        // one.
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = pop.getContentView();
        chip(content, "洗浴").performClick();
        chip(content, "亲子").performClick();
        content.findViewById(R.id.pop_option_ok).performClick();
        // Only camps carrying both options stay, three of the five.
        waitForNames(Arrays.asList("千岛湖房车营地", "坝上草原木屋营地", "北戴河海滨房车营地"));
    }

    /**
     * Depth-first search for the first TextView whose text equals text; it returns null if there
     * is none, and the click in the caller then throws NullPointerException.
     */
    private static View chip(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = chip(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
