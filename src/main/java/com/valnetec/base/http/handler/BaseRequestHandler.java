package com.valnetec.base.http.handler;

import android.os.Handler;
import android.os.Looper;

import com.valnetec.base.http.HttpRequestManager;
import com.valnetec.base.http.listener.IHttpResponseListener;
import com.valnetec.base.http.model.HttpParameter;
import com.valnetec.base.http.model.HttpRequest;
import com.valnetec.base.http.model.ResultParams;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One HTTP request: the subclass says what to send (getHttpRequest) and how to read the answer
 * (handleData, which may record a failure with setError). sendHttpRequest runs it in the
 * background, execute on the calling thread, each retrying as the request asks; the listener gets
 * the code (0 = success), the message and the data, on the callback handler's thread or else on
 * the main thread.
 */
public abstract class BaseRequestHandler<T> {

    /** Codes of failures found on this side. */
    public static final int CODE_NETWORK_ERROR = -1;
    public static final int CODE_PARSE_ERROR = -2;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static OkHttpClient fallbackClient;

    private final Handler callbackHandler;
    private final IHttpResponseListener<T> listener;

    private volatile int errorCode;
    private volatile String errorMsg;

    public BaseRequestHandler(Handler callbackHandler, IHttpResponseListener<T> listener) {
        this.callbackHandler = callbackHandler;
        this.listener = listener;
    }

    protected abstract HttpRequest getHttpRequest();

    /** Reads the answer's body (charset may be null); a failure found here goes to setError. */
    protected abstract T handleData(byte[] data, String charset) throws Exception;

    /** Records a failure; a code of 0 clears it. */
    protected void setError(int code, String msg) {
        this.errorCode = code;
        this.errorMsg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** Sends the request in the background; the listener gets the outcome. */
    public void sendHttpRequest() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    /** Runs the request on the calling thread; returns its outcome, which the listener gets too. */
    protected ResultParams<T> execute() {
        setError(0, null);
        HttpRequest request = getHttpRequest();
        if (errorCode != 0 || request == null || request.getUrl() == null) {
            return deliver(errorCode != 0 ? errorCode : CODE_NETWORK_ERROR, errorMsg != null ? errorMsg : "no request", null);
        }
        String failure = null;
        for (int attempt = 0; attempt <= request.getRetryCount(); attempt++) {
            try {
                byte[] body;
                String charset;
                try (Response response = client(request).newCall(build(request)).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        failure = "HTTP " + response.code();
                        continue;
                    }
                    MediaType type = response.body().contentType();
                    charset = type == null || type.charset() == null ? null : type.charset().name();
                    body = response.body().bytes();
                }
                T data;
                try {
                    data = handleData(body, charset);
                } catch (Exception e) {
                    return deliver(errorCode != 0 ? errorCode : CODE_PARSE_ERROR, e.getMessage(), null);
                }
                return deliver(errorCode, errorCode == 0 ? "success" : errorMsg, data);
            } catch (IOException | RuntimeException e) {
                failure = e.getMessage();
            }
        }
        return deliver(CODE_NETWORK_ERROR, failure, null);
    }

    private static OkHttpClient client(HttpRequest request) {
        OkHttpClient client;
        if (HttpRequestManager.getInstance().isInit()) {
            client = HttpRequestManager.getInstance().getClient();
        } else {
            synchronized (BaseRequestHandler.class) {
                if (fallbackClient == null) {
                    fallbackClient = new OkHttpClient();
                }
                client = fallbackClient;
            }
        }
        if (request.getTimeout() > 0) {
            client = client.newBuilder()
                    .connectTimeout(request.getTimeout(), TimeUnit.SECONDS)
                    .readTimeout(request.getTimeout(), TimeUnit.SECONDS)
                    .writeTimeout(request.getTimeout(), TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    private static Request build(HttpRequest request) {
        String url = request.getUrl();
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (request.getMethod() == HttpRequest.METHOD_GET) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (HttpParameter param : request.getParams()) {
                urlBuilder.addQueryParameter(param.getName(), param.getValue());
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        RequestBody body;
        if (request.getBody() != null) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (HttpParameter param : request.getParams()) {
                urlBuilder.addQueryParameter(param.getName(), param.getValue());
            }
            url = urlBuilder.build().toString();
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.getBody());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (HttpParameter param : request.getParams()) {
                form.add(param.getName(), param.getValue());
            }
            body = form.build();
        }
        return builder.url(url).post(body).build();
    }

    private ResultParams<T> deliver(final int code, final String msg, final T data) {
        if (listener == null) {
            return new ResultParams<T>().set(code, msg, data);
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                listener.onResult(BaseRequestHandler.this, code, msg, data);
            }
        };
        if (callbackHandler != null) {
            callbackHandler.post(task);
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
        return new ResultParams<T>().set(code, msg, data);
    }
}
