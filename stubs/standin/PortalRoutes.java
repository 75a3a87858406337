// The backend stand-in's portal endpoints (start, main screen and home lists): the first-level
// menu, the hot and around lists of lines and destinations, the home banner, hot news, theme and
// special activities and bulletins, the 自驾说车 media lists, a route's day-by-day detail and map
// points, the rescue numbers and the app version. It also registers the other portal parts: search
// (PortalSearchRoutes), the interaction feed and posts (PortalInteractRoutes) and car teams
// (PortalFleetRoutes). Lines and destinations are the catalogue of camp_lines (the detail screens'
// data); the rest is computed from the portal_* seed data and from what was posted before.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class PortalRoutes {

    /** Rows a page in the portal lists (the app names no page size). */
    static final int PAGE_SIZE = 10;

    /** Every portal handler runs under this lock, so what one posts is whole for the next. */
    static final Object LOCK = new Object();

    private static final String MOBILE_SEARCH = "/app/mobilesearch/";

    private final BackendServer server;

    private PortalRoutes(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        PortalRoutes p = new PortalRoutes(server);
        on(server, MOBILE_SEARCH + "getchannels.do", p::channels);
        on(server, MOBILE_SEARCH + "getchnlrecordlist.do", p::channelRecords);
        on(server, MOBILE_SEARCH + "getchannelcontent.do", p::channelContent);
        on(server, MOBILE_SEARCH + "getHeadPicture.do", p::banners);
        on(server, MOBILE_SEARCH + "getMobileHotList.do", r -> p.news(r, ""));
        on(server, MOBILE_SEARCH + "getMobileHotListByParam.do", r -> p.news(r, r.param("params", "").trim()));
        on(server, "/activity/api/list.php", p::activities);
        on(server, MOBILE_SEARCH + "getImageTextList4App.do", r -> p.media(r, "portal_articles", "DOCTITLE"));
        on(server, MOBILE_SEARCH + "getZJSCVideoList.do", r -> p.media(r, "portal_videos", "TITLE"));
        on(server, MOBILE_SEARCH + "getAudioList4App.do", r -> p.media(r, "portal_audios", "MAIN_TITLE"));
        on(server, MOBILE_SEARCH + "getZJFXList4App.do", r -> p.media(r, "portal_share_videos", "TITLE"));
        on(server, MOBILE_SEARCH + "gettripdetail_new.do", p::tripDay);
        on(server, MOBILE_SEARCH + "getHotelAndFocusByRouteId.do", p::routePoints);
        on(server, MOBILE_SEARCH + "getRescueList.do", p::rescue);
        on(server, MOBILE_SEARCH + "getAppVersion.do", p::appVersion);
        on(server, MOBILE_SEARCH + "updateAppVersionDownLoadCnt.do", p::countDownload);
        PortalSearchRoutes.register(server);
        PortalInteractRoutes.register(server);
        PortalFleetRoutes.register(server);
    }

    static void on(BackendServer server, String route, BackendServer.Handler handler) {
        server.route(route, r -> {
            synchronized (LOCK) {
                return handler.handle(r);
            }
        });
    }

    // ---- first-level menu ----

    /** The channels that are switched on, in menu order: {"code":"0","datas":[{cid,name,url}]}. */
    private String channels(BackendServer.Request r) {
        List<JsonObject> rows = online(server.data("portal_channels").getAsJsonArray());
        rows.sort(Comparator.comparingInt(c -> c.get("orders").getAsInt()));
        JsonArray datas = new JsonArray();
        for (JsonObject c : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("cid", c.get("cid").getAsInt());
            o.addProperty("name", str(c, "name"));
            o.addProperty("url", str(c, "url"));
            datas.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", "0");
        out.add("datas", datas);
        return out.toString();
    }

    // ---- hot and around lists (TRS list documents) ----

    /**
     * The hot list of a channel: channelType 2 the official lines (row type "2"), 1 the
     * destinations (row type "1"), hottest first, as a TRS page of pageIndex (0-based).
     */
    private String channelRecords(BackendServer.Request r) {
        boolean lines = "2".equals(r.param("channelType", "2"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject line : catalogue(server, lines ? "official" : "destination")) rows.add(listRow(line, lines));
        rows.sort(Comparator.comparingInt((JsonObject o) -> Integer.parseInt(str(o, "route_hot"))).reversed());
        return trsPage(rows, r.intParam("pageIndex", 0), PAGE_SIZE).toString();
    }

    /**
     * Lines (channelType 2, starting in the city) or destinations (channelType 1, in the city)
     * of a city or province adcode; a city value that is no adcode (or none) means nationwide.
     */
    private String channelContent(BackendServer.Request r) {
        boolean lines = "2".equals(r.param("channelType", "1"));
        String city = r.param("city", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject line : catalogue(server, lines ? "official" : "destination")) {
            if (inArea(line, city)) rows.add(listRow(line, lines));
        }
        return trsPage(rows, r.intParam("pageIndex", 0), PAGE_SIZE).toString();
    }

    /** A catalogue entry as a TRS list row (see com.trs.types.ListItem). */
    private static JsonObject listRow(JsonObject line, boolean isLine) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(line, "lid"));
        o.addProperty("title", str(line, "line"));
        o.addProperty("type", isLine ? "2" : "1");
        o.addProperty("url", pageUrl(line));
        o.addProperty("imgurl", str(line, "image"));
        o.addProperty("summary", str(line, "desc"));
        o.addProperty("route_hot", String.valueOf(line.get("routeHot").getAsInt()));
        o.add("route_themes", line.getAsJsonArray("tags"));
        JsonArray focus = new JsonArray();
        for (JsonElement s : line.getAsJsonArray("viewspot")) {
            if (focus.size() < 6) focus.add(str(s.getAsJsonObject(), "name"));
        }
        o.add("focus_name", focus);
        return o;
    }

    /** The web page of a line or destination: its own url, else its share page (the share base and the lid). */
    static String pageUrl(JsonObject line) {
        String url = str(line, "url");
        if (!url.isEmpty()) return url;
        boolean isDestination = "destination".equals(str(line, "kind"));
        return "http://m.travel-app.example/" + (isDestination ? "aroundOutDetailOut" : "aroundDetailIn") + str(line, "lid");
    }

    /** Whether a line starts in (or a destination lies in) the city or province of this adcode. */
    private boolean inArea(JsonObject line, String code) {
        if (!code.matches("\\d{6}")) return true;
        JsonObject city = cityByName(server, str(line, "start_city"));
        if (city == null) return false;
        return code.endsWith("0000") ? code.equals(str(city, "province_code")) : code.equals(str(city, "code"));
    }

    // ---- banner, hot news, activities, media ----

    /** The banners that are switched on, in order: {"datas":[{title,piclink,doclink,lid,type,channeltype,orders}]}. */
    private String banners(BackendServer.Request r) {
        List<JsonObject> rows = online(server.data("portal_banners").getAsJsonArray());
        rows.sort(Comparator.comparingInt(b -> b.get("orders").getAsInt()));
        JsonArray datas = new JsonArray();
        for (JsonObject b : rows) {
            JsonObject o = b.deepCopy();
            o.remove("online");
            datas.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("datas", datas);
        return out.toString();
    }

    /**
     * Hot news, newest first, whose title, tags, summary or author hold the keyword (any when
     * none), paged by pageIndex (1-based): {"page_info":{page_index,page_count},"datas":[rows]}.
     * A keyword's first page counts as one search of that word (see PortalSearchRoutes).
     */
    private String news(BackendServer.Request r, String keyword) {
        int page = Math.max(1, r.intParam("pageIndex", 1));
        if (!keyword.isEmpty() && page == 1) PortalSearchRoutes.noteSearch(server, keyword);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.data("portal_news").getAsJsonArray()) {
            JsonObject n = e.getAsJsonObject();
            if (keyword.isEmpty() || contains(n, keyword, "title", "tags", "summary", "author")) rows.add(n);
        }
        rows.sort(Comparator.comparing((JsonObject n) -> str(n, "date")).reversed());
        return numberedPage(rows, page, PAGE_SIZE, "page_info", "datas").toString();
    }

    /**
     * The activity list of catid (1 special activities, 2 theme activities, 3 bulletins), newest
     * first, paged by page and pagesize: {"pageinfo":{page_index,page_count},"data":[rows]}. Pages
     * count from 1, bulletins from 0, as the screens ask for them (BulletinActivity asks 0 first).
     */
    private String activities(BackendServer.Request r) {
        String catid = r.param("catid", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.data("portal_activities").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (catid.equals(str(a, "catid"))) rows.add(a);
        }
        rows.sort(Comparator.comparing((JsonObject a) -> str(a, "create_time")).reversed());
        int size = Math.max(1, r.intParam("pagesize", PAGE_SIZE));
        int first = "3".equals(catid) ? 0 : 1;
        return numberedPage(rows, Math.max(1, r.intParam("page", first) - first + 1), size, "pageinfo", "data").toString();
    }

    /**
     * One of the 自驾说车 media lists, newest first (CRTIME), filtered by the keyword "keywods" in
     * the title or TAGS, paged by pageIndex (1-based): {"page_info":{..},"datas":[rows]}.
     */
    private String media(BackendServer.Request r, String data, String titleKey) {
        String keyword = r.param("keywods", "").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.data(data).getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            if (keyword.isEmpty() || contains(m, keyword, titleKey, "TAGS")) rows.add(m);
        }
        rows.sort(Comparator.comparing((JsonObject m) -> str(m, "CRTIME")).reversed());
        return numberedPage(rows, Math.max(1, r.intParam("pageIndex", 1)), PAGE_SIZE, "page_info", "datas").toString();
    }

    // ---- a route's days and map points ----

    /**
     * One day (tripid) of a line or destination: its spots, food and hotels, as
     * {"lid","summary":{lid,line,routeDays},"viewspot":[..],"food":[..],"hotel":[..]}; a day that
     * doesn't exist answers {"result":"false","msg":..}.
     */
    private String tripDay(BackendServer.Request r) {
        JsonObject line = line(server, r.param("lid", ""));
        JsonObject day = line == null ? null : day(str(line, "lid"), r.param("tripid", ""));
        if (day == null) return Routes.result(false, "行程不存在", null);
        JsonArray spots = new JsonArray();
        for (JsonElement id : day.getAsJsonArray("spots")) {
            JsonObject s = spot(line, id.getAsString());
            if (s != null) spots.add(s);
        }
        JsonObject out = head(line);
        out.add("viewspot", spots);
        out.add("food", day.getAsJsonArray("food"));
        out.add("hotel", day.getAsJsonArray("hotel"));
        return out.toString();
    }

    /** Every spot and hotel of a line (for its map): the line's own and those of each of its days. */
    private String routePoints(BackendServer.Request r) {
        JsonObject line = line(server, r.param("lid", ""));
        if (line == null) return Routes.result(false, "线路不存在", null);
        JsonArray spots = new JsonArray();
        for (JsonElement s : line.getAsJsonArray("viewspot")) spots.add(spot(line, str(s.getAsJsonObject(), "id")));
        JsonArray hotels = new JsonArray();
        List<String> names = new ArrayList<>();
        List<JsonElement> all = new ArrayList<>();
        line.getAsJsonArray("hotel").forEach(all::add);
        for (JsonElement d : server.data("portal_trip_days").getAsJsonArray()) {
            if (str(d.getAsJsonObject(), "lid").equals(str(line, "lid"))) d.getAsJsonObject().getAsJsonArray("hotel").forEach(all::add);
        }
        for (JsonElement h : all) {
            String name = str(h.getAsJsonObject(), "hotel_name");
            if (!names.contains(name)) {
                names.add(name);
                hotels.add(h);
            }
        }
        JsonObject out = head(line);
        out.add("viewspot", spots);
        out.add("hotel", hotels);
        return out.toString();
    }

    private static JsonObject head(JsonObject line) {
        JsonObject summary = new JsonObject();
        summary.addProperty("lid", str(line, "lid"));
        summary.addProperty("line", str(line, "line"));
        summary.addProperty("routeDays", str(line, "routeDays"));
        JsonObject out = new JsonObject();
        out.addProperty("lid", str(line, "lid"));
        out.add("summary", summary);
        return out;
    }

    private JsonObject day(String lid, String tripid) {
        for (JsonElement e : server.data("portal_trip_days").getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            if (lid.equals(str(d, "lid")) && tripid.equals(str(d, "tripid"))) return d;
        }
        return null;
    }

    /**
     * A spot of the line as the day documents give it: id, spotid, name, desc, image, geo
     * "lng,lat", type, heat and stay_time in hours (the app adds "小时").
     */
    private static JsonObject spot(JsonObject line, String id) {
        for (JsonElement e : line.getAsJsonArray("viewspot")) {
            JsonObject s = e.getAsJsonObject();
            if (!id.equals(str(s, "id"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("spotid", id);
            for (String key : new String[]{"name", "desc", "image", "geo", "type"}) o.addProperty(key, str(s, key));
            o.addProperty("stay_time", str(s, "stay_time").replaceAll("[^0-9.]", ""));
            o.addProperty("heat", s.get("heat").getAsInt());
            return o;
        }
        return null;
    }

    // ---- rescue numbers, app version ----

    /** The rescue numbers in order: {"datas":[{name,mobile}]}. */
    private String rescue(BackendServer.Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.data("portal_rescue").getAsJsonArray()) rows.add(e.getAsJsonObject());
        rows.sort(Comparator.comparingInt(x -> x.get("orders").getAsInt()));
        JsonArray datas = new JsonArray();
        for (JsonObject x : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("name", str(x, "name"));
            o.addProperty("mobile", str(x, "mobile"));
            datas.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("datas", datas);
        return out.toString();
    }

    /** The newest released version: {"datas":[{lid,version,content,url,force}]} ({"datas":[]} when none). */
    private String appVersion(BackendServer.Request r) {
        JsonObject newest = null;
        for (JsonObject v : online(server.data("portal_versions").getAsJsonArray())) {
            if (newest == null || compareVersion(str(v, "version"), str(newest, "version")) > 0) newest = v;
        }
        JsonArray datas = new JsonArray();
        if (newest != null) {
            JsonObject o = new JsonObject();
            for (String key : new String[]{"lid", "version", "content", "url", "force"}) o.addProperty(key, str(newest, key));
            datas.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("datas", datas);
        return out.toString();
    }

    /** Counts one download of the version lid: {"code":"0","downloads":n}. */
    private String countDownload(BackendServer.Request r) {
        for (JsonElement e : server.data("portal_versions").getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "lid").equals(r.param("lid", ""))) {
                v.addProperty("downloads", v.get("downloads").getAsInt() + 1);
                JsonObject out = new JsonObject();
                out.addProperty("code", "0");
                out.addProperty("downloads", v.get("downloads").getAsInt());
                return out.toString();
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", "1");
        out.addProperty("message", "版本不存在");
        return out.toString();
    }

    static int compareVersion(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0, y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) return Integer.compare(x, y);
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // ---- shared helpers of the portal parts ----

    /** The lines of camp_lines of a kind (official, upload, destination). */
    static List<JsonObject> catalogue(BackendServer server, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.data("camp_lines").getAsJsonArray()) {
            if (kind.equals(str(e.getAsJsonObject(), "kind"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    static JsonObject line(BackendServer server, String lid) {
        for (JsonElement e : server.data("camp_lines").getAsJsonArray()) {
            if (lid.equals(str(e.getAsJsonObject(), "lid"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The city of portal_cities with this name ("杭州" or "杭州市"), or null. */
    static JsonObject cityByName(BackendServer server, String name) {
        String n = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        for (JsonElement e : server.data("portal_cities").getAsJsonArray()) {
            if (n.equals(str(e.getAsJsonObject(), "name"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A user's public card {uid,name,avatar,sex} from the member list (users, then md_users). */
    static JsonObject user(BackendServer server, String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("name", "用户" + uid);
        o.addProperty("avatar", "");
        o.addProperty("sex", 0);
        for (String data : new String[]{"users", "md_users"}) {
            for (JsonElement e : server.data(data).getAsJsonArray()) {
                JsonObject u = e.getAsJsonObject();
                if (!uid.equals(str(u, "uid"))) continue;
                o.addProperty("name", str(u, "nickname"));
                o.addProperty("avatar", str(u, "avatar"));
                String sex = str(u, "sex");
                o.addProperty("sex", sex.matches("\\d+") ? Integer.parseInt(sex) : 0);
                return o;
            }
        }
        return o;
    }

    static List<JsonObject> online(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("online").getAsBoolean()) out.add(e.getAsJsonObject());
        }
        return out;
    }

    static boolean contains(JsonObject o, String keyword, String... keys) {
        for (String key : keys) {
            if (str(o, key).toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }

    /** A TRS list page (see com.trs.types.Page): index is 0-based and echoed; page_count counts pages. */
    static JsonObject trsPage(List<JsonObject> rows, int index, int size) {
        index = Math.max(0, index);
        JsonArray datas = new JsonArray();
        for (int i = index * size; i < rows.size() && i < (index + 1L) * size; i++) datas.add(rows.get(i));
        JsonObject info = new JsonObject();
        info.addProperty("page_index", index);
        info.addProperty("page_count", (rows.size() + size - 1) / size);
        JsonObject out = new JsonObject();
        out.add("page_info", info);
        out.add("datas", datas);
        return out;
    }

    /** A page numbered from 1 under infoKey {page_index,page_count} with the rows under listKey. */
    static JsonObject numberedPage(List<JsonObject> rows, int page, int size, String infoKey, String listKey) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < (long) page * size; i++) list.add(rows.get(i));
        JsonObject info = new JsonObject();
        info.addProperty("page_index", page);
        info.addProperty("page_count", (rows.size() + size - 1) / size);
        JsonObject out = new JsonObject();
        out.add(infoKey, info);
        out.add(listKey, list);
        return out;
    }

    static String str(JsonObject o, String key) {
        return CampRoutes.str(o, key);
    }
}
