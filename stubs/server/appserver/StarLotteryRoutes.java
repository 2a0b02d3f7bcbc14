package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in of the app's servers: the lotteries of star presale activities (job 16), registered by
 * StarPresaleRoutes. The host of an activity whose enrolment ended adds a lottery ("starLotteries":
 * its mode, places and time); the users enrolled in the activity draw in it. By hand speed
 * ("quicklyMode") the first to draw win until the places are taken; by time ("timeLimit") the
 * users join, and when the time is up (or the host ends it) the places are drawn at random among
 * them. A winner's sign-up is marked luckyDog.
 */
final class StarLotteryRoutes {

    private StarLotteryRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/api/lottery/add_lottery", request -> {
            JsonObject activity = store.find("starActivities", "starActivityId", request.param("starActivityId"));
            if (activity == null || !activity.get("bid").getAsString().equals(OrderRoutes.payer(store, request))) {
                return Response.fail(1, "只有活动主办人可以发起抽奖");
            }
            if (request.intParam("luckydogNum", 0) <= 0 || !"quicklyMode timeLimit".contains(request.param("lotteryMode"))
                    || request.param("lotteryMode").equals("timeLimit") && request.intParam("lotteryDuration", 0) <= 0) {
                return Response.fail(1, "请填写抽奖方式、人数和时间");
            }
            JsonObject open = StarPresaleRoutes.lottery(store, activity, true);
            if (open != null) {
                draw(store, open, true);
            }
            JsonObject lottery = new JsonObject();
            lottery.addProperty("id", Integer.parseInt(store.newId()));
            lottery.addProperty("starActivityId", activity.get("starActivityId").getAsInt());
            lottery.addProperty("lotteryMode", request.param("lotteryMode"));
            lottery.addProperty("luckydogNum", request.intParam("luckydogNum", 0));
            lottery.addProperty("lotteryDuration", request.intParam("lotteryDuration", 0));
            lottery.addProperty("createTime", System.currentTimeMillis() / 1000);
            lottery.addProperty("isEnd", 0);
            lottery.add("joined", new JsonArray());
            lottery.add("luckyDogs", new JsonArray());
            store.list("starLotteries").add(lottery);
            return config(lottery);
        });
        // the open lottery the caller, enrolled in the activity, has not drawn in yet
        server.route("/api/lottery/search_lottery", request -> {
            JsonObject lottery = openTo(store, request);
            return lottery == null ? Response.fail(1, "暂无抽奖") : config(lottery);
        });
        server.route("/api/lottery/quickly_lottery", request -> {
            JsonObject lottery = openTo(store, request);
            if (lottery == null || !lottery.get("lotteryMode").getAsString().equals("quicklyMode")) {
                return Response.fail(1, "抽奖已结束");
            }
            String bid = OrderRoutes.payer(store, request);
            lottery.getAsJsonArray("joined").add(bid);
            if (lottery.getAsJsonArray("luckyDogs").size() >= lottery.get("luckydogNum").getAsInt()) {
                return Response.fail(1, "很遗憾，您未被抽中");
            }
            win(store, lottery, bid);
            if (lottery.getAsJsonArray("luckyDogs").size() >= lottery.get("luckydogNum").getAsInt()) {
                lottery.addProperty("isEnd", 1);
            }
            return Response.ok(true);
        });
        server.route("/api/lottery/time_lottery", request -> {
            JsonObject lottery = openTo(store, request);
            if (lottery == null || !lottery.get("lotteryMode").getAsString().equals("timeLimit")) {
                return Response.fail(1, "抽奖已结束");
            }
            lottery.getAsJsonArray("joined").add(OrderRoutes.payer(store, request));
            return Response.ok(true);
        });
        // whether the caller won the activity's latest lottery (a time lottery is drawn once its time is up)
        server.route("/api/lottery/lottery_result_check", request -> {
            JsonObject activity = store.find("starActivities", "starActivityId", request.param("starActivityId"));
            JsonObject lottery = activity == null ? null : StarPresaleRoutes.lottery(store, activity, false);
            if (lottery == null) {
                return Response.fail(1, "暂无抽奖");
            }
            draw(store, lottery, false);
            if (lottery.get("isEnd").getAsInt() == 0) {
                return Response.fail(2, "抽奖还未结束");
            }
            return lottery.getAsJsonArray("luckyDogs").contains(new JsonPrimitive(OrderRoutes.payer(store, request)))
                    ? Response.ok(true) : Response.fail(1, "很遗憾，您未被抽中");
        });
        // the host ends the open lottery before its time: a time lottery is drawn now
        server.route("/api/lottery/end_lottery", request -> {
            JsonObject activity = store.find("starActivities", "starActivityId", request.param("starActivityId"));
            JsonObject lottery = activity == null ? null : StarPresaleRoutes.lottery(store, activity, true);
            if (lottery == null || !activity.get("bid").getAsString().equals(OrderRoutes.payer(store, request))) {
                return Response.fail(1, "没有进行中的抽奖");
            }
            draw(store, lottery, true);
            return Response.ok(true);
        });
        // the activity's lotteries with their winners
        server.route("/api/lottery/lotteryLuckyDogList", request -> {
            JsonArray answer = new JsonArray();
            for (JsonElement each : store.list("starLotteries")) {
                JsonObject lottery = each.getAsJsonObject();
                if (lottery.get("starActivityId").getAsString().equals(request.param("starActivityId"))) {
                    draw(store, lottery, false);
                    JsonObject entry = new JsonObject();
                    entry.addProperty("lotteryId", lottery.get("id").getAsInt());
                    entry.add("lotteryMode", lottery.get("lotteryMode"));
                    entry.add("lotteryIsEnd", lottery.get("isEnd"));
                    JsonArray users = new JsonArray();
                    for (JsonElement bid : lottery.getAsJsonArray("luckyDogs")) {
                        users.add(ImRoutes.user(store, bid.getAsString()));
                    }
                    entry.add("luckyDodList", users);
                    answer.add(entry);
                }
            }
            return Response.ok(answer);
        });
    }

    /** The lottery as the app reads it (its config). */
    private static Response config(JsonObject lottery) {
        JsonObject answer = new JsonObject();
        answer.add("starActivityLotteryConfigEntity", lottery);
        return Response.ok(answer);
    }

    /** The activity's open lottery, when the caller is enrolled in it and has not drawn in it yet. */
    private static JsonObject openTo(Store store, AppServer.Request request) {
        JsonObject activity = store.find("starActivities", "starActivityId", request.param("starActivityId"));
        String bid = OrderRoutes.payer(store, request);
        JsonObject enroll = activity == null ? null : StarPresaleRoutes.enroll(store, activity, bid);
        JsonObject lottery = enroll == null || enroll.get("status").getAsInt() != 1 ? null : StarPresaleRoutes.lottery(store, activity, false);
        if (lottery != null) {
            draw(store, lottery, false);
        }
        return lottery == null || lottery.get("isEnd").getAsInt() == 1 || lottery.getAsJsonArray("joined").contains(new JsonPrimitive(bid)) ? null : lottery;
    }

    /** Ends the lottery: a time lottery (when its time is up, or now) draws its places at random. */
    private static void draw(Store store, JsonObject lottery, boolean now) {
        if (lottery.get("isEnd").getAsInt() == 1) {
            return;
        }
        boolean timeUp = System.currentTimeMillis() / 1000 >= lottery.get("createTime").getAsLong() + lottery.get("lotteryDuration").getAsLong();
        if (lottery.get("lotteryMode").getAsString().equals("timeLimit") && (now || timeUp)) {
            List<String> joined = new ArrayList<>();
            for (JsonElement bid : lottery.getAsJsonArray("joined")) {
                joined.add(bid.getAsString());
            }
            Collections.shuffle(joined);
            for (String bid : joined.subList(0, Math.min(joined.size(), lottery.get("luckydogNum").getAsInt()))) {
                win(store, lottery, bid);
            }
        }
        if (now || lottery.get("lotteryMode").getAsString().equals("timeLimit") && timeUp) {
            lottery.addProperty("isEnd", 1);
        }
    }

    private static void win(Store store, JsonObject lottery, String bid) {
        lottery.getAsJsonArray("luckyDogs").add(bid);
        JsonObject activity = store.find("starActivities", "starActivityId", lottery.get("starActivityId").getAsString());
        StarPresaleRoutes.enroll(store, activity, bid).addProperty("luckyDog", 1);
    }
}
