/*
 * Calls LoginApi with values read from the device and from AppConfig4, and picks a login path by
 * whether tokens are already stored. Each constructor re-initialises the shared HttpClientHolder
 * and builds its LoginApi from the config current at that moment, which also changes what later
 * getConfig callers see. Most calls other than the login ones first check that both the access
 * token and the login token are non-empty. When either is empty they return null instead of an
 * Observable, so callers must check for null before subscribing.
 */
package unnamed;

import io.reactivex.Observable;
import android.content.Context;
import android.text.TextUtils;

import com.privetix.skeleton.modules.usercenter.login.entity.UserLoginEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录管理类
 */
public class LoginManager {
    private Context context;
    private LoginApi api;

    /**
     * Builds a fresh default client (cache plus persistent cookies) each time and replaces any
     * config the holder had.
     */
    public LoginManager(Context context) {
        this.context = context;
        HttpClientHolder clientHolder = HttpClientHolder.getInstance();
        clientHolder.init(context);
        api = new LoginApi(context, clientHolder.getConfig());
    }

    /**
     * Puts the caller's client config into the shared holder, replacing whatever it held.
     */
    public LoginManager(Context context, HttpClient3 httpClient) {
        this.context = context;
        HttpClientHolder clientHolder = HttpClientHolder.getInstance();
        clientHolder.init(context, httpClient);
        api = new LoginApi(context, clientHolder.getConfig());
    }

    /**
     * 设备号登录
     */
    public Observable<String> loginByDevice(){
        String deviceId = DeviceInfo.getDeviceId2(context);
        Logger2.debug("deviceId", deviceId);
        String type;
        if (DeviceInfo.isEmulator(context)) {
            type = "";
        } else {
            type = "";
        }
        String serviceId = AppConfig4.getInstance().getServiceId();
        String deviceMark = DeviceInfo.getDeviceMark(context);
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("serviceId", serviceId);
        map.put("versionCode", AppConfig4.getInstance().getVersionCode());
        // The signature covers type, serviceId and versionCode and is passed down as the signStr
        // of deviceLogin's first request.
        String signStr = ParamUtils.signParams(map, true);
        return api.deviceLogin(deviceId, deviceMark, type, serviceId, signStr);
    }


    /**
     * 自动登录
     */
    public Observable<String> loginAuto() {
        // Token login needs both stored tokens; if either is empty, a device login runs instead,
        // which stores new tokens. For example, after clearCredentials both tokens are "", so this
        // takes the device-login branch.
        if (!TextUtils.isEmpty(AppConfig4.getInstance().getAccessToken()) && !TextUtils.isEmpty(AppConfig4.getInstance().getLoginToken())) {
            String deviceId = DeviceInfo.getDeviceId2(context);
            String deviceMark = DeviceInfo.getDeviceMark(context);
            String type;
            // The type is the string "3" on an emulator and "1" otherwise, the same values
            // LoginApi uses for loginType.
            if (DeviceInfo.isEmulator(context)) {
                type = "3";
            } else {
                type = "1";
            }
            String serviceId = AppConfig4.getInstance().getServiceId();
            return api.loginWithToken(deviceId, deviceMark, type, serviceId);
        } else {
            return loginByDevice();
        }
    }

    public void loginAsync(ResultCallback7<UserLoginEntity> resultCallback7) {
        // Uses the same token check as loginAuto. On the token path, LoginApi subscribes at once
        // and delivers the result to resultCallback7.
        if (!TextUtils.isEmpty(AppConfig4.getInstance().getAccessToken()) && !TextUtils.isEmpty(AppConfig4.getInstance().getLoginToken())) {
            String deviceId = DeviceInfo.getDeviceId2(context);
            String type;
            if (DeviceInfo.isEmulator(context)) {
                type = "3";
            } else {
                type = "1";
            }
            String serviceId = AppConfig4.getInstance().getServiceId();
            api.loginAsync(deviceId, type, serviceId, resultCallback7);
        } else {
            loginByDevice();
        }
    }

    /**
     * 用户名密码登录
     */
    public Observable<String> passwordLogin(String account, String password) {
        // Returns null instead of an Observable when either stored token is empty.
        if (!TextUtils.isEmpty(AppConfig4.getInstance().getAccessToken()) && !TextUtils.isEmpty(AppConfig4.getInstance().getLoginToken())) {
            String serviceId = AppConfig4.getInstance().getServiceId();
            return api.loginWithPassword(account, password, serviceId);
        } else {
            return null;
        }
    }

    /**
     * 查询登录状态
     */
    public Observable<String> queryStatus() {
        if (!TextUtils.isEmpty(AppConfig4.getInstance().getAccessToken()) && !TextUtils.isEmpty(AppConfig4.getInstance().getLoginToken())) {
            String serviceId = AppConfig4.getInstance().getServiceId();
            return api.queryStatus(serviceId);
        } else {
            return null;
        }
    }

    /**
     * 获取验证码
     */
    public Observable<String> sendSmsCode(int type, String mobile) {
        if (!TextUtils.isEmpty(AppConfig4.getInstance().getAccessToken()) && !TextUtils.isEmpty(AppConfig4.getInstance().getLoginToken())) {
            String serviceId = AppConfig4.getInstance().getServiceId();
            return api.sendSmsCode(type, mobile, serviceId);
        } else {
            return null;
        }
    }

    /**
     * 验证验证码
     */
    public Observable<String> verifySmsCode(String smsCode, int type) {
        if (!TextUtils.isEmpty(AppConfig4.getInstance().getAccessToken()) && !TextUtils.isEmpty(AppConfig4.getInstance().getLoginToken())) {
            String serviceId = AppConfig4.getInstance().getServiceId();
            // Uses the same token guard and null return as passwordLogin; the device model and
            // emulator flag are read before the call is built.
            String model = DeviceInfo.getDeviceModel();
            int loginType = DeviceInfo.isEmulator(context) ? 3 : 1;
            return api.verifySmsCode(smsCode, type, loginType, model, serviceId);
        } else {
            return null;
        }
    }

    /**
     * 校验验证码
     */
    public Observable<String> checkSmsCode(String code, int type) {
        if (!TextUtils.isEmpty(AppConfig4.getInstance().getAccessToken()) && !TextUtils.isEmpty(AppConfig4.getInstance().getLoginToken())) {
            String serviceId = AppConfig4.getInstance().getServiceId();
            return api.checkSmsCode(code, type, serviceId);
        } else {
            return null;
        }
    }

    /**
     * 请求验证码
     */
    public Observable<String> requestSmsCode(String code) {
        if (!TextUtils.isEmpty(AppConfig4.getInstance().getAccessToken()) && !TextUtils.isEmpty(AppConfig4.getInstance().getLoginToken())) {
            String serviceId = AppConfig4.getInstance().getServiceId();
            return api.requestSmsCode(code, serviceId);
        } else {
            return null;
        }
    }

    /**
     * 绑定账号
     */
    public Observable<String> bindAccount(String code) {
        if (!TextUtils.isEmpty(AppConfig4.getInstance().getAccessToken()) && !TextUtils.isEmpty(AppConfig4.getInstance().getLoginToken())) {
            String serviceId = AppConfig4.getInstance().getServiceId();
            // The current device id is read here and sent encrypted along with the code.
            String deviceId = DeviceInfo.getDeviceId2(context);
            return api.bindAccount(deviceId, serviceId, code);
        } else {
            return null;
        }
    }

    /**
     * 查询账号
     */
    public Observable<String> queryAccount() {
        if (!TextUtils.isEmpty(AppConfig4.getInstance().getAccessToken()) && !TextUtils.isEmpty(AppConfig4.getInstance().getLoginToken())) {
            String serviceId = AppConfig4.getInstance().getServiceId();
            return api.queryAccount(serviceId);
        } else {
            return null;
        }
    }

    public void clearCredentials() {
        // After both tokens are emptied, every guarded method returns null and loginAuto falls
        // back to device login.
        AppConfig4.getInstance().setLoginToken("");
        AppConfig4.getInstance().setAccessToken("");
    }
}
