/*
 * Drives the car-rental search screen opened from the home entry. Typing a keyword and pressing
 * Enter searches, matching goods fill the result list a page at a time, and tapping a row starts
 * the product detail with that product's id. The second test pages one keyword's results, then
 * searches another keyword and checks that the list is replaced by the new keyword's first page,
 * not appended to the old pages.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.dfyli.RentTests;
import com.pelbenix.izijia.dfyli.drive.model.OrderInfoModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Searching the car-rental products by keyword, from the home entry. */
@RunWith(RobolectricTestRunner.class)
public class CarSearchActiviyTest {

    @Test
    public void theEnterKeySearchesAndARowOpensItsDetail() {
        // Calling server() starts the test backend before the screen sends its first request; the
        // search needs no sign-in.
        RentTests.server();
        CarSearchActiviy search = MainScreen.fromHome(CarSearchActiviy.class, R.id.home_entry_car_search);
        EditText box = search.findViewById(R.id.et_search);
        box.setText("海边");
        // Only a key-down Enter event is dispatched, and that alone starts the search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView list = search.findViewById(R.id.recy_item);
        TestBackend.waitFor(() -> RentTests.row(list, 1).size() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        // Index 1 of a row's texts is the product title.
        assertEquals("海南环岛5日自驾·三亚机场取车", RentTests.row(list, 0).get(1));
        assertEquals("加州一号公路8日自驾·旧金山取车", RentTests.row(list, 1).get(1));

        RentTests.rowView(list, 1).performClick();
        Intent detail = RentTests.next(search, CarDetailAcitivity.class);
        // The detail gets the tapped product as an OrderInfoModel whose shop_id is the product id,
        // as open() in the detail test builds it.
        assertEquals("3008", ((OrderInfoModel) detail.getSerializableExtra("order")).getShop_id());
    }

    @Test
    public void aNewKeywordAfterPagingListsThatKeywordsGoods() {
        RentTests.server();
        CarSearchActiviy search = MainScreen.fromHome(CarSearchActiviy.class, R.id.home_entry_car_search);
        EditText box = search.findViewById(R.id.et_search);
        RecyclerView list = search.findViewById(R.id.recy_item);
        box.setText("自驾");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 4);
        RentTests.loadMore((SmartRefreshLayout) search.findViewById(R.id.refresh));
        // Four goods per page, so the second page of 自驾 brings the count to eight.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 8);

        // 机场 is in six goods' briefs: its first page holds four
        box.setText("机场");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Waiting for the count to leave 8 and for row 0 to be laid out keeps the test from
        // reading the old keyword's list.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() != 8 && RentTests.row(list, 0).size() > 0);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("海南环岛5日自驾·三亚机场取车", RentTests.row(list, 0).get(1));
        assertEquals("川西环线7日自驾·成都取车", RentTests.row(list, 1).get(1));
        // Six matches with four per page leave a second page, so load-more stays on.
        assertTrue(RentTests.canLoadMore((SmartRefreshLayout) search.findViewById(R.id.refresh)));
    }
}
