package appserver;

import com.google.gson.JsonObject;

/**
 * Stand-in of the app's servers: the guild's penalty for quitting early (job 25). An order for
 * the penalty is made from what the app sends (price, wallet part, guild and its leader) and stays
 * unpaid until the wallet pays it as a whole ({@link WalletRoutes}).
 */
final class GuildRoutes {

    private GuildRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/api/consortia/v2/pay_break_money_order", request -> {
            long payMoney = request.intParam("payMoney", 0);
            if (payMoney <= 0 || request.param("groupId").isEmpty()) {
                return Response.fail(1, "违约金订单信息不正确");
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderId", store.newId());
            order.addProperty("payBid", request.param("bid"));
            order.addProperty("serviceBid", request.param("leaderBid"));
            order.addProperty("groupId", request.param("groupId"));
            order.addProperty("price", payMoney);
            order.addProperty("payMoney", payMoney);
            order.addProperty("walletPayMoney", Math.min(request.intParam("walletPayMoney", 0), payMoney));
            order.addProperty("couponId", "0");
            order.addProperty("orderStatus", "waitPay");
            order.addProperty("orderTime", System.currentTimeMillis() / 1000);
            store.list("guildOrders").add(order);
            return Response.ok(OrderRoutes.orderResponse(order));
        });
        server.route("/api/consortia/v2/wallet_pay_break_money", request -> {
            JsonObject order = store.find("guildOrders", "orderId", request.param("orderId"));
            if (order == null || !"waitPay".equals(order.get("orderStatus").getAsString())) {
                return Response.fail(1, "订单不存在或已支付");
            }
            return WalletRoutes.pay(store, order, order.get("payMoney").getAsLong());
        });
    }
}
