// The backend stand-in's map endpoints of trip planning: the AMap web services the app calls on
// restapi.amap.com (geocoding, naming a point, hotel search by keyword and city or inside a map
// area, driving distances; the key in the URL is ignored), answered from the seeded cities and
// places with distances computed from coordinates, and the sights, hotels and photos along the
// drive between two cities (dataSourceForRouteByType). The drive follows the seeded roads between
// cities.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.TripPlanRoutes.list;
import static standin.TripPlanRoutes.metres;
import static standin.TripPlanRoutes.on;
import static standin.TripPlanRoutes.plain;
import static standin.TripPlanRoutes.point;
import static standin.TripPlanRoutes.str;

final class TripPlanMapRoutes {

    /** Road length over the straight line, and the average driving speed in metres a second. */
    static final double ROAD_FACTOR = 1.25;
    static final double DRIVE_SPEED = 60 / 3.6;

    private final BackendServer server;

    private TripPlanMapRoutes(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        TripPlanMapRoutes m = new TripPlanMapRoutes(server);
        on(server, "/v3/geocode/geo", m::geocode);
        on(server, "/v3/geocode/regeo", m::regeocode);
        on(server, "/v3/place/text", m::placeText);
        on(server, "/v3/place/polygon", m::placePolygon);
        on(server, "/v3/distance", m::distance);
        on(server, "/route/interface/dataSourceForRouteByType", m::alongRoute);
    }

    // ---- AMap web services ----

    /** One geocode per address (batch: "|"-separated); an unknown place has empty fields. */
    private String geocode(BackendServer.Request r) {
        String address = r.param("address", "").trim();
        if (address.isEmpty()) return amapError("MISSING_REQUIRED_PARAMS", "20001");
        String[] names = "true".equals(r.param("batch", "false")) ? address.split("\\|") : new String[]{address};
        JsonArray geocodes = new JsonArray();
        int found = 0;
        for (String name : names) {
            JsonObject city = city(name);
            JsonObject g = new JsonObject();
            String cityName = city == null ? "" : str(city, "name");
            String province = city == null ? "" : TripPlanRoutes.provinceOf(cityName);
            g.addProperty("formatted_address", city == null ? "" : cityAddress(cityName));
            g.addProperty("country", city == null ? "" : "中国");
            g.addProperty("province", province);
            g.addProperty("city", cityName);
            g.addProperty("adcode", city == null ? "" : TripPlanRoutes.cityCode(cityName));
            g.addProperty("level", city == null ? "" : "市");
            g.addProperty("location", city == null ? "" : str(city, "location"));
            geocodes.add(g);
            if (city != null) found++;
        }
        JsonObject out = amapOk(found);
        out.add("geocodes", geocodes);
        return out.toString();
    }

    /** "河北省承德市", or "北京市" for a city that is its own province. */
    private static String cityAddress(String cityName) {
        String province = TripPlanRoutes.provinceOf(cityName);
        return (province.equals(cityName) ? "" : province + "省") + cityName + "市";
    }

    /**
     * The place at location ("lng,lat"): the nearest seeded city names its city and province; its
     * address is that of the nearest sight, hotel or photo within radius metres (default 1000),
     * else the city's.
     */
    private String regeocode(BackendServer.Request r) {
        double[] at = point(r.param("location", ""));
        if (at == null) return amapError("INVALID_PARAMS", "20000");
        JsonObject city = null;
        for (JsonObject c : list(server, "plan_cities")) {
            if (city == null || metres(at, point(str(c, "location"))) < metres(at, point(str(city, "location")))) city = c;
        }
        if (city == null) return amapError("ENGINE_RESPONSE_DATA_ERROR", "30001");
        String cityName = str(city, "name");
        String address = "";
        // AMap accepts a radius from 0 to 3000 metres. This stub takes any value the request
        // gives, with no range check.
        double best = r.intParam("radius", 1000);
        String[][] places = {{"plan_spots", "point", "addr"}, {"plan_hotels", "location", "address"}, {"plan_scenes", "geo", "pic_exif_address"}};
        for (String[] kind : places) {
            for (JsonObject p : list(server, kind[0])) {
                double[] where = point(str(p, kind[1]));
                if (where != null && metres(at, where) <= best) {
                    best = metres(at, where);
                    address = str(p, kind[2]);
                }
            }
        }
        String province = TripPlanRoutes.provinceOf(cityName);
        if (!address.startsWith(province) && !address.startsWith(cityName)) address = cityAddress(cityName) + address;
        // AMap's addressComponent also carries district, township, street and similar fields. This
        // stub fills in only country, province, city and adcode.
        JsonObject component = new JsonObject();
        component.addProperty("country", "中国");
        component.addProperty("province", province);
        component.addProperty("city", cityName);
        component.addProperty("adcode", TripPlanRoutes.cityCode(cityName));
        JsonObject regeocode = new JsonObject();
        regeocode.addProperty("formatted_address", address);
        regeocode.add("addressComponent", component);
        JsonObject out = amapOk(1);
        out.add("regeocode", regeocode);
        return out.toString();
    }

    /**
     * Hotels (POIs) of types ("|"-separated) in city whose name or address holds keywords (or
     * whose city the keywords name).
     */
    private String placeText(BackendServer.Request r) {
        String city = plain(r.param("city", ""));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : list(server, "plan_hotels")) {
            String at = str(h, "city");
            if (!city.isEmpty() && !city.equals(at) && !city.equals(TripPlanRoutes.provinceOf(at))) continue;
            if (matches(h, r)) rows.add(h);
        }
        return pois(rows, r);
    }

    /** Hotels inside polygon ("lng,lat|lng,lat": a rectangle by two corners; more: a polygon). */
    private String placePolygon(BackendServer.Request r) {
        String[] corners = r.param("polygon", "").split("\\|");
        List<double[]> shape = new ArrayList<>();
        for (String c : corners) {
            double[] p = point(c);
            if (p == null) return amapError("INVALID_PARAMS", "20000");
            shape.add(p);
        }
        if (shape.size() < 2) return amapError("INVALID_PARAMS", "20000");
        if (shape.size() == 2) {
            double[] a = shape.get(0), b = shape.get(1);
            shape = new ArrayList<>();
            shape.add(a);
            shape.add(new double[]{b[0], a[1]});
            shape.add(b);
            shape.add(new double[]{a[0], b[1]});
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : list(server, "plan_hotels")) {
            double[] p = point(str(h, "location"));
            if (p != null && inside(p, shape) && matches(h, r)) rows.add(h);
        }
        return pois(rows, r);
    }

    /**
     * Driving distance (metres) and time (seconds) from each origin ("|"-separated "lng,lat") to
     * destination: the straight line times ROAD_FACTOR at DRIVE_SPEED.
     */
    private String distance(BackendServer.Request r) {
        double[] to = point(r.param("destination", ""));
        String origins = r.param("origins", "");
        if (to == null || origins.isEmpty()) return amapError("INVALID_PARAMS", "20000");
        JsonArray results = new JsonArray();
        String[] from = origins.split("\\|");
        for (int i = 0; i < from.length; i++) {
            double[] p = point(from[i]);
            if (p == null) return amapError("INVALID_PARAMS", "20000");
            // AMap's distance service measures the drive over its road network, while this stub
            // takes the straight-line distance times ROAD_FACTOR. Duration is that distance at a
            // fixed DRIVE_SPEED, so it does not depend on traffic or road class.
            double m = TripPlanRoutes.metres(p, to) * ROAD_FACTOR;
            JsonObject o = new JsonObject();
            o.addProperty("origin_id", String.valueOf(i + 1));
            o.addProperty("dest_id", "1");
            o.addProperty("distance", String.valueOf(Math.round(m)));
            o.addProperty("duration", String.valueOf(Math.round(m / DRIVE_SPEED)));
            results.add(o);
        }
        JsonObject out = amapOk(results.size());
        out.add("results", results);
        return out.toString();
    }

    private static boolean matches(JsonObject hotel, BackendServer.Request r) {
        String keywords = r.param("keywords", "").trim();
        if (!keywords.isEmpty() && !str(hotel, "name").contains(keywords) && !str(hotel, "address").contains(keywords)
                && !plain(keywords).equals(str(hotel, "city"))) return false;
        String types = r.param("types", "").trim();
        if (types.isEmpty()) return true;
        for (String type : types.split("\\|")) {
            if (str(hotel, "type").contains(type.trim())) return true;
        }
        return false;
    }

    /** The page (page from 1, offset rows) of the POIs, with count the whole number found. */
    private static String pois(List<JsonObject> rows, BackendServer.Request r) {
        int offset = Math.max(1, r.intParam("offset", 20));
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray pois = new JsonArray();
        for (int i = (page - 1) * offset; i < rows.size() && i < page * offset; i++) pois.add(poi(rows.get(i)));
        JsonObject out = amapOk(rows.size());
        JsonObject suggestion = new JsonObject();
        suggestion.add("keywords", new JsonArray());
        suggestion.add("cities", new JsonArray());
        out.add("suggestion", suggestion);
        out.add("pois", pois);
        return out.toString();
    }

    /** An AMap POI; missing star or price come as [] as AMap gives them. */
    private static JsonObject poi(JsonObject h) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(h, "id"));
        o.addProperty("name", str(h, "name"));
        o.addProperty("type", str(h, "type"));
        o.addProperty("typecode", "100100");
        o.addProperty("biz_type", "hotel");
        o.addProperty("address", str(h, "address"));
        o.addProperty("location", str(h, "location"));
        o.addProperty("tel", str(h, "tel"));
        o.addProperty("pname", TripPlanRoutes.provinceOf(str(h, "city")));
        o.addProperty("cityname", str(h, "city"));
        o.add("website", new JsonArray());
        JsonObject ext = new JsonObject();
        ext.addProperty("rating", str(h, "rating"));
        for (String key : new String[]{"star", "lowest_price"}) {
            if (str(h, key).isEmpty()) ext.add(key, new JsonArray());
            else ext.addProperty(key, str(h, key));
        }
        o.add("biz_ext", ext);
        JsonArray photos = new JsonArray();
        JsonObject photo = new JsonObject();
        photo.add("title", new JsonArray());
        photo.addProperty("url", str(h, "photo"));
        photos.add(photo);
        o.add("photos", photos);
        return o;
    }

    private static JsonObject amapOk(int count) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "1");
        out.addProperty("info", "OK");
        out.addProperty("infocode", "10000");
        out.addProperty("count", String.valueOf(count));
        return out;
    }

    private static String amapError(String info, String infocode) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "0");
        out.addProperty("info", info);
        out.addProperty("infocode", infocode);
        return out.toString();
    }

    private static boolean inside(double[] p, List<double[]> shape) {
        boolean in = false;
        for (int i = 0, j = shape.size() - 1; i < shape.size(); j = i++) {
            double[] a = shape.get(i), b = shape.get(j);
            if ((a[1] > p[1]) != (b[1] > p[1]) && p[0] <= (b[0] - a[0]) * (p[1] - a[1]) / (b[1] - a[1]) + a[0]) in = !in;
        }
        return in;
    }

    // ---- along a drive ----

    /**
     * What lies within distance metres (default 5000) of the drive from start to end (city
     * names), in driving order: type 1 sights, 2 hotels, 3 photos, 4 sights and hotels whose name,
     * address or kind (AMap's type: 风景名胜, 博物馆 ...) holds keywords:
     * {"code":0,"message":"","page":"1","data":[..]}; code 1 when a
     * city is unknown or no road joins them.
     */
    private String alongRoute(BackendServer.Request r) {
        JsonObject from = city(r.param("start", ""));
        JsonObject to = city(r.param("end", ""));
        List<double[]> road = from == null || to == null ? null : drive(str(from, "name"), str(to, "name"));
        if (road == null) return TripPlanRoutes.code(1, "未找到起点或终点城市");
        String type = r.param("type", "1");
        double width = r.intParam("distance", 5000);
        String keywords = r.param("keywords", "").trim();
        List<JsonObject> found = new ArrayList<>();
        List<double[]> where = new ArrayList<>();
        if ("1".equals(type) || "4".equals(type)) {
            for (JsonObject s : list(server, "plan_spots")) {
                if ("4".equals(type) && !str(s, "focusName").contains(keywords) && !str(s, "addr").contains(keywords)
                        && !str(s, "type").contains(keywords)) continue;
                found.add(spotRow(s, type));
                where.add(point(str(s, "point")));
            }
        }
        if ("2".equals(type) || "4".equals(type)) {
            for (JsonObject h : list(server, "plan_hotels")) {
                if ("4".equals(type) && !str(h, "name").contains(keywords) && !str(h, "address").contains(keywords)
                        && !str(h, "type").contains(keywords)) continue;
                found.add(hotelRow(h, type));
                where.add(point(str(h, "location")));
            }
        }
        if ("3".equals(type)) {
            for (JsonObject s : list(server, "plan_scenes")) {
                found.add(photoRow(s));
                where.add(point(str(s, "geo")));
            }
        }
        List<double[]> keys = new ArrayList<>();
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < found.size(); i++) {
            double[] near = nearest(where.get(i), road);
            if (near[0] > width) continue;
            JsonObject row = found.get(i);
            if ("3".equals(type)) row.addProperty("mindist", Math.round(near[0]));
            else row.addProperty("mindist", String.valueOf(Math.round(near[0])));
            rows.add(row);
            keys.add(near);
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) order.add(i);
        order.sort(Comparator.comparingDouble(i -> keys.get(i)[1]));
        JsonArray data = new JsonArray();
        for (int i : order) data.add(rows.get(i));
        JsonObject out = TripPlanRoutes.codeObject(0, "");
        out.addProperty("page", "1");
        out.add("data", data);
        return out.toString();
    }

    private static JsonObject spotRow(JsonObject s, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", str(s, "metadataid"));
        o.addProperty("TITILE", str(s, "focusName"));
        o.addProperty("FOCUS_NAME", str(s, "focusName"));
        o.addProperty("focus_city", str(s, "focusCity"));
        o.addProperty("CHARACTERISTIC", str(s, "desc"));
        o.addProperty("GEO", str(s, "point"));
        o.addProperty("TIPS", str(s, "itemSelect"));
        o.addProperty("IMAGE", str(s, "image"));
        o.addProperty("IconID", "1");
        o.addProperty("ADDR", str(s, "addr"));
        o.addProperty("TYPE", "4".equals(type) ? "4" : "1");
        o.addProperty("DOCPUBURL", "http://www.travel-app.example/kd/201503/t20150325_" + str(s, "metadataid") + ".html");
        return o;
    }

    /** A hotel: focus_city is its province (the app groups hotels by it), TIPS its class. */
    private static JsonObject hotelRow(JsonObject h, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", str(h, "id"));
        o.addProperty("TITILE", str(h, "name"));
        o.addProperty("FOCUS_NAME", str(h, "name"));
        o.addProperty("focus_city", TripPlanRoutes.provinceOf(str(h, "city")));
        o.addProperty("cityname", str(h, "city"));
        o.addProperty("CHARACTERISTIC", str(h, "lowest_price").isEmpty() ? "" : "¥" + str(h, "lowest_price") + "起");
        o.addProperty("GEO", str(h, "location"));
        o.addProperty("TIPS", str(h, "grade"));
        o.addProperty("IMAGE", str(h, "photo"));
        o.addProperty("IconID", "2");
        o.addProperty("ADDR", str(h, "address").isEmpty() ? "[]" : str(h, "address"));
        o.addProperty("TYPE", "4".equals(type) ? "4" : "2");
        o.addProperty("DOCPUBURL", "http://gaode.com/detail/" + str(h, "id"));
        return o;
    }

    private static JsonObject photoRow(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", str(s, "id"));
        o.addProperty("TITILE", str(s, "pic_desc"));
        o.addProperty("FOCUS_NAME", str(s, "pic_desc"));
        o.addProperty("focus_city", str(s, "city"));
        o.addProperty("CHARACTERISTIC", str(s, "pic_exif_time"));
        o.addProperty("GEO", str(s, "geo"));
        o.addProperty("TIPS", "");
        o.addProperty("IMAGE", str(s, "image"));
        o.addProperty("IconID", "3");
        o.addProperty("ADDR", str(s, "pic_exif_address"));
        o.addProperty("TYPE", 3);
        return o;
    }

    /** The seeded city the place names (a city with or without suffix, or an address holding it). */
    private JsonObject city(String place) {
        String name = plain(place);
        if (name.isEmpty()) return null;
        for (JsonObject c : list(server, "plan_cities")) {
            if (name.equals(str(c, "name"))) return c;
        }
        for (JsonObject c : list(server, "plan_cities")) {
            if (name.contains(str(c, "name"))) return c;
        }
        return null;
    }

    /** The shortest drive over the seeded roads, as the cities' points in order, or null. */
    private List<double[]> drive(String from, String to) {
        Map<String, JsonObject> cities = new HashMap<>();
        for (JsonObject c : list(server, "plan_cities")) cities.put(str(c, "name"), c);
        Map<String, Double> best = new HashMap<>();
        Map<String, String> via = new HashMap<>();
        List<String> open = new ArrayList<>();
        best.put(from, 0.0);
        open.add(from);
        while (!open.isEmpty()) {
            open.sort(Comparator.comparingDouble(best::get));
            String at = open.remove(0);
            if (at.equals(to)) break;
            for (int i = 0; i < cities.get(at).getAsJsonArray("roads").size(); i++) {
                String next = cities.get(at).getAsJsonArray("roads").get(i).getAsString();
                if (!cities.containsKey(next)) continue;
                double d = best.get(at) + metres(point(str(cities.get(at), "location")), point(str(cities.get(next), "location")));
                if (!best.containsKey(next) || d < best.get(next)) {
                    best.put(next, d);
                    via.put(next, at);
                    if (!open.contains(next)) open.add(next);
                }
            }
        }
        if (!best.containsKey(to)) return null;
        List<double[]> road = new ArrayList<>();
        for (String at = to; at != null; at = via.get(at)) road.add(point(str(cities.get(at), "location")));
        Collections.reverse(road);
        return road;
    }

    /**
     * {metres from p to the road, metres driven from the start to the nearest point}, on a local
     * flat projection.
     */
    private static double[] nearest(double[] p, List<double[]> road) {
        double best = Double.MAX_VALUE, along = 0, driven = 0;
        if (road.size() == 1) return new double[]{metres(p, road.get(0)), 0};
        for (int i = 0; i + 1 < road.size(); i++) {
            double[] a = road.get(i), b = road.get(i + 1);
            double k = Math.cos(Math.toRadians((a[1] + b[1]) / 2));
            double bx = (b[0] - a[0]) * k, by = b[1] - a[1];
            double px = (p[0] - a[0]) * k, py = p[1] - a[1];
            double len2 = bx * bx + by * by;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / len2));
            double[] q = {a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t};
            double d = metres(p, q);
            double segment = metres(a, b);
            if (d < best) {
                best = d;
                along = driven + segment * t;
            }
            driven += segment;
        }
        return new double[]{best, along};
    }
}
