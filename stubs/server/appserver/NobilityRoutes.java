package appserver;

import com.google.gson.JsonObject;

/**
 * Stand-in of the app's servers: buying a nobility (job 11). An order to open or renew a level is
 * made from what the app sends (level, price, wallet part) and stays unpaid until the wallet pays
 * it as a whole, which takes the price off the wallet and gives the payer the level ("nobility"
 * on the user).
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
        store.user(payer).addProperty("nobility", order.get("chargeNobilityLevel").getAsInt());
        return Response.ok("ok");
    }
}
