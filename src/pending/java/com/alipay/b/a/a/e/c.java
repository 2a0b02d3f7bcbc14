/*
 * Calls a() on the held b object when run. An Exception thrown by a() is handed to d.a, and
 * FuncTrace.dispatch receives the start time whether a() returned normally or threw an Exception.
 */
package com.alipay.b.a.a.e;

import com.renbelia.android.core.job.func.FuncTrace;

public final class c implements Runnable {
    final b a;

    @Override
    public final void run() {
        long start = System.currentTimeMillis();
        try {
            this.a.a();
        } catch (Exception e) {
            d.a(e);
            FuncTrace.dispatch(start, "method-execution", "void com.alipay.b.a.a.e.c.run()", null, this, this, "c.java:1000", "execution(void com.alipay.b.a.a.e.c.run())", "run", null);
            return;
        }
        FuncTrace.dispatch(start, "method-execution", "void com.alipay.b.a.a.e.c.run()", null, this, this, "c.java:1000", "execution(void com.alipay.b.a.a.e.c.run())", "run", null);
    }

    public c(b worker) {
        this.a = worker;
    }
}
