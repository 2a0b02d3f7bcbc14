/*
 * Wraps a single AuthCaller so its retryAuthenticate call can be handed off as a Runnable, timing
 * each run and reporting it through FuncTrace.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

/**
 * Runs {@link AccountManager2.AuthCaller#retryAuthenticate()} and reports its timing to the function trace.
 */
final class AuthCallRunnableThree implements Runnable {

    private final AccountManager2.AuthCaller caller;

    AuthCallRunnableThree(AccountManager2.AuthCaller caller) {
        this.caller = caller;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        caller.retryAuthenticate();
        // The trace is dispatched only after retryAuthenticate returns; if it throws, no trace is
        // reported for that run.
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.hh.core.impl.AccountManager$AuthCaller$$Lambda$3.run()", null, this, this,
                "AccountManager$AuthCaller$$Lambda$3.java:0",
                "execution(void com.hh.core.impl.AccountManager$AuthCaller$$Lambda$3.run())", "run", null);
    }
}
