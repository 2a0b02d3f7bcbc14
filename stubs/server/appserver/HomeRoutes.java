package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the app's servers: the home tab (job 3). Its categories and hunters come from the
 * store's "categories" and "hunters" lists (seed/home.json; a hunter record is the hunter card the
 * app reads, BaseHunterInfoEntity, with its bid and category beside it), its confession banner from
 * the wall's newest confessions, and the new user's hobby choice of the start (job 1), kept on the
 * user's record. A hunter's float button shows the workbench.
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
            // the confession wall's newest confessions: the home list's confession banner
            upper.add("indexProfessInfo", ConfessionRoutes.page(store, null, 0, 1).get("list"));
            return Response.ok(upper);
        });
        // on entering, the home tab asks for the action waiting for the user ("enterAppOrders":
        // bid, action, data; none seeded, and none is a failure, which the app passes over), asked
        // once, then for the avatar images, whose answer it does not read, and for a coupon given
        // on start (none)
        server.route("/api/hunter/get_hunter_images", request -> {
            JsonObject waiting = store.find("enterAppOrders", "bid", store.session);
            if (waiting == null) {
                return Response.fail(1, "没有待处理的事项");
            }
            store.list("enterAppOrders").remove(waiting);
            return Response.ok(waiting);
        });
        server.route("/api/user/get_avatar_images", request -> Response.ok(""));
        server.route("/api/coupon/sendByStart", request -> Response.ok(new JsonObject()));
        // a hunter's float button is the workbench, which opens the dispatch centre
        server.route("/api/workbench/show_switch", request -> {
            JsonObject workbench = new JsonObject();
            workbench.addProperty("isShow", ProfileRoutes.hunter(store, store.session) != null);
            return Response.ok(workbench);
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
        // the hobby choice of a new user: the categories to choose from, the choice kept on the
        // user (gender, category ids) and answered back as the user's liked categories
        server.route("/api/index/index_category_list", request -> Response.ok(store.list("categories")));
        server.route("/api/home/create_user_like", request -> {
            JsonObject user = store.sessionUser();
            if (user == null) {
                return Response.fail(-1, "未登录");
            }
            JsonArray ids = new JsonArray();
            for (String id : request.param("categoryIdString").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(Integer.parseInt(id.trim()));
                }
            }
            user.add("likeCategoryIds", ids);
            user.addProperty("gender", request.intParam("gender", 0));
            user.addProperty("isChooseLike", 1);
            return Response.ok("");
        });
        server.route("/api/home/get_user_like", request -> {
            JsonArray liked = new JsonArray();
            JsonObject user = store.sessionUser();
            if (user != null && user.has("likeCategoryIds")) {
                for (JsonElement id : user.getAsJsonArray("likeCategoryIds")) {
                    JsonObject category = store.find("categories", "id", id.getAsString());
                    if (category != null) {
                        liked.add(category);
                    }
                }
            }
            return Response.ok(liked);
        });
        // the games a first install chose in the guide ("gameId-appId" each), kept on its user
        server.route("/api/guide_api/add_choose_game_info", request -> {
            JsonObject user = store.sessionUser();
            if (user == null) {
                return Response.fail(-1, "未登录");
            }
            user.add("chosenGames", JsonParser.parseString(request.param("gameIds")));
            return Response.ok("");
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
