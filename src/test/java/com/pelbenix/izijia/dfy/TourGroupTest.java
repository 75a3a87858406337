/*
 * Drives the tour-group search and detail screens under Robolectric against the seeded backend. A
 * search for 海南 returns one group whose row opens DetailsActivity. The detail's name, price,
 * departure date and hidden phone are then read through the text helper. A search for 火星 shows the
 * empty text with no rows, and a detail opened for id 9999 shows a load-failure toast.
 */
package com.pelbenix.izijia.dfy;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.dfy.activity.DetailsActivity;
import com.pelbenix.izijia.dfy.activity.SearchActivity;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The self-drive tour groups: search, a group's detail, and a group that is gone. */
@RunWith(RobolectricTestRunner.class)
public class TourGroupTest {

    /**
     * Returns a TextView's current text by id; a view of any other type throws a
     * ClassCastException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aSearchListsTheGroupsAndARowOpensItsDetail() {
        CampTests.server();
        // The search term reaches the screen through the search extra.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("search", "海南");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, start).setup().get();
        RecyclerView list = CampTests.list((PullLoadMoreRecyclerView) search.findViewById(R.id.selfdrivehot_list_view));
        TestBackend.waitFor(() -> CampTests.row(list, 0).contains("海南环岛7日自驾团"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(CampTests.row(list, 0).contains("海南环岛7日自驾团"));
        assertTrue(CampTests.row(list, 0).contains("出发日期：2024-12-28"));
        // In this list the whole row view takes the click.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());

        DetailsActivity detail = Robolectric.buildActivity(DetailsActivity.class, next).setup().get();
        // The detail loads after the screen is set up, so the test waits until a name is shown.
        TestBackend.waitFor(() -> text(detail, R.id.details_name).length() > 0);
        assertEquals("海南环岛7日自驾团", text(detail, R.id.details_name));
        assertEquals("¥3580起", text(detail, R.id.details_price));
        assertEquals("出发日期：2024-12-28", text(detail, R.id.details_cfrq));
        // The phone entry must be GONE for this group.
        assertEquals(View.GONE, detail.findViewById(R.id.details_tel).getVisibility());
    }

    @Test
    public void aSearchWithoutMatchesShowsTheEmptyText() {
        // No CampTests.server call is made here, unlike the other two tests in this class.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("search", "火星");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, start).setup().get();
        // The test waits for empty_tv to become visible, then checks that the list holds no items.
        TestBackend.waitFor(() -> search.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE);
        assertEquals(0, CampTests.list((PullLoadMoreRecyclerView) search.findViewById(R.id.selfdrivehot_list_view)).getAdapter().getItemCount());
    }

    @Test
    public void aGroupThatIsGoneSaysTheDataFailedToLoad() {
        CampTests.server();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("id", "9999");
        // No activity reference is kept, because the toast for an id that is not in the data is
        // the only result checked.
        Robolectric.buildActivity(DetailsActivity.class, start).setup();
        TestBackend.waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
