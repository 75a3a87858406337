// The backend stand-in's interaction (随行互动) endpoints: the feed of posts by city or near a
// point, the photos around a map point, one post's detail, posting photos with their places
// (upload_data), deleting one's own post and commenting. Each answer is computed from the
// portal_interactions seed data and from what was posted before.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class PortalInteractRoutes {

    /** How far from the map's centre (km) its photos are taken. */
    static final double MAP_RADIUS_KM = 150;
    /** Photos on the map at most. */
    static final int MAP_PHOTOS = 50;

    private final BackendServer server;

    private PortalInteractRoutes(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        PortalInteractRoutes i = new PortalInteractRoutes(server);
        PortalRoutes.on(server, "/interaction/index/get_interaction_list", i::list);
        PortalRoutes.on(server, "/interaction/index/getExifPicByDistance", i::nearby);
        PortalRoutes.on(server, "/interaction/index/getExifPicByCenterPoint", i::mapPhotos);
        PortalRoutes.on(server, "/interaction/index/get_interaction_detail", i::detail);
        PortalRoutes.on(server, "/interaction/service/upload_data", i::upload);
        PortalRoutes.on(server, "/interaction/service/delInteraction", i::delete);
        PortalRoutes.on(server, "/interaction/service/comment", i::comment);
    }

    private JsonArray posts() {
        return server.data("portal_interactions").getAsJsonArray();
    }

    // ---- the feed ----

    /**
     * The posts of a city (its name; "" or a value that names no city means nationwide), newest
     * first, as a TRS page of pageIndex (0-based).
     */
    private String list(BackendServer.Request r) {
        String city = r.param("city", "").trim();
        JsonObject known = city.isEmpty() ? null : PortalRoutes.cityByName(server, city);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : newestFirst()) {
            if (known == null || PortalRoutes.str(known, "name").equals(cityName(p))) rows.add(row(p));
        }
        return PortalRoutes.trsPage(rows, r.intParam("pageIndex", 0), PortalRoutes.PAGE_SIZE).toString();
    }

    /** The posts with a photo within distance (km, default 10) of geo ("lng,lat"), as a TRS page. */
    private String nearby(BackendServer.Request r) {
        double[] at = pair(r.param("geo", ""));
        double km = CampRoutes.parse(r.param("distance", "10"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : newestFirst()) {
            for (JsonElement img : p.getAsJsonArray("images")) {
                double[] g = pair(PortalRoutes.str(img.getAsJsonObject(), "geo"));
                if (at != null && g != null && km(at, g) <= km) {
                    rows.add(row(p));
                    break;
                }
            }
        }
        return PortalRoutes.trsPage(rows, r.intParam("pageIndex", 0), PortalRoutes.PAGE_SIZE).toString();
    }

    /**
     * The located photos of all posts around geo ("lng,lat"), nearest first, taken on the day of
     * picTime when one is given: {"datas":[{id,geo,image,pic_desc,pic_exif_address,pic_exif_time,group_id}]}.
     */
    private String mapPhotos(BackendServer.Request r) {
        double[] at = pair(r.param("geo", ""));
        String day = r.param("picTime", "").trim().replace('-', ':');
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : newestFirst()) {
            for (JsonElement e : p.getAsJsonArray("images")) {
                JsonObject img = e.getAsJsonObject();
                double[] g = pair(PortalRoutes.str(img, "geo"));
                if (at == null || g == null || km(at, g) > MAP_RADIUS_KM) continue;
                if (!day.isEmpty() && !PortalRoutes.str(img, "pic_exif_time").startsWith(day)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", PortalRoutes.str(img, "pid"));
                o.addProperty("geo", PortalRoutes.str(img, "geo"));
                o.addProperty("image", PortalRoutes.str(img, "pic"));
                o.addProperty("pic_desc", PortalRoutes.str(p, "summary"));
                o.addProperty("pic_exif_address", PortalRoutes.str(img, "pic_exif_address"));
                o.addProperty("pic_exif_time", PortalRoutes.str(img, "pic_exif_time"));
                o.addProperty("group_id", PortalRoutes.str(p, "hudong_id"));
                o.addProperty("distance", km(at, g));
                found.add(o);
            }
        }
        found.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        JsonArray datas = new JsonArray();
        for (int k = 0; k < found.size() && k < MAP_PHOTOS; k++) {
            found.get(k).remove("distance");
            datas.add(found.get(k));
        }
        JsonObject out = new JsonObject();
        out.add("datas", datas);
        return out.toString();
    }

    /**
     * One post by its interaction id (or the id of what it shares):
     * {"code":0,"data":{id,type,user{uid,name,avatar},title,content,time,images:[{pic}],comments}}.
     */
    private String detail(BackendServer.Request r) {
        JsonObject p = find(r.param("id", ""));
        if (p == null) return code(1, "内容不存在");
        JsonObject data = new JsonObject();
        data.addProperty("id", PortalRoutes.str(p, "hudong_id"));
        data.addProperty("type", PortalRoutes.str(p, "type"));
        data.add("user", PortalRoutes.user(server, PortalRoutes.str(p, "uid")));
        data.addProperty("title", PortalRoutes.str(p, "title"));
        data.addProperty("content", PortalRoutes.str(p, "summary"));
        data.addProperty("time", PortalRoutes.str(p, "date"));
        JsonArray images = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("images")) {
            JsonObject o = new JsonObject();
            o.addProperty("pic", PortalRoutes.str(e.getAsJsonObject(), "pic"));
            images.add(o);
        }
        data.add("images", images);
        data.add("comments", p.has("comments") ? p.getAsJsonArray("comments") : new JsonArray());
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.add("data", data);
        return out.toString();
    }

    // ---- posting, deleting, commenting ----

    /**
     * A signed-in user's photo post (type "11"): content and tag, the city, and the photos
     * filedata1..n, each placed at photoLocation (else geo, both "lat,lng") with its address from
     * photoAddress ("name1#address|name2#address"). {"code":0,"message":..,"data":{"hudong_id"}}.
     */
    private String upload(BackendServer.Request r) {
        String uid = signedIn(r);
        if (uid == null) return code(1, "请先登录");
        List<byte[]> photos = new ArrayList<>();
        for (int n = 1; r.files.containsKey("filedata" + n); n++) photos.add(r.files.get("filedata" + n));
        String content = r.param("content", "").trim();
        if (photos.isEmpty() && content.isEmpty()) return code(2, "内容不能为空");
        String[] addresses = r.param("photoAddress", "").split("\\|");
        String at = r.param("photoLocation", "");
        if (pair(at) == null) at = r.param("geo", "");
        double[] ll = pair(at);
        String geo = ll == null ? "" : String.format(Locale.ROOT, "%.6f,%.6f", ll[1], ll[0]);
        String id = String.valueOf(nextId());
        JsonArray images = new JsonArray();
        for (int n = 1; n <= photos.size(); n++) {
            String entry = n - 1 < addresses.length ? addresses[n - 1] : "";
            String address = entry.contains("#") ? entry.substring(entry.indexOf('#') + 1) : "";
            JsonObject img = new JsonObject();
            img.addProperty("pid", id + n);
            img.addProperty("pic", "http://img.example/interact/" + id + "_" + n + ".jpg");
            img.addProperty("size", photos.get(n - 1).length);
            img.addProperty("geo", geo);
            img.addProperty("addr", address);
            img.addProperty("pic_exif_address", address);
            img.addProperty("pic_exif_city", r.param("photoCity", ""));
            img.addProperty("pic_exif_time", r.param("photoTime", ""));
            images.add(img);
        }
        JsonObject p = new JsonObject();
        p.addProperty("hudong_id", id);
        p.addProperty("id", id);
        p.addProperty("type", "11");
        p.addProperty("uid", uid);
        p.addProperty("city", r.param("city", ""));
        p.addProperty("tag", r.param("tag", ""));
        p.addProperty("title", "");
        p.addProperty("summary", content);
        p.addProperty("imgurl", images.size() > 0 ? images.get(0).getAsJsonObject().get("pic").getAsString() : "");
        p.addProperty("url", "");
        p.addProperty("like", 0);
        p.addProperty("comment", 0);
        p.addProperty("share", 0);
        p.addProperty("date", now());
        p.add("images", images);
        posts().add(p);
        JsonObject data = new JsonObject();
        data.addProperty("hudong_id", id);
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("message", "发布成功");
        out.add("data", data);
        return out.toString();
    }

    /** Deletes the signed-in user's own post id: {"code":0|..,"message":..}. */
    private String delete(BackendServer.Request r) {
        String uid = signedIn(r);
        if (uid == null) return code(1, "请先登录");
        String id = r.param("id", "");
        JsonArray all = posts();
        for (int k = 0; k < all.size(); k++) {
            JsonObject p = all.get(k).getAsJsonObject();
            if (!id.equals(PortalRoutes.str(p, "hudong_id"))) continue;
            if (!uid.equals(PortalRoutes.str(p, "uid"))) return code(3, "只能删除自己发布的内容");
            all.remove(k);
            return code(0, "删除成功");
        }
        return code(2, "内容不存在");
    }

    /** A signed-in user's comment on docid (a post, or what it shares): {"code":0|..,"message":..}. */
    private String comment(BackendServer.Request r) {
        String uid = signedIn(r);
        if (uid == null) return code(1, "请先登录");
        String content = r.param("content", "").trim();
        if (content.isEmpty()) return code(3, "内容不能为空");
        JsonObject p = find(r.param("docid", ""));
        if (p == null) return code(2, "内容不存在");
        if (!p.has("comments")) p.add("comments", new JsonArray());
        JsonObject c = new JsonObject();
        c.add("user", PortalRoutes.user(server, uid));
        c.addProperty("content", content);
        c.addProperty("time", now());
        p.getAsJsonArray("comments").add(c);
        p.addProperty("comment", p.get("comment").getAsInt() + 1);
        return code(0, "评论成功");
    }

    // ---- helpers ----

    /** The uid of the request when its token (or auth) was handed to that uid. */
    private String signedIn(BackendServer.Request r) {
        return CampRoutes.signedIn(server, r);
    }

    private List<JsonObject> newestFirst() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : posts()) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparing((JsonObject p) -> PortalRoutes.str(p, "date")).reversed());
        return out;
    }

    private JsonObject find(String id) {
        for (JsonElement e : posts()) {
            JsonObject p = e.getAsJsonObject();
            if (id.equals(PortalRoutes.str(p, "hudong_id"))) return p;
        }
        for (JsonElement e : posts()) {
            JsonObject p = e.getAsJsonObject();
            if (id.equals(PortalRoutes.str(p, "id"))) return p;
        }
        return null;
    }

    private String cityName(JsonObject p) {
        JsonObject c = PortalRoutes.cityByName(server, PortalRoutes.str(p, "city"));
        return c == null ? PortalRoutes.str(p, "city") : PortalRoutes.str(c, "name");
    }

    private int nextId() {
        int max = 6000;
        for (JsonElement e : posts()) {
            String h = PortalRoutes.str(e.getAsJsonObject(), "hudong_id");
            if (h.matches("\\d+")) max = Math.max(max, Integer.parseInt(h));
        }
        return max + 1;
    }

    /** A post as a row of the feed (see com.trs.types.ListItem). */
    private JsonObject row(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"hudong_id", "id", "type", "title", "summary", "imgurl", "url", "like", "comment", "share", "date"}) {
            o.addProperty(key, PortalRoutes.str(p, key));
        }
        o.add("user", PortalRoutes.user(server, PortalRoutes.str(p, "uid")));
        JsonArray images = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("images")) {
            JsonObject img = e.getAsJsonObject().deepCopy();
            img.remove("size");
            images.add(img);
        }
        o.add("images", images);
        return o;
    }

    static String code(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return out.toString();
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date());
    }

    /** Two numbers "a,b" as {a, b} ("lng,lat" as {lng, lat}), or null when absent or (0,0). */
    private static double[] pair(String geo) {
        String[] parts = geo.split(",");
        if (parts.length != 2) return null;
        try {
            double a = Double.parseDouble(parts[0].trim()), b = Double.parseDouble(parts[1].trim());
            return a == 0 && b == 0 ? null : new double[]{a, b};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km between two {lng, lat} points. */
    private static double km(double[] a, double[] b) {
        double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]);
        double dLat = la2 - la1, dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
