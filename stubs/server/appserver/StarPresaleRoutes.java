package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the app's servers: star presale activities (job 16). An activity is created, or an
 * existing one changed, from what the app sends, with the signed-in user as its host, kept in the
 * store's "starActivities" list and read back where the app shows it. Signing up pays the price:
 * a sign-up the wallet pays as a whole enrolls the payer; one with a third-party part stays
 * unpaid (the pay SDKs' stand-ins leave it so); each sign-up is kept in "starEnrolls" (status -2
 * waiting for its payment, 1 enrolled). Comments on an activity are kept in "starComments" (a
 * reply with the id of the comment it answers, "commentId"; each user's likes in "starCommentLikes") and
 * listed on its detail page. An activity's state follows the clock: enrolment not started (1)
 * before its start, open (2) until its end, ended (3) after it. The host of an ended activity
 * starts lotteries among the enrolled ("starLotteries"): by hand speed (the first to draw win,
 * up to the places) or by time (when the time is up, the places are drawn at random among those
 * who joined). The presale list and an activity's sign-ups are read from the same records. The
 * activity centre lists the activities of seed/starpresale.json and those users applied for,
 * each in its state by the clock; the application page's notice is seeded there too.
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
            JsonObject enroll = enroll(store, activity, payer);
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
            if (enroll == null) {
                enroll = new JsonObject();
                enroll.addProperty("starActivityId", activity.get("starActivityId").getAsString());
                enroll.addProperty("bid", payer);
                enroll.addProperty("createTime", System.currentTimeMillis() / 1000);
                enroll.addProperty("luckyDog", 0);
                store.list("starEnrolls").add(enroll);
            }
            enroll.addProperty("status", order.get("status").getAsInt() == 1 ? 1 : -2);
            store.list("starOrders").add(order);
            return Response.ok(answer);
        });
        // an activity as its detail page reads it: the activity and its host
        server.route("/star_activity/api/get_activity_base_detail", request -> {
            JsonObject activity = store.find("starActivities", "starActivityId", request.param("starActivityId"));
            JsonObject detail = new JsonObject();
            if (activity != null) {
                JsonObject entity = new JsonObject();
                entity.add("starActivity", info(store, activity));
                entity.add("user", ImRoutes.user(store, activity.get("bid").getAsString()));
                detail.add("starActivity", entity);
            }
            return Response.ok(detail);
        });
        // an activity as StarEventDetailPresenter reads it: with its state, the enrolled users,
        // its latest lottery and the caller's own sign-up
        server.route("/star_activity/api/activity_detail", request -> {
            JsonObject activity = store.find("starActivities", "starActivityId", request.param("starActivityId"));
            if (activity == null) {
                return Response.fail(1, "活动不存在");
            }
            return Response.ok(entity(store, activity, OrderRoutes.payer(store, request)));
        });
        // whether the caller may sign up: a place is left and the caller is not enrolled yet
        server.route("/api/star_activity/participate", request -> {
            JsonObject activity = store.find("starActivities", "starActivityId", request.param("starActivityId"));
            if (activity == null) {
                return Response.fail(1, "活动不存在");
            }
            JsonObject enroll = enroll(store, activity, OrderRoutes.payer(store, request));
            if (enroll != null && enroll.get("status").getAsInt() == 1) {
                return Response.fail(1, "您已报名");
            }
            return remain(activity) > 0 ? Response.ok(true) : Response.fail(1, "当前剩余名额为0");
        });
        // a category's options for a sign-up: its game areas and technical levels (seed/starpresale.json)
        server.route("/star_activity/api/get_star_activity_config", request -> {
            JsonObject config = new JsonObject();
            config.add("gameAreaList", new JsonArray());
            config.add("technicalLevelList", new JsonArray());
            for (JsonElement each : store.list("starActivityOptions")) {
                JsonObject option = each.getAsJsonObject();
                if (option.get("categoryId").getAsString().equals(request.param("categoryId"))) {
                    config.getAsJsonArray(option.get("kind").getAsString() + "List").add(option);
                }
            }
            return Response.ok(config);
        });
        // a sign-up with the user's technical level and game area: it waits for its payment (charge)
        server.route("/api/star_activity/enroll", request -> {
            JsonObject activity = store.find("starActivities", "starActivityId", request.param("starActivityId"));
            if (activity == null) {
                return Response.fail(1, "活动不存在");
            }
            String payer = OrderRoutes.payer(store, request);
            JsonObject enroll = enroll(store, activity, payer);
            if (enroll != null && enroll.get("status").getAsInt() == 1) {
                return Response.fail(1, "您已报名");
            }
            if (remain(activity) <= 0) {
                return Response.fail(1, "当前剩余名额为0");
            }
            if (enroll == null) {
                enroll = new JsonObject();
                enroll.addProperty("starActivityId", activity.get("starActivityId").getAsString());
                enroll.addProperty("bid", payer);
                enroll.addProperty("luckyDog", 0);
                store.list("starEnrolls").add(enroll);
            }
            enroll.addProperty("status", -2);
            enroll.addProperty("createTime", System.currentTimeMillis() / 1000);
            JsonObject order = new JsonObject();
            order.addProperty("id", Integer.parseInt(store.newId()));
            order.addProperty("bid", payer);
            order.addProperty("activityId", activity.get("starActivityId").getAsInt());
            order.addProperty("categoryId", activity.get("categoryId").getAsInt());
            order.addProperty("role", "user");
            order.addProperty("status", -2);
            order.add("createTime", enroll.get("createTime"));
            order.addProperty("levelPic", request.param("levelUrl"));
            order.addProperty("gameAreaConfigId", request.param("gameAreaConfigId"));
            order.addProperty("levelConfigId", request.intParam("levelConfigId", 0));
            order.addProperty("luckyDog", 0);
            return Response.ok(order);
        });
        // the presale activities (StarPresaleEventActivity, the mine tab's 活动 row) in the state
        // asked for (status 1 not started, 2 open, 3 ended; 0 all), newest first, 20 to a page
        server.route("/star_activity/api/activity_list", request -> {
            String caller = OrderRoutes.payer(store, request);
            List<JsonObject> found = new ArrayList<>();
            for (int i = store.list("starActivities").size() - 1; i >= 0; i--) {
                JsonObject entity = entity(store, store.list("starActivities").get(i).getAsJsonObject(), caller);
                if (request.intParam("status", 0) == 0 || entity.getAsJsonObject("starActivity").get("status").getAsString().equals(request.param("status"))) {
                    found.add(entity);
                }
            }
            return Response.ok(HomeRoutes.page(found, request.intParam("page", 1), 20));
        });
        // an activity's sign-ups (StarPresaleUserJoinActivity, the detail page's enrolled users):
        // those past their payment, newest first, 20 to a page, each with its user
        server.route("/star_activity/api/get_activity_enroll_list", request -> {
            List<JsonObject> found = new ArrayList<>();
            for (int i = store.list("starEnrolls").size() - 1; i >= 0; i--) {
                JsonObject enroll = store.list("starEnrolls").get(i).getAsJsonObject();
                if (enroll.get("starActivityId").getAsString().equals(request.param("starActivityId")) && enroll.get("status").getAsInt() != -2) {
                    JsonObject join = new JsonObject();
                    join.add("starActivityEnroll", enroll);
                    join.add("user", ImRoutes.user(store, enroll.get("bid").getAsString()));
                    found.add(join);
                }
            }
            return Response.ok(HomeRoutes.page(found, request.intParam("page", 1), 20));
        });
        // the activity centre (StarPresaleNewEventActivity): the activities of seed/starpresale.json
        // and those applied for on StarPresaleNewApplyActivity, newest first, 20 to a page, each in
        // its state by the clock: not started, enrolling (openTime to closeTime), going on, ended
        server.route("/api/activity/list", request -> {
            long now = System.currentTimeMillis() / 1000;
            List<JsonObject> found = new ArrayList<>();
            for (int i = store.list("centreActivities").size() - 1; i >= 0; i--) {
                JsonObject activity = store.list("centreActivities").get(i).getAsJsonObject().deepCopy();
                int status = now >= activity.get("endTime").getAsLong() ? 4 : now >= activity.get("openTime").getAsLong()
                        && now < activity.get("closeTime").getAsLong() ? 2 : now >= activity.get("startTime").getAsLong() ? 3 : 1;
                activity.addProperty("status", status);
                activity.addProperty("startTimeFormat", new String[] {"未开始", "报名中", "进行中", "已结束"}[status - 1]);
                found.add(activity);
            }
            return Response.ok(HomeRoutes.page(found, request.intParam("page", 1), 20));
        });
        // an application for an activity (its title, days, who may join and what it is): kept as
        // an activity of the centre, enrolling from now until its first day
        server.route("/api/activity/apply_activity", request -> {
            LocalDate start;
            LocalDate end;
            try {
                start = LocalDate.parse(request.param("startTime"));
                end = LocalDate.parse(request.param("endTime"));
            } catch (DateTimeParseException e) {
                return Response.fail(1, "请选择活动时间");
            }
            if (request.param("title").isEmpty() || request.param("activityDesc").isEmpty() || end.isBefore(start)) {
                return Response.fail(1, "活动信息不完整");
            }
            JsonObject activity = new JsonObject();
            activity.addProperty("activityId", Integer.parseInt(store.newId()));
            activity.addProperty("bid", request.param("bid").isEmpty() ? OrderRoutes.payer(store, request) : request.param("bid"));
            activity.addProperty("name", request.param("title"));
            activity.addProperty("description", request.param("activityDesc"));
            activity.addProperty("otherDescription", request.param("activityOtherDesc"));
            activity.addProperty("joinType", request.intParam("joinType", 0));
            activity.addProperty("activityPic", "");
            activity.addProperty("sortId", 0);
            activity.addProperty("startTime", start.atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
            activity.addProperty("endTime", end.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() - 1);
            activity.addProperty("openTime", System.currentTimeMillis() / 1000);
            activity.add("closeTime", activity.get("startTime"));
            store.list("centreActivities").add(activity);
            return Response.ok("ok");
        });
        // the notice of the application page (seed/starpresale.json), its text URL-encoded as the page reads it
        server.route("/api/activity/apply_activity_info", request -> {
            JsonArray notices = store.list("activityApplyNotices");
            if (notices.isEmpty()) {
                return Response.fail(1, "暂无公告");
            }
            JsonObject notice = notices.get(notices.size() - 1).getAsJsonObject().deepCopy();
            notice.addProperty("message", URLEncoder.encode(notice.get("message").getAsString(), StandardCharsets.UTF_8));
            return Response.ok(notice);
        });
        StarLotteryRoutes.register(server);
        // a comment on an activity by the signed-in user, answered as the activity's comments show it;
        // a reply (replyIds: the comment or reply it answers) is kept under its comment, which answers
        server.route("/star_activity/api/activity_comment", request -> {
            if (store.find("starActivities", "starActivityId", request.param("starActivityId")) == null) {
                return Response.fail(1, "活动不存在");
            }
            if (request.param("content").isEmpty()) {
                return Response.fail(1, "评论内容不能为空");
            }
            JsonObject answered = store.find("starComments", "id", request.param("replyIds"));
            if (answered != null && answered.has("commentId")) {
                answered = store.find("starComments", "id", answered.get("commentId").getAsString());
            }
            if (answered == null && !request.param("replyIds").isEmpty()) {
                return Response.fail(1, "评论不存在");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", store.newId());
            comment.addProperty("starActivityId", request.param("starActivityId"));
            comment.addProperty("bid", request.param("bid").isEmpty() ? OrderRoutes.payer(store, request) : request.param("bid"));
            comment.addProperty("content", request.param("content"));
            comment.addProperty("createTime", System.currentTimeMillis() / 1000);
            comment.addProperty("status", 1);
            int floor = 1;
            for (JsonElement each : store.list("starComments")) {
                JsonObject other = each.getAsJsonObject();
                if (answered == null ? !other.has("commentId") && other.get("starActivityId").getAsString().equals(request.param("starActivityId"))
                        : other.has("commentId") && other.get("commentId").getAsString().equals(answered.get("id").getAsString())) {
                    floor++;
                }
            }
            comment.addProperty("floor", floor);
            if (answered != null) {
                comment.add("commentId", answered.get("id"));
            }
            store.list("starComments").add(comment);
            return Response.ok(commentEntry(store, answered == null ? comment : answered, OrderRoutes.payer(store, request), 3));
        });
        // an activity's comments, the newest first, ten to a page, each with up to three replies;
        // the total counts the replies too, as the activity's commentNum does
        server.route("/star_activity/api/activity_comment_list", request -> {
            JsonArray all = new JsonArray();
            int total = 0;
            for (JsonElement each : store.list("starComments")) {
                if (each.getAsJsonObject().get("starActivityId").getAsString().equals(request.param("starActivityId"))) {
                    total++;
                    if (!each.getAsJsonObject().has("commentId")) {
                        all.add(commentEntry(store, each.getAsJsonObject(), OrderRoutes.payer(store, request), 3));
                    }
                }
            }
            JsonArray page = new JsonArray();
            int first = (request.intParam("page", 1) - 1) * 10;
            for (int i = all.size() - 1 - first; i >= 0 && page.size() < 10; i--) {
                page.add(all.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("list", page);
            answer.addProperty("total", total);
            return Response.ok(answer);
        });
        // a comment with all its replies
        server.route("/star_activity/api/activity_comment_detail", request -> {
            JsonObject comment = store.find("starComments", "id", request.param("id"));
            if (comment == null) {
                return Response.fail(1, "评论不存在");
            }
            return Response.ok(commentEntry(store, comment, OrderRoutes.payer(store, request), Integer.MAX_VALUE));
        });
        // the caller's like of a comment or reply (isLike 1) or its withdrawal (0): answers its likes
        server.route("/star_activity/api/activity_comment_like", request -> {
            JsonObject comment = store.find("starComments", "id", request.param("commentId"));
            if (comment == null) {
                return Response.fail(1, "评论不存在");
            }
            String bid = request.param("bid").isEmpty() ? OrderRoutes.payer(store, request) : request.param("bid");
            JsonObject like = null;
            for (JsonElement each : store.list("starCommentLikes")) {
                if (each.getAsJsonObject().get("commentId").getAsString().equals(comment.get("id").getAsString()) && each.getAsJsonObject().get("bid").getAsString().equals(bid)) {
                    like = each.getAsJsonObject();
                }
            }
            if (request.intParam("isLike", 0) == 1 && like == null) {
                like = new JsonObject();
                like.add("commentId", comment.get("id"));
                like.addProperty("bid", bid);
                store.list("starCommentLikes").add(like);
            } else if (request.intParam("isLike", 0) == 0 && like != null) {
                store.list("starCommentLikes").remove(like);
            }
            return Response.ok(written(store, comment, bid).getAsJsonObject("starActivityComment").get("likeNum"));
        });
    }

    /** The activity with its host, state, enrolled users, category, latest lottery and the caller's own sign-up. */
    private static JsonObject entity(Store store, JsonObject activity, String caller) {
        JsonObject entity = new JsonObject();
        entity.add("starActivity", info(store, activity));
        entity.add("user", ImRoutes.user(store, activity.get("bid").getAsString()));
        JsonArray enrolled = new JsonArray();
        for (JsonElement each : store.list("starEnrolls")) {
            JsonObject enroll = each.getAsJsonObject();
            if (enroll.get("starActivityId").getAsString().equals(activity.get("starActivityId").getAsString()) && enroll.get("status").getAsInt() == 1) {
                enrolled.add(ImRoutes.user(store, enroll.get("bid").getAsString()));
            }
        }
        entity.add("enrollUserList", enrolled);
        JsonObject category = new JsonObject();
        JsonObject service = store.find("services", "categoryId", activity.get("categoryId").getAsString());
        category.addProperty("id", activity.get("categoryId").getAsInt());
        category.addProperty("categoryName", service == null ? "" : service.get("categoryName").getAsString());
        entity.add("hunterSystemCategory", category);
        entity.add("lotteryEntity", lottery(store, activity, false));
        entity.add("starActivityEnroll", enroll(store, activity, caller));
        return entity;
    }

    /** The activity as the app reads it: price text, pay mode, places left, state and times left. */
    private static JsonObject info(Store store, JsonObject activity) {
        JsonObject info = activity.deepCopy();
        long now = System.currentTimeMillis() / 1000;
        long start = activity.get("startTime").getAsLong();
        long end = activity.get("endTime").getAsLong();
        info.addProperty("priceFormat", activity.get("price").getAsInt() / 100 + "元");
        info.addProperty("payMode", activity.get("payMode").getAsInt() == 2 ? "free" : "payment");
        info.addProperty("remainParticipantNum", remain(activity));
        info.addProperty("status", now < start ? "1" : now < end ? "2" : "3");
        info.addProperty("startDuration", Math.max(0, start - now));
        info.addProperty("endDuration", Math.max(0, end - now));
        int comments = 0;
        for (JsonElement each : store.list("starComments")) {
            if (each.getAsJsonObject().get("starActivityId").getAsString().equals(activity.get("starActivityId").getAsString())) {
                comments++;
            }
        }
        info.addProperty("commentNum", comments);
        return info;
    }

    private static int remain(JsonObject activity) {
        return activity.get("limitParticipantNum").getAsInt() - activity.get("enrollNum").getAsInt();
    }

    /** The sign-up of the user to the activity, or null. */
    static JsonObject enroll(Store store, JsonObject activity, String bid) {
        for (JsonElement each : store.list("starEnrolls")) {
            JsonObject enroll = each.getAsJsonObject();
            if (enroll.get("starActivityId").getAsString().equals(activity.get("starActivityId").getAsString())
                    && enroll.get("bid").getAsString().equals(bid)) {
                return enroll;
            }
        }
        return null;
    }

    /** The activity's latest lottery (only one still open when asked so), or null. */
    static JsonObject lottery(Store store, JsonObject activity, boolean open) {
        JsonObject latest = null;
        for (JsonElement each : store.list("starLotteries")) {
            if (each.getAsJsonObject().get("starActivityId").getAsString().equals(activity.get("starActivityId").getAsString())) {
                latest = each.getAsJsonObject();
            }
        }
        return latest != null && open && latest.get("isEnd").getAsInt() == 1 ? null : latest;
    }

    /** A comment with its writer and, up to the given number, its replies, as the caller sees them. */
    private static JsonObject commentEntry(Store store, JsonObject comment, String caller, int replies) {
        JsonObject entry = new JsonObject();
        JsonObject written = written(store, comment, caller);
        JsonArray reply = new JsonArray();
        int count = 0;
        for (JsonElement each : store.list("starComments")) {
            JsonObject other = each.getAsJsonObject();
            if (other.has("commentId") && other.get("commentId").getAsString().equals(comment.get("id").getAsString()) && count++ < replies) {
                reply.add(written(store, other, caller));
            }
        }
        written.getAsJsonObject("starActivityComment").addProperty("replyNum", count);
        entry.add("comment", written);
        entry.add("reply", reply);
        return entry;
    }

    /** A comment or reply with its writer, its likes and whether the caller likes it. */
    private static JsonObject written(Store store, JsonObject comment, String caller) {
        JsonObject shown = comment.deepCopy();
        int likes = 0;
        int liked = 0;
        for (JsonElement each : store.list("starCommentLikes")) {
            if (each.getAsJsonObject().get("commentId").getAsString().equals(comment.get("id").getAsString())) {
                likes++;
                liked = each.getAsJsonObject().get("bid").getAsString().equals(caller) ? 1 : liked;
            }
        }
        shown.addProperty("likeNum", likes);
        shown.addProperty("isLike", liked);
        JsonObject written = new JsonObject();
        written.add("starActivityComment", shown);
        written.add("user", ImRoutes.user(store, comment.get("bid").getAsString()));
        return written;
    }
}
