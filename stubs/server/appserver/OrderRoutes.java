package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in of the app's servers: ordering a hunter (job 5). A hunter's services and order limits
 * come from the seed (orders.json); an order is made from what the app sends (the service, mode,
 * count, coupon and wallet part), kept in the store's "orders" list with the signed-in user as
 * payer, and read back where the app asks for it (the chat's undone orders, order info).
 * Payment is the wallet's ({@link WalletRoutes}); the pay SDKs leave an order unpaid. A hunter's
 * dispatch centre lists the demands sent to them in voice rooms (seeded). The hunter's end of the
 * service completes a paid order and tells its buyer's app. A paid order not started
 * yet is changed to another hunter once: a new order for the quick order's hunters.
 */
final class OrderRoutes {

    /** The sender of the order notices. */
    private static final String ORDER_MESSAGE_ID = "10000000002";

    private OrderRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        // the chat partner's card in the order chat: its user, the undone orders with this user, the
        // limits and the signed-in user's remark name for the partner
        server.route("/api/im/user_info", request -> {
            String bid = request.param("bid");
            JsonObject detail = new JsonObject();
            detail.add("user", ImRoutes.user(store, bid));
            JsonObject hunter = new JsonObject();
            hunter.addProperty("bid", bid);
            hunter.addProperty("status", 1);
            detail.add("hunter", hunter);
            JsonArray undone = new JsonArray();
            for (JsonElement each : store.list("orders")) {
                JsonObject order = each.getAsJsonObject();
                if (isBetween(order, bid, payer(store, request)) && !"refunded".equals(order.get("orderStatus").getAsString())
                        && !"complete".equals(order.get("serviceStatus").getAsString())) {
                    JsonObject item = new JsonObject();
                    item.add("order", order);
                    undone.add(item);
                }
            }
            detail.add("orderList", undone);
            JsonObject limit = store.find("orderLimits", "bid", bid);
            if (limit == null) {
                limit = new JsonObject();
                for (String mode : new String[] {"roundMode", "timeMode", "frequencyMode"}) {
                    limit.add(mode, new JsonObject());
                }
            }
            detail.add("orderLimit", limit);
            detail.add("hunterRemarkInfo", ImRoutes.mine(store, "remarkNames", "ownBid", bid));
            detail.addProperty("activityShowContentUrl", "");
            detail.addProperty("summerActivityShowContentUrl", "");
            return Response.ok(detail);
        });
        // whether a free first order with an internship hunter is offered (1): the seeded hunters are none
        server.route("/api/home/internship_is_first_order_v2", request -> {
            JsonObject first = new JsonObject();
            first.addProperty("gameFirstOrder", 0);
            first.addProperty("funFirstOrder", 0);
            return Response.ok(first);
        });
        // the order dialog's options: the hunter's services by category, games and entertainment apart
        server.route("/api/order/v3/hunter_service", request -> {
            JsonObject options = new JsonObject();
            options.add("gameList", categories(store, request.param("hunterBid"), 1));
            options.add("entertainmentList", categories(store, request.param("hunterBid"), 2));
            return Response.ok(options);
        });
        // the coupons of the signed-in user that the amount reaches
        server.route("/api/coupon/orderCouponList", request -> {
            JsonArray coupons = new JsonArray();
            for (JsonElement each : store.list("coupons")) {
                JsonObject coupon = each.getAsJsonObject();
                if (coupon.get("bid").getAsString().equals(payer(store, request))
                        && coupon.get("minPrice").getAsInt() <= request.intParam("orderPrice", 0)) {
                    coupons.add(coupon);
                }
            }
            JsonObject data = new JsonObject();
            data.add("couponList", coupons);
            return Response.ok(data);
        });
        // a new order of the signed-in user for a hunter's service, unpaid
        server.route("/api/order/IMOrder", request -> {
            JsonObject service = store.find("services", "id", request.param("serviceId"));
            if (service == null) {
                return Response.fail(1, "服务不存在");
            }
            String mode = request.param("serviceMode");
            int unitPrice = service.has(mode + "Price") ? service.get(mode + "Price").getAsInt() : 0;
            if (unitPrice <= 0) {
                return Response.fail(1, "服务不支持该计费方式");
            }
            int number = request.intParam("number", 1);
            long price = (long) unitPrice * number;
            JsonObject coupon = store.find("coupons", "ownCouponId", request.param("couponId"));
            long payMoney = Math.max(0, price - (coupon == null ? 0 : coupon.get("value").getAsLong()));
            JsonObject order = new JsonObject();
            order.addProperty("orderId", store.newId());
            order.addProperty("preOrderId", "0"); // not changed from another order
            order.addProperty("isRapid", 0);
            for (String field : new String[] {"categoryId", "categoryName", "serviceTypeId", "serviceType", "serviceTypeFormat"}) {
                order.add(field, service.get(field));
            }
            order.addProperty("serviceId", service.get("id").getAsString());
            order.addProperty("serviceMode", mode);
            order.addProperty("number", String.valueOf(number));
            order.addProperty("unit", "timeMode".equals(mode) ? "小时" : "roundMode".equals(mode) ? "局" : "次");
            order.addProperty("unitPrice", String.valueOf(unitPrice));
            order.addProperty("price", price);
            order.addProperty("originalPrice", price);
            order.addProperty("payMoney", payMoney);
            order.addProperty("payMoneyFormat", String.valueOf(payMoney / 100.0));
            order.addProperty("walletPayMoney", Math.min(request.intParam("walletPayMoney", 0), payMoney));
            order.addProperty("couponId", coupon == null ? "0" : request.param("couponId"));
            order.addProperty("payBid", payer(store, request));
            order.addProperty("serviceBid", service.get("bid").getAsString());
            order.addProperty("orderStatus", "waitPay");
            order.addProperty("serviceStatus", "waitingStart");
            order.addProperty("orderTime", System.currentTimeMillis() / 1000);
            store.list("orders").add(order);
            return Response.ok(orderResponse(order));
        });
        // leaving the pay screen unpaid: the hunter is told
        server.route("/api/order/unpaid_order_message", request -> Response.ok("ok"));
        // an order with both parties (refund, review, change screens)
        server.route("/api/home/order_details", request -> {
            JsonObject order = order(store, request.param("orderId"));
            if (order == null) {
                return Response.fail(1, "订单不存在");
            }
            JsonObject detail = new JsonObject();
            detail.add("order", order);
            detail.add("orderConfigs", new JsonArray());
            detail.add("hunter", ImRoutes.user(store, order.get("serviceBid").getAsString()));
            detail.add("user", ImRoutes.user(store, order.get("payBid").getAsString()));
            return Response.ok(detail);
        });
        // the hunter ends the service of a paid order with its buyer (bid): the order is complete and
        // the buyer's app gets the finish command (2002), which opens its finish page
        server.route("/api/order/end_service", request -> {
            JsonObject order = order(store, request.param("orderId"));
            if (order == null || !"completePay".equals(order.get("orderStatus").getAsString())
                    || !order.get("payBid").getAsString().equals(request.param("bid"))) {
                return Response.fail(1, "订单不存在或未支付");
            }
            if ("complete".equals(order.get("serviceStatus").getAsString())) {
                return Response.fail(1, "服务已结束");
            }
            order.addProperty("serviceStatus", "complete");
            JsonObject finished = new JsonObject();
            finished.addProperty("title", "订单已完成");
            finished.addProperty("content", order.get("categoryName").getAsString() + order.get("serviceType").getAsString()
                    + order.get("number").getAsString() + order.get("unit").getAsString());
            finished.add("user", ImRoutes.user(store, order.get("serviceBid").getAsString()));
            finished.add("order", order);
            MessageRoutes.send(server, ORDER_MESSAGE_ID, request.param("bid"), "appsvr", "other", finished.toString(), "\"t\":2002");
            return Response.ok("ok");
        });
        // no free order to win by sharing
        server.route("/api/activity/check_order_page_sharing", request -> {
            JsonObject sharing = new JsonObject();
            sharing.addProperty("sharingStatus", false);
            return Response.ok(sharing);
        });
        // the review: the hunter's impression tags, then the review kept on the order
        server.route("/api/order/evaluation_tag_list", request -> Response.ok(store.list("evaluationTags")));
        server.route("/api/order/evaluate", request -> {
            JsonObject order = order(store, request.param("orderId"));
            if (order == null || !"complete".equals(order.get("serviceStatus").getAsString())) {
                return Response.fail(1, "订单未完成，不能评价");
            }
            JsonObject review = new JsonObject();
            review.addProperty("evaluateId", store.newId());
            for (String field : new String[] {"orderStar", "technicalLevel", "serviceAttitude", "responseSpeed", "tagId", "details"}) {
                review.addProperty(field, request.param(field));
            }
            order.add("evaluate", review);
            order.addProperty("evaluateStatus", 1);
            return Response.ok(review);
        });
        // complaints: the tags, the user's orders with the hunter, a complaint kept on the order
        server.route("/api/order/complaint_tag_list", request -> Response.ok(store.list("complaintTags")));
        server.route("/api/order/complain_order_list", request -> {
            JsonArray orders = new JsonArray();
            for (JsonElement each : store.list("orders")) {
                JsonObject order = each.getAsJsonObject();
                if (isBetween(order, request.param("payBid"), request.param("serviceBid"))) {
                    JsonObject item = new JsonObject();
                    for (String field : new String[] {"orderId", "orderTime", "categoryName", "serviceType", "number", "unit"}) {
                        item.add(field, order.get(field));
                    }
                    orders.add(item);
                }
            }
            return orders.size() == 0 ? Response.fail(1, "没有可投诉的订单") : Response.ok(orders);
        });
        server.route("/api/order/complain", request -> {
            JsonObject complaint = new JsonObject();
            for (String field : new String[] {"bid", "hunterBid", "orderId", "type", "details", "pics"}) {
                complaint.addProperty(field, request.param(field));
            }
            store.list("complaints").add(complaint);
            JsonObject order = order(store, request.param("orderId"));
            if (order != null) {
                order.addProperty("reportStatus", "1");
            }
            return Response.ok("ok");
        });
        // the user's refund: its reasons, then the request that the hunter is to agree to
        server.route("/order/user_refund_reason", request -> Response.ok(store.list("refundReasons").get(0)));
        server.route("/api/order/user_refund", request -> {
            JsonObject order = order(store, request.param("orderId"));
            if (order == null || !"completePay".equals(order.get("orderStatus").getAsString())) {
                return Response.fail(1, "订单不能退款");
            }
            order.addProperty("orderStatus", "refunding");
            order.addProperty("refundReason", request.param("reason"));
            return Response.ok("ok");
        });
        server.route("/api/voice_room/get_received_order_demand_message", request -> dispatchDemands(store, request));
        // changing the hunter of a paid order not started yet: its reasons, then a new order, paid as
        // the old one was, for the quick order's hunters to take (an order is changed once)
        server.route("/api/order/transform_order_page", request -> {
            JsonObject page = new JsonObject();
            JsonArray genders = new JsonArray();
            genders.add("不限");
            genders.add("男");
            genders.add("女");
            page.add("genderSelect", genders);
            page.add("transReason", store.list("transformReasons"));
            return Response.ok(page);
        });
        server.route("/api/order/transform_im_order", request -> {
            JsonObject old = order(store, request.param("orderId"));
            if (old == null || !"completePay".equals(old.get("orderStatus").getAsString())
                    || !"waitingStart".equals(old.get("serviceStatus").getAsString())) {
                return Response.fail(1, "该订单不能转单");
            }
            if (!"0".equals(old.get("preOrderId").getAsString()) || store.find("orders", "preOrderId", request.param("orderId")) != null) {
                return Response.fail(1, "该订单已经转过单了！");
            }
            if (request.param("transReason").isEmpty()) {
                return Response.fail(1, "请选择转单原因");
            }
            JsonObject order = old.deepCopy();
            order.addProperty("orderId", store.newId());
            order.addProperty("preOrderId", old.get("orderId").getAsString());
            order.addProperty("isRapid", 1);
            order.addProperty("serviceBid", "0"); // no hunter yet, as a quick order waits
            order.addProperty("transReason", request.param("transReason"));
            order.addProperty("gender", request.intParam("gender", 0));
            store.list("orders").add(order);
            JsonObject answer = new JsonObject();
            answer.addProperty("dispatchResult", true);
            answer.add("order", order);
            return Response.ok(answer);
        });
    }

    /** The dispatch demands a hunter received in voice rooms, newest first; ended ones (status 2) are not listed. */
    private static Response dispatchDemands(Store store, AppServer.Request request) {
        String hunter = payer(store, request);
        JsonArray demands = new JsonArray();
        for (int i = store.list("dispatchDemands").size() - 1; i >= 0; i--) {
            JsonObject demand = store.list("dispatchDemands").get(i).getAsJsonObject();
            if (hunter.equals(demand.get("hunterBid").getAsString()) && demand.get("demandsStatus").getAsInt() != 2) {
                demands.add(demand);
            }
        }
        return Response.ok(demands);
    }

    /** The payer of a request: the bid the common params name, else the signed-in user. */
    static String payer(Store store, AppServer.Request request) {
        String bid = request.param("appLoginBid");
        return bid.isEmpty() ? store.session : bid;
    }

    static JsonObject order(Store store, String orderId) {
        return store.find("orders", "orderId", orderId);
    }

    static JsonObject orderResponse(JsonObject order) {
        JsonObject response = new JsonObject();
        response.add("order", order);
        response.addProperty("payCenterId", Integer.parseInt(order.get("orderId").getAsString()));
        response.addProperty("sign", "");
        return response;
    }

    private static boolean isBetween(JsonObject order, String one, String other) {
        String pay = order.get("payBid").getAsString();
        String service = order.get("serviceBid").getAsString();
        return pay.equals(one) && service.equals(other) || pay.equals(other) && service.equals(one);
    }

    /** The hunter's categories of one type (1 games, 2 entertainment), each with its services. */
    private static JsonArray categories(Store store, String hunterBid, int type) {
        JsonArray categories = new JsonArray();
        JsonObject last = null;
        for (JsonElement each : store.list("services")) {
            JsonObject service = each.getAsJsonObject();
            if (!service.get("bid").getAsString().equals(hunterBid) || service.get("categoryType").getAsInt() != type) {
                continue;
            }
            if (last == null || last.getAsJsonObject("hunterCategory").get("categoryId").getAsInt() != service.get("categoryId").getAsInt()) {
                last = new JsonObject();
                JsonObject category = new JsonObject();
                category.add("categoryId", service.get("categoryId"));
                category.add("categoryName", service.get("categoryName"));
                category.add("categoryType", service.get("categoryType"));
                last.add("hunterCategory", category);
                last.add("hunterServiceList", new JsonArray());
                categories.add(last);
            }
            JsonObject entry = new JsonObject();
            entry.add("hunterService", hunterService(service));
            last.getAsJsonArray("hunterServiceList").add(entry);
        }
        return categories;
    }

    /** A service as the order screens read it (HunterService): prices in cents, their yuan apart. */
    static JsonObject hunterService(JsonObject service) {
        JsonObject copy = service.deepCopy();
        for (String mode : new String[] {"time", "round", "frequency"}) {
            copy.addProperty(mode + "ModePriceFormat", service.get(mode + "ModePrice").getAsInt() / 100);
        }
        return copy;
    }
}
