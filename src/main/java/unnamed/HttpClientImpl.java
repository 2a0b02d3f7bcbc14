/*
 * Wraps an OkHttpClient built from a Builder and sends GET, POST, PUT, DELETE and JSON-body
 * requests, reporting progress and results to a TransferListener. Each request gets headers from
 * buildRequest and parameters from prepareParams. It is then dispatched by enqueue, which is
 * asynchronous and calls back on OkHttp's thread, or by execute, which runs synchronously on the
 * caller's thread. Both paths end in readResponse, which hands over or buffers the body. Timeout,
 * cache and cookie-jar setters replace the shared client with a rebuilt copy and rerun configure.
 * Cookie helpers read and write through the client's cookie jar, keyed by baseUrl.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClientImpl implements HttpClient3 {

    /**
     * 4096 bytes: the chunk size for reading bodies, and the total reported when the body length
     * is unknown.
     */
    private static final int BUFFER_SIZE = 1024 * 4;

    private long connectTimeout;

    private long readTimeout;

    private long writeTimeout;

    private okhttp3.Cache cache;

    private ListStore cookieStore;

    private Context context;

    /**
     * Read only by configure; when it is null, AgentInit is never touched.
     */
    private ResultInfo config;

    private String baseUrl;

    private String userAgent;

    /**
     * Receives the URL and params of every request before the request is built.
     */
    private AttributeListener paramsHandler;

    /**
     * Its headers are applied after the per-call headers of every request.
     */
    private HeaderSource headerSource;

    /**
     * May be null; the constructor then gives OkHttp CookieJar.NO_COOKIES, while getCookieJar
     * still returns null.
     */
    private CookieJar cookieJar;

    /**
     * Replaced whole by each setter; each request uses whatever client is current when its call is
     * created.
     */
    private OkHttpClient client;

    /**
     * Builds a fresh instance from this one's builder settings, so the OkHttp client is rebuilt
     * rather than shared; userAgent is not held by Builder and is copied by hand.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        HttpClientImpl copy = newBuilder().build();
        copy.userAgent = userAgent;
        return copy;
    }

    /**
     * Builder defaults: 10 000 ms timeouts, no cache, no cookie jar, no config and no header
     * source.
     */
    public HttpClientImpl() {
        this(new Builder());
    }

    private HttpClientImpl(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.cache = builder.cache;
        this.cookieStore = builder.policy;
        this.cookieJar = builder.cookieJar;
        this.context = builder.context;
        this.config = builder.config;
        this.baseUrl = builder.baseUrl;
        this.headerSource = builder.headerSource;
        this.paramsHandler = builder.paramsHandler;

        // Builder values are milliseconds; for example the default (long)1e4 gives 10 seconds for
        // each timeout.
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .cache(cache)
                .cookieJar(cookieJar != null ? cookieJar : CookieJar.NO_COOKIES);

        // Runs before build so that AgentInit can still act on the builder.
        configure(clientBuilder);

        client = clientBuilder.build();
    }

    /**
     * 提供配置给具体实现类
     */
    @Override
    public void configure(OkHttpClient.Builder builder) {
        // With isCancelled true, AgentInit receives the builder itself; otherwise it receives
        // null. In both cases isSuccess is the third argument, and both flags are set again on
        // every rebuild.
        if (config != null) {
            if (config.isCancelled()) {
                AgentInit.init(context, builder, config.isSuccess());
            } else {
                AgentInit.init(context, null, config.isSuccess());
            }
            AgentInit.logEnabled = true;
            AgentInit.netMonitorEnabled = false;
        }
    }

    @Override
    public HttpClient3 newClient() {
        // Uses default settings only; unlike clone, it copies nothing from this instance.
        return new HttpClientImpl();
    }

    /**
     * 设置默认的user agent
     * @param userAgent user agent
     */
    @Override
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public String getUserAgent() {
        return userAgent;
    }

    /**
     * The URL is ignored, so every URL gets the same agent.
     */
    public String getUserAgentFor(String url){
        return userAgent;
    }

    /**
     * OkHttp中不支持此操作
     */
    @Override
    public void setPolicy(ListStore policy) {
        throw new UnsupportedOperationException("OkHttp3 do not support this operation!");
    }

    /**
     * Each setter works the same way: it updates the field so that newBuilder and clone carry the
     * value, rebuilds from client.newBuilder() so the other settings survive, and reruns configure
     * on the new builder.
     */
    @Override
    public void setConnectTimeout(long timeout) {
        connectTimeout = timeout;
        OkHttpClient.Builder builder = client.newBuilder();
        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        configure(builder);
        client = builder.build();
    }

    @Override
    public void setReadTimeout(long timeout) {
        readTimeout = timeout;
        OkHttpClient.Builder builder = client.newBuilder();
        builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        configure(builder);
        client = builder.build();
    }

    @Override
    public void setWriteTimeout(long timeout) {
        writeTimeout = timeout;
        OkHttpClient.Builder builder = client.newBuilder();
        builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        configure(builder);
        client = builder.build();
    }

    @Override
    public OkHttpClient getHttpClient() {
        return client;
    }

    @Override
    public void setCookieJar(CookieJar cookieJar) {
        this.cookieJar = cookieJar;
        OkHttpClient.Builder builder = client.newBuilder();
        builder.cookieJar(cookieJar);
        configure(builder);
        client = builder.build();
    }

    @Override
    public CookieJar getCookieJar() {
        return cookieJar;
    }

    @Override
    public void setCache(Cache cache) {
        okhttp3.Cache cache2 = null;
        // A Cache that is not a CacheHolder, or a holder with no inner cache, leaves both the
        // field and the client unchanged.
        if (cache instanceof CacheHolder) {
            cache2 = ((CacheHolder) cache).getCache();
        }
        if (cache2 != null) {
            this.cache = cache2;
            OkHttpClient.Builder builder = client.newBuilder();
            builder.cache(cache2);
            configure(builder);
            client = builder.build();
        }
    }

    @Override
    public Cancelable get(String url, final TransferListener listener) {
        // The get family chains with null headers and params down to getWithHeaders and is sent
        // asynchronously.
        return getWithAttributes(url, null, listener);
    }

    @Override
    public Cancelable getWithAttributes(String url, RequestParams params, final TransferListener listener) {
        return getWithHeaders(url, null, params, listener);
    }

    @Override
    public Cancelable getWithHeaders(String url, List<SettingsItem> headers, RequestParams params,
                                     final TransferListener listener) {
        Call call = buildGetCall(url, headers, params);
        return enqueue(call, listener);
    }

    @Override
    public Cancelable post(String url, final TransferListener listener) {
        return postWithAttributes(url, null, listener);
    }

    @Override
    public Cancelable postWithAttributes(String url, RequestParams params,
                                                  final TransferListener listener) {
        return postWithHeaders(url, null, params, listener);
    }

    @Override
    public Cancelable postWithHeaders(String url, List<SettingsItem> headers, RequestParams params,
                                               final TransferListener listener) {
        // Built exactly like a GET through buildGetCall, but run synchronously with execute, so
        // all listener callbacks fire before this returns.
        Call call = buildGetCall(url, headers, params);
        return execute(call, listener);
    }

    private Call buildGetCall(String url, List<SettingsItem> headers, RequestParams params) {
        // toRequest receives the URL and a builder that already holds the headers, and decides how
        // the params shape the request.
        Request request = prepareParams(url, params).toRequest(url, buildRequest(headers));
        return client.newCall(request);
    }

    /**
     * A failure reports code 0 with the exception message and then calls onStart, the same
     * terminal call that readResponse makes.
     */
    private Callback createCallback(final TransferListener listener, final Call call) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onStatus(0, e.getLocalizedMessage());
                listener.onStart();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                readResponse(response, listener, call);
            }
        };
    }

    /**
     * onStart is called on every path here except a cancel detected mid-read and an unchecked
     * exception. A response that is not successful reports its code and message and never reaches
     * onBody. A BinaryResponseCallback takes over the stream; every other listener gets the body
     * buffered in chunks.
     */
    private void readResponse(Response response, TransferListener listener, Call call) {
        if (response.isSuccessful()) {
            InputStream input = null;
            ByteArrayOutputStream out = null;
            try {
                input = response.body().byteStream();
                // Null when the header is absent, and passed on as is.
                final String contentType = response.headers().get("Content-Type");
                if (listener instanceof BinaryResponseCallback) {
                    listener.onStream(input, contentType);
                    listener.onStart();
                    // the stream now belongs to the callback and is left open
                    input = null;
                    // onStart was already called above, so returning here avoids a second call at
                    // the end of the method.
                    return;
                } else {
                    long total = response.body().contentLength();

                    // A non-positive length, such as -1 for an unknown or chunked body, becomes
                    // 4096; a declared length of 10000 stays 10000.
                    total = total <= 0 ? BUFFER_SIZE : ((int)total);

                    listener.onLength(total);

                    byte[] buffer = new byte[BUFFER_SIZE];

                    long current = 0;

                    int length;

                    boolean outOfMemoryError = false;

                    out = new ByteArrayOutputStream();

                    // Initial progress call with current 0 and length 0, made before any bytes are
                    // read into the buffer.
                    listener.onData(current, buffer, 0, total);
                    // Each chunk advances current: a 10000-byte body read in full chunks reports
                    // 4096, 8192 and then 10000. onData sees every chunk even while shouldContinue
                    // is false; only the copy into out is skipped.
                    while ((length = input.read(buffer)) != -1) {
                        current = current + length;

                        if (listener.shouldContinue()) {
                            try {
                                out.write(buffer, 0, length);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                                // Running out of memory while growing out stops reading; the
                                // failure is reported after the loop if shouldContinue is still
                                // true.
                                outOfMemoryError = true;
                                break;
                            }
                        }

                        listener.onData(current, buffer, length, total);
                        // Cancellation is checked after each chunk. On cancel, the finally block
                        // still closes the streams, but the final onStart is skipped.
                        if (call.isCanceled()) {
                            listener.onCancel();
                            return;
                        }
                    }
                    // shouldContinue is asked again at the end: true delivers the full body or the
                    // memory error, while false delivers an empty array even if some chunks were
                    // kept.
                    if (listener.shouldContinue()) {
                        if (!outOfMemoryError) {
                            listener.onBody(out.toByteArray());
                        } else {
                            listener.onStatus(0, "out of memory error");
                        }
                    } else {
                        listener.onBody(new byte[0]);
                    }
                }
            } catch (IOException e) {
                // A read error reports code 0 and then falls through to the final onStart.
                listener.onStatus(0, e.getLocalizedMessage());
            } finally {
                // input is null here only after the binary hand-off, so that stream stays open for
                // the callback.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            listener.onStatus(response.code(), response.message());
            // Closing the body releases the response even though nothing is read from it.
            response.body().close();
        }

        listener.onStart();
    }

    @Override
    public Cancelable put(String url, TransferListener listener) {
        return putWithAttributes(url, null, listener);
    }

    @Override
    public Cancelable putWithAttributes(String url, RequestParams params, TransferListener listener) {
        return putWithHeaders(url, null, params, listener);
    }

    @Override
    public Cancelable putWithHeaders(String url, List<SettingsItem> headers, RequestParams params, TransferListener listener) {
        // PUT and DELETE both build through buildRequestCall; put dispatches with enqueue, while
        // delete runs synchronously with execute.
        Call call = buildRequestCall(url, headers, params, listener);
        return enqueue(call, listener);
    }

    @Override
    public Cancelable delete(String url, TransferListener listener) {
        return deleteWithAttributes(url, null, listener);
    }

    @Override
    public Cancelable deleteWithAttributes(String url, RequestParams params, TransferListener listener) {
        return deleteWithHeaders(url, null, params, listener);
    }

    @Override
    public Cancelable deleteWithHeaders(String url, List<SettingsItem> headers, RequestParams params, TransferListener listener) {
        Call call = buildRequestCall(url, headers, params, listener);
        return execute(call, listener);
    }

    @Override
    public Cancelable getWithBody(String url, String jsonBody, TransferListener listener) {
        return getWithHeadersAndBody(url, null, jsonBody, listener);
    }

    @Override
    public Cancelable getWithHeadersAndBody(String url, List<SettingsItem> headers, String jsonBody, TransferListener listener) {
        // Built by buildJsonPostCall, so this sends the same JSON POST request as
        // postWithHeadersAndBody, but asynchronously.
        Call call = buildJsonPostCall(url, headers, jsonBody, listener);
        return enqueue(call, listener);
    }

    @Override
    public Cancelable postWithBody(String url, String jsonBody, TransferListener listener) {
        return postWithHeadersAndBody(url, null, jsonBody, listener);
    }

    @Override
    public Cancelable postWithHeadersAndBody(String url, List<SettingsItem> headers, String jsonBody, TransferListener listener) {
        Call call = buildJsonPostCall(url, headers, jsonBody, listener);
        return execute(call, listener);
    }

    private Call buildRequestCall(String url, List<SettingsItem> headers, RequestParams params,
                                  TransferListener listener) {
        // The URL is set on the builder first; toBodyRequest gets the listener and produces the
        // finished request.
        Request request = prepareParams(url, params).toBodyRequest(buildRequest(headers).url(url), listener);
        return client.newCall(request);
    }

    private Call buildJsonPostCall(String url, List<SettingsItem> headers, String jsonBody,
                                   TransferListener listener) {
        // jsonBody is sent unchanged, encoded in the UTF-8 charset named by this media type.
        MediaType parse = MediaType.parse("application/json; charset=utf-8");
        Request request = buildRequest(headers).url(url).post
                (RequestBody.create(parse, jsonBody)).build();
        return client.newCall(request);
    }

    /**
     * onFinish fires on the calling thread before the call is queued, so the listener sees it
     * before any response callback. The returned Cancelable wraps the same Call.
     */
    private Cancelable enqueue(Call call, TransferListener listener) {
        CallRequest request = new CallRequest(call);
        listener.onFinish();
        call.enqueue(createCallback(listener, call));
        return request;
    }

    /**
     * Blocks until the response is fully read. The returned Cancelable wraps a call that has
     * already finished.
     */
    private Cancelable execute(Call call, TransferListener listener) {
        CallRequest request = new CallRequest(call);
        try {
            readResponse(call.execute(), listener, call);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onStatus(0, e.getLocalizedMessage());
            listener.onStart();
        }
        return request;
    }

    /**
     * params must be null or a RequestParamsImpl, or the cast throws ClassCastException. null
     * becomes a fresh empty instance, so the handler always receives a non-null object it can
     * modify.
     */
    private RequestParamsImpl prepareParams(String url, RequestParams params) {
        RequestParamsImpl impl = null;
        if (params != null) {
            impl = (RequestParamsImpl)params;
        }
        if (impl == null) {
            impl = new RequestParamsImpl();
        }
        if (paramsHandler != null) {
            paramsHandler.onAttributesChanged(url, impl);
        }
        return impl;
    }

    /**
     * Headers are applied in order: User-Agent, then the per-call headers, then the headerSource
     * headers. An entry with isVisible true uses header() and replaces earlier values of that
     * name; otherwise addHeader() appends. getName supplies the header name and getKey the value.
     */
    private Request.Builder buildRequest(List<SettingsItem> headers) {
        Request.Builder requestBuilder = new Request.Builder();
        boolean cacheControl = false;
        if (!TextUtils.isEmpty(userAgent)) {
            requestBuilder.header("User-Agent", userAgent);
        }
        if (headers != null) {
            for (SettingsItem item : headers) {
                if (item.isVisible()) {
                    requestBuilder.header(item.getName(), item.getKey());
                } else {
                    requestBuilder.addHeader(item.getName(), item.getKey());
                }
                // Only per-call headers are checked, in any letter case; a cache-control header
                // from headerSource does not stop FORCE_NETWORK.
                if ("cache-control".equalsIgnoreCase(item.getName())) {
                    cacheControl = true;
                }
            }
        }
        if (!cacheControl) {
            // FORCE_NETWORK sends no-cache, so the configured cache is not used to answer the
            // request unless the caller supplies its own cache-control header.
            requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        // headerSource comes last, so its entries with isVisible true override per-call headers of
        // the same name.
        if (headerSource != null && headerSource.getHeaders() != null) {
            for (SettingsItem item : headerSource.getHeaders()) {
                if (item.isVisible()) {
                    requestBuilder.header(item.getName(), item.getKey());
                } else {
                    requestBuilder.addHeader(item.getName(), item.getKey());
                }
            }
        }
        return requestBuilder;
    }

    @Override
    public List<Cookie> getAllCookies() {
        // Only cookies the jar returns for baseUrl; cookies stored for other hosts are not
        // included.
        HttpUrl httpUrl = HttpUrl.parse(baseUrl);
        return client.cookieJar().loadForRequest(httpUrl);
    }

    @Override
    public List<Cookie> getCookiesFor(String domain) {
        // domain must parse as a full http or https URL.
        HttpUrl httpUrl = HttpUrl.parse(domain);
        return client.cookieJar().loadForRequest(httpUrl);
    }

    @Override
    public void setCookies(List<Cookie> cookies) {
        // A null or empty list is ignored; otherwise the cookies are saved as if they came from
        // baseUrl.
        if (cookies != null && !cookies.isEmpty()) {
            HttpUrl httpUrl = HttpUrl.parse(baseUrl);
            client.cookieJar().saveFromResponse(httpUrl, cookies);
        }
    }

    @Override
    public void release() {
        if (client.cookieJar() == null) {
            return;
        } else {
            // Only a ClearableCookieJar is emptied; any other jar is left as it is.
            if (client.cookieJar() instanceof ClearableCookieJar) {
                ClearableCookieJar jar = (ClearableCookieJar) client.cookieJar();
                jar.clear();
            }
        }
    }

    @Override
    public RequestParams getAttributes() {
        // Each call returns a new empty instance.
        return new RequestParamsImpl();
    }

    @Override
    public RequestParams toAttributes(Map<String, Object> map) {
        return new RequestParamsImpl(map);
    }

    @Override
    public AttributeListener getListener() {
        // Replaces a null handler with an empty one, so the result is never null.
        if (paramsHandler == null) {
            paramsHandler = new EmptyAttributeListener();
        }
        return paramsHandler;
    }

    /**
     * Max-age is the remaining lifetime in whole seconds: a cookie expiring 90 500 ms from now
     * gives 90, and one already expired gives a negative value. A non-persistent cookie is marked
     * discard.
     */
    static HttpCookie toHttpCookie(Cookie cookie) {
        HttpCookie httpCookie = new HttpCookie(cookie.name(), cookie.value());
        httpCookie.setDiscard(!cookie.persistent());
        httpCookie.setDomain(cookie.domain());
        httpCookie.setMaxAge((cookie.expiresAt() - System.currentTimeMillis()) / 1000);
        httpCookie.setPath(cookie.path());
        httpCookie.setSecure(cookie.secure());
        return httpCookie;
    }

    /**
     * The HttpCookie needs a domain, because Cookie.Builder rejects a null one.
     */
    static Cookie toCookie(HttpCookie httpCookie) {
        Cookie.Builder builder = new Cookie.Builder();
        builder.name(httpCookie.getName()).value(httpCookie.getValue())
                .domain(httpCookie.getDomain())
                .path(httpCookie.getPath());
        // A max-age of 0 expires the cookie now; a negative one sets no expiry, so the cookie is
        // built without a persistent expiry.
        if (httpCookie.getMaxAge() >= 0) {
            builder.expiresAt(httpCookie.getMaxAge() * 1000 + System.currentTimeMillis());
        }
        return builder.build();
    }

    /**
     * Prefilled from this instance; userAgent is not part of Builder.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Its package-private fields are read directly by the private constructor.
     */
    public static final class Builder {

        long connectTimeout;
        long readTimeout;
        long writeTimeout;
        okhttp3.Cache cache;
        ListStore policy;
        Context context;
        ResultInfo config;
        String baseUrl;
        AttributeListener paramsHandler;
        HeaderSource headerSource;
        CookieJar cookieJar;

        /**
         * Starts with 10 000 ms timeouts, a fixed default base URL and an empty params handler;
         * cache, cookie jar, context, config and header source stay null.
         */
        public Builder() {
            connectTimeout = (long)1e4;
            readTimeout = (long)1e4;
            writeTimeout = (long)1e4;
            baseUrl = "http://videoapp.example";
            paramsHandler = new EmptyAttributeListener();
        }

        Builder(HttpClientImpl impl) {
            connectTimeout = impl.connectTimeout;
            readTimeout = impl.readTimeout;
            writeTimeout = impl.writeTimeout;
            cache = impl.cache;
            headerSource = impl.headerSource;
            policy = impl.cookieStore;
            cookieJar = impl.cookieJar;
            context = impl.context;
            config = impl.config;
            baseUrl = impl.baseUrl;
            paramsHandler = impl.paramsHandler;
        }

        public Builder headerSource(HeaderSource source) {
            this.headerSource = source;
            return this;
        }

        public Builder config(ResultInfo config) {
            this.config = config;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder connectTimeout(long timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public Builder readTimeout(long timeout) {
            this.readTimeout = timeout;
            return this;
        }

        public Builder writeTimeout(long timeout) {
            this.writeTimeout = timeout;
            return this;
        }

        public Builder cookieJar(CookieJar cookieJar) {
            this.cookieJar = cookieJar;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder paramsHandler(AttributeListener listener) {
            // A null listener leaves the current handler, so it is never null.
            if (listener != null) {
                this.paramsHandler = listener;
            }
            return this;
        }

        public Builder cache(Cache cache) {
            okhttp3.Cache cache2 = null;
            // Uses the same CacheHolder rule as setCache: anything else leaves the cache
            // unchanged.
            if (cache instanceof CacheHolder) {
                cache2 = ((CacheHolder)cache).getCache();
            }
            if (cache2 != null) {
                this.cache = cache2;
            }
            return this;
        }

        public HttpClientImpl build() {
            // The constructor builds the OkHttp client and runs configure at once.
            return new HttpClientImpl(this);
        }
    }

    /**
     * Adapts a ListStore to OkHttp's CookieJar. Both methods synchronize on the adapter, so calls
     * through the same adapter do not reach the store concurrently.
     */
    class CookieJarAdapter implements CookieJar {

        private ListStore cookieStore;

        public CookieJarAdapter(ListStore cookieStore) {
            if (cookieStore == null) {
                Failures.failFormat("cookieStore can not be null.");
            }
            this.cookieStore = cookieStore;
        }

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            cookieStore.setItems(url, cookies);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            return cookieStore.getItems(url);
        }
    }

}
