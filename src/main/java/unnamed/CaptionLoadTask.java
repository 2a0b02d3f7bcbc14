/*
 * Runnable that performs a blocking caption load: run calls loadCaptions on the given manager with
 * the stored URL, on whatever thread executes it, then passes the start time taken just before
 * loading to FuncTrace.dispatch.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

final class CaptionLoadTask implements Runnable {
    private final CaptionManager manager;
    private final String url;

    CaptionLoadTask(CaptionManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        manager.loadCaptions(url);
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.videodetail.manager.CaptionManager$$Lambda$0.run()", null, this, this,
                "CaptionManager$$Lambda$0.java:0",
                "execution(void com.privetix.videodetail.manager.CaptionManager$$Lambda$0.run())", "run", null);
    }
}
