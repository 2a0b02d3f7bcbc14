/*
 * Fetches connection details from a login endpoint whose base address is the last
 * underscore-separated part of the login token. login and autoLogin fill a shared parameter list
 * and a mode flag, then start the request. getHttpRequest builds the URL and parameters from
 * those, and handleData parses the JSON reply into an LdInfo.
 */
package com.valnetec.voiceroom.net.auth;

import android.text.TextUtils;

import com.valnetec.base.http.handler.BaseRequestHandler;
import com.valnetec.base.http.listener.IHttpResponseListener;
import com.valnetec.base.http.model.HttpParameter;
import com.valnetec.base.http.model.HttpRequest;
import com.valnetec.base.log.SLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求调度服务器信息
 */
public class LdConnectRequest extends BaseRequestHandler<LdInfo> {
    private static final String TAG = "LdConnectRequest";
    /**
     * Path suffixes appended to the domain; isAutoLogin picks one.
     */
    private final static String FN_LOGIN = "/login";
    private final static String FN_AUTO_LOGIN = "/auto_login";
    private String mRequestDomain;
    private final String mLoginToken;
    private final ArrayList<HttpParameter> mParams = new ArrayList<HttpParameter>();
    private boolean isAutoLogin = false;

    public LdConnectRequest(String loginToken, IHttpResponseListener<LdInfo> listener) {
        super(null, listener);
        mLoginToken = loginToken;
        // The domain is the last '_' segment, so "a_b_c" gives "c". split drops trailing empty
        // segments, so "_" yields an empty array and the domain stays null, which the check below
        // rejects. An empty token gives "" and is rejected too, and a null token throws
        // NullPointerException here.
        String[] arr = loginToken.split("_");
        if (arr.length > 0) {
            mRequestDomain = arr[arr.length - 1];
        }
        if (TextUtils.isEmpty(mRequestDomain)) {
            throw new IllegalArgumentException("Invalid login token!");
        }
    }

    @Override
    protected HttpRequest getHttpRequest() {
        // For example, domain "c" in login mode gives "c/login".
        final String url = mRequestDomain + (isAutoLogin ? FN_AUTO_LOGIN : FN_LOGIN);
        SLog.d(TAG, "getHttpRequest url = " + url);
        return new HttpRequest(url, mParams);
    }

    @Override
    protected LdInfo handleData(byte[] bytes, String charset) throws Exception {
        LdInfo info = null;
        if (bytes != null && bytes.length > 0) {
            JSONObject jsonObject = new JSONObject(new String(bytes));
            // getInt and getString throw if result or reason is missing, so such a reply fails
            // rather than returning null. The result is passed to setError even when it is 0, and
            // any nonzero result leaves info null.
            final int result = jsonObject.getInt("result");
            setError(result, jsonObject.getString("reason"));
            if (result == 0) {
                info = new LdInfo();
                info.setAppKey(jsonObject.optString("appkey"));
                info.setUid(jsonObject.optInt("uid"));
                info.setLdSign(jsonObject.optString("ld_sign"));
                info.setLdTs(jsonObject.optLong("ld_ts"));
                info.setLdUid(jsonObject.optString("ld_uid"));
                info.setAutoLoginToken(jsonObject.optString("auto_login_token"));
                info.setLdUnique(jsonObject.optString("ld_unique"));
                JSONArray arr = jsonObject.optJSONArray("ld_list");
                int arrLen = arr == null ? 0 : arr.length();
                ArrayList<LdInfo.IP> ipPortList = new ArrayList<LdInfo.IP>(arrLen);
                for (int i = 0; i < arrLen; ++i) {
                    // Entries that are not objects, or that have a missing or empty ip or a port
                    // of 0 or below, are skipped; for example, {"ip":"h"} gets port -1 and is
                    // dropped.
                    JSONObject entry = arr.optJSONObject(i);
                    if (entry != null) {
                        String ip = entry.optString("ip", null);
                        int port = entry.optInt("port", -1);
                        if (!TextUtils.isEmpty(ip) && port > 0) {
                            ipPortList.add(new LdInfo.IP(ip, port));
                        }
                    }
                }
                info.setIpPortList(ipPortList);
            }
        }
        SLog.d(TAG, "handleData parsed = " + (info != null));
        return info;
    }

    public void login(String clientId, String clientType) {
        // Cleared first so that parameters from an earlier login or autoLogin call are not sent
        // again; both methods reuse this list and the flag that getHttpRequest reads.
        mParams.clear();
        mParams.add(new HttpParameter("token", mLoginToken));
        mParams.add(new HttpParameter("client_id", clientId));
        mParams.add(new HttpParameter("client_type", clientType));
        isAutoLogin = false;
        sendHttpRequest();
    }

    public void autoLogin(String autoLoginToken, String clientId, String clientType) {
        mParams.clear();
        // Same parameter names as login, but the token value is the auto-login token rather than
        // the one given to the constructor.
        mParams.add(new HttpParameter("token", autoLoginToken));
        mParams.add(new HttpParameter("client_id", clientId));
        mParams.add(new HttpParameter("client_type", clientType));
        isAutoLogin = true;
        sendHttpRequest();
    }
}
