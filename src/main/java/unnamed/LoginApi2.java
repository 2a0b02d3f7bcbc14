/*
 * HTTP client for the account service, built on BaseApi. loginByThirdParty sends the third-party
 * credentials plus device and app identifiers to the login endpoint. fetchToken calls the token
 * endpoint. Both emit the raw response body as a Flowable with buffered backpressure.
 */
package unnamed;

import io.reactivex.Flowable;
import android.content.Context;
import android.text.TextUtils;

import com.welretra.suit.ioc.QualifierApplicationContext;

import io.reactivex.BackpressureStrategy;

import javax.inject.Inject;

public class LoginApi2 extends BaseApi {

    private static final String LOGIN_URL = "https://reg.accounts.example/app_login";
    private static final String TOKEN_URL = "https://www.portal.example/interoom.php?action=getToken";

    @Inject
    public LoginApi2(@QualifierApplicationContext Context context, HttpClient3 httpClient) {
        super(context, httpClient);
    }

    public Flowable<String> loginByThirdParty(String authString, String openid, String sdkUnion
            , String nickname, String avatar, int sex) {
        RequestParams params = createParams();
        params.put("access_token", authString);
        params.put("openid", openid);
        params.put("sdk_union", sdkUnion);
        params.put("nickname", nickname);
        params.put("headimgurl", avatar);
        params.put("sex", Integer.valueOf(sex));
        // client_id comes from getDeviceId. unique is the openid with the suffix app, and channel
        // is the application's package name.
        params.put("client_id", getDeviceId(context));
        params.put("unique", openid + "app");
        params.put("client_type", "androidSDK");
        params.put("channel", context.getApplicationContext().getPackageName());

        return requestWithParams(LOGIN_URL, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> fetchToken() {
        return request(TOKEN_URL).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Tries DeviceUtil.getDeviceId3 first and falls back to the Android ID only when that result
     * is null or empty.
     */
    private String getDeviceId(Context context) {
        String deviceId = "";
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtil.getDeviceId3(context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceUtil.getAndroidId(context);
            }
        }
        return deviceId;
    }
}
