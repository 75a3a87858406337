// The backend stand-in's car-rental wallet endpoints (dfyli, /trip/api/): the balance with its
// rules, the bill list, withdrawals checked against the pay password and balance, top-up orders
// (paid only through Alipay, so they stay unpaid), SMS codes with their 60-second and daily
// limits, the three-step real-name check that sets the pay password, changing the pay password by
// SMS code or by the old one, and the user's saved travellers. Registered by CarRentalRoutes.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import static standin.CarRentalRoutes.ZONE;
import static standin.CarRentalRoutes.fail;
import static standin.CarRentalRoutes.head;
import static standin.CarRentalRoutes.money;
import static standin.CarRentalRoutes.num;
import static standin.CarRentalRoutes.ok;
import static standin.CarRentalRoutes.on;
import static standin.CarRentalRoutes.paged;
import static standin.CarRentalRoutes.signedIn;
import static standin.CarRentalRoutes.str;

final class CarRentalWalletRoutes {

    private static final int BILL_PAGE = 8;
    private static final long CODE_GAP_MS = 60_000;
    private static final long CODE_LIFE_MS = 10 * 60_000;
    private static final int CODES_A_DAY = 10;
    private static final String[] ZJ_TYPES = {"身份证", "护照", "军官证", "港澳通行证"};

    private final BackendServer server;
    private final Random random = new Random();

    private CarRentalWalletRoutes(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        CarRentalWalletRoutes w = new CarRentalWalletRoutes(server);
        on(server, "/trip/api/account.php", w::account);
        on(server, "/trip/api/account_list.php", w::bills);
        on(server, "/trip/api/cash_order.php", w::withdraw);
        on(server, "/trip/api/surplus_order.php", w::topUp);
        on(server, "/trip/api/mobile_code.php", w::sendCode);
        on(server, "/trip/api/validate.php", w::validate);
        on(server, "/trip/api/reset_password.php", w::resetByOld);
        on(server, "/trip/api/reset_password_mobile.php", w::resetByCode);
        on(server, "/trip/api/address_lists.php", w::travellers);
        on(server, "/trip/api/del_address.php", w::deleteTraveller);
        on(server, "/trip/api/save_address.php", w::saveTraveller);
    }

    // ---- balance and bills ----

    /** The balance, the real-name flag and the top-up rules. */
    private String account(BackendServer.Request r) {
        String uid = signedIn(server, r);
        if (uid == null) return fail("请先登录");
        JsonObject a = account(server, uid);
        JsonObject rules = rules();
        JsonObject data = new JsonObject();
        data.addProperty("is_validated", (int) num(a, "is_validated"));
        data.addProperty("amount", money(num(a, "amount")));
        data.addProperty("info", str(rules, "info"));
        data.addProperty("reward_amount", str(rules, "reward_amount"));
        data.addProperty("mix_reward_money", str(rules, "mix_reward_money"));
        data.addProperty("scale_money", str(rules, "scale_money"));
        data.addProperty("mix_money", num(rules, "mix_money"));
        return ok(data).toString();
    }

    /** The user's bills, newest first, paged, with the top-up, cash-back and spending totals. */
    private String bills(BackendServer.Request r) {
        String uid = signedIn(server, r);
        if (uid == null) return fail("请先登录");
        List<JsonObject> log = new ArrayList<>();
        double recharge = 0, back = 0, consume = 0;
        for (JsonElement e : account(server, uid).getAsJsonArray("log")) {
            JsonObject b = e.getAsJsonObject();
            log.add(b);
            String kind = str(b, "kind");
            if ("recharge".equals(kind)) recharge += num(b, "amount");
            if ("return".equals(kind)) back += num(b, "amount");
            if ("consume".equals(kind)) consume -= num(b, "amount");
        }
        log.sort(Comparator.comparing((JsonObject b) -> str(b, "change_time")).thenComparing(b -> num(b, "aid")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : log) {
            double amount = num(b, "amount");
            JsonObject row = new JsonObject();
            row.addProperty("aid", str(b, "aid"));
            row.addProperty("change_desc", str(b, "change_desc"));
            row.addProperty("change_time", str(b, "change_time"));
            row.addProperty("amount", (amount > 0 ? "+" : "") + money(amount));
            row.addProperty("user_money", (amount > 0 ? "+" : "") + money(amount));
            rows.add(row);
        }
        JsonObject page = paged(rows, r.intParam("page", 1), BILL_PAGE);
        JsonObject data = new JsonObject();
        data.addProperty("recharge", money(recharge));
        data.addProperty("return_amount", money(back));
        data.addProperty("consume", money(consume));
        data.add("list", page.get("data"));
        page.add("data", data);
        return page.toString();
    }

    /** A withdrawal to a bank card: err 1 zero amount, 2 wrong pay password, 3 more than the balance. */
    private String withdraw(BackendServer.Request r) {
        String uid = signedIn(server, r);
        if (uid == null) return fail("请先登录");
        JsonObject a = account(server, uid);
        if (num(a, "is_validated") != 1) return fail("请先完成实名认证");
        double amount = decimal(r.param("amount", ""));
        if (amount <= 0) return CarRentalRoutes.err(1, "提现金额不能为0元");
        if (str(a, "pay_password").isEmpty() || !str(a, "pay_password").equals(r.param("password", ""))) {
            return CarRentalRoutes.err(2, "支付密码错误");
        }
        if (amount > num(a, "amount")) return CarRentalRoutes.err(3, "提现金额大于余额");
        String name = r.param("name", "").trim();
        String bank = r.param("bank", "").trim();
        String bankNo = r.param("bank_no", "").replace(" ", "");
        if (name.isEmpty() || bank.isEmpty() || bankNo.length() < 4) return fail("请填写完整的银行卡信息");
        change(a, "withdraw", "提现到" + bank + "(尾号" + bankNo.substring(bankNo.length() - 4) + ")", -amount);
        JsonObject w = new JsonObject();
        w.addProperty("uid", uid);
        w.addProperty("amount", amount);
        w.addProperty("name", name);
        w.addProperty("bank", bank);
        w.addProperty("bank_no", bankNo);
        w.addProperty("status", "审核中");
        w.addProperty("time", now());
        server.data("rent_withdrawals").getAsJsonArray().add(w);
        JsonObject out = head(0, "提现申请成功");
        out.addProperty("err", 0);
        return out.toString();
    }

    /** A top-up order paid by Alipay (payment_id 2), at least the rules' minimum: data.rec_id. */
    private String topUp(BackendServer.Request r) {
        String uid = signedIn(server, r);
        if (uid == null) return fail("请先登录");
        if (!"2".equals(r.param("payment_id"))) return fail("暂不支持该支付方式");
        double amount = decimal(r.param("amount", ""));
        double min = num(rules(), "mix_money");
        if (amount <= 0 || amount < min) return CarRentalRoutes.err(1, "单笔储值不能低于" + money(min) + "元");
        JsonArray recharges = server.data("rent_recharges").getAsJsonArray();
        JsonObject rec = new JsonObject();
        rec.addProperty("rec_id", String.valueOf(8001 + recharges.size()));
        rec.addProperty("uid", uid);
        rec.addProperty("amount", amount);
        rec.addProperty("payment_id", "2");
        rec.addProperty("status", 0);
        rec.addProperty("time", now());
        rec.add("pay_requests", new JsonArray());
        recharges.add(rec);
        JsonObject data = new JsonObject();
        data.addProperty("rec_id", CarRentalRoutes.str(rec, "rec_id"));
        JsonObject out = ok(data);
        out.addProperty("err", 0);
        return out.toString();
    }

    // ---- SMS codes, real name, pay password ----

    /** Sends a 6-digit code to mobile: err 1 no number, 2 within 60 s of the last, 3 ten a day, 4 not a mobile number. */
    private String sendCode(BackendServer.Request r) {
        String mobile = r.param("mobile", "").trim();
        if (mobile.isEmpty()) return CarRentalRoutes.err(1, "手机号不能为空");
        if (!mobile.matches("1[3-9]\\d{9}")) return CarRentalRoutes.err(4, "发送失败");
        JsonObject codes = server.data("rent_sms").getAsJsonObject();
        JsonObject c = codes.has(mobile) ? codes.getAsJsonObject(mobile) : new JsonObject();
        long now = System.currentTimeMillis();
        String today = LocalDate.now(ZONE).toString();
        int count = today.equals(str(c, "day")) ? (int) num(c, "count") : 0;
        if (now - (long) num(c, "time") < CODE_GAP_MS) return CarRentalRoutes.err(2, "每60秒之内发送一次");
        if (count >= CODES_A_DAY) return CarRentalRoutes.err(3, "验证码已达到当天最大数量");
        c.addProperty("code", String.format("%06d", random.nextInt(1_000_000)));
        c.addProperty("type", r.param("type", ""));
        c.addProperty("time", now);
        c.addProperty("day", today);
        c.addProperty("count", count + 1);
        codes.add(mobile, c);
        JsonObject out = head(0, "验证码已发送");
        out.addProperty("err", 0);
        return out.toString();
    }

    /** True, and the code used up, when code is the live one last sent to mobile. */
    private boolean useCode(String mobile, String code) {
        JsonObject codes = server.data("rent_sms").getAsJsonObject();
        if (mobile.isEmpty() || !codes.has(mobile)) return false;
        JsonObject c = codes.getAsJsonObject(mobile);
        if (str(c, "code").isEmpty() || !str(c, "code").equals(code)
                || System.currentTimeMillis() - (long) num(c, "time") > CODE_LIFE_MS) return false;
        c.addProperty("code", "");
        return true;
    }

    /** Step 1 binds the mobile by its code, step 2 the name and ID, step 3 sets the pay password and validates. */
    private String validate(BackendServer.Request r) {
        String uid = signedIn(server, r);
        if (uid == null) return fail("请先登录");
        JsonObject a = account(server, uid);
        int done = (int) num(a, "step");
        switch (r.param("step", "")) {
            case "1": {
                String mobile = r.param("mobile", "").trim();
                if (!useCode(mobile, r.param("mobile_code", "").trim())) return fail("验证码错误或已过期");
                a.addProperty("mobile", mobile);
                a.addProperty("step", Math.max(done, 1));
                return head(0, "手机号验证成功").toString();
            }
            case "2": {
                if (done < 1) return fail("请先验证手机号");
                String name = r.param("true_name", "").trim();
                String type = r.param("zjlx", "").trim();
                String number = r.param("zjhm", "").trim().toUpperCase();
                if (name.isEmpty()) return fail("请填写真实姓名");
                if (!java.util.Arrays.asList(ZJ_TYPES).contains(type)) return fail("请选择证件类型");
                if ("身份证".equals(type) ? !number.matches("\\d{17}[0-9X]") : number.length() < 5) return fail("证件号码不正确");
                a.addProperty("true_name", name);
                a.addProperty("zjlx", type);
                a.addProperty("zjhm", number);
                a.addProperty("step", Math.max(done, 2));
                return head(0, "实名信息已保存").toString();
            }
            case "3": {
                if (done < 2) return fail("请先填写实名信息");
                String problem = passwordProblem(r.param("password", ""), r.param("cpassword", ""));
                if (problem != null) return fail(problem);
                a.addProperty("pay_password", r.param("password"));
                a.addProperty("step", 3);
                a.addProperty("is_validated", 1);
                return head(0, "认证成功").toString();
            }
            default:
                return fail("参数错误");
        }
    }

    private String resetByOld(BackendServer.Request r) {
        String uid = signedIn(server, r);
        if (uid == null) return fail("请先登录");
        JsonObject a = account(server, uid);
        if (str(a, "pay_password").isEmpty()) return fail("请先完成实名认证并设置支付密码");
        if (!str(a, "pay_password").equals(r.param("old_password", ""))) return CarRentalRoutes.err(1, "原支付密码错误");
        String problem = passwordProblem(r.param("new_password", ""), r.param("comfirm_password", ""));
        if (problem != null) return CarRentalRoutes.err(2, problem);
        a.addProperty("pay_password", r.param("new_password"));
        return head(0, "修改密码成功").toString();
    }

    private String resetByCode(BackendServer.Request r) {
        String uid = signedIn(server, r);
        if (uid == null) return fail("请先登录");
        JsonObject a = account(server, uid);
        if (str(a, "mobile").isEmpty()) return fail("请先完成实名认证");
        String problem = passwordProblem(r.param("new_password", ""), r.param("comfirm_password", ""));
        if (problem != null) return CarRentalRoutes.err(2, problem);
        if (!useCode(str(a, "mobile"), r.param("mobile_code", "").trim())) return CarRentalRoutes.err(1, "验证码错误或已过期");
        a.addProperty("pay_password", r.param("new_password"));
        return head(0, "修改密码成功").toString();
    }

    private static String passwordProblem(String password, String again) {
        if (!password.matches("\\d{6}")) return "支付密码须为6位数字";
        if (!password.equals(again)) return "两次输入的密码不一致";
        return null;
    }

    // ---- travellers ----

    private String travellers(BackendServer.Request r) {
        String uid = r.param("uid", "");
        if (uid.isEmpty()) return fail("请先登录");
        JsonArray data = new JsonArray();
        for (JsonElement e : server.data("rent_travellers").getAsJsonArray()) {
            if (uid.equals(str(e.getAsJsonObject(), "uid"))) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.remove("uid");
                data.add(t);
            }
        }
        return ok(data).toString();
    }

    private String deleteTraveller(BackendServer.Request r) {
        String uid = signedIn(server, r);
        if (uid == null) return fail("请先登录");
        JsonObject t = traveller(server, uid, r.param("address_id", ""));
        if (t == null) return fail("出行人不存在");
        server.data("rent_travellers").getAsJsonArray().remove(t);
        return head(0, "删除成功").toString();
    }

    /** Adds a traveller (empty address_id) or changes one of the user's. */
    private String saveTraveller(BackendServer.Request r) {
        String uid = signedIn(server, r);
        if (uid == null) return fail("请先登录");
        String name = r.param("consignee", "").trim();
        String mobile = r.param("mobile", "").trim();
        String zjhm = r.param("zjhm", "").trim();
        if (name.isEmpty() || mobile.isEmpty() || zjhm.isEmpty()) return fail("请填写姓名、手机号和证件号码");
        if (!mobile.matches("1[3-9]\\d{9}")) return fail("手机号码不正确");
        JsonArray all = server.data("rent_travellers").getAsJsonArray();
        JsonObject t;
        String id = r.param("address_id", "");
        if (id.isEmpty()) {
            int max = 5000;
            for (JsonElement e : all) max = Math.max(max, (int) num(e.getAsJsonObject(), "address_id"));
            t = new JsonObject();
            t.addProperty("address_id", String.valueOf(max + 1));
            t.addProperty("uid", uid);
            all.add(t);
        } else {
            t = traveller(server, uid, id);
            if (t == null) return fail("出行人不存在");
        }
        t.addProperty("consignee", name);
        t.addProperty("sex", r.param("sex", "男"));
        t.addProperty("mobile", mobile);
        t.addProperty("zjlx", r.param("zjlx", "身份证"));
        t.addProperty("zjhm", zjhm);
        t.addProperty("pic", r.param("pic", ""));
        return head(0, "保存成功").toString();
    }

    // ---- shared with CarRentalRoutes ----

    /** The user's traveller with this id, or null. */
    static JsonObject traveller(BackendServer server, String uid, String id) {
        for (JsonElement e : server.data("rent_travellers").getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            if (uid.equals(str(t, "uid")) && id.equals(str(t, "address_id"))) return t;
        }
        return null;
    }

    /** The user's wallet, made empty and unvalidated on first use. */
    static JsonObject account(BackendServer server, String uid) {
        JsonObject users = server.data("rent_accounts").getAsJsonObject().getAsJsonObject("users");
        if (!users.has(uid)) {
            JsonObject a = new JsonObject();
            a.addProperty("amount", 0);
            a.addProperty("pay_password", "");
            a.addProperty("is_validated", 0);
            a.addProperty("step", 0);
            a.addProperty("mobile", "");
            a.add("log", new JsonArray());
            users.add(uid, a);
        }
        return users.getAsJsonObject(uid);
    }

    /** The user's top-up order with this id, or null. */
    static JsonObject recharge(BackendServer server, String uid, String recId) {
        for (JsonElement e : server.data("rent_recharges").getAsJsonArray()) {
            JsonObject rec = e.getAsJsonObject();
            if (uid.equals(str(rec, "uid")) && recId.equals(str(rec, "rec_id"))) return rec;
        }
        return null;
    }

    /** Moves the balance by amount and writes the bill. */
    static void change(JsonObject account, String kind, String desc, double amount) {
        account.addProperty("amount", Math.round((num(account, "amount") + amount) * 100) / 100.0);
        JsonArray log = account.getAsJsonArray("log");
        int max = 7000;
        for (JsonElement e : log) max = Math.max(max, (int) num(e.getAsJsonObject(), "aid"));
        JsonObject b = new JsonObject();
        b.addProperty("aid", String.valueOf(max + 1));
        b.addProperty("kind", kind);
        b.addProperty("change_desc", desc);
        b.addProperty("change_time", now());
        b.addProperty("amount", amount);
        log.add(b);
    }

    private JsonObject rules() {
        return server.data("rent_accounts").getAsJsonObject().getAsJsonObject("rules");
    }

    private static double decimal(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
