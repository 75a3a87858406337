// The backend stand-in's car team (fleet) endpoints: a user's teams, creating, editing, leaving
// and dismissing a team, its members, switching one's location sharing to a team and uploading
// one's position. Every call is made by a signed-in user (uid with its auth token). Each answer is
// computed from the portal_fleet_teams seed data and from what was posted before.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class PortalFleetRoutes {

    private static final String FLEET = "/fleet/app/";

    private final BackendServer server;

    private PortalFleetRoutes(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        PortalFleetRoutes f = new PortalFleetRoutes(server);
        PortalRoutes.on(server, FLEET + "all_team", f::teams);
        PortalRoutes.on(server, FLEET + "createTeam", r -> f.save(r, false));
        PortalRoutes.on(server, FLEET + "editTeam", r -> f.save(r, true));
        PortalRoutes.on(server, FLEET + "dismissTeam", f::dismiss);
        PortalRoutes.on(server, FLEET + "cancelTeam", f::leave);
        PortalRoutes.on(server, FLEET + "getAllMemberByTeamID", f::members);
        PortalRoutes.on(server, FLEET + "switch_on", f::switchOn);
        PortalRoutes.on(server, FLEET + "upload_loc", f::uploadLocation);
    }

    private JsonArray all() {
        return server.data("portal_fleet_teams").getAsJsonArray();
    }

    /** The teams the user leads or belongs to: {"result":"true","data":[{id,uid,team_title,switch_on}]}. */
    private String teams(BackendServer.Request r) {
        String uid = signedIn(r);
        if (uid == null) return Routes.result(false, "请先登录", null);
        JsonArray data = new JsonArray();
        for (JsonElement e : all()) {
            JsonObject t = e.getAsJsonObject();
            if (!has(t, "members", uid)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(t, "id"));
            o.addProperty("uid", str(t, "uid"));
            o.addProperty("team_title", str(t, "team_title"));
            o.addProperty("switch_on", has(t, "sharing", uid) ? "1" : "0");
            data.add(o);
        }
        return Routes.result(true, "", data);
    }

    /**
     * Creates a team led by the user (or, editing, renames the leader's team team_id) with the
     * members team_member_ids ("uid1,uid2"; the leader always belongs).
     */
    private String save(BackendServer.Request r, boolean edit) {
        String uid = signedIn(r);
        if (uid == null) return Routes.result(false, "请先登录", null);
        String title = r.param("team_title", "").trim();
        if (title.isEmpty()) return Routes.result(false, "请给您的车队起一个名字吧", null);
        JsonObject team;
        if (edit) {
            team = team(r.param("team_id", ""));
            if (team == null) return Routes.result(false, "车队不存在", null);
            if (!uid.equals(str(team, "uid"))) return Routes.result(false, "只有队长可以编辑车队", null);
        } else {
            team = new JsonObject();
            team.addProperty("id", String.valueOf(nextId()));
            team.addProperty("uid", uid);
            team.add("sharing", new JsonArray());
            all().add(team);
        }
        team.addProperty("team_title", title);
        JsonArray members = new JsonArray();
        members.add(uid);
        for (String m : r.param("team_member_ids", "").split(",")) {
            if (!m.trim().isEmpty() && !members.contains(new JsonPrimitive(m.trim()))) members.add(m.trim());
        }
        team.add("members", members);
        JsonArray sharing = new JsonArray();
        for (JsonElement s : team.getAsJsonArray("sharing")) {
            if (members.contains(s)) sharing.add(s);
        }
        team.add("sharing", sharing);
        JsonObject data = new JsonObject();
        data.addProperty("team_id", str(team, "id"));
        return Routes.result(true, edit ? "车队已修改" : "车队创建成功", data);
    }

    /** The leader dismisses the team team_id. */
    private String dismiss(BackendServer.Request r) {
        String uid = signedIn(r);
        if (uid == null) return Routes.result(false, "请先登录", null);
        JsonObject team = team(r.param("team_id", ""));
        if (team == null) return Routes.result(false, "车队不存在", null);
        if (!uid.equals(str(team, "uid"))) return Routes.result(false, "只有队长可以解散车队", null);
        all().remove(team);
        return Routes.result(true, "车队已解散", null);
    }

    /** A member (not the leader) leaves the team team_id. */
    private String leave(BackendServer.Request r) {
        String uid = signedIn(r);
        if (uid == null) return Routes.result(false, "请先登录", null);
        JsonObject team = team(r.param("team_id", ""));
        if (team == null || !has(team, "members", uid)) return Routes.result(false, "您不在这个车队中", null);
        if (uid.equals(str(team, "uid"))) return Routes.result(false, "队长不能退出车队，请解散车队", null);
        remove(team.getAsJsonArray("members"), uid);
        remove(team.getAsJsonArray("sharing"), uid);
        return Routes.result(true, "已退出车队", null);
    }

    /**
     * The members of team teamID, for a signed-in member (auth names the caller):
     * {"code":"0","message":"","team_id":..,"users":[{uid,user,avatar}]}.
     */
    private String members(BackendServer.Request r) {
        String caller = server.uidForToken(r.param("auth", r.param("token", "")));
        JsonObject team = team(r.param("teamID", ""));
        JsonObject out = new JsonObject();
        if (caller == null) {
            out.addProperty("code", "1");
            out.addProperty("message", "请先登录");
        } else if (team == null || !has(team, "members", caller)) {
            out.addProperty("code", "2");
            out.addProperty("message", "车队不存在");
        } else {
            JsonArray users = new JsonArray();
            for (JsonElement m : team.getAsJsonArray("members")) {
                JsonObject card = PortalRoutes.user(server, m.getAsString());
                JsonObject u = new JsonObject();
                u.addProperty("uid", m.getAsString());
                u.addProperty("user", str(card, "name"));
                u.addProperty("avatar", str(card, "avatar"));
                users.add(u);
            }
            out.addProperty("code", "0");
            out.addProperty("message", "");
            out.addProperty("team_id", str(team, "id"));
            out.add("users", users);
        }
        return out.toString();
    }

    /** Switches the user's location sharing to team_id (is_on 1; off everywhere else) or off (is_on 0). */
    private String switchOn(BackendServer.Request r) {
        String uid = signedIn(r);
        if (uid == null) return Routes.result(false, "请先登录", null);
        JsonObject team = team(r.param("team_id", ""));
        if (team == null || !has(team, "members", uid)) return Routes.result(false, "您不在这个车队中", null);
        boolean on = "1".equals(r.param("is_on", "0"));
        if (on) {
            for (JsonElement e : all()) remove(e.getAsJsonObject().getAsJsonArray("sharing"), uid);
            team.getAsJsonArray("sharing").add(uid);
        } else {
            remove(team.getAsJsonArray("sharing"), uid);
        }
        return Routes.result(true, on ? "已开启位置共享" : "已关闭位置共享", null);
    }

    /**
     * Keeps the user's position (latitude, longitude) in the team it shares with, and answers the
     * positions of that team's sharing members: {"result":"true","data":[{uid,latitude,longitude}]}.
     */
    private String uploadLocation(BackendServer.Request r) {
        String uid = signedIn(r);
        if (uid == null) return Routes.result(false, "请先登录", null);
        for (JsonElement e : all()) {
            JsonObject team = e.getAsJsonObject();
            if (!has(team, "sharing", uid)) continue;
            if (!team.has("positions")) team.add("positions", new JsonObject());
            JsonObject position = new JsonObject();
            position.addProperty("uid", uid);
            position.addProperty("latitude", r.param("latitude", ""));
            position.addProperty("longitude", r.param("longitude", ""));
            team.getAsJsonObject("positions").add(uid, position);
            JsonArray data = new JsonArray();
            for (JsonElement s : team.getAsJsonArray("sharing")) {
                JsonElement p = team.getAsJsonObject("positions").get(s.getAsString());
                if (p != null) data.add(p);
            }
            return Routes.result(true, "", data);
        }
        return Routes.result(false, "未开启位置共享", null);
    }

    private String signedIn(BackendServer.Request r) {
        return CampRoutes.signedIn(server, r);
    }

    private JsonObject team(String id) {
        for (JsonElement e : all()) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    private int nextId() {
        int max = 500;
        for (JsonElement e : all()) max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "id")));
        return max + 1;
    }

    private static boolean has(JsonObject team, String key, String uid) {
        for (JsonElement e : team.getAsJsonArray(key)) {
            if (uid.equals(e.getAsString())) return true;
        }
        return false;
    }

    private static void remove(JsonArray list, String uid) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (uid.equals(list.get(i).getAsString())) list.remove(i);
        }
    }

    private static String str(JsonObject o, String key) {
        return CampRoutes.str(o, key);
    }
}
