/*
 * Drives the tailor-made trip flow under Robolectric against the test backend's plan_orders and
 * plan_comments data. confirm builds the confirmation screen from a filled-in request, and orders
 * reaches the user's order list through the side menu. detail opens one order from that list, and
 * pick and act choose actions from its popup menu, act also confirming the dialog. Each test signs
 * a user in or out first. It then checks a toast, the stored record's status and, for cancelling
 * and rating, that the request went over TLS.
 */
package com.pelbenix.izijia.mainfunction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.dfy.activity.OrderActivity;
import com.pelbenix.izijia.mainfunction.PersonalTailor.POrderCommentActivity;
import com.pelbenix.izijia.mainfunction.PersonalTailor.PersonalFirstActivity;
import com.pelbenix.izijia.mainfunction.PersonalTailor.PersonalOrderDetailActivity;
import com.pelbenix.izijia.mainfunction.PersonalTailor.PersonalOrderEntity;
import com.pelbenix.izijia.mainfunction.PersonalTailor.PersonalOrderListActivity;
import com.pelbenix.izijia.mainfunction.PersonalTailor.PersonalTailorEntity;
import com.pelbenix.izijia.mainfunction.PersonalTailor.PersonalTaliorSureMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tailor-made trip is ordered; my orders list it; orders are cancelled, paid (never completed) and rated. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTailorTest {

    /**
     * The request is passed in PersonalFirstActivity.EXTRA_ENTITY with "0" in EXTRA_STATUS, and
     * setup() runs the screen through its creation before it is returned.
     */
    private static PersonalTaliorSureMsgActivity confirm() {
        PersonalTailorEntity entity = new PersonalTailorEntity();
        entity.setStartCity("北京");
        entity.setDesCity("承德");
        // The slash date and the slash-separated preferences are expected back as 2024-10-01 and
        // 历史,风光 on the stored order.
        entity.setStartDate("2024/10/01");
        entity.setTourDayNum("3");
        entity.setPhoneNum("13800138000");
        entity.setKmoney("20");
        entity.setCarType("SUV");
        entity.setPlayPref("历史/风光");
        entity.setOtherTips("带一位老人，行程别太赶");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalTaliorSureMsgActivity.class)
                .putExtra(PersonalFirstActivity.EXTRA_ENTITY, entity).putExtra(PersonalFirstActivity.EXTRA_STATUS, "0");
        return Robolectric.buildActivity(PersonalTaliorSureMsgActivity.class, intent).setup().get();
    }

    /** The signed-in user's tailor-made orders, reached from 我的订单 in the side menu, once listed. */
    private static ListView orders(String uid) {
        // The route is side menu → 我的订单 → the tool_custom tab, which starts
        // PersonalOrderListActivity.
        OrderActivity mine = MainScreen.fromMenu(OrderActivity.class, "我的订单");
        PersonalOrderListActivity list = MainScreen.open(PersonalOrderListActivity.class, MainScreen.tap(mine, R.id.tool_custom));
        ListView rows = list.findViewById(R.id.personal_order_list);
        // The expected row count is the number of plan_orders records whose user_id equals uid.
        // For example, if three of five records carry that uid, the wait needs 3 rows.
        int count = 0;
        for (JsonElement e : TripPlanTests.server().data("plan_orders").getAsJsonArray()) {
            if (uid.equals(e.getAsJsonObject().get("user_id").getAsString())) count++;
        }
        // count changes inside the loop, so the lambda captures this effectively final copy
        // instead.
        int all = count;
        TestBackend.waitFor(() -> rows.getAdapter().getCount() == all);
        return rows;
    }

    /** The order's detail screen, opened from its row of the user's tailor-made orders. */
    private static PersonalOrderDetailActivity detail(String id) {
        ListView rows = orders("10086");
        // The row is found by order id rather than by position, because the list order is the
        // server's. A real row view is built so the click behaves like a tap on it.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (id.equals(((PersonalOrderEntity) rows.getAdapter().getItem(i)).getId())) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
                // The started detail intent is read from the activity that hosts the list.
                return MainScreen.open(PersonalOrderDetailActivity.class, shadowOf((Activity) rows.getContext()).getNextStartedActivity());
            }
        }
        // Reached only when no listed row has the id.
        throw new AssertionError("no order " + id);
    }

    /** Picks an action from the detail's menu. */
    private static void pick(PersonalOrderDetailActivity screen, int action) {
        // The actions live in a popup window opened from the around_line_more button, so the
        // latest popup's content view is searched for the action.
        screen.findViewById(R.id.around_line_more).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(action).performClick();
    }

    /** Picks an action from the detail's menu and confirms it. */
    private static void act(PersonalOrderDetailActivity screen, int action) {
        pick(screen, action);
        // Actions that need confirming show a dialog, and its dialog_ok button is pressed.
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.getWindow().getDecorView().findViewById(R.id.dialog_ok).performClick();
    }

    @Test
    public void theConfirmedRequestBecomesANewOrder() {
        TripPlanTests.signIn("10087");
        // The array is read once before the click and indexed at before afterwards. The test
        // therefore expects the new order appended to this same array.
        JsonArray orders = TripPlanTests.server().data("plan_orders").getAsJsonArray();
        int before = orders.size();
        confirm().findViewById(R.id.person_next_tv).performClick();
        // The stored record is read only after the 上传成功 toast appears.
        TestBackend.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = orders.get(before).getAsJsonObject();
        assertEquals("10087", order.get("user_id").getAsString());
        assertEquals("2024-10-01", order.get("start_time").getAsString());
        assertEquals("承德", order.get("destination_address").getAsString());
        assertEquals("历史,风光", order.get("play_preferences").getAsString());
        assertEquals("带一位老人，行程别太赶", order.get("remark").getAsString());
        // A newly confirmed order is stored with status "1".
        assertEquals("1", order.get("status").getAsString());
        assertTrue(TripPlanTests.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交成功"));
    }

    @Test
    public void aSignedOutRequestIsRefused() {
        TripPlanTests.signOut();
        int before = TripPlanTests.server().data("plan_orders").getAsJsonArray().size();
        confirm().findViewById(R.id.person_next_tv).performClick();
        // String.valueOf turns a missing toast into "null", so startsWith does not throw while the
        // wait is still pending.
        TestBackend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("1请先登录"));
        // The refused request adds no order.
        assertEquals(before, TripPlanTests.server().data("plan_orders").getAsJsonArray().size());
    }

    @Test
    public void anOrderBeingMadeIsCancelled() {
        TripPlanTests.signIn("10086");
        // Order 802 is cancelled from its menu and stored with status "0".
        act(detail("802"), R.id.linear_cancle);
        TestBackend.waitFor(() -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", TripPlanTests.record("plan_orders", "id", "802").get("status").getAsString());
        TestBackend.assertSentOverTls("/route/interface/cancelcustom");
    }

    @Test
    public void payingTheRewardNeverCompletesAndTheOrderStaysUnpaid() {
        TripPlanTests.signIn("10086");
        // Paying order 803 ends with the 支付未完成 toast, and its status stays "3".
        act(detail("803"), R.id.linear_paymoney);
        TestBackend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付未完成，订单仍待支付"));
        assertEquals("3", TripPlanTests.record("plan_orders", "id", "803").get("status").getAsString());
    }

    @Test
    public void myOrdersListTheUsersTailorMadeOrdersAndOneShowsItsBudget() {
        TripPlanTests.signIn("10086");
        ListView rows = orders("10086");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) ids.add(((PersonalOrderEntity) rows.getAdapter().getItem(i)).getId());
        // The list holds 801 to 804 but not 805.
        assertTrue(ids.containsAll(Arrays.asList("801", "802", "803", "804")));
        assertFalse(ids.contains("805"));
        // Order 803 is listed before 801.
        assertTrue(ids.indexOf("803") < ids.indexOf("801"));
        int row = ids.indexOf("801");
        // A row shows its title, the record's status_alias and the start date with the day count.
        assertEquals(Arrays.asList("北京-杭州私人定制", TripPlanTests.record("plan_orders", "id", "801").get("status_alias").getAsString(),
                "出发日期 2024-07-10  5天"), TripPlanTests.texts(rows.getAdapter().getView(row, null, rows)));

        // The detail screen shows the budget as a range in 元 and the reward in 金币.
        PersonalOrderDetailActivity order = detail("801");
        assertEquals("5000-8000元", line(order, R.id.playbudget_view));
        assertEquals("30金币", line(order, R.id.kmoney_view));
    }

    /**
     * Each detail field is an included layout, and its value sits in that layout's line_content
     * TextView.
     */
    private static String line(PersonalOrderDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id).findViewById(R.id.line_content)).getText().toString();
    }

    @Test
    public void aPaidOrderIsRated() {
        TripPlanTests.signIn("10086");
        PersonalOrderDetailActivity order = detail("804");
        // Rating uses pick, not act, because this action starts POrderCommentActivity instead of
        // showing a dialog.
        pick(order, R.id.linear_say);
        POrderCommentActivity screen = MainScreen.open(POrderCommentActivity.class, shadowOf(order).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.text_ed)).setText("线路安排得很合理，莫干山的民宿也很棒");
        screen.findViewById(R.id.person_next_tv).performClick();
        TestBackend.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // A rated order is stored with status "5", and its text becomes the content of the last
        // plan_comments entry.
        assertEquals("5", TripPlanTests.record("plan_orders", "id", "804").get("status").getAsString());
        JsonArray comments = TripPlanTests.server().data("plan_comments").getAsJsonArray();
        assertEquals("线路安排得很合理，莫干山的民宿也很棒", comments.get(comments.size() - 1).getAsJsonObject().get("content").getAsString());
        TestBackend.assertSentOverTls("/route/interface/commentCustom4Android");
    }
}
