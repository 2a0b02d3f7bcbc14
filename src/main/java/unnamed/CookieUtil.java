/*
 * Writes, reads and clears cookies in the WebView CookieManager for a given URL. Every method
 * first calls CookieSyncManager.createInstance and turns on cookie acceptance. Cookies are written
 * as "name=value; domain=...; path=..." strings, and the writing methods end with a sync call to
 * flush the changes. getCookies and removeCookies both parse the "k=v; k2=v2" string returned by
 * getCookie, skipping pairs with an empty value.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

public class CookieUtil {
    /**
     * 保存Cookie
     *
     * @param url         URL
     * @param cookieName  Cookie键
     * @param cookieValue Cookie值
     * @param domain      Domain字段
     * @param path        Path字段
     */
    public static void setCookie(Context context, String url, String cookieName, String cookieValue, String domain, String path) {
        // createInstance must run before CookieSyncManager.getInstance at the end of the method,
        // which throws if no instance was created.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String value = String.format("%s=%s; domain=%s; path=%s", cookieName, cookieValue, domain, path);
        cookieManager.setCookie(url, value);
        Log.v("set-cookie:tran", String.format("%s; domain=%s; path=%s", cookieName, domain, path));
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 读取请求Cookie头信息（未实现，始终返回null）
     *
     * @return null
     */
    public static String getCookieHeader() {
        return null;
    }

    /**
     * 绑定Cookie
     *
     * @param url     URL
     * @param cookies Cookie
     */
    public static void setCookies(Context context, String url, List<HttpCookie> cookies) {
        if (cookies != null && !cookies.isEmpty()) {
            ArrayList<String> tempNames = new ArrayList<>();
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (HttpCookie cookie : cookies) {
                String cookieKey = cookie.getName().trim();
                // Names of cookies with an explicit max-age are remembered, and a later cookie of
                // the same name with max-age -1 (none given) is skipped. Example: [sid max-age
                // 3600, sid max-age -1] sets only the first. Two -1 cookies named sid are both
                // written, and the later one wins.
                if (tempNames.contains(cookieKey) && cookie.getMaxAge() == -1) {
                    continue;
                }
                if (cookie.getMaxAge() != -1) {
                    tempNames.add(cookieKey);
                }
                String value = String.format("%s=%s; domain=%s; path=%s", cookieKey, cookie.getValue(), cookie.getDomain(), cookie.getPath());
                cookieManager.setCookie(url, value);
                Log.v("set-cookie", cookieKey);
                Log.v("set-cookie:tran", String.format("%s; domain=%s; path=%s", cookieKey, cookie.getDomain(), cookie.getPath()));
            }
            // Sync runs once, after all cookies are written.
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * @param url    URL
     * @param domain Domain字段
     * @param path   Path字段
     * @return Cookie
     */
    public static List<HttpCookie> getCookies(Context context, String url, String domain, String path) {
        List<HttpCookie> tempCookies = new ArrayList<>();
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String cookies = cookieManager.getCookie(url);
        if (cookies != null) {
            // Example: "a=1; b=; c=3" splits into "a=1", " b=" and " c=3". b has no value and is
            // skipped, so only a and c come back.
            String[] keyValues = cookies.split(";");
            if (keyValues != null && keyValues.length > 0) {
                for (String keyValue : keyValues) {
                    String[] kvs = keyValue.split("=");
                    if (kvs.length > 1 && !TextUtils.isEmpty(kvs[1])) {
                        HttpCookie cookie = new HttpCookie(kvs[0].trim(), kvs[1].trim());
                        // Domain and path come from the arguments, since getCookie returns only
                        // names and values.
                        cookie.setDomain(domain);
                        cookie.setPath(path);
                        tempCookies.add(cookie);
                    }
                }
            }
        }
        // Returns null, not an empty list, when no cookie with a value was found.
        return tempCookies.size() > 0 ? tempCookies : null;
    }

    /**
     * 清除Cookie
     *
     * @param url    URL
     * @param domain Domain字段
     * @param path   Path字段
     */
    public static void removeCookies(Context context, String url, String domain, String path) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String cookies = cookieManager.getCookie(url);
        if (cookies != null) {
            String[] keyValues = cookies.split(";");
            for (String keyValue : keyValues) {
                String[] kvs = keyValue.split("=");
                if (kvs.length > 1 && !TextUtils.isEmpty(kvs[1])) {
                    // Each cookie is overwritten with an empty value under the given domain and
                    // path.
                    String value = String.format("%s=; domain=%s; path=%s", kvs[0].trim(), domain, path);
                    cookieManager.setCookie(url, value);
                }
            }
            // Sync runs only when getCookie returned some cookie string.
            CookieSyncManager.getInstance().sync();
        }
    }
}
