/*
 * Tells each OAuthListener in the collection reached through g.f.c that a QR code was scanned,
 * then reports this run to FuncTrace.
 */
package com.tencent.mm.opensdk.diffdev.a;

import com.renbelia.android.core.job.func.FuncTrace;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import java.util.ArrayList;
import java.util.List;

final class c implements Runnable {
    final b g;

    c(b owner) {
        this.g = owner;
    }

    @Override
    public final void run() {
        // Taken before the callbacks so the trace gets the start time.
        long currentTimeMillis = System.currentTimeMillis();
        List<OAuthListener> list = new ArrayList<>();
        // Iterating a snapshot means listeners that change the source collection during a callback
        // cannot break this loop.
        list.addAll(this.g.f.c);
        for (OAuthListener listener : list) {
            listener.onQrcodeScanned();
        }
        // Reports this method's execution to the tracing agent.
        FuncTrace.dispatch(currentTimeMillis, "method-execution", "void com.tencent.mm.opensdk.diffdev.a.c.run()", null,
                this, this, "c.java:0", "execution(void com.tencent.mm.opensdk.diffdev.a.c.run())", "run", null);
    }
}
