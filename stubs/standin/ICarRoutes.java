// The backend stand-in's car-section endpoints (iCar): the home page, travels, goods by category
// and by keywords, regions and cities, the user's system messages and orders, and the token check
// that the background watch polls. Each answer is computed from the icar_* seed data.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.CampRoutes.on;
import static standin.CampRoutes.str;

final class ICarRoutes {

    /** Goods and orders a page. */
    static final int PAGE_SIZE = 10;

    private final BackendServer server;

    private ICarRoutes(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        ICarRoutes c = new ICarRoutes(server);
        on(server, "/iche/api/index.php", c::home);
        on(server, "/iche/api/travels.php", c::travels);
        on(server, "/iche/api/category.php", c::goods);
        on(server, "/iche/api/region.php", c::regions);
        on(server, "/iche/api/message_list.php", c::messages);
        on(server, "/iche/api/order_list.php", c::orders);
        on(server, "/Ucenter/app/app_token", c::tokenCheck);
    }

    /** {"result":"0","data":{ad,toutiao,topic,hot_news,goods_list (the best goods)},"msg":""}. */
    private String home(BackendServer.Request r) {
        JsonObject home = server.data("icar_home").getAsJsonObject();
        JsonObject data = new JsonObject();
        for (String key : new String[]{"ad", "toutiao", "topic", "hot_news"}) data.add(key, home.get(key));
        JsonArray best = new JsonArray();
        for (JsonElement e : server.data("icar_goods").getAsJsonArray()) {
            if ("1".equals(str(e.getAsJsonObject(), "is_best"))) best.add(goodsRow(e.getAsJsonObject()));
        }
        data.add("goods_list", best);
        return answer(data).toString();
    }

    /** {"result":"0","data":{toutiao (headlines),huigu (reviews, newest first)}}. */
    private String travels(BackendServer.Request r) {
        JsonObject travels = server.data("icar_travels").getAsJsonObject();
        List<JsonObject> huigu = new ArrayList<>();
        for (JsonElement e : travels.getAsJsonArray("huigu")) huigu.add(e.getAsJsonObject());
        huigu.sort(Comparator.comparing((JsonObject o) -> str(o, "add_time")).reversed());
        JsonArray sorted = new JsonArray();
        huigu.forEach(sorted::add);
        JsonObject data = new JsonObject();
        data.add("toutiao", travels.get("toutiao"));
        data.add("huigu", sorted);
        return answer(data).toString();
    }

    /** Goods of a category (id 1 domestic, 2 abroad) or matching keywords, paged by page. */
    private String goods(BackendServer.Request r) {
        String id = r.param("id", "");
        String keywords = r.param("keywords", "").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.data("icar_goods").getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            if (!id.isEmpty() && !id.equals(str(g, "region"))) continue;
            if (!keywords.isEmpty() && !str(g, "goods_name").contains(keywords) && !str(g, "intro").contains(keywords)) continue;
            rows.add(goodsRow(g));
        }
        JsonObject out = CampRoutes.page(rows, r.intParam("page", 1), PAGE_SIZE);
        out.addProperty("result", "0");
        return out.toString();
    }

    private static JsonObject goodsRow(JsonObject g) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"goods_id", "goods_name", "intro", "shop_price", "thumb", "is_new", "is_hot", "is_best"}) {
            o.addProperty(key, str(g, key));
        }
        return o;
    }

    /** {"result":"0","data":[{region_id,region_name,city_list:[{region_id,region_name}]}]}. */
    private String regions(BackendServer.Request r) {
        return answer(server.data("icar_regions")).toString();
    }

    /** The signed-in user's messages and those for everyone, newest first; else result "1" and no rows. */
    private String messages(BackendServer.Request r) {
        String uid = CampRoutes.signedIn(server, r);
        if (uid == null) return refused("请先登录").toString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.data("icar_messages").getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            if (!str(m, "uid").isEmpty() && !uid.equals(str(m, "uid"))) continue;
            JsonObject o = new JsonObject();
            for (String key : new String[]{"id", "title", "content", "add_time"}) o.addProperty(key, str(m, key));
            rows.add(o);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "add_time")).reversed());
        JsonArray data = new JsonArray();
        rows.forEach(data::add);
        return answer(data).toString();
    }

    /** A page of the signed-in user's orders (only those of status, when given), newest first, with page_info.page_count. */
    private String orders(BackendServer.Request r) {
        String uid = CampRoutes.signedIn(server, r);
        if (uid == null) return refused("请先登录").toString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.data("icar_orders").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (!uid.equals(str(o, "uid"))) continue;
            if (!r.param("status", "").isEmpty() && !r.param("status", "").equals(str(o, "status"))) continue;
            JsonObject row = new JsonObject();
            for (String key : new String[]{"goods_id", "goods_name", "order_sn", "add_time", "order_amount", "status"}) row.addProperty(key, str(o, key));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "add_time")).reversed());
        JsonObject out = CampRoutes.page(rows, r.intParam("page", 1), PAGE_SIZE);
        out.addProperty("result", "0");
        return out.toString();
    }

    /** The member service's head: result "true" while the token belongs to the uid, else "false". */
    private String tokenCheck(BackendServer.Request r) {
        boolean valid = CampRoutes.signedIn(server, r) != null;
        return Routes.result(valid, valid ? "登录有效" : "登录已失效，请重新登录", null);
    }

    private static JsonObject answer(JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("result", "0");
        out.addProperty("msg", "");
        out.add("data", data);
        return out;
    }

    /** A refusal that still carries an empty list, as the list screens read data unchecked. */
    private static JsonObject refused(String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("result", "1");
        out.addProperty("msg", msg);
        out.add("data", new JsonArray());
        return out;
    }
}
