/*
 * A Runnable that hands an already resolved URL to its callback through UrlManager.deliverResult;
 * UrlManager posts it to the main thread. After the callback returns, it reports its start time
 * and a fixed method signature to FuncTrace.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

final class DeliverUrlTask implements Runnable {
    private final UrlManager.UrlCallback callback;
    private final String url;

    DeliverUrlTask(UrlManager.UrlCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        UrlManager.deliverResult(callback, url);
        FuncTrace.dispatch(startTime, "method-execution",
                "void com.privetix.skeleton.helper.network.UrlManager$$Lambda$1.run()", null, this, this,
                "UrlManager$$Lambda$1.java:0",
                "execution(void com.privetix.skeleton.helper.network.UrlManager$$Lambda$1.run())", "run", null);
    }
}
