// The backend stand-in's trip-planning endpoints (mainfunction): city covers and cover upload,
// destinations by province or city, a destination guide's spots (the destinations of camp_lines),
// time scenes by city or map area, saving a planned trip and
// reading it back, the user's saved lines, and the district lists (from src/main/assets). It also
// registers the rest of this part: sight and line search (TripPlanSearchRoutes), the AMap web
// services and the stops along a route (TripPlanMapRoutes), and tailor-made trip orders
// (TripPlanTailorRoutes). Each answer is computed from the plan_* seed data and from what was
// posted before.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TripPlanRoutes {

    /** Destinations a page of getDestinationByLocation.do (pageIndex counts from 0; -1 is all). */
    static final int DESTINATION_PAGE_SIZE = 5;

    /** Spots a page of a destination's guide, getdestination_new.do (pageNum counts from 1; -1 is all). */
    static final int GUIDE_PAGE_SIZE = 10;

    /** Every handler of this part runs under this lock, so what one posts is whole for the next. */
    static final Object LOCK = new Object();

    private static final String[] SUFFIXES = {"特别行政区", "维吾尔自治区", "壮族自治区", "回族自治区", "自治区",
            "自治州", "自治县", "地区", "辖区", "省", "市"};

    private static Map<String, String> provinceNames;
    private static Map<String, String> cityCodes;

    private final BackendServer server;

    private TripPlanRoutes(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        TripPlanRoutes t = new TripPlanRoutes(server);
        on(server, "/app/mobilesearch/getThumbnailByCity.do", t::cover);
        on(server, "/route/interface/uploadCoverForRoute", t::uploadCover);
        on(server, "/app/mobilesearch/getDestinationByLocation.do", t::destinations);
        on(server, "/app/mobilesearch/getdestination_new.do", t::guideSpots);
        on(server, "/route/interface/dataSourceForTimeByType", t::scenes);
        on(server, "/route/interface/saveRoteInfo", t::saveRoute);
        on(server, "/route/interface/getRouteInfoByCustomId", t::routeInfo);
        on(server, "/route/interface/getRouteListByUser", t::routeList);
        on(server, "/app/mobilesearch/getdistrictarea.do", t::districts);
        TripPlanSearchRoutes.register(server);
        TripPlanMapRoutes.register(server);
        TripPlanTailorRoutes.register(server);
    }

    static void on(BackendServer server, String route, BackendServer.Handler handler) {
        server.route(route, r -> {
            synchronized (LOCK) {
                return handler.handle(r);
            }
        });
    }

    // ---- covers ----

    /** A city's covers: {"code":1,"message":"","datas":[{imageurl,city}]}; none: code 0 and no rows. */
    private String cover(BackendServer.Request r) {
        String name = plain(r.param("city", ""));
        JsonArray datas = new JsonArray();
        JsonObject city = find(server, "plan_cities", "name", name);
        if (city != null) {
            for (JsonElement e : city.getAsJsonArray("covers")) {
                JsonObject o = new JsonObject();
                o.addProperty("imageurl", e.getAsString());
                o.addProperty("city", name);
                datas.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", datas.size() > 0 ? 1 : 0);
        out.addProperty("message", datas.size() > 0 ? "" : "暂无该城市的封面");
        out.add("datas", datas);
        return out.toString();
    }

    /**
     * A cover the signed-in user (token) uploads as baseimage = "data:image/...;base64,...":
     * {"code":0,"message":"上传成功","dataUrl":..}; code 1 without a valid token, 2 for no image.
     */
    private String uploadCover(BackendServer.Request r) {
        String uid = uid(server, r);
        if (uid == null) return code(1, "请先登录");
        String image = r.param("baseimage", "");
        int base64At = image.indexOf(";base64,");
        byte[] bytes = null;
        if (image.startsWith("data:image/") && base64At > 0) {
            try {
                bytes = Base64.getMimeDecoder().decode(image.substring(base64At + 8));
            } catch (IllegalArgumentException e) {
                bytes = null;
            }
        }
        if (bytes == null || bytes.length == 0) return code(2, "图片格式不正确");
        JsonArray covers = server.data("plan_covers").getAsJsonArray();
        String url = "http://img.example/plan/upload/" + uid + "_" + (covers.size() + 1) + ".jpg";
        JsonObject cover = new JsonObject();
        cover.addProperty("uid", uid);
        cover.addProperty("url", url);
        cover.addProperty("size", bytes.length);
        cover.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        covers.add(cover);
        JsonObject out = codeObject(0, "上传成功");
        out.addProperty("dataUrl", url);
        return out.toString();
    }

    // ---- destinations ----

    /**
     * Destinations in a province (a province name), or matching a city (a city name, or a word of
     * a destination's title or keywords), both empty: all. pageIndex counts from 0, -1 answers
     * every row: {"code":"1","message":"","datas":[CityBean.Datas],"page_info":{page_index,
     * page_count,total}}.
     */
    private String destinations(BackendServer.Request r) {
        String province = plain(r.param("province", ""));
        String city = plain(r.param("city", ""));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : list(server, "plan_destinations")) {
            String at = str(d, "city");
            if (!province.isEmpty() && !province.equals(provinceOf(at))) continue;
            if (!city.isEmpty() && !city.equals(at) && !str(d, "title").contains(city)
                    && !str(d, "keywords").contains(city)) continue;
            rows.add(destinationRow(d));
        }
        int index = r.intParam("pageIndex", 0);
        JsonArray datas = new JsonArray();
        int pages = (rows.size() + DESTINATION_PAGE_SIZE - 1) / DESTINATION_PAGE_SIZE;
        if (index < 0) {
            for (JsonObject row : rows) datas.add(row);
            pages = rows.isEmpty() ? 0 : 1;
        } else {
            for (int i = index * DESTINATION_PAGE_SIZE; i < rows.size() && i < (index + 1) * DESTINATION_PAGE_SIZE; i++) {
                datas.add(rows.get(i));
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("page_index", index);
        info.addProperty("page_count", pages);
        info.addProperty("total", rows.size());
        JsonObject out = new JsonObject();
        out.addProperty("code", "1");
        out.addProperty("message", "");
        out.add("datas", datas);
        out.add("page_info", info);
        return out.toString();
    }

    /** CityBean.Datas: city_dis is the destination's distance in km from its city's centre. */
    private JsonObject destinationRow(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("lid", d.get("lid").getAsInt());
        o.addProperty("title", str(d, "title"));
        o.addProperty("keywords", str(d, "keywords"));
        o.addProperty("desc_citypoint", str(d, "location"));
        o.addProperty("image", str(d, "image"));
        o.addProperty("heat", str(d, "heat"));
        JsonObject city = find(server, "plan_cities", "name", str(d, "city"));
        double[] from = city == null ? null : point(str(city, "location"));
        double[] to = point(str(d, "location"));
        o.addProperty("city_dis", from == null || to == null ? 0 : (int) Math.round(metres(from, to) / 1000));
        o.addProperty("url", str(d, "url"));
        return o;
    }

    /**
     * The spots of a destination's guide (a destination of camp_lines, by lid) in one category
     * (tripid; empty: all), page pageNum: {"lid":..,"spots":[LinesDetailUploadEntity.ViewNewSpot],
     * "pageCnt":pages}; an unknown destination answers nothing (数据加载失败), as its detail does.
     */
    private String guideSpots(BackendServer.Request r) {
        JsonObject des = PortalRoutes.line(server, r.param("lid", ""));
        if (des == null || !"destination".equals(str(des, "kind"))) return "";
        String trip = r.param("tripid", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : des.getAsJsonArray("viewspot")) {
            JsonObject s = e.getAsJsonObject();
            if (!trip.isEmpty() && !trip.equals(str(s, "tripid"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(s, "id"));
            o.addProperty("name", str(s, "name"));
            o.addProperty("imageUrl", str(s, "image"));
            o.addProperty("visitTime", hours(str(s, "stay_time")));
            o.addProperty("background", str(s, "desc"));
            o.addProperty("geo", str(s, "geo"));
            o.addProperty("heat", s.get("heat").getAsInt());
            rows.add(o);
        }
        int page = r.intParam("pageNum", 1);
        JsonArray spots = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            if (page < 0 || i / GUIDE_PAGE_SIZE == page - 1) spots.add(rows.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("lid", str(des, "lid"));
        out.add("spots", spots);
        out.addProperty("pageCnt", page < 0 ? 1 : (rows.size() + GUIDE_PAGE_SIZE - 1) / GUIDE_PAGE_SIZE);
        return out.toString();
    }

    /** A stay ("3小时", "半天", "1天") in hours, which the guide shows before 小时; a day's visit is 8 hours. */
    private static String hours(String stay) {
        if (stay.endsWith("小时")) return stay.substring(0, stay.length() - 2);
        if (stay.equals("半天")) return "4";
        if (stay.endsWith("天")) return String.valueOf((int) (CampRoutes.parse(stay.substring(0, stay.length() - 1)) * 8));
        return stay;
    }

    // ---- time scenes ----

    /**
     * Time scenes (photos with their place and time), newest first. type 3: those of a city (or
     * province), paged by page and size: {"code":0,"message":"","data":[..],"page":{page,count
     * (pages),pageCount (rows)}}. type 7: the first size in the map area around geo ("lat,lng")
     * spanning span ("latSpan,lngSpan"), with count the rows in the area, as the map shows it.
     */
    private String scenes(BackendServer.Request r) {
        String type = r.param("type", "3");
        int size = Math.max(1, r.intParam("size", "7".equals(type) ? 20 : 10));
        int page = Math.max(1, r.intParam("page", 1));
        List<JsonObject> rows = new ArrayList<>();
        if ("7".equals(type)) {
            double[] centre = point(r.param("geo", ""));
            double[] span = point(r.param("span", ""));
            if (centre == null || span == null) return code(2, "缺少地图范围");
            for (JsonObject s : list(server, "plan_scenes")) {
                double[] p = point(str(s, "geo"));
                // geo and span come latitude first; the scene's geo is "lng,lat"
                if (p != null && Math.abs(p[1] - centre[0]) <= span[0] / 2 && Math.abs(p[0] - centre[1]) <= span[1] / 2) rows.add(s);
            }
        } else if ("3".equals(type)) {
            String city = plain(r.param("city", ""));
            for (JsonObject s : list(server, "plan_scenes")) {
                if (city.isEmpty() || city.equals(str(s, "city")) || city.equals(provinceOf(str(s, "city")))) rows.add(s);
            }
        } else {
            return code(2, "不支持的类型");
        }
        rows.sort(Comparator.comparing((JsonObject s) -> str(s, "pic_exif_time")).reversed());
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            JsonObject s = rows.get(i);
            JsonObject o = new JsonObject();
            for (String key : new String[]{"group_id", "id", "pic_desc", "geo", "image", "pic_exif_address", "pic_exif_time"}) {
                o.addProperty(key, str(s, key));
            }
            data.add(o);
        }
        int pages = (rows.size() + size - 1) / size;
        JsonObject info = new JsonObject();
        info.addProperty("page", String.valueOf(page));
        info.addProperty("count", String.valueOf("7".equals(type) ? rows.size() : pages));
        info.addProperty("pageCount", "7".equals(type) ? pages : rows.size());
        JsonObject out = codeObject(0, "");
        out.add("data", data);
        out.add("page", info);
        return out.toString();
    }

    // ---- saved lines ----

    /**
     * Saves data = {id ("0" new), basicInfo{name,..}, datas[days]} for the signed-in user (token):
     * {"code":0,"message":"保存成功","id":..}; code 1 without a valid token, 2 for incomplete
     * data, 3 for an id that is not one of the user's lines.
     */
    private String saveRoute(BackendServer.Request r) {
        String uid = uid(server, r);
        if (uid == null) return code(1, "请先登录");
        JsonObject data;
        try {
            data = JsonParser.parseString(r.param("data", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return code(2, "线路数据格式不正确");
        }
        JsonObject basic = data.has("basicInfo") && data.get("basicInfo").isJsonObject() ? data.getAsJsonObject("basicInfo") : null;
        if (basic == null || str(basic, "name").trim().isEmpty()) return code(2, "请输入线路名称");
        if (!data.has("datas") || !data.get("datas").isJsonArray() || data.getAsJsonArray("datas").size() == 0) {
            return code(2, "线路至少需要一天的行程");
        }
        JsonArray routes = server.data("plan_routes").getAsJsonArray();
        String id = str(data, "id");
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject route;
        if (id.isEmpty() || "0".equals(id)) {
            int max = 0;
            for (JsonElement e : routes) max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "id")));
            route = new JsonObject();
            route.addProperty("id", String.valueOf(max + 1));
            route.addProperty("uid", uid);
            route.addProperty("create_time", now);
            routes.add(route);
        } else {
            route = ownRoute(uid, id);
            if (route == null) return code(3, "线路不存在");
        }
        route.addProperty("update_time", now);
        route.add("basicInfo", basic);
        route.add("datas", data.getAsJsonArray("datas"));
        JsonObject out = codeObject(0, "保存成功");
        out.addProperty("id", str(route, "id"));
        return out.toString();
    }

    /** One of the signed-in user's lines: {"code":0,"message":"","data":{id,basicInfo,datas}}. */
    private String routeInfo(BackendServer.Request r) {
        String uid = uid(server, r);
        JsonObject route = uid == null ? null : ownRoute(uid, r.param("id", ""));
        // A refusal still carries an empty line, as LinePreviewActivity reads data unchecked.
        JsonObject data = new JsonObject();
        data.addProperty("id", route == null ? "" : str(route, "id"));
        data.add("basicInfo", route == null ? new JsonObject() : route.get("basicInfo"));
        data.add("datas", route == null ? new JsonArray() : route.get("datas"));
        JsonObject out = uid == null ? codeObject(1, "请先登录") : route == null ? codeObject(3, "线路不存在") : codeObject(0, "");
        out.add("data", data);
        return out.toString();
    }

    /**
     * The signed-in user's lines, by id descending (reorder "id desc", the default) or ascending,
     * paged by page and size: {"code":0,"message":"获取完成","page":{page,count,pageCount},
     * "data":[LineBean.LineListBean]}.
     */
    private String routeList(BackendServer.Request r) {
        String uid = uid(server, r);
        if (uid == null) return code(1, "请先登录");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject route : list(server, "plan_routes")) {
            if (uid.equals(str(route, "uid"))) rows.add(route);
        }
        Comparator<JsonObject> byId = Comparator.comparingInt(o -> Integer.parseInt(str(o, "id")));
        rows.sort(r.param("reorder", "id desc").trim().endsWith("asc") ? byId : byId.reversed());
        int size = Math.max(1, r.intParam("size", 10));
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            JsonObject route = rows.get(i);
            JsonObject basic = route.getAsJsonObject("basicInfo");
            JsonObject o = new JsonObject();
            o.addProperty("id", str(route, "id"));
            o.addProperty("user_id", uid);
            o.addProperty("name", str(basic, "name"));
            o.addProperty("image", str(basic, "image"));
            o.addProperty("day", str(basic, "day"));
            o.addProperty("type", str(basic, "type"));
            o.addProperty("status", str(basic, "status"));
            o.addProperty("start_time", str(basic, "startTime"));
            o.addProperty("end_time", str(basic, "endTime"));
            o.addProperty("start_address", str(basic, "startSite"));
            o.addProperty("end_address", str(basic, "endSite"));
            o.addProperty("destination_address", str(basic, "endSite"));
            o.addProperty("create_time", str(route, "create_time"));
            o.addProperty("update_time", str(route, "update_time"));
            o.addProperty("remarkd", "");
            o.addProperty("order_id", "");
            data.add(o);
        }
        JsonObject info = new JsonObject();
        info.addProperty("page", page);
        info.addProperty("count", rows.size());
        info.addProperty("pageCount", (rows.size() + size - 1) / size);
        JsonObject out = codeObject(0, "获取完成");
        out.add("page", info);
        out.add("data", data);
        return out.toString();
    }

    private JsonObject ownRoute(String uid, String id) {
        for (JsonObject route : list(server, "plan_routes")) {
            if (id.equals(str(route, "id")) && uid.equals(str(route, "uid"))) return route;
        }
        return null;
    }

    // ---- districts ----

    /** pid -1: the provinces; a province code: its cities; as {"datas":[{CODE,NAME}]}. */
    private String districts(BackendServer.Request r) {
        String pid = r.param("pid", "-1").trim();
        JsonElement rows = asset("-1".equals(pid) ? "province" : pid);
        JsonObject out = new JsonObject();
        out.add("datas", rows == null ? new JsonArray() : rows.getAsJsonObject().getAsJsonArray("datas"));
        return out.toString();
    }

    // ---- regions, from the app's assets ----

    /** The assets file NAME.json (src/main/assets, or -Dstandin.assets), or null. */
    static JsonElement asset(String name) {
        if (!name.matches("[0-9a-z]+")) return null;
        File f = new File(System.getProperty("standin.assets", "src/main/assets"), name + ".json");
        if (!f.isFile()) return null;
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static synchronized void loadRegions() {
        if (cityCodes != null) return;
        provinceNames = new LinkedHashMap<>();
        cityCodes = new LinkedHashMap<>();
        JsonElement provinces = asset("province");
        if (provinces == null) return;
        for (JsonElement p : provinces.getAsJsonObject().getAsJsonArray("datas")) {
            String code = str(p.getAsJsonObject(), "CODE");
            provinceNames.put(code, str(p.getAsJsonObject(), "NAME"));
            JsonElement cities = asset(code);
            if (cities == null) continue;
            for (JsonElement c : cities.getAsJsonObject().getAsJsonArray("datas")) {
                cityCodes.putIfAbsent(str(c.getAsJsonObject(), "NAME"), str(c.getAsJsonObject(), "CODE"));
            }
        }
    }

    /** The city's code from the assets ("330100" for 杭州), or "". */
    static String cityCode(String city) {
        loadRegions();
        String code = cityCodes.get(plain(city));
        return code == null ? "" : code;
    }

    /** The province code of a city ("330000" for 杭州), or "". */
    static String provinceCode(String city) {
        String code = cityCode(city);
        return code.length() < 2 ? "" : code.substring(0, 2) + "0000";
    }

    /** The province name of a city ("浙江" for 杭州), or "". */
    static String provinceOf(String city) {
        loadRegions();
        String name = provinceNames.get(provinceCode(city));
        return name == null ? "" : name;
    }

    // ---- helpers ----

    /** A place name without its administrative suffix: "浙江省" and "杭州市" give "浙江", "杭州". */
    static String plain(String name) {
        String s = name == null ? "" : name.trim();
        for (String suffix : SUFFIXES) {
            if (s.length() > suffix.length() && s.endsWith(suffix)) return s.substring(0, s.length() - suffix.length());
        }
        return s;
    }

    /** The uid signed in with the token (or auth) parameter, or null. */
    static String uid(BackendServer server, BackendServer.Request r) {
        return server.uidForToken(r.param("token", r.param("auth", "")));
    }

    static List<JsonObject> list(BackendServer server, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.data(name).getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject find(BackendServer server, String name, String key, String value) {
        for (JsonObject o : list(server, name)) {
            if (value.equals(str(o, key))) return o;
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    /** "a,b" as two numbers, or null. */
    static double[] point(String text) {
        String[] parts = text == null ? new String[0] : text.split(",");
        if (parts.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle metres between two "lng,lat" points. */
    static double metres(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]), lat2 = Math.toRadians(b[1]);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    static JsonObject codeObject(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return out;
    }

    static String code(int code, String message) {
        return codeObject(code, message).toString();
    }

    /** {"page_index","page_count","total"} of the search lists. */
    static JsonObject pageInfo(int page, int pages, int total) {
        JsonObject info = new JsonObject();
        info.addProperty("page_index", page);
        info.addProperty("page_count", pages);
        info.addProperty("total", total);
        return info;
    }
}
