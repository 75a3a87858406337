/*
 * Hosts SelfDrivingFragment under Robolectric and switches its jingwai and jingnei buttons,
 * checking which groups each category lists.
 */
package com.pelbenix.izijia.dfy;

import android.support.v7.widget.RecyclerView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.fragment.SelfDrivingFragment;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The tour groups of a category (domestic, abroad) as the home's self-drive tab lists them. */
@RunWith(RobolectricTestRunner.class)
public class TourCategoryTest {

    @Test
    public void theTabsListTheGroupsOfTheirCategory() {
        CampTests.server();
        SelfDrivingFragment tab = CampTests.host(new SelfDrivingFragment());
        RecyclerView list = CampTests.list((PullLoadMoreRecyclerView) tab.getView().findViewById(R.id.selfdrivehot_list_view));
        tab.getView().findViewById(R.id.jingwai).performClick();
        // Each wait needs both the expected count (2 after jingwai, then 4 after jingnei) and a
        // bound row, so rows are only read once the new category has replaced the old one.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2 && CampTests.row(list, 1).size() > 0);
        assertTrue(CampTests.row(list, 0).contains("新西兰南岛10日自驾团"));
        assertTrue(CampTests.row(list, 1).contains("冰岛环岛自驾团"));
        // Switching back reuses the same list view, which is now filled with the domestic groups.
        tab.getView().findViewById(R.id.jingnei).performClick();
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 4 && CampTests.row(list, 0).size() > 0);
        assertTrue(CampTests.row(list, 0).contains("川藏线318国道12日自驾团"));
    }
}
