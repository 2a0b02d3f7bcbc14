/*
 * A Runnable that UrlManager.resolveAsync runs on a background thread. It does the blocking
 * redirect resolution and the main-thread hand-off through resolveAndDeliver, then reports its
 * start time and a fixed method signature to FuncTrace.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

final class ResolveUrlTask implements Runnable {
    private final String url;
    private final UrlManager.UrlCallback callback;

    ResolveUrlTask(String url, UrlManager.UrlCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        UrlManager.resolveAndDeliver(url, callback);
        FuncTrace.dispatch(startTime, "method-execution",
                "void com.privetix.skeleton.helper.network.UrlManager$$Lambda$0.run()", null, this, this,
                "UrlManager$$Lambda$0.java:0",
                "execution(void com.privetix.skeleton.helper.network.UrlManager$$Lambda$0.run())", "run", null);
    }
}
