// Stand-in backend's endpoints (see BackendServer): each computes its answer from the seed data
// and from what was posted before.
package standin;

import com.google.gson.JsonObject;

final class Routes {

    private Routes() {
    }

    static void register(BackendServer server) {
        // The splash ad: the newest advert that is switched on, as {"datas":[{image,url}]}.
        server.route("/app/mobilesearch/getAdvertForApp.do", r -> {
            JsonObject out = new JsonObject();
            com.google.gson.JsonArray datas = new com.google.gson.JsonArray();
            for (com.google.gson.JsonElement e : server.data("adverts").getAsJsonArray()) {
                if (e.getAsJsonObject().get("online").getAsBoolean()) datas.add(e);
            }
            out.add("datas", datas);
            return out.toString();
        });
    }
}
