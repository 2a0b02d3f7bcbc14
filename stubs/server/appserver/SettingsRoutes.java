package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in of the app's servers: the signed-in user's settings (job 14). The black list (kept as
 * {bid, toBid} pairs in "blackList", added from the settings' add page or a profile page), the users
 * who may be added to it (those who viewed the user's page lately, "profileVisits", and those the
 * user talked with lately, "recentChats"), special care over the user's intimates ("specialCare")
 * and the bound phone, shown masked and checked when it is to be changed, and asked for while
 * none is bound; the bound account of the partner site ("privetixAccounts").
 */
final class SettingsRoutes {

    private SettingsRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/api/user/get_black_list", request -> {
            JsonArray users = new JsonArray();
            int skip = (request.intParam("page", 1) - 1) * 20;
            for (JsonElement element : store.list("blackList")) {
                JsonObject black = element.getAsJsonObject();
                if (ProfileRoutes.text(black, "bid").equals(store.session) && skip-- <= 0 && users.size() < 20) {
                    users.add(ProfileRoutes.userInfo(store, ProfileRoutes.text(black, "toBid")));
                }
            }
            return Response.ok(users);
        });
        server.route("/api/user/pull_black", request -> {
            for (JsonElement bid : JsonParser.parseString(request.param("bids")).getAsJsonArray()) {
                black(store, bid.getAsString(), true);
            }
            return Response.ok("");
        });
        server.route("/api/user/cancel_black", request -> black(store, request.param("bid"), false));
        server.route("/api/im/pull_black", request -> black(store, request.param("bid"), true));
        server.route("/api/im/cancel_black", request -> black(store, request.param("bid"), false));
        server.route("/api/user/get_add_black_list", request -> {
            JsonArray list = new JsonArray();
            String kind = request.intParam("type", 1) == 1 ? "profileVisits" : "recentChats";
            for (JsonElement element : store.list(kind)) {
                JsonObject seen = element.getAsJsonObject();
                String other = ProfileRoutes.text(seen, "bid");
                if (ProfileRoutes.text(seen, "toBid").equals(store.session) && !other.equals(store.session)) {
                    JsonObject entry = new JsonObject();
                    entry.add("user", ProfileRoutes.userInfo(store, other));
                    entry.addProperty("createTimeFormat", ProfileRoutes.text(seen, "time"));
                    entry.addProperty("inBlackList", ProfileRoutes.paired(store, "blackList", store.session, other) ? 1 : 0);
                    list.add(entry);
                }
            }
            return Response.ok(list);
        });
        server.route("/api/user/get_special_care_intimates", request -> Response.ok(specialCare(store,
                request.intParam("type", 1), request.intParam("status", 1), request.intParam("page", 1), request.intParam("size", 30))));
        server.route("/api/user/do_special_care_intimate", request -> {
            for (JsonElement bid : JsonParser.parseString(request.param("bids")).getAsJsonArray()) {
                pair(store, "specialCare", bid.getAsString(), request.intParam("status", 1) == 1);
            }
            return Response.ok("");
        });
        server.route("/api/user/change_intimate_notice_status", request -> {
            JsonObject profile = ProfileRoutes.profile(store, store.session);
            profile.addProperty("intimateNotice", ProfileRoutes.text(profile, "intimateNotice").equals("0") ? 1 : 0);
            return Response.ok("");
        });
        server.route("/api/user/get_bind_phone", request -> {
            String mobile = store.sessionUser() == null ? "" : ProfileRoutes.text(store.sessionUser(), "mobile");
            if (mobile.length() < 5) {
                return Response.fail(1005, "未绑定手机号");
            }
            JsonObject phone = new JsonObject();
            phone.addProperty("begin", mobile.substring(0, 3));
            phone.addProperty("end", mobile.substring(mobile.length() - 2));
            phone.addProperty("allowedChange", 0);
            return Response.ok(phone);
        });
        // the user proves the bound phone by its whole number before binding another
        server.route("/api/user/verify_bind_phone", request -> store.sessionUser() != null
                && ProfileRoutes.text(store.sessionUser(), "mobile").equals(request.param("code"))
                ? Response.ok("") : Response.fail(1006, "手机号码不正确"));
        // whether the user must bind a phone before editing the profile: while none is bound
        server.route("/api/sociality/check_bind_phone", request -> {
            JsonObject check = new JsonObject();
            check.addProperty("needBindPhone", store.sessionUser() == null || ProfileRoutes.text(store.sessionUser(), "mobile").isEmpty() ? 1 : 0);
            return Response.ok(check);
        });

        // the partner site's account bound to the user ("privetixAccounts" are that
        // site's accounts): bound with its id and password, kept on the user as privetixBid
        server.route("/api/user/bind_privetix", request -> {
            JsonObject account = store.find("privetixAccounts", "bid", request.param("account"));
            if (store.sessionUser() == null) {
                return Response.fail(401, "请先登录");
            }
            if (account == null || !ProfileRoutes.text(account, "password").equals(request.param("password"))) {
                return Response.fail(1009, "账号或密码错误");
            }
            store.sessionUser().addProperty("privetixBid", request.param("account"));
            return Response.ok("");
        });
        server.route("/api/user/get_privetix_user", request -> {
            JsonObject account = store.sessionUser() == null ? null
                    : store.find("privetixAccounts", "bid", ProfileRoutes.text(store.sessionUser(), "privetixBid"));
            if (account == null) {
                return Response.fail(1010, "还没有绑定账号");
            }
            JsonObject bound = new JsonObject();
            bound.add("nickname", account.get("nickname"));
            bound.add("bid", account.get("bid"));
            JsonObject answer = new JsonObject();
            answer.add("privetixUserData", bound);
            return Response.ok(answer);
        });
    }

    private static Response black(Store store, String bid, boolean add) {
        if (store.user(bid) == null) {
            return Response.fail(1001, "用户不存在");
        }
        pair(store, "blackList", bid, add);
        return Response.ok("");
    }

    /** Adds or removes the pair {signed-in user, toBid} in the list. */
    private static void pair(Store store, String list, String toBid, boolean add) {
        JsonArray pairs = store.list(list);
        for (int i = pairs.size() - 1; i >= 0; i--) {
            JsonObject pair = pairs.get(i).getAsJsonObject();
            if (ProfileRoutes.text(pair, "bid").equals(store.session) && ProfileRoutes.text(pair, "toBid").equals(toBid)) {
                pairs.remove(i);
            }
        }
        if (add) {
            JsonObject pair = new JsonObject();
            pair.addProperty("bid", store.session);
            pair.addProperty("toBid", toBid);
            pairs.add(pair);
        }
    }

    /**
     * A page of the user's intimates (Intimate list): type 1 those the user guards, type 2 those who
     * guard the user; status 1 those under the user's special care, -1 the others.
     */
    private static JsonArray specialCare(Store store, int type, int status, int page, int size) {
        JsonArray list = new JsonArray();
        int skip = (page - 1) * size;
        for (JsonElement element : store.list("intimates")) {
            JsonObject intimate = element.getAsJsonObject();
            String other = ProfileRoutes.text(intimate, type == 1 ? "toBid" : "bid");
            if (!ProfileRoutes.text(intimate, type == 1 ? "bid" : "toBid").equals(store.session)
                    || ProfileRoutes.paired(store, "specialCare", store.session, other) != (status == 1) || skip-- > 0 || list.size() == size) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.add("intimate", intimate);
            entry.add("user", ProfileRoutes.userInfo(store, other));
            list.add(entry);
        }
        return list;
    }
}
