/*
 * Builds a file name by passing the task's MIME type to Md5Utils.md5.
 */
package unnamed;

import com.welretra.network.download.video.DownloadTask;

public class DefaultFileNamer implements FileNamer {
    @Override
    public String buildFileName(DownloadTask task) {
        return Md5Utils.md5(task.getMimeType());
    }
}
