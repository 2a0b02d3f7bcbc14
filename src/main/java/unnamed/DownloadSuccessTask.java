/*
 * Runnable that relays a finished download by calling notifySuccess on the DownloadRunnable it
 * holds.
 */
package unnamed;

final class DownloadSuccessTask implements Runnable {

    private final DownloadAudioManager.DownloadRunnable task;

    DownloadSuccessTask(DownloadAudioManager.DownloadRunnable downloadRunnable) {
        task = downloadRunnable;
    }

    @Override
    public void run() {
        task.notifySuccess();
    }
}
