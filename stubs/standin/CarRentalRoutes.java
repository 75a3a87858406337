// The backend stand-in's car-rental endpoints (dfyli, /trip/api/ and /trip/): the product list by
// category and the search, the product detail, the hotline, the cart made from a date and head
// count with its car, pickup store and hotel choices, the order placed from the cart, the order
// list (status filter, sort, paging, cancel), order detail, the pay data of an order, Alipay and
// WeChat pay requests (never paid), paying from the wallet balance with the pay password, the pay
// result, review photo upload, reviews and their list, and sharing a product to the community.
// The wallet, SMS code, real-name and traveller endpoints are in CarRentalWalletRoutes.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class CarRentalRoutes {

    /** One lock for every car-rental handler, so what one posts is whole when the next reads. */
    static final Object LOCK = new Object();
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final String[] STATUS = {"", "待支付", "已取消", "待出行", "待评价", "已评价"};
    private static final int GOODS_PAGE = 4;
    private static final int ORDER_PAGE = 5;
    private static final int COMMENT_PAGE = 5;
    private static final String TYPE_RENT = "33";

    private final BackendServer server;
    private int uploads;

    private CarRentalRoutes(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        CarRentalRoutes c = new CarRentalRoutes(server);
        on(server, "/trip/api/category.php", c::category);
        on(server, "/trip/api/search.php", c::search);
        on(server, "/trip/api/product.php", c::product);
        on(server, "/trip/api/shop_info.php", c::shopInfo);
        on(server, "/trip/api/cart.php", c::cart);
        on(server, "/trip/api/change_carline.php", c::stores);
        on(server, "/trip/api/save_carline.php", c::saveStore);
        on(server, "/trip/api/change_car.php", c::cars);
        on(server, "/trip/api/save_car.php", c::saveCar);
        on(server, "/trip/api/change_hotel.php", c::hotels);
        on(server, "/trip/api/save_hotel.php", c::saveHotel);
        on(server, "/trip/api/order.php", c::placeOrder);
        on(server, "/trip/api/order_list.php", c::orderList);
        on(server, "/trip/api/orderinfo.php", c::orderInfo);
        on(server, "/trip/api/orderpay.php", c::orderPay);
        on(server, "/trip/api/payresult.php", c::payResult);
        on(server, "/trip/api/balance.php", c::balancePay);
        on(server, "/trip/alipay.php", c::alipay);
        on(server, "/trip/weixinApp.php", c::weixin);
        on(server, "/trip/api/uploadpic.php", c::upload);
        on(server, "/trip/api/comment.php", c::comment);
        on(server, "/trip/api/comment_list.php", c::commentList);
        on(server, "/interaction/service/share", c::share);
        CarRentalWalletRoutes.register(server);
    }

    static void on(BackendServer server, String route, BackendServer.Handler handler) {
        server.route(route, r -> {
            synchronized (LOCK) {
                return handler.handle(r);
            }
        });
    }

    // ---- products ----

    /** Products of category id, {"result":0,"pageinfo":more pages,"data":[rows]}. */
    private String category(BackendServer.Request r) {
        String id = r.param("id", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array("rent_goods")) {
            JsonObject g = e.getAsJsonObject();
            if (id.isEmpty() || id.equals(str(g, "cat_id"))) rows.add(goodsRow(g));
        }
        return paged(rows, r.intParam("page", 1), GOODS_PAGE).toString();
    }

    /** Products whose name, brief, route or keywords hold every word of keywords. */
    private String search(BackendServer.Request r) {
        String[] words = r.param("keywords", "").trim().split("\\s+");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array("rent_goods")) {
            JsonObject g = e.getAsJsonObject();
            String text = str(g, "goods_name") + str(g, "goods_appname") + str(g, "goods_brief")
                    + str(g, "xingcheng") + str(g, "keywords");
            boolean all = true;
            for (String w : words) all &= text.contains(w);
            if (all) rows.add(goodsRow(g));
        }
        return paged(rows, r.intParam("page", 1), GOODS_PAGE).toString();
    }

    private static JsonObject goodsRow(JsonObject g) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"goods_id", "goods_appname", "goods_appimg", "shop_price", "xingcheng"}) {
            o.addProperty(k, str(g, k));
        }
        for (String k : new String[]{"is_new", "is_best", "is_hot"}) o.addProperty(k, (int) num(g, k));
        return o;
    }

    /** data.goods{...} and data.cfrq[{sid, cfrq, jsrq, price}] of product id. */
    private String product(BackendServer.Request r) {
        JsonObject g = goods(r.param("id", ""));
        if (g == null) return fail("商品不存在");
        JsonObject goods = new JsonObject();
        for (String k : new String[]{"goods_id", "goods_name", "goods_brief", "goods_appimg", "shop_price", "xingcheng", "goods_desc"}) {
            goods.addProperty(k, str(g, k));
        }
        JsonObject data = new JsonObject();
        data.add("goods", goods);
        data.add("cfrq", g.getAsJsonArray("cfrq").deepCopy());
        return ok(data).toString();
    }

    private String shopInfo(BackendServer.Request r) {
        JsonObject data = new JsonObject();
        data.addProperty("tel", str(server.data("rent_shop").getAsJsonObject(), "tel"));
        return ok(data).toString();
    }

    // ---- the cart: date, head count, car, pickup store, hotels ----

    /** Makes the user's cart from product id, date sid and the head count; answers its content. */
    private String cart(BackendServer.Request r) {
        String uid = r.param("uid", "");
        if (uid.isEmpty()) return fail("请先登录");
        JsonObject g = goods(r.param("id", ""));
        if (g == null) return fail("商品不存在");
        if ("0".equals(str(g, "shop_price"))) return fail("该商品已售罄");
        JsonObject date = null;
        for (JsonElement e : g.getAsJsonArray("cfrq")) {
            if (str(e.getAsJsonObject(), "sid").equals(r.param("sid", ""))) date = e.getAsJsonObject();
        }
        if (date == null) return fail("请选择出发日期");
        String deadline = str(date, "jsrq").isEmpty() ? str(date, "cfrq") : str(date, "jsrq");
        if (!LocalDate.now(ZONE).isBefore(LocalDate.parse(deadline))) return fail("报名已于" + deadline + "截止");
        int crnum = r.intParam("crnum", 0);
        int etnum = r.intParam("etnum", 0);
        if (crnum < 1) return fail("请至少选择一位成人");
        if (etnum < 0) return fail("儿童人数不正确");
        JsonObject cart = new JsonObject();
        cart.addProperty("uid", uid);
        cart.addProperty("goods_id", str(g, "goods_id"));
        cart.addProperty("sid", str(date, "sid"));
        cart.addProperty("cfrq", str(date, "cfrq"));
        cart.addProperty("price", num(date, "price"));
        cart.addProperty("crnum", crnum);
        cart.addProperty("etnum", etnum);
        String gid = g.getAsJsonArray("cars").get(0).getAsString();
        cart.addProperty("car_gid", gid);
        cart.addProperty("car_mid", car(gid).getAsJsonArray("stores").get(0).getAsString());
        JsonArray hotels = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("hotels")) hotels.add(e.getAsJsonObject().getAsJsonArray("options").get(0));
        cart.add("hotels", hotels);
        carts().add(uid, cart);
        return ok(cartData(cart)).toString();
    }

    private JsonObject cartData(JsonObject cart) {
        JsonObject g = goods(str(cart, "goods_id"));
        String cfrq = str(cart, "cfrq");
        int cyday = (int) num(g, "cyday");
        JsonObject data = new JsonObject();
        data.addProperty("goods_id", str(g, "goods_id"));
        data.addProperty("goods_name", str(g, "goods_name"));
        data.addProperty("goods_brief", str(g, "goods_brief"));
        data.addProperty("goods_price", num(cart, "price"));
        data.addProperty("cfrq", cfrq);
        data.addProperty("jsrq", LocalDate.parse(cfrq).plusDays(cyday - 1).toString());
        data.addProperty("cyday", String.valueOf(cyday));
        data.addProperty("crnum", String.valueOf((int) num(cart, "crnum")));
        data.addProperty("etnum", String.valueOf((int) num(cart, "etnum")));
        JsonObject car = car(str(cart, "car_gid"));
        JsonObject c = new JsonObject();
        c.addProperty("cid", str(car, "gid"));
        c.addProperty("m_cid", str(cart, "car_mid"));
        for (String k : new String[]{"goods_name", "goods_brief", "goods_thumb", "goods_desc", "note"}) c.addProperty(k, str(car, k));
        c.addProperty("area", str(store(str(cart, "car_mid")), "area"));
        c.addProperty("price", num(car, "shop_price"));
        c.addProperty("isChange", g.get("car_change").getAsBoolean());
        data.add("car", c);
        JsonArray hotelList = new JsonArray();
        JsonArray slots = g.getAsJsonArray("hotels");
        for (int i = 0; i < slots.size(); i++) {
            JsonObject slot = slots.get(i).getAsJsonObject();
            JsonObject h = hotel(cart.getAsJsonArray("hotels").get(i).getAsString());
            JsonObject o = new JsonObject();
            for (String k : new String[]{"hid", "goods_name", "fx", "goods_address", "goods_brief", "room_thumb", "content", "zuobiao", "chi", "zr", "area"}) {
                o.addProperty(k, str(h, k));
            }
            o.addProperty("goods_thumb", "http://img.example/trip/" + str(h, "goods_thumb"));
            LocalDate start = LocalDate.parse(cfrq).plusDays((long) num(slot, "day") - 1);
            o.addProperty("starttime", start.toString());
            o.addProperty("endtime", start.plusDays((long) num(slot, "zhu")).toString());
            o.addProperty("zhu", String.valueOf((int) num(slot, "zhu")));
            o.addProperty("day", String.valueOf((int) num(slot, "day")));
            o.addProperty("price", num(h, "shop_price"));
            o.addProperty("num", 1);
            o.addProperty("isChange", slot.get("change").getAsBoolean());
            hotelList.add(o);
        }
        data.add("hotel_list", hotelList);
        data.add("piao_list", extras(g, "piao", true));
        data.add("dao_list", extras(g, "dao", false));
        data.add("xian_list", extras(g, "xian", false));
        data.add("youhui_list", extras(g, "youhui", true));
        return data;
    }

    /** The product's extras of one kind; tickets and gifts carry the price as text. */
    private JsonArray extras(JsonObject g, String kind, boolean priceAsText) {
        JsonArray out = new JsonArray();
        for (JsonElement id : g.getAsJsonArray(kind)) {
            JsonObject x = extra(id.getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("goods_id", str(x, "goods_id"));
            o.addProperty("goods_name", str(x, "goods_name"));
            if (priceAsText) o.addProperty("shop_price", plain(num(x, "shop_price")));
            else o.addProperty("shop_price", num(x, "shop_price"));
            out.add(o);
        }
        return out;
    }

    /** The pickup stores of car cid, is_car marking the one in the user's cart (else the first). */
    private String stores(BackendServer.Request r) {
        JsonObject car = car(r.param("cid", ""));
        if (car == null) return fail("车辆不存在");
        JsonObject cart = carts().has(r.param("uid", "")) ? carts().getAsJsonObject(r.param("uid", "")) : null;
        JsonArray ids = car.getAsJsonArray("stores");
        String chosen = cart != null && str(cart, "car_gid").equals(str(car, "gid")) ? str(cart, "car_mid") : ids.get(0).getAsString();
        JsonArray data = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject s = store(id.getAsString()).deepCopy();
            s.addProperty("is_car", chosen.equals(str(s, "mid")));
            data.add(s);
        }
        return ok(data).toString();
    }

    private String saveStore(BackendServer.Request r) {
        JsonObject cart = carts().has(r.param("uid", "")) ? carts().getAsJsonObject(r.param("uid", "")) : null;
        if (cart == null) return fail("请重新选择出游日期");
        String mid = r.param("mid", "");
        for (JsonElement id : car(str(cart, "car_gid")).getAsJsonArray("stores")) {
            if (id.getAsString().equals(mid)) {
                cart.addProperty("car_mid", mid);
                return ok(null).toString();
            }
        }
        return fail("该门店不能提取此车辆");
    }

    /** The cars the user's product offers, is_car marking car cid. */
    private String cars(BackendServer.Request r) {
        JsonObject cart = carts().has(r.param("uid", "")) ? carts().getAsJsonObject(r.param("uid", "")) : null;
        if (cart == null) return fail("请重新选择出游日期");
        String cid = r.param("cid", "");
        JsonArray data = new JsonArray();
        for (JsonElement id : goods(str(cart, "goods_id")).getAsJsonArray("cars")) {
            JsonObject car = car(id.getAsString());
            JsonObject o = new JsonObject();
            for (String k : new String[]{"gid", "goods_name", "goods_brief", "goods_thumb"}) o.addProperty(k, str(car, k));
            o.addProperty("shop_price", num(car, "shop_price"));
            o.addProperty("is_car", cid.equals(str(car, "gid")));
            data.add(o);
        }
        return ok(data).toString();
    }

    private String saveCar(BackendServer.Request r) {
        JsonObject cart = carts().has(r.param("uid", "")) ? carts().getAsJsonObject(r.param("uid", "")) : null;
        if (cart == null) return fail("请重新选择出游日期");
        JsonObject g = goods(str(cart, "goods_id"));
        if (!g.get("car_change").getAsBoolean()) return fail("该线路不可更换车辆");
        String gid = r.param("gid", "");
        for (JsonElement id : g.getAsJsonArray("cars")) {
            if (id.getAsString().equals(gid)) {
                cart.addProperty("car_gid", gid);
                cart.addProperty("car_mid", car(gid).getAsJsonArray("stores").get(0).getAsString());
                return ok(null).toString();
            }
        }
        return fail("车辆不存在");
    }

    /** The hotels that may stand in row key of the user's cart, is_hotel marking hid. */
    private String hotels(BackendServer.Request r) {
        JsonObject slot = slot(r);
        if (slot == null) return fail("请重新选择出游日期");
        String hid = r.param("hid", "");
        JsonArray data = new JsonArray();
        for (JsonElement id : slot.getAsJsonArray("options")) {
            JsonObject h = hotel(id.getAsString());
            JsonObject o = new JsonObject();
            for (String k : new String[]{"hid", "goods_name", "fx", "goods_address", "goods_brief", "goods_thumb", "room_thumb", "content", "zuobiao", "chi", "zr"}) {
                o.addProperty(k, str(h, k));
            }
            o.addProperty("goods_desc", str(h, "content"));
            o.addProperty("day", String.valueOf((int) num(slot, "zhu")));
            o.addProperty("shop_price", plain(num(h, "shop_price")));
            o.addProperty("is_hotel", hid.equals(str(h, "hid")));
            data.add(o);
        }
        return ok(data).toString();
    }

    private String saveHotel(BackendServer.Request r) {
        JsonObject slot = slot(r);
        if (slot == null) return fail("请重新选择出游日期");
        if (!slot.get("change").getAsBoolean()) return fail("该酒店不可更换");
        String hid = r.param("hid", "");
        for (JsonElement id : slot.getAsJsonArray("options")) {
            if (id.getAsString().equals(hid)) {
                carts().getAsJsonObject(r.param("uid")).getAsJsonArray("hotels").set(r.intParam("key", 0), id);
                return ok(null).toString();
            }
        }
        return fail("酒店不存在");
    }

    /** The product's hotel row key for the user's cart, or null. */
    private JsonObject slot(BackendServer.Request r) {
        JsonObject cart = carts().has(r.param("uid", "")) ? carts().getAsJsonObject(r.param("uid", "")) : null;
        if (cart == null) return null;
        JsonArray slots = goods(str(cart, "goods_id")).getAsJsonArray("hotels");
        int key = r.intParam("key", -1);
        return key < 0 || key >= slots.size() ? null : slots.get(key).getAsJsonObject();
    }

    // ---- orders ----

    /** Places the signed-in user's cart as an order with the counts, extras, travellers and invoice posted. */
    private String placeOrder(BackendServer.Request r) {
        String uid = signedIn(server, r);
        if (uid == null) return fail("请先登录");
        JsonObject cart = carts().has(uid) ? carts().getAsJsonObject(uid) : null;
        if (cart == null) return fail("请重新选择出游日期");
        JsonObject g = goods(str(cart, "goods_id"));
        int carNum = r.intParam("car_num", 0);
        if (carNum < 1) return fail("请至少选择一辆车");
        JsonObject order = new JsonObject();
        JsonObject car = car(str(cart, "car_gid"));
        JsonObject c = new JsonObject();
        c.addProperty("gid", str(car, "gid"));
        c.addProperty("mid", str(cart, "car_mid"));
        c.addProperty("num", carNum);
        c.addProperty("price", num(car, "shop_price"));
        order.add("car", c);
        String[] hotelNums = r.param("hotel_num", "").isEmpty() ? new String[0] : r.param("hotel_num").split(",");
        JsonArray cartHotels = cart.getAsJsonArray("hotels");
        if (hotelNums.length != cartHotels.size()) return fail("酒店信息有误");
        JsonArray hotels = new JsonArray();
        for (int i = 0; i < cartHotels.size(); i++) {
            int n = parseInt(hotelNums[i]);
            if (n < 1) return fail("酒店房间数不正确");
            JsonObject slot = g.getAsJsonArray("hotels").get(i).getAsJsonObject();
            JsonObject h = new JsonObject();
            h.addProperty("hid", cartHotels.get(i).getAsString());
            h.addProperty("num", n);
            h.addProperty("price", num(hotel(cartHotels.get(i).getAsString()), "shop_price"));
            h.addProperty("day", num(slot, "day"));
            h.addProperty("zhu", num(slot, "zhu"));
            hotels.add(h);
        }
        order.add("hotels", hotels);
        for (String[] extraParams : new String[][]{{"piao", "pid", "pnum"}, {"dao", "did", "dnum"}, {"xian", "xid", "xnum"}}) {
            JsonArray items = chosenExtras(g, extraParams[0], r.param(extraParams[1], ""), r.param(extraParams[2], ""));
            if (items == null) return fail("附加产品有误");
            order.add(extraParams[0], items);
        }
        JsonArray youhui = new JsonArray();
        for (String id : r.param("yh", "").split(",")) {
            if (g.getAsJsonArray("youhui").contains(new JsonPrimitive(id))) youhui.add(id);
        }
        order.add("youhui", youhui);
        JsonArray youke = new JsonArray();
        for (String id : r.param("youke", "").split(",")) {
            if (id.isEmpty()) continue;
            JsonObject t = CarRentalWalletRoutes.traveller(server, uid, id);
            if (t == null) return fail("出行人信息有误");
            JsonObject y = new JsonObject();
            y.addProperty("consignee", str(t, "consignee"));
            y.addProperty("zjhm", str(t, "zjhm"));
            youke.add(y);
        }
        if (youke.size() == 0) return fail("请选择出行人");
        if (r.param("consignee", "").trim().isEmpty() || r.param("mobile", "").trim().isEmpty()) return fail("请填写联系人姓名和手机号");
        JsonElement fp = JsonNull.INSTANCE;
        if ("1".equals(r.param("debit"))) {
            JsonObject f = new JsonObject();
            for (String k : new String[]{"type", "title", "sbh", "name", "tel", "address"}) f.addProperty(k, r.param("debit_" + k, "").trim());
            if (str(f, "title").isEmpty() || str(f, "name").isEmpty() || str(f, "tel").isEmpty() || str(f, "address").isEmpty()) {
                return fail("请填写发票信息");
            }
            fp = f;
        }
        JsonArray orders = array("rent_orders");
        int maxId = 9000;
        for (JsonElement e : orders) maxId = Math.max(maxId, parseInt(str(e.getAsJsonObject(), "order_id")));
        LocalDateTime now = LocalDateTime.now(ZONE);
        order.addProperty("order_id", String.valueOf(maxId + 1));
        order.addProperty("order_sn", "ZC" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")) + (maxId + 1) % 10);
        order.addProperty("uid", uid);
        order.addProperty("goods_id", str(g, "goods_id"));
        order.addProperty("add_time", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        order.addProperty("cfrq", str(cart, "cfrq"));
        order.addProperty("crnum", String.valueOf((int) num(cart, "crnum")));
        order.addProperty("etnum", String.valueOf((int) num(cart, "etnum")));
        order.addProperty("ostatus", 1);
        order.addProperty("pay_status", 0);
        order.addProperty("pay_name", "");
        order.add("youke", youke);
        order.addProperty("consignee", r.param("consignee").trim());
        order.addProperty("sex", r.param("sex", "男"));
        order.addProperty("mobile", r.param("mobile").trim());
        order.add("fp", fp);
        order.addProperty("gold", r.param("gold", "0"));
        order.addProperty("laiyuan", r.param("laiyuan", ""));
        order.add("pay_requests", new JsonArray());
        orders.add(order);
        carts().remove(uid);
        JsonObject account = CarRentalWalletRoutes.account(server, uid);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", str(order, "order_id"));
        data.addProperty("order_sn", str(order, "order_sn"));
        data.addProperty("log_id", "L" + str(order, "order_id"));
        data.addProperty("is_validated", (int) num(account, "is_validated"));
        data.addProperty("order_money", total(order));
        data.addProperty("ch_money", carHotelMoney(order));
        data.addProperty("piao_money", itemsMoney(order, "piao"));
        data.addProperty("dao_money", itemsMoney(order, "dao"));
        data.addProperty("xian_money", itemsMoney(order, "xian"));
        data.addProperty("user_money", num(account, "amount"));
        data.addProperty("gold", "0");
        data.add("youke", payYouke(order));
        return ok(data).toString();
    }

    /** The extras of one kind chosen by the comma-joined ids and counts, or null when one is not on offer. */
    private JsonArray chosenExtras(JsonObject g, String kind, String ids, String nums) {
        JsonArray out = new JsonArray();
        if (ids.isEmpty()) return out;
        String[] id = ids.split(",");
        String[] n = nums.split(",");
        if (id.length != n.length) return null;
        for (int i = 0; i < id.length; i++) {
            if (!g.getAsJsonArray(kind).contains(new JsonPrimitive(id[i])) || parseInt(n[i]) < 1) return null;
            JsonObject o = new JsonObject();
            o.addProperty("goods_id", id[i]);
            o.addProperty("num", parseInt(n[i]));
            o.addProperty("price", num(extra(id[i]), "shop_price"));
            out.add(o);
        }
        return out;
    }

    /** act=order_list: the user's orders filtered by order_status, sorted by orderby, paged; act=order_cancel cancels order_id. */
    private String orderList(BackendServer.Request r) {
        String uid = signedIn(server, r);
        if ("order_cancel".equals(r.param("act"))) {
            if (uid == null) return fail("请先登录");
            JsonObject order = order(uid, r.param("order_id", ""));
            if (order == null) return fail("订单不存在");
            if (num(order, "ostatus") != 1) return fail("该订单不能取消");
            order.addProperty("ostatus", 2);
            return ok(null).toString();
        }
        if (uid == null) {
            JsonObject out = head(1, "请先登录");
            out.addProperty("pageinfo", false);
            out.add("data", new JsonArray());
            return out.toString();
        }
        String status = r.param("order_status", "");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : array("rent_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (uid.equals(str(o, "uid")) && (status.isEmpty() || status.equals(String.valueOf((int) num(o, "ostatus"))))) mine.add(o);
        }
        if ("cfrq".equals(r.param("orderby"))) {
            mine.sort(Comparator.comparing((JsonObject o) -> str(o, "cfrq")));
        } else {
            mine.sort(Comparator.comparing((JsonObject o) -> str(o, "add_time")).reversed());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : mine) {
            JsonObject g = goods(str(o, "goods_id"));
            JsonObject row = new JsonObject();
            for (String k : new String[]{"order_id", "order_sn", "add_time", "cfrq"}) row.addProperty(k, str(o, k));
            row.addProperty("goods_name", str(g, "goods_name"));
            row.addProperty("cat_name", str(g, "cat_name"));
            row.addProperty("status", STATUS[(int) num(o, "ostatus")]);
            row.addProperty("ostatus", (int) num(o, "ostatus"));
            row.addProperty("amount", money(total(o)));
            rows.add(row);
        }
        return paged(rows, r.intParam("page", 1), ORDER_PAGE).toString();
    }

    /** The full order: car, hotels, extras with their money, travellers, contact and invoice. */
    private String orderInfo(BackendServer.Request r) {
        String uid = signedIn(server, r);
        if (uid == null) return fail("请先登录");
        JsonObject o = order(uid, r.param("order_id", ""));
        if (o == null) return fail("订单不存在");
        JsonObject g = goods(str(o, "goods_id"));
        JsonObject data = new JsonObject();
        data.addProperty("goods_name", str(g, "goods_name"));
        for (String k : new String[]{"crnum", "etnum", "order_sn", "consignee", "sex", "mobile"}) data.addProperty(k, str(o, k));
        data.addProperty("all_amount", money(total(o)));
        data.addProperty("status", STATUS[(int) num(o, "ostatus")]);
        data.addProperty("ostatus", (int) num(o, "ostatus"));
        data.addProperty("goods_amount", money(carHotelMoney(o)));
        data.addProperty("dao_fee", money(itemsMoney(o, "dao")));
        data.addProperty("piao_fee", money(itemsMoney(o, "piao")));
        data.addProperty("xian_fee", money(itemsMoney(o, "xian")));
        JsonObject fp = new JsonObject();
        if (o.get("fp").isJsonObject()) {
            JsonObject f = o.getAsJsonObject("fp");
            fp.addProperty("name", str(f, "name"));
            fp.addProperty("title", str(f, "title"));
            fp.addProperty("nsrsbh", str(f, "sbh"));
        } else {
            fp.addProperty("name", "");
        }
        data.add("fp", fp);
        JsonObject oc = o.getAsJsonObject("car");
        JsonObject car = car(str(oc, "gid"));
        JsonObject store = store(str(oc, "mid"));
        int cyday = (int) num(g, "cyday");
        JsonObject c = new JsonObject();
        c.addProperty("cfrq", str(o, "cfrq"));
        c.addProperty("jsrq", LocalDate.parse(str(o, "cfrq")).plusDays(cyday - 1).toString());
        c.addProperty("cyday", String.valueOf(cyday));
        c.addProperty("goods_name", str(car, "goods_name") + " x" + (int) num(oc, "num"));
        c.addProperty("goods_brief", str(car, "goods_brief"));
        c.addProperty("address", str(store, "title") + "（" + str(store, "area") + "）");
        c.addProperty("goods_appimg", str(car, "goods_thumb"));
        c.addProperty("map", str(store, "zuobiao"));
        data.add("car", c);
        data.add("youke", o.getAsJsonArray("youke").deepCopy());
        JsonArray hotels = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("hotels")) {
            JsonObject oh = e.getAsJsonObject();
            JsonObject h = hotel(str(oh, "hid"));
            LocalDate start = LocalDate.parse(str(o, "cfrq")).plusDays((long) num(oh, "day") - 1);
            JsonObject row = new JsonObject();
            row.addProperty("goods_name", str(h, "goods_name"));
            row.addProperty("starttime", start.toString());
            row.addProperty("endtime", start.plusDays((long) num(oh, "zhu")).toString());
            row.addProperty("zhu", String.valueOf((int) num(oh, "zhu")));
            row.addProperty("area", str(h, "goods_address"));
            row.addProperty("fx", str(h, "fx") + " x" + (int) num(oh, "num"));
            row.addProperty("goods_brief", str(h, "goods_brief"));
            row.addProperty("goods_appimg", "http://img.example/trip/" + str(h, "goods_thumb"));
            row.addProperty("zuobiao", str(h, "zuobiao"));
            hotels.add(row);
        }
        data.add("hotel_list", hotels);
        for (String kind : new String[]{"piao", "dao", "xian"}) {
            JsonObject part = new JsonObject();
            part.addProperty("money", itemsMoney(o, kind));
            JsonArray list = new JsonArray();
            for (JsonElement e : o.getAsJsonArray(kind)) {
                JsonObject item = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("goods_name", str(extra(str(item, "goods_id")), "goods_name"));
                row.addProperty("shop_price", plain(num(item, "price")));
                row.addProperty("num", String.valueOf((int) num(item, "num")));
                list.add(row);
            }
            part.add("list", list);
            data.add(kind + "_list", part);
        }
        return ok(data).toString();
    }

    /** What the pay screen needs for a pending order, with the user's real-name flag. */
    private String orderPay(BackendServer.Request r) {
        String uid = signedIn(server, r);
        if (uid == null) return fail("请先登录");
        JsonObject o = order(uid, r.param("order_id", ""));
        if (o == null) return fail("订单不存在");
        if (num(o, "ostatus") != 1) return fail("该订单当前不能支付");
        JsonObject account = CarRentalWalletRoutes.account(server, uid);
        JsonObject data = new JsonObject();
        for (String k : new String[]{"order_id", "order_sn", "add_time", "cfrq", "crnum", "etnum"}) data.addProperty(k, str(o, k));
        data.addProperty("goods_name", str(goods(str(o, "goods_id")), "goods_name"));
        data.addProperty("order_money", money(total(o)));
        data.addProperty("ch_money", money(carHotelMoney(o)));
        data.addProperty("gold", "0");
        data.addProperty("user_money", money(num(account, "amount")));
        data.addProperty("pay_status", String.valueOf((int) num(o, "pay_status")));
        data.addProperty("is_validated", (int) num(account, "is_validated"));
        data.addProperty("dao_fee", itemsMoney(o, "dao"));
        data.addProperty("xian_fee", itemsMoney(o, "xian"));
        data.addProperty("piao_fee", itemsMoney(o, "piao"));
        data.add("youke", payYouke(o));
        return ok(data).toString();
    }

    private String payResult(BackendServer.Request r) {
        String uid = signedIn(server, r);
        if (uid == null) return fail("请先登录");
        JsonObject o = order(uid, r.param("order_id", ""));
        if (o == null) return fail("订单不存在");
        JsonObject data = new JsonObject();
        data.addProperty("goods_name", str(goods(str(o, "goods_id")), "goods_name"));
        data.addProperty("order_money", money(total(o)));
        data.addProperty("order_sn", str(o, "order_sn"));
        data.addProperty("pay_name", str(o, "pay_name"));
        data.addProperty("pay_status", String.valueOf((int) num(o, "pay_status")));
        return ok(data).toString();
    }

    /** Pays a pending order from the wallet: err 1 no order, 2 not payable, 3 no password, 4 wrong password, 5 too little money. */
    private String balancePay(BackendServer.Request r) {
        String uid = signedIn(server, r);
        if (uid == null) return fail("请先登录");
        JsonObject o = order(uid, r.param("order_id", ""));
        if (o == null) return err(1, "订单不能为空");
        if (num(o, "ostatus") != 1) return err(2, "订单已支付");
        String password = r.param("password", "");
        if (password.isEmpty()) return err(3, "密码不能为空");
        JsonObject account = CarRentalWalletRoutes.account(server, uid);
        if (str(account, "pay_password").isEmpty() || !str(account, "pay_password").equals(password)) return err(4, "密码不正确");
        double money = total(o);
        if (num(account, "amount") < money) return err(5, "余额不足");
        CarRentalWalletRoutes.change(account, "consume", "订单支付 " + str(o, "order_sn"), -money);
        o.addProperty("ostatus", 3);
        o.addProperty("pay_status", 1);
        o.addProperty("pay_name", "余额支付");
        JsonObject out = head(0, "支付成功");
        out.addProperty("err", 0);
        return out.toString();
    }

    /** type 1: an order's Alipay order string; type 2: a top-up's. The request is kept; nothing is paid. */
    private String alipay(BackendServer.Request r) {
        String uid = signedIn(server, r);
        if (uid == null) return fail("请先登录");
        JsonObject target;
        String sn;
        double amount;
        String subject;
        if ("2".equals(r.param("type"))) {
            target = CarRentalWalletRoutes.recharge(server, uid, r.param("order_id", ""));
            if (target == null) return fail("储值单不存在");
            if (num(target, "status") != 0) return fail("储值单已支付");
            sn = "CZ" + str(target, "rec_id");
            amount = num(target, "amount");
            subject = "账户储值";
        } else {
            target = order(uid, r.param("order_id", ""));
            if (target == null) return fail("订单不存在");
            if (num(target, "ostatus") != 1) return fail("该订单当前不能支付");
            sn = str(target, "order_sn");
            amount = total(target);
            subject = str(goods(str(target, "goods_id")), "goods_name");
        }
        payRequest(target, "alipay");
        String time = LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String biz = "{\"out_trade_no\":\"" + sn + "\",\"total_amount\":\"" + money(amount) + "\",\"subject\":\"" + subject
                + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String content = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&notify_url=" + enc("http://biz.example/trip/alipay_notify.php") + "&sign_type=RSA2&timestamp=" + enc(time) + "&version=1.0";
        // Under sign_type=RSA2, Alipay expects a Base64 SHA256withRSA signature made with the
        // merchant's private key. This stub sends the Base64 of a plain SHA-256 digest of the
        // content, which uses no key.
        String sign = Base64.getEncoder().encodeToString(digest("SHA-256", content));
        JsonObject data = new JsonObject();
        data.addProperty("data", content + "&sign=" + enc(sign));
        JsonObject out = ok(data);
        out.addProperty("err", 0);
        return out.toString();
    }

    /** The WeChat pay request of a pending order. The request is kept; nothing is paid. */
    private String weixin(BackendServer.Request r) {
        String uid = signedIn(server, r);
        if (uid == null) return fail("请先登录");
        JsonObject o = order(uid, r.param("order_id", ""));
        if (o == null) return fail("订单不存在");
        if (num(o, "ostatus") != 1) return fail("该订单当前不能支付");
        payRequest(o, "weixin");
        long now = System.currentTimeMillis();
        JsonObject data = new JsonObject();
        data.addProperty("appid", "wx5c2b7d10f0a1e3c4");
        data.addProperty("partnerid", "1900000109");
        data.addProperty("prepayid", "wx" + now + str(o, "order_id"));
        data.addProperty("package", "Sign=WXPay");
        data.addProperty("noncestr", hex(digest("MD5", str(o, "order_sn") + now)).substring(0, 16));
        data.addProperty("timestamp", String.valueOf(now / 1000));
        StringBuilder text = new StringBuilder();
        for (String k : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) {
            text.append(text.length() == 0 ? "" : "&").append(k).append('=').append(str(data, k));
        }
        data.addProperty("sign", hex(digest("MD5", text + "&key=standin")).toUpperCase(Locale.ROOT));
        return ok(data).toString();
    }

    private static void payRequest(JsonObject target, String channel) {
        if (!target.has("pay_requests")) target.add("pay_requests", new JsonArray());
        JsonObject p = new JsonObject();
        p.addProperty("channel", channel);
        p.addProperty("time", LocalDateTime.now(ZONE).toString());
        target.getAsJsonArray("pay_requests").add(p);
    }

    // ---- reviews ----

    /** act=upload with the photos under file[]: {"result":"0","data":[urls]}. */
    private String upload(BackendServer.Request r) {
        JsonObject out = new JsonObject();
        String uid = signedIn(server, r);
        List<byte[]> files = multipartFiles(r);
        if (uid == null || !"upload".equals(r.param("act"))) {
            out.addProperty("result", "1");
            out.addProperty("msg", uid == null ? "请先登录" : "参数错误");
            return out.toString();
        }
        if (files.isEmpty()) {
            out.addProperty("result", "1");
            out.addProperty("msg", "请选择图片");
            return out.toString();
        }
        JsonArray urls = new JsonArray();
        for (byte[] f : files) {
            uploads++;
            String url = "http://img.example/trip/comment/" + uid + "_" + uploads + ".jpg";
            JsonObject u = new JsonObject();
            u.addProperty("uid", uid);
            u.addProperty("url", url);
            u.addProperty("size", f.length);
            array("rent_uploads").add(u);
            urls.add(url);
        }
        out.addProperty("result", "0");
        out.addProperty("msg", "上传成功");
        out.add("data", urls);
        return out.toString();
    }

    /** The file parts of a multipart body, each field name counted again (file[] repeats). */
    private static List<byte[]> multipartFiles(BackendServer.Request r) {
        List<byte[]> out = new ArrayList<>();
        String type = r.headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || b < 0) return out;
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        String all = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.substring(0, split).contains("filename=")) continue;
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            if (!value.isEmpty()) out.add(value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return out;
    }

    /** A review of the user's travelled order: four 1-5 ratings, text and up to five uploaded photos. */
    private String comment(BackendServer.Request r) {
        String uid = r.param("uid", "");
        JsonObject o = null;
        for (JsonElement e : array("rent_orders")) {
            JsonObject x = e.getAsJsonObject();
            if (str(x, "order_sn").equals(r.param("order_sn", "")) && uid.equals(str(x, "uid"))) o = x;
        }
        if (uid.isEmpty() || o == null) return reviewFail("订单不存在");
        if (num(o, "ostatus") != 4) return reviewFail("该订单不能评价");
        if (r.param("content", "").trim().isEmpty()) return reviewFail("评论内容不能为空");
        int[] scores = new int[4];
        String[] keys = {"zs", "zc", "tj", "cp"};
        for (int i = 0; i < 4; i++) {
            scores[i] = r.intParam(keys[i], 0);
            if (scores[i] < 1 || scores[i] > 5) return reviewFail("请为每一项打分");
        }
        JsonObject c = new JsonObject();
        c.addProperty("goods_id", str(o, "goods_id"));
        c.addProperty("uid", uid);
        c.addProperty("order_sn", str(o, "order_sn"));
        JsonObject user = null;
        for (JsonElement e : server.data("users").getAsJsonArray()) {
            if (uid.equals(str(e.getAsJsonObject(), "uid"))) user = e.getAsJsonObject();
        }
        String name = r.param("username", "").isEmpty() ? (user == null ? "自驾用户" : str(user, "nickname")) : r.param("username");
        c.addProperty("user_name", name);
        c.addProperty("thumb", r.param("userphoto", "").isEmpty() && user != null ? str(user, "avatar") : r.param("userphoto", ""));
        c.addProperty("content", r.param("content").trim());
        for (int i = 0; i < 4; i++) c.addProperty(keys[i], scores[i]);
        c.addProperty("add_time", LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        for (int i = 1; i <= 5; i++) {
            String img = r.param("img" + i, "");
            if (img.isEmpty()) continue;
            if (!uploadedBy(uid, img)) return reviewFail("图片未上传");
            c.addProperty("img" + i, img);
        }
        array("rent_comments").add(c);
        o.addProperty("ostatus", 5);
        JsonObject out = head(0, "");
        out.addProperty("data", "评论成功");
        return out.toString();
    }

    private boolean uploadedBy(String uid, String url) {
        for (JsonElement e : array("rent_uploads")) {
            if (uid.equals(str(e.getAsJsonObject(), "uid")) && url.equals(str(e.getAsJsonObject(), "url"))) return true;
        }
        return false;
    }

    private static String reviewFail(String msg) {
        JsonObject out = head(1, msg);
        out.addProperty("data", msg);
        return out.toString();
    }

    /** A product's average scores and its reviews, newest first, paged. */
    private String commentList(BackendServer.Request r) {
        JsonObject g = goods(r.param("goods_id", ""));
        if (g == null) return fail("商品不存在");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array("rent_comments")) {
            if (str(g, "goods_id").equals(str(e.getAsJsonObject(), "goods_id"))) list.add(e.getAsJsonObject());
        }
        list.sort(Comparator.comparing((JsonObject c) -> str(c, "add_time")).reversed());
        String[] keys = {"zs", "zc", "tj", "cp"};
        double[] sums = new double[4];
        double rankSum = 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : list) {
            double rank = 0;
            for (int i = 0; i < 4; i++) {
                sums[i] += num(c, keys[i]);
                rank += num(c, keys[i]) / 4;
            }
            rankSum += rank;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"add_time", "user_name", "thumb", "content", "img1", "img2", "img3", "img4", "img5"}) {
                if (c.has(k)) row.addProperty(k, str(c, k));
            }
            for (String k : keys) row.addProperty(k, String.valueOf((int) num(c, k)));
            row.addProperty("comment_rank", one(rank));
            rows.add(row);
        }
        int n = list.size();
        JsonObject info = new JsonObject();
        info.addProperty("goods_name", str(g, "goods_name"));
        for (int i = 0; i < 4; i++) info.addProperty(keys[i], one(n == 0 ? 0 : sums[i] / n));
        info.addProperty("info", "共" + n + "条点评");
        info.addProperty("maxcount", String.valueOf(n));
        info.addProperty("comments_percent", one(n == 0 ? 0 : rankSum / n));
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray pageRows = new JsonArray();
        for (int i = (page - 1) * COMMENT_PAGE; i < Math.min(n, page * COMMENT_PAGE); i++) pageRows.add(rows.get(i));
        JsonObject data = new JsonObject();
        data.add("info", info);
        data.add("list", pageRows);
        JsonObject out = ok(data);
        out.addProperty("pageinfo", page * COMMENT_PAGE < n);
        return out.toString();
    }

    // ---- sharing ----

    /** Shares a product (type 33) to the community for the signed-in user: {"code":0|1,"message":..}. */
    private String share(BackendServer.Request r) {
        JsonObject out = new JsonObject();
        String uid = signedIn(server, r);
        String docid = r.param("docid", "");
        String problem = uid == null ? "请先登录"
                : r.param("content", "").trim().isEmpty() ? "分享内容不能为空"
                : TYPE_RENT.equals(r.param("type")) && goods(docid) == null ? "分享的内容不存在"
                : docid.isEmpty() ? "分享的内容不存在" : null;
        if (problem != null) {
            out.addProperty("code", 1);
            out.addProperty("message", problem);
            return out.toString();
        }
        JsonObject s = new JsonObject();
        s.addProperty("uid", uid);
        for (String k : new String[]{"docid", "type", "thumb", "title", "content", "city", "url"}) s.addProperty(k, r.param(k, ""));
        s.addProperty("time", LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        array("rent_shares").add(s);
        out.addProperty("code", 0);
        out.addProperty("message", "分享成功");
        return out.toString();
    }

    // ---- money of an order ----

    static double carHotelMoney(JsonObject o) {
        JsonObject car = o.getAsJsonObject("car");
        double sum = num(car, "price") * num(car, "num");
        for (JsonElement e : o.getAsJsonArray("hotels")) sum += num(e.getAsJsonObject(), "price") * num(e.getAsJsonObject(), "num");
        return sum;
    }

    static double itemsMoney(JsonObject o, String kind) {
        double sum = 0;
        for (JsonElement e : o.getAsJsonArray(kind)) sum += num(e.getAsJsonObject(), "price") * num(e.getAsJsonObject(), "num");
        return sum;
    }

    static double total(JsonObject o) {
        return carHotelMoney(o) + itemsMoney(o, "piao") + itemsMoney(o, "dao") + itemsMoney(o, "xian");
    }

    private static JsonArray payYouke(JsonObject o) {
        JsonArray out = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("youke")) {
            JsonObject y = new JsonObject();
            y.addProperty("name", str(e.getAsJsonObject(), "consignee"));
            y.addProperty("zjhm", str(e.getAsJsonObject(), "zjhm"));
            out.add(y);
        }
        return out;
    }

    // ---- lookups ----

    private JsonArray array(String name) {
        return server.data(name).getAsJsonArray();
    }

    private JsonObject carts() {
        return server.data("rent_carts").getAsJsonObject();
    }

    private JsonObject byKey(String store, String key, String value) {
        for (JsonElement e : array(store)) {
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject goods(String id) {
        return byKey("rent_goods", "goods_id", id);
    }

    private JsonObject car(String gid) {
        return byKey("rent_cars", "gid", gid);
    }

    private JsonObject store(String mid) {
        return byKey("rent_stores", "mid", mid);
    }

    private JsonObject hotel(String hid) {
        return byKey("rent_hotels", "hid", hid);
    }

    private JsonObject extra(String id) {
        return byKey("rent_extras", "goods_id", id);
    }

    /** The user's order with this id, or null. */
    private JsonObject order(String uid, String id) {
        JsonObject o = byKey("rent_orders", "order_id", id);
        return o != null && uid.equals(str(o, "uid")) ? o : null;
    }

    // ---- shared helpers ----

    /** The uid when the token param signed in as the uid param, else null. */
    static String signedIn(BackendServer server, BackendServer.Request r) {
        String uid = r.param("uid", "");
        return !uid.isEmpty() && uid.equals(server.uidForToken(r.param("token"))) ? uid : null;
    }

    static JsonObject head(int result, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("result", result);
        out.addProperty("msg", msg);
        return out;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject out = head(0, "");
        if (data != null) out.add("data", data);
        return out;
    }

    static String fail(String msg) {
        return head(1, msg).toString();
    }

    static String err(int err, String msg) {
        JsonObject out = head(1, msg);
        out.addProperty("err", err);
        return out.toString();
    }

    /** One page of rows with "pageinfo" true while more pages follow. */
    static JsonObject paged(List<JsonObject> rows, int page, int size) {
        page = Math.max(1, page);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) data.add(rows.get(i));
        JsonObject out = ok(data);
        out.addProperty("pageinfo", page * size < rows.size());
        return out;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** 1680.5 → "1680.50". */
    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** 144.0 → "144", 12.5 → "12.5". */
    static String plain(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** One decimal: 4.333 → "4.3". */
    private static String one(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
