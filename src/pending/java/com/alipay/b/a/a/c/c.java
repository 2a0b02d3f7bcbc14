/*
 * Runs one data report upload when executed: it sends the held request through the reportData
 * method of field c on the held b instance, then stores the outcome in the static field e of class
 * b.
 */
package com.alipay.b.a.a.c;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import com.renbelia.android.core.job.func.FuncTrace;

final class c implements Runnable {
    final DataReportRequest a;
    final b b;

    c(b reporter, DataReportRequest request) {
        this.b = reporter;
        this.a = request;
    }

    @Override
    public final void run() {
        long start = System.currentTimeMillis();
        try {
            // Any Throwable is caught, so e always receives a result: either the reply or a new
            // result with success false and a resultCode of "static data rpc upload error, " plus
            // the value of a.a(th).
            com.alipay.b.a.a.c.b.e = this.b.c.reportData(this.a);
        } catch (Throwable th) {
            com.alipay.b.a.a.c.b.e = new DataReportResult();
            com.alipay.b.a.a.c.b.e.success = false;
            com.alipay.b.a.a.c.b.e.resultCode = "static data rpc upload error, " + com.alipay.b.a.a.a.a.a(th);
            com.alipay.b.a.a.a.a.a(th);
            // FuncTrace.dispatch gets the same start time and method signature on both paths, so
            // the failure path calls it before returning.
            FuncTrace.dispatch(start, "method-execution", "void com.alipay.b.a.a.c.c.run()", null, this, this, "c.java:0", "execution(void com.alipay.b.a.a.c.c.run())", "run", null);
            return;
        }
        FuncTrace.dispatch(start, "method-execution", "void com.alipay.b.a.a.c.c.run()", null, this, this, "c.java:0", "execution(void com.alipay.b.a.a.c.c.run())", "run", null);
    }
}
