/*
 * Opens the camp finder the way a user does, from the home screen's camp entry through the camp
 * home, and checks its two tabs and its search entry. open() is shared with
 * CampDataListActivityTest, which takes the list child activity from the finder's
 * LocalActivityManager. The map test switches to the second tab and pages through one card per
 * stored camp.
 */
package com.pelbenix.izijia.yd;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.activity.SyCampActivity;
import com.pelbenix.izijia.yd.activity.CampDataMapActivity;
import com.pelbenix.izijia.yd.activity.CampDetailActivity;
import com.pelbenix.izijia.yd.activity.CampListActivity;
import com.pelbenix.izijia.yd.activity.YdSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camp finder with its list and map tabs and its search entry. */
@RunWith(RobolectricTestRunner.class)
public class CampListActivityTest {

    /** The camp finder as the camp home's 找营地 opens it, from the main screen. */
    static CampListActivity open() {
        // Starts the backend before any screen makes a request.
        CampTests.server();
        // The MainScreen helpers follow the clicks from the home entry to the camp home and on to
        // the finder.
        SyCampActivity camps = MainScreen.fromHome(SyCampActivity.class, R.id.home_entry_camp);
        return MainScreen.open(CampListActivity.class, MainScreen.tap(camps, R.id.camp_list_tv));
    }

    @Test
    public void listAndMapTabsAndTheSearchEntry() {
        CampListActivity finder = open();
        TabHost tabs = finder.findViewById(R.id.tabhost);
        // The finder opens on the list tab, tab_1; rd_image_text switches to the map tab, tab_2.
        assertEquals("tab_1", tabs.getCurrentTabTag());
        finder.findViewById(R.id.rd_image_text).performClick();
        assertEquals("tab_2", tabs.getCurrentTabTag());
        finder.findViewById(R.id.search_view).performClick();
        // The search entry is only checked by the intent it starts; YdSearchActivity is not built
        // here.
        assertEquals(YdSearchActivity.class.getName(), shadowOf(finder).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMapTabPagesThroughEveryCamp() {
        CampListActivity finder = open();
        finder.findViewById(R.id.rd_image_text).performClick();
        // After the switch, the current child activity is the map screen.
        CampDataMapActivity map = (CampDataMapActivity) finder.getLocalActivityManager().getCurrentActivity();
        ViewPager pager = map.findViewById(R.id.upload_map_pager);
        int camps = CampTests.server().data("camp_stores").getAsJsonArray().size();
        // The pager must hold one page per stored camp and have at least one child laid out before
        // its texts are read.
        TestBackend.waitFor(() -> pager.getAdapter().getCount() == camps && pager.getChildCount() > 0);
        assertTrue(CampTests.texts(pager).contains("千岛湖房车营地"));
        // The first card opens camp 101's detail, and the loading view must be hidden by then.
        pager.getChildAt(0).findViewById(R.id.time_made_map_item).performClick();
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(CampDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));
        assertEquals(View.GONE, map.findViewById(R.id.loading_view).getVisibility());
    }
}
