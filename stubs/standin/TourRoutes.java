// The backend stand-in's self-drive tour-group endpoints (dfy): groups by category, keyword search
// and one group's detail, computed from the tour_* seed data.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.CampRoutes.on;
import static standin.CampRoutes.str;

final class TourRoutes {

    /** Groups a page. */
    static final int PAGE_SIZE = 10;

    private final BackendServer server;

    private TourRoutes(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        TourRoutes t = new TourRoutes(server);
        on(server, "/tour/api/category.php", r -> t.list(r, r.param("id", ""), ""));
        on(server, "/tour/api/search.php", r -> t.list(r, "", r.param("keywords", "").trim()));
        on(server, "/tour/api/goods.php", t::goods);
    }

    /**
     * Groups of a category (id 1 domestic, 2 abroad, 0 or none all) or matching keywords, as
     * Idrive rows: {"result":0,"data":[{goods_id,goods_name,goods_brief,goods_thumb,shop_price,cfrq}],
     * "page_info":{page_index,page_count,..}}.
     */
    private String list(BackendServer.Request r, String category, String keywords) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.data("tour_goods").getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            if (!category.isEmpty() && !"0".equals(category) && !category.equals(str(g, "cat"))) continue;
            if (!keywords.isEmpty() && !str(g, "goods_name").contains(keywords) && !str(g, "goods_brief").contains(keywords)) continue;
            JsonObject o = new JsonObject();
            for (String key : new String[]{"goods_id", "goods_name", "goods_brief", "goods_thumb", "shop_price", "cfrq"}) {
                o.addProperty(key, str(g, key));
            }
            rows.add(o);
        }
        return CampRoutes.page(rows, r.intParam("page", 1), PAGE_SIZE).toString();
    }

    /** {"result":0,"data":{goods_name,goods_img,shop_price,cfrq,goods_brief,goods_desc,tel}} of group id. */
    private String goods(BackendServer.Request r) {
        String id = r.param("id", "");
        for (JsonElement e : server.data("tour_goods").getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            if (!id.equals(str(g, "goods_id"))) continue;
            JsonObject data = new JsonObject();
            for (String key : new String[]{"goods_id", "goods_name", "goods_img", "shop_price", "cfrq", "goods_brief", "goods_desc", "tel"}) {
                data.addProperty(key, str(g, key));
            }
            JsonObject out = new JsonObject();
            out.addProperty("result", 0);
            out.addProperty("msg", "");
            out.add("data", data);
            return out.toString();
        }
        return CampRoutes.fail("该自驾团不存在");
    }
}
