// The backend stand-in's custom-trip and route-detail endpoints (yhm): hot start cities and themes,
// route lines by start city, theme and distance, a city's spot categories and spots, the detail of
// a user line, an official line or a destination, adding to and removing from the custom list,
// the favourite check, the user's custom spots and routes, and the user search. Likes and
// favourites themselves go to the community routes (MicroDriveRoutes), whose md_favs this reads.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.CampRoutes.on;
import static standin.CampRoutes.str;

final class TripRoutes {

    private final BackendServer server;

    private TripRoutes(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        TripRoutes t = new TripRoutes(server);
        on(server, "/app/custom/getHotCitys.do", t::hotCities);
        on(server, "/app/custom/getLabelForCustom.do", t::labels);
        on(server, "/app/custom/getRouteLineDatas.do", t::routeLines);
        on(server, "/app/mobilesearch/getLableNamebyCityCode.do", t::cityTrips);
        on(server, "/app/mobilesearch/getdestinationpoint.do", t::tripSpots);
        on(server, "/interaction/index/get_line_detail", r -> t.lineDetail(r, "upload"));
        on(server, "/app/mobilesearch/getrouteinfo_new.do", r -> t.lineDetail(r, "official"));
        on(server, "/app/mobilesearch/getdestination.do", r -> t.lineDetail(r, "destination"));
        on(server, "/interaction/service/addCustom", r -> t.custom(r, true));
        on(server, "/interaction/service/delCustom", r -> t.custom(r, false));
        on(server, "/Favorite/app/findFav", t::findFav);
        on(server, "/route/app/getFocusList", t::focusList);
        on(server, "/route/app/getRouteList", t::routeList);
        on(server, "/interaction/service/searchUser", t::searchUsers);
    }

    // ---- custom trips ----

    /** {"datas":[{citycode,cityname}]}. */
    private String hotCities(BackendServer.Request r) {
        return datas(server.data("camp_custom_cities").getAsJsonArray()).toString();
    }

    /** {"datas":[{"DOCTITLE":theme}]}, "全部" (all themes) first. */
    private String labels(BackendServer.Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : server.data("camp_custom_labels").getAsJsonArray()) {
            JsonObject o = new JsonObject();
            o.addProperty("DOCTITLE", e.getAsString());
            out.add(o);
        }
        return datas(out).toString();
    }

    /**
     * Official lines from startCity (a city name) with the theme labelName ("" all) whose length
     * lies in [startDistance, endDistance) km (no end: unbounded), as
     * {"datas":[{ROUTE_NAME,DISTANCE,METADATAID,DOCPUBURL,APPFILE,POINTS}]}; none: {"datas":[]}.
     */
    private String routeLines(BackendServer.Request r) {
        String city = r.param("startCity", "");
        String label = r.param("labelName", "");
        double from = CampRoutes.parse(r.param("startDistance", "0"));
        String to = r.param("endDistance", "");
        JsonArray out = new JsonArray();
        for (JsonObject line : lines("official")) {
            double km = CampRoutes.parse(str(line, "distance"));
            if (!city.equals(str(line, "start_city"))) continue;
            if (!label.isEmpty() && !label.equals(str(line, "label"))) continue;
            if (km < from || (!to.isEmpty() && km >= CampRoutes.parse(to))) continue;
            StringBuilder points = new StringBuilder();
            for (JsonElement s : line.getAsJsonArray("viewspot")) {
                points.append(points.length() == 0 ? "" : ";").append(str(s.getAsJsonObject(), "geo"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("ROUTE_NAME", str(line, "line"));
            o.addProperty("DISTANCE", str(line, "distance"));
            o.addProperty("METADATAID", str(line, "lid"));
            o.addProperty("DOCPUBURL", str(line, "url"));
            o.addProperty("APPFILE", str(line, "image"));
            o.addProperty("POINTS", points.toString());
            out.add(o);
        }
        return datas(out).toString();
    }

    /** A city's (city code) destination lid and its spot categories: {"lid":..,"data":[{tripid,tripName}]}. */
    private String cityTrips(BackendServer.Request r) {
        String code = r.param("city", "");
        JsonObject out = new JsonObject();
        JsonArray data = new JsonArray();
        out.addProperty("lid", "");
        for (JsonObject line : lines("destination")) {
            if (!code.equals(str(line, "city_code"))) continue;
            out.addProperty("lid", str(line, "lid"));
            for (JsonElement t : line.getAsJsonArray("trip")) {
                JsonObject o = new JsonObject();
                o.addProperty("tripid", str(t.getAsJsonObject(), "tripid"));
                o.addProperty("tripName", str(t.getAsJsonObject(), "tripname"));
                data.add(o);
            }
        }
        out.add("data", data);
        return out.toString();
    }

    /** The spots of one category (tripid) of a destination (lid): {"datas":[view spots]}. */
    private String tripSpots(BackendServer.Request r) {
        JsonObject line = line(r.param("lid", ""), "destination");
        String trip = r.param("tripid", "");
        JsonArray out = new JsonArray();
        if (line != null) {
            for (JsonElement s : line.getAsJsonArray("viewspot")) {
                if (trip.isEmpty() || trip.equals(str(s.getAsJsonObject(), "tripid"))) out.add(viewSpot(s.getAsJsonObject()));
            }
        }
        return datas(out).toString();
    }

    // ---- route and destination detail ----

    /**
     * One line of the kind (a user's upload, an official line, a destination) as the detail
     * screens read it: {lid,summary{lid,line,desc,image,url,routeDays,routeHot,tourId,tags},trip,
     * extras,viewspot,hotel,pageCnt}; an unknown lid answers nothing, which the screens read as
     * 数据加载失败.
     */
    private String lineDetail(BackendServer.Request r, String kind) {
        JsonObject line = line(r.param("lid", ""), kind);
        if (line == null) return "";
        JsonObject summary = new JsonObject();
        for (String key : new String[]{"lid", "line", "desc", "image", "url", "routeDays", "tourId"}) summary.addProperty(key, str(line, key));
        summary.addProperty("routeHot", line.get("routeHot").getAsInt());
        summary.add("tags", line.getAsJsonArray("tags"));
        JsonArray spots = new JsonArray();
        for (JsonElement s : line.getAsJsonArray("viewspot")) spots.add(viewSpot(s.getAsJsonObject()));
        JsonObject out = new JsonObject();
        out.addProperty("lid", str(line, "lid"));
        out.add("summary", summary);
        out.add("trip", line.getAsJsonArray("trip"));
        out.add("extras", line.getAsJsonArray("extras"));
        out.add("viewspot", spots);
        out.add("hotel", line.getAsJsonArray("hotel"));
        out.addProperty("pageCnt", 1);
        return out.toString();
    }

    private static JsonObject viewSpot(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(s, "id"));
        o.addProperty("spotid", str(s, "id"));
        for (String key : new String[]{"name", "desc", "image", "geo", "type", "stay_time"}) o.addProperty(key, str(s, key));
        o.addProperty("heat", s.get("heat").getAsInt());
        return o;
    }

    // ---- custom list, favourite check, the user's spots and routes ----

    /** Adds (addCustom) or removes (delCustom) docid of type to the signed-in user's custom list. */
    private String custom(BackendServer.Request r, boolean add) {
        String uid = CampRoutes.signedIn(server, r);
        if (uid == null) return code(1, "请先登录");
        String type = r.param("type", "");
        String docid = r.param("docid", "");
        if (docid.isEmpty()) return code(1, "内容不存在");
        JsonArray customs = server.data("camp_customs").getAsJsonArray();
        JsonObject existing = findMark(customs, uid, type, docid);
        if (add) {
            if (existing != null) return code(1, "已经加入定制了");
            JsonObject m = new JsonObject();
            m.addProperty("uid", uid);
            m.addProperty("type", type);
            m.addProperty("docid", docid);
            customs.add(m);
            return code(0, "加入定制成功");
        }
        if (existing == null) return code(1, "还没有加入定制");
        customs.remove(existing);
        return code(0, "已取消定制");
    }

    /** {"result":"true","msg":{"favorite":"1"|"0"}} for the signed-in user (uid, auth) and detail (type, id). */
    private String findFav(BackendServer.Request r) {
        String uid = CampRoutes.signedIn(server, r);
        if (uid == null) return Routes.result(false, "请先登录", null);
        boolean fav = findMark(server.data("md_favs").getAsJsonArray(), uid, r.param("type", ""), r.param("id", "")) != null;
        JsonObject msg = new JsonObject();
        msg.addProperty("favorite", fav ? "1" : "0");
        JsonObject out = new JsonObject();
        out.addProperty("result", "true");
        out.add("msg", msg);
        return out.toString();
    }

    /**
     * The spots the signed-in user (uid, auth) added to custom trips, newest first, as BespokeVo:
     * a spot itself, or for a line or destination its first spot with the line's name.
     */
    private String focusList(BackendServer.Request r) {
        String uid = CampRoutes.signedIn(server, r);
        if (uid == null) return Routes.result(false, "请先登录", null);
        JsonArray data = new JsonArray();
        JsonArray customs = server.data("camp_customs").getAsJsonArray();
        for (int i = customs.size() - 1; i >= 0; i--) {
            JsonObject m = customs.get(i).getAsJsonObject();
            if (!uid.equals(str(m, "uid"))) continue;
            JsonObject spot = null;
            String name = null;
            for (JsonElement l : server.data("camp_lines").getAsJsonArray()) {
                JsonObject line = l.getAsJsonObject();
                JsonArray spots = line.getAsJsonArray("viewspot");
                if (str(line, "lid").equals(str(m, "docid")) && spots.size() > 0) {
                    spot = spots.get(0).getAsJsonObject();
                    name = str(line, "line");
                }
                for (JsonElement s : spots) {
                    if (str(s.getAsJsonObject(), "id").equals(str(m, "docid"))) spot = s.getAsJsonObject();
                }
            }
            if (spot == null) continue;
            String[] geo = str(spot, "geo").split(",");
            JsonObject o = new JsonObject();
            o.addProperty("id", str(m, "docid"));
            o.addProperty("soptid", str(spot, "id"));
            o.addProperty("spotid", str(spot, "id"));
            o.addProperty("name", name != null ? name : str(spot, "name"));
            o.addProperty("geo", str(spot, "geo"));
            o.addProperty("lng", geo[0]);
            o.addProperty("lat", geo.length > 1 ? geo[1] : "");
            o.addProperty("image", str(spot, "image"));
            o.addProperty("des", str(spot, "desc"));
            o.addProperty("type", (int) CampRoutes.parse(str(spot, "type")));
            o.addProperty("from_fav", "0");
            data.add(o);
        }
        return Routes.result(true, "", data);
    }

    /** The signed-in user's (uid, auth) custom routes. */
    private String routeList(BackendServer.Request r) {
        String uid = CampRoutes.signedIn(server, r);
        if (uid == null) return Routes.result(false, "请先登录", null);
        JsonArray data = new JsonArray();
        for (JsonElement e : server.data("camp_user_routes").getAsJsonArray()) {
            if (uid.equals(str(e.getAsJsonObject(), "uid"))) data.add(e);
        }
        return Routes.result(true, "", data);
    }

    // ---- users ----

    /** Users whose nickname contains keyword: {"datas":[{mid,mname,mimage,sex,signature}]}. */
    private String searchUsers(BackendServer.Request r) {
        String keyword = r.param("keyword", "").trim();
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (String name : new String[]{"users", "md_users"}) {
            for (JsonElement e : server.data(name).getAsJsonArray()) {
                JsonObject u = e.getAsJsonObject();
                if (keyword.isEmpty() || !str(u, "nickname").contains(keyword) || seen.contains(str(u, "uid"))) continue;
                seen.add(str(u, "uid"));
                JsonObject o = new JsonObject();
                o.addProperty("mid", Integer.parseInt(str(u, "uid")));
                o.addProperty("mname", str(u, "nickname"));
                o.addProperty("mimage", str(u, "avatar"));
                o.addProperty("sex", str(u, "sex"));
                o.addProperty("signature", str(u, "signature"));
                out.add(o);
            }
        }
        return datas(out).toString();
    }

    // ---- helpers ----

    private List<JsonObject> lines(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.data("camp_lines").getAsJsonArray()) {
            if (kind.equals(str(e.getAsJsonObject(), "kind"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject line(String lid, String kind) {
        for (JsonObject line : lines(kind)) {
            if (lid.equals(str(line, "lid"))) return line;
        }
        return null;
    }

    private static JsonObject findMark(JsonArray marks, String uid, String type, String docid) {
        for (JsonElement e : marks) {
            JsonObject m = e.getAsJsonObject();
            if (uid.equals(str(m, "uid")) && type.equals(str(m, "type")) && docid.equals(str(m, "docid"))) return m;
        }
        return null;
    }

    private static JsonObject datas(JsonArray rows) {
        JsonObject out = new JsonObject();
        out.add("datas", rows);
        return out;
    }

    private static String code(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return out.toString();
    }
}
