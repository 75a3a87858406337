/*
 * A Robolectric test opens the wallet's 账单明细 screen and checks the first page of bills and the
 * totals loaded with it. It then loads a second page through the SmartRefreshLayout until no more
 * pages remain. Finally it opens the second bill's ZhangDanDetailActivity and checks its amount,
 * time and order label.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.support.v7.widget.RecyclerView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.dfyli.RentTests;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The wallet's bills, page by page, and one bill's detail. */
@RunWith(RobolectricTestRunner.class)
public class XiaoFeiDetailActivityTest {

    @Test
    public void listsTheBillsNewestFirstWithTheirTotalsAndOpensOne() {
        RentTests.signIn("10090", "13600136000");
        CrashActivity wallet = CrashActivityTest.open();
        RentTests.click(wallet.findViewById(R.id.civ_item), "账单明细");
        XiaoFeiDetailActivity bills = RentTests.start(XiaoFeiDetailActivity.class, RentTests.next(wallet, XiaoFeiDetailActivity.class));
        RecyclerView list = bills.findViewById(R.id.recy);
        // Until the bills arrive, row 0 may be the list's empty view, so wait for the totals too.
        TestBackend.waitFor(() -> RentTests.row(list, 0).size() > 0
                && RentTests.text(bills, R.id.tv_recharge).length() > 0);
        assertEquals("累计储值：￥1800.00", RentTests.text(bills, R.id.tv_recharge));
        assertEquals("累计返现：￥80.00", RentTests.text(bills, R.id.tv_return));
        assertEquals("累计消费：￥1360.00", RentTests.text(bills, R.id.tv_consume));
        // The first page holds 8 bills, and the newest, a +30.00 reward, is row 0.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("[点评奖励, 2026-10-02 16:45, +30.00]", RentTests.row(list, 0).toString());

        // One more load brings the count to 9, after which loading more is no longer possible.
        RentTests.loadMore((SmartRefreshLayout) bills.findViewById(R.id.refresh));
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 9);
        assertFalse(RentTests.canLoadMore((SmartRefreshLayout) bills.findViewById(R.id.refresh)));

        // Scrolling back to the top makes row 1 bound again so it can be clicked.
        list.scrollToPosition(0);
        TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        RentTests.rowView(list, 1).performClick();
        ZhangDanDetailActivity bill = RentTests.start(ZhangDanDetailActivity.class, RentTests.next(bills, ZhangDanDetailActivity.class));
        // Row 1 is a -260.00 order payment, and its detail shows the same amount, time and order
        // number.
        assertEquals("-260.00", RentTests.text(bill, R.id.tv_money));
        assertEquals("2026-09-15 11:20", RentTests.text(bill, R.id.tv_time));
        assertEquals("订单支付 ZC2026091511203", RentTests.text(bill, R.id.tv_order));
    }
}
