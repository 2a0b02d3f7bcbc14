package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the app's servers: search (job 4). The keywords that match what is typed and the
 * hunters found are the store's hunters (and categories) whose name holds the keyword.
 */
final class SearchRoutes {

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/api/search/match", request -> {
            JsonArray words = new JsonArray();
            for (String list : new String[] {"hunters", "categories"}) {
                for (JsonElement record : store.list(list)) {
                    String name = name(record.getAsJsonObject());
                    if (name.contains(request.param("keyword"))) {
                        words.add(name);
                    }
                }
            }
            return Response.ok(words);
        });
        server.route("/api/search/hunter_search", request -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement hunter : store.list("hunters")) {
                if (name(hunter.getAsJsonObject()).contains(request.param("keywords"))) {
                    found.add(hunter.getAsJsonObject());
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("hunterList", HomeRoutes.page(found, request.intParam("page", 1)));
            return Response.ok(answer);
        });
        // whether the searched words are a coupon's password: no coupon has one here (status -1),
        // so the search goes on
        server.route("/api/coupon/send_password_coupon", request -> {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("status", -1);
            return Response.ok(coupon);
        });
    }

    /** A hunter's nickname or a category's name. */
    private static String name(JsonObject record) {
        return record.has("user") ? record.getAsJsonObject("user").get("nickname").getAsString() : record.get("categoryName").getAsString();
    }
}
