/*
 * Contract for tracking DownloadTask objects. DownloadTaskListener observers register with the
 * manager as a whole, while DownloadListener3 instances attach to a single task. Tasks can be
 * listed by state, found by a string id, queried for progress, started, paused, cancelled or
 * removed one at a time, or paused and stopped all at once.
 */
package unnamed;

import com.welretra.network.download.video.DownloadTask;

import java.util.List;

public interface DownloadTaskManager {

    void addObserver(DownloadTaskListener observer);

    void removeObserver(DownloadTaskListener observer);


    void addListener(DownloadTask task, DownloadListener3 listener);

    void removeListener(DownloadTask task, DownloadListener3 listener);

    void removeTask(DownloadTask task);


    DownloadListener3 getListener(DownloadTask task);

    void replaceListener(DownloadTask task, DownloadListener3 listener);

    List<DownloadTask> getAllTasks();

    List<DownloadTask> getRunningTasks();

    List<DownloadTask> getPendingTasks();

    List<DownloadTask> getCompletedTasks();


    DownloadTask getTask(String aid);

    boolean isDownloading(DownloadTask task);

    boolean canResume(DownloadTask task);

    boolean isAnyRunning();

    boolean hasActiveTasks();


    void startDownload(DownloadTask task, DownloadListener3 listener);

    boolean pauseTask(DownloadTask task);

    void cancelTask(DownloadTask task);

    void pauseAll();

    void stopAll();
}
