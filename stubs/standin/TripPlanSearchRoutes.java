// The backend stand-in's sight and line search endpoints (mainfunction): sights (看点) by city,
// name, category, nearness or heat, a sight's detail, and route lines by region, name, season,
// days and theme. Each answer is computed from the plan_spots and plan_lines seed data.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.TripPlanRoutes.on;
import static standin.TripPlanRoutes.pageInfo;
import static standin.TripPlanRoutes.plain;
import static standin.TripPlanRoutes.point;
import static standin.TripPlanRoutes.str;

final class TripPlanSearchRoutes {

    /** Sights a page of getPointsDataList.do. */
    static final int SPOT_PAGE_SIZE = 5;
    /** Lines a page of getRouteLineList_new.do (pageIndex counts from 1). */
    static final int LINE_PAGE_SIZE = 4;

    private final BackendServer server;

    private TripPlanSearchRoutes(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        TripPlanSearchRoutes s = new TripPlanSearchRoutes(server);
        on(server, "/app/mobilesearch/getPointsDataList.do", s::spots);
        on(server, "/app/mobilesearch/getfocusinfo.do", s::spot);
        on(server, "/app/mobilesearch/getRouteLineList_new.do", s::lines);
    }

    /**
     * Sights in focusCity (a city or province name; empty: all) whose name holds focusName, of
     * category itemSelect; nearest first when distance=1 with geo ("lng,lat"), hottest first when
     * heat is given: {"code":1,"message":"","datas":[SoptEntity],"page_info":{page_index,
     * page_count,total}}.
     */
    private String spots(BackendServer.Request r) {
        String city = plain(r.param("focusCity", ""));
        String name = r.param("focusName", "").trim();
        String item = r.param("itemSelect", "").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : TripPlanRoutes.list(server, "plan_spots")) {
            String at = str(s, "focusCity");
            if (!city.isEmpty() && !city.equals(at) && !city.equals(TripPlanRoutes.provinceOf(at))) continue;
            if (!name.isEmpty() && !str(s, "focusName").contains(name) && !name.equals(at)) continue;
            if (!item.isEmpty() && !item.equals(str(s, "itemSelect"))) continue;
            rows.add(s);
        }
        double[] from = point(r.param("geo", ""));
        if ("1".equals(r.param("distance", "")) && from != null) {
            rows.sort(Comparator.comparingDouble(s -> TripPlanRoutes.metres(from, point(str(s, "point")))));
        } else if (!r.param("heat", "").isEmpty()) {
            rows.sort(Comparator.comparingInt((JsonObject s) -> s.get("heat").getAsInt()).reversed());
        }
        // pageIndex counts from 1 in the sight searches (they send itemSelect) and from 0 in the
        // day's sight list and map (SpotFragment) and the sight picker (SpotSearchActivity).
        int first = r.params.containsKey("itemSelect") ? 1 : 0;
        int page = Math.max(1, r.intParam("pageIndex", first) - first + 1);
        JsonArray datas = new JsonArray();
        for (int i = (page - 1) * SPOT_PAGE_SIZE; i < rows.size() && i < page * SPOT_PAGE_SIZE; i++) {
            JsonObject s = rows.get(i);
            JsonObject o = new JsonObject();
            for (String key : new String[]{"focusCity", "focusName", "image", "itemSelect", "metadataid", "point", "stayTime"}) {
                o.addProperty(key, str(s, key));
            }
            o.addProperty("heat", s.get("heat").getAsInt());
            o.addProperty("pageIndex", page);
            o.addProperty("wcmmetatablepointdataid", Integer.parseInt(str(s, "metadataid")));
            datas.add(o);
        }
        JsonObject out = TripPlanRoutes.codeObject(1, "");
        out.add("datas", datas);
        out.add("page_info", pageInfo(page, (rows.size() + SPOT_PAGE_SIZE - 1) / SPOT_PAGE_SIZE, rows.size()));
        return out.toString();
    }

    /**
     * A sight's detail (spotid = its metadataid): {"message":"","name","background","addr",
     * "tips","desc","geo","images":[{"image"}]}; an unknown sight: {"message":"无看点详情"}.
     */
    private String spot(BackendServer.Request r) {
        JsonObject s = TripPlanRoutes.find(server, "plan_spots", "metadataid", r.param("spotid", "").trim());
        JsonObject out = new JsonObject();
        if (s == null) {
            out.addProperty("message", "无看点详情");
            return out.toString();
        }
        out.addProperty("message", "");
        out.addProperty("name", str(s, "focusName"));
        out.addProperty("background", str(s, "background"));
        out.addProperty("addr", str(s, "addr"));
        out.addProperty("tips", str(s, "tips"));
        out.addProperty("desc", str(s, "desc"));
        out.addProperty("geo", str(s, "point"));
        JsonArray images = new JsonArray();
        JsonObject image = new JsonObject();
        image.addProperty("image", str(s, "image"));
        images.add(image);
        out.add("images", images);
        return out.toString();
    }

    /**
     * Route lines: in region cur_city (a province or city code) when totals_type is "111"
     * (otherwise the whole country); route_name matching the title, a city or the theme;
     * starting at start_route_name; for season route_sj; lasting start_day to end_day days (no
     * end: unbounded); of theme rout_themes: {"code":1,"message":"","datas":[{lid,title,image,
     * route_themes,url,type}],"page_info":{page_index,page_count,total}}.
     */
    private String lines(BackendServer.Request r) {
        String region = "111".equals(r.param("totals_type", "")) ? r.param("cur_city", "").trim() : "";
        String word = r.param("route_name", "").trim();
        String start = plain(r.param("start_route_name", ""));
        String season = r.param("route_sj", "").trim();
        String theme = r.param("rout_themes", "").trim();
        int from = r.intParam("start_day", 0);
        int to = r.intParam("end_day", Integer.MAX_VALUE);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject line : TripPlanRoutes.list(server, "plan_lines")) {
            List<String> cities = new ArrayList<>();
            for (int i = 0; i < line.getAsJsonArray("cities").size(); i++) cities.add(line.getAsJsonArray("cities").get(i).getAsString());
            if (!region.isEmpty() && !inRegion(cities, region)) continue;
            if (!word.isEmpty() && !str(line, "title").contains(word) && !cities.contains(plain(word))
                    && !str(line, "route_themes").equals(word)) continue;
            if (!start.isEmpty() && !start.equals(cities.get(0))) continue;
            if (!season.isEmpty() && !line.getAsJsonArray("seasons").toString().contains("\"" + season + "\"")) continue;
            if (!theme.isEmpty() && !theme.equals(str(line, "route_themes"))) continue;
            int days = line.get("days").getAsInt();
            if (days < from || days > to) continue;
            rows.add(line);
        }
        int page = Math.max(1, r.intParam("pageIndex", 1));
        JsonArray datas = new JsonArray();
        for (int i = (page - 1) * LINE_PAGE_SIZE; i < rows.size() && i < page * LINE_PAGE_SIZE; i++) {
            JsonObject line = rows.get(i);
            JsonObject o = new JsonObject();
            for (String key : new String[]{"lid", "title", "image", "route_themes", "url", "type"}) o.addProperty(key, str(line, key));
            datas.add(o);
        }
        JsonObject out = TripPlanRoutes.codeObject(1, "");
        out.add("datas", datas);
        out.add("page_info", pageInfo(page, (rows.size() + LINE_PAGE_SIZE - 1) / LINE_PAGE_SIZE, rows.size()));
        return out.toString();
    }

    private static boolean inRegion(List<String> cities, String code) {
        for (String city : cities) {
            if (code.equals(TripPlanRoutes.cityCode(city)) || code.equals(TripPlanRoutes.provinceCode(city))) return true;
        }
        return false;
    }
}
