/*
 * Walks the rescue flow under Robolectric. The call button leads to the number list, and tapping a
 * row asks in a dialog before a call is started. The agreement test collects every text on the
 * protocol screen and searches them.
 */
package com.pelbenix.izijia.activity.portal;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.yd.CampTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One-key rescue's numbers (one is called after asking), and the registration agreement. */
@RunWith(RobolectricTestRunner.class)
public class RescueAndProtocolTest {

    @Test
    public void rescueListsTheNumbersAndCallsTheOnePicked() {
        CampTests.server();
        OneKeyRescueActivity rescue = Robolectric.buildActivity(OneKeyRescueActivity.class).setup().get();
        rescue.findViewById(R.id.phone_call_re).performClick();
        Intent numbers = shadowOf(rescue).getNextStartedActivity();
        assertEquals(HelpPhotoNumActivity.class.getName(), numbers.getComponent().getClassName());

        HelpPhotoNumActivity list = Robolectric.buildActivity(HelpPhotoNumActivity.class, numbers).setup().get();
        RecyclerView rows = list.findViewById(R.id.helpphoto_recycleview);
        // The test needs both five rows and bound text in row 0, so the row is only read once its
        // texts are there.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 5 && CampTests.row(rows, 0).size() > 0);
        assertEquals("[全国道路救援, 12122]", CampTests.row(rows, 0).toString());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_phone).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The ACTION_CALL Intent, with a tel: URI built from the row's number, is started only
        // after dialog_ok is clicked.
        ask.findViewById(R.id.dialog_ok).performClick();
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12122", call.getDataString());
    }

    @Test
    public void theAgreementShowsUnderItsTitle() {
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        // CampTests.texts gathers the texts under the decor view, and their joined string is
        // searched for the title and one clause.
        String screen = CampTests.texts(protocol.getWindow().getDecorView()).toString();
        assertTrue(screen.contains("爱自驾用户注册协议"));
        assertTrue(screen.contains("注册用户应提供真实、准确的手机号码"));
    }
}
