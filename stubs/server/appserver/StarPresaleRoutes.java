package appserver;

import com.google.gson.JsonObject;

/**
 * Stand-in of the app's servers: star presale activities (job 16). An activity is created, or an
 * existing one changed, from what the app sends, with the signed-in user as its host, kept in the
 * store's "starActivities" list and read back where the app shows it.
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
                entity.add("user", OrderRoutes.talkUser(store.user(activity.get("bid").getAsString())));
                detail.add("starActivity", entity);
            }
            return Response.ok(detail);
        });
    }
}
