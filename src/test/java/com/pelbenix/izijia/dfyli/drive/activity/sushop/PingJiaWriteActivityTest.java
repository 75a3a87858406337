/*
 * Runs the review screen end to end with Robolectric against the test backend. fromOrders reaches
 * the screen the way a user does: open the rental orders tab, filter to the to-review status, tap
 * the first row's review button, then build the activity from the intent that tap started. The
 * first test picks two photos through the image picker's result and waits for the upload dialog to
 * close. It then rates the items, publishes, and reads the stored comment and the order's new
 * status back from the server data. The second test rates only one item and checks that the review
 * is refused and the order keeps status 4.
 */
package com.pelbenix.izijia.dfyli.drive.activity.sushop;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.dfyli.RentTests;
import com.pelbenix.izijia.dfyli.drive.bean.order.OrderItemBean;
import com.pelbenix.izijia.dfyli.drive.fragment.DriveGroupFragment;
import com.pelbenix.izijia.dfyli.drive.fragment.DriveGroupFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Reviewing a travelled order with ratings and photos. */
@RunWith(RobolectricTestRunner.class)
public class PingJiaWriteActivityTest {

    /** The review screen opened from the first order waiting for a review ("去评价"). */
    private static PingJiaWriteActivity fromOrders() {
        DriveGroupFragment page = DriveGroupFragmentTest.open();
        // Row 3 of the status menu is the to-review filter, as the list test's label check shows;
        // only its rows carry the tv_sug button tapped next.
        DriveGroupFragmentTest.choose(page, R.id.tv_all, 3);
        RentTests.rowView(DriveGroupFragmentTest.list(page), 0).findViewById(R.id.tv_sug).performClick();
        // The intent the tap started is passed to RentTests.start, so the screen gets the same
        // extras, including the order that the second test reads back.
        return RentTests.start(PingJiaWriteActivity.class, RentTests.next(page.getActivity(), PingJiaWriteActivity.class));
    }

    /**
     * Writes a few bytes to a file of this name in the app's cache dir and wraps its path in an
     * ImageItem, the type the picker returns; reusing a name overwrites the earlier file.
     */
    private static ImageItem photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
        }
        ImageItem item = new ImageItem();
        item.path = f.getPath();
        return item;
    }

    @Test
    public void ratingsTextAndTwoUploadedPhotosMakeTheReview() throws Exception {
        RentTests.signIn("10086", "13800138000");
        PingJiaWriteActivity review = fromOrders();
        // Counted before picking, so the checks below are relative to uploads already stored; the
        // expected image URLs are numbered from this count plus one and plus two.
        int uploaded = RentTests.server().data("rent_uploads").getAsJsonArray().size();
        review.findViewById(R.id.img_img).performClick();
        // Tapping the image opens a popup window rather than the picker; its tv_select row starts
        // the picker for a result.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_select).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(review).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(photo("a.jpg"));
        picked.add(photo("b.jpg"));
        // Hands the two items back as the picker's RESULT_CODE_ITEMS answer, which makes the
        // screen upload them behind the dialog read just after.
        shadowOf(review).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        Dialog uploading = ShadowDialog.getLatestDialog();
        assertEquals("[上传图片中!]", RentTests.dialogTexts().toString());
        // The dialog's closing is the signal that the uploads have answered, so the stored row
        // count is only checked after it.
        TestBackend.waitFor(() -> !uploading.isShowing());
        assertEquals(uploaded + 2, RentTests.server().data("rent_uploads").getAsJsonArray().size());

        // rb_fi is picked in four rating groups, then chose_fi is moved to rb_fo, so one rating
        // ends one step lower; the stored cp 4 and zs 5 below reflect this.
        for (int id : new int[]{R.id.chose_on, R.id.chose_th, R.id.chose_fo, R.id.chose_fi}) {
            review.findViewById(id).findViewById(R.id.rb_fi).performClick();
        }
        review.findViewById(R.id.chose_fi).findViewById(R.id.rb_fo).performClick();
        ((EditText) review.findViewById(R.id.et_content)).setText("丽江古城的客栈很有特色，车况也好。");
        // Publish is a toolbar action found by its text; the activity finishing marks the end of
        // the request.
        RentTests.click(review.findViewById(R.id.tool), "发布");
        TestBackend.waitFor(review::isFinishing);
        assertEquals("添加评论成功!", ShadowToast.getTextOfLatestToast());

        JsonArray comments = RentTests.server().data("rent_comments").getAsJsonArray();
        // The newest comment is the last element of the array, so earlier rows from other tests do
        // not matter.
        JsonObject c = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals("3003", c.get("goods_id").getAsString());
        assertEquals(4, c.get("cp").getAsInt());
        assertEquals(5, c.get("zs").getAsInt());
        assertEquals("http://img.example/trip/comment/10086_" + (uploaded + 1) + ".jpg", c.get("img1").getAsString());
        assertEquals("http://img.example/trip/comment/10086_" + (uploaded + 2) + ".jpg", c.get("img2").getAsString());
        // Publishing moves the order to status 5; the refused case below shows 4 is the
        // waiting-for-review status.
        assertEquals(5, RentTests.order("9003").get("ostatus").getAsInt());
    }

    @Test
    public void withoutEveryRatingTheReviewIsRefused() {
        RentTests.signIn("10088", "13700137000");
        PingJiaWriteActivity review = fromOrders();
        // The order id is read from the screen's own extra, so the check follows whichever order
        // was listed first for this user.
        String orderId = ((OrderItemBean.DataBean) review.getIntent().getSerializableExtra("order")).getOrder_id();
        review.findViewById(R.id.chose_on).findViewById(R.id.rb_th).performClick();
        ((EditText) review.findViewById(R.id.et_content)).setText("还不错");
        RentTests.click(review.findViewById(R.id.tool), "发布");
        // The refusal is shown only as a toast, so the wait polls the latest toast text.
        TestBackend.waitFor(() -> "请为每一项打分".equals(ShadowToast.getTextOfLatestToast()));
        // The order keeps status 4 because the refused review never reached the server.
        assertEquals(4, RentTests.order(orderId).get("ostatus").getAsInt());
    }
}
