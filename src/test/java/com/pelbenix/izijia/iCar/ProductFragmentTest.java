/*
 * Tests the car section's product list. The domestic and abroad tabs of productFragment share one
 * RecyclerView, whose contents change when the abroad tab is clicked. A pull-up on the last page
 * shows a toast and sends no request. The search screen lists the products that match a keyword
 * entered with the Enter key.
 */
package com.pelbenix.izijia.iCar;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.iCar.activity.productSearchActivity;
import com.pelbenix.izijia.iCar.fragment.productFragment;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The car section's products, by domestic/abroad tab and by keywords. */
@RunWith(RobolectricTestRunner.class)
public class ProductFragmentTest {

    @Test
    public void theTabsShowDomesticThenAbroadProducts() {
        CampTests.server();
        // CampTests.host attaches the fragment so that its view exists before getView is called.
        productFragment page = CampTests.host(new productFragment());
        PullLoadMoreRecyclerView view = page.getView().findViewById(R.id.selfdrivehot_list_view);
        RecyclerView list = CampTests.list(view);
        // The wait is on the first row's text rather than the count, because the later check
        // depends on which product comes first.
        TestBackend.waitFor(() -> CampTests.row(list, 0).contains("皖南川藏线三日自驾"));
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(CampTests.row(list, 0).contains("皖南川藏线三日自驾"));
        // The price is shown as 1280.00, with two decimals.
        assertTrue(CampTests.row(list, 0).contains("1280.00"));
        // The same list object is reused after the switch, so the wait on row 0 changing is what
        // shows the abroad answer has replaced the domestic one.
        page.getView().findViewById(R.id.tv_jingwai).performClick();
        TestBackend.waitFor(() -> CampTests.row(list, 0).contains("贝加尔湖魅力蓝冰8日落地自驾之旅"));
        // Five domestic rows become four abroad rows, and no domestic title remains.
        assertEquals(4, list.getAdapter().getItemCount());
        assertFalse(CampTests.rows(list).contains("皖南川藏线三日自驾"));
    }

    @Test
    public void pullingUpOnTheLastPageAsksNothingMore() {
        productFragment page = CampTests.host(new productFragment());
        PullLoadMoreRecyclerView view = page.getView().findViewById(R.id.selfdrivehot_list_view);
        // The first page must be loaded before the pull-up, or the pull-up would meet an empty
        // list.
        TestBackend.waitFor(() -> CampTests.list(view).getAdapter().getItemCount() > 0);
        int served = CampTests.served("/iche/api/category.php");
        CampTests.pullUp(view);
        assertEquals("没有更多", ShadowToast.getTextOfLatestToast());
        // An unchanged category.php count after the pull-up proves that no extra page was
        // requested.
        assertEquals(served, CampTests.served("/iche/api/category.php"));
    }

    @Test
    public void aSearchListsTheMatchingProducts() {
        CampTests.server();
        productSearchActivity activity = Robolectric.buildActivity(productSearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.search_txt);
        box.setText("湖");
        // An Enter key-down in the box starts the search; no search button is clicked.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView list = CampTests.list((PullLoadMoreRecyclerView) activity.findViewById(R.id.selfdrivehot_list_view));
        // Two products match 湖, and the second row having text means both are bound.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2 && CampTests.row(list, 1).size() > 0);
        assertTrue(CampTests.rows(list).contains("贝加尔湖魅力蓝冰8日落地自驾之旅"));
        assertTrue(CampTests.rows(list).contains("查干湖冬捕 雪谷穿越8日自驾之旅"));
    }
}
