package appserver;

import com.google.gson.JsonObject;

/**
 * Stand-in of the app's servers: the guild (job 25). The signed-in member's guild and contract
 * come from the seed (guilds.json: the guild's shares as numbers, to which the page adds its %, and
 * their remark), and so does the penalty for quitting early. An order for the
 * penalty is made from what the app sends (price, wallet part, guild and its leader) and stays
 * unpaid until the wallet pays it as a whole ({@link WalletRoutes}).
 */
final class GuildRoutes {

    private GuildRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/api/consortia/get_my_consortia", request -> {
            JsonObject member = store.find("guildMembers", "bid", OrderRoutes.payer(store, request));
            if (member == null) {
                return Response.fail(1, "你还没有加入公会");
            }
            JsonObject guild = store.find("guilds", "id", member.get("groupId").getAsString());
            JsonObject mine = new JsonObject();
            mine.add("hunterGroup", guild);
            mine.add("leaderUser", ImRoutes.user(store, guild.get("leader").getAsString()));
            mine.add("hunterGroupMember", pick(member, "joinGroupTime", "isLeader", "probationStatus"));
            mine.add("hunterGroupMemberRate", pick(member, "orderRateFormat", "giftRateFormat", "remarkText"));
            mine.add("hunterGroupMemberRenewalTime", pick(member, "contractTime", "renewalTime", "contractLimit", "dataStatus"));
            return Response.ok(mine);
        });
        server.route("/api/consortia/get_penalty", request -> {
            JsonObject member = store.find("guildMembers", "bid", OrderRoutes.payer(store, request));
            if (member == null || !member.get("groupId").getAsString().equals(request.param("id"))) {
                return Response.fail(1, "你不是该公会的成员");
            }
            JsonObject penalty = new JsonObject();
            penalty.add("thirtyDayMaxProfitFormat", member.get("penalty"));
            return Response.ok(penalty);
        });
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

    private static JsonObject pick(JsonObject record, String... fields) {
        JsonObject part = new JsonObject();
        for (String field : fields) {
            part.add(field, record.get(field));
        }
        return part;
    }
}
