package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the app's servers: buying a nobility (job 11). An order to open or renew a level is
 * made from what the app sends (level, price, wallet part) and stays unpaid until the wallet pays
 * it as a whole, which takes the price off the wallet and gives the payer the level until the
 * deadline the app sent ("nobility" and "nobilityDeadline" on the user), shown with the paid
 * orders as records on my nobility (level names from seed/nobility.json). The user's experience
 * cards are seeded; using one gives its level for its days, with the bought level to resume after.
 * The records of the nobility coins given and spent are seeded ("nobilityCoinLogs"); the balance
 * is what they add up to.
 */
final class NobilityRoutes {

    private NobilityRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/api/nobility/open_up", request -> order(store, request));
        server.route("/api/nobility/renew", request -> order(store, request));
        server.route("/api/nobility/wallet_open_up", request -> pay(store, request));
        server.route("/api/nobility/wallet_renew", request -> pay(store, request));
        // my nobility: the bought level, or, while an experience card is in force, the card's level
        // with the bought one to resume after it
        server.route("/api/nobility/get_my_nobility_info", request -> {
            String bid = OrderRoutes.payer(store, request);
            JsonObject user = store.user(bid);
            int level = user.has("nobility") ? user.get("nobility").getAsInt() : 0;
            JsonObject nobility = new JsonObject();
            nobility.addProperty("nobilityLevel", level);
            nobility.addProperty("nobilityStatus", level > 0 ? 1 : 0);
            nobility.addProperty("deadline", user.has("nobilityDeadline") ? user.get("nobilityDeadline").getAsLong() : 0);
            JsonObject card = cardInForce(store, user);
            JsonObject page = new JsonObject();
            if (card != null) {
                page.add("resumeNobility", nobility);
                level = card.get("nobilityLevel").getAsInt();
                nobility = new JsonObject();
                nobility.addProperty("nobilityLevel", level);
                nobility.addProperty("nobilityStatus", 1);
                nobility.add("deadline", card.get("useDeadline"));
                nobility.addProperty("ownCardId", card.get("id").getAsInt());
            }
            boolean usable = false;
            for (JsonElement each : store.list("experienceCards")) {
                usable |= bid.equals(each.getAsJsonObject().get("bid").getAsString()) && each.getAsJsonObject().get("cardStatus").getAsInt() == 0;
            }
            JsonArray logs = logs(store, bid);
            JsonObject config = new JsonObject();
            config.addProperty("level", level);
            config.addProperty("name", name(store, level));
            config.add("privilegeIcon", new JsonArray());
            page.add("nobility", nobility);
            page.add("nobilityLogList", logs);
            page.add("nobilityConfig", config);
            page.addProperty("canUseExperienceCard", usable ? 1 : 0);
            return Response.ok(page);
        });
        // the user's experience cards (seeded), a page (page from 1, size) at a time, and the one in use
        server.route("/api/nobility/get_experience_cards", request -> {
            String bid = OrderRoutes.payer(store, request);
            JsonArray cards = new JsonArray();
            for (JsonElement each : store.list("experienceCards")) {
                JsonObject card = each.getAsJsonObject();
                if (bid.equals(card.get("bid").getAsString())) {
                    JsonObject kind = new JsonObject();
                    JsonObject own = new JsonObject();
                    for (String field : new String[] {"nobilityLevel", "cardName", "nobilityDays"}) {
                        kind.add(field, card.get(field));
                    }
                    for (String field : new String[] {"id", "cardStatus", "deadlineFormat"}) {
                        own.add(field, card.get(field));
                    }
                    JsonObject item = new JsonObject();
                    item.add("nobilityExperienceCard", kind);
                    item.add("nobilityOwnExperienceCard", own);
                    cards.add(item);
                }
            }
            int size = request.intParam("size", 30);
            JsonArray page = new JsonArray();
            for (int i = (request.intParam("page", 1) - 1) * size; i >= 0 && i < cards.size() && page.size() < size; i++) {
                page.add(cards.get(i));
            }
            JsonObject inUse = new JsonObject();
            inUse.add("ownCardId", store.user(bid).get("ownCardId"));
            JsonObject answer = new JsonObject();
            answer.add("experienceCardList", page);
            answer.add("nobility", inUse);
            return Response.ok(answer);
        });
        // an unused card of the user's gives its level for its days from now
        server.route("/api/nobility/use_experience_card", request -> {
            JsonObject card = store.find("experienceCards", "id", request.param("cardId"));
            String bid = OrderRoutes.payer(store, request);
            if (card == null || !bid.equals(card.get("bid").getAsString()) || card.get("cardStatus").getAsInt() != 0) {
                return Response.fail(1, "体验卡不可用");
            }
            card.addProperty("cardStatus", 1);
            card.addProperty("useDeadline", System.currentTimeMillis() / 1000 + card.get("nobilityDays").getAsLong() * 86400);
            store.user(bid).add("ownCardId", card.get("id"));
            return Response.ok("ok");
        });
        // my nobility coins: what the user's coin records give (type 0) less what they spend (1),
        // with the deadline of the nobility in force (an experience card's while its days run)
        server.route("/api/nobility/get_my_nobility_coin", request -> {
            String bid = OrderRoutes.payer(store, request);
            long coins = 0;
            for (JsonElement each : store.list("nobilityCoinLogs")) {
                JsonObject log = each.getAsJsonObject();
                if (bid.equals(log.get("bid").getAsString())) {
                    coins += log.get("type").getAsInt() == 0 ? log.get("number").getAsLong() : -log.get("number").getAsLong();
                }
            }
            JsonObject user = store.user(bid);
            JsonObject card = cardInForce(store, user);
            JsonObject info = new JsonObject();
            info.addProperty("quantity", coins);
            info.addProperty("frozenQuantity", 0);
            info.addProperty("normalQuantity", coins);
            info.addProperty("isExperienceNobility", card != null ? 1 : 0);
            JsonObject nobility = new JsonObject();
            nobility.addProperty("deadline", card != null ? card.get("useDeadline").getAsLong()
                    : user.has("nobilityDeadline") ? user.get("nobilityDeadline").getAsLong() : 0);
            JsonObject answer = new JsonObject();
            answer.add("nobilityCoinInfo", info);
            answer.add("nobility", nobility);
            return Response.ok(answer);
        });
        // the user's coin records of the type (0 given, 1 spent), newest first, a page (page from 1, size) at a time
        server.route("/api/nobility/get_nobility_coin_list", request -> {
            String bid = OrderRoutes.payer(store, request);
            List<JsonObject> logs = new ArrayList<>();
            for (JsonElement each : store.list("nobilityCoinLogs")) {
                JsonObject log = each.getAsJsonObject();
                if (bid.equals(log.get("bid").getAsString()) && log.get("type").getAsString().equals(request.param("type"))) {
                    logs.add(0, log);
                }
            }
            return Response.ok(HomeRoutes.page(logs, request.intParam("page", 1), request.intParam("size", 30)));
        });
        // the user's records, a page (page from 1, size) at a time
        server.route("/api/nobility/get_nobility_log", request -> {
            JsonArray logs = logs(store, OrderRoutes.payer(store, request));
            int size = request.intParam("size", 20);
            JsonArray page = new JsonArray();
            for (int i = (request.intParam("page", 1) - 1) * size; i >= 0 && i < logs.size() && page.size() < size; i++) {
                page.add(logs.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("list", page);
            answer.addProperty("total", logs.size());
            return Response.ok(answer);
        });
    }

    /** The experience card the user used whose days still run, or null. */
    private static JsonObject cardInForce(Store store, JsonObject user) {
        JsonObject card = store.find("experienceCards", "id", user.has("ownCardId") ? user.get("ownCardId").getAsString() : "");
        return card != null && card.get("useDeadline").getAsLong() > System.currentTimeMillis() / 1000 ? card : null;
    }

    private static Response order(Store store, AppServer.Request request) {
        int payMoney = request.intParam("payMoney", 0);
        if (payMoney <= 0 || request.intParam("nobilityLevel", 0) <= 0) {
            return Response.fail(1, "订单信息不正确");
        }
        String id = store.newId();
        JsonObject order = new JsonObject();
        order.addProperty("id", Integer.parseInt(id));
        order.addProperty("payBid", request.param("bid").isEmpty() ? OrderRoutes.payer(store, request) : request.param("bid"));
        order.addProperty("grantBid", request.param("grantBid"));
        order.addProperty("sceneType", request.intParam("sceneType", 0));
        order.addProperty("payCenterId", id);
        order.addProperty("chargeNobilityLevel", request.intParam("nobilityLevel", 0));
        order.addProperty("payMoney", payMoney);
        order.addProperty("walletPayMoney", Math.min(request.intParam("walletPayMoney", 0), payMoney));
        order.addProperty("deadline", request.param("deadline"));
        order.addProperty("orderTime", (int) (System.currentTimeMillis() / 1000));
        order.addProperty("status", "0");
        store.list("nobilityOrders").add(order);
        JsonObject response = new JsonObject();
        response.add("order", order);
        response.addProperty("payCenterId", id);
        response.addProperty("sign", "");
        return Response.ok(response);
    }

    private static Response pay(Store store, AppServer.Request request) {
        JsonObject order = store.find("nobilityOrders", "id", request.param("orderId"));
        if (order == null || !"0".equals(order.get("status").getAsString())) {
            return Response.fail(1, "订单不存在或已支付");
        }
        String payer = order.get("payBid").getAsString();
        long price = order.get("payMoney").getAsLong();
        if (!WalletRoutes.take(store, payer, price)) {
            return WalletRoutes.SHORT;
        }
        order.addProperty("status", "1");
        order.addProperty("payDate", LocalDate.now().toString());
        store.user(payer).addProperty("nobility", order.get("chargeNobilityLevel").getAsInt());
        store.user(payer).addProperty("nobilityDeadline",
                LocalDate.parse(order.get("deadline").getAsString()).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        return Response.ok("ok");
    }

    private static String name(Store store, int level) {
        JsonObject named = store.find("nobilityLevels", "level", String.valueOf(level));
        return named == null ? "" : named.get("name").getAsString();
    }

    /** The records of the bid's paid nobility orders. */
    private static JsonArray logs(Store store, String bid) {
        JsonArray logs = new JsonArray();
        for (JsonElement each : store.list("nobilityOrders")) {
            JsonObject order = each.getAsJsonObject();
            if (bid.equals(order.get("payBid").getAsString()) && "1".equals(order.get("status").getAsString())) {
                JsonObject log = new JsonObject();
                log.add("nobilityLevel", order.get("chargeNobilityLevel"));
                log.addProperty("desc", "开通" + name(store, order.get("chargeNobilityLevel").getAsInt()));
                log.add("createTimeFormat", order.get("payDate"));
                logs.add(log);
            }
        }
        return logs;
    }
}
