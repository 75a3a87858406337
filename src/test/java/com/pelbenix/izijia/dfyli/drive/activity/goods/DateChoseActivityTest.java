/*
 * Tests the departure-date screen and supplies helpers that later screens build on. fromDetail()
 * opens a product's detail and taps one of its date rows, people() presses the ＋ of the adult and
 * child counters, and toPackage() goes on to the package screen. Confirming sends a cart request
 * for the signed-in user, whose stored cart then holds the chosen variant and head counts. The
 * package screen receives a ChoseDateBean with start and end dates and the car. A signed-out user
 * is sent to sign-in and no cart request is made.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.dfyli.RentTests;
import com.pelbenix.izijia.dfyli.drive.bean.chose.ChoseDateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the departure date and the number of people. */
@RunWith(RobolectricTestRunner.class)
public class DateChoseActivityTest {

    /** The date screen reached from the product's date row (which picks that date). */
    public static DateChoseActivity fromDetail(String goodsId, int dateRow) {
        CarDetailAcitivity detail = CarDetailAcitivityTest.open(goodsId);
        RecyclerView dates = detail.findViewById(R.id.recy_date);
        TestBackend.waitFor(() -> RentTests.row(dates, dateRow).size() > 0);
        RentTests.rowView(dates, dateRow).performClick();
        // The date screen is started from the intent the detail recorded, so it gets the tapped
        // date.
        return RentTests.start(DateChoseActivity.class, RentTests.next(detail, DateChoseActivity.class));
    }

    /** Adds adults and children on the date screen. */
    public static void people(DateChoseActivity screen, int adults, int children) {
        // Each click on ＋ adds one person, so each loop runs once per person.
        for (int i = 0; i < adults; i++) RentTests.click(screen.findViewById(R.id.av_adult), "＋");
        for (int i = 0; i < children; i++) RentTests.click(screen.findViewById(R.id.av_child), "＋");
    }

    /** The package screen reached from the product's date row with the people chosen. */
    public static TaoCanChoseActivity toPackage(String goodsId, int dateRow, int adults, int children) {
        DateChoseActivity screen = fromDetail(goodsId, dateRow);
        people(screen, adults, children);
        screen.findViewById(R.id.tv_con).performClick();
        // The package screen is started only after the cart answer is handled, so the helper waits
        // until an intent is recorded.
        TestBackend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return RentTests.start(TaoCanChoseActivity.class, RentTests.next(screen, TaoCanChoseActivity.class));
    }

    @Test
    public void theChosenDateAndPeopleMakeTheCartAndLeadToThePackage() {
        RentTests.signIn("10088", "13700137000");
        DateChoseActivity screen = fromDetail("3001", 1);
        // The screen shows the date without zero padding, while the bean below carries it padded.
        assertEquals("2028-1-24", RentTests.text(screen, R.id.tv_date));
        people(screen, 2, 1);
        screen.findViewById(R.id.tv_con).performClick();
        TestBackend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        ChoseDateBean bean = (ChoseDateBean) RentTests.next(screen, TaoCanChoseActivity.class).getSerializableExtra("order");
        assertEquals("2028-01-24", bean.getData().getCfrq());
        assertEquals("2028-01-28", bean.getData().getJsrq());
        assertEquals("大众朗逸 1.5L 自动挡", bean.getData().getCar().getGoods_name());
        JsonObject cart = RentTests.server().data("rent_carts").getAsJsonObject().getAsJsonObject("10088");
        assertEquals("30012", cart.get("sid").getAsString());
        assertEquals(2, cart.get("crnum").getAsInt());
        assertEquals(1, cart.get("etnum").getAsInt());
    }

    @Test
    public void anUnsignedUserIsSentToSignInAndNoCartIsMade() {
        RentTests.signIn("", "");
        DateChoseActivity screen = fromDetail("3002", 0);
        people(screen, 1, 0);
        // Counting cart requests before confirming proves the signed-out tap sends none.
        int served = RentTests.served("/trip/api/cart.php");
        screen.findViewById(R.id.tv_con).performClick();
        RentTests.next(screen, LoginActivity.class);
        assertEquals(served, RentTests.served("/trip/api/cart.php"));
    }
}
