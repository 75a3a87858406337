/*
 * Robolectric tests take an order from the package screen to payment, and add a saved traveller.
 * formWithTravellers walks the package screen, adds one car and moves on to OrderWriteActivity. It
 * then opens the traveller picker for a result, ticks the given rows and hands the picker's result
 * back to the form by hand. The tests submit the form and read the stored order from the test
 * backend's "rent_orders" data, or compare the order endpoint's request count before and after a
 * refused submit. Each test signs a user in before it touches any screen.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.dfyli.RentTests;
import com.pelbenix.izijia.dfyli.drive.activity.chose.YouKeItemActivity;
import com.pelbenix.izijia.dfyli.drive.activity.update.AlertYouKeActivity;
import com.pelbenix.izijia.dfyli.drive.bean.order.SubmitOrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Filling in the travellers and contact and placing the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderWriteActivityTest {

    /** The order form after the package screen, with its travellers picked from the saved ones. */
    private static OrderWriteActivity formWithTravellers(int... rows) {
        // The package screen for product 3002 comes from DateChoseActivityTest's helper, and the ＋
        // on addview adds the car that the first test later sees as car num 2.
        TaoCanChoseActivity pack = DateChoseActivityTest.toPackage("3002", 0, 1, 0);
        RentTests.click(pack.findViewById(R.id.addview), "＋");
        pack.findViewById(R.id.tv_con).performClick();
        OrderWriteActivity form = RentTests.start(OrderWriteActivity.class, RentTests.next(pack, OrderWriteActivity.class));
        form.findViewById(R.id.tv_chose_person).performClick();
        // Robolectric records a start-for-result in both its for-result queue and its plain
        // started-activity queue, so the plain queue is popped as well; otherwise the later
        // peekNextStartedActivity wait would match the picker intent instead of the payment
        // screen.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).getNextStartedActivity();
        YouKeItemActivity picker = RentTests.start(YouKeItemActivity.class, asked.intent);
        RecyclerView list = picker.findViewById(R.id.recy_item);
        // Waiting until row 1 has text means at least two saved travellers are bound before rows
        // such as 0 and 1 are ticked.
        TestBackend.waitFor(() -> RentTests.row(list, 1).size() > 0);
        for (int row : rows) ((CheckBox) RentTests.rowView(list, row).findViewById(R.id.cb_chose)).setChecked(true);
        picker.findViewById(R.id.tv_ok).performClick();
        // Robolectric does not route the picker's finish back to the form, so its result code and
        // intent are delivered to the waiting request explicitly.
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return form;
    }

    private static JsonObject lastOrder() {
        // Only valid after an order exists: the newest order is the last element, and on an empty
        // array get(-1) throws.
        JsonArray orders = RentTests.server().data("rent_orders").getAsJsonArray();
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void thePickedTravellersAndContactPlaceTheOrderAndOpenPayment() {
        RentTests.signIn("10087", "13900139000");
        OrderWriteActivity form = formWithTravellers(0, 1);
        assertEquals("川西环线7日租车自驾", RentTests.text(form, R.id.tv_name));
        assertEquals("￥1780.0", RentTests.text(form, R.id.tv_price));
        // The contact fields come prefilled, and the mobile equals the phone number used in
        // signIn.
        assertEquals("赵晓露", RentTests.text(form, R.id.et_consignee));
        assertEquals("13900139000", RentTests.text(form, R.id.et_mobile));
        ((CheckBox) form.findViewById(R.id.cb_agree)).setChecked(true);
        form.findViewById(R.id.tv_submit).performClick();
        // The order is placed through the backend, so PayActivity starts only after the answer;
        // the wait polls for that start.
        TestBackend.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        SubmitOrderBean placed = (SubmitOrderBean) RentTests.next(form, PayActivity.class).getSerializableExtra("order");
        assertEquals(1780.0, placed.getData().getOrder_money(), 0.001);
        // Two travellers because rows 0 and 1 were ticked in the picker.
        assertEquals(2, placed.getData().getYouke().size());

        JsonObject order = lastOrder();
        assertEquals(placed.getData().getOrder_id(), order.get("order_id").getAsString());
        assertEquals("10087", order.get("uid").getAsString());
        assertEquals(2, order.getAsJsonObject("car").get("num").getAsInt());
        // Index 1 of "youke" is the second ticked traveller, picker row 1.
        assertEquals("赵一鸣", order.getAsJsonArray("youke").get(1).getAsJsonObject().get("consignee").getAsString());
        // A new order is stored with ostatus 1, the same value PayActivityTest expects an unpaid
        // order to keep.
        assertEquals(1, order.get("ostatus").getAsInt());
    }

    @Test
    public void withoutAgreeingToTheTermsNothingIsOrdered() {
        RentTests.signIn("10087", "13900139000");
        OrderWriteActivity form = formWithTravellers(0);
        // The request count is taken before the click, so equal counts afterwards show the submit
        // never reached the order endpoint.
        int served = RentTests.served("/trip/api/order.php");
        form.findViewById(R.id.tv_submit).performClick();
        // The toast is read right after the click with no wait, so the refusal happens before any
        // request.
        assertEquals("请阅读并同意用户协议!", ShadowToast.getTextOfLatestToast());
        assertEquals(served, RentTests.served("/trip/api/order.php"));
    }

    @Test
    public void aTravellerAddedInThePickerIsSavedForTheUser() {
        RentTests.signIn("10087", "13900139000");
        YouKeItemActivity picker = RentTests.start(YouKeItemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YouKeItemActivity.class));
        ((ViewGroup) picker.findViewById(R.id.tool)).getChildAt(2).performClick();
        AlertYouKeActivity edit = RentTests.start(AlertYouKeActivity.class, RentTests.next(picker, AlertYouKeActivity.class));
        ((EditText) edit.findViewById(R.id.et_name)).setText("钱小宁");
        ((EditText) edit.findViewById(R.id.et_mobile)).setText("13700137000");
        ((EditText) edit.findViewById(R.id.et_zjhm)).setText("110101199001011234");
        RentTests.click(edit.findViewById(R.id.toolbar), "保存");
        // Saving goes through the backend, and the edit screen finishes only after a successful
        // answer.
        TestBackend.waitFor(edit::isFinishing);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        // The ID number is the most specific field typed, so its presence in "rent_travellers"
        // shows the new traveller was stored.
        assertTrue(RentTests.server().data("rent_travellers").toString().contains("110101199001011234"));
        TestBackend.assertSentOverTls("/trip/api/save_address.php");
    }
}
