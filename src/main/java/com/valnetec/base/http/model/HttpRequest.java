package com.valnetec.base.http.model;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * What to send: the URL, the method (METHOD_POST or METHOD_GET), the parameters, extra headers, a
 * timeout in seconds (0 = the client's), a body sent as is instead of the parameters (null = none)
 * and how many times to retry after a failure.
 */
public class HttpRequest {

    public static final int METHOD_POST = 0;
    public static final int METHOD_GET = 1;

    private final String url;
    private final int method;
    private final List<HttpParameter> params;
    private final Map<String, String> headers;
    private final int timeout;
    private final String body;
    private final int retryCount;

    public HttpRequest(String url, List<HttpParameter> params) {
        this(url, METHOD_POST, params, null, 0, null, 0);
    }

    public HttpRequest(String url, int method, List<HttpParameter> params, Map<String, String> headers,
                       int timeout, String body, int retryCount) {
        this.url = url;
        this.method = method;
        this.params = params == null ? Collections.<HttpParameter>emptyList() : params;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
        this.timeout = timeout;
        this.body = body;
        this.retryCount = Math.max(0, retryCount);
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    public List<HttpParameter> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getBody() {
        return body;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
