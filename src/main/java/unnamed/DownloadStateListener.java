package unnamed;

import com.welretra.network.download.video.DownloadTask;

/**
 * Task state notifications from adding through removal: onAdded when a run starts, onRemoved when
 * it is stopped. onProgress carries downloaded and total byte counts.
 */
public interface DownloadStateListener {
    void onAdded(DownloadTask downloadTask);

    void onCanceled(DownloadTask downloadTask);

    void onFailed(DownloadTask downloadTask);

    void onPaused(DownloadTask downloadTask);

    void onProgress(DownloadTask downloadTask, long bytesDone, long bytesTotal);

    void onRemoved(DownloadTask downloadTask);

    void onResumed(DownloadTask downloadTask);

    void onSucceeded(DownloadTask downloadTask);
}
