/*
 * Checks the around-destination lists as they follow the chosen city, the destination search, and
 * the custom-route entry's lines, all under Robolectric against the test backend. The screens read
 * static fields on AroundFragment and HomeFragment: the city codes, the city name and the isLines
 * and isCityChanged flags. Tests set these before building a screen, and homeCityAgain puts them
 * back after each test so the next one starts from 北京. A city change reaches the screens either
 * through the province and city pickers or through the CITY_CHANGE_ACTION broadcast, sent after
 * GDLocationUtil stores the city. Each test then waits on a list's row count and its rows before
 * asserting.
 */
package com.pelbenix.izijia.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.fragment.AroundFragment;
import com.pelbenix.izijia.fragment.HomeFragment;
import com.pelbenix.izijia.fragment.HomeListsTest;
import com.pelbenix.izijia.util.GDLocationUtil;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Destinations around a city, the destination search and the custom-route entry's lines. */
@RunWith(RobolectricTestRunner.class)
public class DestinationActivityTest {

    @After
    public void homeCityAgain() {
        // Building a new activity does not reset these static fields. Without this reset, a test
        // that moved to 杭州 or set the home code to 330100 would leave the next test listing 杭州
        // rows.
        AroundFragment.CITY_CODE = "citycode";
        AroundFragment.CITY_CODE2 = "citycode";
        AroundFragment.isLines = true;
        AroundFragment.isCityChanged = false;
        HomeFragment.CITY_CODE = "110100";
        HomeFragment.CITY = "北京";
    }

    /** DestinationActivity on its lines tab, once the home city's seven lines are listed. */
    private static DestinationActivity linesTab() {
        // The flags choose the lines view with no pending city change, and the backend is up
        // before the activity is built.
        CampTests.server();
        AroundFragment.CITY_CODE2 = "citycode";
        AroundFragment.isLines = true;
        AroundFragment.isCityChanged = false;
        DestinationActivity activity = Robolectric.buildActivity(DestinationActivity.class).setup().get();
        RecyclerView list = CampTests.list((PullLoadMoreRecyclerView) activity.findViewById(R.id.newhot_list_view));
        // The count of seven and the first row together show that the home city's lines are bound,
        // so callers can read any row straight away.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 7 && CampTests.row(list, 0).contains("京郊古北水镇两日游"));
        return activity;
    }

    /** The user's city set to 杭州 and the city change broadcast, as the home screen does. */
    private static void toHangzhou(DestinationActivity activity) {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast carries only the city name; the code 330100 is stored alongside the name
        // before it is sent.
        GDLocationUtil.setGDCurrentSetCity(app, "杭州");
        GDLocationUtil.setGDCurrentSetCityCode(app, "330100");
        activity.sendBroadcast(new Intent(HomeFragment.CITY_CHANGE_ACTION).putExtra(HomeFragment.CITY_CHANGE_CITY_STRING, "杭州"));
    }

    /**
     * Clicks every row whose adapter item equals the name. Rows whose items are not Strings never
     * match. If the name is missing, nothing is clicked, and the caller's next
     * getNextStartedActivity returns null, which fails when the next picker is built.
     */
    private static void pick(GDLocationListActivity places, String name) {
        ListView rows = places.findViewById(R.id.location_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (name.equals(rows.getAdapter().getItem(i))) rows.performItemClick(null, i, i);
        }
    }

    @Test
    public void theHomeCityIsPickedFromTheCityListAndTheAroundListShowsItsPlaces() {
        CampTests.server();
        // mainOnHomeTab(2) leaves an AroundFragment shown. Tapping its des_rl switches it to
        // destinations, which for the home city 北京 lists two rows.
        MainActivity main = HomeListsTest.mainOnHomeTab(2);
        AroundFragment around = HomeListsTest.shown(main.getSupportFragmentManager(), AroundFragment.class);
        around.getView().findViewById(R.id.des_rl).performClick();
        RecyclerView list = CampTests.list((PullLoadMoreRecyclerView) around.getView().findViewById(R.id.newhot_list_view));
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // The city is changed through the real pickers. The province list starts the city list,
        // and picking 杭州 there must update both the around list and the title bar's city text.
        main.findViewById(R.id.home_city_tv).performClick();
        // Each picker is built from the intent the previous screen started, so it receives the
        // extras the app itself sent.
        GDLocationListActivity provinces = Robolectric.buildActivity(GDLocationListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        pick(provinces, "浙江");
        GDLocationListActivity cities = Robolectric.buildActivity(GDLocationListActivity.class, shadowOf(provinces).getNextStartedActivity()).setup().get();
        pick(cities, "杭州");
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1 && CampTests.row(list, 0).contains("杭州"));
        assertEquals("杭州", ((TextView) main.findViewById(R.id.home_city_tv)).getText().toString());
    }

    @Test
    public void listsDestinationsAndThoseOfThePickedCity() {
        DestinationActivity activity = linesTab();
        RecyclerView list = CampTests.list((PullLoadMoreRecyclerView) activity.findViewById(R.id.newhot_list_view));
        // the lines tab lists lines, each opening as a line
        assertTrue(CampTests.row(list, 1).contains("野三坡亲子自驾三日游"));
        // Row 1 is a line, so it opens AroundDesActivity. Its id L2002 is read under
        // LinesDetailUserUploadActivity.EXTRA_LID, so the list uses that key even for this screen.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_con).performClick();
        Intent line = shadowOf(activity).getNextStartedActivity();
        assertEquals(AroundDesActivity.class.getName(), line.getComponent().getClassName());
        assertEquals("L2002", line.getStringExtra(LinesDetailUserUploadActivity.EXTRA_LID));

        // des_rl switches to the destination tab. Two rows, with row 0 holding 北京 and 慕田峪长城, show
        // the destinations of the home city.
        activity.findViewById(R.id.des_rl).performClick();
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2 && CampTests.row(list, 0).contains("北京"));
        assertTrue(CampTests.row(list, 0).contains("慕田峪长城"));

        // After the broadcast, the destination list holds the single 杭州 row. That row opens
        // LinesDetailUserUploadActivity with id 3101, unlike line rows, which open
        // AroundDesActivity.
        toHangzhou(activity);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1 && CampTests.row(list, 0).contains("杭州"));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_con).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinesDetailUserUploadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3101", next.getStringExtra(LinesDetailUserUploadActivity.EXTRA_LID));
    }

    @Test
    public void aCityPickedOnTheLinesTabIsListedOnTheDestinationTab() {
        DestinationActivity activity = linesTab();
        RecyclerView list = CampTests.list((PullLoadMoreRecyclerView) activity.findViewById(R.id.newhot_list_view));

        // Here the city changes while the lines tab is shown. The test expects
        // AroundFragment.isCityChanged to record the change, and the destination tab opened
        // afterwards to list 杭州 rather than 北京.
        toHangzhou(activity);
        // the lines tab takes the new city first
        TestBackend.waitFor(() -> AroundFragment.isCityChanged);
        activity.findViewById(R.id.des_rl).performClick();
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1 && CampTests.row(list, 0).contains("杭州"));
    }

    @Test
    public void searchesDestinationsByWhatTheyHold() {
        CampTests.server();
        DestinationSearchActivity search = Robolectric.buildActivity(DestinationSearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.search_et);
        // The box is focused and also set as the shadow activity's current focus before Enter is
        // sent. Enter on the empty box must show the prompt toast.
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入要搜索的目的地", ShadowToast.getTextOfLatestToast());

        // 灵隐寺 is not a destination name. The single result lists 杭州 and opens id 3101, the same
        // destination the 杭州 row opens.
        box.setText("灵隐寺");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ListView results = search.findViewById(R.id.search_lv);
        TestBackend.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        // The row's view is built through the adapter's getView, and its texts are collected from
        // that view.
        assertTrue(CampTests.texts(results.getAdapter().getView(0, null, results)).contains("杭州"));
        results.performItemClick(null, 0, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(LinesDetailUserUploadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3101", next.getStringExtra(LinesDetailUserUploadActivity.EXTRA_LID));
    }

    @Test
    public void theCustomRouteEntryListsTheLinesFromTheHomeCity() {
        CampTests.server();
        // The home city code is set to 杭州's 330100 before building, so the listed lines start from
        // 杭州. homeCityAgain restores 110100 afterwards.
        HomeFragment.CITY_CODE = "330100";
        Made_line_into_Activity made = Robolectric.buildActivity(Made_line_into_Activity.class).setup().get();
        RecyclerView list = CampTests.list((PullLoadMoreRecyclerView) made.findViewById(R.id.newhot_list_view));
        // Waiting for row 2 to have texts, not only for three items, makes sure the last row is
        // bound before rows 1 and 2 are read.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3 && CampTests.row(list, 2).size() > 0);
        assertTrue(CampTests.row(list, 1).contains("杭州到千岛湖环湖一日游"));
        assertTrue(CampTests.row(list, 2).contains("杭州周边乌镇西塘古镇游"));
        // Row 1 is a line, so it opens AroundDesActivity, here with line id L2004.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_con).performClick();
        Intent next = shadowOf(made).getNextStartedActivity();
        assertEquals(AroundDesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("L2004", next.getStringExtra(LinesDetailUserUploadActivity.EXTRA_LID));
    }
}
