package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the app's servers: a hunter's promotion service (job 15). The hunter's promotion
 * (status, unit price, expected rank and exposure, promotion wallet) comes from the seed
 * (promotion.json); starting it needs money in the promotion wallet, which only a test's own call
 * puts there, and starting or pausing is kept, as is a unit price within the seeded limits. The
 * valid clicks on the hunter's promotion (seeded) are its records, each with its day's totals. The
 * new-user push service shows the pushes left and the packages, switches on while pushes are left
 * and off; its records are the users pushed. The promotion wallet's recharge, less a red packet
 * whose threshold it reaches (seeded), is an order for the pay center, which stays unpaid; its
 * record lists the paid recharges (seeded). The promotion activities (seeded) take a hunter's
 * application for categories of its services (hunterServices), kept under review; a buyer sees
 * each activity's hunters (seeded joined applications of the home list's hunters), by category,
 * service and gender, sorted as asked.
 */
final class PromotionRoutes {

    private PromotionRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/api/spread/get_my_spread_info", request -> {
            JsonObject promotion = promotion(store, request);
            if (promotion == null) {
                return Response.fail(101, "满足条件的猎人才可以参加推广");
            }
            JsonObject setting = new JsonObject();
            for (String field : new String[] {"spreadStatus", "isAlert", "unitPriceFormat"}) {
                setting.add(field, promotion.get(field));
            }
            JsonObject info = new JsonObject();
            info.addProperty("spreadAccountMsg", "余额" + promotion.get("spreadWallet").getAsInt() / 100 + "元");
            info.addProperty("settingMsg", "单价" + promotion.get("unitPriceFormat").getAsFloat() + "元");
            info.addProperty("spreadLogMsg", "");
            info.add("spreadSetting", setting);
            for (String field : new String[] {"pushNumber", "spreadWallet", "newUserPushStatus", "rank", "exposure"}) {
                info.add(field, promotion.get(field));
            }
            info.addProperty("spreadAccountMsgDot", 0);
            return Response.ok(info);
        });
        server.route("/api/spread/get_spread_index_info", request -> {
            JsonObject promotion = promotion(store, request);
            if (promotion == null) {
                return Response.fail(101, "满足条件的猎人才可以参加推广");
            }
            JsonObject index = new JsonObject();
            for (String field : new String[] {"spreadStatus", "newUserPushStatus", "spreadWallet", "rank", "exposure", "pushNumber"}) {
                index.add(field, promotion.get(field));
            }
            return Response.ok(index);
        });
        // start (1) or pause (0): a start needs money in the promotion wallet
        server.route("/api/spread/change_spread_status", request -> {
            JsonObject promotion = promotion(store, request);
            if (promotion == null) {
                return Response.fail(101, "满足条件的猎人才可以参加推广");
            }
            int status = request.intParam("spreadStatus", 0);
            if (status == 1 && promotion.get("spreadWallet").getAsInt() <= 0) {
                return Response.fail(102, "推广账户余额不足，请先充值");
            }
            promotion.addProperty("spreadStatus", status);
            return Response.ok("ok");
        });
        server.route("/api/spread/get_spread_setting", request -> {
            JsonObject promotion = promotion(store, request);
            return promotion == null ? Response.fail(101, "满足条件的猎人才可以参加推广") : setting(promotion);
        });
        server.route("/api/spread/save_spread_setting", request -> {
            JsonObject promotion = promotion(store, request);
            if (promotion == null) {
                return Response.fail(101, "满足条件的猎人才可以参加推广");
            }
            float price;
            try {
                price = Float.parseFloat(request.param("unitPrice"));
            } catch (NumberFormatException e) {
                return Response.fail(1, "单价不正确");
            }
            if (price < promotion.get("minPriceLimitFormat").getAsFloat() || price > promotion.get("maxPriceLimitFormat").getAsFloat()) {
                return Response.fail(1, "单价不在可设置的范围内");
            }
            promotion.addProperty("unitPriceFormat", price);
            return Response.ok("ok");
        });
        // the hunter's valid clicks, newest first, 20 a page
        server.route("/api/spread/get_spread_valid_click_log", request -> {
            String hunter = OrderRoutes.payer(store, request);
            JsonArray clicks = new JsonArray();
            for (int i = store.list("spreadClicks").size() - 1; i >= 0; i--) {
                JsonObject click = store.list("spreadClicks").get(i).getAsJsonObject();
                if (hunter.equals(click.get("hunterBid").getAsString())) {
                    clicks.add(click);
                }
            }
            JsonArray page = new JsonArray();
            for (int i = (request.intParam("page", 1) - 1) * 20; i >= 0 && i < clicks.size() && page.size() < 20; i++) {
                JsonObject click = clicks.get(i).getAsJsonObject();
                long number = 0;
                float price = 0;
                for (JsonElement each : clicks) {
                    if (day(each.getAsJsonObject()).equals(day(click))) {
                        number++;
                        price += each.getAsJsonObject().get("unitPrice").getAsFloat();
                    }
                }
                JsonObject log = new JsonObject();
                log.addProperty("totalNumber", number);
                log.addProperty("totalPrice", String.valueOf(price));
                log.add("createTime", click.get("createTime"));
                log.add("clickLocation", click.get("clickLocation"));
                log.addProperty("unitPriceFormat", String.valueOf(click.get("unitPrice").getAsFloat()));
                JsonObject record = new JsonObject();
                record.add("spreadValidClickLog", log);
                record.add("user", ImRoutes.user(store, click.get("bid").getAsString()));
                page.add(record);
            }
            return Response.ok(page);
        });
        // the promotion wallet's balance (yuan) and recharge amounts; a recharge is an order for
        // the pay center, unpaid until paid; the record lists the paid ones, newest first, 20 a page
        server.route("/api/spread/get_spread_account_info", request -> {
            JsonObject promotion = promotion(store, request);
            if (promotion == null) {
                return Response.fail(101, "满足条件的猎人才可以参加推广");
            }
            JsonObject account = new JsonObject();
            account.addProperty("spreadWallet", String.valueOf(promotion.get("spreadWallet").getAsInt() / 100));
            account.addProperty("couponMsg", "");
            account.add("chargeMoneyList", store.list("spreadChargeFaces"));
            return Response.ok(account);
        });
        // the user's promotion red packets: usable for a recharge that reaches their threshold
        server.route("/api/coupon/popularizeCouponList", request -> {
            float price;
            try {
                price = Float.parseFloat(request.param("orderPrice"));
            } catch (NumberFormatException e) {
                price = 0;
            }
            JsonArray usable = new JsonArray();
            JsonArray unusable = new JsonArray();
            for (JsonElement each : store.list("promotionCoupons")) {
                JsonObject coupon = each.getAsJsonObject();
                if (OrderRoutes.payer(store, request).equals(coupon.get("bid").getAsString())) {
                    (coupon.get("limitValueFormat").getAsInt() <= price ? usable : unusable).add(coupon);
                }
            }
            JsonObject coupons = new JsonObject();
            coupons.add("usableList", usable);
            coupons.add("unusableList", unusable);
            return Response.ok(coupons);
        });
        server.route("/api/spread_wallet/charge", request -> {
            if (promotion(store, request) == null || request.intParam("payMoney", 0) <= 0) {
                return Response.fail(1, "充值金额不正确");
            }
            JsonObject coupon = store.find("promotionCoupons", "ownCouponId", request.param("couponId"));
            if (coupon != null && coupon.get("limitValueFormat").getAsInt() * 100 > request.intParam("payMoney", 0)) {
                return Response.fail(1, "红包不可用");
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderId", store.newId());
            order.addProperty("payBid", OrderRoutes.payer(store, request));
            order.addProperty("couponId", request.param("couponId"));
            order.addProperty("payMoney", request.intParam("payMoney", 0) - (coupon == null ? 0 : coupon.get("valueFormat").getAsInt() * 100));
            order.addProperty("walletPayMoney", 0);
            order.addProperty("orderTime", System.currentTimeMillis() / 1000);
            order.addProperty("status", 0);
            store.list("spreadCharges").add(order);
            return Response.ok(OrderRoutes.orderResponse(order));
        });
        server.route("/api/spread_wallet/get_charge_log", request -> {
            String bid = OrderRoutes.payer(store, request);
            JsonArray paid = new JsonArray();
            for (int i = store.list("spreadCharges").size() - 1; i >= 0; i--) {
                JsonObject charge = store.list("spreadCharges").get(i).getAsJsonObject();
                if (bid.equals(charge.get("payBid").getAsString()) && charge.get("status").getAsInt() == 1) {
                    paid.add(charge);
                }
            }
            JsonArray page = new JsonArray();
            for (int i = (request.intParam("page", 1) - 1) * 20; i >= 0 && i < paid.size() && page.size() < 20; i++) {
                JsonObject charge = paid.get(i).getAsJsonObject();
                JsonObject record = new JsonObject();
                record.addProperty("orderTime", charge.get("orderTime").getAsString());
                record.addProperty("chargeMoneyFormat", String.valueOf(charge.get("payMoney").getAsInt() / 100));
                record.addProperty("title", "推广账户充值");
                page.add(record);
            }
            return Response.ok(page);
        });
        // the promotion activities a hunter applies for with the categories of its services; an
        // application is kept under review (status 0) and shows as such when the list is read again
        server.route("/api/promotion/get_promotion_apply_list", request -> {
            JsonArray list = new JsonArray();
            if (request.intParam("page", 1) == 1) {
                for (JsonElement each : store.list("promoteActivities")) {
                    list.add(activity(store, each.getAsJsonObject(), OrderRoutes.payer(store, request)));
                }
            }
            JsonObject page = new JsonObject();
            page.add("list", list);
            page.addProperty("introImg", "");
            return Response.ok(page);
        });
        // the newest activity (the highest id), for the mine tab's mark of a new one
        server.route("/api/promotion/get_newest_promotion_id", request -> {
            int newest = 0;
            for (JsonElement each : store.list("promoteActivities")) {
                newest = Math.max(newest, each.getAsJsonObject().get("promotionId").getAsInt());
            }
            JsonObject id = new JsonObject();
            id.addProperty("promotionId", newest);
            return Response.ok(id);
        });
        server.route("/api/promotion/get_promotion_info", request -> {
            JsonObject activity = store.find("promoteActivities", "promotionId", request.param("promotionId"));
            return activity == null ? Response.fail(1, "活动不存在") : Response.ok(activity(store, activity, OrderRoutes.payer(store, request)));
        });
        server.route("/api/promotion/get_promotion_category", request -> {
            String hunter = OrderRoutes.payer(store, request);
            JsonObject categories = new JsonObject();
            for (int type = 1; type <= 2; type++) {
                JsonArray services = HunterRoutes.services(store, hunter, type);
                for (JsonElement each : services) {
                    JsonObject service = each.getAsJsonObject();
                    service.addProperty("applyStatus", status(store, request.param("promotionId"), hunter,
                            service.getAsJsonObject("hunterSystemCategory").get("id").getAsString()));
                }
                categories.add(type == 1 ? "gameList" : "entertainmentList", services);
            }
            return Response.ok(categories);
        });
        // a category can be chosen while it is one of the hunter's services not yet applied for
        server.route("/api/promotion/check_promotion_apply", request -> {
            String hunter = OrderRoutes.payer(store, request);
            if (service(store, hunter, request.param("categoryId")) == null) {
                return Response.fail(-2, "您未拥有该品类的服务资格");
            }
            return status(store, request.param("promotionId"), hunter, request.param("categoryId")) == -1
                    ? Response.ok("ok") : Response.fail(-1, "该品类已申请");
        });
        // categoryIds: the ids as one list string, such as [1, 21]
        server.route("/api/promotion/promotion_apply", request -> {
            JsonObject activity = store.find("promoteActivities", "promotionId", request.param("promotionId"));
            if (activity == null || activity.get("applyEndTime").getAsLong() < System.currentTimeMillis() / 1000) {
                return Response.fail(-1, "活动报名已截止");
            }
            String hunter = OrderRoutes.payer(store, request);
            List<String> categoryIds = new ArrayList<>();
            for (String id : request.param("categoryIds").replaceAll("[\\[\\] ]", "").split(",")) {
                if (!id.isEmpty() && service(store, hunter, id) != null) {
                    categoryIds.add(id);
                }
            }
            if (categoryIds.isEmpty()) {
                return Response.fail(-1, "请选择你开通的品类");
            }
            for (String id : categoryIds) {
                if (status(store, activity.get("promotionId").getAsString(), hunter, id) == -1) {
                    JsonObject apply = new JsonObject();
                    apply.add("promotionId", activity.get("promotionId"));
                    apply.addProperty("bid", hunter);
                    apply.addProperty("categoryId", id);
                    apply.addProperty("status", 0);
                    store.list("promotionApplies").add(apply);
                }
            }
            return Response.ok("ok");
        });
        // the buyer's side: the running activities, each listing the hunters it took (joined
        // applications of seeded hunters) with their categories and services
        server.route("/api/promotion/get_promotion_list", request -> {
            JsonArray list = new JsonArray();
            for (JsonElement each : store.list("promoteActivities")) {
                list.add(activity(store, each.getAsJsonObject(), OrderRoutes.payer(store, request)));
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.addProperty("titlePic", "");
            answer.addProperty("bottomPic", "");
            return Response.ok(answer);
        });
        server.route("/api/promotion/get_promotion_category_list", request -> {
            JsonArray categories = new JsonArray();
            JsonArray services = new JsonArray();
            for (JsonObject apply : joined(store, request.param("promotionId"))) {
                JsonObject category = store.find("categories", "id", apply.get("categoryId").getAsString());
                if (category != null && !categories.contains(category)) {
                    categories.add(category);
                }
                if (!services.contains(apply.get("service"))) {
                    services.add(apply.get("service"));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("list", categories);
            answer.add("serviceList", services);
            return Response.ok(answer);
        });
        // the filter configs of a category (its configs in the quick order's category list, else a
        // home category's, "categoryConfigs" of seed/home.json)
        server.route("/api/index/config_by_categoryId", request -> {
            for (JsonElement each : store.list("quickCategories")) {
                JsonObject category = each.getAsJsonObject();
                if (category.getAsJsonObject("hunterSystemCategory").get("id").getAsString().equals(request.param("categoryId"))) {
                    return Response.ok(category.get("hunterSystemCategoryConfigList"));
                }
            }
            JsonArray configs = new JsonArray();
            for (JsonElement config : store.list("categoryConfigs")) {
                if (config.getAsJsonObject().getAsJsonObject("hunterSystemCategoryConfig").get("categoryId").getAsString().equals(request.param("categoryId"))) {
                    configs.add(config);
                }
            }
            return Response.ok(configs);
        });
        // the activity's hunters of a category (0: all), service ("全部": all) and gender (0: all),
        // sorted 1 as joined, 2 by orders, 3 by price up, 4 by price down; 20 a page
        server.route("/api/promotion/get_promotion_hunter_list", request -> {
            String categoryId = request.param("categoryId");
            String service = request.param("service");
            int gender = request.intParam("gender", 0);
            List<JsonObject> hunters = new ArrayList<>();
            for (JsonObject apply : joined(store, request.param("promotionId"))) {
                JsonObject hunter = store.find("hunters", "bid", apply.get("bid").getAsString());
                if (hunter != null && ("0".equals(categoryId) || categoryId.isEmpty() || categoryId.equals(apply.get("categoryId").getAsString()))
                        && ("全部".equals(service) || service.isEmpty() || service.equals(apply.get("service").getAsString()))
                        && (gender == 0 || hunter.getAsJsonObject("user").get("gender").getAsInt() == gender) && !hunters.contains(hunter)) {
                    hunters.add(hunter);
                }
            }
            HomeRoutes.sort(hunters, request.intParam("sort", 1));
            JsonObject answer = new JsonObject();
            answer.add("hunterList", HomeRoutes.page(hunters, request.intParam("page", 1)));
            return Response.ok(answer);
        });
        server.route("/api/new_user_push/get_push_info", request -> {
            JsonObject promotion = promotion(store, request);
            if (promotion == null) {
                return Response.fail(101, "满足条件的猎人才可以参加推广");
            }
            JsonObject info = new JsonObject();
            info.add("pushStatus", promotion.get("newUserPushStatus"));
            info.add("pushNumber", promotion.get("pushNumber"));
            info.addProperty("pushedNumber", pushed(store, promotion).size());
            info.add("rechargeList", store.list("pushPackages"));
            return Response.ok(info);
        });
        // the new-user push service switched on (type 1: it needs pushes left) or off (0)
        server.route("/api/new_user_push/new_user_push_switch", request -> {
            JsonObject promotion = promotion(store, request);
            if (promotion == null) {
                return Response.fail(101, "满足条件的猎人才可以参加推广");
            }
            int type = request.intParam("type", 0);
            if (type == 1 && promotion.get("pushNumber").getAsInt() <= 0) {
                return Response.fail(3, "请先购买服务包");
            }
            promotion.addProperty("newUserPushStatus", type);
            return Response.ok("ok");
        });
        server.route("/api/new_user_push/get_new_user_push_list", request -> {
            JsonObject promotion = promotion(store, request);
            if (promotion == null) {
                return Response.fail(101, "满足条件的猎人才可以参加推广");
            }
            JsonArray pushed = pushed(store, promotion);
            int size = request.intParam("pageSize", 20);
            JsonArray page = new JsonArray();
            for (int i = (request.intParam("page", 1) - 1) * size; i >= 0 && i < pushed.size() && page.size() < size; i++) {
                page.add(pushed.get(i));
            }
            JsonObject list = new JsonObject();
            list.add("pushList", page);
            list.addProperty("welcome", promotion.has("welcome") ? promotion.get("welcome").getAsString() : "");
            return Response.ok(list);
        });
        // a push package bought: an order of the package's price, less what the wallet pays; the
        // rest goes to the pay center (unpaid there); the wallet's share is taken when the order is
        // paid from the wallet, which then adds the package's pushes
        server.route("/api/new_user_push/charge", request -> {
            JsonObject pack = store.find("pushPackages", "price", request.param("orderPrice"));
            long wallet = request.intParam("walletPayMoney", 0);
            if (promotion(store, request) == null || pack == null || wallet < 0 || wallet > pack.get("price").getAsInt()) {
                return Response.fail(1, "服务包不存在");
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderId", store.newId());
            order.addProperty("payBid", OrderRoutes.payer(store, request));
            order.addProperty("payMoney", pack.get("price").getAsInt());
            order.addProperty("walletPayMoney", wallet);
            order.addProperty("thirdMoney", pack.get("price").getAsInt() - wallet);
            order.addProperty("number", pack.get("number").getAsInt() + pack.get("addition").getAsInt());
            order.addProperty("orderTime", System.currentTimeMillis() / 1000);
            order.addProperty("status", 0);
            store.list("pushCharges").add(order);
            JsonObject response = OrderRoutes.orderResponse(order);
            response.addProperty("sign", java.util.UUID.nameUUIDFromBytes(order.toString().getBytes()).toString());
            return Response.ok(response);
        });
        server.route("/api/new_user_push/wallet_charge", request -> {
            JsonObject order = store.find("pushCharges", "orderId", request.param("orderId"));
            if (order == null || order.get("status").getAsInt() != 0 || order.get("thirdMoney").getAsLong() > 0) {
                return Response.fail(1, "订单不存在或已支付");
            }
            if (!WalletRoutes.take(store, order.get("payBid").getAsString(), order.get("walletPayMoney").getAsLong())) {
                return Response.fail(1, "余额不足");
            }
            order.addProperty("status", 1);
            JsonObject promotion = store.find("promotions", "bid", order.get("payBid").getAsString());
            promotion.addProperty("pushNumber", promotion.get("pushNumber").getAsInt() + order.get("number").getAsInt());
            return Response.ok("ok");
        });
    }

    /** The activity with the hunter's application status and the hunters joined. */
    private static JsonObject activity(Store store, JsonObject activity, String hunter) {
        JsonObject hunterPromotion = activity.deepCopy();
        int joined = 0;
        int status = -1;
        for (JsonElement each : store.list("promotionApplies")) {
            JsonObject apply = each.getAsJsonObject();
            if (apply.get("promotionId").equals(activity.get("promotionId"))) {
                joined += apply.get("status").getAsInt() == 1 ? 1 : 0;
                status = hunter.equals(apply.get("bid").getAsString()) ? Math.max(status, apply.get("status").getAsInt()) : status;
            }
        }
        hunterPromotion.addProperty("joinNumber", joined);
        JsonObject bean = new JsonObject();
        bean.add("hunterPromotion", hunterPromotion);
        bean.addProperty("applyStatus", status);
        return bean;
    }

    /** The joined applications (status 1) of the activity. */
    private static List<JsonObject> joined(Store store, String promotionId) {
        List<JsonObject> joined = new ArrayList<>();
        for (JsonElement each : store.list("promotionApplies")) {
            JsonObject apply = each.getAsJsonObject();
            if (apply.get("promotionId").getAsString().equals(promotionId) && apply.get("status").getAsInt() == 1) {
                joined.add(apply);
            }
        }
        return joined;
    }

    /** The hunter's application for one category of the activity: -1 none, 0 under review, 1 joined. */
    private static int status(Store store, String promotionId, String hunter, String categoryId) {
        for (JsonElement each : store.list("promotionApplies")) {
            JsonObject apply = each.getAsJsonObject();
            if (apply.get("promotionId").getAsString().equals(promotionId) && hunter.equals(apply.get("bid").getAsString())
                    && categoryId.equals(apply.get("categoryId").getAsString())) {
                return apply.get("status").getAsInt();
            }
        }
        return -1;
    }

    private static JsonObject service(Store store, String hunter, String categoryId) {
        for (JsonElement each : store.list("hunterServices")) {
            JsonObject service = each.getAsJsonObject();
            if (hunter.equals(service.get("bid").getAsString()) && categoryId.equals(service.get("categoryId").getAsString())) {
                return service;
            }
        }
        return null;
    }

    /** The new users pushed to the hunter ("pushRecords", none until the service is used). */
    private static JsonArray pushed(Store store, JsonObject promotion) {
        JsonArray pushed = new JsonArray();
        for (JsonElement each : store.list("pushRecords")) {
            if (promotion.get("bid").getAsString().equals(each.getAsJsonObject().get("hunterBid").getAsString())) {
                pushed.add(each);
            }
        }
        return pushed;
    }

    private static String day(JsonObject click) {
        return Instant.ofEpochSecond(click.get("createTime").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    /** The settings page's limits and the promotion's price, budget and expectations. */
    private static Response setting(JsonObject promotion) {
        JsonObject setting = new JsonObject();
        for (String field : new String[] {"unitPriceFormat", "minPriceLimitFormat", "maxPriceLimitFormat", "minScaleFormat",
                "minBudgetLimitFormat", "spreadBudgetFormat", "rank", "exposure", "toastLimit"}) {
            setting.add(field, promotion.get(field));
        }
        setting.addProperty("spreadBudgetMsg", "每日预算" + promotion.get("spreadBudgetFormat").getAsInt() + "元");
        setting.addProperty("toastLog", "单价超过" + promotion.get("toastLimit").getAsFloat() + "元需确认");
        setting.addProperty("toastPopLog", "单价较高，确认设置吗？");
        return Response.ok(setting);
    }

    private static JsonObject promotion(Store store, AppServer.Request request) {
        return store.find("promotions", "bid", OrderRoutes.payer(store, request));
    }
}
