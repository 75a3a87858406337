/*
 * Reaches the review list as a user does, from product 3001's detail screen, and checks it against
 * the test backend's review data. The header shows the overall average with the traveller count
 * and four per-category averages, then a first page of five reviews. Loading more appends the one
 * remaining review after that page, and with every review fetched load-more is turned off.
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
import static org.junit.Assert.assertTrue;

/** A product's reviews with their average scores, page by page. */
@RunWith(RobolectricTestRunner.class)
public class AllPingJiaActivityTest {

    @Test
    public void showsTheAverageScoresAndTheReviewsNewestFirst() {
        RentTests.signIn("10086", "13800138000");
        CarDetailAcitivity detail = CarDetailAcitivityTest.open("3001");
        detail.findViewById(R.id.tv_pingjia).performClick();
        // The detail screen only records the intent it started, so the review screen is started
        // from that intent here.
        AllPingJiaActivity reviews = RentTests.start(AllPingJiaActivity.class, RentTests.next(detail, AllPingJiaActivity.class));
        // Scores arrive asynchronously, so the header is read only once tv_total has text.
        TestBackend.waitFor(() -> RentTests.text(reviews, R.id.tv_total).length() > 0);
        assertEquals("4.2/5(6人出行)", RentTests.text(reviews, R.id.tv_total));
        assertEquals("酒店住宿：4.3分", RentTests.text(reviews, R.id.tv_jd));
        assertEquals("租车服务：4.5分", RentTests.text(reviews, R.id.tv_zc));
        assertEquals("推荐玩法：4.2分", RentTests.text(reviews, R.id.tv_tj));
        assertEquals("附加产品：3.8分", RentTests.text(reviews, R.id.tv_fj));
        RecyclerView list = reviews.findViewById(R.id.recy);
        TestBackend.waitFor(() -> RentTests.row(list, 0).contains("一路向南"));
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(RentTests.row(list, 0).contains("3.5分"));

        // page 2 follows page 1
        RentTests.loadMore((SmartRefreshLayout) reviews.findViewById(R.id.refresh));
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 6);
        // Row 0 unchanged shows that page 2 was appended, not swapped in.
        assertTrue(RentTests.row(list, 0).contains("一路向南"));
        // Row 5 is not laid out until scrolled to, and row() gives an empty list for a row that is
        // not laid out.
        list.scrollToPosition(5);
        TestBackend.waitFor(() -> RentTests.row(list, 5).size() > 0);
        assertTrue(RentTests.row(list, 5).contains("露营小李"));
        assertFalse(RentTests.canLoadMore((SmartRefreshLayout) reviews.findViewById(R.id.refresh)));
    }
}
