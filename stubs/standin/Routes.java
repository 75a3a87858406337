// Stand-in backend's endpoints (see BackendServer): each computes its answer from the seed data
// and from what was posted before.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Routes {

    private Routes() {
    }

    static void register(BackendServer server) {
        // The splash adverts that are switched on, as {"datas":[{image,url}]}.
        server.route("/app/mobilesearch/getAdvertForApp.do", r -> {
            JsonArray datas = new JsonArray();
            for (JsonElement e : server.data("adverts").getAsJsonArray()) {
                if (e.getAsJsonObject().get("online").getAsBoolean()) datas.add(e);
            }
            JsonObject out = new JsonObject();
            out.add("datas", datas);
            return out.toString();
        });

        // Sign-in (a plain stand-in): a known user name with its password gets a new token.
        server.route("/ucenter/app/login", r -> {
            JsonObject user = server.findUser(r.param("username", ""));
            if (user == null || !user.get("password").getAsString().equals(r.param("password", ""))) {
                return result(false, "用户名或密码错误", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("uid", user.get("uid").getAsString());
            data.addProperty("auth", server.newToken(user.get("uid").getAsString()));
            data.addProperty("username", user.get("username").getAsString());
            data.addProperty("nickname", user.get("nickname").getAsString());
            data.addProperty("avatar", user.get("avatar").getAsString());
            return result(true, "登录成功", data);
        });

        // Each part of the app registers its own endpoints below, one line each.
        PortalRoutes.register(server);
        CarRentalRoutes.register(server);
        TripPlanRoutes.register(server);
        CampRoutes.register(server);
        MicroDriveRoutes.register(server);
    }

    /** The member service's answer head: {"result":"true"|"false","msg":..,"data":..}. */
    static String result(boolean ok, String msg, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("result", ok ? "true" : "false");
        out.addProperty("msg", msg);
        if (data != null) out.add("data", data);
        return out.toString();
    }
}
