package com.valnetec.base.http;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * The HTTP client the libraries' requests share, made once by init with the app's cache
 * directory.
 */
public final class HttpRequestManager {
    private static final HttpRequestManager INSTANCE = new HttpRequestManager();
    private static final long CACHE_SIZE = 10L * 1024 * 1024;
    private static final int TIMEOUT_SECONDS = 15;

    private Context context;
    private OkHttpClient client;

    private HttpRequestManager() {
    }

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (client != null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .cache(new Cache(new File(this.context.getCacheDir(), "valnetec_http"), CACHE_SIZE))
                .build();
    }

    public synchronized boolean isInit() {
        return client != null;
    }

    /** The shared client; init must have run. */
    public synchronized OkHttpClient getClient() {
        if (client == null) {
            throw new IllegalStateException("HttpRequestManager.init has not run");
        }
        return client;
    }

    public synchronized Context getContext() {
        return context;
    }
}
