package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in of the app's servers: star presale activities (job 16). An activity is created, or an
 * existing one changed, from what the app sends, with the signed-in user as its host, kept in the
 * store's "starActivities" list and read back where the app shows it. Signing up pays the price:
 * a sign-up the wallet pays as a whole enrolls the payer; one with a third-party part stays
 * unpaid (the pay SDKs' stand-ins leave it so). Comments on an activity are kept in
 * "starComments" and listed on its detail page.
 */
final class StarPresaleRoutes {

    private StarPresaleRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/star_activity/api/create_star_activity", request -> {
            if (request.param("title").isEmpty() || request.intParam("startTime", 0) >= request.intParam("endTime", 0)) {
                return Response.fail(1, "活动信息不完整");
            }
            JsonObject activity = store.find("starActivities", "starActivityId", request.param("starActivityId"));
            if (activity == null) {
                activity = new JsonObject();
                activity.addProperty("starActivityId", Integer.parseInt(store.newId()));
                activity.addProperty("bid", OrderRoutes.payer(store, request));
                activity.addProperty("enrollNum", 0);
                store.list("starActivities").add(activity);
            }
            for (String field : new String[] {"coverUrl", "title", "hunterIntroduce", "activityIntroduce"}) {
                activity.addProperty(field, request.param(field));
            }
            for (String field : new String[] {"levelConfigId", "gameAreaConfigId", "categoryId", "needTechPhotoProve",
                    "payMode", "price", "limitParticipantNum", "startTime", "endTime", "step"}) {
                activity.addProperty(field, request.intParam(field, 0));
            }
            return Response.ok(activity);
        });
        server.route("/api/star_activity/charge", request -> {
            JsonObject activity = store.find("starActivities", "starActivityId", request.param("starActivityId"));
            if (activity == null) {
                return Response.fail(1, "活动不存在");
            }
            String payer = OrderRoutes.payer(store, request);
            long payMoney = activity.get("price").getAsLong();
            long wallet = Math.min(request.intParam("walletPayMoney", 0), payMoney);
            String id = store.newId();
            JsonObject order = new JsonObject();
            order.addProperty("id", id);
            order.addProperty("payBid", payer);
            order.addProperty("toBid", activity.get("bid").getAsString());
            order.addProperty("starActivityId", activity.get("starActivityId").getAsString());
            order.addProperty("payMoney", String.valueOf(payMoney));
            order.addProperty("walletPayMoney", String.valueOf(wallet));
            order.addProperty("thirdPayMoney", String.valueOf(payMoney - wallet));
            order.addProperty("orderTime", String.valueOf(System.currentTimeMillis() / 1000));
            order.addProperty("status", 0);
            JsonObject answer = new JsonObject();
            answer.add("order", order);
            if (wallet < payMoney) {
                // the rest goes through the pay center: the order waits for it
                answer.addProperty("payCenterId", id);
                answer.addProperty("sign", "star-activity-" + id);
            } else if (!WalletRoutes.take(store, payer, payMoney)) {
                return WalletRoutes.SHORT;
            } else {
                order.addProperty("status", 1);
                activity.addProperty("enrollNum", activity.get("enrollNum").getAsInt() + 1);
            }
            store.list("starOrders").add(order);
            return Response.ok(answer);
        });
        // an activity as its detail page reads it: the activity and its host
        server.route("/star_activity/api/get_activity_base_detail", request -> {
            JsonObject activity = store.find("starActivities", "starActivityId", request.param("starActivityId"));
            JsonObject detail = new JsonObject();
            if (activity != null) {
                JsonObject info = activity.deepCopy();
                info.addProperty("priceFormat", activity.get("price").getAsInt() / 100 + "元");
                info.addProperty("payMode", activity.get("payMode").getAsString());
                info.addProperty("remainParticipantNum", activity.get("limitParticipantNum").getAsInt() - activity.get("enrollNum").getAsInt());
                JsonObject entity = new JsonObject();
                entity.add("starActivity", info);
                entity.add("user", ImRoutes.user(store, activity.get("bid").getAsString()));
                detail.add("starActivity", entity);
            }
            return Response.ok(detail);
        });
        // a comment on an activity by the signed-in user, answered as the activity's comments show it
        server.route("/star_activity/api/activity_comment", request -> {
            if (store.find("starActivities", "starActivityId", request.param("starActivityId")) == null) {
                return Response.fail(1, "活动不存在");
            }
            if (request.param("content").isEmpty()) {
                return Response.fail(1, "评论内容不能为空");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", store.newId());
            comment.addProperty("starActivityId", request.param("starActivityId"));
            comment.addProperty("bid", request.param("bid").isEmpty() ? OrderRoutes.payer(store, request) : request.param("bid"));
            comment.addProperty("content", request.param("content"));
            comment.addProperty("createTime", System.currentTimeMillis() / 1000);
            store.list("starComments").add(comment);
            return Response.ok(commentEntry(store, comment));
        });
        // an activity's comments, the newest first, ten to a page
        server.route("/star_activity/api/activity_comment_list", request -> {
            JsonArray all = new JsonArray();
            for (JsonElement each : store.list("starComments")) {
                if (each.getAsJsonObject().get("starActivityId").getAsString().equals(request.param("starActivityId"))) {
                    all.add(commentEntry(store, each.getAsJsonObject()));
                }
            }
            JsonArray page = new JsonArray();
            int first = (request.intParam("page", 1) - 1) * 10;
            for (int i = all.size() - 1 - first; i >= 0 && page.size() < 10; i--) {
                page.add(all.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("list", page);
            answer.addProperty("total", all.size());
            return Response.ok(answer);
        });
    }

    /** A comment with its writer, and no replies. */
    private static JsonObject commentEntry(Store store, JsonObject comment) {
        JsonObject written = new JsonObject();
        written.add("starActivityComment", comment);
        written.add("user", ImRoutes.user(store, comment.get("bid").getAsString()));
        JsonObject entry = new JsonObject();
        entry.add("comment", written);
        entry.add("reply", new JsonArray());
        return entry;
    }
}
