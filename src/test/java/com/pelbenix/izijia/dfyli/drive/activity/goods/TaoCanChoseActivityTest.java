/*
 * Robolectric tests change the package for product 3001 and follow the running total shown in
 * tv_bm after each change. Each test reaches the screen through DateChoseActivityTest.toPackage.
 * Car type and hotel are changed in screens started for a result, and their results are delivered
 * back to the package screen by hand. tv_con then passes a SubmitOrderInfoModel to
 * OrderWriteActivity, and the tests read the car count, hotel room counts, chosen ids and price
 * from it. clickRow and changeFirstHotel wait until a RecyclerView row is bound before clicking
 * it.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.dfyli.RentTests;
import com.pelbenix.izijia.dfyli.drive.activity.chose.HotelTypeActivity;
import com.pelbenix.izijia.dfyli.drive.model.SubmitOrderInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Configuring the package (cars, extras, car type) with its running total. */
@RunWith(RobolectricTestRunner.class)
public class TaoCanChoseActivityTest {

    private static void clickRow(TaoCanChoseActivity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        // A row's view holder exists only once the list has laid it out, so clicking before that
        // would hit a missing view.
        TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        RentTests.rowView(list, position).performClick();
    }

    @Test
    public void extraCarsTicketsAndInsuranceAddUpAndGoToTheOrderForm() {
        RentTests.signIn("10088", "13700137000");
        TaoCanChoseActivity screen = DateChoseActivityTest.toPackage("3001", 0, 2, 0);
        assertEquals("海南环岛5日租车自驾", RentTests.text(screen, R.id.tv_add));
        assertEquals("2028-01-10至2028-01-14(5天)", RentTests.text(screen, R.id.tv_timeone));
        // Worked total: 1420.0 to start, 1720.0 after one more car (+300), 1780.0 with insurance
        // row 1 (+60), and 1924.0 with one ticket from ticket row 1 (+144).
        assertEquals("￥1420.0", RentTests.text(screen, R.id.tv_bm));
        RentTests.click(screen.findViewById(R.id.addview), "＋");
        assertEquals("￥1720.0", RentTests.text(screen, R.id.tv_bm));
        clickRow(screen, R.id.baoxian_item, 1);
        assertEquals("￥1780.0", RentTests.text(screen, R.id.tv_bm));
        RecyclerView tickets = screen.findViewById(R.id.penpaio_item);
        TestBackend.waitFor(() -> tickets.findViewHolderForAdapterPosition(1) != null);
        RentTests.click(RentTests.rowView(tickets, 1).findViewById(R.id.addview), "＋");
        assertEquals("￥1924.0", RentTests.text(screen, R.id.tv_bm));

        screen.findViewById(R.id.tv_con).performClick();
        // The model carries the final choices: two cars, the hotel room counts as a comma list,
        // the chosen ids, and the same 1924.0 shown on screen.
        SubmitOrderInfoModel model = (SubmitOrderInfoModel) RentTests.next(screen, OrderWriteActivity.class).getSerializableExtra("order");
        assertEquals("2", model.getCar_num());
        assertEquals("1,1", model.getHotel_num());
        assertEquals("701", model.getPid());
        assertEquals("1", model.getPnum());
        assertEquals("721", model.getXid());
        assertEquals("731,732", model.getYh());
        assertEquals(1924.0, model.getPrice(), 0.001);
    }

    @Test
    public void anotherCarIsSavedInTheCartAndRepricesThePackage() {
        RentTests.signIn("10088", "13700137000");
        TaoCanChoseActivity screen = DateChoseActivityTest.toPackage("3001", 0, 1, 0);
        screen.findViewById(R.id.tv_cartype).performClick();
        // The request is kept so the car screen's result can later be delivered to it.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        CarTypeActivity types = RentTests.start(CarTypeActivity.class, asked.intent);
        RecyclerView cars = types.findViewById(R.id.recy);
        // Waiting for row 2 ensures all three car rows have loaded; row 0 is already marked 已选择 as
        // the current car.
        TestBackend.waitFor(() -> RentTests.row(cars, 2).size() > 0);
        assertEquals("[大众朗逸 1.5L 自动挡, 舒适型轿车 | 5座 | 自动挡, ￥300.0, 已选择]", RentTests.row(cars, 0).toString());
        RentTests.rowView(cars, 1).findViewById(R.id.tv_chose).performClick();
        RentTests.click(types.findViewById(R.id.tool), "确定");
        TestBackend.waitFor(types::isFinishing);
        // CarTypeActivity finishes with result code 2, and the same code is passed to
        // receiveResult below.
        assertEquals(2, shadowOf(types).getResultCode());
        // The backend cart is keyed by the user id, and choosing car row 1 stores car_gid 802
        // there.
        JsonObject cart = RentTests.server().data("rent_carts").getAsJsonObject().getAsJsonObject("10088");
        assertEquals("802", cart.get("car_gid").getAsString());

        Intent chosen = shadowOf(types).getResultIntent();
        shadowOf(screen).receiveResult(asked.intent, 2, chosen);
        assertEquals("丰田汉兰达 2.0T 四驱", RentTests.text(screen, R.id.tv_name));
        // The new car's price is reflected in the total as soon as the result is received.
        assertEquals("￥1640.0", RentTests.text(screen, R.id.tv_bm));
        // The pickup address is filled by a later request, so only its prefix is awaited.
        TestBackend.waitFor(() -> RentTests.text(screen, R.id.tv_local).startsWith("三亚市天涯区凤凰机场"));
    }

    /** Changes the first hotel to the row of the hotel screen, as its 确定 hands it back. */
    private static void changeFirstHotel(TaoCanChoseActivity screen, int row) {
        // The hotel rows are looked up before the change so that the same list can be waited on
        // after the result.
        RecyclerView hotels = screen.findViewById(R.id.hotel_item);
        TestBackend.waitFor(() -> hotels.findViewHolderForAdapterPosition(0) != null);
        RentTests.rowView(hotels, 0).findViewById(R.id.tv_hotaltype).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        HotelTypeActivity choice = RentTests.start(HotelTypeActivity.class, asked.intent);
        RecyclerView rows = choice.findViewById(R.id.recy);
        TestBackend.waitFor(() -> RentTests.row(rows, 1).size() > 0);
        RentTests.rowView(rows, row).findViewById(R.id.tv_chose).performClick();
        RentTests.click(choice.findViewById(R.id.tool), "确定");
        TestBackend.waitFor(choice::isFinishing);
        shadowOf(screen).receiveResult(asked.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        // Receiving the result rebinds the hotel list, so row 0 is awaited again before callers
        // read it.
        TestBackend.waitFor(() -> hotels.findViewHolderForAdapterPosition(0) != null);
    }

    @Test
    public void anotherHotelRepricesItsRooms() {
        RentTests.signIn("10088", "13700137000");
        TaoCanChoseActivity screen = DateChoseActivityTest.toPackage("3001", 0, 2, 0);
        assertEquals("￥1420.0", RentTests.text(screen, R.id.tv_bm));
        RecyclerView hotels = screen.findViewById(R.id.hotel_item);
        TestBackend.waitFor(() -> hotels.findViewHolderForAdapterPosition(0) != null);
        // Worked total: one more room at the first hotel raises 1420.0 to 2020.0 (+600).
        RentTests.click(RentTests.rowView(hotels, 0).findViewById(R.id.addview), "＋");
        assertEquals("￥2020.0", RentTests.text(screen, R.id.tv_bm));

        // With hotel row 1 the same rooms cost 1780.0, and switching back to row 0 restores
        // 2020.0.
        changeFirstHotel(screen, 1);
        assertEquals("￥1780.0", RentTests.text(screen, R.id.tv_bm));
        assertTrue(RentTests.row(hotels, 0).contains("三亚湾假日度假酒店"));
        changeFirstHotel(screen, 0);
        assertEquals("￥2020.0", RentTests.text(screen, R.id.tv_bm));
        assertTrue(RentTests.row(hotels, 0).contains("三亚亚龙湾希尔顿逸林酒店"));

        screen.findViewById(R.id.tv_con).performClick();
        SubmitOrderInfoModel model = (SubmitOrderInfoModel) RentTests.next(screen, OrderWriteActivity.class).getSerializableExtra("order");
        // "2,1" keeps the two rooms of the first hotel across both hotel changes, and the price is
        // the final 2020.0.
        assertEquals("2,1", model.getHotel_num());
        assertEquals(2020.0, model.getPrice(), 0.001);
    }
}
