/*
 * Tests the car-rental product detail screen and supplies open(), which the date and review tests
 * use to reach it. open() starts the detail for a product id carried in an OrderInfoModel and
 * waits for the name to be shown. favs() counts the backend's favourite records for one user and
 * document. A signed-in user sees name, price, route and priced dates and can keep the product as
 * a favourite, while a signed-out user is sent to sign-in and no addFav call reaches the backend.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.dfyli.RentTests;
import com.pelbenix.izijia.dfyli.drive.model.OrderInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A product's detail and adding it to the favourites. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailAcitivityTest {

    /** The detail screen of the product, once its answer is shown. */
    public static CarDetailAcitivity open(String goodsId) {
        OrderInfoModel model = new OrderInfoModel();
        // The product id travels in the model's shop_id.
        model.setShop_id(goodsId);
        Intent intent = new Intent().putExtra("order", model).putExtra("isUseUp", false);
        CarDetailAcitivity detail = RentTests.start(CarDetailAcitivity.class, intent);
        // The detail loads asynchronously, so callers get the screen only after the product name
        // is filled.
        TestBackend.waitFor(() -> RentTests.text(detail, R.id.tv_goods_name).length() > 0);
        return detail;
    }

    private static int favs(String uid, String docid) {
        int n = 0;
        for (JsonElement e : RentTests.server().data("md_favs").getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            // Only records of type "33" count, so other favourite kinds for the same document are
            // not counted.
            if (uid.equals(f.get("uid").getAsString()) && "33".equals(f.get("type").getAsString())
                    && docid.equals(f.get("docid").getAsString())) n++;
        }
        return n;
    }

    @Test
    public void showsTheProductWithItsDatesAndKeepsItAsAFavourite() {
        RentTests.signIn("10086", "13800138000");
        CarDetailAcitivity detail = open("3002");
        assertEquals("川西环线7日租车自驾", RentTests.text(detail, R.id.tv_goods_name));
        assertEquals("￥2680起", RentTests.text(detail, R.id.tv_goods_price));
        assertEquals("成都-康定-新都桥-稻城-成都", RentTests.text(detail, R.id.tv_xingcheng));
        RecyclerView dates = detail.findViewById(R.id.recy_date);
        TestBackend.waitFor(() -> RentTests.row(dates, 1).size() > 0);
        // row() lists a date row's texts in order, the date and then its price.
        assertEquals("[2028-04-03, ￥2880]", RentTests.row(dates, 1).toString());

        detail.findViewById(R.id.tv_collect).performClick();
        TestBackend.waitFor(() -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, favs("10086", "3002"));
    }

    @Test
    public void anUnsignedUserIsSentToSignInInsteadOfKeepingAFavourite() {
        RentTests.signIn("", "");
        CarDetailAcitivity detail = open("3003");
        // Counting addFav calls before the tap lets the test prove the tap sent none.
        int served = RentTests.served("/interaction/service/addFav");
        detail.findViewById(R.id.tv_collect).performClick();
        RentTests.next(detail, LoginActivity.class);
        assertEquals(served, RentTests.served("/interaction/service/addFav"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("请您先登录"));
    }
}
