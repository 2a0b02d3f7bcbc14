package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
            order.addProperty("config", request.param("config"));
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
                speed.add("createTime", order.get("orderTime"));
                JsonObject item = new JsonObject();
                for (JsonElement game : store.list("quickCategories")) {
                    JsonObject category = game.getAsJsonObject().getAsJsonObject("hunterSystemCategory");
                    if (category.get("id").getAsInt() == order.get("categoryId").getAsInt()) {
                        item.add("systemCategory", category);
                    }
                }
                item.add("order", order);
                item.add("topSpeedOrder", speed);
                item.add("user", ImRoutes.user(store, order.get("payBid").getAsString()));
                served.add(item);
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
