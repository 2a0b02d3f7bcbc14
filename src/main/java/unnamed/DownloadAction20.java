/*
 * Runnable that, when run, passes its stored DownloadListener3 and DownloadTask to the static
 * DownloadManager3.notifyUpdatedListener, then reports the call to FuncTrace.dispatch.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;
import com.welretra.network.download.video.DownloadTask;

final class DownloadAction20 implements Runnable {
    private final DownloadListener3 manager;
    private final DownloadTask task;

    DownloadAction20(DownloadListener3 manager, DownloadTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Read before the notification, so the start time given to FuncTrace.dispatch covers the
        // whole call.
        long startTime = System.currentTimeMillis();
        DownloadManager3.notifyUpdatedListener(this.manager, this.task);
        FuncTrace.dispatch(startTime, "method-execution", "void com.welretra.network.download.video.DownloadManager$$Lambda$20.run()", null, this, this, "DownloadManager$$Lambda$20.java:0", "execution(void com.welretra.network.download.video.DownloadManager$$Lambda$20.run())", "run", null);
    }
}
