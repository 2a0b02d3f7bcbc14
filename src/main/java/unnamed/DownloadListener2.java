/*
 * Reports a download state with current and total counts, then the finished file's path.
 */
package unnamed;

public interface DownloadListener2 {
    void onComplete(String filePath);

    void onProgress(int downloadState, long current, long total);
}
