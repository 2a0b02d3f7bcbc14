/*
 * Callback contract for download task lifecycle events, with one method per event, each receiving
 * the affected DownloadTask; only onProgress also carries two long byte counts.
 */
package unnamed;

import com.welretra.network.download.video.DownloadTask;

public interface DownloadTaskListener {
    void onCancel(DownloadTask downloadTask);

    void onDelete(DownloadTask downloadTask);

    void onError(DownloadTask downloadTask);

    void onFinish(DownloadTask downloadTask);

    void onPause(DownloadTask downloadTask);

    void onProgress(DownloadTask downloadTask, long bytesDone, long bytesTotal);

    void onResume(DownloadTask downloadTask);

    void onRetry(DownloadTask downloadTask);

    void onStart(DownloadTask downloadTask);

    void onSuccess(DownloadTask downloadTask);

    void onWaiting(DownloadTask downloadTask);
}
