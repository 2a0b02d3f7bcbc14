package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the app's servers: quick orders and matching (job 6). The quick order page's game
 * categories, options and hunter grades come from the seed (quickorder.json); a quick order is made
 * from what the app sends (service type, price option, count, gender, mode, coupon, wallet part) and
 * kept in the store's "orders" list, unpaid and with no hunter. Once the wallet has paid it, a
 * seeded quick-order hunter of its game (of the asked gender, if any) may take it ("quickGrabs"):
 * the buyer's app gets the hunter's card as a command message, and the waiting screen also reads
 * the takers back (the cached messages); the user's choice of one of them becomes the order's
 * hunter, whose app is told so (a command message), and the order shows in that hunter's list of
 * served quick orders. The pay SDKs leave an order unpaid, so no hunter can take it.
 * A top speed order is a quick order of rounds of a level of hunter ("topSpeedLevels", by the
 * segment the buyer is in, "topSpeedCategories"); once paid and pushed, it is offered
 * ("topSpeedPushes") to the seeded quick-order hunters of its game who reach its level, each of
 * whom takes it or refuses it in their grab helper.
 */
final class QuickOrderRoutes {

    /** The sender of the quick order's notices. */
    private static final String QUICK_ORDER_ID = "10000000017";

    private QuickOrderRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        // the god-hunter and the up-score pages' games, with their options, services and grades
        server.route("/api/order/master_category_config", request -> Response.ok(store.list("quickCategories")));
        server.route("/api/order/upgrade_category_config", request -> Response.ok(store.list("quickCategories")));
        // a new quick order of the signed-in user, unpaid, with no hunter yet
        server.route("/api/order/quick_order", request -> {
            JsonObject category = null;
            JsonObject service = null;
            for (JsonElement each : store.list("quickCategories")) {
                for (JsonElement type : each.getAsJsonObject().getAsJsonArray("hunterSystemCategoryServiceTypeList")) {
                    if (type.getAsJsonObject().get("id").getAsString().equals(request.param("serviceTypeId"))) {
                        category = each.getAsJsonObject().getAsJsonObject("hunterSystemCategory");
                        service = type.getAsJsonObject();
                    }
                }
            }
            JsonObject option = category == null ? null : option(store, category.get("id").getAsInt(), request.param("configOptionId"));
            if (option == null) {
                return Response.fail(1, "服务不存在");
            }
            String mode = request.param("serviceMode");
            int unitPrice = option.has(mode + "Price") ? option.get(mode + "Price").getAsInt() : 0;
            if (unitPrice <= 0) {
                return Response.fail(1, "服务不支持该计费方式");
            }
            JsonObject order = rapidOrder(store, request, category, service, mode, unitPrice, request.param("config"));
            return Response.ok(OrderRoutes.orderResponse(order));
        });
        // the order paid as a whole by its wallet part; a quick order then goes to its hunters
        server.route("/api/order/order_pay_callback", request -> {
            JsonObject order = OrderRoutes.order(store, request.param("orderId"));
            if (order == null || !"waitPay".equals(order.get("orderStatus").getAsString())) {
                return Response.fail(1, "订单不存在或已支付");
            }
            if (order.get("walletPayMoney").getAsLong() < order.get("payMoney").getAsLong()) {
                return Response.fail(1, "订单未支付");
            }
            return WalletRoutes.pay(store, order, order.get("payMoney").getAsLong());
        });
        // a hunter takes a paid quick order of their game (and of the asked gender, if any), as the
        // hunter's grab screen sends it: the buyer gets the hunter's card (command 3003)
        server.route("/api/order/grabOrder", request -> {
            JsonObject order = OrderRoutes.order(store, request.param("orderId"));
            String bid = request.param("bid").isEmpty() ? OrderRoutes.payer(store, request) : request.param("bid");
            JsonObject hunter = store.find("quickHunters", "bid", bid);
            if (order == null || order.get("isRapid").getAsInt() != 1 || !"completePay".equals(order.get("orderStatus").getAsString())) {
                return Response.fail(1, "订单不存在或未支付");
            }
            if (!"0".equals(order.get("serviceBid").getAsString())) {
                return Response.fail(1, "订单已被抢");
            }
            int gender = order.get("gender").getAsInt();
            if (hunter == null || hunter.get("categoryId").getAsInt() != order.get("categoryId").getAsInt()
                    || gender != 0 && store.user(bid).get("gender").getAsInt() != gender) {
                return Response.fail(1, "你不能接这个订单");
            }
            JsonObject grab = new JsonObject();
            grab.add("orderId", order.get("orderId"));
            grab.addProperty("bid", bid);
            store.list("quickGrabs").add(grab);
            JsonObject card = new JsonObject();
            card.add("user", ImRoutes.user(store, bid));
            card.add("hunter", hunter.get("hunter"));
            for (String list : new String[] {"tags", "hunterCategoryList", "label"}) {
                card.add(list, new JsonArray());
            }
            MessageRoutes.send(server, QUICK_ORDER_ID, order.get("payBid").getAsString(), "appsvr", "other", card.toString(), "\"t\":3003");
            return Response.ok("ok");
        });
        // the signed-in user's paid quick order that waits for its hunter
        server.route("/api/order/waitingAcceptanceOrders", request -> {
            JsonObject waiting = null;
            for (JsonElement each : store.list("orders")) {
                JsonObject order = each.getAsJsonObject();
                if (order.get("isRapid").getAsInt() == 1 && "completePay".equals(order.get("orderStatus").getAsString())
                        && "0".equals(order.get("serviceBid").getAsString())
                        && order.get("payBid").getAsString().equals(OrderRoutes.payer(store, request))) {
                    waiting = order;
                }
            }
            return waiting == null ? Response.fail(1, "没有等待接单的订单") : Response.ok(waiting);
        });
        // the server's clock, as the quick order and the chat read it
        AppServer.Handler serverTime = request -> {
            JsonObject time = new JsonObject();
            time.addProperty("serverTime", System.currentTimeMillis() / 1000);
            return Response.ok(time);
        };
        server.route("/api/order/server_time", serverTime);
        server.route("/api/im/server_time", serverTime);
        // the hunters who took the order, as the waiting screen lists them
        server.route("/api/order/getCachedMessages", request -> {
            JsonObject order = OrderRoutes.order(store, request.param("orderId"));
            JsonArray taken = new JsonArray();
            for (JsonElement each : store.list("quickGrabs")) {
                JsonObject grab = each.getAsJsonObject();
                if (order != null && grab.get("orderId").getAsString().equals(request.param("orderId"))) {
                    String bid = grab.get("bid").getAsString();
                    JsonObject cache = new JsonObject();
                    cache.add("user", ImRoutes.user(store, bid));
                    cache.add("hunter", store.find("quickHunters", "bid", bid).get("hunter"));
                    for (String list : new String[] {"hunterTagMarkList", "hunterCategoryList", "tag", "lable"}) {
                        cache.add(list, new JsonArray());
                    }
                    JsonObject item = new JsonObject();
                    item.add("order", order);
                    item.add("user", cache);
                    item.add("actionInfo", new JsonArray());
                    taken.add(item);
                }
            }
            return Response.ok(taken);
        });
        // the user picks one of the hunters who took the order: it becomes the order's hunter, whose
        // app gets the user's acceptance (command 3005) with the order and the user
        server.route("/api/order/select_hunter", request -> {
            JsonObject order = OrderRoutes.order(store, request.param("orderId"));
            boolean took = false;
            for (JsonElement each : store.list("quickGrabs")) {
                JsonObject grab = each.getAsJsonObject();
                took |= grab.get("orderId").getAsString().equals(request.param("orderId"))
                        && grab.get("bid").getAsString().equals(request.param("serviceBid"));
            }
            if (order == null || !took || !"0".equals(order.get("serviceBid").getAsString())) {
                return Response.fail(1, "该猎人未接单");
            }
            order.addProperty("serviceBid", request.param("serviceBid"));
            JsonObject accept = new JsonObject();
            accept.addProperty("title", "匹配成功");
            accept.addProperty("content", order.get("categoryName").getAsString() + order.get("serviceType").getAsString()
                    + order.get("number").getAsString() + order.get("unit").getAsString());
            accept.add("user", ImRoutes.user(store, order.get("payBid").getAsString()));
            accept.add("order", order);
            MessageRoutes.send(server, QUICK_ORDER_ID, request.param("serviceBid"), "appsvr", "other", accept.toString(), "\"t\":3005");
            return Response.ok("ok");
        });
        // the quick orders the signed-in hunter serves, newest first, ten a page, each with its game,
        // the options its buyer chose and the buyer; none has a result yet (the hunter's screenshot
        // of it goes to a web page), so only the "all" list (type 0) holds them
        server.route("/api/top_speed/history_service_order_list", request -> {
            String hunter = OrderRoutes.payer(store, request);
            JsonArray served = new JsonArray();
            for (JsonElement each : store.list("orders")) {
                JsonObject order = each.getAsJsonObject();
                if (request.intParam("type", 0) != 0 || order.get("isRapid").getAsInt() != 1
                        || !order.get("serviceBid").getAsString().equals(hunter)) {
                    continue;
                }
                served.add(item(store, order));
            }
            JsonArray page = new JsonArray();
            int from = (request.intParam("page", 1) - 1) * 10;
            for (int i = served.size() - 1 - from; i >= 0 && i > served.size() - 1 - from - 10; i--) {
                page.add(served.get(i));
            }
            JsonObject list = new JsonObject();
            list.add("list", page);
            return Response.ok(list);
        });
        // the portraits of the hunters who take quick orders, shown while waiting
        server.route("/api/top_speed/get_top_speed_hunter_pic", request -> {
            JsonArray portraits = new JsonArray();
            for (JsonElement each : store.list("quickHunters")) {
                portraits.add(ImRoutes.user(store, each.getAsJsonObject().get("bid").getAsString()).get("portraits"));
            }
            JsonObject pics = new JsonObject();
            pics.add("list", portraits);
            return Response.ok(pics);
        });

        // the beauty page's games, with their beauty options, as the god-hunter page's
        server.route("/api/order/girl_category_config", request -> Response.ok(store.list("quickCategories")));
        // the top speed page's games: each one's servers (the options of its server config) and the
        // segments a buyer may be in; and the top speed orders hunters took last
        server.route("/api/top_speed/get_category_list", request -> {
            JsonArray games = new JsonArray();
            for (JsonElement each : store.list("topSpeedCategories")) {
                JsonObject speed = each.getAsJsonObject();
                int categoryId = speed.get("categoryId").getAsInt();
                JsonObject category = category(store, categoryId);
                JsonObject game = new JsonObject();
                game.addProperty("id", categoryId);
                game.addProperty("categoryId", categoryId);
                game.add("selectConfigId", speed.get("selectConfigId"));
                game.add("areaList", config(store, categoryId, speed.get("selectConfigId").getAsInt()).get("hunterSystemCategoryConfigOptionList"));
                game.add("segmentList", speed.get("segments"));
                game.add("serviceId", speed.getAsJsonObject("service").get("id"));
                game.add("categoryName", category.get("categoryName"));
                game.add("categoryBackground", category.get("background"));
                game.addProperty("popupBackground", "");
                game.add("districtText", speed.get("districtText"));
                game.add("divisionText", speed.get("divisionText"));
                game.addProperty("pos", games.size());
                games.add(game);
            }
            JsonArray taken = new JsonArray();
            for (JsonElement each : store.list("orders")) {
                JsonObject order = each.getAsJsonObject();
                if (order.has("levelConfigId") && !"0".equals(order.get("serviceBid").getAsString())) {
                    JsonObject item = item(store, order);
                    item.add("serviceUser", ImRoutes.user(store, order.get("serviceBid").getAsString()));
                    item.add("payUser", item.remove("user"));
                    taken.add(item);
                }
            }
            JsonObject list = new JsonObject();
            list.add("list", games);
            list.add("broadcastList", taken);
            return Response.ok(list);
        });
        // the levels of hunter a buyer in the game's segment may call, with their prices per round,
        // the most rounds an order takes and the signed-in user's wallet balance
        server.route("/api/top_speed/get_category_config", request -> {
            JsonObject speed = store.find("topSpeedCategories", "categoryId", request.param("categoryId"));
            JsonArray levels = new JsonArray();
            for (JsonElement each : speed == null ? new JsonArray() : store.list("topSpeedLevels")) {
                JsonObject level = each.getAsJsonObject().deepCopy();
                if (level.get("categoryId").equals(speed.get("categoryId")) && level.get("segmentWeight").getAsString().equals(request.param("segmentWeight"))) {
                    level.add("title", level.get("levelFormat"));
                    level.addProperty("priceFormat", level.get("price").getAsInt() / 100);
                    for (JsonElement segment : speed.getAsJsonArray("segments")) {
                        if (segment.getAsJsonObject().get("weight").equals(level.get("segmentWeight"))) {
                            level.add("segmentName", segment.getAsJsonObject().get("option"));
                        }
                    }
                    level.addProperty("selectedPic", "");
                    level.addProperty("unselectedPic", "");
                    levels.add(level);
                }
            }
            JsonObject config = new JsonObject();
            config.add("list", levels);
            config.addProperty("unitLimit", speed == null ? 1 : speed.get("unitLimit").getAsInt());
            config.addProperty("balance", store.balance(OrderRoutes.payer(store, request)));
            return Response.ok(config);
        });
        // whether hunters of the level are there to call: 0 yes; 2 none, but of the segment's
        // highest level some hunter reaches (offered in its place); 1 none at all
        server.route("/api/top_speed/check_service_number", request -> {
            JsonObject level = store.find("topSpeedLevels", "id", request.param("configId"));
            if (level == null) {
                return Response.fail(-1, "请选择猎人档位");
            }
            String buyer = OrderRoutes.payer(store, request);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.addProperty("msg", "");
            if (!hunters(store, level, buyer).isEmpty()) {
                return Response.json(answer);
            }
            JsonObject best = null;
            for (JsonElement each : store.list("topSpeedLevels")) {
                JsonObject other = each.getAsJsonObject();
                if (other.get("categoryId").equals(level.get("categoryId")) && other.get("segmentWeight").equals(level.get("segmentWeight"))
                        && !hunters(store, other, buyer).isEmpty() && (best == null || other.get("level").getAsInt() > best.get("level").getAsInt())) {
                    best = other;
                }
            }
            if (best == null) {
                answer.addProperty("code", 1);
                answer.addProperty("msg", "暂时没有猎人可以接单，请稍后再试");
                return Response.json(answer);
            }
            JsonObject offered = new JsonObject();
            offered.add("levelFormat", best.get("levelFormat"));
            offered.add("level", best.get("level"));
            answer.addProperty("code", 2);
            answer.addProperty("msg", "暂时没有" + level.get("levelFormat").getAsString() + "可以接单，试下" + best.get("levelFormat").getAsString() + "？");
            answer.add("data", offered);
            return Response.json(answer);
        });
        // a new top speed order of the signed-in user: rounds of the level, with the server and
        // segment the buyer chose, unpaid and with no hunter yet
        server.route("/api/order/top_speed_order", request -> {
            JsonObject level = store.find("topSpeedLevels", "id", request.param("levelConfigId"));
            if (level == null) {
                return Response.fail(1, "猎人档位不存在");
            }
            JsonObject speed = store.find("topSpeedCategories", "categoryId", level.get("categoryId").getAsString());
            JsonArray chosen = new JsonArray();
            for (JsonElement each : JsonParser.parseString(request.param("configJson")).getAsJsonArray()) {
                JsonObject option = each.getAsJsonObject();
                int configId = option.get("configId").getAsInt();
                JsonObject picked = new JsonObject();
                picked.addProperty("configId", configId);
                picked.add("optionId", option.get("id"));
                picked.add("configName", configId == speed.getAsJsonObject("segmentConfig").get("id").getAsInt()
                        ? speed.getAsJsonObject("segmentConfig").get("configName")
                        : config(store, level.get("categoryId").getAsInt(), configId).getAsJsonObject("hunterSystemCategoryConfig").get("configName"));
                picked.add("option", option.get("option"));
                chosen.add(picked);
            }
            JsonObject order = rapidOrder(store, request, category(store, level.get("categoryId").getAsInt()), speed.getAsJsonObject("service"),
                    "roundMode", level.get("price").getAsInt(), chosen.toString());
            order.add("levelConfigId", level.get("id"));
            order.add("levelFormat", level.get("levelFormat"));
            order.add("orderMark", level.get("orderMark"));
            return Response.ok(OrderRoutes.orderResponse(order));
        });
        // the paid top speed order goes to the hunters of its game who reach its level (again, on
        // the buyer's "go on looking"): each finds it in their grab helper
        server.route("/api/top_speed/start_push_order", request -> {
            JsonObject order = OrderRoutes.order(store, request.param("orderId"));
            if (order == null || !order.has("levelConfigId") || !"completePay".equals(order.get("orderStatus").getAsString())
                    || !"0".equals(order.get("serviceBid").getAsString())) {
                return Response.fail(1, "订单不存在或已结束");
            }
            List<String> hunters = hunters(store, store.find("topSpeedLevels", "id", order.get("levelConfigId").getAsString()),
                    order.get("payBid").getAsString());
            if (hunters.isEmpty()) {
                return Response.fail(1, "暂时没有猎人可以接单");
            }
            for (String bid : hunters) {
                if (push(store, order.get("orderId").getAsString(), bid) == null) {
                    JsonObject push = new JsonObject();
                    push.add("orderId", order.get("orderId"));
                    push.addProperty("bid", bid);
                    push.addProperty("operatingStatus", 0);
                    store.list("topSpeedPushes").add(push);
                }
            }
            order.addProperty("pushTimes", request.intParam("times", 1));
            return Response.ok(hunters.size());
        });
        // the buyer cancels an order no hunter has taken: a paid one is refunded
        server.route("/api/order/cancel_service", request -> {
            JsonObject order = OrderRoutes.order(store, request.param("orderId"));
            if (order == null || !order.get("payBid").getAsString().equals(request.param("bid"))
                    || !"0".equals(order.get("serviceBid").getAsString())
                    || !order.get("orderStatus").getAsString().matches("waitPay|completePay")) {
                return Response.fail(1, "订单不能取消");
            }
            order.addProperty("orderStatus", "completePay".equals(order.get("orderStatus").getAsString()) ? "refunding" : "cancelPay");
            return Response.ok("ok");
        });
        // the reasons a hunter may give for refusing an order
        server.route("/api/order/reject_reason_list", request -> Response.ok(store.list("rejectReasons")));
        // the signed-in hunter's grab helper: the newest top speed order offered to them that they
        // have not answered, and the others offered, newest first, with what became of each
        // (0 open, 1 taken by another hunter, 2 taken by them, 3 refused)
        server.route("/api/top_speed/vie_for_order_helper_data", request -> {
            String hunter = OrderRoutes.payer(store, request);
            JsonObject helper = new JsonObject();
            JsonArray history = new JsonArray();
            JsonArray pushes = store.list("topSpeedPushes");
            for (int i = pushes.size() - 1; i >= 0; i--) {
                JsonObject push = pushes.get(i).getAsJsonObject();
                if (!push.get("bid").getAsString().equals(hunter)) {
                    continue;
                }
                JsonObject item = item(store, OrderRoutes.order(store, push.get("orderId").getAsString()));
                JsonObject log = new JsonObject();
                log.add("operatingStatus", push.get("operatingStatus"));
                item.add("topSpeedOrderPushLog", log);
                if (!helper.has("currentOrder") && push.get("operatingStatus").getAsInt() == 0) {
                    helper.add("currentOrder", item);
                } else if (history.size() < 10) {
                    history.add(item);
                }
            }
            helper.add("historyList", history);
            return Response.ok(helper);
        });
        // the signed-in hunter takes a top speed order offered to them: the buyer's waiting screen
        // gets the hunter's card (command 3304), the other hunters offered it hear it is gone (3204)
        server.route("/api/top_speed/vie_for_order", request -> {
            String hunter = OrderRoutes.payer(store, request);
            JsonObject order = OrderRoutes.order(store, request.param("orderId"));
            JsonObject push = order == null ? null : push(store, request.param("orderId"), hunter);
            if (push == null || push.get("operatingStatus").getAsInt() == 3 || !"completePay".equals(order.get("orderStatus").getAsString())) {
                return Response.fail(-80, "订单已失效");
            }
            if (!"0".equals(order.get("serviceBid").getAsString())) {
                return Response.fail(-70, "订单已被其他猎人抢走");
            }
            order.addProperty("serviceBid", hunter);
            push.addProperty("operatingStatus", 2);
            for (JsonElement each : store.list("topSpeedPushes")) {
                JsonObject other = each.getAsJsonObject();
                if (other.get("orderId").equals(order.get("orderId")) && other.get("operatingStatus").getAsInt() == 0) {
                    other.addProperty("operatingStatus", 1);
                    JsonObject gone = new JsonObject();
                    gone.add("order", order);
                    MessageRoutes.send(server, QUICK_ORDER_ID, other.get("bid").getAsString(), "appsvr", "other", gone.toString(), "\"t\":3204");
                }
            }
            JsonObject record = store.find("quickHunters", "bid", hunter).getAsJsonObject("hunter");
            JsonObject card = new JsonObject();
            card.add("user", ImRoutes.user(store, hunter));
            card.add("starNum", record.get("starNum"));
            for (JsonElement each : store.list("topSpeedLevels")) {
                JsonObject level = each.getAsJsonObject();
                if (level.get("categoryId").equals(order.get("categoryId")) && level.get("level").equals(record.get("hunterLevel"))) {
                    card.add("levelFormat", level.get("levelFormat"));
                }
            }
            card.addProperty("title", "猎人已接单");
            MessageRoutes.send(server, QUICK_ORDER_ID, order.get("payBid").getAsString(), "appsvr", "other", card.toString(), "\"t\":3304");
            JsonObject robbed = new JsonObject();
            robbed.add("user", ImRoutes.user(store, order.get("payBid").getAsString()));
            return Response.ok(robbed);
        });
        // the hunter refuses an order offered to them, with the reason
        server.route("/api/top_speed/refuse_order", request -> {
            JsonObject push = push(store, request.param("orderId"), OrderRoutes.payer(store, request));
            if (push == null || push.get("operatingStatus").getAsInt() != 0) {
                return Response.fail(1, "订单已处理");
            }
            push.addProperty("operatingStatus", 3);
            push.addProperty("reason", request.param("reason"));
            return Response.ok("ok");
        });
    }

    /**
     * A new quick order of the signed-in user for the game's service, unpaid and with no hunter yet:
     * the unit price of the mode times the count, less the coupon, and the options chosen (config).
     */
    private static JsonObject rapidOrder(Store store, AppServer.Request request, JsonObject category, JsonObject service,
            String mode, int unitPrice, String config) {
        int number = request.intParam("number", 1);
        long price = (long) unitPrice * number;
        JsonObject coupon = store.find("coupons", "ownCouponId", request.param("couponId"));
        long payMoney = Math.max(0, price - (coupon == null ? 0 : coupon.get("value").getAsLong()));
        JsonObject order = new JsonObject();
        order.addProperty("orderId", store.newId());
        order.addProperty("preOrderId", "0");
        order.addProperty("isRapid", 1);
        order.add("categoryId", category.get("id"));
        order.add("categoryName", category.get("categoryName"));
        order.add("serviceTypeId", service.get("id"));
        order.add("serviceType", service.get("serviceType"));
        order.add("serviceTypeFormat", service.get("serviceTypeFormat"));
        order.addProperty("serviceMode", mode);
        order.addProperty("number", String.valueOf(number));
        order.addProperty("unit", "timeMode".equals(mode) ? "小时" : "局");
        order.addProperty("unitPrice", String.valueOf(unitPrice));
        order.addProperty("gender", request.intParam("gender", 0));
        order.addProperty("config", config);
        order.addProperty("price", price);
        order.addProperty("originalPrice", price);
        order.addProperty("payMoney", payMoney);
        order.addProperty("payMoneyFormat", String.valueOf(payMoney / 100.0));
        order.addProperty("priceFormat", String.valueOf(price / 100.0));
        order.addProperty("walletPayMoney", Math.min(request.intParam("walletPayMoney", 0), payMoney));
        order.addProperty("couponId", coupon == null ? "0" : request.param("couponId"));
        order.addProperty("payBid", OrderRoutes.payer(store, request));
        order.addProperty("serviceBid", "0");
        order.addProperty("orderStatus", "waitPay");
        order.addProperty("serviceStatus", "waitingStart");
        order.addProperty("orderTime", System.currentTimeMillis() / 1000);
        store.list("orders").add(order);
        return order;
    }

    /** A quick order as the hunters' lists show it: its game, the options its buyer chose, its promise and the buyer. */
    private static JsonObject item(Store store, JsonObject order) {
        JsonObject speed = new JsonObject();
        speed.add("categoryName", order.get("categoryName"));
        JsonArray chosen = new JsonArray();
        String config = order.get("config").getAsString();
        for (JsonElement option : config.isEmpty() ? new JsonArray() : JsonParser.parseString(config).getAsJsonArray()) {
            JsonObject picked = new JsonObject();
            picked.add("configName", option.getAsJsonObject().get("configName"));
            picked.add("optionName", option.getAsJsonObject().get("option"));
            chosen.add(picked);
        }
        speed.add("configJson", chosen);
        if (order.has("orderMark")) {
            speed.add("orderMark", order.get("orderMark"));
        }
        speed.add("createTime", order.get("orderTime"));
        JsonObject item = new JsonObject();
        item.add("systemCategory", category(store, order.get("categoryId").getAsInt()));
        item.add("order", order);
        item.add("topSpeedOrder", speed);
        item.add("user", ImRoutes.user(store, order.get("payBid").getAsString()));
        return item;
    }

    /** The game of the quick order's categories with the id, or null. */
    private static JsonObject category(Store store, int categoryId) {
        for (JsonElement game : store.list("quickCategories")) {
            JsonObject category = game.getAsJsonObject().getAsJsonObject("hunterSystemCategory");
            if (category.get("id").getAsInt() == categoryId) {
                return category;
            }
        }
        return null;
    }

    /** The game's config with the id, with its options, or null. */
    private static JsonObject config(Store store, int categoryId, int configId) {
        for (JsonElement game : store.list("quickCategories")) {
            if (game.getAsJsonObject().getAsJsonObject("hunterSystemCategory").get("id").getAsInt() != categoryId) {
                continue;
            }
            for (JsonElement config : game.getAsJsonObject().getAsJsonArray("hunterSystemCategoryConfigList")) {
                if (config.getAsJsonObject().getAsJsonObject("hunterSystemCategoryConfig").get("id").getAsInt() == configId) {
                    return config.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The quick-order hunters of the level's game who reach its level, the buyer aside. */
    private static List<String> hunters(Store store, JsonObject level, String buyer) {
        List<String> hunters = new ArrayList<>();
        for (JsonElement each : store.list("quickHunters")) {
            JsonObject hunter = each.getAsJsonObject();
            if (hunter.get("categoryId").equals(level.get("categoryId")) && !hunter.get("bid").getAsString().equals(buyer)
                    && hunter.getAsJsonObject("hunter").get("hunterLevel").getAsInt() >= level.get("level").getAsInt()) {
                hunters.add(hunter.get("bid").getAsString());
            }
        }
        return hunters;
    }

    /** The offer of the top speed order to the hunter, or null. */
    private static JsonObject push(Store store, String orderId, String bid) {
        for (JsonElement each : store.list("topSpeedPushes")) {
            JsonObject push = each.getAsJsonObject();
            if (push.get("orderId").getAsString().equals(orderId) && push.get("bid").getAsString().equals(bid)) {
                return push;
            }
        }
        return null;
    }

    /** The price option of the game's configs with the id, or null. */
    private static JsonObject option(Store store, int categoryId, String optionId) {
        for (JsonElement each : store.list("quickCategories")) {
            if (each.getAsJsonObject().getAsJsonObject("hunterSystemCategory").get("id").getAsInt() != categoryId) {
                continue;
            }
            for (JsonElement config : each.getAsJsonObject().getAsJsonArray("hunterSystemCategoryConfigList")) {
                for (JsonElement option : config.getAsJsonObject().getAsJsonArray("hunterSystemCategoryConfigOptionList")) {
                    if (option.getAsJsonObject().get("id").getAsString().equals(optionId)) {
                        return option.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }
}
