/*
 * Declares an HTTP client whose GET, POST, PUT and DELETE calls each take a URL and a
 * TransferListener and return a Cancelable for the request. Variants add RequestParams attributes,
 * a raw body string, or a list of SettingsItem headers; body variants exist only for GET and POST.
 * Cookies can be supplied as a list or through a CookieJar, and read back for one URL or in full.
 * The underlying OkHttpClient is exposed, and configure receives its Builder. The separate
 * timeout, cache and policy setters are deprecated.
 */
package unnamed;

import okhttp3.CookieJar;
import okhttp3.Cookie;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public interface HttpClient3 {
    HttpClient3 newClient();

    Cancelable getWithAttributes(String url, RequestParams p, TransferListener l);

    Cancelable get(String url, TransferListener l);

    Cancelable getWithBody(String url, String body, TransferListener l);

    Cancelable getWithHeaders(String url, List<SettingsItem> headers, RequestParams p, TransferListener l);

    Cancelable getWithHeadersAndBody(String url, List<SettingsItem> headers, String body, TransferListener l);

    /**
     * Converts a plain map into the RequestParams form taken by the attribute and header variants
     * of the request methods.
     */
    RequestParams toAttributes(Map<String, Object> m);

    @Deprecated
    void setConnectTimeout(long timeout);

    @Deprecated
    void setCache(Cache cache);

    @Deprecated
    void setPolicy(ListStore persistence);

    void setUserAgent(String agent);

    void setCookies(List<Cookie> cookies);

    void setCookieJar(CookieJar cookieJar);

    void configure(OkHttpClient.Builder builder);

    Cancelable postWithAttributes(String url, RequestParams p, TransferListener l);

    Cancelable post(String url, TransferListener l);

    Cancelable postWithBody(String url, String body, TransferListener l);

    Cancelable postWithHeaders(String url, List<SettingsItem> headers, RequestParams p, TransferListener l);

    Cancelable postWithHeadersAndBody(String url, List<SettingsItem> headers, String bodyString, TransferListener l);

    String getUserAgent();

    List<Cookie> getCookiesFor(String url);

    @Deprecated
    void setReadTimeout(long timeout);

    Cancelable putWithAttributes(String url, RequestParams p, TransferListener l);

    Cancelable put(String url, TransferListener l);

    Cancelable putWithHeaders(String url, List<SettingsItem> headers, RequestParams p, TransferListener l);

    /**
     * Exposes the OkHttpClient itself, alongside configure, which works on its Builder.
     */
    OkHttpClient getHttpClient();

    @Deprecated
    void setWriteTimeout(long writeTimeout);

    Cancelable deleteWithAttributes(String url, RequestParams p, TransferListener l);

    Cancelable delete(String url, TransferListener l);

    Cancelable deleteWithHeaders(String url, List<SettingsItem> headers, RequestParams p, TransferListener l);

    CookieJar getCookieJar();

    List<Cookie> getAllCookies();

    void release();

    RequestParams getAttributes();

    AttributeListener getListener();
}
