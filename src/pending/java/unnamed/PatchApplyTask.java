/*
 * Runnable posted to the main thread once a patch download succeeds. It holds the download's
 * arguments and hands them to PatchDownloadCallback.applyDownloadedPatch, which notifies the
 * callback and reports the result.
 */
package unnamed;

import android.content.Context;

import com.renbelia.android.core.job.func.FuncTrace;

final class PatchApplyTask implements Runnable {
    private final String directory;
    private final String fileName;
    private final PatchManager.PatchCallback callback;
    private final String patchMd5;
    private final String patchUrl;
    private final Context context;

    PatchApplyTask(String directory, String fileName, PatchManager.PatchCallback callback, String patchMd5, String patchUrl, Context context) {
        this.directory = directory;
        this.fileName = fileName;
        this.callback = callback;
        this.patchMd5 = patchMd5;
        this.patchUrl = patchUrl;
        this.context = context;
    }

    public void run() {
        // The start time captured here is passed to FuncTrace.dispatch after the patch is handled,
        // together with fixed labels that describe this run method.
        long currentTimeMillis = System.currentTimeMillis();
        PatchDownloadCallback.applyDownloadedPatch(directory, fileName, callback, patchMd5, patchUrl, context);
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.splashlibrary.tinker.TinkerHttpModule$2$$Lambda$0.run()", null, this, this,
                "TinkerHttpModule$2$$Lambda$0.java:0",
                "execution(void com.privetix.splashlibrary.tinker.TinkerHttpModule$2$$Lambda$0.run())", "run", null);
    }

}
