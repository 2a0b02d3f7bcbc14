/*
 * Runnable that calls a download task's notifySuccess; AudioDownloader posts it through
 * ThreadUtils.runOnMain.
 */
package unnamed;

final class SuccessNotifier implements Runnable {
  private final AudioDownloader.DownloadTask2 task;

  SuccessNotifier(AudioDownloader.DownloadTask2 task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.notifySuccess();
  }
}
