/*
 * Drives the camp list tab of the camp finder with Robolectric against the test backend, and
 * checks it against the backend's own camp_stores data. Each test first calls open(), which
 * reaches the list activity through CampListActivityTest.open() and waits until the first row is
 * bound. The tests then act on the category wheel, a city-change broadcast, paging or a row click.
 * Most expected rows come from names(), so the assertions follow whatever camp_stores holds. The
 * first-row texts and the city case are the exceptions, since they check fixed values.
 */
package com.pelbenix.izijia.yd;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.mainfunction.TripPlanTests;
import com.pelbenix.izijia.view.WheelView;
import com.pelbenix.izijia.yd.activity.CampDataListActivity;
import com.pelbenix.izijia.yd.activity.CampDetailActivity;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camp list, its category filter, the city picked elsewhere, paging and a camp's row. */
@RunWith(RobolectricTestRunner.class)
public class CampDataListActivityTest {

    /**
     * Set by open(); later steps of each test find views and the next started activity through it.
     */
    private CampDataListActivity activity;

    private RecyclerView open() {
        // The list screen runs inside the finder's LocalActivityManager as its current child
        // activity, so it is fetched from there rather than built directly.
        activity = (CampDataListActivity) CampListActivityTest.open().getLocalActivityManager().getCurrentActivity();
        RecyclerView list = CampTests.list((PullLoadMoreRecyclerView) activity.findViewById(R.id.selfdrivehot_list_view));
        // Rows load asynchronously; waiting until row 0 has texts means the first page has been
        // fetched and laid out before the test acts.
        TestBackend.waitFor(() -> CampTests.row(list, 0).size() > 0);
        return list;
    }

    /**
     * Supplier names from camp_stores in server order, keeping entries whose cat equals cat, or
     * every entry when cat is null; e.g. names("8") gives the camps the confirmed default category
     * is expected to show.
     */
    private static List<String> names(String cat) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : CampTests.server().data("camp_stores").getAsJsonArray()) {
            if (cat == null || cat.equals(e.getAsJsonObject().get("cat").getAsString())) {
                out.add(e.getAsJsonObject().get("supplier_name").getAsString());
            }
        }
        return out;
    }

    @Test
    public void listsTheCampsAndFiltersThemByCategory() {
        RecyclerView list = open();
        // Unfiltered, the adapter must hold one item per stored camp.
        assertEquals(names(null).size(), list.getAdapter().getItemCount());
        List<String> first = CampTests.row(list, 0);
        assertTrue(first.contains("千岛湖房车营地"));
        assertTrue(first.contains("浙江省杭州市淳安县千岛湖镇环湖北路88号"));
        assertTrue(first.contains("198.00"));

        // Confirming the wheel without turning it is expected to apply category "8", which the
        // wait below checks.
        activity.findViewById(R.id.yd_2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_confirm).performClick();
        List<String> stations = names("8");
        // Waiting also for the last row to be laid out lets the loop read every row; row i must
        // match the i-th camp of that category in camp_stores order.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == stations.size()
                && CampTests.row(list, stations.size() - 1).size() > 0);
        for (int i = 0; i < stations.size(); i++) assertTrue(CampTests.row(list, i).contains(stations.get(i)));
    }

    @Test
    public void theCategoryWheelOpensAgainOnTheCategoryItApplies() {
        RecyclerView list = open();
        activity.findViewById(R.id.yd_2).performClick();
        // Picking 营地 is expected to narrow the list to the camps whose cat is "9".
        TripPlanTests.pick("营地");
        List<String> camps = names("9");
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == camps.size());

        activity.findViewById(R.id.yd_2).performClick();
        // Reopening the wheel must show the applied entry as selected, found through its row
        // colour by selected().
        assertEquals("营地", selected(ShadowDialog.getLatestDialog().findViewById(R.id.wheel_view_wv)));
    }

    /** The wheel row shown in its selected colour. */
    private static String selected(WheelView wheel) {
        // Child 0 of the wheel holds one TextView per entry; null comes back when no row has that
        // colour.
        ViewGroup rows = (ViewGroup) wheel.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            if (row.getCurrentTextColor() == 0xff0288ce) return row.getText().toString();
        }
        return null;
    }

    @Test
    public void scrollingWhileAFilteredPageLoadsKeepsTheList() {
        RecyclerView list = open();
        activity.findViewById(R.id.yd_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm).performClick();
        // Scrolls while the filtered page may still be loading; the list must still settle on
        // exactly the category "8" count.
        list.scrollBy(0, 3000);
        int stations = names("8").size();
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == stations);
    }

    @Test
    public void aCityPickedOnTheCityScreenNarrowsTheList() {
        RecyclerView list = open();
        // Sends the broadcast with the action and extra key the list listens for; for 湖州 just one
        // stored camp, 莫干山森林营地, is expected.
        activity.sendBroadcast(new Intent("com.pelbenix.izijia.SearchLine.CityChangeAction")
                .putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString", "湖州"));
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1 && CampTests.row(list, 0).contains("莫干山森林营地"));
        assertTrue(CampTests.row(list, 0).contains("莫干山森林营地"));
    }

    @Test
    public void pullingUpOnTheLastPageAsksNothingMore() {
        open();
        // Counts stores.php requests before the pull, so the test can show the pull sent no
        // further request.
        int served = CampTests.served("/camp/api/stores.php");
        // Calls onLoadMore directly; with every camp already on the first page the activity must
        // toast 数据已加载完 instead of requesting.
        CampTests.pullUp((PullLoadMoreRecyclerView) activity.findViewById(R.id.selfdrivehot_list_view));
        assertEquals("数据已加载完", ShadowToast.getTextOfLatestToast());
        assertEquals(served, CampTests.served("/camp/api/stores.php"));
    }

    @Test
    public void aRowOpensItsCamp() {
        RecyclerView list = open();
        // Position 1 is the second stored camp, whose id is expected to be "102".
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.yd_item_idrive2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CampDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("id"));
    }
}
