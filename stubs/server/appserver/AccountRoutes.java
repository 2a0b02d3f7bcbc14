package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.ThreadLocalRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in of the app's servers: sign-in (job 2). The login client's device login hands this
 * device a login token and a device account; an SMS code is issued per phone number (kept in the
 * "smsCodes" list, where a test reads it as a person reads the SMS) and only that code logs in by
 * phone or binds the phone; the password login takes the account id the app pads from the bid.
 * Each login makes its user the session's and hands out an access token, kept with its user
 * ("accessTokens"): the token login (a saved account switched to) signs that token's user in
 * again, reading the token from the request's checkToken, which the login client encrypts with
 * the keys its authKey names in the app's key table (assets/login_client.json). The other AES
 * fields of the login client's requests are the protocol's encoding and are not checked here.
 */
final class AccountRoutes {

    static final int WRONG_CODE = 1001;

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/base/api/device_login", request -> {
            JsonObject device = device(store, request);
            device.addProperty("loginToken", "lt" + store.newId());
            return Response.ok(device.get("loginToken").getAsString());
        });
        server.route("/base/api/device_register", request -> {
            JsonObject device = device(store, request);
            boolean isNew = !device.has("bid");
            if (isNew) {
                JsonObject user = new JsonObject();
                user.addProperty("bid", store.newId());
                user.addProperty("nickname", "游客" + user.get("bid").getAsString());
                user.addProperty("gender", 0);
                store.list("users").add(user);
                device.addProperty("bid", user.get("bid").getAsString());
            }
            // the device's account is the session's only while no one is signed in: the device
            // login does not sign a user out
            String signedIn = store.session;
            JsonObject login = login(store, store.user(device.get("bid").getAsString()), isNew);
            if (!signedIn.isEmpty()) {
                store.session = signedIn;
            }
            return Response.ok(login);
        });
        server.route("/base/api/send_sms_code", request -> {
            JsonObject sms = store.find("smsCodes", "mobile", request.param("mobile"));
            if (sms == null) {
                sms = new JsonObject();
                sms.addProperty("mobile", request.param("mobile"));
                store.list("smsCodes").add(sms);
            }
            sms.addProperty("code", String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000)));
            return Response.ok("");
        });
        server.route("/api/user/login_by_mobile", request -> {
            if (!takeCode(store, request)) {
                return Response.fail(WRONG_CODE, "验证码错误");
            }
            JsonObject user = store.find("users", "mobile", request.param("mobile"));
            boolean isNew = user == null;
            if (isNew) {
                user = new JsonObject();
                user.addProperty("bid", store.newId());
                user.addProperty("nickname", "用户" + request.param("mobile").substring(Math.max(0, request.param("mobile").length() - 4)));
                user.addProperty("mobile", request.param("mobile"));
                store.list("users").add(user);
            }
            return Response.ok(login(store, user, isNew));
        });
        server.route("/api/user/login_by_password", request -> {
            for (JsonElement each : store.list("users")) {
                JsonObject user = each.getAsJsonObject();
                String bid = user.get("bid").getAsString();
                String uid = bid.length() <= 6 ? "10000" + bid : "100" + bid;
                if ((request.param("uid").equals(uid) || request.param("uid").equals(bid)) && user.has("password")
                        && user.get("password").getAsString().equals(request.param("password"))) {
                    store.session = bid;
                    JsonObject answer = new JsonObject();
                    JsonArray userData = new JsonArray();
                    userData.add(profile(store, user));
                    answer.add("userData", userData);
                    return Response.ok(answer);
                }
            }
            return Response.fail(1002, "账号或密码错误");
        });
        // the login with a saved access token: its user signs in again (the switch to a saved
        // account); the token refresh (async_login) the same
        AppServer.Handler tokenLogin = request -> {
            JsonObject token = store.find("accessTokens", "accessToken", accessToken(request));
            return token == null ? Response.fail(1005, "登录已失效，请重新登录")
                    : Response.ok(login(store, store.user(token.get("bid").getAsString()), false));
        };
        server.route("/base/api/token_login", tokenLogin);
        server.route("/base/api/async_login", tokenLogin);
        server.route("/api/user/confirm_login_by_password", request -> Response.ok(store.session));
        server.route("/api/user/bind_phone", request -> {
            if (!takeCode(store, request)) {
                return Response.fail(WRONG_CODE, "验证码错误");
            }
            store.sessionUser().addProperty("mobile", request.param("mobile"));
            return Response.ok(request.param("mobile"));
        });
        server.route("/api/hunter/get_my_hunter_info", request -> hunterInfo(store, store.session));
        server.route("/api/hunter/get_hunter_detail", request -> hunterInfo(store, request.param("bid")));
        server.route("/api/hunter/get_hunter_info", request -> hunterInfo(store,
                request.param("bid").isEmpty() ? store.session : request.param("bid")));

        // the identity checks of the bid (the auth centre)
        server.route("/api/user/check_face_auth_state", request -> {
            JsonObject user = store.user(request.param("bid").isEmpty() ? store.session : request.param("bid"));
            return user == null ? Response.fail(1003, "用户不存在") : Response.ok(authState(user));
        });
    }

    /**
     * The user's identity checks as AuthState reads them: real name and face, each 0 until done,
     * 2 while under review, 1 passed (kept on the user as realInfoCertification and faceCertification).
     */
    static JsonObject authState(JsonObject user) {
        JsonObject state = new JsonObject();
        state.addProperty("isRealInfoCertification", user.has("realInfoCertification") ? user.get("realInfoCertification").getAsInt() : 0);
        state.addProperty("isCertification", user.has("faceCertification") ? user.get("faceCertification").getAsInt() : 0);
        return state;
    }

    /**
     * The bid's profile as BaseHunterInfoEntity reads it: a seeded hunter's record, else the user's
     * with the user's hunter record (ProfileRoutes#hunter): every user has one, one who is no hunter
     * a record of default fields; with the rules of the user's package channel (MineRoutes) and whether
     * the mine tab offers the daily sign-in (SignInRoutes).
     */
    private static Response hunterInfo(Store store, String bid) {
        JsonObject hunter = store.find("hunters", "bid", bid);
        JsonObject info = hunter == null ? new JsonObject() : hunter.deepCopy();
        if (hunter == null) {
            if (store.user(bid) == null) {
                return Response.fail(1003, "用户不存在");
            }
            JsonObject record = ProfileRoutes.hunter(store, bid);
            if (record == null) {
                record = new JsonObject();
                record.addProperty("bid", bid);
            }
            info.add("user", profile(store, store.user(bid)));
            info.add("hunter", record);
        }
        info.add("packageChannel", MineRoutes.packageChannel(store, bid));
        JsonObject signIn = new JsonObject(); // offered while the sign-in has awards
        signIn.addProperty("show", store.list("signInAwards").size() > 0 ? 1 : 0);
        info.add("signIn", signIn);
        return Response.ok(info);
    }

    /** The device record of the request's device (the login client's deviceMark header). */
    private static JsonObject device(Store store, AppServer.Request request) {
        String mark = request.headers.getOrDefault("devicemark", "");
        JsonObject device = store.find("devices", "deviceMark", mark);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("deviceMark", mark);
            store.list("devices").add(device);
        }
        return device;
    }

    /** Whether the request's code is the one issued to its mobile; an accepted code is used up. */
    private static boolean takeCode(Store store, AppServer.Request request) {
        JsonObject sms = store.find("smsCodes", "mobile", request.param("mobile"));
        if (sms == null || !sms.get("code").getAsString().equals(request.param("code"))) {
            return false;
        }
        store.list("smsCodes").remove(sms);
        return true;
    }

    /** Signs the user in: the session is theirs; the answer the app reads as UserLoginEntity. */
    private static JsonObject login(Store store, JsonObject user, boolean isNew) {
        store.session = user.get("bid").getAsString();
        JsonObject token = new JsonObject();
        token.addProperty("accessToken", "at" + store.newId());
        JsonObject kept = token.deepCopy();
        kept.add("bid", user.get("bid"));
        store.list("accessTokens").add(kept);
        JsonObject login = new JsonObject();
        login.add("accessTokenData", token);
        JsonArray userData = new JsonArray();
        userData.add(profile(store, user));
        login.add("userData", userData);
        login.addProperty("itk", "itk" + store.newId());
        login.addProperty("isNewUser", isNew ? 1 : 0);
        return login;
    }

    /**
     * The access token the request's checkToken carries: AES (CBC, the key table's vector) under
     * the values of the key table's names that authKey strings together, Base64, URL-encoded once
     * more by the app; "" when it does not decrypt.
     */
    private static String accessToken(AppServer.Request request) {
        try {
            JsonObject settings = JsonParser.parseString(Files.readString(new File(System.getProperty("standin.dir", "stubs/server"),
                    "../../src/main/assets/login_client.json").toPath())).getAsJsonObject();
            StringBuilder key = new StringBuilder();
            for (int i = 0; i + 2 <= request.param("authKey").length(); i += 2) {
                key.append(settings.getAsJsonObject("keys").get(request.param("authKey").substring(i, i + 2)).getAsString());
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.toString().getBytes(StandardCharsets.US_ASCII), "AES"),
                    new IvParameterSpec(settings.get("vector").getAsString().getBytes(StandardCharsets.US_ASCII)));
            byte[] sealed = Base64.getDecoder().decode(URLDecoder.decode(request.param("checkToken"), StandardCharsets.UTF_8));
            return new String(cipher.doFinal(sealed), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** A user record as the app's user entities (UserDataEntity, BaseUserInfo) read it. */
    static JsonObject profile(Store store, JsonObject user) {
        JsonObject profile = new JsonObject();
        String bid = user.get("bid").getAsString();
        profile.addProperty("id", bid);
        profile.addProperty("bid", bid);
        profile.addProperty("bidFormat", bid);
        profile.addProperty("nickname", user.get("nickname").getAsString());
        profile.addProperty("gender", user.has("gender") ? user.get("gender").getAsInt() : 0);
        profile.addProperty("isChooseLike", user.has("isChooseLike") ? user.get("isChooseLike").getAsInt() : 0);
        profile.addProperty("isBindMobile", user.has("mobile") ? 1 : 0);
        profile.addProperty("isHunter", ProfileRoutes.hunter(store, bid) != null ? 1 : 0);
        profile.addProperty("isVip", MineRoutes.isVip(store, bid));
        if (user.has("userPic")) {
            JsonObject portraits = new JsonObject();
            for (String size : new String[] {"normal_40", "normal_80", "normal_140", "normal_500"}) {
                portraits.addProperty(size, user.get("userPic").getAsString());
            }
            profile.add("portraits", portraits);
        }
        return profile;
    }
}
