/*
 * Builds and sends the signed form requests for device login, token login, password login,
 * SMS-code and account calls, and returns each response string as an RxJava stream. Most methods
 * put plain values into RequestParams and sign the unencoded values together with the app version
 * code. Tokens and the device id are AES-encrypted under a fresh key by buildEncryptedParams or
 * buildCheckTokenMap and sent as separate name-value pairs. Device login chains two requests
 * around the install-attribution callback and stores the login and access tokens in AppConfig4.
 * The other calls read those tokens back, so device login must have stored them first.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.text.TextUtils;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.model.AppData;
import com.privetix.skeleton.modules.usercenter.login.entity.UserLoginEntity;

import io.reactivex.BackpressureStrategy;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginApi extends BaseApi {

    public LoginApi(Context context, HttpClient3 httpClient) {
        super(context, httpClient);
    }



    /**
     * 设备号登录
     */
    public Observable<String> deviceLogin(String deviceId, String deviceMark, String type,
                                             String serviceId, String signStr) {
        // This method computes no signature for the first request; it sends the caller's signStr
        // as it was given.
        RequestParams params = createParams();
        params.put("type", type);
        params.put("serviceId", serviceId);
        params.put("signStr", signStr);
        boolean isEmulator = DeviceInfo.isEmulator(AppContextHolder.getInstance().getContext());
        int loginType = isEmulator ? 3 : 1;
        params.put("", loginType);

        String encryKey = "apatdc";
        String keyName = "apadky";
        List<SettingsItem> paramsList;
        // The device id is sent encrypted, as a ciphertext pair plus a key pair from
        // buildEncryptedParams, while deviceMark is added in the clear.
        paramsList = buildEncryptedParams(encryKey, keyName, deviceId);
        paramsList.add(new NameValuePair2("deviceMark", deviceMark));

        // After the first response arrives, this flatMap subscribes to the install-attribution
        // Flowable and pairs that response with the AppData it emits. The chain does not continue
        // until the install callback fires. toMap packs the two values into one object because the
        // result selector must return a single value.
        Observable<String> result = request(ApiUrls.getInstance().deviceLoginUrl, paramsList, params)
                .flatMap((ignored) -> createLoginObservable().toObservable(),
                        (loginResponse, appData) -> toMap(loginResponse, appData))
                .flatMap(responseToData -> {
                    // toMap always builds exactly one entry, with the first response as key and
                    // the install data as value, so the first entry holds both.
                    Map.Entry entry = (Map.Entry) responseToData.entrySet().iterator().next();
                    String loginResponse = (String) entry.getKey();
                    AppData packet = (AppData) entry.getValue();
                    String urlParams = "";
                    String channel = "";
                    // 解析渠道号和urlParams
                    if (packet != null && !TextUtils.isEmpty(packet.getData())) {
                        // A malformed data string makes the JSONObject constructor throw
                        // JSONException, and the flatMap turns that into onError for the whole
                        // chain. optString returns an empty string for a missing key, which is why
                        // the fallback below tests for emptiness.
                        JSONObject jsonObject = new JSONObject(packet.getData());
                        channel = jsonObject.optString("channel");
                        urlParams = jsonObject.optString("urlParams");
                    }
                    // The channel comes from ChannelReader when the install data is absent or has
                    // no channel; "offical" is passed exactly as written.
                    if (TextUtils.isEmpty(channel)) {
                        channel = ChannelReader.getChannel(AppContextHolder.getInstance().getContext(), "offical");
                    }

                    // The first response must yield a non-empty token; otherwise the chain ends
                    // with a DataRuntimeException and the register request is never sent.
                    String token = ResponseParser.parseOrThrow(loginResponse, String.class);
                    if (TextUtils.isEmpty(token)) {
                        return Observable.error(new DataRuntimeException("", "", -1));
                    }
                    // The login token is stored before the register request, so later calls that
                    // read it from AppConfig4 see it even if registration fails.
                    AppConfig4.getInstance().setLoginToken(token);
                    RequestParams params1 = createParams();
                    params1.put("serviceId", serviceId);
                    String phoneModel = DeviceInfo.getDeviceModel();
                    params1.put("registerModel", type);
                    params1.put("phoneModel", URLEncoder.encode(phoneModel));
                    params1.put("imei", DeviceInfo.getImei(context));
                    params1.put("mac", DeviceInfo.getMacAddress(context));
                    params1.put("packageChannel", channel);
                    params1.put("urlParams", urlParams);
                    params1.put("networkType", HostIpResolver.getNetworkType(AppContextHolder.getInstance().getContext()));

                    // The signature covers the raw phoneModel, while the request sends the
                    // URL-encoded form. The later methods follow the same pattern for checkToken:
                    // they sign the raw ciphertext and send it encoded.
                    Map<String, String> signParam = new HashMap<>();
                    signParam.put("serviceId", serviceId);
                    signParam.put("versionCode", AppConfig4.getInstance().getVersionCode());
                    signParam.put("registerModel", type);
                    signParam.put("phoneModel", phoneModel);
                    String sign = ParamUtils.signParams(signParam, true);
                    params1.put("signStr", sign);

                    boolean isEmulator1 = DeviceInfo.isEmulator(AppContextHolder.getInstance().getContext());
                    int loginType1 = isEmulator1 ? 3 : 1;
                    params1.put("", loginType1);

                    String encryKey1 = "apatg";
                    String keyName1 = "apatky";
                    List<SettingsItem> paramsList1 = buildEncryptedParams(encryKey1, keyName1, token);
                    // The token pairs are appended to the first request's list, so the register
                    // request also resends the encrypted device id and deviceMark.
                    paramsList.addAll(paramsList1);

                    // When the register response carries accessTokenData, its access token is
                    // stored in AppConfig4; otherwise the stored access token is left unchanged.
                    return request(ApiUrls.getInstance().deviceRegisterUrl, paramsList, params1).map(s1 -> {
                        UserLoginEntity userLoginEntity = ResponseParser.parseOrThrow(s1, UserLoginEntity.class);
                        if (userLoginEntity != null && userLoginEntity.accessTokenData != null) {
                            AppConfig4.getInstance().setAccessToken(userLoginEntity.accessTokenData.accessToken);
                        } else {
                            s1 = null;
                        }
                        return s1;
                    });
                });
        return result;
    }




    /**
     * Wraps OpenInstall.getInstall in a Flowable so its callback can take part in the request
     * chain. Each subscription starts a new getInstall call, and the BUFFER strategy holds the
     * item until the subscriber requests it.
     */
    private Flowable<AppData> createLoginObservable() {
        return Flowable.create(it -> {
            ItemForwardingObserver observer = new ItemForwardingObserver(it);
            OpenInstall.getInstall(observer);
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Returns a new one-entry map; its only use is to carry two values through the flatMap result
     * selector in deviceLogin.
     */
    private <K, V> Map<K, V> toMap(K k, V v) {
        Map<K, V> map = new HashMap<>();
        map.put(k, v);
        return map;
    }

    /**
     * token登录
     */
    public Observable<String> loginWithToken(String deviceId, String deviceMark,
                                                String loginType, String serviceId) {
        RequestParams params = createParams();
        params.put("loginModel", loginType);
        params.put("serviceId", serviceId);
        // The stored access token is encrypted under a fresh random key. The ciphertext is sent
        // URL-encoded as checkToken and the key as authKey.
        Map<String, String> tokenMap = AesUtils.buildRandomParams(context);
        String token = AesUtils.encryptAes(AppConfig4.getInstance().getAccessToken(), tokenMap.get("value"));
        String key = tokenMap.get("key");

        params.put("checkToken", URLEncoder.encode(token));
        params.put("authKey", key);
        String phoneModel = DeviceInfo.getModel();
        params.put("phoneModel", URLEncoder.encode(phoneModel));
        params.put("imei", DeviceInfo.getImei(context));
        params.put("mac", DeviceInfo.getMacAddress(context));
        params.put("virtualManufacturer", DeviceInfo.getBrand());
        params.put("virtualMachine", DeviceInfo.getDeviceModel());
        params.put("networkType", HostIpResolver.getNetworkType(AppContextHolder.getInstance().getContext()));

        // The signature covers loginModel, serviceId, versionCode, the raw checkToken, authKey and
        // the raw phoneModel. The imei, mac, virtual-device and network fields are sent but not
        // signed.
        Map<String, String> signParam = new HashMap<>();
        signParam.put("loginModel", loginType);
        signParam.put("serviceId", serviceId);
        signParam.put("versionCode", AppConfig4.getInstance().getVersionCode());
        signParam.put("checkToken", token);
        signParam.put("authKey", key);
        signParam.put("phoneModel", phoneModel);
        String sign = ParamUtils.signParams(signParam, true);
        params.put("signStr", sign);

        // Two encrypted pairs are sent, the device id and the stored login token, each under its
        // own fresh key, followed by deviceMark in plain text.
        String encryKey = "apatdc";
        String keyName = "apadky";
        List<SettingsItem> paramsList;
        paramsList = buildEncryptedParams(encryKey, keyName, deviceId);
        String encryKey1 = "apatg";
        String keyName1 = "apatky";
        List<SettingsItem> paramsList1;
        paramsList1 = buildEncryptedParams(encryKey1, keyName1, AppConfig4.getInstance().getLoginToken());
        paramsList.addAll(paramsList1);
        paramsList.add(new NameValuePair2("deviceMark", deviceMark));
        // observeOn moves the parsing and the AppConfig4 write onto the Android main thread, so
        // subscribers are notified there too. When the response has no accessTokenData, the stream
        // emits an empty string instead of the body, which lets callers tell the two cases apart.
        return request(ApiUrls.getInstance().tokenLoginUrl, paramsList, params)
                .observeOn(AndroidSchedulers.mainThread()).map(s -> {
                    UserLoginEntity userLoginEntity = ResponseParser.parseOrThrow(s, UserLoginEntity.class);
                    if (userLoginEntity != null && userLoginEntity.accessTokenData != null) {
                        AppConfig4.getInstance().setAccessToken(userLoginEntity.accessTokenData.accessToken);
                    } else {
                        s = "";
                    }
                    return s;
                });
    }

    /**
     * token登录
     */
    public Cancelable loginAsync(String deviceId, String type, String serviceId,
                                          ResultCallback7<UserLoginEntity> callback) {
        // Unlike loginWithToken, this sends and signs type instead of loginModel, and sends no
        // device details or deviceMark.
        RequestParams params = createParams();
        params.put("type", type);
        params.put("serviceId", serviceId);
        Map<String, String> tokenMap = AesUtils.buildRandomParams(context);
        String token = AesUtils.encryptAes(AppConfig4.getInstance().getAccessToken(), tokenMap.get("value"));
        String key = tokenMap.get("key");

        params.put("checkToken", URLEncoder.encode(token));
        params.put("authKey", key);

        Map<String, String> signParam = new HashMap<>();
        signParam.put("type", type);
        signParam.put("serviceId", serviceId);
        signParam.put("versionCode", AppConfig4.getInstance().getVersionCode());
        signParam.put("checkToken", token);
        signParam.put("authKey", key);
        String sign = ParamUtils.signParams(signParam, true);
        params.put("signStr", sign);

        String encryKey = "apatdc";
        String keyName = "apadky";
        List<SettingsItem> paramsList;
        paramsList = buildEncryptedParams(encryKey, keyName, deviceId);
        String encryKey1 = "apatg";
        String keyName1 = "apatky";
        List<SettingsItem> paramsList1;
        paramsList1 = buildEncryptedParams(encryKey1, keyName1, AppConfig4.getInstance().getLoginToken());
        paramsList.addAll(paramsList1);
        // The request is subscribed at once, so the call starts before this method returns. The
        // same observer is returned as the Cancelable handle and passes results on to the
        // callback.
        CallbackObserver<UserLoginEntity> observer = new CallbackObserver<>(callback);
        request(ApiUrls.getInstance().asyncLoginUrl, paramsList, params)
                .observeOn(AndroidSchedulers.mainThread()).map(s -> {
                    // The parsed entity is passed on only when it carries itk.
                    UserLoginEntity userLoginEntity = ResponseParser.parseOrThrow(s, UserLoginEntity.class);
                    if (userLoginEntity == null || userLoginEntity.itk == null) {
                        userLoginEntity = null;
                    }
                    return userLoginEntity;
                }).subscribe(observer);
        return observer;
    }

    /**
     * 用户名密码登录
     */
    public Observable<String> loginWithPassword(String account, String password, String serviceId) {
        RequestParams params = createParams();
        params.put("serviceId", serviceId);

        // One buildCheckTokenMap result feeds both the sent and the signed values, so checkToken
        // and authKey match in both; a second call would produce a different key.
        Map<String, String> stringStringMap = buildCheckTokenMap();
        params.put("checkToken", URLEncoder.encode(stringStringMap.get("checkToken")));
        params.put("authKey", stringStringMap.get("authKey"));
        params.put("account", account);
        // The password is sent and signed only as its MD5 digest.
        params.put("password", Md5Utils.md5(password));
        Map<String, String> signParam = new HashMap<>();
        signParam.put("serviceId", serviceId);
        signParam.put("versionCode", AppConfig4.getInstance().getVersionCode());
        signParam.put("checkToken", stringStringMap.get("checkToken"));
        signParam.put("authKey", stringStringMap.get("authKey"));
        signParam.put("account", account);
        signParam.put("password", Md5Utils.md5(password));
        String sign = ParamUtils.signParams(signParam, true);
        params.put("signStr", sign);

        // Only the login token is sent encrypted here, and the response string is returned
        // unparsed, so no stored token changes.
        List<SettingsItem> paramsList = new ArrayList<>();
        String encryKey1 = "apatg";
        String keyName1 = "apatky";
        List<SettingsItem> paramsList1;
        paramsList1 = buildEncryptedParams(encryKey1, keyName1, AppConfig4.getInstance().getLoginToken());
        paramsList.addAll(paramsList1);

        return request(ApiUrls.getInstance().passwordLoginUrl, paramsList, params);
    }

    /**
     * 查询登录状态
     */
    public Observable<String> queryStatus(String serviceId) {
        // Sends serviceId with the encrypted access token (checkToken and authKey) and the
        // encrypted login token, and returns the response without changing stored state.
        RequestParams params = createParams();
        params.put("serviceId", serviceId);

        Map<String, String> stringStringMap = buildCheckTokenMap();
        params.put("checkToken", URLEncoder.encode(stringStringMap.get("checkToken")));
        params.put("authKey", stringStringMap.get("authKey"));
        Map<String, String> signParam = new HashMap<>();
        signParam.put("serviceId", serviceId);
        signParam.put("versionCode", AppConfig4.getInstance().getVersionCode());
        signParam.put("checkToken", stringStringMap.get("checkToken"));
        signParam.put("authKey", stringStringMap.get("authKey"));
        String sign = ParamUtils.signParams(signParam, true);
        params.put("signStr", sign);

        List<SettingsItem> paramsList = new ArrayList<>();
        String encryKey1 = "apatg";
        String keyName1 = "apatky";
        List<SettingsItem> paramsList1;
        paramsList1 = buildEncryptedParams(encryKey1, keyName1, AppConfig4.getInstance().getLoginToken());
        paramsList.addAll(paramsList1);

        return request(ApiUrls.getInstance().statusUrl, paramsList, params);
    }


    /**
     * 获取短信验证码
     */
    public Observable<String> sendSmsCode(int type, String mobile, String serviceId) {
        RequestParams params = createParams();
        params.put("serviceId", serviceId);
        params.put("type", type);
        params.put("mobile", mobile);

        Map<String, String> stringStringMap = buildCheckTokenMap();
        params.put("checkToken", URLEncoder.encode(stringStringMap.get("checkToken")));
        params.put("authKey", stringStringMap.get("authKey"));
        Map<String, String> signParam = new HashMap<>();
        signParam.put("serviceId", serviceId);
        signParam.put("versionCode", AppConfig4.getInstance().getVersionCode());
        signParam.put("checkToken", stringStringMap.get("checkToken"));
        signParam.put("authKey", stringStringMap.get("authKey"));
        // The int type goes into the signature as its decimal string; for example 2 becomes "2".
        signParam.put("type", String.valueOf(type));
        signParam.put("mobile", mobile);
        String sign = ParamUtils.signParams(signParam, true);
        params.put("signStr", sign);

        List<SettingsItem> paramsList = new ArrayList<>();
        String encryKey1 = "apatg";
        String keyName1 = "apatky";
        List<SettingsItem> paramsList1;
        paramsList1 = buildEncryptedParams(encryKey1, keyName1, AppConfig4.getInstance().getLoginToken());
        paramsList.addAll(paramsList1);

        return request(ApiUrls.getInstance().sendSmsCodeUrl, paramsList, params);
    }

    /**
     * 验证验证码
     */
    public Observable<String> verifySmsCode(String smsCode, int type, int loginType,
                                               String registerModel, String serviceId) {
        RequestParams params = createParams();
        params.put("serviceId", serviceId);
        params.put("", String.valueOf(type));
        params.put("mobile", smsCode);

        Map<String, String> stringStringMap = buildCheckTokenMap();
        params.put("checkToken", URLEncoder.encode(stringStringMap.get("checkToken")));
        params.put("authKey", stringStringMap.get("authKey"));
        Map<String, String> signParam = new HashMap<>();
        signParam.put("serviceId", serviceId);
        signParam.put("versionCode", AppConfig4.getInstance().getVersionCode());
        signParam.put("checkToken", stringStringMap.get("checkToken"));
        signParam.put("authKey", stringStringMap.get("authKey"));
        signParam.put("", String.valueOf(type));
        signParam.put("mobile", smsCode);
        String sign = ParamUtils.signParams(signParam, true);
        params.put("signStr", sign);

        List<SettingsItem> paramsList = new ArrayList<>();
        String encryKey1 = "apatg";
        String keyName1 = "apatky";
        List<SettingsItem> paramsList1;
        paramsList1 = buildEncryptedParams(encryKey1, keyName1, AppConfig4.getInstance().getLoginToken());
        paramsList.addAll(paramsList1);

        return request(ApiUrls.getInstance().verifySmsCodeUrl, paramsList, params);
    }

    /**
     * 验证验证码
     */
    public Observable<String> checkSmsCode(String smsCode, int type, String serviceId) {
        // Builds the same request fields and signature as verifySmsCode but posts to
        // checkSmsCodeUrl.
        RequestParams params = createParams();
        params.put("serviceId", serviceId);
        params.put("", String.valueOf(type));
        params.put("mobile", smsCode);

        Map<String, String> stringStringMap = buildCheckTokenMap();
        params.put("checkToken", URLEncoder.encode(stringStringMap.get("checkToken")));
        params.put("authKey", stringStringMap.get("authKey"));
        Map<String, String> signParam = new HashMap<>();
        signParam.put("serviceId", serviceId);
        signParam.put("versionCode", AppConfig4.getInstance().getVersionCode());
        signParam.put("checkToken", stringStringMap.get("checkToken"));
        signParam.put("authKey", stringStringMap.get("authKey"));
        signParam.put("", String.valueOf(type));
        signParam.put("mobile", smsCode);
        String sign = ParamUtils.signParams(signParam, true);
        params.put("signStr", sign);

        List<SettingsItem> paramsList = new ArrayList<>();
        String encryKey1 = "apatg";
        String keyName1 = "apatky";
        List<SettingsItem> paramsList1;
        paramsList1 = buildEncryptedParams(encryKey1, keyName1, AppConfig4.getInstance().getLoginToken());
        paramsList.addAll(paramsList1);

        return request(ApiUrls.getInstance().checkSmsCodeUrl, paramsList, params);
    }

    /**
     * 查询账号
     */
    public Observable<String> queryAccount(String serviceId) {
        // Uses the same request fields as queryStatus, sent to accountUrl.
        RequestParams params = createParams();
        params.put("serviceId", serviceId);

        Map<String, String> stringStringMap = buildCheckTokenMap();
        params.put("checkToken", URLEncoder.encode(stringStringMap.get("checkToken")));
        params.put("authKey", stringStringMap.get("authKey"));
        Map<String, String> signParam = new HashMap<>();
        signParam.put("serviceId", serviceId);
        signParam.put("versionCode", AppConfig4.getInstance().getVersionCode());
        signParam.put("checkToken", stringStringMap.get("checkToken"));
        signParam.put("authKey", stringStringMap.get("authKey"));
        String sign = ParamUtils.signParams(signParam, true);
        params.put("signStr", sign);

        List<SettingsItem> paramsList = new ArrayList<>();
        String encryKey1 = "apatg";
        String keyName1 = "apatky";
        List<SettingsItem> paramsList1;
        paramsList1 = buildEncryptedParams(encryKey1, keyName1, AppConfig4.getInstance().getLoginToken());
        paramsList.addAll(paramsList1);

        return request(ApiUrls.getInstance().accountUrl, paramsList, params);
    }

    /**
     * 请求验证码
     */
    public Observable<String> requestSmsCode(String mobile, String serviceId) {
        // Adds mobile to both the request and the signature on top of the queryStatus fields.
        RequestParams params = createParams();
        params.put("serviceId", serviceId);
        params.put("mobile", mobile);

        Map<String, String> stringStringMap = buildCheckTokenMap();
        params.put("checkToken", URLEncoder.encode(stringStringMap.get("checkToken")));
        params.put("authKey", stringStringMap.get("authKey"));
        Map<String, String> signParam = new HashMap<>();
        signParam.put("serviceId", serviceId);
        signParam.put("versionCode", AppConfig4.getInstance().getVersionCode());
        signParam.put("checkToken", stringStringMap.get("checkToken"));
        signParam.put("authKey", stringStringMap.get("authKey"));
        signParam.put("mobile", mobile);
        String sign = ParamUtils.signParams(signParam, true);
        params.put("signStr", sign);

        List<SettingsItem> paramsList = new ArrayList<>();
        String encryKey1 = "apatg";
        String keyName1 = "apatky";
        List<SettingsItem> paramsList1;
        paramsList1 = buildEncryptedParams(encryKey1, keyName1, AppConfig4.getInstance().getLoginToken());
        paramsList.addAll(paramsList1);

        return request(ApiUrls.getInstance().requestSmsCodeUrl, paramsList, params);
    }

    /**
     * 绑定账号
     */
    public Observable<String> bindAccount(String deviceId, String serviceId, String code) {
        RequestParams params = createParams();
        params.put("serviceId", serviceId);

        Map<String, String> stringStringMap = buildCheckTokenMap();
        String phoneModel = DeviceInfo.getDeviceModel();
        params.put("checkToken", URLEncoder.encode(stringStringMap.get("checkToken")));
        params.put("phoneModel", URLEncoder.encode(phoneModel));
        params.put("authKey", stringStringMap.get("authKey"));
        params.put("imei", DeviceInfo.getImei(context));
        params.put("mac", DeviceInfo.getMacAddress(context));
        params.put("virtualManufacturer", DeviceInfo.getBrand());
        params.put("virtualMachine", DeviceInfo.getDeviceModel());
        params.put("networkType", HostIpResolver.getNetworkType(AppContextHolder.getInstance().getContext()));
        // Of the device details sent, only phoneModel is signed, and it is signed in raw form.
        Map<String, String> signParam = new HashMap<>();
        signParam.put("serviceId", serviceId);
        signParam.put("versionCode", AppConfig4.getInstance().getVersionCode());
        signParam.put("checkToken", stringStringMap.get("checkToken"));
        signParam.put("phoneModel", phoneModel);
        signParam.put("authKey", stringStringMap.get("authKey"));
        String sign = ParamUtils.signParams(signParam, true);
        params.put("signStr", sign);

        // Three encrypted pairs are appended in this order: login token, device id and the code
        // passed in, each under its own fresh key.
        List<SettingsItem> paramsList = new ArrayList<>();
        String encryKey1 = "apatg";
        String keyName1 = "apatky";
        List<SettingsItem> paramsList1;
        paramsList1 = buildEncryptedParams(encryKey1, keyName1, AppConfig4.getInstance().getLoginToken());
        paramsList.addAll(paramsList1);
        String encryKey2 = "apatdc";
        String keyName2 = "apadky";
        paramsList1 = buildEncryptedParams(encryKey2, keyName2, deviceId);
        paramsList.addAll(paramsList1);

        String encryKey3 = "";
        String keyName3 = "";
        paramsList1 = buildEncryptedParams(encryKey3, keyName3, code);
        paramsList.addAll(paramsList1);

        // Stores a new access token when the response carries one, but emits the original body in
        // both cases.
        return request(ApiUrls.getInstance().bindAccountUrl, paramsList, params).map(s -> {
            UserLoginEntity userLoginEntity = ResponseParser.parseOrThrow(s, UserLoginEntity.class);
            if (userLoginEntity != null && userLoginEntity.accessTokenData != null) {
                AppConfig4.getInstance().setAccessToken(userLoginEntity.accessTokenData.accessToken);
            }
            return s;
        });
    }

    /**
     * Each call gets a new key map from AesUtils.buildRandomParams and encrypts token with its
     * value. It returns two pairs: the ciphertext under encryKey and the key under keyName. The
     * list is a new ArrayList, so callers may append to it.
     */
    private List<SettingsItem> buildEncryptedParams(String encryKey, String keyName, String token) {
        Map<String, String> tokenMap = AesUtils.buildRandomParams(context);
        String value = AesUtils.encryptAes(token, tokenMap.get("value"));
        String key = tokenMap.get("key");
        List<SettingsItem> paramsList;
        paramsList = new ArrayList<>();
        paramsList.add(new NameValuePair2(encryKey, value));
        paramsList.add(new NameValuePair2(keyName, key));
        return paramsList;
    }

    /**
     * Uses the same encryption as buildEncryptedParams, applied to the stored access token. The
     * result is a map, so one encryption can feed both the sent and the signed values. checkToken
     * holds the raw ciphertext, which callers URL-encode only when sending.
     */
    private Map<String, String> buildCheckTokenMap() {
        Map<String, String> map = new HashMap<>();
        Map<String, String> tokenMap = AesUtils.buildRandomParams(context);
        String token = AesUtils.encryptAes(AppConfig4.getInstance().getAccessToken(), tokenMap.get("value"));
        String key = tokenMap.get("key");
        map.put("checkToken", token);
        map.put("authKey", key);
        return map;
    }
}
