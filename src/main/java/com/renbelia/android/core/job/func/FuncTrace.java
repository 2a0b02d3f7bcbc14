package com.renbelia.android.core.job.func;

import com.renbelia.android.api.Client;
import com.renbelia.android.core.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Method tracing of the APM: a traced method calls {@code dispatch} as it ends, with the time it
 * started (System.currentTimeMillis()); the execution becomes one sample of the APM client while
 * it works and method tracing is not switched off.
 */
public final class FuncTrace {

    private FuncTrace() {
    }

    /** For a method with no or one argument. */
    public static void dispatch(long startTime, String kind, String signature, Object arg, Object target,
            Object thisObject, String location, String execution, String methodName, Object result) {
        record(startTime, kind, signature, location, methodName);
    }

    /** For a method with two arguments. */
    public static void dispatch(long startTime, String kind, String signature, Object arg1, Object arg2,
            Object target, Object thisObject, String location, String execution, String methodName, Object result) {
        record(startTime, kind, signature, location, methodName);
    }

    private static void record(long startTime, String kind, String signature, String location, String methodName) {
        if (!Client.isWorking(Config.ITEM_FUNC)) {
            return;
        }
        Map<String, String> sample = new HashMap<>();
        sample.put("type", kind);
        sample.put("method", signature);
        sample.put("name", methodName);
        sample.put("location", location);
        sample.put("thread", Thread.currentThread().getName());
        sample.put("start", String.valueOf(startTime));
        sample.put("cost", String.valueOf(System.currentTimeMillis() - startTime));
        Client.record(sample);
    }
}
