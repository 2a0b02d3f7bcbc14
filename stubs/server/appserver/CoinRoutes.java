package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in of the app's servers: the app's coins (job 10). The recharge faces come from the seed
 * (coins.json); a recharge order is made from what the app sends (the coins, the price, the wallet
 * part) and stays unpaid until the wallet pays it as a whole, which takes the price off the
 * wallet ({@link WalletRoutes}) and adds the coins to the user's "coins". The user's bar
 * vouchers (exchange codes) come from the seed too, listed as usable (type 1) or expired, each
 * with the seeded bar it is for.
 */
final class CoinRoutes {

    private CoinRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/api/appCoin/charge_page_v2", request -> {
            JsonObject page = new JsonObject();
            page.add("chargeFaceList", store.list("coinFaces"));
            page.addProperty("default", store.list("coinFaces").get(0).getAsJsonObject().get("productId").getAsString());
            return Response.ok(page);
        });
        server.route("/api/appCoin/getBalance", request -> {
            JsonObject balance = new JsonObject();
            balance.addProperty("balance", coins(store, OrderRoutes.payer(store, request)));
            return Response.ok(balance);
        });
        // a recharge order for the coins, unpaid
        server.route("/api/appCoin/charge", request -> {
            int payMoney = request.intParam("payMoney", 0);
            int walletPayMoney = Math.min(request.intParam("walletPayMoney", 0), payMoney);
            if (request.intParam("chargeNumber", 0) <= 0 || payMoney <= 0) {
                return Response.fail(1, "充值金额不正确");
            }
            JsonObject order = new JsonObject();
            String id = store.newId();
            order.addProperty("id", id);
            order.addProperty("payBid", OrderRoutes.payer(store, request));
            order.addProperty("toBid", request.param("toBid"));
            order.addProperty("payType", 0);
            order.addProperty("thirdId", "");
            order.addProperty("payCenterId", id);
            order.addProperty("payTime", "");
            order.addProperty("chargeNumber", request.intParam("chargeNumber", 0));
            order.addProperty("payMoney", payMoney);
            order.addProperty("walletPayMoney", walletPayMoney);
            order.addProperty("thirdPayMoney", payMoney - walletPayMoney);
            order.addProperty("orderTime", System.currentTimeMillis() / 1000);
            order.addProperty("os", 1);
            order.addProperty("status", "0");
            store.list("coinOrders").add(order);
            JsonObject response = new JsonObject();
            response.add("order", order);
            response.addProperty("payCenterId", Integer.parseInt(id));
            response.addProperty("sign", "");
            return Response.ok(response);
        });
        // a recharge order paid from the wallet as a whole: the coins go to its receiver
        server.route("/api/appCoin/wallet_charge", request -> {
            JsonObject order = store.find("coinOrders", "id", request.param("orderId"));
            if (order == null || !"0".equals(order.get("status").getAsString())) {
                return Response.fail(1, "订单不存在或已支付");
            }
            String payer = order.get("payBid").getAsString();
            long price = order.get("payMoney").getAsLong();
            if (!WalletRoutes.take(store, payer, price)) {
                return WalletRoutes.SHORT;
            }
            order.addProperty("status", "1");
            String to = order.get("toBid").getAsString();
            store.user(to).addProperty("coins", coins(store, to) + order.get("chargeNumber").getAsLong());
            return Response.ok("ok");
        });
        // the user's bar vouchers: usable ones (type 1) or the used and expired ones, 20 a page
        server.route("/api/exchange/get_exchange_fee_list", request -> {
            String bid = OrderRoutes.payer(store, request);
            boolean usable = request.intParam("type", 1) == 1;
            long now = System.currentTimeMillis() / 1000;
            JsonArray codes = new JsonArray();
            for (JsonElement each : store.list("exchangeCodes")) {
                JsonObject code = each.getAsJsonObject();
                if (bid.equals(code.get("bid").getAsString())
                        && usable == (code.get("codeStatus").getAsInt() == 1 && code.get("deadline").getAsLong() > now)) {
                    codes.add(code);
                }
            }
            JsonArray page = new JsonArray();
            for (int i = (request.intParam("page", 1) - 1) * 20; i >= 0 && i < codes.size() && page.size() < 20; i++) {
                page.add(codes.get(i));
            }
            return Response.ok(page);
        });
        // one of the user's vouchers with the bar it is for
        server.route("/api/exchange/get_exchange_fee_detail", request -> {
            JsonObject code = store.find("exchangeCodes", "code", request.param("id"));
            if (code == null || !code.get("bid").getAsString().equals(OrderRoutes.payer(store, request))) {
                return Response.fail(1, "兑换码不存在");
            }
            JsonObject detail = new JsonObject();
            detail.add("code", code);
            detail.add("bar", store.find("bars", "barName", code.get("barName").getAsString()));
            return Response.ok(detail);
        });
    }

    private static long coins(Store store, String bid) {
        JsonObject user = store.user(bid);
        return user == null || !user.has("coins") ? 0 : user.get("coins").getAsLong();
    }
}
