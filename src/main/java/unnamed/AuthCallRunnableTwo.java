/*
 * Wraps a single AuthCaller so its retryAutoLogin call can be handed off as a Runnable, timing
 * each run and reporting it through FuncTrace.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

/**
 * Runs {@link AccountManager2.AuthCaller#retryAutoLogin()} and reports its timing to the function trace.
 */
final class AuthCallRunnableTwo implements Runnable {

    /**
     * The caller is fixed at construction, so every run of this object acts on the same AuthCaller
     * instance.
     */
    private final AccountManager2.AuthCaller caller;

    AuthCallRunnableTwo(AccountManager2.AuthCaller caller) {
        this.caller = caller;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        caller.retryAutoLogin();
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.hh.core.impl.AccountManager$AuthCaller$$Lambda$2.run()", null, this, this,
                "AccountManager$AuthCaller$$Lambda$2.java:0",
                "execution(void com.hh.core.impl.AccountManager$AuthCaller$$Lambda$2.run())", "run", null);
    }
}
