/*
 * Runnable that, when run, calls notifyTaskPaused on its DownloadManager3 for the stored task,
 * then records the call with FuncTrace.dispatch.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;
import com.welretra.network.download.video.DownloadTask;

final class DownloadAction6 implements Runnable {
    private final DownloadManager3 manager;
    private final DownloadTask task;

    DownloadAction6(DownloadManager3 manager, DownloadTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Taken before the manager call, so FuncTrace.dispatch receives the start of the timed
        // work.
        long startTime = System.currentTimeMillis();
        this.manager.notifyTaskPaused(this.task);
        FuncTrace.dispatch(startTime, "method-execution", "void com.welretra.network.download.video.DownloadManager$$Lambda$6.run()", null, this, this, "DownloadManager$$Lambda$6.java:0", "execution(void com.welretra.network.download.video.DownloadManager$$Lambda$6.run())", "run", null);
    }
}
