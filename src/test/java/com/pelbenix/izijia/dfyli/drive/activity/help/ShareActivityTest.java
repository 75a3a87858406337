/*
 * Robolectric tests share product 3004 from its detail screen's 分享 toolbar item. A non-empty text
 * is sent to the share endpoint over TLS and appended to the backend's "rent_shares" with the
 * user, product, type, title and product link. An empty text is refused with a toast and the
 * endpoint's request count does not change.
 */
package com.pelbenix.izijia.dfyli.drive.activity.help;

import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.dfyli.RentTests;
import com.pelbenix.izijia.dfyli.drive.activity.goods.CarDetailAcitivity;
import com.pelbenix.izijia.dfyli.drive.activity.goods.CarDetailAcitivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Sharing a product to the community. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void theProductIsSharedWithTheUsersWords() {
        RentTests.signIn("10087", "13900139000");
        CarDetailAcitivity detail = CarDetailAcitivityTest.open("3004");
        RentTests.click(detail.findViewById(R.id.toolbar), "分享");
        ShareActivity share = RentTests.start(ShareActivity.class, RentTests.next(detail, ShareActivity.class));
        // The share count before submitting gives the index of the new share.
        int before = RentTests.server().data("rent_shares").getAsJsonArray().size();
        ((EditText) share.findViewById(R.id.edit_text)).setText("七月的茶卡盐湖像天空之镜，推荐！");
        share.findViewById(R.id.btn_ok).performClick();
        TestBackend.waitFor(share::isFinishing);
        assertEquals("分享成功!", ShadowToast.getTextOfLatestToast());
        JsonArray shares = RentTests.server().data("rent_shares").getAsJsonArray();
        assertEquals(before + 1, shares.size());
        JsonObject s = shares.get(before).getAsJsonObject();
        assertEquals("10087", s.get("uid").getAsString());
        assertEquals("3004", s.get("docid").getAsString());
        assertEquals("33", s.get("type").getAsString());
        assertEquals("青海湖茶卡盐湖5日租车自驾", s.get("title").getAsString());
        // The shared link is built from the product id 3004.
        assertEquals("http://biz.example/trip/goods.php?id=3004", s.get("url").getAsString());
        TestBackend.assertSentOverTls("/interaction/service/share");
    }

    @Test
    public void emptyWordsAreNotSent() {
        RentTests.signIn("10087", "13900139000");
        CarDetailAcitivity detail = CarDetailAcitivityTest.open("3004");
        RentTests.click(detail.findViewById(R.id.toolbar), "分享");
        ShareActivity share = RentTests.start(ShareActivity.class, RentTests.next(detail, ShareActivity.class));
        // The count is taken before the click, and the toast is read with no wait, so an equal
        // count shows nothing was sent.
        int served = RentTests.served("/interaction/service/share");
        share.findViewById(R.id.btn_ok).performClick();
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertEquals(served, RentTests.served("/interaction/service/share"));
    }
}
