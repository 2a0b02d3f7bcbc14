package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the app's servers: the app's switch config (which features show, the confession
 * wall's look among them; seed confessions.json) and the confession wall. A confession costs one
 * of the configured prices from the sender's wallet, is listed on the wall and in both users'
 * records (list confessions), and counts as a confession among the sender's guardian behaviours
 * toward the receiver (list intimateBehaviors, type 1, the price as guardian value). A target is
 * chosen among the followed users or those the user sent gifts to.
 */
final class ConfessionRoutes {

    private static final int PAGE_SIZE = 10;

    private ConfessionRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/api/base/app/android", request -> Response.ok(store.list("appSwitches").get(0)));
        server.route("/api/profess/get_profess_price_config", request -> {
            JsonObject config = new JsonObject();
            config.add("professPriceConfig", store.list("professPrices"));
            config.addProperty("balance", String.valueOf(store.balance(store.session)));
            return Response.ok(config);
        });
        server.route("/api/profess/check_black_word", request -> {
            JsonObject check = new JsonObject();
            check.addProperty("isBlackWord", 0);
            for (JsonElement word : store.list("badWords")) {
                if (request.param("professContent").contains(word.getAsString())) {
                    check.addProperty("isBlackWord", 1);
                }
            }
            return Response.ok(check);
        });
        server.route("/api/profess/send_profess", request -> {
            int price = request.intParam("price", -1);
            if (store.find("professPrices", "price", String.valueOf(price)) == null) {
                return Response.fail(1, "表白价格不存在");
            }
            if (store.user(request.param("acceptBid")) == null || request.param("acceptBid").equals(store.session)) {
                return Response.fail(1, "请选择表白对象");
            }
            if (store.balance(store.session) < price) {
                return Response.fail(-2, "余额不足");
            }
            store.user(store.session).addProperty("balance", store.balance(store.session) - price);
            JsonObject confession = new JsonObject();
            confession.addProperty("id", store.newId());
            confession.addProperty("bid", store.session);
            confession.addProperty("acceptBid", request.param("acceptBid"));
            confession.addProperty("content", request.param("professContent"));
            confession.addProperty("price", price);
            confession.addProperty("createTime", System.currentTimeMillis() / 1000);
            store.list("confessions").add(confession);
            JsonObject behavior = new JsonObject();
            behavior.addProperty("id", confession.get("id").getAsString());
            behavior.addProperty("bid", store.session);
            behavior.addProperty("toBid", request.param("acceptBid"));
            behavior.addProperty("score", price);
            behavior.addProperty("type", 1);
            behavior.add("createTime", confession.get("createTime"));
            store.list("intimateBehaviors").add(behavior);
            JsonArray sent = new JsonArray();
            sent.add(shown(store, confession));
            return Response.ok(sent);
        });
        server.route("/api/profess/get_profess_info_list", request -> Response.ok(page(store, null, 0, request.intParam("page", 1))));
        // type 1: the confessions the user received, 2: those the user sent
        server.route("/api/profess/get_profess_log", request -> Response.ok(page(store, store.session,
                request.intParam("type", 1), request.intParam("page", 1))));
        server.route("/api/profess/search_my_user", request -> {
            JsonArray users = new JsonArray();
            for (JsonElement each : store.list("users")) {
                String bid = each.getAsJsonObject().get("bid").getAsString();
                if (!bid.equals(store.session) && !request.param("keyword").isEmpty()
                        && each.getAsJsonObject().get("nickname").getAsString().contains(request.param("keyword"))) {
                    users.add(DynamicRoutes.user(store, bid));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", users);
            return Response.ok(data);
        });
        // the users the user sent gifts to, the latest first (the target chooser's gift tab)
        server.route("/api/profess/get_my_send_gift_user", request -> {
            List<String> sentTo = new ArrayList<>();
            for (JsonElement each : store.list("giftRecords")) {
                JsonObject record = each.getAsJsonObject();
                if (record.get("bid").getAsString().equals(store.session)) {
                    sentTo.remove(record.get("toBid").getAsString());
                    sentTo.add(0, record.get("toBid").getAsString());
                }
            }
            JsonArray users = new JsonArray();
            for (String bid : request.intParam("page", 1) == 1 ? sentTo : new ArrayList<String>()) {
                users.add(DynamicRoutes.user(store, bid));
            }
            JsonObject data = new JsonObject();
            data.add("list", users);
            return Response.ok(data);
        });
        server.route("/api/profess/get_my_concern_user", request -> {
            JsonArray users = new JsonArray();
            for (JsonElement each : store.list("follows")) {
                JsonObject follow = each.getAsJsonObject();
                if (request.intParam("page", 1) == 1 && follow.get("fansBid").getAsString().equals(store.session)) {
                    users.add(DynamicRoutes.user(store, follow.get("idolBid").getAsString()));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", users);
            return Response.ok(data);
        });
    }

    /** A page of the confessions, newest first: all of them, or those the bid received (1) or sent (2). */
    static JsonObject page(Store store, String bid, int type, int page) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement each : store.list("confessions")) {
            JsonObject confession = each.getAsJsonObject();
            if (bid == null || confession.get(type == 2 ? "bid" : "acceptBid").getAsString().equals(bid)) {
                found.add(0, confession);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            list.add(shown(store, found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** A confession as the wall shows one: its text and time, its sender and receiver. */
    private static JsonObject shown(Store store, JsonObject confession) {
        JsonObject info = new JsonObject();
        info.add("professContent", confession.get("content"));
        info.add("auditTime", confession.get("createTime"));
        JsonObject shown = new JsonObject();
        shown.add("professInfo", info);
        shown.add("sender", DynamicRoutes.user(store, confession.get("bid").getAsString()));
        shown.add("accepter", DynamicRoutes.user(store, confession.get("acceptBid").getAsString()));
        return shown;
    }
}
