// Small working replacement for the APM SDK's method tracer (com.renbelia.android.core.job.func),
// which no registry serves: instead of sending each traced method execution to the APM server it
// writes the method and its duration to the log (tag "FuncTrace", verbose level).
package com.renbelia.android.core.job.func;

import android.util.Log;

public final class FuncTrace {

    private static final String TAG = "FuncTrace";

    private FuncTrace() {
    }

    /**
     * Called at the end of a traced method with the time it started (System.currentTimeMillis()).
     */
    public static void dispatch(long startMillis, String kind, String signature, Object args, Object target,
            Object thisObject, String location, String execution, String methodName, Object extra) {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, kind + " " + signature + " at " + location + ": "
                    + (System.currentTimeMillis() - startMillis) + " ms");
        }
    }
}
