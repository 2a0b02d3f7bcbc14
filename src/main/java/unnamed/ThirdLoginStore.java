/*
 * Stores third-party login data and replays the last third-party login. saveLastThirdLogin keeps
 * the bind URL and platform together as one JSON string; the two getters each parse it, and
 * retryLastThirdLogin needs both non-empty before calling loginWithSavedUrl. Auto-login token info
 * is kept separately as JSON in the shared settings store.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.privetix.skeleton.modules.tools.jumpmethods.entity.UserInfo;
import com.privetix.usercenter.userstates.business.LoginHttpModule;
import com.privetix.usercenter.userstates.entity.LoginAutoInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三方登录操作类,第三方登录信息存储以及登录方法
 *
 */
public class ThirdLoginStore {

    /**
     * One preference key holds a JSON object with both the platform and the url, so the two
     * getters read the same entry.
     */
    private static final String LAST_LOGIN_URL_KEY = "last_third_login_url";


    private static final String OPENID_KEY = "openid";
    private static final String ACCESS_TOKEN_KEY = "access_token";
    private static final String REFRESH_TOKEN_KEY = "refresh_token";
    private static final String PLATFORM_KEY = "platform";
    private static final String EXPIRES_IN_KEY = "expires_in";
    private static final String LOGIN_AUTO_INFO_KEY = "login_auto_info";


    /**
     * A null info writes nothing, leaving any earlier value in place. A JSONException still stores
     * the keys added so far.
     */
    public static void saveLoginAutoInfo(final Context context, LoginAutoInfo info) {
        if (info != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(OPENID_KEY, info.getOpenId());
                jsonObject.put(ACCESS_TOKEN_KEY, info.getAccessToken());
                jsonObject.put(REFRESH_TOKEN_KEY, info.getRefreshToken());
                jsonObject.put(PLATFORM_KEY, info.getPlatform());
                jsonObject.put(EXPIRES_IN_KEY, info.getExpiresIn());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            SkeletonDI.getInstance().settings().put(LOGIN_AUTO_INFO_KEY, jsonObject.toString());
        }
    }

    public static LoginAutoInfo loadLoginAutoInfo(final Context context) {
        // A missing value reads as "", which new JSONObject rejects. The method then returns a
        // LoginAutoInfo with only its default field values.
        String jsonStr = SkeletonDI.getInstance().settings().get(LOGIN_AUTO_INFO_KEY, "");
        LoginAutoInfo info = new LoginAutoInfo();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            info.setOpenId(jsonObject.optString(OPENID_KEY));
            info.setAccessToken(jsonObject.optString(ACCESS_TOKEN_KEY));
            info.setRefreshToken(jsonObject.optString(REFRESH_TOKEN_KEY));
            info.setPlatform(jsonObject.optString(PLATFORM_KEY));
            // expires_in falls back to 0 when absent or not a number.
            info.setExpiresIn(jsonObject.optLong(EXPIRES_IN_KEY, 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 第三方登录 保存跳转url地址及登录平台
     *
     * @param act
     * @param url
     * @param type
     */
    public static void saveLastThirdLogin(final Context act, final String url, final String type) {

        // org.json's put drops a key whose value is null, so a null url or type means that getter
        // later returns "".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", type);
            jsonObject.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger2.logCallerMessage(jsonObject.toString());
        act.getSharedPreferences(act.getPackageName(), Context.MODE_PRIVATE).edit().
                putString(LAST_LOGIN_URL_KEY, jsonObject.toString()).commit();
    }

    /**
     * 获取保存的上一次登录的url
     *
     * @param act
     * @return
     */
    public static String getLastLoginUrl(final Context act) {
        String rs = "";
        String jsonStr = act.getSharedPreferences(act.getPackageName(), Context.MODE_PRIVATE).
                getString(LAST_LOGIN_URL_KEY, "");
        try {
            JSONObject json = new JSONObject(jsonStr);
            Logger2.logCallerMessage(json.toString());
            // getString throws when "url" is absent; the catch turns that into "".
            rs = json.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * 获取保存的上一次登录的平台
     *
     * @param act
     * @return
     */
    public static String getLastLoginPlatform(final Context act) {
        String rs = "";
        String jsonStr = act.getSharedPreferences(act.getPackageName(), Context.MODE_PRIVATE).
                getString(LAST_LOGIN_URL_KEY, "");
        try {
            JSONObject json = new JSONObject(jsonStr);
            // Same parse as getLastLoginUrl; a missing entry or key gives "".
            rs = json.getString("platform");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * 登录
     *
     * @param act
     * @param callback
     */
    public static void retryLastThirdLogin(final Context act, final LoginResultCallback callback) {
        String url = getLastLoginUrl(act);
        String platform = getLastLoginPlatform(act);
        Logger2.logCallerMessage(url);
        Logger2.logCallerMessage(platform);
        // Both getters return "" rather than null, so trim is safe to call. A blank url or an
        // empty platform fails straight to the callback with an empty error.
        if (TextUtils.isEmpty(url.trim()) || TextUtils.isEmpty(platform)) {
            if (callback != null) {
                callback.onLoginError("");
            }
        } else {
            loginWithSavedUrl(act, url, platform, callback);
        }
    }

    /**
     * 登录
     *
     * @param act
     * @param url
     * @param platform 第三方标记
     * @param callback
     */
    public static void loginWithSavedUrl(final Context act, String url, final String platform,
                                         final LoginResultCallback callback) {
        Logger2.logCallerMessage(url);
        // Replay login from a saved URL. Unlike LoginManager2's success path, this one does not
        // dismiss the loading dialog, refresh the session or store the user info.
        LoginHttpModule.requestLogin(url, platform,
                new LoginViewCallback() {

                    @Override
                    public void onStatusChanged(String message, int key) {
                    }

                    @Override
                    public void onLoginStart() {
                    }

                    @Override
                    public void onBindResult(String bmsg, String openId) {
                        EventBusHelper.post(new UserInfoHolder(openId, "", "", "", 0));
                    }

                    @Override
                    public void onLoginResult(UserInfo userInfo, String openId) {
                        //保存登录成功次数
                        LoginManager2.recordLoginCount(act, true, userInfo.bid);
                        // Success order: stage-1 event and broadcast, then the callback (given a
                        // null openId), then the stage-2 event.
                        EventBusHelper.post(new UserInfoHolder(openId, "success", "", userInfo.bid, 1));
                        LocalBroadcastManager.getInstance(act).sendBroadcast(new Intent("com.privetix.android.action.loginsuccess"));
                        if (null != callback) {
                            callback.onLoginResult(userInfo, null);
                        }
                        EventBusHelper.post(new UserInfoHolder(openId, "success", "", userInfo.bid, 2));
                    }

                    @Override
                    public void onLoginError(String error) {
                        // The failure event carries the platform tag, not an openId, and the
                        // callback always gets an empty string.
                        EventBusHelper.post(new UserInfoHolder(platform, "fail", "", "", 3));
                        if (null != callback) {
                            callback.onLoginError("");
                        }
                        //保存登录失败的次数
                        LoginManager2.recordLoginCount(act, false, "");
                    }
                });

    }
}
