/*
 * Lets Weex script read and write HTTP cookies in the cookie list exposed by NetClient, using
 * OkHttp's Cookie type. Reads scan NetClient.getHeaders() for the first cookie whose name and
 * domain both match, and return null when none does. Writes build one Cookie and pass it to
 * NetClient.setHeaders in a single-element list. When no domain is given, set and getCookie fall
 * back to the same fixed default domain, so a cookie written without a domain can be read back
 * without one.
 */
package com.privetix.weex.ext.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import unnamed.Logger2;
import unnamed.NetClient;

public class WeexCookieModule extends WXModule {

    private static final String TAG = "WeexCookieModule";

    @JSMethod(uiThread = false)
    public void get(String key, String domain, JSCallback callback) {
        String cookieVal = getCookie(key, domain);
        callback.invoke(cookieVal);
    }

    @JSMethod(uiThread = false)
    public void getArr(List<String> keys, String domain, JSCallback callback) {
        Map<String, String> map = new HashMap<>();
        for (String key : keys) {
            String value = getCookie(key, domain);
            map.put(key, value);
        }
        callback.invoke(map);
    }

    @JSMethod(uiThread = false)
    public void set(String key, String value, String options) {
        Logger2.log(TAG, "setCookie  -->  key : " + key + " attribute : " + options);
        Cookie.Builder builder = new Cookie.Builder();
        if (options != null) {
            JSONObject attributeObj = JSON.parseObject(options);
            attributeObj.get("path");
            // Each attribute is applied only when present. path otherwise stays at OkHttp's
            // default "/".
            if (attributeObj.getString("path") != null) {
                builder.path(attributeObj.getString("path"));
            }
            if (attributeObj.getString("domain") != null) {
                builder.domain(attributeObj.getString("domain"));
            } else {
                builder.domain("gamehub.example");
            }
            // expires goes straight to expiresAt, which takes milliseconds since the epoch.
            // Without it, OkHttp builds a session cookie.
            if (attributeObj.getLong("expires") != null) {
                builder.expiresAt(attributeObj.getLong("expires"));
            }
            Cookie cookie = builder.name(key).value(value).build();
            addCookie(cookie);
        } else {
            // With no options, the cookie gets the default domain, path "/" and no expiry.
            Cookie cookie = builder.name(key).value(value).domain("gamehub.example").build();
            addCookie(cookie);
        }
    }

    /**
     * No expiry is set, so this builds a session cookie. The caller's domain is used as given,
     * with no default fallback.
     */
    @JSMethod(uiThread = false)
    public void setOneDay(String key, String value, String domain) {
        Cookie cookie = new Cookie.Builder().
                name(key).
                value(value).
                domain(domain).
                build();
        addCookie(cookie);
    }

    private String getCookie(String key, String domain) {
        Logger2.log(TAG, "getCookie  -->  key : " + key + " domain : " + domain);
        if (domain == null) {
            domain = "gamehub.example";
        }
        List<Cookie> cookieList = NetClient.getHeaders();
        String rst = null;
        if (cookieList != null && cookieList.size() > 0) {
            for (Cookie cookie : cookieList) {
                // Domain matching is exact string equality, so a cookie stored for a parent domain
                // is not returned for a subdomain lookup.
                if (cookie.name().equals(key) && cookie.domain().equals(domain)) {
                    rst = cookie.value();
                    break;
                }
            }
        }
        return rst;
    }

    private void addCookie(Cookie cookie) {
        List<Cookie> cookies = new ArrayList<Cookie>();
        cookies.add(cookie);
        NetClient.setHeaders(cookies);
    }
}
