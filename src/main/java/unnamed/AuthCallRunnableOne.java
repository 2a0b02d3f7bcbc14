/*
 * Wraps a single AuthCaller so its reconnectFresh call can be handed off as a Runnable, timing
 * each run and reporting it through FuncTrace.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

/**
 * Runs {@link AccountManager2.AuthCaller#reconnectFresh()} and reports its timing to the function trace.
 */
final class AuthCallRunnableOne implements Runnable {

    private final AccountManager2.AuthCaller caller;

    AuthCallRunnableOne(AccountManager2.AuthCaller caller) {
        this.caller = caller;
    }

    @Override
    public void run() {
        // The start time is taken before the call so the dispatched trace covers the whole
        // reconnectFresh duration.
        long currentTimeMillis = System.currentTimeMillis();
        caller.reconnectFresh();
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.hh.core.impl.AccountManager$AuthCaller$$Lambda$1.run()", null, this, this,
                "AccountManager$AuthCaller$$Lambda$1.java:0",
                "execution(void com.hh.core.impl.AccountManager$AuthCaller$$Lambda$1.run())", "run", null);
    }
}
