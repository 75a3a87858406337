package com.pelbenix.izijia.mainfunction;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.mainfunction.PersonalTailor.POrderCommentActivity;
import com.pelbenix.izijia.mainfunction.PersonalTailor.PersonalFirstActivity;
import com.pelbenix.izijia.mainfunction.PersonalTailor.PersonalOrderDetailActivity;
import com.pelbenix.izijia.mainfunction.PersonalTailor.PersonalOrderEntity;
import com.pelbenix.izijia.mainfunction.PersonalTailor.PersonalTailorEntity;
import com.pelbenix.izijia.mainfunction.PersonalTailor.PersonalTaliorSureMsgActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 and J9: a tailor-made trip is ordered; orders are cancelled, paid (never completed) and rated. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTailorTest {

    private static PersonalTaliorSureMsgActivity confirm() {
        PersonalTailorEntity entity = new PersonalTailorEntity();
        entity.setStartCity("北京");
        entity.setDesCity("承德");
        entity.setStartDate("2024/10/01");
        entity.setTourDayNum("3");
        entity.setPhoneNum("13800138000");
        entity.setKmoney("20");
        entity.setCarType("SUV");
        entity.setPlayPref("历史/风光");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalTaliorSureMsgActivity.class)
                .putExtra(PersonalFirstActivity.EXTRA_ENTITY, entity).putExtra(PersonalFirstActivity.EXTRA_STATUS, "0");
        return Robolectric.buildActivity(PersonalTaliorSureMsgActivity.class, intent).setup().get();
    }

    /** The order's detail screen, opened with its record as the order list would give it. */
    private static PersonalOrderDetailActivity detail(String id) throws Exception {
        JsonObject order = TripPlanTests.record("plan_orders", "id", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalOrderDetailActivity.class)
                .putExtra(PersonalOrderDetailActivity.EXTRA_ENTITY, new PersonalOrderEntity(new JSONObject(order.toString())));
        return Robolectric.buildActivity(PersonalOrderDetailActivity.class, intent).setup().get();
    }

    /** Picks an action from the detail's menu and confirms it. */
    private static void act(PersonalOrderDetailActivity screen, int action) {
        screen.findViewById(R.id.around_line_more).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(action).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.getWindow().getDecorView().findViewById(R.id.dialog_ok).performClick();
    }

    @Test
    public void theConfirmedRequestBecomesANewOrder() {
        TripPlanTests.signIn("10087");
        JsonArray orders = TripPlanTests.server().data("plan_orders").getAsJsonArray();
        int before = orders.size();
        confirm().findViewById(R.id.person_next_tv).performClick();
        TestBackend.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = orders.get(before).getAsJsonObject();
        assertEquals("10087", order.get("user_id").getAsString());
        assertEquals("2024-10-01", order.get("start_time").getAsString());
        assertEquals("承德", order.get("destination_address").getAsString());
        assertEquals("历史,风光", order.get("play_preferences").getAsString());
        assertEquals("1", order.get("status").getAsString());
        assertTrue(TripPlanTests.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交成功"));
    }

    @Test
    public void aSignedOutRequestIsRefused() {
        TripPlanTests.signOut();
        int before = TripPlanTests.server().data("plan_orders").getAsJsonArray().size();
        confirm().findViewById(R.id.person_next_tv).performClick();
        TestBackend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("1请先登录"));
        assertEquals(before, TripPlanTests.server().data("plan_orders").getAsJsonArray().size());
    }

    @Test
    public void anOrderBeingMadeIsCancelled() throws Exception {
        TripPlanTests.signIn("10086");
        act(detail("802"), R.id.linear_cancle);
        TestBackend.waitFor(() -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", TripPlanTests.record("plan_orders", "id", "802").get("status").getAsString());
    }

    @Test
    public void payingTheRewardNeverCompletesAndTheOrderStaysUnpaid() throws Exception {
        TripPlanTests.signIn("10086");
        act(detail("803"), R.id.linear_paymoney);
        TestBackend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付未完成，订单仍待支付"));
        assertEquals("3", TripPlanTests.record("plan_orders", "id", "803").get("status").getAsString());
    }

    @Test
    public void aPaidOrderIsRated() {
        TripPlanTests.signIn("10086");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), POrderCommentActivity.class).putExtra("order_id", "804");
        POrderCommentActivity screen = Robolectric.buildActivity(POrderCommentActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.text_ed)).setText("线路安排得很合理，莫干山的民宿也很棒");
        screen.findViewById(R.id.person_next_tv).performClick();
        TestBackend.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5", TripPlanTests.record("plan_orders", "id", "804").get("status").getAsString());
        JsonArray comments = TripPlanTests.server().data("plan_comments").getAsJsonArray();
        assertEquals("线路安排得很合理，莫干山的民宿也很棒", comments.get(comments.size() - 1).getAsJsonObject().get("content").getAsString());
    }
}
