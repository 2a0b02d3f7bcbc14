/*
 * Contract for deriving a file name from a DownloadTask; DefaultFileNamer implements it.
 */
package unnamed;

import com.welretra.network.download.video.DownloadTask;

public interface FileNamer {
    String buildFileName(DownloadTask downloadTask);
}
