/*
 * Moves cookies between OkHttp cookie objects, the WebView CookieManager and the native HTTP
 * client behind NetClient. setCookies and setCookie write into the WebView store and then sync it,
 * and getCookie reads from that store. syncCookiesToNative first calls NetClient.clearCookies,
 * then parses a header-style cookie string into OkHttp cookies and hands them to NetClient.
 */
package unnamed;

import okhttp3.Cookie;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CookieSyncUtils {
    public static void setCookies(Context context, String url, List<Cookie> cookies) {
        // An empty list skips all work, including the sync, and a null list throws here.
        if (!cookies.isEmpty()) {
            Logger2.logCallerMessage("cookies = " + cookies.size());
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (Cookie cookie : cookies) {
                // Each cookie becomes one Set-Cookie style string with name, value, expires, path
                // and domain, and all of them are stored against the same url.
                cookieManager.setCookie(
                        url,
                        cookie.name() + "=" +
                                cookie.value() + "; expires=" +
                                formatExpires(cookie.expiresAt()) + "; path=" +
                                cookie.path() + "; domain=" +
                                cookie.domain()
                );
            }
            CookieSyncManager.getInstance().sync();
        }
    }

    private static String formatExpires(long millis) {
        // Formats epoch milliseconds as an HTTP cookie date in GMT. Locale.US keeps day and month
        // names in English whatever the device locale is.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    public static void setCookie(Context context, String url, String cookie) {
        Logger2.logCaller();
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    public static String getCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        return cookieManager.getCookie(url);
    }

    public static void syncCookiesToNative(String cookies, String domain, Date expireDate) {
        if (!TextUtils.isEmpty(cookies)) {
            clearNativeHttpCookies();
            List<Cookie> cookieList = new ArrayList<>();
            // Pairs are split on semicolons and then on equals signs, and spaces are removed from
            // the name only. So "a=1; b=2" yields cookie a with value 1 and cookie b with value 2,
            // and both share the given domain and expiry.
            String[] cookieItems = cookies.split(";");
            for (String pair : cookieItems) {
                String[] keyValue = pair.split("=");
                String name = keyValue[0].replaceAll(" ", "");
                cookieList.add(
                        new Cookie.Builder()
                        .name(name)
                        .value(keyValue[1])
                        .domain(domain)
                        .expiresAt(expireDate.getTime())
                        .build()
                );
            }
            NetClient.setHeaders(cookieList);
        }
    }

    public static void clearWebViewCookies(Context context) {
        CookieSyncManager.createInstance(context);
        Logger2.logCallerMessage("CookieSyncUtils.clearWebViewCookies()");
        CookieManager.getInstance().removeAllCookie();
    }

    public static void clearNativeHttpCookies() {
        Logger2.logCallerMessage("CookieSyncUtils.clearNativeHttpCookies()");
        NetClient.clearCookies();
    }
}
