// The backend stand-in's camp endpoints (yd): the camp list, map and search with their filters and
// sorts, the filter options, camp details and comments, camp orders and the three payment
// providers, which only ever answer for an unpaid order. It also registers the other endpoints of
// this part: the car section (ICarRoutes), self-drive tour groups (TourRoutes) and custom trips
// with route details (TripRoutes). Each answer is computed from the camp_* seed data and from
// what was posted before.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class CampRoutes {

    /** Camps a page of stores.php when the call names no page_size. */
    static final int STORE_PAGE_SIZE = 10;
    /** Comments a page of get_total_content.php; the detail itself carries the newest three. */
    static final int COMMENT_PAGE_SIZE = 5;
    static final int DETAIL_COMMENTS = 3;
    /** The order key's salt, as the app (CampWriteOrderActivity) computes it. */
    static final String ORDER_SALT = "SALT_PLACEHOLDER";

    /** Every handler of this part runs under this lock, so what one posts is whole for the next. */
    static final Object LOCK = new Object();

    private final BackendServer server;

    private CampRoutes(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        CampRoutes c = new CampRoutes(server);
        on(server, "/camp/api/stores.php", c::stores);
        on(server, "/camp/api/camplist_m.php", c::stores);
        on(server, "/camp/api/stores_option.php", c::options);
        on(server, "/camp/api/get_camp_info.php", c::campInfo);
        on(server, "/camp/api/get_total_content.php", c::comments);
        on(server, "/camp/api/order_new.php", c::newOrder);
        on(server, "/camp/alipay.php", r -> c.pay(r, "alipay"));
        on(server, "/camp/weixinApp.php", r -> c.pay(r, "weixin"));
        on(server, "/camp/upopapp.php", r -> c.pay(r, "upop"));
        ICarRoutes.register(server);
        TourRoutes.register(server);
        TripRoutes.register(server);
    }

    static void on(BackendServer server, String route, BackendServer.Handler handler) {
        server.route(route, r -> {
            synchronized (LOCK) {
                return handler.handle(r);
            }
        });
    }

    // ---- camp list, map and search ----

    /**
     * Camps filtered by keywords, category id (9 camp, 8 station) and the option filters info0 to
     * info4 (brand ids), sorted by sort_by (is_click, shop_price) or by distance from x (lat), y
     * (lng), in sort_order (ASC or DESC; DESC when only sort_by is named, ASC for distance), then
     * paged: {"result":0,"data":[rows],"page_info":{page_index,page_size,page_count,total}}.
     */
    private String stores(BackendServer.Request r) {
        String keywords = r.param("keywords", "").trim();
        String id = r.param("id", "");
        String city = r.param("city", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.data("camp_stores").getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            if (!keywords.isEmpty() && !matches(s, keywords)) continue;
            if (!id.isEmpty() && !"0".equals(id) && !id.equals(str(s, "cat"))) continue;
            if (!city.isEmpty() && !city.equals(str(s, "city"))) continue;
            if (!hasOptions(s, r)) continue;
            rows.add(s);
        }
        String sortBy = r.param("sort_by", "");
        String x = r.param("x", "");
        String y = r.param("y", "");
        Comparator<JsonObject> order = null;
        boolean asc;
        if (!x.isEmpty() && !y.isEmpty()) {
            double lat = parse(x), lng = parse(y);
            order = Comparator.comparingDouble(s -> Math.pow(parse(str(s, "lat")) - lat, 2) + Math.pow(parse(str(s, "lng")) - lng, 2));
            asc = !"DESC".equalsIgnoreCase(r.param("sort_order", "ASC"));
        } else {
            if ("is_click".equals(sortBy)) order = Comparator.comparingDouble(s -> parse(str(s, "is_click")));
            if ("shop_price".equals(sortBy)) order = Comparator.comparingDouble(s -> lowestPrice(s, Double.MAX_VALUE));
            asc = "ASC".equalsIgnoreCase(r.param("sort_order", "DESC"));
        }
        if (order != null) rows.sort(asc ? order : order.reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : rows) out.add(storeRow(s));
        return page(out, r.intParam("page", 1), r.intParam("page_size", STORE_PAGE_SIZE)).toString();
    }

    private static boolean matches(JsonObject s, String keywords) {
        for (String key : new String[]{"supplier_name", "supplier_title", "city", "address", "campbq"}) {
            if (str(s, key).contains(keywords)) return true;
        }
        return false;
    }

    /** Whether the camp holds every brand id named by info0 to info4. */
    private static boolean hasOptions(JsonObject s, BackendServer.Request r) {
        JsonObject brands = s.getAsJsonObject("brands");
        for (int i = 0; i <= 4; i++) {
            String want = r.param("info" + i, "");
            if (want.isEmpty()) continue;
            JsonArray have = brands == null ? null : brands.getAsJsonArray("info" + i);
            boolean found = false;
            for (int j = 0; have != null && j < have.size(); j++) found |= want.equals(have.get(j).getAsString());
            if (!found) return false;
        }
        return true;
    }

    /** The row of a list: Stores.Data (lat as xzuobiao, lng as yzuobiao, the lowest offer price). */
    private JsonObject storeRow(JsonObject s) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"supplier_id", "supplier_name", "supplier_title", "campbq", "address", "is_groom", "is_click", "logo"}) {
            o.addProperty(key, str(s, key));
        }
        double low = lowestPrice(s, -1);
        o.addProperty("shop_price", low < 0 ? "" : String.format(Locale.ROOT, "%.2f", low));
        o.addProperty("comment", String.valueOf(commentsOf(str(s, "supplier_id")).size()));
        o.addProperty("xzuobiao", str(s, "lat"));
        o.addProperty("yzuobiao", str(s, "lng"));
        return o;
    }

    private static double lowestPrice(JsonObject s, double none) {
        double low = Double.MAX_VALUE;
        for (JsonElement d : s.getAsJsonArray("discount")) low = Math.min(low, parse(str(d.getAsJsonObject(), "shop_price")));
        return low == Double.MAX_VALUE ? none : low;
    }

    /** The filter groups in the order the search screen maps them to info1, info3, info4, info0. */
    private String options(BackendServer.Request r) {
        JsonArray data = new JsonArray();
        for (JsonElement e : server.data("camp_options").getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("name", str(g, "name"));
            o.add("option", g.getAsJsonArray("option"));
            data.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("result", 0);
        out.add("data", data);
        return out.toString();
    }

    // ---- camp detail and comments ----

    /** {"result":0,"data":{basic_info,discount,picture,content (newest three),camp_live,camp_feature}}. */
    private String campInfo(BackendServer.Request r) {
        JsonObject s = camp(r.param("suppId", ""));
        if (s == null) return fail("营地不存在");
        List<JsonObject> comments = commentsOf(str(s, "supplier_id"));
        JsonObject info = new JsonObject();
        for (String key : new String[]{"supplier_name", "supplier_title", "address", "tel2", "supplier_desc", "rzgz", "tksm",
                "aqsm", "cwsm", "campbq", "lat", "lng", "card_type", "campsb"}) {
            info.addProperty(key, str(s, key));
        }
        info.add("camps_ss", brandList(s, "info3"));
        info.add("camps_card", brandList(s, "info4"));
        info.addProperty("countNum", String.valueOf(comments.size()));
        JsonArray pictures = new JsonArray();
        for (JsonElement p : s.getAsJsonArray("pictures")) {
            JsonObject o = new JsonObject();
            o.addProperty("thumb_url", p.getAsString());
            pictures.add(o);
        }
        JsonArray content = new JsonArray();
        for (int i = 0; i < comments.size() && i < DETAIL_COMMENTS; i++) content.add(comments.get(i));
        JsonObject data = new JsonObject();
        data.add("basic_info", info);
        data.add("discount", s.getAsJsonArray("discount"));
        data.add("picture", pictures);
        data.add("content", content);
        data.add("camp_live", s.getAsJsonArray("live"));
        data.add("camp_feature", s.getAsJsonArray("feature"));
        JsonObject out = new JsonObject();
        out.addProperty("result", 0);
        out.add("data", data);
        return out.toString();
    }

    /** [{brand_name,brand_logo}] of the camp's brand ids under key, in the options' order. */
    private JsonArray brandList(JsonObject s, String key) {
        JsonArray ids = s.getAsJsonObject("brands").getAsJsonArray(key);
        JsonArray out = new JsonArray();
        for (JsonElement g : server.data("camp_options").getAsJsonArray()) {
            if (!key.equals(str(g.getAsJsonObject(), "key"))) continue;
            for (JsonElement b : g.getAsJsonObject().getAsJsonArray("option")) {
                JsonObject brand = b.getAsJsonObject();
                if (ids != null && ids.contains(brand.get("brand_id"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("brand_name", str(brand, "brand_name"));
                    o.addProperty("brand_logo", str(brand, "brand_logo"));
                    out.add(o);
                }
            }
        }
        return out;
    }

    /** A page (page_index, from 1) of the camp's comments, newest first: {"result":0,"data":[..],"page_count":n}. */
    private String comments(BackendServer.Request r) {
        JsonObject s = camp(r.param("suppId", ""));
        if (s == null) return fail("营地不存在");
        List<JsonObject> comments = commentsOf(str(s, "supplier_id"));
        int page = Math.max(1, r.intParam("page_index", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * COMMENT_PAGE_SIZE; i < comments.size() && i < page * COMMENT_PAGE_SIZE; i++) data.add(comments.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("result", 0);
        out.add("data", data);
        out.addProperty("page_count", Math.max(1, (comments.size() + COMMENT_PAGE_SIZE - 1) / COMMENT_PAGE_SIZE));
        out.addProperty("total", comments.size());
        return out.toString();
    }

    /** The camp's comments as CampDetailBean.Content, newest first. */
    private List<JsonObject> commentsOf(String campId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.data("camp_comments").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (!campId.equals(str(c, "supp_id"))) continue;
            JsonObject o = new JsonObject();
            for (String key : new String[]{"user_id", "user_name", "thumb", "add_time", "content", "laizi"}) o.addProperty(key, str(c, key));
            o.add("img", c.getAsJsonArray("img"));
            o.addProperty("img_server", "http://img.example/comment/");
            out.add(o);
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> (long) parse(str(o, "add_time"))).reversed());
        return out;
    }

    private JsonObject camp(String id) {
        for (JsonElement e : server.data("camp_stores").getAsJsonArray()) {
            if (id.equals(str(e.getAsJsonObject(), "supplier_id"))) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- orders and payment ----

    /**
     * Places an order for one offer of a camp. The app signs it with
     * key = md5(salt+"+"+uid+"+"+camp+"+"+order_amount); the amount must be num × the offer's
     * price. Answers {"result":0,"data":{order_id,order_sn}}; the order stays unpaid.
     */
    private String newOrder(BackendServer.Request r) {
        String uid = r.param("uid", "");
        String campId = r.param("camp", "");
        String amount = r.param("order_amount", "");
        if (uid.isEmpty() || !knownUser(uid)) return fail("请先登录");
        if (!md5(ORDER_SALT + "+" + uid + "+" + campId + "+" + amount).equals(r.param("key", ""))) return fail("订单校验失败");
        JsonObject s = camp(campId);
        if (s == null) return fail("营地不存在");
        String goodsId = r.param("goodsid", "");
        JsonObject goods = null;
        for (JsonElement d : s.getAsJsonArray("discount")) {
            if (goodsId.equals(str(d.getAsJsonObject(), "goods_id"))) goods = d.getAsJsonObject();
        }
        if (goods == null) return fail("该优惠已下架");
        int num = r.intParam("num_" + goodsId, 0);
        if (num <= 0) return fail("请选择购买数量");
        if (Math.abs(num * parse(str(goods, "shop_price")) - parse(amount)) > 0.005) return fail("订单金额有误");
        String way = r.param("delivery_way", "");
        if (!way.equals(str(goods, "delivery_way"))) return fail("配送方式有误");
        if (r.param("consignee", "").isEmpty() || r.param("mobile", "").isEmpty()) return fail("请填写联系人");
        if ("1".equals(way) && r.param("pick_time", "").isEmpty()) return fail("请选择取货时间");
        if ("2".equals(way) && r.param("pick_address", "").isEmpty()) return fail("请填写邮寄地址");
        JsonArray orders = server.data("camp_orders").getAsJsonArray();
        String orderId = String.valueOf(7001 + orders.size());
        Date now = new Date();
        JsonObject o = new JsonObject();
        o.addProperty("order_id", orderId);
        o.addProperty("order_sn", new SimpleDateFormat("yyyyMMddHHmm", Locale.ROOT).format(now) + orderId);
        o.addProperty("uid", uid);
        o.addProperty("username", r.param("username", ""));
        o.addProperty("camp", campId);
        o.addProperty("goods_id", goodsId);
        o.addProperty("goods_name", str(goods, "goods_name"));
        o.addProperty("num", num);
        o.addProperty("order_amount", String.format(Locale.ROOT, "%.2f", parse(amount)));
        o.addProperty("delivery_way", way);
        for (String key : new String[]{"consignee", "mobile", "pick_name", "pick_tel", "pick_time", "pick_address", "laiyuan"}) {
            o.addProperty(key, r.param(key, ""));
        }
        o.addProperty("add_time", now.getTime() / 1000);
        o.addProperty("pay_status", 0);
        o.addProperty("status", "待付款");
        o.add("pay_requests", new JsonArray());
        orders.add(o);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", orderId);
        data.addProperty("order_sn", str(o, "order_sn"));
        JsonObject out = new JsonObject();
        out.addProperty("result", 0);
        out.addProperty("msg", "订单提交成功");
        out.add("data", data);
        return out.toString();
    }

    /**
     * A payment provider's order data for an unpaid order (order_id): Alipay's order string as
     * data.data, WeChat's PayReq fields as data, UnionPay's trade number as data.tn. The request is
     * recorded on the order, which stays unpaid: no provider ever reports it paid here.
     */
    private String pay(BackendServer.Request r, String channel) {
        JsonObject order = null;
        for (JsonElement e : server.data("camp_orders").getAsJsonArray()) {
            if (r.param("order_id", "").equals(str(e.getAsJsonObject(), "order_id"))) order = e.getAsJsonObject();
        }
        if (order == null) return fail("订单不存在");
        if (order.get("pay_status").getAsInt() != 0) return fail("订单已支付");
        String sn = str(order, "order_sn");
        String amount = str(order, "order_amount");
        long time = System.currentTimeMillis() / 1000;
        JsonObject data = new JsonObject();
        if ("alipay".equals(channel)) {
            String biz = "{\"out_trade_no\":\"" + sn + "\",\"total_amount\":\"" + amount + "\",\"subject\":\""
                    + str(order, "goods_name") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String text = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + time + "&version=1.0";
            // The order string names sign_type=RSA2, which in Alipay's app-pay protocol means a
            // Base64 SHA256withRSA signature that Alipay checks against the merchant's key. This
            // stub signs with the MD5 hex digest of the text instead.
            data.addProperty("data", text + "&sign=" + md5(text));
        } else if ("weixin".equals(channel)) {
            data.addProperty("appid", "wx0000000000000000");
            data.addProperty("partnerid", "1900000109");
            data.addProperty("prepayid", "wx" + time + str(order, "order_id"));
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("noncestr", md5(sn + time).substring(0, 16));
            data.addProperty("timestamp", String.valueOf(time));
            // WeChat's app-pay sign is the uppercase MD5 of the sorted key=value pairs (appid,
            // noncestr, package, partnerid, prepayid, timestamp) joined by "&", followed by
            // "&key=" and the merchant API key. This stub hashes only prepayid, noncestr and the
            // time, run together with no key.
            data.addProperty("sign", md5(str(data, "prepayid") + str(data, "noncestr") + time).toUpperCase(Locale.ROOT));
        } else {
            data.addProperty("tn", String.format(Locale.ROOT, "%d%08d", time, Integer.parseInt(str(order, "order_id"))));
        }
        JsonObject attempt = new JsonObject();
        attempt.addProperty("channel", channel);
        attempt.addProperty("type", r.param("type", ""));
        attempt.addProperty("time", time);
        order.getAsJsonArray("pay_requests").add(attempt);
        JsonObject out = new JsonObject();
        out.addProperty("result", 0);
        out.addProperty("msg", "");
        out.add("data", data);
        return out.toString();
    }

    private boolean knownUser(String uid) {
        for (String name : new String[]{"users", "md_users"}) {
            for (JsonElement e : server.data(name).getAsJsonArray()) {
                if (uid.equals(str(e.getAsJsonObject(), "uid"))) return true;
            }
        }
        return false;
    }

    // ---- helpers shared by this part's routes ----

    /** The signed-in uid: the uid parameter when the token (or auth) parameter belongs to it. */
    static String signedIn(BackendServer server, BackendServer.Request r) {
        String uid = r.param("uid", "");
        String owner = server.uidForToken(r.param("token", r.param("auth", "")));
        return !uid.isEmpty() && uid.equals(owner) ? uid : null;
    }

    /** {"result":0,"msg":"","data":[rows of the page],"page_info":{page_index,page_size,page_count,total}}. */
    static JsonObject page(List<JsonObject> rows, int page, int size) {
        page = Math.max(1, page);
        size = Math.max(1, size);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < (long) page * size; i++) data.add(rows.get(i));
        JsonObject info = new JsonObject();
        info.addProperty("page_index", page);
        info.addProperty("page_size", size);
        info.addProperty("page_count", Math.max(1, (rows.size() + size - 1) / size));
        info.addProperty("total", rows.size());
        JsonObject out = new JsonObject();
        out.addProperty("result", 0);
        out.addProperty("msg", "");
        out.add("data", data);
        out.add("page_info", info);
        return out;
    }

    /** {"result":1,"msg":msg}. */
    static String fail(String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("result", 1);
        out.addProperty("msg", msg);
        return out.toString();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double parse(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
