package appserver;

import com.google.gson.JsonObject;

/**
 * Stand-in of the app's servers: the wallet (jobs 5, 10, 11, 25). The balance is the user's in the
 * store (in cents), which only a test's own {@link Store#credit} raises; paying from it takes the
 * wallet part of an order off the balance and marks the order paid, and a balance short of it
 * answers the failure the app shows.
 */
final class WalletRoutes {

    /** The answer to a payment the wallet falls short of. */
    static final Response SHORT = Response.fail(2, "余额不足");

    private WalletRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/api/wallet/get_balance", request -> {
            JsonObject balance = new JsonObject();
            balance.addProperty("balance", store.balance(OrderRoutes.payer(store, request)));
            return Response.ok(balance);
        });
        // an order paid from the wallet as a whole
        server.route("/api/wallet/purchase", request -> {
            JsonObject order = OrderRoutes.order(store, request.param("orderId"));
            if (order == null || !"waitPay".equals(order.get("orderStatus").getAsString())) {
                return Response.fail(1, "订单不存在或已支付");
            }
            return pay(store, order, order.get("payMoney").getAsLong());
        });
    }

    /** Takes the amount off the bid's balance, unless the balance is short of it (false). */
    static boolean take(Store store, String bid, long amount) {
        if (store.balance(bid) < amount) {
            return false;
        }
        store.user(bid).addProperty("balance", store.balance(bid) - amount);
        return true;
    }

    /** Takes the amount off the payer's balance and marks the record paid; short balance fails. */
    static Response pay(Store store, JsonObject record, long amount) {
        if (!take(store, record.get("payBid").getAsString(), amount)) {
            return SHORT;
        }
        record.addProperty("orderStatus", "completePay");
        record.addProperty("payTime", System.currentTimeMillis() / 1000);
        return Response.ok("ok");
    }
}
