package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * Stand-in of the app's servers: the daily sign-in (job 24). The awards of a seven-day round
 * (seed "signInAwards") are listed with the user's state for each day: signed (2), today's to sign
 * (1), to come (0); a round goes on while the user signs on consecutive days. A sign keeps today's
 * sign-in ("signIns") with its award; a second sign on the same day is refused.
 */
final class SignInRoutes {

    private SignInRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/api/sign_in/list", request -> {
            JsonArray awards = store.list("signInAwards");
            String bid = store.session;
            boolean today = signed(store, bid, today());
            int done = round(store, bid);
            JsonArray list = new JsonArray();
            for (int day = 0; day < awards.size(); day++) {
                JsonObject award = awards.get(day).getAsJsonObject().deepCopy();
                award.addProperty("sign", day < done ? 2 : day == done && !today ? 1 : 0);
                list.add(award);
            }
            return Response.ok(list);
        });
        server.route("/api/sign_in/sign", request -> {
            String bid = request.param("bid").isEmpty() ? store.session : request.param("bid");
            if (store.user(bid) == null) {
                return Response.fail(401, "请先登录");
            }
            if (signed(store, bid, today())) {
                return Response.fail(1101, "今天已经签到过了");
            }
            JsonObject award = store.list("signInAwards").get(round(store, bid)).getAsJsonObject();
            JsonObject sign = new JsonObject();
            sign.addProperty("bid", bid);
            sign.addProperty("date", today().toString());
            sign.add("award", award.get("title"));
            store.list("signIns").add(sign);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.addProperty("msg", "签到成功，获得" + award.get("title").getAsString());
            return Response.json(answer);
        });
    }

    private static LocalDate today() {
        return LocalDate.now(ZoneId.of("Asia/Shanghai"));
    }

    private static boolean signed(Store store, String bid, LocalDate date) {
        for (JsonElement element : store.list("signIns")) {
            JsonObject sign = element.getAsJsonObject();
            if (ProfileRoutes.text(sign, "bid").equals(bid) && ProfileRoutes.text(sign, "date").equals(date.toString())) {
                return true;
            }
        }
        return false;
    }

    /** How many days of the current round the user has signed: the run of consecutive signed days up to today. */
    private static int round(Store store, String bid) {
        int days = store.list("signInAwards").size();
        LocalDate date = signed(store, bid, today()) ? today() : today().minusDays(1);
        int run = 0;
        while (signed(store, bid, date)) {
            run++;
            date = date.minusDays(1);
        }
        return signed(store, bid, today()) ? (run - 1) % days + 1 : run % days;
    }
}
