/*
 * Runnable that relays a download failure by calling notifyFailure on the DownloadRunnable it
 * holds.
 */
package unnamed;

final class DownloadFailureTask implements Runnable {

    private final DownloadAudioManager.DownloadRunnable task;

    DownloadFailureTask(DownloadAudioManager.DownloadRunnable downloadRunnable) {
        task = downloadRunnable;
    }

    @Override
    public void run() {
        task.notifyFailure();
    }
}
