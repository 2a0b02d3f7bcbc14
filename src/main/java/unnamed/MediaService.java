package unnamed;

import com.privetix.skeleton.modules.medialibrary.entity.QnUploadResponse;
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Uploads media files to the storage service (QiniuUploader). A result code of 0 means success.
 */
public interface MediaService {

    /** Builds a task for one file and starts uploading it at once. */
    QnUploadTask createUploadTask(String filePath, String key, String token, String url,
            QnUploadTask.UploadListener listener);

    /** Uploads asynchronously, reporting to the task's listener. */
    void startUpload(QnUploadTask task);

    /** Uploads one task after another; the first failure ends the stream with an error. */
    Observable<Map<QnUploadTask, QnUploadResponse>> uploadTasks(List<QnUploadTask> tasks);

    /** Uploads all tasks in one pass and emits one result keyed by the whole list. */
    Observable<Map<List<QnUploadTask>, QnUploadResponse>> uploadBatch(List<QnUploadTask> tasks);

    Observable<Map<QnUploadTask, QnUploadResponse>> uploadSingle(QnUploadTask task);
}
