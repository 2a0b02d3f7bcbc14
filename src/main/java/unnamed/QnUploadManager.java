package unnamed;

import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Qiniu uploads of this process by storage key. QiniuUploader reports each upload's progress
 * and end here. getTask hands out a task once its upload ended (isFailed tells how); a listener
 * added for a key still uploading hears its progress and outcome, and one added after the end
 * hears the outcome at once.
 */
public class QnUploadManager {

    private static final QnUploadManager instance = new QnUploadManager();

    private final Map<String, QnUploadTask> endedTasks = new ConcurrentHashMap<>();
    private final Map<String, List<QnUploadTask.UploadListener>> listeners = new ConcurrentHashMap<>();

    public static QnUploadManager getInstance() {
        return instance;
    }

    /** The ended upload of this storage key, or null while it runs or when there is none. */
    public QnUploadTask getTask(String key) {
        return key == null ? null : endedTasks.get(key);
    }

    public synchronized void addListener(String key, QnUploadTask.UploadListener listener) {
        if (key == null || listener == null) {
            return;
        }
        QnUploadTask ended = endedTasks.get(key);
        if (ended != null) {
            notifyEnd(listener, ended, -1);
            return;
        }
        List<QnUploadTask.UploadListener> list = listeners.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(key, list);
        }
        list.add(listener);
    }

    /** From QiniuUploader: an upload went on (percent 0..1). */
    void onProgress(QnUploadTask task, double percent) {
        List<QnUploadTask.UploadListener> list = task.getKey() == null ? null : listeners.get(task.getKey());
        if (list != null) {
            for (QnUploadTask.UploadListener listener : list) {
                listener.onProgress(task, percent);
            }
        }
    }

    /** From QiniuUploader: an upload ended; code is the HTTP status. */
    void onEnded(QnUploadTask task, boolean success, int code) {
        if (task.getKey() == null) {
            return;
        }
        task.isFailed = !success;
        List<QnUploadTask.UploadListener> list;
        synchronized (this) {
            endedTasks.put(task.getKey(), task);
            list = listeners.remove(task.getKey());
        }
        if (list != null) {
            for (QnUploadTask.UploadListener listener : list) {
                notifyEnd(listener, task, code);
            }
        }
    }

    private void notifyEnd(QnUploadTask.UploadListener listener, QnUploadTask task, int code) {
        if (task.isFailed) {
            listener.onError(task, code);
        } else {
            listener.onSucceed(task, task.getKey());
        }
    }
}
