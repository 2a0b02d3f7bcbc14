package unnamed;

import com.welretra.network.download.video.DownloadTask;

import java.util.List;

/**
 * Storage of DownloadTask records. findByUrl and query return a single task, while the getters
 * return lists. remove drops a record, save writes it whole, update rewrites a stored one.
 */
public interface DownloadTaskRepository {
    void add(DownloadTask downloadTask);

    DownloadTask query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

    DownloadTask findByUrl(String url);

    List<DownloadTask> getAll();

    List<DownloadTask> getDownloading();

    List<DownloadTask> getFinished();

    void remove(DownloadTask downloadTask);

    void save(DownloadTask downloadTask);

    void update(DownloadTask downloadTask);

    void stop(DownloadTask downloadTask);
}
