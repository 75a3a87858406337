// The backend stand-in's tailor-made trip (私人定制) endpoints (mainfunction): placing and editing
// an order, the user's orders, cancelling it, paying its reward (the payment is never completed here: it answers
// unpaid and the order keeps waiting) and rating a paid order. Orders live in plan_orders
// (PersonalOrderEntity's fields), ratings in plan_comments.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static standin.TripPlanRoutes.code;
import static standin.TripPlanRoutes.on;
import static standin.TripPlanRoutes.str;

final class TripPlanTailorRoutes {

    /** Order states, as PersonalOrderDetailActivity reads them. */
    static final String CANCELLED = "0", NEW = "1", ACCEPTED = "2", UNPAID = "3", PAID = "4", RATED = "5";

    private final BackendServer server;

    private TripPlanTailorRoutes(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        TripPlanTailorRoutes t = new TripPlanTailorRoutes(server);
        on(server, "/route/interface/editCustomRecord4Android", t::edit);
        on(server, "/route/interface/getcustomlist", t::orders);
        on(server, "/route/interface/cancelcustom", t::cancel);
        on(server, "/route/interface/paycustom", t::pay);
        on(server, "/route/interface/commentCustom4Android", t::comment);
    }

    /**
     * Places an order (id "0") or edits one of the user's orders still waiting to be taken, from
     * start_time, starting_address, destination_address, days, mobile, reward (10 to 100 coins),
     * car_type, play_preferences and budget: {"code":0,"message":"提交成功","id":..}; code 1
     * without a valid token, 2 for a missing or wrong field, 3 for an order that can't be edited.
     */
    private String edit(BackendServer.Request r) {
        String uid = TripPlanRoutes.uid(server, r);
        if (uid == null) return code(1, "请先登录");
        for (String key : new String[]{"start_time", "starting_address", "destination_address", "days", "mobile", "reward"}) {
            if (r.param(key, "").trim().isEmpty()) return code(2, "请填写完整的定制信息");
        }
        if (!r.param("mobile").trim().matches("1[0-9]{10}")) return code(2, "手机号码格式不正确");
        int reward = r.intParam("reward", -1);
        if (reward < 10 || reward > 100) return code(2, "悬赏金币需在10到100之间");
        if (r.intParam("days", 0) < 1) return code(2, "出行天数不正确");
        JsonArray orders = server.data("plan_orders").getAsJsonArray();
        String id = r.param("id", "0").trim();
        long now = System.currentTimeMillis();
        JsonObject order;
        if ("0".equals(id)) {
            int max = 0;
            for (JsonObject o : TripPlanRoutes.list(server, "plan_orders")) max = Math.max(max, Integer.parseInt(str(o, "id")));
            order = new JsonObject();
            order.addProperty("id", String.valueOf(max + 1));
            order.addProperty("order_number", "DZ" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date(now))
                    + String.format(Locale.ROOT, "%03d", max + 1));
            order.addProperty("user_id", uid);
            order.addProperty("order_user_id", "");
            order.addProperty("order_route_id", "");
            order.addProperty("payment_time", "");
            order.addProperty("create_time", String.valueOf(now / 1000));
            order.addProperty("create_time_format", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(now)));
            orders.add(order);
        } else {
            order = ownOrder(uid, "id", id);
            if (order == null) return code(2, "订单不存在");
            if (!NEW.equals(str(order, "status"))) return code(3, "订单已受理，不能修改");
        }
        order.addProperty("name", r.param("starting_address").trim() + "-" + r.param("destination_address").trim() + "私人定制");
        for (String key : new String[]{"start_time", "starting_address", "destination_address", "days", "mobile", "reward",
                "car_type", "play_preferences", "budget", "remark"}) {
            order.addProperty(key, r.param(key, "").trim());
        }
        order.addProperty("update_time", String.valueOf(now / 1000));
        setStatus(order, NEW, "待接单");
        JsonObject out = TripPlanRoutes.codeObject(0, "提交成功");
        out.addProperty("id", str(order, "id"));
        return out.toString();
    }

    /** The signed-in user's orders, newest first: {"code":0,"message":"","data":[order]}; code 1 without a valid token. */
    private String orders(BackendServer.Request r) {
        String uid = TripPlanRoutes.uid(server, r);
        if (uid == null) return code(1, "请先登录");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : TripPlanRoutes.list(server, "plan_orders")) {
            if (uid.equals(str(o, "user_id"))) mine.add(o);
        }
        mine.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(str(o, "create_time"))).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject o : mine) data.add(o);
        JsonObject out = TripPlanRoutes.codeObject(0, "");
        out.add("data", data);
        return out.toString();
    }

    /** Cancels the user's order with this order number while it is new or being made. */
    private String cancel(BackendServer.Request r) {
        String uid = TripPlanRoutes.uid(server, r);
        if (uid == null) return code(1, "请先登录");
        JsonObject order = ownOrder(uid, "order_number", r.param("id", "").trim());
        if (order == null) return code(2, "订单不存在");
        String status = str(order, "status");
        if (!NEW.equals(status) && !ACCEPTED.equals(status)) return code(3, "该订单当前不能取消");
        setStatus(order, CANCELLED, "已取消");
        return code(0, "订单取消成功");
    }

    /**
     * Pays the reward of the user's order waiting for payment (id). The payment never completes
     * here: the answer is code 4 and the order stays unpaid.
     */
    private String pay(BackendServer.Request r) {
        String uid = TripPlanRoutes.uid(server, r);
        if (uid == null) return code(1, "请先登录");
        JsonObject order = ownOrder(uid, "id", r.param("id", "").trim());
        if (order == null) return code(2, "订单不存在");
        if (!UNPAID.equals(str(order, "status"))) return code(3, "该订单当前不能支付");
        return code(4, "支付未完成，订单仍待支付");
    }

    /**
     * Rates the user's paid order (order_id): serve_star, scenery_star and colligate_star 1 to 5
     * and content; the order is then done.
     */
    private String comment(BackendServer.Request r) {
        String uid = TripPlanRoutes.uid(server, r);
        if (uid == null) return code(1, "请先登录");
        JsonObject order = ownOrder(uid, "id", r.param("order_id", "").trim());
        if (order == null) return code(2, "订单不存在");
        if (!PAID.equals(str(order, "status"))) return code(3, "该订单当前不能评价");
        JsonObject comment = new JsonObject();
        for (String key : new String[]{"serve_star", "scenery_star", "colligate_star"}) {
            int stars = r.intParam(key, 0);
            if (stars < 1 || stars > 5) return code(2, "请为每一项打分");
            comment.addProperty(key, stars);
        }
        String content = r.param("content", "").trim();
        if (content.isEmpty()) return code(2, "请填写评价内容");
        comment.addProperty("order_id", str(order, "id"));
        comment.addProperty("uid", uid);
        comment.addProperty("content", content);
        comment.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        server.data("plan_comments").getAsJsonArray().add(comment);
        setStatus(order, RATED, "已完成");
        return code(0, "评价成功");
    }

    private JsonObject ownOrder(String uid, String key, String value) {
        for (JsonObject o : TripPlanRoutes.list(server, "plan_orders")) {
            if (!value.isEmpty() && value.equals(str(o, key)) && uid.equals(str(o, "user_id"))) return o;
        }
        return null;
    }

    private static void setStatus(JsonObject order, String status, String alias) {
        order.addProperty("status", status);
        order.addProperty("status_alias", alias);
    }
}
