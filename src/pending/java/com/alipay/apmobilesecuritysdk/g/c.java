/*
 * Runs queued Runnables from the list held by the shared b instance in insertion order at default
 * thread priority, logs failures, then notifies b and reports the elapsed start time to FuncTrace.
 */
package com.alipay.apmobilesecuritysdk.g;

import android.util.Log;

import com.renbelia.android.core.job.func.FuncTrace;

final class c implements Runnable {
    final b a;

    c(b queue) {
        this.a = queue;
    }

    @Override
    public final void run() {
        long start = System.currentTimeMillis();
        try {
            // Priority 0 is THREAD_PRIORITY_DEFAULT.
            android.os.Process.setThreadPriority(0);
            // Rechecks the list on each pass, so tasks added during draining also run; taking
            // index 0 keeps first-in first-out order.
            while (!this.a.c.isEmpty()) {
                Runnable runnable = (Runnable) this.a.c.get(0);
                this.a.c.remove(0);
                if (runnable != null) {
                    // A failing task is logged and skipped so later tasks still run.
                    try {
                        runnable.run();
                    } catch (Exception e) {
                        Log.w("c", "queued task failed", e);
                    }
                }
            }
        } catch (Exception e) {
            Log.w("c", "task queue drain failed", e);
        } finally {
            // Sits in finally so b is notified even when draining throws.
            b.drainFinished(this.a);
            FuncTrace.dispatch(start, "method-execution", "void com.alipay.apmobilesecuritysdk.g.c.run()", null, this, this, "c.java:0", "execution(void com.alipay.apmobilesecuritysdk.g.c.run())", "run", null);
        }
    }
}
