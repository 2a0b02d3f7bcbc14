/*
 * Builds the sign-in HTTP request for either a first login with third-party credentials or an
 * auto-login with a saved uid and token, then turns the JSON reply into an AuthResultInfo. login
 * and autoLogin each replace mParams and set mAutoLogin, then call sendRequest. The base handler
 * calls getHttpRequest, which picks the server and path from mAutoLogin, and handleData, which
 * hands the bytes to parseResponse. getHttpRequest reads whatever fields the most recent login or
 * autoLogin call left behind.
 */
package unnamed;

import android.os.Handler;

import com.valnetec.base.http.handler.AutoRequestHandler;
import com.valnetec.base.http.listener.IHttpResponseListener;
import com.valnetec.base.http.model.HttpParameter;
import com.valnetec.base.http.model.HttpRequest;
import com.valnetec.base.http.model.ResultParams;
import com.valnetec.base.utils.Call;
import com.hh.app.R;
import com.hh.core.entity.AuthParams;
import com.hh.core.entity.AuthResultInfo;
import com.hh.core.entity.IPPortInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthRequest extends AutoRequestHandler {
    private static final String TAG = "AuthHttpRequest";
    /**
     * Chooses the endpoint in getHttpRequest and is echoed in the parse log; login sets it false
     * and autoLogin sets it true.
     */
    private boolean mAutoLogin = false;
    private static final String LOGIN_PATH = "/login";
    private static final String AUTO_LOGIN_PATH = "/auto_login";
    /**
     * Null until login or autoLogin runs; each of those builds a fresh list rather than appending
     * to the old one.
     */
    private ArrayList<HttpParameter> mParams;

    public AuthRequest(Handler handler, IHttpResponseListener responseListener) {
        super(handler, responseListener);
    }

    public AuthRequest() {
        this(null, null);
    }

    @Override
    protected HttpRequest getHttpRequest() {
        // The base URL comes from a string resource and the fixed path is appended, so an
        // auto-login goes to sdk_auto_login_server plus "/auto_login".
        String server = mAutoLogin ? AppUtils.getString(R.string.sdk_auto_login_server) + AUTO_LOGIN_PATH : AppUtils.getString(R.string.sdk_login_server) + LOGIN_PATH;
        Logger2.debug(TAG, "getHttpRequest() mParams =" + mParams);
        return new HttpRequest(server, mParams);
    }

    @Override
    protected Object handleData(byte[] data, String contentEncoding) throws Exception {
        return parseResponse(data, contentEncoding);
    }

    public ResultParams<AuthResultInfo> login(AuthParams authParams, Call.Caller<ResultParams<AuthResultInfo>> caller) {
        mParams = new ArrayList<HttpParameter>();
        mParams.add(new HttpParameter("access_token", authParams.accessToken));
        mParams.add(new HttpParameter("openid", authParams.openId));
        mParams.add(new HttpParameter("app", authParams.appKey));
        mParams.add(new HttpParameter("client_id", authParams.clientId));
        mParams.add(new HttpParameter("client_type", authParams.clientType));
        mParams.add(new HttpParameter("nickname", authParams.nickName));
        mParams.add(new HttpParameter("headimgurl", authParams.headUrl));
        // Sex is sent as 2 when sexGirl is set and 1 otherwise; parseResponse reads 1 back as a
        // boy.
        mParams.add(new HttpParameter("sex", authParams.sexGirl ? 2 : 1));
        mParams.add(new HttpParameter("channel", authParams.gameKey));
        // Set after the parameters and before sendRequest, so the request is built against the
        // plain login endpoint.
        mAutoLogin = false;
        return sendRequest(caller);
    }

    /**
     * Sends the uid and saved auto-login token in place of access_token and openid, plus the
     * client, channel and app fields; no profile fields are sent.
     */
    public ResultParams<AuthResultInfo> autoLogin(int uid, String autoLoginToken, AuthParams authParams, Call.Caller<ResultParams<AuthResultInfo>> caller) {
        mParams = new ArrayList<HttpParameter>();
        mParams.add(new HttpParameter("uid", uid));
        mParams.add(new HttpParameter("token", autoLoginToken));
        mParams.add(new HttpParameter("client_id", authParams.clientId));
        mParams.add(new HttpParameter("client_type", authParams.clientType));
        mParams.add(new HttpParameter("channel", authParams.gameKey));
        mParams.add(new HttpParameter("app", authParams.appKey));
        mAutoLogin = true;
        return sendRequest(caller);
    }

    /**
     * Null or empty data returns null and logs result -1. getInt and getString throw when "result"
     * or "reason" is missing, and the exception passes out through handleData. setError records
     * every parsed code before the success check, and any result other than 0 returns null.
     */
    protected AuthResultInfo parseResponse(byte[] data, String contentEncoding)
            throws Exception {
        AuthResultInfo resultInfo = null;
        int result = -1;
        String reason = null;
        if (data != null && data.length > 0) {
            // Decodes with the platform default charset; contentEncoding is not used here.
            JSONObject json = new JSONObject(new String(data));
            result = json.getInt("result");
            reason = json.getString("reason");
            setError(result, reason);
            if (result == 0) {
                resultInfo = new AuthResultInfo();
                resultInfo.setAppKey(json.optString("appkey"));
                resultInfo.setUid(json.optInt("uid"));
                resultInfo.setId(json.optString("id"));
                resultInfo.setOpenId(json.optString("sdk_openid"));
                resultInfo.setLdSign(json.optString("login_sign"));
                resultInfo.setLdTimestamp(json.optLong("ts"));
                // LdUid is derived from the parsed uid, so a missing uid gives "0".
                resultInfo.setLdUid(String.valueOf(resultInfo.getUid()));
                resultInfo.setAutoLoginToken(json.optString("auto_login_token"));
                resultInfo.setLdUnique(json.optString("unique"));
                resultInfo.setHeadUrl(json.optString("headimgurl"));
                resultInfo.setNickName(json.optString("nickname"));
                // Only sex 1 counts as a boy; 2, any other value, or a missing field (read as 0)
                // gives false.
                resultInfo.setSexBoy(json.optInt("sex") == 1);
                resultInfo.setPublic_token(json.optString("token"));
                JSONArray ldListJson = json.optJSONArray("ld_list");
                // A missing ld_list gives an empty list, not null, so callers can iterate without
                // a null check.
                int size = ldListJson == null ? 0 : ldListJson.length();
                ArrayList<IPPortInfo> ipInfoList = new ArrayList<IPPortInfo>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject jo = ldListJson.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    if (jo != null) {
                        ipInfoList.add(new IPPortInfo(jo.optString("ip"), jo.optInt("port")));
                    }
                }
                resultInfo.setIpList(ipInfoList);
            }
        }
        Logger2.debug(TAG, "handleData code = %s,msg = %s,isAutoLogin = %s,resultInfo = %s", result, reason, mAutoLogin, String.valueOf(resultInfo));
        return resultInfo;
    }

}
