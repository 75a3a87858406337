// The backend stand-in's portal search endpoints: the hot search words (seeded counts plus the
// searches made since), lines and destinations matching a keyword (nationwide or around a city
// given by its telephone area code, as a preview of each kind or page by page of one kind) and the
// destination search. Lines and destinations are the catalogue of camp_lines.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class PortalSearchRoutes {

    /** Hot words in the list. */
    static final int HOT_WORDS = 10;
    /** Rows of each kind in a search preview; the app offers "more" when the total is larger. */
    static final int PREVIEW = 4;

    private static final String MOBILE_SEARCH = "/app/mobilesearch/";

    private final BackendServer server;

    private PortalSearchRoutes(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        PortalSearchRoutes s = new PortalSearchRoutes(server);
        PortalRoutes.on(server, MOBILE_SEARCH + "getHotWorlds.do", s::hotWords);
        PortalRoutes.on(server, MOBILE_SEARCH + "getHotRouteAndDestination.do", r -> s.linesAndDestinations(r, ""));
        PortalRoutes.on(server, MOBILE_SEARCH + "getAroundRouteAndDestination.do", r -> s.linesAndDestinations(r, r.param("city", "")));
        PortalRoutes.on(server, MOBILE_SEARCH + "searchDestination.do", s::destinations);
    }

    /** Counts one search of the keyword towards the hot words. */
    static void noteSearch(BackendServer server, String keyword) {
        JsonArray words = server.data("portal_hotwords").getAsJsonArray();
        for (JsonElement e : words) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("name").getAsString().equals(keyword)) {
                w.addProperty("count", w.get("count").getAsInt() + 1);
                return;
            }
        }
        JsonObject w = new JsonObject();
        w.addProperty("name", keyword);
        w.addProperty("count", 1);
        words.add(w);
    }

    /** The most searched words: {"datas":[{"name"}]}. */
    private String hotWords(BackendServer.Request r) {
        List<JsonObject> words = new ArrayList<>();
        for (JsonElement e : server.data("portal_hotwords").getAsJsonArray()) words.add(e.getAsJsonObject());
        words.sort(Comparator.comparingInt((JsonObject w) -> w.get("count").getAsInt()).reversed());
        JsonArray datas = new JsonArray();
        for (int i = 0; i < words.size() && i < HOT_WORDS; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("name", words.get(i).get("name").getAsString());
            datas.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("datas", datas);
        return out.toString();
    }

    /**
     * Lines (group type 0; rows of type "0", or "2" around a city) and destinations (group type 1;
     * rows "1") whose name, tags, label, start city or spots hold searchParam, in the city of the
     * area code when one is given. Without channelType: a preview, {"datas":[{"type","total","data":[first rows]}]} for
     * each kind found. With channelType 0 or 1: that kind page by page (pageIndex 0-based),
     * {"datas":[{"type","total","data":[..],"page_info":{page_index,page_count}}]}, or
     * {"datas":[]} past the last page.
     */
    private String linesAndDestinations(BackendServer.Request r, String areaCode) {
        String keyword = r.param("searchParam", "").trim();
        String city = "";
        if (!areaCode.isEmpty()) {
            for (JsonElement e : server.data("portal_cities").getAsJsonArray()) {
                if (areaCode.equals(PortalRoutes.str(e.getAsJsonObject(), "areacode"))) city = PortalRoutes.str(e.getAsJsonObject(), "name");
            }
        }
        String channelType = r.param("channelType", "");
        JsonArray datas = new JsonArray();
        for (int type = 0; type <= 1; type++) {
            if (!channelType.isEmpty() && !channelType.equals(String.valueOf(type))) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject line : PortalRoutes.catalogue(server, type == 0 ? "official" : "destination")) {
                if (!areaCode.isEmpty() && !city.equals(PortalRoutes.str(line, "start_city"))) continue;
                if (matches(line, keyword)) rows.add(row(line, type == 1 ? "1" : areaCode.isEmpty() ? "0" : "2"));
            }
            JsonObject group = new JsonObject();
            group.addProperty("type", type);
            group.addProperty("total", rows.size());
            if (channelType.isEmpty()) {
                if (rows.isEmpty()) continue;
                group.add("data", PortalRoutes.trsPage(rows, 0, PREVIEW).get("datas"));
            } else {
                JsonObject page = PortalRoutes.trsPage(rows, r.intParam("pageIndex", 0), PortalRoutes.PAGE_SIZE);
                if (page.getAsJsonArray("datas").size() == 0) continue;
                group.add("data", page.get("datas"));
                group.add("page_info", page.get("page_info"));
            }
            datas.add(group);
        }
        JsonObject out = new JsonObject();
        out.add("datas", datas);
        return out.toString();
    }

    /**
     * Destinations whose name, tags or spots hold the keyword, page by page (pageIndex 0-based):
     * {"page_info":{page_index,page_count},"datas":[{lid,image,title}],"type":"1"}. The first
     * page counts as one search of the word.
     */
    private String destinations(BackendServer.Request r) {
        String keyword = r.param("keyword", "").trim();
        int index = r.intParam("pageIndex", 0);
        if (!keyword.isEmpty() && index == 0) noteSearch(server, keyword);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : PortalRoutes.catalogue(server, "destination")) {
            if (!matches(d, keyword)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("lid", PortalRoutes.str(d, "lid"));
            o.addProperty("image", PortalRoutes.str(d, "image"));
            o.addProperty("title", PortalRoutes.str(d, "line"));
            rows.add(o);
        }
        JsonObject out = PortalRoutes.trsPage(rows, index, PortalRoutes.PAGE_SIZE);
        out.addProperty("type", "1");
        return out.toString();
    }

    private static boolean matches(JsonObject line, String keyword) {
        if (keyword.isEmpty()) return true;
        if (PortalRoutes.contains(line, keyword, "line", "label", "start_city", "desc")) return true;
        for (JsonElement t : line.getAsJsonArray("tags")) {
            if (t.getAsString().contains(keyword)) return true;
        }
        for (JsonElement s : line.getAsJsonArray("viewspot")) {
            if (PortalRoutes.str(s.getAsJsonObject(), "name").contains(keyword)) return true;
        }
        return false;
    }

    private static JsonObject row(JsonObject line, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("title", PortalRoutes.str(line, "line"));
        o.addProperty("lid", PortalRoutes.str(line, "lid"));
        o.addProperty("image", PortalRoutes.str(line, "image"));
        o.addProperty("url", PortalRoutes.pageUrl(line));
        return o;
    }
}
