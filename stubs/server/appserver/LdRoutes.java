package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in of the app's servers: the login to the room and IM connection. The app fetches a voice
 * access token for the signed-in user (get_login_access_token), sends it with the user's open id
 * (bid) to the login server (/login; /auto_login with the token of an earlier login) and gets the
 * uid, the login sign and the address of the connection server (ld_list), {@link LdServer}, which
 * checks that sign when the app logs in there. The connection's account functions (app 5) are
 * served here too. The login answers read their own shape: {result, reason, ...}.
 */
final class LdRoutes {

    static void register(AppServer server) throws IOException {
        Store store = server.store;
        LdServer ld = LdServer.start(server);

        server.route("/api/voice_room/get_login_access_token", request -> {
            String bid = request.param("appLoginBid").isEmpty() ? store.session : request.param("appLoginBid");
            if (store.user(bid) == null) {
                return Response.fail(-1, "请先登录");
            }
            JsonObject token = new JsonObject();
            token.addProperty("accessToken", "vat" + store.newId());
            token.addProperty("bid", bid);
            store.list("voiceTokens").add(token);
            JsonObject data = new JsonObject();
            data.addProperty("accessToken", token.get("accessToken").getAsString());
            return Response.ok(data);
        });
        server.route("/login", request -> {
            JsonObject token = store.find("voiceTokens", "accessToken", request.param("access_token"));
            if (token == null || !token.get("bid").getAsString().equals(request.param("openid"))) {
                return refuse(-301, "access token invalid");
            }
            JsonObject login = profile(store, Integer.parseInt(request.param("openid")));
            for (String field : new String[] {"nickname", "headimgurl"}) {
                if (!request.param(field).isEmpty()) {
                    login.addProperty(field, request.param(field));
                }
            }
            login.addProperty("sex", request.intParam("sex", login.get("sex").getAsInt()));
            return issue(store, ld, login);
        });
        server.route("/auto_login", request -> {
            JsonObject login = store.find("ldLogins", "uid", request.param("uid"));
            if (login == null || !login.get("auto_login_token").getAsString().equals(request.param("token"))) {
                return refuse(-302, "auto login token invalid");
            }
            return issue(store, ld, login);
        });

        ld.fn("get_token", (from, args) -> {
            JsonObject login = profile(store, from.uid);
            JsonObject data = new JsonObject();
            data.add("ts", login.get("ts"));
            data.add("token", login.get("token"));
            return data;
        });
        ld.fn("update_uinfo", (from, args) -> {
            JsonObject login = profile(store, from.uid);
            JsonObject info = new JsonObject();
            for (String field : new String[] {"nickname", "headimgurl"}) {
                if (args.has(field)) {
                    login.add(field, args.get(field));
                }
                info.add(field, login.get(field));
            }
            JsonObject data = new JsonObject();
            data.add("info", info);
            return data;
        });
    }

    /**
     * The uid's login record, made from its user on first use: what the connection server checks
     * (unique, ts, sign) and the profile that rooms show (nickname, headimgurl, sex, sdk_openid).
     */
    static JsonObject profile(Store store, int uid) {
        JsonObject login = store.find("ldLogins", "uid", String.valueOf(uid));
        if (login == null) {
            JsonObject user = store.user(String.valueOf(uid));
            login = new JsonObject();
            login.addProperty("uid", uid);
            login.addProperty("sdk_openid", String.valueOf(uid));
            login.addProperty("nickname", user == null ? "" : user.get("nickname").getAsString());
            login.addProperty("headimgurl", user == null || !user.has("userPic") ? "" : user.get("userPic").getAsString());
            login.addProperty("sex", user == null || !user.has("gender") ? 1 : user.get("gender").getAsInt());
            store.list("ldLogins").add(login);
        }
        return login;
    }

    /** A new login sign for the record, and the answer that hands it out with the server's address. */
    private static Response issue(Store store, LdServer ld, JsonObject login) {
        login.addProperty("unique", "u" + store.newId());
        login.addProperty("ts", System.currentTimeMillis() / 1000);
        login.addProperty("sign", UUID.randomUUID().toString().replace("-", ""));
        login.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        login.addProperty("auto_login_token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 0);
        answer.addProperty("reason", "");
        answer.add("uid", login.get("uid"));
        answer.add("sdk_openid", login.get("sdk_openid"));
        answer.add("login_sign", login.get("sign"));
        for (String field : new String[] {"ts", "unique", "token", "auto_login_token", "nickname", "headimgurl", "sex"}) {
            answer.add(field, login.get(field));
        }
        JsonObject address = new JsonObject();
        address.addProperty("ip", "127.0.0.1");
        address.addProperty("port", ld.port());
        JsonArray list = new JsonArray();
        list.add(address);
        answer.add("ld_list", list);
        return Response.json(answer);
    }

    private static Response refuse(int result, String reason) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        answer.addProperty("reason", reason);
        return Response.json(answer);
    }
}
