package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the app's servers: the home tab (job 3). Its categories and hunters come from the
 * store's "categories" and "hunters" lists (seed/home.json; a hunter record is the hunter card the
 * app reads, BaseHunterInfoEntity, with its bid and category beside it).
 */
final class HomeRoutes {

    static final int PAGE_SIZE = 20;

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/api/v3/index/index_content", request -> {
            JsonArray channels = new JsonArray();
            for (JsonElement each : store.list("categories")) {
                JsonObject category = each.getAsJsonObject();
                JsonObject channel = new JsonObject();
                channel.add("id", category.get("id"));
                channel.add("channelName", category.get("categoryName"));
                channel.add("icon", category.get("icon"));
                channel.addProperty("status", 1);
                channels.add(channel);
            }
            JsonObject upper = new JsonObject();
            upper.add("indexCategory", channels);
            return Response.ok(upper);
        });
        server.route("/api/index/v4/index_high_quality_hunter", request -> {
            int gender = request.intParam("gender", 0);
            List<JsonObject> hunters = new ArrayList<>();
            for (JsonElement hunter : store.list("hunters")) {
                if (gender == 0 || hunter.getAsJsonObject().getAsJsonObject("user").get("gender").getAsInt() == gender) {
                    hunters.add(hunter.getAsJsonObject());
                }
            }
            JsonArray cards = new JsonArray();
            for (JsonElement hunter : page(hunters, request.intParam("page", 1))) {
                JsonObject card = new JsonObject();
                card.add("hunterCard", hunter);
                cards.add(card);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("queueMark", "");
            answer.add("hunterList", cards);
            return Response.ok(answer);
        });
        server.route("/api/index/v3/category_list", request -> {
            JsonObject answer = new JsonObject();
            answer.add("gameList", new JsonArray());
            answer.add("entertainmentList", new JsonArray());
            for (JsonElement category : store.list("categories")) {
                String type = category.getAsJsonObject().get("type").getAsString();
                answer.getAsJsonArray("game".equals(type) ? "gameList" : "entertainmentList").add(category);
            }
            return Response.ok(answer);
        });
    }

    /** The records of the page (from 1), PAGE_SIZE a page. */
    static JsonArray page(List<JsonObject> records, int page) {
        JsonArray found = new JsonArray();
        for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < Math.min(records.size(), page * PAGE_SIZE); i++) {
            found.add(records.get(i));
        }
        return found;
    }
}
