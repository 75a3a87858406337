/*
 * Checks the local category's rental products on the home pager's rental page. The first page
 * lists four rows in server order, each with tag, name, route and price. A pull-up appends two
 * more rows to the same list and ends paging. A tap on a row whose price shows as sold out starts
 * CarDetailAcitivity with that product and the isUseUp flag set.
 */
package com.pelbenix.izijia.dfyli.drive.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.dfyli.RentTests;
import com.pelbenix.izijia.dfyli.drive.activity.goods.CarDetailAcitivity;
import com.pelbenix.izijia.dfyli.drive.model.OrderInfoModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car-rental products of the local category, page by page, on the home pager's 租车 page. */
@RunWith(RobolectricTestRunner.class)
// a tall phone: below the home's banner and entries the page shows several rows
@Config(qualifiers = "h914dp")
public class LocalFragmentTest {

    private static RecyclerView list(LocalFragment page) {
        // Looked up from the page's view on each call, so the current list is always read.
        return page.getView().findViewById(R.id.rv_item);
    }

    @Test
    public void listsTheLocalProductsAndOpensOneAsSoldOutWhenItsPriceIsZero() {
        // Starts the fake server before the main screen asks for the products.
        RentTests.server();
        LocalFragment page = MainScreen.homeTab(MainScreen.start(), "租车", LocalFragment.class);
        TestBackend.waitFor(() -> page.getView().findViewById(R.id.rv_item) != null
                && RentTests.row(list(page), 0).contains("海南环岛5日自驾·三亚机场取车"));
        assertEquals(4, list(page).getAdapter().getItemCount());
        assertEquals("[热卖, 海南环岛5日自驾·三亚机场取车, 三亚-万宁-海口-儋州-三亚, ￥1680]", RentTests.row(list(page), 0).toString());
        assertEquals("[新品, 川西环线7日自驾·成都取车, 成都-康定-新都桥-稻城-成都, ￥2680]", RentTests.row(list(page), 1).toString());

        // page 2 follows page 1
        RecyclerView first = list(page);
        // Load-more appends to the same list: 4 + 2 = 6 rows, and none can follow.
        RentTests.loadMore((SmartRefreshLayout) page.getView().findViewById(R.id.refresh));
        TestBackend.waitFor(() -> first.getAdapter().getItemCount() == 6);
        assertEquals(first, list(page));
        assertFalse(RentTests.canLoadMore((SmartRefreshLayout) page.getView().findViewById(R.id.refresh)));
        assertEquals("[热卖, 海南环岛5日自驾·三亚机场取车, 三亚-万宁-海口-儋州-三亚, ￥1680]", RentTests.row(list(page), 0).toString());
        // Row 4 is off screen until scrolled to; its texts stay empty until the wait sees it laid
        // out.
        list(page).scrollToPosition(4);
        TestBackend.waitFor(() -> RentTests.row(list(page), 4).size() > 0);
        assertEquals("[热卖, 呼伦贝尔6日自驾·海拉尔取车, 海拉尔-额尔古纳-室韦-满洲里, 售罄]", RentTests.row(list(page), 4).toString());

        // Position 4 is the sold-out row; its tap carries the product as an OrderInfoModel with
        // shop id 3005 and sets isUseUp.
        RentTests.rowView(list(page), 4).performClick();
        Intent detail = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(CarDetailAcitivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3005", ((OrderInfoModel) detail.getSerializableExtra("order")).getShop_id());
        assertTrue(detail.getBooleanExtra("isUseUp", false));
    }
}
