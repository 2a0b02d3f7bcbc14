/*
 * Runnable that holds a task with its two byte counts and, when run, forwards all three to
 * notifyProgress on the stored DownloadManager3, then reports the call to FuncTrace.dispatch.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;
import com.welretra.network.download.video.DownloadTask;

final class ProgressAction4 implements Runnable {
    private final long bytesDone;
    private final long bytesTotal;
    private final DownloadManager3 manager;
    private final DownloadTask task;

    /**
     * The counts are final and fixed here, so a later run reports these captured values, not
     * current ones.
     */
    ProgressAction4(DownloadManager3 manager, DownloadTask task, long bytesDone, long bytesTotal) {
        this.manager = manager;
        this.task = task;
        this.bytesDone = bytesDone;
        this.bytesTotal = bytesTotal;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        this.manager.notifyProgress(this.task, this.bytesDone, this.bytesTotal);
        FuncTrace.dispatch(startTime, "method-execution", "void com.welretra.network.download.video.DownloadManager$$Lambda$4.run()", null, this, this, "DownloadManager$$Lambda$4.java:0", "execution(void com.welretra.network.download.video.DownloadManager$$Lambda$4.run())", "run", null);
    }
}
