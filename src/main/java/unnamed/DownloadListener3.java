package unnamed;

import com.welretra.network.download.video.DownloadTask;

/**
 * The one listener a video download task has in DownloadManager3: told of each state change of
 * that task and of its progress (total size and bytes finished).
 */
public interface DownloadListener3 {
    void onChanged(DownloadTask task);

    void onProgress(DownloadTask task, long totalSize, long finished);

    void onStarted(DownloadTask task);

    void onPaused(DownloadTask task);

    void onResumed(DownloadTask task);

    void onCanceled(DownloadTask task);

    void onSucceeded(DownloadTask task);

    void onFailed(DownloadTask task);

    void onUpdated(DownloadTask task);
}
