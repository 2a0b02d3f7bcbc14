/*
 * Copies the download state fields from one DownloadTask onto another that has the same task ID.
 */
package unnamed;

import com.welretra.network.download.video.DownloadTask;

public class TaskStateCopier {
    public static void copyState(DownloadTask fromTask, DownloadTask toTask) {
        // Does nothing if either task is null or the IDs differ; fromTask.getTaskId() is
        // dereferenced, so it must not return null.
        if (fromTask != null && toTask != null && fromTask.getTaskId().equals(toTask.getTaskId())) {
            toTask.setState(fromTask.getState());
            toTask.setDownloadedSize(fromTask.getDownloadedSize());
            toTask.setFileName(fromTask.getFileName());
            toTask.setTotalSize(fromTask.getTotalSize());
            toTask.setSavePath(fromTask.getSavePath());
            toTask.setUrl(fromTask.getUrl());
            toTask.setMimeType(fromTask.getMimeType());
            toTask.setTrafficSpeed(fromTask.getTrafficSpeed());
        }
    }
}
