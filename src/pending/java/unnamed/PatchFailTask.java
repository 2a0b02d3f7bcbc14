/*
 * Main-thread Runnable for a failed patch download. It calls
 * PatchDownloadCallback.reportDownloadFailure with the held callback and URL, then sends a
 * FuncTrace record stamped with the time run started.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

final class PatchFailTask implements Runnable {
    private final PatchManager.PatchCallback callback;
    private final String patchUrl;

    PatchFailTask(PatchManager.PatchCallback callback, String patchUrl) {
        this.callback = callback;
        this.patchUrl = patchUrl;
    }

    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        // Nothing is reported when the callback is null.
        PatchDownloadCallback.reportDownloadFailure(callback, patchUrl);
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.splashlibrary.tinker.TinkerHttpModule$2$$Lambda$1.run()", null, this, this,
                "TinkerHttpModule$2$$Lambda$1.java:0",
                "execution(void com.privetix.splashlibrary.tinker.TinkerHttpModule$2$$Lambda$1.run())", "run", null);
    }

}
