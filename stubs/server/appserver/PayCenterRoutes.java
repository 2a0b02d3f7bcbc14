package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * Stand-in of the app's servers: the pay center (paycenter.example/sy/mobile/mobilepay), which the
 * app's pay component (PayModule, PriveTixPayManager, PayManager2) asks to pay a business order
 * through a channel: the order's pay center id, its signature and time, the channel (payType 20
 * Alipay, 70 WeChat) and the business's service id and merchant id (fid). The pay order is made
 * from the request and kept unpaid ("payCenterOrders"); the answer is what the channel's pay SDK
 * takes: Alipay's order fields, or WeChat's pay request. The pay SDKs' stand-ins answer unpaid,
 * so it stays unpaid, as does the business order. The cashier screen reads the order first: its
 * payer, what it buys, what is due and the channels (Alipay, WeChat).
 */
final class PayCenterRoutes {

    private static final String BASE = "/sy/mobile/mobilepay/";

    /** A business order's list, the field holding the pay center id it hands the app, and what it buys. */
    private static final String[][] BUSINESS_ORDERS = {{"coinOrders", "payCenterId", "猎游币充值"}, {"nobilityOrders", "payCenterId", "贵族"},
            {"starOrders", "id", "明星预售报名"}, {"orders", "orderId", "猎人服务"}, {"guildOrders", "orderId", "公会违约金"},
            {"spreadCharges", "orderId", "推广账户充值"}, {"pushCharges", "orderId", "新用户推送套餐"}};

    private PayCenterRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.route(BASE + "pay_order", request -> {
            String orderId = request.param("orderId");
            int payType = request.intParam("payType", 0);
            if (orderId.isEmpty()) {
                return Response.fail(1, "订单号不能为空");
            }
            if (payType != 20 && payType != 70) {
                return Response.fail(1, "不支持的支付方式");
            }
            JsonObject order = store.find("payCenterOrders", "orderId", orderId);
            if (order == null) {
                order = new JsonObject();
                order.addProperty("orderId", orderId);
                order.addProperty("fid", request.param("fid"));
                order.addProperty("serviceId", request.param("serviceId"));
                order.addProperty("sign", request.param("sign"));
                order.addProperty("time", request.param("time"));
                order.addProperty("totalFee", due(store, orderId));
                order.addProperty("status", 0);
                store.list("payCenterOrders").add(order);
            } else if (order.get("status").getAsInt() != 0) {
                return Response.fail(1, "订单已支付");
            }
            order.addProperty("payType", payType);
            return Response.ok(payType == 20 ? alipay(order) : wechat(order));
        });
        // the cashier screen (APPayActivity01): the business order of the pay center id, with its
        // payer, what it buys and what the channel is to pay, and the channels taken here; one paid
        // already is refused, as the pay order is, and so is an unknown one
        server.route(BASE + "order_info", request -> {
            String orderId = request.param("orderId");
            JsonObject payOrder = store.find("payCenterOrders", "orderId", orderId);
            for (String[] business : BUSINESS_ORDERS) {
                JsonObject order = store.find(business[0], business[1], orderId);
                if (order != null && order.has("payMoney")) {
                    if (payOrder != null && payOrder.get("status").getAsInt() != 0 || (order.has("orderStatus")
                            ? !"waitPay".equals(order.get("orderStatus").getAsString()) : "1".equals(order.get("status").getAsString()))) {
                        return Response.fail(1, "订单已支付");
                    }
                    JsonObject product = new JsonObject();
                    product.addProperty("product", business[2]);
                    JsonObject info = new JsonObject();
                    info.add("payUser", order.get("payBid"));
                    info.add("nickname", DynamicRoutes.user(store, order.get("payBid").getAsString()).get("nickname"));
                    info.addProperty("payMoney", due(store, orderId));
                    info.add("info", product);
                    JsonArray channels = new JsonArray();
                    channels.add("20");
                    channels.add("70");
                    JsonObject answer = new JsonObject();
                    answer.addProperty("code", 0);
                    answer.addProperty("msg", "");
                    answer.add("orderInfo", info);
                    answer.add("payType", channels);
                    answer.addProperty("payPrivetixPay", 0);
                    return Response.json(answer);
                }
            }
            return Response.fail(1, orderId.isEmpty() ? "订单号不能为空" : "订单不存在");
        });
    }

    /** The fields of Alipay's order string (OrderStringBuilder reads each of them). */
    private static JsonObject alipay(JsonObject order) {
        JsonObject data = new JsonObject();
        data.addProperty("partner", order.get("fid").getAsString());
        data.addProperty("seller_id", order.get("serviceId").getAsString());
        data.addProperty("out_trade_no", order.get("orderId").getAsString());
        data.addProperty("subject", "订单" + order.get("orderId").getAsString());
        data.addProperty("body", "服务" + order.get("serviceId").getAsString());
        data.addProperty("total_fee", order.get("totalFee").getAsString());
        data.addProperty("notify_url", "https://paycenter.example" + BASE + "notify");
        data.addProperty("service", "mobile.securitypay.pay");
        data.addProperty("payment_type", "1");
        data.addProperty("_input_charset", "utf-8");
        data.addProperty("it_b_pay", "30m");
        data.addProperty("return_url", "https://paycenter.example" + BASE + "return");
        data.addProperty("sign", order.get("sign").getAsString());
        data.addProperty("sign_type", "RSA");
        return data;
    }

    /** WeChat's pay request (WxApiHelper.payFromJson reads these). */
    private static JsonObject wechat(JsonObject order) {
        JsonObject data = new JsonObject();
        data.addProperty("appid", "wx" + order.get("fid").getAsString());
        data.addProperty("partnerid", order.get("serviceId").getAsString());
        data.addProperty("prepayid", "prepay" + order.get("orderId").getAsString());
        data.addProperty("nonce_str", order.get("time").getAsString());
        data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.addProperty("package", "Sign=WXPay");
        data.addProperty("sign", order.get("sign").getAsString());
        return data;
    }

    /** What the channel is to pay of the business order, in yuan: its price less its wallet part. */
    private static String due(Store store, String orderId) {
        for (String[] business : BUSINESS_ORDERS) {
            JsonObject order = store.find(business[0], business[1], orderId);
            if (order != null && order.has("payMoney")) {
                long wallet = order.has("walletPayMoney") ? order.get("walletPayMoney").getAsLong() : 0;
                return BigDecimal.valueOf(order.get("payMoney").getAsLong() - wallet, 2).toPlainString();
            }
        }
        return "0.00";
    }
}
