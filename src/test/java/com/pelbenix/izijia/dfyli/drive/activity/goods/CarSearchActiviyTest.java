package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.dfyli.RentTests;
import com.pelbenix.izijia.dfyli.drive.model.OrderInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J2: searching the car-rental products by keyword. */
@RunWith(RobolectricTestRunner.class)
public class CarSearchActiviyTest {

    @Test
    public void theEnterKeySearchesAndARowOpensItsDetail() {
        RentTests.server();
        CarSearchActiviy search = RentTests.start(CarSearchActiviy.class, new Intent());
        EditText box = search.findViewById(R.id.et_search);
        box.setText("海边");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView list = search.findViewById(R.id.recy_item);
        TestBackend.waitFor(() -> RentTests.row(list, 1).size() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("海南环岛5日自驾·三亚机场取车", RentTests.row(list, 0).get(1));
        assertEquals("加州一号公路8日自驾·旧金山取车", RentTests.row(list, 1).get(1));

        RentTests.rowView(list, 1).performClick();
        Intent detail = RentTests.next(search, CarDetailAcitivity.class);
        assertEquals("3008", ((OrderInfoModel) detail.getSerializableExtra("order")).getShop_id());
    }
}
