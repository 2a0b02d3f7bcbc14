package com.renbelia.android.api;

import android.util.Log;

import com.renbelia.android.Env;
import com.renbelia.android.core.Config;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The APM client: holds the config from {@link #attach(Config)}, and once {@link #startWork()}
 * has run hands each collected sample to the config's upload on a background thread.
 */
public class Client {

    /** Samples waiting for upload; further ones are dropped while the queue is full. */
    private static final int MAX_PENDING = 100;

    private static volatile Config config;
    private static volatile boolean debug;
    private static volatile boolean working;
    private static ThreadPoolExecutor uploader;

    public static void attach(Config cfg) {
        config = cfg;
    }

    public static void isDebugOpen(boolean open) {
        debug = open;
    }

    public static synchronized void startWork() {
        if (config == null || working) {
            return;
        }
        uploader = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(MAX_PENDING), r -> {
                    Thread t = new Thread(r, "apm-upload");
                    t.setDaemon(true);
                    return t;
                }, new ThreadPoolExecutor.DiscardPolicy());
        working = true;
    }

    /** True when started and the item is not switched off in the config. */
    public static boolean isWorking(int item) {
        Config cfg = config;
        return working && cfg != null && !cfg.isItemDisabled(item);
    }

    /** Queues one sample (app name and version added) for upload under the config's APM id. */
    public static void record(Map<String, String> sample) {
        final Config cfg = config;
        if (!working || cfg == null) {
            return;
        }
        sample.put("app", cfg.appName);
        sample.put("appver", cfg.appVersion);
        if (debug) {
            Log.d(Env.TAG, "sample " + sample);
        }
        if (cfg.upload == null) {
            return;
        }
        uploader.execute(() -> {
            try {
                boolean ok = cfg.upload.upload(cfg.appContext, cfg.apmid, sample);
                if (debug) {
                    Log.d(Env.TAG, "upload " + (ok ? "done" : "failed"));
                }
            } catch (RuntimeException e) {
                Log.w(Env.TAG, "upload failed", e);
            }
        });
    }
}
